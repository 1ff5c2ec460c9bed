/*
 * Shows one filter row for the portfolio message type and toggles it on tap. The constructor reads
 * the selected, unselected and checkbox colors from the row's context and binds title, icon and
 * checkbox through ButterKnife. bind sets the label and the unselected look. Each tap on the row
 * flips the checkbox, recolors the three views and reports the MessageType.PORTIFOLIO name to the
 * listener's addType or removeType, keeping the listener's types in step with the checkbox.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.media.MessageType;
import app.media.AppUtils;

public class ViewHolderTypePor extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_port)
    TextView mTitleport;

    @BindView(R.id.iv_icon_port)
    ImageView mIconport;

    @BindView(R.id.chkBoxport)
    CheckBox mportChk;

    /**
     * Gets the type name on each toggle; assigned in the constructor and used only in onClick.
     */
    private FilterFeedActivity.FilterListener listener;

    /**
     * Primary color from AppUtils, applied to checkbox tint, title and icon when the row is
     * checked.
     */
    private int selectedColor;
    private int unselectedColor;
    /**
     * Unchecked checkbox tint, kept apart from unselectedColor, which colors only the title and
     * icon.
     */
    private int checkboxTint;


    public ViewHolderTypePor(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // Registering the holder on the whole item view lets a tap on any part of the row toggle
        // the filter.
        itemView.setOnClickListener(this);
        this.listener = listener;
        selectedColor = AppUtils.getPrimaryColor(itemView.getContext());
        unselectedColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        checkboxTint = itemView.getContext().getResources().getColor(R.color.login_forgot_password);

        // Populates the @BindView fields; bind and onClick both need them, so this must run before
        // either is called.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Applies the label and off colors; the checked state of the checkbox is not touched.
     */
    public void bind(Integer position, ViewHolderTypePor holder, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitleport.setText(R.string.toggle_portfolio);
        CompoundButtonCompat.setButtonTintList(mportChk, ColorStateList.valueOf(checkboxTint));
        mTitleport.setTextColor(unselectedColor);
        mIconport.setColorFilter(unselectedColor);
    }

    @Override
    public void onClick(View view) {
        // Direction comes from the checkbox: not checked yet means the type is added, already
        // checked means it is removed.
        if (!mportChk.isChecked()) {
            mportChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mportChk, ColorStateList.valueOf(selectedColor));
            mTitleport.setTextColor(selectedColor);
            mIconport.setColorFilter(selectedColor);
            // The enum's name(), "PORTIFOLIO", is the value handed to the listener.
            listener.addType(MessageType.PORTIFOLIO.name());

        } else {
            mportChk.setChecked(false);
            // Restores the same off colors that bind sets.
            CompoundButtonCompat.setButtonTintList(mportChk, ColorStateList.valueOf(checkboxTint));
            mTitleport.setTextColor(unselectedColor);
            mIconport.setColorFilter(unselectedColor);
            listener.removeType(MessageType.PORTIFOLIO.name());

        }
    }
}

/*
 * Shows the filter row for ENQUETE messages and reports its toggles to the filter screen's
 * listener. The constructor keeps the listener, resolves the selected and unselected colors once
 * per holder and has ButterKnife fill menqChk, mIconenq and mTitleenq. bind sets the label and the
 * unselected look. onClick flips the box, recolors the views and calls addType or removeType with
 * ENQUETE's name(), so repeated taps alternate between adding and removing that one type.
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

public class ViewHolderTypeEnq extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Target of addType and removeType; it is set in the constructor, separately from bind's
     * listener argument.
     */
    private FilterFeedActivity.FilterListener listener;

    @BindView(R.id.chkBoxenq)
    CheckBox menqChk;
    @BindView(R.id.iv_icon_enq)
    ImageView mIconenq;
    @BindView(R.id.tv_enq)
    TextView mTitleenq;

    /**
     * App primary color for the selected state of box, title and icon.
     */
    private int checkedColor;
    /**
     * Title and icon color in the unselected state.
     */
    private int defaultColor;
    /**
     * Checkbox tint in the unselected state.
     */
    private int uncheckedColor;

    public ViewHolderTypeEnq(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // The click listener covers the whole row, so tapping the label or icon also toggles the
        // box.
        itemView.setOnClickListener(this);
        this.listener = listener;
        checkedColor = AppUtils.getPrimaryColor(itemView.getContext());
        defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        uncheckedColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);
        // The three bound fields are null until this call, so bind and onClick depend on it having
        // run.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Writes the poll label and resets box, title and icon to the unselected colors.
     */
    public void bind(Integer position, ViewHolderTypeEnq t, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitleenq.setText(R.string.toggle_enquete);

        CompoundButtonCompat.setButtonTintList(menqChk, ColorStateList.valueOf(uncheckedColor));
        mTitleenq.setTextColor(defaultColor);
        mIconenq.setColorFilter(defaultColor);
    }

    @Override
    public void onClick(View v) {
        // The box state decides the action. From unchecked: check it, color it primary,
        // addType(ENQUETE). From checked: uncheck it, restore the unselected colors,
        // removeType(ENQUETE).
        if (!menqChk.isChecked()) {
            menqChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(menqChk, ColorStateList.valueOf(checkedColor));
            mTitleenq.setTextColor(checkedColor);
            mIconenq.setColorFilter(checkedColor);
            listener.addType(MessageType.ENQUETE.name());
        } else {
            menqChk.setChecked(false);
            CompoundButtonCompat.setButtonTintList(menqChk, ColorStateList.valueOf(uncheckedColor));
            mTitleenq.setTextColor(defaultColor);
            mIconenq.setColorFilter(defaultColor);
            listener.removeType(MessageType.ENQUETE.name());
        }
    }
}

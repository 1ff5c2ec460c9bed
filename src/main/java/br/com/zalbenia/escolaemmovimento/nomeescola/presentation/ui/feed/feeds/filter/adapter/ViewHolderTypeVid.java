/*
 * Shows one filter row for the video message type and toggles it on tap. The constructor resolves
 * three colors from the row's context and binds title, icon and checkbox through ButterKnife. bind
 * sets the label and the unselected look. A tap anywhere on the row flips the checkbox, recolors
 * checkbox, title and icon, and sends the MessageType.VIDEO name to the listener's addType or
 * removeType, so the listener's types track the checkbox.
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

public class ViewHolderTypeVid extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_vid)
    TextView mTitlevid;

    @BindView(R.id.iv_icon_vid)
    ImageView mIconvid;

    @BindView(R.id.chkBoxvid)
    CheckBox mvidChk;

    /**
     * Receives the type name on each toggle; assigned once here and used only in onClick.
     */
    private FilterFeedActivity.FilterListener listener;

    /**
     * App primary color from AppUtils, used for checkbox tint, title and icon when checked.
     */
    private int selectedColor;
    private int unselectedColor;
    /**
     * Unchecked checkbox tint; title and icon take unselectedColor in that state instead.
     */
    private int checkboxTint;

    public ViewHolderTypeVid(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // Clicks on any part of the row, not just the checkbox, toggle the filter.
        itemView.setOnClickListener(this);
        this.listener = listener;

        selectedColor = AppUtils.getPrimaryColor(itemView.getContext());
        unselectedColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        checkboxTint = itemView.getContext().getResources().getColor(R.color.login_forgot_password);

        // Fills the @BindView fields, which must be set before bind or onClick touch them.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sets label and off colors without changing whether the checkbox is checked.
     */
    public void bind(Integer position, ViewHolderTypeVid holder, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitlevid.setText(R.string.toggle_video);
        CompoundButtonCompat.setButtonTintList(mvidChk, ColorStateList.valueOf(checkboxTint));
        mTitlevid.setTextColor(unselectedColor);
        mIconvid.setColorFilter(unselectedColor);
    }


    @Override
    public void onClick(View view) {
        // The checkbox state before the tap decides: unchecked adds the type, checked removes it.
        if (!mvidChk.isChecked()) {
            mvidChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mvidChk, ColorStateList.valueOf(selectedColor));
            mTitlevid.setTextColor(selectedColor);
            mIconvid.setColorFilter(selectedColor);

            // The listener gets the enum name "VIDEO" as a plain string.
            listener.addType(MessageType.VIDEO.name());

        } else {
            mvidChk.setChecked(false);
            // Returns to the same off colors that bind applies.
            CompoundButtonCompat.setButtonTintList(mvidChk, ColorStateList.valueOf(checkboxTint));
            mTitlevid.setTextColor(unselectedColor);
            mIconvid.setColorFilter(unselectedColor);

            listener.removeType(MessageType.VIDEO.name());
        }
    }
}

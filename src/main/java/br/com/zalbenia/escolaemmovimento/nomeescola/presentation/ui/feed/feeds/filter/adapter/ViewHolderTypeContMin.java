/*
 * Shows one filter row for the MATERIA_LECIONADA message type and keeps the filter screen's
 * listener in step with it. The constructor stores the listener, resolves three colors from the
 * item's context and has ButterKnife fill the checkbox, icon and title fields. bind then paints
 * the row in its unselected look. Each tap on the row flips the checkbox, recolors all three views
 * and calls addType or removeType on the listener with the type's name(), so the listener's
 * selected types follow the taps.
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

public class ViewHolderTypeContMin extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Receives addType and removeType calls; it comes from the constructor, not from the listener
     * parameter of bind.
     */
    private FilterFeedActivity.FilterListener listener;

    @BindView(R.id.chkBoxcont_min)
    CheckBox mChk;
    @BindView(R.id.iv_icon_cont_min)
    ImageView mIcon;
    @BindView(R.id.tv_cont_min)
    TextView mTitle;

    /**
     * App primary color, used for box, title and icon while the row is selected.
     */
    private int checkedColor;
    /**
     * Title and icon color while the row is not selected.
     */
    private int defaultColor;
    /**
     * Checkbox tint while the row is not selected.
     */
    private int uncheckedColor;

    public ViewHolderTypeContMin(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // The listener sits on the whole item view, so a tap anywhere on the row, not only on the
        // box, runs onClick.
        itemView.setOnClickListener(this);
        this.listener = listener;
        checkedColor = AppUtils.getPrimaryColor(itemView.getContext());
        defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        uncheckedColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);
        // This must run before bind or onClick use mChk, mIcon or mTitle, since those fields stay
        // null until ButterKnife sets them.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sets the label from a string resource and applies the unselected colors to box, title and
     * icon.
     */
    public void bind(Integer position, ViewHolderTypeContMin t, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitle.setText(R.string.toggle_cont_ministrado);

        CompoundButtonCompat.setButtonTintList(mChk, ColorStateList.valueOf(uncheckedColor));
        mTitle.setTextColor(defaultColor);
        mIcon.setColorFilter(defaultColor);
    }

    @Override
    public void onClick(View v) {
        // The box's current state picks the direction. An unchecked box becomes checked, turns
        // primary-colored and adds MATERIA_LECIONADA. A checked box reverts to the unselected
        // colors and removes the same name.
        if (!mChk.isChecked()) {
            mChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mChk, ColorStateList.valueOf(checkedColor));
            mTitle.setTextColor(checkedColor);
            mIcon.setColorFilter(checkedColor);
            listener.addType(MessageType.MATERIA_LECIONADA.name());
        } else {
            mChk.setChecked(false);
            CompoundButtonCompat.setButtonTintList(mChk, ColorStateList.valueOf(uncheckedColor));
            mTitle.setTextColor(defaultColor);
            mIcon.setColorFilter(defaultColor);
            listener.removeType(MessageType.MATERIA_LECIONADA.name());
        }
    }
}

/*
 * Shows a single filter row that stands for two message types, ENTRADA and SAIDA, and keeps the
 * filter screen's listener in step with it. The constructor stores the listener, resolves three
 * colors and has ButterKnife fill mChk, mIcon and mTitle. bind shows the label in the unselected
 * look. Each tap flips the box, recolors the views and adds or removes both type names together,
 * so the two types are always selected or cleared as a pair from this row.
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

public class ViewHolderTypeEntSai extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Gets the addType and removeType calls; it comes from the constructor rather than from bind's
     * listener argument.
     */
    private FilterFeedActivity.FilterListener listener;

    @BindView(R.id.chkBoxent_sai)
    CheckBox mChk;
    @BindView(R.id.iv_icon_ent_sai)
    ImageView mIcon;
    @BindView(R.id.tv_ent_sai)
    TextView mTitle;

    /**
     * App primary color shown while the row is selected.
     */
    private int checkedColor;
    /**
     * Title and icon color while not selected.
     */
    private int defaultColor;
    /**
     * Checkbox tint while not selected.
     */
    private int uncheckedColor;

    public ViewHolderTypeEntSai(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // The whole row is clickable, so a tap on the text or icon also toggles it.
        itemView.setOnClickListener(this);
        this.listener = listener;
        checkedColor = AppUtils.getPrimaryColor(itemView.getContext());
        defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        uncheckedColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);
        // bind and onClick read mChk, mIcon and mTitle, which are null until this assigns them.
        ButterKnife.bind(this, itemView);

    }

    /**
     * Sets the entry/exit label and applies the unselected colors.
     */
    public void bind(Integer position, ViewHolderTypeEntSai sai, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitle.setText(R.string.toggle_entrada_saida);

        CompoundButtonCompat.setButtonTintList(mChk, ColorStateList.valueOf(uncheckedColor));
        mTitle.setTextColor(defaultColor);
        mIcon.setColorFilter(defaultColor);

    }

    @Override
    public void onClick(View v) {
        // Checking sends addType for ENTRADA, then SAIDA. Unchecking sends removeType for both in
        // the same order. For example, two taps from unchecked leave the listener with neither
        // type from this row.
        if (!mChk.isChecked()) {
            mChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mChk, ColorStateList.valueOf(checkedColor));
            mTitle.setTextColor(checkedColor);
            mIcon.setColorFilter(checkedColor);
            listener.addType(MessageType.ENTRADA.name());
            listener.addType(MessageType.SAIDA.name());
        } else {
            mChk.setChecked(false);
            CompoundButtonCompat.setButtonTintList(mChk, ColorStateList.valueOf(uncheckedColor));
            mTitle.setTextColor(defaultColor);
            mIcon.setColorFilter(defaultColor);
            listener.removeType(MessageType.ENTRADA.name());
            listener.removeType(MessageType.SAIDA.name());
        }
    }
}

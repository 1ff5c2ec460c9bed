/*
 * Shows the NOTICIA filter row and keeps the filter screen's listener in step with its checkbox.
 * The constructor stores the listener, resolves the selected and unselected colors once and has
 * ButterKnife fill mNewsChk, mIconNews and mTitleNews. bind puts up the label in its unselected
 * look. Each tap on the row flips the checkbox, recolors the three views and calls addType or
 * removeType with NOTICIA's name(), alternating with each tap.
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

public class ViewHolderTypeNews extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * Receives addType and removeType; it is set by the constructor, apart from the listener
     * handed to bind.
     */
    private FilterFeedActivity.FilterListener listener;

    @BindView(R.id.chkBoxNews)
    CheckBox mNewsChk;
    @BindView(R.id.iv_icon_news)
    ImageView mIconNews;
    @BindView(R.id.tv_news)
    TextView mTitleNews;

    /**
     * App primary color shown while the news type is selected.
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

    public ViewHolderTypeNews(View itemView, FilterFeedActivity.FilterListener listener) {
        super(itemView);
        // Listening on the whole item view makes any tap on the row toggle it.
        itemView.setOnClickListener(this);
        this.listener = listener;
        checkedColor = AppUtils.getPrimaryColor(itemView.getContext());
        defaultColor = itemView.getContext().getResources().getColor(R.color.dialog_color_message);
        uncheckedColor = itemView.getContext().getResources().getColor(R.color.login_forgot_password);
        // bind and onClick read the three view fields, which remain null until this call assigns
        // them.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Sets the news label and resets box, title and icon to the unselected colors.
     */
    public void bind(Integer position, ViewHolderTypeNews t, FeedFilterAdapter2.FeedFilterListener listener) {
        mTitleNews.setText(R.string.toggle_news);

        CompoundButtonCompat.setButtonTintList(mNewsChk, ColorStateList.valueOf(uncheckedColor));
        mTitleNews.setTextColor(defaultColor);
        mIconNews.setColorFilter(defaultColor);
    }

    @Override
    public void onClick(View v) {
        // The box state selects the branch. Unchecked becomes checked with the primary color and
        // addType(NOTICIA). Checked becomes unchecked with the unselected colors and
        // removeType(NOTICIA).
        if (!mNewsChk.isChecked()) {
            mNewsChk.setChecked(true);
            CompoundButtonCompat.setButtonTintList(mNewsChk, ColorStateList.valueOf(checkedColor));
            mTitleNews.setTextColor(checkedColor);
            mIconNews.setColorFilter(checkedColor);
            listener.addType(MessageType.NOTICIA.name());
        } else {
            mNewsChk.setChecked(false);
            CompoundButtonCompat.setButtonTintList(mNewsChk, ColorStateList.valueOf(uncheckedColor));
            mTitleNews.setTextColor(defaultColor);
            mIconNews.setColorFilter(defaultColor);
            listener.removeType(MessageType.NOTICIA.name());
        }
    }


}

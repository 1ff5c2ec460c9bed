/*
 * Shows a section title row in the feed filter list, and bindTitle picks the string from a numeric
 * type. The row registers itself as click listener, but its handler does nothing.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ViewHolderHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Override
    public void onClick(View view) {

    }

    @BindView(R.id.headerMark)
    TextView mTitle;

    public ViewHolderHeader(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        ButterKnife.bind(this, itemView);

    }

    /**
     * Type 1 gives the tags title, 3 the period title and 5 the types title. Any other value
     * leaves the text as it was, which on a recycled row is the last title set. A null type fails
     * on unboxing.
     */
    public void bindTitle(Integer type, ViewHolderHeader holder){

        switch (type){
            case 1:
                holder.mTitle.setText(R.string.filter_feed_tags_title);
                break;
            case 3:
                holder.mTitle.setText(R.string.filter_feed_period_title);
                break;
            case 5:
                holder.mTitle.setText(R.string.filter_feed_types_title);
                break;
        }
    }
}

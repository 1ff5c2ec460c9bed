/*
 * Renders one shortcut row per item view type: 22 for the pending filter, 23 for marked and 24 for
 * archived. bindTags sets the title and icon and takes a count, which comes from badgeCount for 22
 * and from FeedRepository for the other two. It then shows either a badge with that count or a
 * forward arrow. A tap starts the list activity that matches the holder's view type. setBadgeCount
 * must run before a type-22 row is bound, because the stored Long is unboxed there.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import repository.FeedRepository;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilededListActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.MarkedListActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.PendingListActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

public class ViewHolderTags extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * Pending count supplied from outside through setBadgeCount; only type 22 reads it.
     */
    private Long badgeCount;

    private FilterFeedActivity.FilterListener listener;
    @BindView(R.id.iv_icon)
    ImageView mIcon;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.navigation_badge)
    TextView count;

    @BindView(R.id.navigation_item_see_more)
    ImageView arrow;

    @BindView(R.id.navigation_badge_rl)
    FrameLayout mBadgeLayout;

    @BindView(R.id.badge)
    ImageView mBadge;

    public ViewHolderTags(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public void setBadgeCount(Long count) {
        this.badgeCount = count;
    }

    /**
     * Any type other than 22, 23 or 24 keeps the count at 0 and shows the arrow, leaving the title
     * and icon as they were. Clicks use getItemViewType, so this type should match it for the row
     * to open the matching list.
     */
    public void bindTags(Integer type, ViewHolderTags holder, FeedFilterAdapter2.FeedFilterListener filterListener) {

        long badgeCounting = 0L;

        switch (type) {
            case 22:
                badgeCounting = badgeCount;

                holder.mTitle.setText(R.string.filter_feed_pending_filter);
                mIcon.setImageResource(R.drawable.ic_pendencia_24);

                break;
            case 23:

                holder.mTitle.setText(R.string.filter_feed_marked_filter);
                mIcon.setImageResource(R.drawable.ic_icon_24px_marcar);
                badgeCounting = FeedRepository.INSTANCE.getMarkedCount();

                break;
            case 24:
                holder.mTitle.setText(R.string.filter_feed_archived_filter);
                mIcon.setImageResource(R.drawable.ic_icon_24px_arquivar);
                badgeCounting = FeedRepository.INSTANCE.getArchivedCount();

                break;

        }

        // A count of zero or less hides the badge and shows the arrow instead.
        if (badgeCounting > 0) {

            holder.arrow.setVisibility(View.GONE);
            holder.mBadgeLayout.setVisibility(View.VISIBLE);
            // Only the pending badge takes badge_color; the marked and archived badges are tinted
            // gray_alpha_50.
            if (type == 22)  {
                ImageViewCompat.setImageTintList(mBadge, ColorStateList.valueOf(ContextCompat.getColor(mBadge.getContext(), R.color.badge_color)));
            } else {
                ImageViewCompat.setImageTintList(mBadge, ColorStateList.valueOf(ContextCompat.getColor(mBadge.getContext(), R.color.gray_alpha_50)));
            }

            // The label is capped at two digits: 150 shows "99+", while 99 shows "99".
            if (badgeCounting > 99) {
                String countFormat = "99+";
                holder.count.setText(countFormat);
            } else {
                String contador = String.valueOf(badgeCounting);
                holder.count.setText(contador);
            }

        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.mBadgeLayout.setVisibility(View.GONE);


        }


    }

    @Override
    public void onClick(View v) {

        AppCompatActivity context = (AppCompatActivity) v.getContext();

        // Uses the holder's view type, not the bound type. The three checks exclude each other, so
        // at most one activity starts, and other types do nothing.
        if (this.getItemViewType() == 22) {
            this.getAdapterPosition();

            context.startActivity(new Intent(context, PendingListActivity.class));
        }

        if (this.getItemViewType() == 23) {
            this.getAdapterPosition();

            context.startActivity(new Intent(context, MarkedListActivity.class));
        }

        if (this.getItemViewType() == 24) {
            this.getAdapterPosition();

            context.startActivity(new Intent(context, FilededListActivity.class));
        }
    }

    public interface TagsListener {
    }
}

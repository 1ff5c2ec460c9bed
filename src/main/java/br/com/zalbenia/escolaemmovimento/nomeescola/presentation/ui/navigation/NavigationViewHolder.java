package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import app.media.MenuIconBinder;

import listeners.ItemClickListener;

/**
 * One row of a menu list (R.layout.navigation_item): icon, title, description, unread badge, the
 * "next" arrow and an optional section header above the row.
 */
public class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView mTitle;
    public TextView mDescription;
    public View mSectionContainer;
    public TextView mSectionName;
    public ImageView mNavNext;
    public View mBadge;
    public TextView mBadgeUnreadNumber;
    public ImageView mImage;
    public TextView mTextImage;
    public ImageView mImageLogoApp;
    public View mIconContainer;

    protected final ItemClickListener listener;
    protected final boolean isHorizontal;

    public NavigationViewHolder(View itemView, ItemClickListener listener, boolean isHorizontal) {
        super(itemView);
        this.listener = listener;
        this.isHorizontal = isHorizontal;

        mTitle = itemView.findViewById(R.id.navigation_item_title);
        mDescription = itemView.findViewById(R.id.navigation_item_description);
        mSectionContainer = itemView.findViewById(R.id.navigation_item_section_container);
        mSectionName = itemView.findViewById(R.id.navigation_item_section_name);
        mNavNext = itemView.findViewById(R.id.navigation_item_see_more);
        mBadge = itemView.findViewById(R.id.navigation_show_more_view);
        mBadgeUnreadNumber = itemView.findViewById(R.id.navigation_badge);
        mImage = itemView.findViewById(R.id.navigation_item_icon);
        mTextImage = itemView.findViewById(R.id.navigation_item_icon_text);
        mImageLogoApp = itemView.findViewById(R.id.navigation_item_logo_app);
        mIconContainer = itemView.findViewById(R.id.navigation_item_icon_rl);

        // A horizontal row lays the title and the description side by side.
        View texts = itemView.findViewById(R.id.navigation_item_texts);
        if (texts instanceof LinearLayout) {
            ((LinearLayout) texts).setOrientation(isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }

        itemView.setOnClickListener(this);
    }

    /**
     * @param item       the menu shown in the row
     * @param customItem the latest unread counts for that menu, or null
     */
    public void bindItem(MenuItem item, MenuItem customItem) {
        Context context = itemView.getContext();

        mSectionContainer.setVisibility(View.GONE);
        mImageLogoApp.setVisibility(View.GONE);

        mTitle.setText(getItemTitle(item));
        String description = item.getDescription();
        if (TextUtils.isEmpty(description) && item.getDescriptionRes() > 0) {
            description = context.getString(item.getDescriptionRes());
        }
        mDescription.setText(description);
        mDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        layoutTitle(mTitle, TextUtils.isEmpty(description));

        MenuIconBinder.bindIconDefaultColor(item.getImageBadgeUrl(), item.getFontAwesomeIcon(), getItemTitle(item),
                item.getTypeImageToShow(), getIconResId(item), item.getFontAwesomeId(), mImage, mTextImage,
                mIconContainer, context);

        mNavNext.setImageResource(R.drawable.ic_navigate_next_white_24dp);
        updateBadge(customItem != null ? customItem : item, mBadgeUnreadNumber, mBadge, mNavNext, true);
    }

    public int getIconResId(MenuItem item) {
        if (item.getListDrawable() > 0) {
            return item.getListDrawable();
        }
        return item.getDrawableId();
    }

    /**
     * The server's title, or the app's name for the menu type when the server sent none.
     */
    public String getItemTitle(MenuItem item) {
        if (TextUtils.isEmpty(item.getTitle()) && item.getTitleID() > 0) {
            return mTitle.getContext().getString(item.getTitleID());
        }
        return item.getTitle();
    }

    /**
     * A title without a description is centred in the row.
     */
    public void layoutTitle(TextView title, boolean alone) {
        title.setMaxLines(alone ? 2 : 1);
        title.setGravity(alone ? android.view.Gravity.CENTER_VERTICAL : android.view.Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Shows the unread count of the menu (its own plus its group's). Documents count once. With no
     * unread items the badge hides and, when showNext is set, the "next" arrow shows instead.
     */
    public static void updateBadge(MenuItem item, TextView badgeText, View badgeContainer, View navNext, boolean showNext) {
        int count = 0;
        if (item != null) {
            count = item.getNumberUnreadItems() + item.getNumberUnreadItemsGroup();
            if (item.isDocument() && count > 0) {
                count = 1;
            }
        }
        if (count > 0) {
            badgeText.setText(count > 99 ? "99+" : String.valueOf(count));
            badgeText.setVisibility(View.VISIBLE);
            badgeContainer.setVisibility(View.VISIBLE);
            if (showNext) {
                navNext.setVisibility(View.GONE);
            }
        } else {
            badgeContainer.setVisibility(View.GONE);
            if (showNext) {
                navNext.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Feeds the navigation drawer's RecyclerView with a header, then menu rows or grid cells, then a
 * footer, on top of the sectioned base adapter. The constructor reads the theme colors, the
 * selected school's name and logo, and the usable screen width once. onCreateViewHolder picks a
 * holder by view type and, for content rows, by the gridLayout flag, and onBindViewHolder fills it
 * from the items list. updateItem keeps refreshed copies of items in a sparse array keyed by id,
 * and list rows receive that copy next to the original item. setUser and setGridLayout only store
 * values, so they take effect on the next create or bind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation;

import app.session.SessionCache;

import adapters.SectionedRecyclerAdapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import app.media.AppUtils;
import app.media.MenuIconBinder;

import butterknife.BindBool;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import listeners.ItemClickListener;

import logging.Logger;

import ui.images.ImageUtils;

/**
 * This is the custom adapter used by the navigation drawer
 */

public class NavigationAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {


    /**
     * Usable width in pixels for grid cells, or -1 when the screen width was not positive;
     * bindGridItem derives each cell's height from it.
     */
    private final int gridItemWidth;
    /**
     * Item click listener
     */
    private ItemClickListener clickListener;
    /**
     * Items values
     */
    private List<MenuItem> items;
    /**
     * This attribute controls if we need to add an offset on all positions, because there is a
     * <code>Header</code> on that list
     */
    private Boolean hasHeader;
    /**
     * The user associated with the navigation
     */
    private User user;
    /**
     * Gradient colors
     */
    private int gradientStartColor;
    /**
     * Second color of the header gradient, and also the card background of grid cells when icons
     * are not painted.
     */
    private int gradientEndColor;
    /* This sparse array relates items id's with the items that have the updated data to show
     */
    private SparseArray<MenuItem> itemsById;
    /**
     * Selects grid cells over list rows in onCreateViewHolder, and the grid header views in
     * bindHeader; false until setGridLayout is called.
     */
    private Boolean gridLayout;
    private String appName;
    private String appLogoUrl;

    /**
     * Constructor for the adapter
     *
     * @param context       The context that instantiates the adapter
     * @param items         The items that should be displayed in the list
     * @param clickListener The click listener for the list
     * @param hasFooter     A flag to indicate if we should show the footer view or not
     * @param hasHeader     A flag to indicate if we should show the header view or not
     */
    public NavigationAdapter(Context context, List<MenuItem> items, ItemClickListener clickListener,
                             boolean hasFooter, boolean hasHeader) {
        // The base adapter receives both flags; hasHeader is also kept here to shift positions in
        // updateItem.
        super(hasFooter, hasHeader);
        this.clickListener = clickListener;
        this.items = items;
        this.hasHeader = hasHeader;
        // Starts empty, so until updateItem stores data, list rows receive null as their updated
        // item.
        itemsById = new SparseArray<>();
        gridLayout = false;

        // Read once from the context; every later bind reuses these two values.
        gradientStartColor = AppUtils.getPrimaryColor(context);
        gradientEndColor = AppUtils.getSecondaryColor(context);
        // appName and appLogoUrl are read once here, for the selected user (setUser runs only
        // after construction), and every header bind shows these stored values.
        appName = SessionCache.getInstance(context).getSchoolName(SessionCache.getInstance(context).getSelectedUser());
        appLogoUrl = SessionCache.getInstance(context).getSchoolLogoUrl(SessionCache.getInstance(context).getSelectedUser());
        int width = AppUtils.getScreenWidth(context);
        // screen width minus the side padding of the list
        if (width > 0) {
            // Example: a 1080 px screen with 40 px side padding gives 1080 - 80 = 1000 px.
            gridItemWidth = width - context.getResources().getDimensionPixelSize(R.dimen.navigation_list_side_padding) * 2;
        } else {
            // -1 tells bindGridItem to keep the layout's own height.
            gridItemWidth = -1;
        }
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero content items.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindFooterViewHolder(final RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        // false keeps the footer's layout background here.
        viewHolder.bindFooter(false);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // user is whatever setUser last stored, possibly null, which bindHeader handles.
        viewHolder.bindHeader(user);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Bundle bundle) {
        NavigationViewHolder viewHolder;
        // Dispatch on the holder's actual class: a list row gets the item plus any refreshed copy,
        // while a grid cell gets only the item.
        if (holder instanceof NavigationViewHolder) {
            viewHolder = (NavigationViewHolder) holder;

            MenuItem item = getItem(position);
            // Same key rule as updateItem: the id, or the document id when the id is 0. Example:
            // id 0 with document id 57 looks up key 57; when nothing is stored there, the row
            // receives null.
            MenuItem itemWithData = itemsById.get(item.getId() == 0 ? item.getIdDocument() : item.getId(),
                    null);
            viewHolder.bindItem(item, itemWithData);
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.bindGridItem(getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder = null;

        // 1 and 2 are the header and footer types; every other type is a content row.
        switch (viewType) {
            case 1: // header
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_fragment_header,
                        parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;

            case 2: // footer
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_fragment_footer,
                        parent, false);

                viewHolder = new FooterViewHolder(v);
                break;

            default:
                // gridLayout is read when a holder is created, so setGridLayout affects only
                // holders made later; existing holders keep their class, which onBindViewHolder
                // checks.
                if (gridLayout) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item_grid_list,
                            parent, false);
                    viewHolder = new GridViewHolder(v);
                } else {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item,
                            parent, false);
                    // The list holder receives showHeader from the base adapter, while the grid
                    // holder reads it from the outer adapter when clicked.
                    viewHolder = new NavigationViewHolder(v, clickListener, showHeader);
                }
                break;
        }
        return viewHolder;
    }

    /**
     * Stores the updated data of an item and refreshes its row
     *
     * @param item     The item with the updated data
     * @param position The position of the item, or -1 to skip the refresh
     */
    public void updateItem(MenuItem item, int position) {
        // With no list, nothing is stored, not even the refreshed data.
        if (items == null) return;

        // Add the item data on the sparse array
        Integer itemId = item.getId();
        Integer itemIdDocument = item.getIdDocument();
        // A later item with the same key replaces the earlier one.
        itemsById.put(itemId == 0 ? itemIdDocument : itemId, item);

        // If the position is not valid, nothing else to do
        if (position == -1) return;
        // position is a content index and the header shifts adapter positions by one. Example:
        // content index 2 with a header refreshes adapter row 3.
        notifyItemChanged(hasHeader ? position + 1 : position);
    }

    /**
     * Get the item at the specified position
     *
     * @param position The position of the item
     * @return The item, or an empty item if there is none at that position
     */
    public MenuItem getItem(int position) {
        // A null list or a position past the end gives a new empty MenuItem instead of an
        // exception.
        if (items == null || position >= items.size()) {
            return new MenuItem();
        }
        return items.get(position);
    }

    public User getUser() {
        return user;
    }

    public void setGridLayout(Boolean gridLayout) {
        this.gridLayout = gridLayout;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void swapItems(List<MenuItem> newItems) {
        Logger.e("swap items");
        // The new list replaces the old one and every row is redrawn; itemsById is kept, so data
        // stored earlier still applies by key.
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Static, because the footer needs nothing from the adapter; the header and grid holders are
     * inner classes that read its colors, name, logo, layout flag and listener.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view_left_drawer_footer)
        TextView mVersionApp;

        View rootView;

        public FooterViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, view);
        }

        public void bindFooter(boolean fillBackground) {
            // A fixed string, passed as the format argument of the version string resource.
            String version = "10.0.11";
            mVersionApp.setText(mVersionApp.getContext().getResources()
                    .getString(R.string.version, version));

            // Only true paints the common background, and the adapter passes false.
            if (fillBackground) {
                ColorDrawable color = new ColorDrawable(ContextCompat.getColor(
                        rootView.getContext(), R.color.common_background));
                rootView.setBackground(color);
            }
        }
    }

    /**
     * Holder for the header view, which shows the user info
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_user_name)
        TextView mUserName;
        @BindView(R.id.options_header_user_name)
        TextView mProfileName;
        @BindView(R.id.header_user_icon)
        ImageView mUserIcon;
        // views for the info on the app
        @BindView(R.id.app_data_item_container)
        View mAppDataContainer;
        @BindView(R.id.app_icon)
        ImageView mAppLogo;
        @BindView(R.id.app_name)
        TextView mAppNameTxv;
        // views toggled between the list and the grid layout
        @BindView(R.id.detail_view_container)
        View mProfileContainer;
        @BindView(R.id.options_header_card_view)
        View mGridProfileContainer;
        @BindView(R.id.options_header_bottom_divider)
        View mDivider;

        public HeaderViewHolder(View view) {
            super(view);

            // ButterKnife.bind fills every annotated view field from this root view; the fields
            // are null until this call.
            ButterKnife.bind(this, view);
        }

        public void bindHeader(User user) {
            Context context = mDivider.getContext();

            // set the user data
            if (user != null && !TextUtils.isEmpty(user.getName())) {
                mUserName.setText(user.getName());
                mProfileName.setText(user.getName());
            }

            // The avatar is always the generic circular drawable, whatever the user.
            mUserIcon.setImageBitmap(ImageUtils.loadCircularBitmapResource(
                    context.getResources(), R.drawable.icone_generico));
            mUserIcon.setVisibility(View.VISIBLE);

            // set up the app data
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {gradientStartColor, gradientEndColor});

            // Top-to-bottom gradient from the primary to the secondary color read in the
            // constructor.
            mAppDataContainer.setBackground(gradientDrawable);
            mAppNameTxv.setText(appName);

            int placeholder = R.drawable.ic_school_gray_48dp;
            // The school icon serves as both the placeholder and the error image, so a failing
            // logo load still shows it; ALL caches both the source and the transformed images on
            // disk.
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(appLogoUrl).apply(options).into(mAppLogo);

            // Only the grid branch sets mDivider; the list branch leaves it as the layout or an
            // earlier bind set it.
            if (gridLayout) {
                // show grid specific header views
                mAppDataContainer.setVisibility(View.GONE);
                mProfileContainer.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mGridProfileContainer.setVisibility(View.VISIBLE);
            } else {
                // show linear list header views
                mAppDataContainer.setVisibility(View.VISIBLE);
                mProfileContainer.setVisibility(View.VISIBLE);
                mGridProfileContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for the grid menu item
     */
    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * These three resource values are read by ButterKnife.bind from the item view's context.
         */
        @BindInt(R.integer.grid_cell_span)
        int mGridCellSpan;
        @BindBool(R.bool.grid_paint_icons)
        boolean mChangeColorIcons;
        @BindBool(R.bool.use_local_names_for_menus)
        boolean mUseLocalNamesForMenus;

        // View fields
        @BindView(R.id.navigation_item_card_view)
        View mCardView;
        @BindView(R.id.navigation_item_icon)
        ImageView mLocalIcon;
        @BindView(R.id.navigation_item_title)
        TextView mTitle;
        @BindView(R.id.navigation_item_icon_rl)
        View mIconContainer;
        @BindView(R.id.navigation_item_icon_text)
        TextView mTextImage;
        @BindView(R.id.navigation_badge)
        TextView mBadgeUnreadNumber;
        @BindView(R.id.navigation_item_see_more)
        View mNavNext;
        @BindView(R.id.navigation_show_more_view)
        View mBadgeContainer;
        @BindView(R.id.navigation_item_image)
        ImageView mCustomImage;

        private final View rootView;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);

            // The whole cell is the click target, and onClick forwards the click to the adapter's
            // listener.
            itemView.setOnClickListener(this);


            // The next arrow starts hidden in every grid cell.
            mNavNext.setVisibility(View.GONE);
            // getDimensionPixelSize already returns pixels, so the size is applied in px units so
            // that it is not scaled again.
            mBadgeUnreadNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().
                    getResources().getDimensionPixelSize(R.dimen.text_size_small));
        }

        public void bindGridItem(MenuItem menuItem) {
            Context context = rootView.getContext();

            // Skipped when the screen width was not known (-1).
            if (gridItemWidth > 0) {
                // calculates the height proportionally
                int leftRightPadding = context.getResources().
                        getDimensionPixelSize(R.dimen.main_recycler_view_padding);
                int cellHeight = (gridItemWidth / mGridCellSpan);
                // Height is the cell width minus one and a half paddings, in integer math.
                // Example: 1000 px over a span of 3 gives 333, and 16 px padding removes 24,
                // leaving 309 px.
                rootView.getLayoutParams().height = cellHeight - (leftRightPadding + (leftRightPadding / 2));
            }

            // The title string resource is used when the item's title is empty, or when local
            // names are enabled and the item has a resource id above 0.
            if (TextUtils.isEmpty(menuItem.getTitle()) || (mUseLocalNamesForMenus && menuItem.getTitleID() > 0)) {
                mTitle.setText(menuItem.getTitleID());
            } else {
                mTitle.setText(menuItem.getTitle());
            }

            int color;
            // Painted icons use the grid item color on a white rounded card; otherwise the icons
            // are white on a card filled with the second gradient color.
            if (mChangeColorIcons) {
                color = ContextCompat.getColor(context, R.color.grid_color_items);
                // setBackground exists from API 16 onward; older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    mCardView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_white));
                } else {
                    mCardView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_white));
                }
            } else {
                color = ContextCompat.getColor(context, R.color.white);

                mCardView.setBackgroundColor(gradientEndColor);
            }

            // Without a badge image URL, the icon comes from a drawable or a font icon through
            // MenuIconBinder. With one, Glide loads it into mCustomImage and the other icon views
            // are hidden.
            if (TextUtils.isEmpty(menuItem.getImageBadgeUrl())) {
                mCustomImage.setVisibility(View.GONE);
                int id;
                // A grid-specific drawable above 0 takes priority over the selected drawable id.
                if (menuItem.getGridDrawable() > 0) {
                    id = menuItem.getGridDrawable();
                } else {
                    id = menuItem.getDrawableSelectedId();
                }

                MenuIconBinder.bindIcon(menuItem.getImageBadgeUrl(), menuItem.getFontAwesomeIcon(),
                        menuItem.getTitle(), menuItem.getTypeImageToShow(), id,
                        menuItem.getFontAwesomeId(), mLocalIcon, mTextImage, mIconContainer, color, context);
            } else {
                mCustomImage.setVisibility(View.VISIBLE);
                mLocalIcon.setVisibility(View.GONE);
                mTextImage.setVisibility(View.GONE);
                int placeholderRes = R.drawable.background_amazon_image_view;
                RequestOptions options = new RequestOptions()
                        .placeholder(placeholderRes)
                        .error(R.drawable.ic_error_outline_white_48dp);

                Glide.with(context)
                        .load(menuItem.getImageBadgeUrl())
                        .apply(options)
                        .into(mCustomImage);
            }

            // The badge is updated last, after either icon branch, through the list holder's
            // static helper.
            NavigationViewHolder.updateBadge(menuItem, mBadgeUnreadNumber,
                    mBadgeContainer, mNavNext, false);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // With a header, the adapter position is one past the content index. Example: the
                // first item at adapter position 1 is reported as 0.
                if (showHeader) {
                    clickListener.onItemClick(v, getAdapterPosition() - 1);
                } else {
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }
}

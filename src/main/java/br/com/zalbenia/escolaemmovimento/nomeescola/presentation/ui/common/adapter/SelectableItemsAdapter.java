/*
 * Shows a list of SelectableItem objects in a RecyclerView. Each row takes its selected or
 * unselected look from the item's own selected flag. A ViewHolder forwards clicks on the row and
 * on its icon area to the ItemClickListener, along with the adapter position. The adapter only
 * reads the caller's list and flags, so a caller that flips a flag must ask for that row to be
 * rebound.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import androidx.core.content.ContextCompat;
import model.SelectableItem;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ui.images.ImageUtils;
import listeners.ItemClickListener;

/**
 * An adapter that handles items with state: selected or not.
 *
 * @param <T> an implementation of {@link SelectableItem}
 */
public class SelectableItemsAdapter<T extends SelectableItem>
        extends RecyclerView.Adapter<SelectableItemsAdapter.ViewHolder> {

    private List<T> items;

    private ItemClickListener itemClickListener;

    protected Activity activity;

    private Typeface regularTypeface;
    private Typeface mediumTypeface;

    public SelectableItemsAdapter(Activity activity, List<T> items,
                                  ItemClickListener itemClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.items = items;

        // Both fonts are loaded once here and reused by every bind: medium for selected titles,
        // regular for the others.
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public SelectableItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectable_item,
                parent, false);
        return new ViewHolder(v, itemClickListener);
    }

    /**
     * updates the layout according to the current state of the item.
     */
    protected void updateSelectionState(T item, ViewHolder viewHolder) {
        // Both branches set the check icon, the background and the typeface because holders are
        // reused, and a recycled row would otherwise keep the previous item's look.
        if (item.isSelected_SelItem()) {
            viewHolder.mCheckedIcon.setVisibility(View.VISIBLE);
            viewHolder.mMainView.setBackgroundColor(ContextCompat.getColor(activity, R.color.student_class_background_checked));
            viewHolder.mTitle.setTypeface(mediumTypeface);
            viewHolder.mInitialTitle.setVisibility(View.GONE);
        } else {//hide the checked icon
            viewHolder.mCheckedIcon.setVisibility(View.GONE);
            viewHolder.mMainView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            viewHolder.mTitle.setTypeface(regularTypeface);
        }
    }

    @Override
    public void onBindViewHolder(SelectableItemsAdapter.ViewHolder viewHolder, int position) {
        final T currentItem = getItem(position);

        viewHolder.mTitle.setText(currentItem.getTitle_SelItem());
        // This runs before updateSelectionState, so a selected row hides the initial letter after
        // the avatar has been set.
        ImageUtils.setAvatar(currentItem.getImageUrl_SelItem(),
                currentItem.getTitle_SelItem(), viewHolder.mIcon, viewHolder.mInitialTitle, activity);

        updateSelectionState(currentItem, viewHolder);

        viewHolder.mDescription.setText(currentItem.getDescription_SelItem());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return this.items == null ? 0 : items.size();
    }

    /**
     * The result of this method depends on the order of {@link SelectableItemsAdapter#items}
     */
    public T getItem(int index) {
        T item = null;

        // Returns null when the list is null or the index is at or past its end. With three items,
        // getItem(2) is the last item and getItem(3) is null.
        if (null != items && index < items.size()) {
            item = items.get(index);
        }

        return item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        @BindView(R.id.student_title)
        public TextView mTitle;

        @BindView(R.id.student_icon)
        public ImageView mIcon;

        @BindView(R.id.student_class_name)
        public TextView mDescription;

        @BindView(R.id.student_first_letter)
        public TextView mInitialTitle;

        @BindView(R.id.student_icon_text)
        public ImageView mCheckedIcon;

        @BindView(R.id.student_icon_rl)
        public RelativeLayout mIconRl;

        @BindView(R.id.main_layout_rl)
        public View mMainView;

        @BindView(R.id.description2_tvw)
        public TextView mDescription2;

        private ItemClickListener itemClickListener;

        public ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            // Binding has to come first, because mIconRl and the other fields are only set by
            // ButterKnife.bind.
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
            // The icon area uses the same onClick as the whole row, and the listener receives the
            // clicked view so it can tell the two apart.
            mIconRl.setOnClickListener(this);
            mCheckedIcon.setVisibility(View.GONE);
            // Rows start with the check icon and the second description hidden. Only
            // updateSelectionState shows the check icon again.
            mDescription2.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}

/*
 * Pager adapter that turns an array of image addresses into zoomable pages and matching thumbnail
 * tabs. instantiateItem builds a new ImageViewHolder for each page. The holder inflates the item
 * layout, starts the image load with itself as the load callback, and registers itself for scale
 * and fling events. Scale changes, and flings made at scale 1, are passed to the owner through
 * ImageListener, which ZoomImageFragment implements. Only the page at initialPosition gets the
 * shared transition name. setupTabs must be called after the TabLayout has its tabs, since it
 * reads images by tab index.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

import ui.images.ImageUtils;

public class ZoomImageAdapter extends PagerAdapter {


    /**
     * Page i shows images[i], and the array length is the page count.
     */
    private String[] images;
    private int initialPosition;
    private ImageListener listener;

    public ZoomImageAdapter(String[] images, int initialPosition, ImageListener listener) {
        this.images = images;
        this.initialPosition = initialPosition;
        this.listener = listener;
    }

    /**
     * Reuses the holder stored in the tab's tag, so calling setupTabs again rebinds the tab
     * instead of inflating a second custom view.
     */
    private void setupTab(String url, Tab tab, Context context) {

        TabViewHolder tabViewHolder;
        if (tab.getTag() != null) {
            tabViewHolder = (TabViewHolder) tab.getTag();
        } else {
            View tabCustomView = LayoutInflater.from(context).inflate(R.layout.zoom_image_tab_item, null);
            tabViewHolder = new TabViewHolder(tabCustomView);
            tab.setCustomView(tabCustomView);
            tab.setTag(tabViewHolder);
        }
        tabViewHolder.bind(url);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            ((PhotoView) object).setOnScaleChangeListener(null);
            ((PhotoView) object).setOnSingleFlingListener(null);
        }

        // The object being removed is the page view returned by instantiateItem.
        container.removeView((View) object);


    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as its key object.
        return view == o;
    }

    public void setupTabs(TabLayout tabs) {
        // Tab i shows images[i], so this relies on one tab per image, as
        // TabLayout.setupWithViewPager creates; for example, 3 images give tabs 0 to 2.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Tab tab = tabs.getTabAt(i);

            setupTab(images[i], tab, tabs.getContext());
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Nothing is recycled: every call inflates a new item layout.
        ImageViewHolder viewHolder = new ImageViewHolder(container.getContext());
        return viewHolder.createPhotoView(container, images[position], position == initialPosition);

    }

    public interface ImageListener {
        void onScaleChanged(float scale);

        void onDismiss();
    }

    public class TabViewHolder {

        @BindView(R.id.tab_item_image_view)
        ImageView mImageTab;

        public TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(String url) {
            // The placeholder is set first so that a reused tab does not keep showing the previous
            // thumbnail while the new one loads.
            this.mImageTab.setImageResource(R.drawable.ic_photo_white_24dp);
            ImageUtils.loadImageWithOptions(url, mImageTab, true, R.drawable.ic_photo_white_24dp,
                    R.drawable.ic_error_outline_white_48dp, mImageTab.getContext(), null);
        }
    }


    public class ImageViewHolder implements OnScaleChangedListener, OnSingleFlingListener, RequestListener<Drawable> {

        @BindView(R.id.zoom_image_item_view)
        public PhotoView mPhotoView;

        @BindView(R.id.zoom_image_item_progress_bar)
        public ProgressBar mProgressBar;

        private Context context;
        private View view;

        /**
         * Inflated with no parent; createPhotoView attaches it to the pager at full size.
         */
        public ImageViewHolder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.zoom_image_item, null);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onScaleChange(float scaleFactor, float focusX, float focusY) {
            // ZoomImageFragment stores this value to answer isAtMinimumScale for the pager.
            listener.onScaleChanged(scaleFactor);
        }

        public View createPhotoView(ViewGroup container, String url, boolean currentPosition) {

            // Only the page that was opened takes part in the shared element transition
            if (currentPosition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                mPhotoView.setTransitionName(context.getString(R.string.zoom_image_transition_name));
            }
            // Placeholder and CENTER_INSIDE are set before the load; the progress bar stays
            // visible until one of the request callbacks below hides it.
            mPhotoView.setImageResource(R.drawable.ic_photo_white_24dp);
            mPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mProgressBar.setVisibility(View.VISIBLE);
            // This holder is passed as the request listener, so onResourceReady and onLoadFailed
            // receive the outcome of this load.
            ImageUtils.loadImageWithOptions(url, mPhotoView, false, 0,
                    R.drawable.ic_error_outline_white_48dp, container.getContext(), this);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Listeners are added after the view is attached; destroyItem removes them when the
            // page is dropped.
            mPhotoView.setOnSingleFlingListener(this);
            mPhotoView.setOnScaleChangeListener(this);

            return view;
        }


        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            mPhotoView.setBackgroundResource(0);
            mProgressBar.setVisibility(View.GONE);
            // Returning false lets Glide still put the loaded drawable into the PhotoView.
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            mProgressBar.setVisibility(View.GONE);
            // Returning false lets Glide go on with its own failure handling, which shows the
            // error drawable given to the load.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A fling dismisses the screen only when the image is not zoomed
            if (mPhotoView.getScale() == 1) {
                listener.onDismiss();
            }
            // The fling is reported as consumed whether or not it dismissed the screen.
            return true;
        }
    }

}

/*
 * Hosts a swipeable pager of zoomable images with a thumbnail TabLayout. onCreateView reads the
 * address array and start index from the arguments. It then wires ZoomImageAdapter, the page
 * transformer and the swipe and page listeners, selects the start page, builds the tabs, and
 * releases the activity's postponed enter transition. It keeps the latest zoom factor reported by
 * the pages so that isAtMinimumScale can answer the pager, and it turns a fling at normal scale
 * into a back press. The download menu item goes through a permission request, and its denial and
 * rationale callbacks are handled here.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import transformers.DepthPageTransformer;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.SwipeAbleViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import app.media.DialogUtils;

import ui.fragments.BaseFragment;

import permissions.dispatcher.PermissionRequest;

public class ZoomImageFragment extends BaseFragment implements ZoomImageAdapter.ImageListener, SwipeAbleViewPager.OnSwipeListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.zoom_photo_view_pager)
    public SwipeAbleViewPager mViewPager;

    @BindView(R.id.zoom_photo_tab_layout)
    public TabLayout mTabLayout;

    /**
     * The same array the adapter indexes, so the pager's current item is a valid index into it.
     */
    private String[] imageUrls;
    private int initialPosition;
    private Unbinder unbinder;
    private ZoomImageAdapter adapter;
    /**
     * One value shared by all pages: it is overwritten by whichever page last reported a scale
     * change, and reset to 1 during setup.
     */
    private float currentScale;

    /**
     * These argument keys differ from the activity's Intent keys; onCreateView reads them back.
     */
    public static ZoomImageFragment newInstance(String[] filesDescriptor, int position) {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRAS_POSITION", position);
        bundle.putStringArray("EXTRAS_IMAGES_URL", filesDescriptor);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pairs with the activity's postponeSharedElementTransition, and does nothing when the
     * fragment is not attached.
     */
    private void startPostponedTransition() {
        if (getActivity() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().startPostponedEnterTransition();
        } else {
            getActivity().supportStartPostponedEnterTransition();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu == null || inflater == null) {
            return;
        }
        inflater.inflate(R.menu.image_zoom_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.image_zoom_fragment, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            imageUrls = getArguments().getStringArray("EXTRAS_IMAGES_URL");
            initialPosition = getArguments().getInt("EXTRAS_POSITION");
            adapter = new ZoomImageAdapter(imageUrls, initialPosition, this);
            mViewPager.setAdapter(adapter);
            mViewPager.setPageTransformer(true, new DepthPageTransformer());
            mViewPager.setOnSwipeListener(this);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setCurrentItem(initialPosition);
            // Called directly so the title is set for the first page; for example, position 2 of 5
            // images passes 3 and 5 to the count string.
            onPageSelected(initialPosition);
            // setupWithViewPager creates one tab per page, which setupTabs then fills by index.
            mTabLayout.setupWithViewPager(mViewPager);
            adapter.setupTabs(mTabLayout);
            // Started only once the pager holds the opened page, which carries the transition
            // name.
            startPostponedTransition();
            // A scale of 1 means not zoomed, the same value the adapter checks before a fling
            // dismisses the screen.
            currentScale = 1;

            // A single image needs no thumbnail tabs
            if (imageUrls.length == 1) {
                // A zero height hides the strip while the view stays in the layout.
                mTabLayout.getLayoutParams().height = 0;
            }

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mViewPager is null after this, so isAtInitialPosition and downloadCurrentImage need the
        // view to be alive.
        unbinder.unbind();
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    public boolean isAtInitialPosition() {
        // For example, with initialPosition 2 and the pager on page 2 this returns true, and the
        // activity then exits with the reverse transition.
        return initialPosition == mViewPager.getCurrentItem();
    }

    public void downloadCurrentImage() {
        // Wraps the current page's address in a FileDescriptor and hands it to the actionListener
        // inherited from BaseFragment.
        actionListener.downloadFile(new FileDescriptor(imageUrls[mViewPager.getCurrentItem()]));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (getActivity() != null) {
            // position counts from zero, hence the +1.
            getActivity().setTitle(getResources().getString(R.string.zoom_images_count, position + 1, adapter.getCount()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both failure paths show the same toast.
     */
    void onPermissionDenied() {
        showToastResource(R.string.permission_download_internal_storage_error);
    }

    void onPermissionNeverAskAgain() {
        showToastResource(R.string.permission_download_internal_storage_error);
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    void showPermissionRationale(final PermissionRequest request) {


        // The first click listener cancels the pending request and the second lets it proceed.
        DialogUtils.showAlertDialog(getActivity(), actionListener.getDialogTitle(),
                actionListener.getDialogMessage(), R.string.permission_download_internal_storage,
                R.string.dialog_message_yes, R.string.dialog_message_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.cancel();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.handleResult(this, requestCode, grantResults);

    }

    @Override
    public void onScaleChanged(float scale) {
        currentScale = scale;
    }

    @Override
    public boolean isAtMinimumScale() {
        // Values at or below 1 count as not zoomed.
        return currentScale <= 1;
    }

    @Override
    public void onDismiss() {
        if (getActivity() != null) {
            // Goes through the activity's onBackPressed, so its choice between the transition exit
            // and a plain back applies.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onOptionSelected(MenuItem item) {
        super.onOptionSelected(item);
        if (item == null) {
            return;
        }
        if (item.getItemId() == R.id.action_download) {
            // Only the download item starts the permission flow; other items reach only the base
            // handling.
            PermissionUtils.requestDownload(this);
        }


    }
}

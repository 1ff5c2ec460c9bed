/*
 * Lets the user pick, crop and upload a new profile picture. onCreateView takes the user from the
 * Parcels-wrapped arguments, or else from SessionCache's selected user. It then binds the views,
 * builds an upload component that injects the photo and attachment presenters, and shows the
 * current photo. The button goes through ProfilePhotoHelper.pickPhoto. Permission results and
 * activity results return through the matching callbacks, and each callback reattaches both
 * presenters before forwarding. The presenters are also reattached in onResume, and in onPause
 * they are stopped and the loading indicator is cleared.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage.CropImageActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import profilephoto.ProfilePhotoScreen;
import profilephoto.ProfilePhotoView;
import profilephoto.ProfilePhotoHelper;

import app.media.AppUtils;
import app.session.SessionCache;
import app.presentation.menu.ActivityListener;
import attachments.PresenterListener;
import attachments.AttachmentPresenter;
import ui.fragments.BaseFragment;
import ui.images.ImageUtils;
import upload.DaggerUploadComponent;
import upload.UploadRequest;
import org.parceler.Parcels;
import permissions.dispatcher.PermissionRequest;

@SuppressLint("NonConstantResourceId")
public final class ChangeProfilePicFragment extends BaseFragment implements ProfilePhotoScreen, PresenterListener {

	/**
	 * Shared instance of the Factory, which has a private constructor, so callers build arguments
	 * and fragments through it.
	 */
	public static final Factory FACTORY = new Factory();

	private static final String EXTRA_USER = "EXTRA_USER";

	/*************************************
	 Views
	 */

	@SuppressWarnings("WeakerAccess")
	@BindView(R.id.change_profile_pic_image)
	public ImageView mProfilePicImage;

	@SuppressWarnings("WeakerAccess")
	@BindView(R.id.change_profile_pic_btn)
	public Button mChangePicBtn;
	private Unbinder unbinder;

	/*************************************
	 Dependencies
	 */
	@SuppressWarnings("WeakerAccess")
	@Inject
	public ProfilePhotoView presenter;

	@SuppressWarnings("WeakerAccess")
	@Inject
	public AttachmentPresenter searchFilePresenter;

	/*************************************
	 Lifecycle
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.change_profile_pic_fragment, container, false);

		// If there are no arguments, null goes to Parcels.unwrap, and the fallback below supplies
		// a user.
		User user = (User) Parcels.unwrap(getArguments() != null ? getArguments().getParcelable(EXTRA_USER) : null);

		if (user == null) {
			// requireNonNull throws if the fragment has no context, so this must run while it is
			// attached.
			user = SessionCache.getInstance(Objects.requireNonNull(getContext())).getSelectedUser();
		}

		unbinder = ButterKnife.bind(this, v);
		// Injection must come before getPresenter on the next line; otherwise presenter is still
		// null.
		uploadProfilePic(user);
		showPhotoUrl(getPresenter().getPhotoUrl());

		return v;


	}

	@MainThread
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reattaches the presenters after onPause has stopped them.
		resetPresenters();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both presenters are stopped, and loading is cleared, so no spinner stays visible while
		// paused.
		getPresenter().stop();
		getSearchFilePresenter().stop();
		setLoading(false);
	}

	/*************************************
	 Result Handler
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results can arrive before onResume, so the presenters are reattached first to give the
		// forwarded result a view to report to.
		resetPresenters();
		getSearchFilePresenter().onActivityResult(getContext(), requestCode, resultCode, data);
	}

	@SuppressWarnings("squid:S1172")
	@SuppressLint("NeedOnRequestPermissionsResult")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                       @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		resetPresenters();
		// ProfilePhotoHelper decides by requestCode and grantResults which presenter step or
		// message follows.
		ProfilePhotoHelper.handlePermissionResult(this, requestCode, grantResults);
	}

	/*************************************
	 Interface
	 */

	@Override
	public void startActivityIfResolvable(Intent intent, int requestCode) {
		// When detached, the intent is dropped silently.
		if (getActivity() == null) {
			return;
		}
		// Starts only intents that some installed activity can handle, which avoids a crash when
		// no app matches.
		if (AppUtils.canHandleIntent(intent, getActivity())) {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void showErrorMessage(int id) {
		// Shows a message dialog with no action button.
		actionListener.showDialog(id /*id*/, null /*actionTitle*/,
				null /*action*/);
	}

	@Override
	public void onFileSelected(FileData fileData) {
		getPresenter().onFileSelected(fileData);
	}

	@Override
	public void showError(@NonNull Exception e) {
		actionListener.showErrorDialog(e);
	}

	@Override
	public void showPhotoSaved() {
		//noinspection ConstantConditions
		actionListener
				.showDialog(R.string.update_photo_success /*message*/, null,
						null
				);
	}

	public void showLoading(boolean isLoading) {
		setLoading(isLoading);
	}
	public void startFileSearch() {
		getSearchFilePresenter()
				.requestGalleryImage();
	}
	/**
	 * The dialog's two callbacks decide the pending permission request: one proceeds and the other
	 * cancels it.
	 */
	@SuppressLint("NoCorrespondingNeedsPermission")
	public void requestStoragePermission(PermissionRequest request) {
		actionListener
				.showDialog(R.string.send_fragment_permission_write_external_storage,
						v -> proceedRequest(request, v),
						v -> cancelRequest(request, v)
				);
	}

	@Override
	public void openImageCrop(Uri file,int maxImgSize) {
		// Cropping runs in CropImageActivity, and its result comes back through onActivityResult.
		CropImageActivity
				.start(getActivity(),file,true,maxImgSize);
	}

	public void showStoragePermissionDeniedMessage() {
		showToastResource(R.string.send_fragment_permission_write_external_storage_denied);
	}

	@Override
	public void handleException(@Nullable Exception e) {
		actionListener.showErrorDialog(e);
	}

	@Override
	public void showPhotoUrl(String url) {
		//noinspection ConstantConditions
		ImageUtils
				.loadResourceImage(url, getProfilePicImage(), R.drawable.person_placeholder,
						getContext());
	}
	/*************************************
	 UI
	 */
	@OnClick(R.id.change_profile_pic_btn)
	public void onChangeProfilePicBtnClick() {
		// If the presenter reports the photo cannot be saved, the click does nothing.
		if (getPresenter().canSavePhoto()) {
			ProfilePhotoHelper.pickPhoto(this);
		}
	}


	/*************************************
	 Action
	 */

	private void resetPresenters() {
		// Makes this fragment the view of both presenters and resets the attachment presenter's
		// loading flag, so each reattach starts from an idle state.
		getPresenter().attachView(this);
		getSearchFilePresenter().setLoading(false);
		getSearchFilePresenter().attachView(this);
	}

	/**
	 * The view parameter goes unused; it exists only to match the listener lambda's signature.
	 */
	private static void proceedRequest(PermissionRequest request, View view) {
		request.proceed();
	}

	private static void cancelRequest(PermissionRequest request, View view) {
		request.cancel();
	}

	/*************************************
	 Setup
	 */

	private void uploadProfilePic(User user) {
		// Builds the upload component from the toolbar host, an upload request for the given user
		// and an activity listener; inject fills presenter and searchFilePresenter.
		DaggerUploadComponent.builder()
		                     .withHost(getToolbarHost())
		                     .withRequest(new UploadRequest(user, Objects.requireNonNull(getContext())))
		                     .withListener(new ActivityListener(getContext()))
		                     .build()
		                     .inject(this);
	}

	/*************************************
	 Accessors
	 */
	public @NonNull
	ProfilePhotoView getPresenter() {
		return presenter;
	}
	public @NonNull ImageView getProfilePicImage() {
		return mProfilePicImage;
	}

	public @NonNull Map<Integer, View> viewCache = new LinkedHashMap<>();

	public void clearViewCache() {
		viewCache.clear();
	}
	public @NonNull
	AttachmentPresenter getSearchFilePresenter() {
		return searchFilePresenter;
	}

	public void showStoragePermissionDenied() {
		showToastResource(R.string.send_fragment_permission_write_external_storage_denied);
	}

	public static final class Factory {

		private Factory() {
		}

		/**
		 * The user is stored through Parcels.wrap; onCreateView reads it back with
		 * Parcels.unwrap.
		 */
		public Bundle createArguments(@NonNull User user) {

			Bundle arguments = new Bundle();

			arguments.putParcelable(EXTRA_USER, Parcels.wrap(user));

			return arguments;
		}

		/**
		 * Pass a bundle from createArguments so that EXTRA_USER is present; any other bundle makes
		 * onCreateView fall back to the session's selected user.
		 */
		public ChangeProfilePicFragment newInstance(@NonNull Bundle bundle) {

			ChangeProfilePicFragment change_fragment = new ChangeProfilePicFragment();

			change_fragment.setArguments(bundle);

			return change_fragment;
		}
	}

}

/*
 * Shows one pick-up permission and lets the user revoke it or, when editable, replace the photo.
 * onCreateView reads the permission and the flag from the arguments, injects the
 * PhotoPermissionView presenter through the Dagger component and fills the views. The presenter is
 * attached in onResume and stopped in onPause. A picked image comes back in onActivityResult, is
 * described as a FileData from the content resolver and handed to the presenter. The presenter
 * reports back through showPermission, showPhotoSaved, showError and showMessage.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.addImage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.parceler.Parcels;

import tracker.DaggerGpsTrackerComponent;
import tracker.GpsTrackerModule;
import app.media.AppUtils;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import profilephoto.PhotoPermissionScreen;
import profilephoto.PhotoPermissionView;
import ui.fragments.BaseFragment;
import ui.images.ImageUtils;

/**
 * Details of one pick-up permission: the person's photo, name and document, the student and the
 * kind of permission. When opened as editable (from the gate) the photo can be replaced; the
 * permission can be revoked.
 */
public class AddPermissionProfilePicFragment extends BaseFragment implements PhotoPermissionScreen {

    /**
     * Shared factory; create builds the arguments this screen reads.
     */
    public static final Factory factory = new Factory();

    private static final String EXTRA_PERMISSION = "EXTRA_PERMISSION";
    private static final String EXTRA_EDITABLE = "EXTRA_EDITABLE";
    /**
     * Request code that onActivityResult matches to the image picker started by pickPhoto.
     */
    private static final int REQUEST_PICK_IMAGE = 31;

    /**
     * Filled by the Dagger component's inject in onCreateView; onResume, onPause and both buttons
     * rely on it.
     */
    public PhotoPermissionView presenter;

    private GpsUserPermission permission;
    private boolean editable;
    private ImageView mPhoto;
    private TextView mName;
    private TextView mDocument;
    private TextView mStudent;
    private TextView mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.permission_details, container, false);
        if (getArguments() != null) {
            permission = Parcels.unwrap(getArguments().getParcelable(EXTRA_PERMISSION));
            editable = getArguments().getBoolean(EXTRA_EDITABLE);
        }
        // Without arguments, or with no permission in them, an empty permission is used, so
        // injection and showPermission never get null.
        if (permission == null) {
            permission = new GpsUserPermission();
        }
        mPhoto = view.findViewById(R.id.permission_details_photo);
        mName = view.findViewById(R.id.permission_details_user_name);
        mDocument = view.findViewById(R.id.permission_details_user_document);
        mStudent = view.findViewById(R.id.permission_details_student_name);
        mType = view.findViewById(R.id.permission_details_user_type);
        Button changePhoto = view.findViewById(R.id.permission_details_change_photo);
        Button revoke = view.findViewById(R.id.permission_details_revoke);

        // The change-photo button exists only in the editable view. Revoke is always shown but
        // asks for confirmation first, and cancelling does nothing.
        changePhoto.setVisibility(editable ? View.VISIBLE : View.GONE);
        changePhoto.setOnClickListener(v -> pickPhoto());
        revoke.setOnClickListener(v -> actionListener.showConfirmDialog(R.string.revoke_permission_confirm,
                ok -> presenter.revokePermission(), null));

        DaggerGpsTrackerComponent.builder()
                .appComponent(getToolbarHost())
                .gpsTrackerModule(new GpsTrackerModule())
                .build()
                .inject(this, permission);
        // Fills the views right away, before the presenter is attached in onResume.
        showPermission(permission);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        presenter.stop();
        super.onPause();
    }

    private void pickPhoto() {
        // The presenter decides whether a photo may be saved now; otherwise the click does
        // nothing.
        if (!presenter.canSavePhoto()) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Starts the picker only when some app handles the image request, since starting an
        // unhandled intent throws ActivityNotFoundException.
        if (getActivity() != null && AppUtils.canHandleIntent(intent, getActivity())) {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The result arrives before onResume runs, so the view is attached here before the
            // presenter gets the file.
            presenter.attachView(this);
            presenter.onFileSelected(readFile(data.getData()));
        }
    }

    private FileData readFile(Uri uri) {
        // Defaults used when the provider reports nothing: this name, size 0, and image/jpeg when
        // the resolver gives no type.
        String name = "foto.jpg";
        long size = 0;
        String mime = requireContext().getContentResolver().getType(uri);
        // try-with-resources closes the cursor; a null or empty cursor keeps the defaults.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the provider lacks, and that value keeps
                // its default. Example: a provider with a name but no SIZE column gives that name
                // and size 0.
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) name = cursor.getString(nameIndex);
                if (sizeIndex >= 0) size = cursor.getLong(sizeIndex);
            }
        }
        return new FileData(uri, name, size, mime == null ? "image/jpeg" : mime);
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
    }

    @Override
    public void showPermission(GpsUserPermission permission) {
        // Calls made before the views exist are ignored.
        if (mName == null) return;
        String imageUrl = permission.user != null ? permission.user.imageUrl : null;
        ImageUtils.loadResourceImage(imageUrl, mPhoto, R.drawable.person_placeholder, mPhoto.getContext());
        mName.setText(permission.user != null ? permission.user.name : "");
        String doc = permission.user != null ? permission.user.docNumber : null;
        // A non-blank document is masked into the ###.###.###-## pattern before formatting; a
        // blank one clears the line.
        mDocument.setText(AppUtils.isNotBlank(doc) ? getString(R.string.update_photo_cpf, AppUtils.applyMask(doc, "###.###.###-##")) : "");
        mStudent.setText(permission.student != null ? getString(R.string.student_s, permission.student.shortName) : "");
        // Only the exact type PERMANENTE gets the permanent title; any other value, null included,
        // shows the temporary one.
        mType.setText("PERMANENTE".equals(permission.type) ? R.string.permission_perm_btn_title : R.string.permission_temp_btn_title);
    }

    @Override
    public void showPhotoSaved() {
        showToastResource(R.string.permission_details_photo_saved);
    }

    @Override
    public void showError(Exception e) {
        actionListener.showError(e);
    }

    @Override
    public void showMessage(int messageId, boolean finish) {
        showToastResource(messageId);
        // With finish set, the screen closes through the activity's back handling after the
        // message shows.
        if (finish && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /** editable: the photo may be replaced (the gate's view). */
        public AddPermissionProfilePicFragment create(GpsUserPermission permission, boolean editable) {
            AddPermissionProfilePicFragment fragment = new AddPermissionProfilePicFragment();
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_PERMISSION, Parcels.wrap(permission));
            args.putBoolean(EXTRA_EDITABLE, editable);
            fragment.setArguments(args);
            return fragment;
        }

        /** Rebuilds the screen from the arguments create wrote (e.g. a host's extras). */
        public AddPermissionProfilePicFragment fromArguments(Bundle args) {
            // args must carry the keys create writes; a bundle without them opens an empty
            // permission that is not editable.
            AddPermissionProfilePicFragment fragment = new AddPermissionProfilePicFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

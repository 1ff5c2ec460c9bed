/*
 * Shows a list of GPS permissions, one row per entry, without holding any list of its own. The
 * item count and each item come from the GpsPermissionsPresenter on every call. Rows inflate
 * permission_entrance_item, and ViewHolder.bind fills each row from a GpsUserPermission. The same
 * ItemClickListener is handed to every holder, so taps go back to whoever built the adapter. Both
 * constructor arguments are checked for null up front, so a bad setup fails at construction and
 * not at first scroll.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermissionStudent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermissionUser;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholders.FileDescriptorViewHolder;

import ui.images.ImageUtils;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import permissions.GpsPermissionsPresenter;

/**
 * Because data lives in the presenter, callers must change the presenter's data first and then
 * call notifyDataSetChanged. Otherwise the count and the rows disagree.
 */
public final class PermissionsListEntranceAdapter extends RecyclerView.Adapter<PermissionsListEntranceAdapter.ViewHolder> {
    private final GpsPermissionsPresenter mPresenter;
    private final ItemClickListener mOnItemClickListener;

    public PermissionsListEntranceAdapter(
            GpsPermissionsPresenter presenter,
            ItemClickListener mOnItemClickListener
    ) {
        Intrinsics.checkNotNullParameter(presenter, "mPresenter");
        Intrinsics.checkNotNullParameter(mOnItemClickListener, "mOnItemClickListener");
        this.mPresenter = presenter;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onBindViewHolder(PermissionsListEntranceAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        GpsUserPermission item = this.getItem(position);
        holder.bind(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the RecyclerView to attach it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_entrance_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");

        ItemClickListener listener = this.mOnItemClickListener;
        return new ViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the presenter, so an empty presenter shows zero rows and no
        // holders are created.
        return this.mPresenter.getCount();
    }

    public final GpsUserPermission getItem(int position) {
        return this.mPresenter.getItem(position);
    }

    /**
     * The five view fields are filled by ButterKnife.bind in the constructor. The getters below
     * turn a missing binding into an uninitialized-property error instead of a null.
     */
    public static final class ViewHolder extends FileDescriptorViewHolder {
        @BindView(R.id.permission_entrance_item_user_image)
        public ImageView mUserImage;
        @BindView(R.id.permission_entrance_item_student_image)
        public ImageView mStudentImage;
        @BindView(R.id.permission_entrance_item_title)
        public TextView mTitle;
        @BindView(R.id.permission_entrance_item_date)
        public TextView mDate;
        @BindView(R.id.permission_entrance_item_description)
        public TextView mDescription;

        public ViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
            ButterKnife.bind(this, itemView);
            // The holder itself receives row taps. The cast compiles only because the superclass
            // makes this final class a View.OnClickListener, since ViewHolder declares none
            // itself.
            itemView.setOnClickListener(((View.OnClickListener)this));
        }

        public final void bind(
                GpsUserPermission permission
        ) {
            Intrinsics.checkNotNullParameter(permission, "permission");
            // user and student are read without null checks, so bind needs both to be present on
            // the permission.
            GpsUserPermissionUser user = permission.user;
            GpsUserPermissionStudent student = permission.student;

            String imageUser = user.imageUrl;
            // Both images load through the same helper with the same person_placeholder drawable,
            // each using its own ImageView's context.
            ImageUtils.loadResourceImage(imageUser, this.getUserImage(),
                    R.drawable.person_placeholder, this.getUserImage().getContext());

            String imageStudent = student.imageUrl;
            ImageUtils.loadResourceImage(imageStudent, this.getStudentImage(),
                    R.drawable.person_placeholder, this.getStudentImage().getContext());

            this.getTitle().setText(user.name);
            TextView description = this.getDescription();
            // The one-element array feeds the single %s. For example, shortName "Ana" gives the
            // description "Aluno: Ana".
            String studentText = String.format("Aluno: %s", Arrays.copyOf(new Object[]{student.shortName}, 1));
            Intrinsics.checkNotNullExpressionValue(studentText, "format(this, *args)");
            description.setText(studentText);
            // The date is blanked on every bind, so a recycled row never keeps text left by an
            // earlier item.
            this.getDate().setText("");
        }

        /**
         * The getters are used only from bind. Each throws if its field is still null, for example
         * after the binding has been cleared.
         */
        public final ImageView getUserImage() {
                ImageView userImage = this.mUserImage;
                if (userImage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mUserImage");
                }

                return userImage;
            }

        public final ImageView getStudentImage() {
                ImageView studentImage = this.mStudentImage;
                if (studentImage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mStudentImage");
                }

                return studentImage;
            }

        public final TextView getTitle() {
                TextView title = this.mTitle;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitle");
                }

                return title;
            }

        public final TextView getDate() {
                TextView date = this.mDate;
                if (date == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDate");
                }

                return date;
            }

        public final TextView getDescription() {
                TextView description = this.mDescription;
                if (description == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDescription");
                }

                return description;
            }
    }
}

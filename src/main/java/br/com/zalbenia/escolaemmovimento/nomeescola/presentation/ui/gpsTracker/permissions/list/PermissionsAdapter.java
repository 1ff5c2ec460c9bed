/*
 * Shows the GPS tracker's user permissions as a list of rows, each with a person's picture, name,
 * the student it covers and whether it is permanent or temporary. The adapter keeps no data of its
 * own: the count and each item come from the injected presenter, so the list changes only when the
 * presenter's data changes and the adapter is notified. Each row's holder binds its views through
 * ButterKnife and registers itself as the row's click listener, and the item click listener is
 * passed on to its base class.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermissionUser;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholders.FileDescriptorViewHolder;

import permissions.PermissionsPresenter;

import ui.images.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

public final class PermissionsAdapter extends RecyclerView.Adapter<PermissionsAdapter.ViewHolder> {

    /**
     * Source of both the item count and each item by position.
     */
    private final PermissionsPresenter presenter;

    private final ItemClickListener itemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_item, parent, false);
        return new ViewHolder(v, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        // Read fresh on every call, so a changed count in the presenter takes effect at the next
        // layout or notify.
        return presenter.getCount();
    }

    public GpsUserPermission getItem(int position) {
        return presenter.getItem(position);
    }

    public PermissionsAdapter(PermissionsPresenter mPresenter, ItemClickListener mOnItemClickListener) {
        super();
        this.presenter = mPresenter;
        this.itemClickListener = mOnItemClickListener;
    }

    public static final class ViewHolder extends FileDescriptorViewHolder {

        @BindView(R.id.entrance_permission_option_image)
        public ImageView mIcon;

        @BindView(R.id.entrance_permission_option_title)
        public TextView mTitle;

        @BindView(R.id.entrance_permission_option_description)
        public TextView mDescription;

        @BindView(R.id.entrance_permission_option_type)
        public TextView mType;

        /**
         * Returns the bound view or throws an uninitialized-property exception naming the field;
         * the trailing return is never reached because that call always throws. The three getters
         * below work the same way.
         */
        public final ImageView getIcon() {
            ImageView imageView = mIcon;
            if (imageView != null)
                return imageView;
            Intrinsics.throwUninitializedPropertyAccessException("mIcon");
            return null;
        }

        public final TextView getTitle() {
            TextView textView = mTitle;
            if (textView != null)
                return textView;
            Intrinsics.throwUninitializedPropertyAccessException("mTitle");
            return null;
        }

        public final TextView getDescription() {
            TextView textView = mDescription;
            if (textView != null)
                return textView;
            Intrinsics.throwUninitializedPropertyAccessException("mDescription");
            return null;
        }

        public final TextView getType() {
            TextView textView = mType;
            if (textView != null)
                return textView;
            Intrinsics.throwUninitializedPropertyAccessException("mType");
            return null;
        }

        /**
         * permission.user and permission.student are read without null checks, so both must be
         * set; only the permission itself is checked.
         */
        public final void bind(GpsUserPermission permission) {
            Intrinsics.checkNotNullParameter(permission, "permission");

            final GpsUserPermissionUser user = permission.user;
            Context context = getIcon().getContext();
            // The URL, the icon and the placeholder resource go together to ImageUtils; the
            // context comes from the icon, so the holder needs no outside context.
            String imageUrl = user.imageUrl;

            ImageUtils.loadResourceImage(imageUrl, getIcon(), R.drawable.person_placeholder, context);

            this.getTitle().setText(user.name);

            String text = context.getString(R.string.student_s);
            Intrinsics.checkNotNullExpressionValue(text, "context.getString(R.string.student_s)");
            this.getDescription().setText(String.format(text, permission.student.shortName));

            // Only the exact string PERMANENTE picks the permanent label. Any other value shows
            // the temporary label, for example "permanente" in lower case, and so does null, since
            // areEqual tolerates it.
            this.getType().setText(
                    context.getString(
                            Intrinsics.areEqual(permission.type, "PERMANENTE") ?
                                    R.string.permission_perm_btn_title : R.string.permission_temp_btn_title));
        }

        public ViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");

            ButterKnife.bind(this, itemView);
            // Registers the holder, not the adapter, as the row's click handler; the base class
            // was given the item click listener in the super call.
            itemView.setOnClickListener(this);
        }

    }
}

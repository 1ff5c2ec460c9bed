/*
 * Connects the five view fields of an authorized users row holder to the views in its item layout,
 * and clears them again later. The constructor looks up each id in the given view and requires
 * that view to exist with the stated type. unbind then sets those fields to null, so the holder no
 * longer refers to its views.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.authorizedUsers;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.AvatarView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class AuthorizedUsersAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields were filled. It becomes null after unbind, which marks this binding
     * as used up.
     */
    private AuthorizedUsersAdapter.ViewHolder target;

    public AuthorizedUsersAdapter$ViewHolder_ViewBinding(AuthorizedUsersAdapter.ViewHolder target, View view) {
        this.target = target;
        target.mClientAvatar = Utils.findRequiredViewAsType(view, R.id.authorized_user_client_avatar, "field 'mClientAvatar'", AvatarView.class);
        target.mClientName = Utils.findRequiredViewAsType(view, R.id.authorized_user_client_name, "field 'mClientName'", TextView.class);
        target.mUserAvatar = Utils.findRequiredViewAsType(view, R.id.authorized_user_avatar, "field 'mUserAvatar'", AvatarView.class);
        target.mUserName = Utils.findRequiredViewAsType(view, R.id.authorized_user_name, "field 'mUserName'", TextView.class);
        target.mUserDocument = Utils.findRequiredViewAsType(view, R.id.authorized_document, "field 'mUserDocument'", TextView.class);
    }

    @Override
    public void unbind() {
        AuthorizedUsersAdapter.ViewHolder target = this.target;
        if (target == null) {
            // A second unbind throws instead of doing nothing, so each binding can be unbound only
            // once.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared along with the fields, so this instance drops the
            // holder as well.
            this.target = null;
            target.mClientAvatar = null;
            target.mClientName = null;
            target.mUserAvatar = null;
            target.mUserName = null;
            target.mUserDocument = null;
        }
    }
}

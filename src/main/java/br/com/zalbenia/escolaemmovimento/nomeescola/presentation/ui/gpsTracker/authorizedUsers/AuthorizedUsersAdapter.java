/*
 * Shows each authorized user of one client as a row with an avatar, a name and, when present, a
 * masked document number. The client itself appears only in the first row. onBindViewHolder passes
 * the client to bind for position 0 and null for every other position, and bind shows or hides the
 * client views to match. All rows use one layout, and ButterKnife fills the ViewHolder's fields
 * when the holder is created.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.authorizedUsers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.AvatarView;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholders.FileDescriptorViewHolder;

import java.util.List;

import app.media.AppUtils;

/**
 * Cria e preenche os itens da lista de usuários autorizados mostrados na tela da AuthorizedUsersFragment.
 */
public final class AuthorizedUsersAdapter
        extends RecyclerView.Adapter<AuthorizedUsersAdapter.ViewHolder> {
    /**
     * The same list object the caller passed in; the row count follows its size.
     */
    private final List<Client> users;
    private final EntranceClient client;
    /**
     * Fixed at 1 and reported for every row after the first.
     */
    private final int itemType;
    /**
     * Reported for position 0. Nothing in this class assigns it, so it keeps the int default of 0,
     * and the first row gets a view type of its own.
     */
    private int headerType;

    public AuthorizedUsersAdapter(EntranceClient mClient, List<? extends Client> mAuthorizedUsers) {
        super();
        this.client = mClient;
        // The unchecked cast keeps the caller's list itself. The adapter only reads from it.
        this.users = (List<Client>) mAuthorizedUsers;
        this.itemType = 1;
    }

    @Override
    public void onBindViewHolder(AuthorizedUsersAdapter.ViewHolder holder, int position) {
        // Só o primeiro item mostra o cliente
        if (position == 0) {
            holder.bind(this.getUser(position), this.client);
        } else {
            // Passing null makes bind hide the client views, so a holder reused from the first row
            // does not keep showing the client.
            holder.bind(this.getUser(position), null);
        }

    }

    @Override
    public AuthorizedUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use this one layout; the type only keeps the first row's holder in a
        // separate pool.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.authorized_user_item, parent, false);
        return new AuthorizedUsersAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? this.headerType : this.itemType;
    }

    public final Client getUser(int position) {
        return users.get(position);
    }

    public static final class ViewHolder extends FileDescriptorViewHolder {

        @BindView(R.id.authorized_user_client_avatar)
        public AvatarView mClientAvatar;

        @BindView(R.id.authorized_user_client_name)
        public TextView mClientName;

        @BindView(R.id.authorized_user_avatar)
        public AvatarView mUserAvatar;

        @BindView(R.id.authorized_user_name)
        public TextView mUserName;

        @BindView(R.id.authorized_document)
        public TextView mUserDocument;

        public ViewHolder(View itemView) {
            super(itemView, null);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public final void bind(Client user, EntranceClient client) {
            // The context comes from a bound view, which is why bind works only after the
            // constructor has run ButterKnife.bind.
            Context context = this.getClientName().getContext();
            this.getUserAvatar().setNames(user.imageUrl, user.name);
            this.getUserName().setText(user.name);
            // When the document is blank, INVISIBLE hides the text but keeps its space in the
            // layout.
            if (AppUtils.isNotBlank(user.docNumber)) {
                // The document number goes through the mask ###.###.###-## (groups of 3, 3, 3 and
                // 2 characters, split by dots and a dash). The result fills the update_photo_cpf
                // string.
                this.getUserDocument().setText(context.getResources().getString(R.string.update_photo_cpf, AppUtils.applyMask(user.docNumber, "###.###.###-##")));
                this.getUserDocument().setVisibility(View.VISIBLE);
            } else {
                this.getUserDocument().setVisibility(View.INVISIBLE);
            }
            // Both branches set visibility because holders are reused. GONE takes the client views
            // out of the layout, unlike the INVISIBLE used for the document.
            if (client != null) {
                this.getClientAvatar().setVisibility(View.VISIBLE);
                this.getClientName().setVisibility(View.VISIBLE);
                this.getClientAvatar().setNames(client.imageUrl, client.name);
                this.getClientName().setText(client.name);
            } else {
                this.getClientAvatar().setVisibility(View.GONE);
                this.getClientName().setVisibility(View.GONE);
            }

        }

        public final AvatarView getClientAvatar() {
            return this.mClientAvatar;
        }

        public final TextView getClientName() {
            return this.mClientName;
        }

        public final AvatarView getUserAvatar() {
            return this.mUserAvatar;
        }

        public final TextView getUserName() {
            return this.mUserName;
        }

        public final TextView getUserDocument() {
            return this.mUserDocument;
        }
    }
}

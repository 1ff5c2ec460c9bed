/*
 * Shows a profile list made of a header row with the user's name and a fixed round icon, then one
 * row per client. SectionedRecyclerAdapter, configured through the constructor's super call,
 * places the header and hands out positions. This class supplies the content count, builds a
 * holder for each view type and binds it. updateClients replaces the client list and refreshes the
 * whole list, removing the first client from the list it is given.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.profile;

import adapters.SectionedRecyclerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ui.images.ImageUtils;

public class UserProfileAdapter extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Read only when binding the header; it may be null, and then the name text is left as the
     * layout set it.
     */
    private User user;

    private List<Client> clients;

    /**
     * The index is used directly as a list index, so it must be between 0 and clients.size() - 1;
     * with a null list this call would throw.
     */
    private Client getClient(int sectionedPosition) {
        return clients.get(sectionedPosition);
    }

    public UserProfileAdapter(User user, List<Client> clients) {
        super(false, true);
        this.user = user;
        this.clients = clients;
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero, so no client rows are bound.
        return clients != null ? clients.size() : 0 ;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_user_name)
        public TextView mUserName;

        @BindView(R.id.header_user_icon)
        public ImageView mUserIcon;

        @BindView(R.id.options_header_card_view)
        public View mOptionCardView;

        @BindView(R.id.app_data_item_container)
        public View mAppDataContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both extra header areas are hidden on every header this adapter creates, so the
            // header shows only the user name and icon.
            mOptionCardView.setVisibility(View.GONE);
            mAppDataContainer.setVisibility(View.GONE);
        }

    }

    public class ClientsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_profile_child_item_title)
        public TextView mClientName;

        @BindView(R.id.user_profile_child_item_description)
        public TextView mClientTeam;

        @BindView(R.id.user_profile_child_item_icon)
        public ImageView mClientIcon;

        @BindView(R.id.user_profile_child_item_icon_text)
        public TextView mClientIconName;

        public ClientsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Left empty, so a recycled holder keeps its old text and image until it is bound again.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder mHolder = (HeaderViewHolder) holder;
        Context context = mHolder.mUserIcon.getContext();

        // If the user or the name is missing, setText is skipped and the text view keeps its
        // current content.
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            mHolder.mUserName.setText(user.getName());
        }

        // The icon is always the same drawable cropped to a circle, whatever the user.
        mHolder.mUserIcon.setImageBitmap(ImageUtils.loadCircularBitmapResource(context.getResources(), R.drawable.icone_generico));
        mHolder.mUserIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionedPosition, Bundle prevBundle) {


        ClientsViewHolder mHolder = (ClientsViewHolder) holder;
        // sectionedPosition goes straight to getClient, so it is expected to already be an index
        // into clients.
        Client client = getClient(sectionedPosition);
        mHolder.mClientName.setText(client.getTitle_SelItem());
        mHolder.mClientTeam.setText(client.getDescription_SelItem());

        String imageUrl = client.getImageUrl();

        // The title is passed a second time as the header text for setAvatar, along with the image
        // URL and both the icon view and its text view.
        String header = client.getTitle_SelItem();

        ImageUtils.setAvatar(imageUrl, header, mHolder.mClientIcon, mHolder.mClientIconName,
                mHolder.mClientIcon.getContext());

    }



    public void updateClients(List<Client> clients) {

        // The first element is removed from the caller's own list before it is stored, and a null
        // or empty list is stored unchanged. Example: a list of three clients leaves two rows.
        if (clients != null && clients.size() > 0) clients.remove(0);
        this.clients = clients;

        // A full refresh, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // view type 1 is the header
        if (viewType != 1) {
            // Every view type other than 1 gets a client row, so unknown types fall through to
            // ClientsViewHolder.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_profile_child_item, parent, false);
            return new ClientsViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.options_fragment_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

}

/*
 * Binds each ContextProfile to one row that shows its app name, or its URL when the name is null.
 * Rows report a click only as a position to the ItemClickListener. The listener is expected to
 * turn that position back into a profile with getProfile.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.ItemClickListener;

/**
 * The school contexts as a plain list of names, for choosing one inside a dialog.
 */
public class ContextSelectorDialogAdapter extends RecyclerView.Adapter<ContextSelectorDialogAdapter.ViewHolder> {

    private final List<ContextProfile> profiles;
    private final ItemClickListener listener;

    public ContextSelectorDialogAdapter(List<ContextProfile> profiles, ItemClickListener listener) {
        this.profiles = profiles;
        this.listener = listener;
    }

    /**
     * Throws for a position outside the list; a position passed from onClick is -1 when the row
     * has already left the adapter.
     */
    public ContextProfile getProfile(int position) {
        return profiles.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_selector_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContextProfile profile = getProfile(position);
        holder.mTitle.setText(profile.getAppName() != null ? profile.getAppName() : profile.getUrl());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing, so binding never reaches getProfile with
        // it.
        return profiles != null ? profiles.size() : 0;
    }

    /**
     * Not static, so the click handler can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.profile_selector_item_title)
        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With a null listener the rows show but react to nothing.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}

/*
 * Feeds a RecyclerView with receiver types held by the presenter. The item count and each row's
 * ReceiverType come from the presenter by position, and each row shows the type's name with a next
 * arrow. Row clicks go from the ViewHolder to the shared ItemClickListener with the row's adapter
 * position. The list and the click handler therefore agree on indices only while the presenter's
 * order stays the same.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiverType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.receiver.ReceiverType;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import receivertype.ReceiverTypePresenter;

import listeners.ItemClickListener;

public final class ChooseReceiverTypeAdapter extends RecyclerView.Adapter<ChooseReceiverTypeAdapter.ViewHolder> {

    private final ItemClickListener listener;
    private final ReceiverTypePresenter presenter;

    public ChooseReceiverTypeAdapter(final ItemClickListener listener, final ReceiverTypePresenter presenter) {
        super();
        this.listener = listener;
        this.presenter = presenter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_receiver_type_item, parent, false);
        // Each row gets the same listener the adapter was built with.
        return new ViewHolder(v, this.listener);
    }

    @Override
    public int getItemCount() {
        return this.presenter.getItemCount();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bindReceiverType(this.presenter.getItem(position));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.type_receiver_description_text_view) public TextView mActionName;
        @BindView(R.id.type_receiver_next_image) public ImageView mIconNextAction;

        private final ItemClickListener listener;

        public ViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // Binding must come before any bindReceiverType call, which reads mActionName and
            // mIconNextAction.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public TextView getActionName() {
            return mActionName;
        }

        public ImageView getIconNextAction() {
            return mIconNextAction;
        }

        public void bindReceiverType(final ReceiverType nextAction) {
            final Context context = getActionName().getContext();
            // A non-null translated name wins; otherwise the name is read from the type's string
            // resource through the row's context.
            getActionName().setText((nextAction.getNameTranslation() != null) ?
                    nextAction.getNameTranslation() : context.getString(nextAction.getNameRes()));
            getIconNextAction().setImageResource(R.drawable.ic_navigate_next_white_24dp);
        }

        @Override
        public void onClick(View view) {
            if (view != null && this.listener != null) {
                // The position is passed unchanged, including RecyclerView.NO_POSITION (-1) when
                // the row is no longer in the adapter; with a null listener the click is dropped.
                this.listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}

/*
 * Keeps the receivers in items and their checks in checked, stored as item indexes rather than
 * adapter positions. In a checkable list, position 0 is the check-all row and receiver i sits at
 * position i + 1; otherwise positions and indexes match. Row taps reach the listener with the
 * adapter position. Callers convert that position with getReceiver or toggle, which both subtract
 * getHeaderCount.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import listeners.ItemClickListener;

/**
 * Rows of receivers, each either checkable (with a "check all" row on top) or, when the list is
 * only for picking one entry to open, shown with a forward arrow.
 */
public class ChooseReceiverAdapter extends RecyclerView.Adapter<ChooseReceiverAdapter.ViewHolder> {

    private final ItemClickListener listener;
    private final boolean checkable;
    private final List<Receiver> items = new ArrayList<>();
    /**
     * Holds indexes into items, not positions; for example, checking the third receiver of a
     * checkable list stores 2, while its row is at position 3.
     */
    private final Set<Integer> checked = new HashSet<>();

    public ChooseReceiverAdapter(ItemClickListener listener, boolean checkable) {
        this.listener = listener;
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setItems(List<Receiver> receivers) {
        items.clear();
        items.addAll(receivers);
        // Checks stay attached to indexes, not to receivers. Indexes past the new list's end are
        // dropped, and the rest now mark whichever receivers sit at those indexes.
        checked.retainAll(indexes());
        notifyDataSetChanged();
    }

    /** Rows before the first receiver: the "check all" row of a checkable list. */
    public int getHeaderCount() {
        return checkable ? 1 : 0;
    }

    /** The receiver shown at an adapter position, or null for the "check all" row. */
    public Receiver getReceiver(int position) {
        int index = position - getHeaderCount();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void toggle(int position) {
        int index = position - getHeaderCount();
        // Out-of-range positions change nothing, such as the check-all row or a tap's -1 position
        // for a detached row.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // remove returns false when the index was unchecked, so one call both clears and sets a
        // check.
        if (!checked.remove(index)) {
            checked.add(index);
        }
        notifyItemChanged(position);
        // Position 0 is redrawn as well, so the check-all row follows the count.
        notifyItemChanged(0);
    }

    public boolean isAllChecked() {
        // An empty list never counts as all checked.
        return !items.isEmpty() && checked.size() == items.size();
    }

    public void setAllChecked(boolean allChecked) {
        // Replaces every check; this method only changes the set and notifies no rows.
        checked.clear();
        if (allChecked) {
            checked.addAll(indexes());
        }
    }

    public void clearAllChecks() {
        checked.clear();
    }

    public List<Receiver> getCheckedReceivers() {
        // The result follows list order, not the order in which items were checked.
        List<Receiver> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checked.contains(i)) {
                result.add(items.get(i));
            }
        }
        return result;
    }

    private Set<Integer> indexes() {
        Set<Integer> all = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            all.add(i);
        }
        return all;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, rather than a lone check-all row.
        return items.isEmpty() ? 0 : items.size() + getHeaderCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_receiver_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Receiver receiver = getReceiver(position);
        if (receiver == null) {
            holder.name.setText(R.string.choose_receiver_check_all);
            holder.check.setChecked(isAllChecked());
        } else {
            holder.name.setText(receiver.getName());
            // Row state comes only from the set, because rows are reused for other positions.
            holder.check.setChecked(checked.contains(position - getHeaderCount()));
        }
        // Checkable rows show the box and hide the arrow, and other rows do the reverse.
        holder.check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        holder.next.setVisibility(checkable ? View.GONE : View.VISIBLE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final CheckBox check;
        final ImageView next;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.choose_receiver_item_name);
            check = view.findViewById(R.id.choose_receiver_item_check);
            next = view.findViewById(R.id.choose_receiver_item_next);
            // The box takes no taps of its own, so every tap reaches the row listener and checks
            // change only through the adapter.
            check.setClickable(false);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}

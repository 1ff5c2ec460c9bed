/*
 * Maps a Realm collection onto RecyclerView rows in three groups. First come the section rows,
 * plus an optional fixed header. Then comes one row per stored object, then the footer rows, plus
 * an optional fixed footer. getItemCount, getItemViewType and onBindViewHolder all split positions
 * with the same headerRows and footerRows counts, so counting and binding stay in step as sections
 * or footers are added. A change listener on RealmResults data is registered only while the
 * adapter is attached and autoUpdate is set. Each change it reports runs dataChanged, which
 * redraws every row and informs a DataChangedListener. updateData and the attach/detach callbacks
 * move that listener between collections, so only the current one is followed.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * RecyclerView adapter over a Realm collection of T (one row per object). With autoUpdate the
 * rows follow the stored data: every commit that touches the collection redraws the list and
 * tells the DataChangedListener. H and S are the header and section types of subclasses that add
 * such rows; binding goes to onBindItemViewHolder, and subclasses with headers or sections
 * dispatch to onBindHeaderViewHolder / onBindSectionViewHolder from their view types.
 */
public abstract class CollectionAdapterBase<H, S, T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** View types of the rows laid out by this base: sections first, then items, then footers. */
    public static final int VIEW_TYPE_HEADER = -20;
    public static final int VIEW_TYPE_ITEM = -10;
    public static final int VIEW_TYPE_FOOTER = -30;

    /**
     * Common type of the listeners an adapter takes (setListener); each kind extends it, so
     * setListener(null) stays unambiguous.
     */
    public interface Listener {
    }

    /**
     * Told after the adapter's data changed and the list was redrawn.
     */
    public interface DataChangedListener extends Listener {
        void onDataChanged();
    }

    /**
     * Row clicks of sectioned lists: type is the clicked control's code, position the adapter
     * position.
     */
    /** Also told when the number of selected rows changes. */
    public interface SelectionListener extends DataChangedListener {
        void onSelectionChanged(int selectionSize);
    }

    public interface AdapterListener extends Listener {
        void onItemClick(android.view.View view, int type, int position);

        void onHeaderClick(android.view.View view, int type);
    }

    /** Section (header) rows shown before the items. */
    private final List<H> sections = new ArrayList<>();
    /** Footer rows shown after the items. */
    private final List<S> footers = new ArrayList<>();

    /**
     * May be null; every reader checks for it and treats null as an empty collection.
     */
    private OrderedRealmCollection<T> data;
    /**
     * When false, follow never registers the change listener, so the rows change only through
     * updateData.
     */
    private final boolean autoUpdate;
    /**
     * Kept for callers that ask for redraws on in-place changes too; the list redraws on every
     * change its results report, so both modes behave the same.
     */
    private final boolean updateOnModification;
    /**
     * Only a DataChangedListener, or a SelectionListener since it extends one, is ever told
     * anything by this class; other Listener kinds are just held.
     */
    private Listener listener;
    /**
     * True between onAttachedToRecyclerView and onDetachedFromRecyclerView; updateData reads it so
     * a collection is followed only while a RecyclerView shows the adapter.
     */
    private boolean attached;
    /** A fixed first row describing the whole list (set with setHeaderItem), shown once set. */
    private boolean fixedHeader;
    private Object headerItem;
    /** A fixed last row (set with setFooterKey), shown once set. */
    private String footerKey;

    /**
     * One instance is shared by follow and stopFollowing, so removeChangeListener finds the same
     * object that was added.
     */
    private final RealmChangeListener<RealmResults<T>> changeListener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> results) {
            dataChanged();
        }
    };

    /**
     * Leaves updateOnModification at true.
     */
    public CollectionAdapterBase(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this(data, autoUpdate, true);
    }

    public CollectionAdapterBase(OrderedRealmCollection<T> data, boolean autoUpdate, boolean updateOnModification) {
        this.data = data;
        this.autoUpdate = autoUpdate;
        this.updateOnModification = updateOnModification;
    }

    /**
     * Replaces any earlier listener; passing null stops all notifications from dataChanged.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows another collection (or none); the old one is no longer followed.
     */
    public void updateData(OrderedRealmCollection<T> newData) {
        // The listener is taken off the old collection first, so that collection's later commits
        // no longer redraw this adapter.
        if (attached) {
            stopFollowing(data);
        }
        this.data = newData;
        // Registers on the new collection only while attached; otherwise onAttachedToRecyclerView
        // will do it.
        if (attached) {
            follow(data);
        }
        // Redraws and informs the listener even when not attached, so row counts reflect the new
        // data at once.
        dataChanged();
    }

    private void dataChanged() {
        // Invalidates every row rather than reporting per-row changes.
        notifyDataSetChanged();
        if (listener instanceof DataChangedListener) {
            ((DataChangedListener) listener).onDataChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private void follow(OrderedRealmCollection<T> collection) {
        // Only RealmResults get the listener; other OrderedRealmCollection kinds are shown but not
        // followed.
        if (autoUpdate && collection instanceof RealmResults) {
            ((RealmResults<T>) collection).addChangeListener(changeListener);
        }
    }

    @SuppressWarnings("unchecked")
    private void stopFollowing(OrderedRealmCollection<T> collection) {
        // Runs whatever autoUpdate is, so detaching always tries to remove the listener.
        if (collection instanceof RealmResults) {
            ((RealmResults<T>) collection).removeChangeListener(changeListener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // attached is set before follow, so a later updateData also moves the listener to the new
        // data.
        attached = true;
        follow(data);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attached = false;
        stopFollowing(data);
    }

    /**
     * The object at the position, or null past the end of the collection.
     */
    public T getItem(int position) {
        // Takes an index into the collection, not an adapter position; with two section rows,
        // adapter position 2 is collection index 0.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * Number of objects in the collection.
     */
    public int getEntryCount() {
        // Null data counts as empty, so getItemCount still covers the header and footer rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Shows a fixed first row for the given item (it may still be null); it is bound through
     * onBindHeaderViewHolder with position 0.
     */
    public void setHeaderItem(Object item) {
        this.headerItem = item;
        // The fixed header row exists because fixedHeader is true, not because of headerItem, so a
        // null item still adds one row.
        this.fixedHeader = true;
    }

    /** Shows a fixed last row, bound through onBindFooterViewHolder. */
    public void setFooterKey(String key) {
        // Passing null removes the fixed footer row again, since footerRows counts only a non-null
        // key.
        this.footerKey = key;
    }

    private int headerRows() {
        // For example, two sections and a fixed header give 3 rows before the first object.
        return sections.size() + (fixedHeader ? 1 : 0);
    }

    private int footerRows() {
        return footers.size() + (footerKey != null ? 1 : 0);
    }

    /**
     * All rows: sections (and the fixed header), then the objects of the collection, then footers
     * (and the fixed footer).
     */
    @Override
    public int getItemCount() {
        // For example, 2 section rows, 5 objects and a fixed footer give 2 + 5 + 1 = 8 rows.
        return headerRows() + getEntryCount() + footerRows();
    }

    /**
     * VIEW_TYPE_HEADER for section rows, VIEW_TYPE_ITEM for objects, VIEW_TYPE_FOOTER for footers.
     */
    @Override
    public int getItemViewType(int position) {
        // The fixed header is counted with the sections, so it also reports VIEW_TYPE_HEADER.
        if (position < headerRows()) {
            return VIEW_TYPE_HEADER;
        }
        // With 3 header rows and 5 objects, positions 3 to 7 are items and 8 onward are footers.
        if (position < headerRows() + getEntryCount()) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_FOOTER;
    }

    /**
     * Object rows are bound with the object's index in the collection, section and footer rows
     * with their own index.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        int sectionCount = headerRows();
        // Section rows and the fixed header both go to onBindHeaderViewHolder with the adapter
        // position unchanged; onBindSectionViewHolder is never called from here.
        if (position < sectionCount) {
            onBindHeaderViewHolder(holder, position);
        } else if (position < sectionCount + getEntryCount()
                || position >= sectionCount + getEntryCount() + footerRows()) {
            // Rows a subclass adds past this class's own rows (its getItemCount) are its items too.
            onBindItemViewHolder(holder, position - sectionCount);
        } else {
            // The footer index counts from the first footer row; with 3 header rows and 5 objects,
            // position 8 is bound as footer 0.
            onBindFooterViewHolder(holder, position - sectionCount - getEntryCount());
        }
    }

    /**
     * Does not redraw; callers notify the adapter themselves.
     */
    public void addSection(H section) {
        sections.add(section);
    }

    /**
     * Removes the section at index; an index with no section is ignored.
     */
    public void removeSection(int index) {
        if (index >= 0 && index < sections.size()) {
            sections.remove(index);
        }
    }

    public int getSectionCount() {
        return sections.size();
    }

    /**
     * True while a section row is shown before the objects.
     */
    public boolean hasHeader() {
        // Counts sections only, so a fixed header set by setHeaderItem alone leaves this false.
        return !sections.isEmpty();
    }

    /**
     * Adds a footer row after the objects.
     */
    public void addItem(S footer) {
        // Appends to the list counted by footerRows; no redraw is requested.
        footers.add(footer);
    }

    /**
     * Footer rows of subclasses that add them.
     */
    public void onBindFooterViewHolder(VH holder, int position) {
    }

    /**
     * Binds the row at the position; subclasses override it (or onBindViewHolder itself).
     */
    public void onBindItemViewHolder(VH holder, int position) {
    }

    /**
     * Header rows of subclasses that add them.
     */
    public void onBindHeaderViewHolder(VH holder, int position) {
    }

    /**
     * Section rows of subclasses that add them.
     */
    public void onBindSectionViewHolder(VH holder, int position) {
    }
}

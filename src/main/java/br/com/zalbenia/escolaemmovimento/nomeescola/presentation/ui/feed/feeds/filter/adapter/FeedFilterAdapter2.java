/*
 * Builds the rows of the feed filter screen from a list of integer codes, where each entry in
 * types is both one row and that row's view type. onCreateViewHolder turns a code into an inflated
 * layout and a matching holder, and hands the filter callback to the date, keyword and content
 * type rows. onBindViewHolder casts the holder back by the same code and binds it with the
 * listener. The tag row with code 22 also shows a badge taken from tagId, which setTagId can
 * replace before later binds. The two switches must stay in step, since each bind case casts to
 * the holder class that its code created.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.FilterFeedActivity;

import java.util.List;

import app.media.AppUtils;

/**
 * Cria e gerencia a lista de itens do filtro do feed.
 */

public class FeedFilterAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ordered row codes: the list size is the row count, and position i renders as code
     * types.get(i). Duplicate codes give several rows of the same kind.
     */
    private List<Integer> types;
    private Context context;
    /**
     * Value handed to the code 22 tag holder's setBadgeCount, both when that holder is created and
     * on each bind.
     */
    private long tagId;
    /**
     * Passed to every bind call except the header's. The interface declares no methods, so
     * receivers get it only as a type.
     */
    private FeedFilterListener listener;
    /**
     * Given to the date, keyword and content type holders (codes 42, 62 and 71 to 81) when they
     * are created, not when they are bound.
     */
    private FilterFeedActivity.FilterListener callback;
    private ViewHolderTags.TagsListener tagListener;

    /**
     * Keeps the given list object rather than a copy, so changes to types must be reported to the
     * adapter through its notify methods.
     */
    public FeedFilterAdapter2(Context context, List<Integer> types, FeedFilterListener listener, long tagId,
                              FilterFeedActivity.FilterListener callback, ViewHolderTags.TagsListener tagListener) {
        this.context = context;
        this.types = types;
        this.tagId = tagId;
        this.listener = listener;
        this.callback = callback;
        this.tagListener = tagListener;
    }

    @Override
    public int getItemCount() {
        // An empty code list shows no rows.
        return types.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The code itself is the view type, so RecyclerView pools holders by code, and a holder
        // created for code 72 is only bound again at a position holding 72.
        return types.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppUtils.getPrimaryColor(context);
        AppUtils.getSecondaryColor(context);
        // Each case casts to the class that onCreateViewHolder built for that code. A mismatch
        // between the two switches would fail here with a ClassCastException.
        switch (getItemViewType(position)) {
            // Codes 1, 3 and 5 share one header holder class. bindTitle receives the code, which
            // is the only thing that tells these rows apart at this point.
            case 1:
            case 3:
            case 5:
                ((ViewHolderHeader) holder).bindTitle(types.get(position), (ViewHolderHeader) holder);
                break;
            case 42:
                ((ViewHolderDate) holder).bindDate(types.get(position), (ViewHolderDate) holder, listener);
                break;
            case 62:
                ((ViewHolderKey) holder).bindKey(types.get(position), (ViewHolderKey) holder, listener);
                break;
            // Only code 22 refreshes the badge on bind, so a tagId set through setTagId appears
            // once this row is bound again.
            case 22:
                ((ViewHolderTags) holder).setBadgeCount(this.tagId);
                ((ViewHolderTags) holder).bindTags(types.get(position), (ViewHolderTags) holder, listener);
                break;
            // Codes 23 and 24 use the same tag holder and layout as 22 but never get a badge
            // count.
            case 23:
                ((ViewHolderTags) holder).bindTags(types.get(position), (ViewHolderTags) holder, listener);
                break;
            case 24:
                ((ViewHolderTags) holder).bindTags(types.get(position), (ViewHolderTags) holder, listener);
                break;
            // Codes 71 to 81 each have their own holder class. All of them are bound the same way,
            // with the code, the holder and the listener.
            case 71:
                ((ViewHolderTypeComunicate) holder).bindComunicate(types.get(position), (ViewHolderTypeComunicate) holder, listener);
                break;
            case 72:
                ((ViewHolderTypeFoto) holder).bind(types.get(position), (ViewHolderTypeFoto) holder, listener);
                break;
            case 73:
                ((ViewHolderTypeNews) holder).bind(types.get(position), (ViewHolderTypeNews) holder, listener);
                break;
            case 74:
                ((ViewHolderTypeOcor) holder).bind(types.get(position), (ViewHolderTypeOcor) holder, listener);
                break;
            case 75:
                ((ViewHolderTypePor) holder).bind(types.get(position), (ViewHolderTypePor) holder, listener);
                break;
            case 76:
                ((ViewHolderTypeVid) holder).bind(types.get(position), (ViewHolderTypeVid) holder, listener);
                break;
            case 77:
                ((ViewHolderTypeEnq) holder).bind(types.get(position), (ViewHolderTypeEnq) holder, listener);
                break;
            case 78:
                ((ViewHolderTypeEntSai) holder).bind(types.get(position), (ViewHolderTypeEntSai) holder, listener);
                break;
            case 79:
                ((ViewHolderTypeRelDia) holder).bind(types.get(position), (ViewHolderTypeRelDia) holder, listener);
                break;
            case 80:
                ((ViewHolderTypeLiCasa) holder).bind(types.get(position), (ViewHolderTypeLiCasa) holder, listener);
                break;
            case 81:
                ((ViewHolderTypeContMin) holder).bind(types.get(position), (ViewHolderTypeContMin) holder, listener);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch inflates with attachToRoot false because RecyclerView attaches the item
        // view itself.
        switch (viewType) {
            // Codes 1, 3 and 5 inflate the same header layout. Because they are separate view
            // types, their holders are still pooled apart.
            case 1:
                final View header1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
                return new ViewHolderHeader(header1);
            case 3:
                final View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
                return new ViewHolderHeader(header);
            case 5:
                final View itemHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
                return new ViewHolderHeader(itemHeader);
            // The date and keyword rows hold the filter callback from creation on.
            case 42:
                final View date = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
                return new ViewHolderDate(date, callback);
            case 62:
                final View key = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_keyword, parent, false);
                final EditText editText = key.findViewById(R.id.et_search_key_word);
                return new ViewHolderKey(key, callback);
            case 22:
                final View itemTag = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_tags, parent, false);
                // The badge is set at creation as well as in bind, so a fresh holder starts with
                // the current tagId.
                final ViewHolderTags viewHolderTags = new ViewHolderTags(itemTag);
                viewHolderTags.setBadgeCount(this.tagId);
                return viewHolderTags;
            case 23:
                final View itemTagRosa = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_tags, parent, false);
                return new ViewHolderTags(itemTagRosa);
            case 24:
                final View itemTagVerde = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_tags, parent, false);
                return new ViewHolderTags(itemTagVerde);
            // Each content type code inflates its own layout and receives the filter callback.
            case 71:
                final View type = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_com, parent, false);
                return  new ViewHolderTypeComunicate(type, callback);
            case 72:
                final View fotos = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_foto, parent, false);
                return  new ViewHolderTypeFoto(fotos, callback);
            case 73:
                final View news = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_new, parent, false);
                return  new ViewHolderTypeNews(news, callback);
            case 74:
                final View ocor = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_ocor, parent, false);
                return  new ViewHolderTypeOcor(ocor, callback);
            case 75:
                final View por = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_port, parent, false);
                return  new ViewHolderTypePor(por, callback);
            case 76:
                final View vid = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_vid, parent, false);
                return  new ViewHolderTypeVid(vid, callback);
            case 77:
                final View enq = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_enq, parent, false);
                return  new ViewHolderTypeEnq(enq, callback);
            case 78:
                final View entSai = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_ent_sai, parent, false);
                return  new ViewHolderTypeEntSai(entSai, callback);
            case 79:
                final View relDia = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_rel_dia, parent, false);
                return  new ViewHolderTypeRelDia(relDia, callback);
            case 80:
                final View liCasa = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_li_casa, parent, false);
                return  new ViewHolderTypeLiCasa(liCasa, callback);
            case 81:
                final View cont = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_types_cont_min, parent, false);
                return  new ViewHolderTypeContMin(cont, callback);
            // Any code not listed falls back to a header layout. onBindViewHolder has no case for
            // such codes, so the row keeps the content it had at inflation.
            default:
                final View headerType = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
                return new ViewHolderHeader(headerType);
        }
    }

    /**
     * Only stores the value. Rows already on screen keep their old badge until the code 22 row is
     * bound again.
     */
    public void setTagId(long tagId){
        this.tagId = tagId;
    }

    /**
     * Declares no methods, so it is passed to the bind calls only as a type.
     */
    public interface FeedFilterListener {
    }
}

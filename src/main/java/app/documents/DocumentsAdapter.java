/*
 * Shows the presenter's documents in a RecyclerView: the adapter asks the presenter for the item
 * count and for each document by position, and each view holder fills one row from a Document. The
 * adapter keeps no list of its own, so the presenter's data must match what the RecyclerView was
 * last notified of. A holder remembers the image URL it last bound so that its icon is not rebound
 * while the URL stays the same. Row clicks go to the ItemClickListener with the holder's adapter
 * position.
 */
package app.documents;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.util.Date;

import app.media.AppUtils;
import app.media.DateUtils;
import app.media.MenuIconBinder;
import listeners.ItemClickListener;
import models.Document;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {

    /**
     * May be null; onClick checks it before each use.
     */
    private ItemClickListener clickListener;
    private DocumentsPresenter presenter;

    public DocumentsAdapter(DocumentsPresenter presenter, ItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        // The position comes from the RecyclerView, so getDocument must accept any value from 0 to
        // getCount() - 1.
        Document model = presenter.getDocument(position);
        holder.bind(model);

    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View v = inflater.inflate(R.layout.doc_item, parent, false);
        return new DocumentViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return presenter.getCount();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView descriptionView;
        ImageView iconView;
        TextView iconTextView;
        View iconContainer;
        View badgeView;
        View seeMoreView;
        TextView authorView;
        TextView dateView;
        /**
         * Image URL last passed to MenuIconBinder by this holder; it is null until the first bind
         * and is compared on each later bind.
         */
        String loadedImageUrl;

        public DocumentViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.doc_item_title);
            descriptionView = (TextView) view.findViewById(R.id.doc_item_description);
            iconView = (ImageView) view.findViewById(R.id.doc_item_icon);
            iconTextView = (TextView) view.findViewById(R.id.doc_item_icon_text);
            iconContainer = view.findViewById(R.id.doc_item_icon_rl);
            badgeView = view.findViewById(R.id.doc_badge);
            seeMoreView = view.findViewById(R.id.doc_item_see_more);
            authorView = (TextView) view.findViewById(R.id.doc_item_author);
            dateView = (TextView) view.findViewById(R.id.doc_item_date);
            loadedImageUrl = null;

            // The whole row is clickable and reports through this holder's onClick.
            view.setOnClickListener(this);
        }

        /**
         * Builds new params on every call, placing the title right of the icon container and left
         * of the show-more view. Because the params are new each time, CENTER_VERTICAL from an
         * earlier bind does not remain when the holder is reused for a row that has a description.
         */
        private void updateTitleLayout(TextView text, boolean noDescription) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.doc_item_icon_rl);
            params.addRule(RelativeLayout.LEFT_OF, R.id.doc_show_more_view);
            if (noDescription) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            text.setLayoutParams(params);
        }

        public void bind(final Document model) {

            Context context = iconView.getContext();

            titleView.setText(model.getName());
            descriptionView.setText(model.getDescription());
            // When the model has neither a glyph nor an image URL, its type picks a fallback
            // glyph: DOCUMENTO gets a file glyph and PASTA a folder glyph. Any other type keeps
            // the model's empty value.
            String fontAwesome = model.getFontAwesomeIcon();

            if (TextUtils.isEmpty(fontAwesome) && TextUtils.isEmpty(model.getImageUrl())) {
                if ("DOCUMENTO".equalsIgnoreCase(model.getType())) {
                    fontAwesome = context.getResources().getString(R.string.fa_file_o);
                } else if ("PASTA".equalsIgnoreCase(model.getType())) {
                    fontAwesome = context.getResources().getString(R.string.fa_folder);
                }
            }

            // Reload the icon only when the image URL changed since the last bind
            if (AppUtils.isBlank(loadedImageUrl)
                    || AppUtils.isBlank(model.getImageUrl())
                    || !loadedImageUrl.equalsIgnoreCase(model.getImageUrl())) {
                // The condition holds whenever either URL is blank, so rows without an image
                // always rebind. With a last URL of "a.png", a new "A.PNG" skips the reload
                // because the comparison ignores case, while "b.png" reloads. A holder reused for
                // a row with the same URL keeps its current icon.
                loadedImageUrl = model.getImageUrl();

                // The fallback glyph chosen above reaches the icon only when this branch runs.
                MenuIconBinder.bindIconDefaultColor(model.getImageUrl(), fontAwesome, model.getName(), model.getIconColor(),
                        R.drawable.ic_doc_48dp, -1, iconView, iconTextView, iconContainer, context);
            }

            // Exactly one of badge and see-more is visible. For example, 0 new and 2 updated items
            // shows the badge.
            if ((model.getNewItemsCount() > 0) || (model.getUpdatedItemsCount() > 0)) {
                badgeView.setVisibility(View.VISIBLE);
                seeMoreView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.GONE);
                seeMoreView.setVisibility(View.VISIBLE);
            }

            // Unlike the checks above, this calls equalsIgnoreCase on the model's own values, so
            // type and origin must be non-null here.
            if(model.getType().equalsIgnoreCase("DOCUMENTO") && !model.getOrigin().equalsIgnoreCase("PUBLICACAO_CONTEUDO")){
                dateView.setVisibility(View.VISIBLE);
                try {
                    // Reformats the stored timestamp to day/month hour:minute. Any parse or format
                    // failure leaves the date view visible but empty.
                    Date date = DateUtils.parseDate(model.getDate(), "yyyy-MM-dd HH:mm:ss");
                    dateView.setText(DateUtils.formatWithPattern(date, "dd/MM HH:mm"));
                }catch(Exception e){
                    dateView.setText("");
                }
            }else {
                dateView.setVisibility(View.GONE);
            }

            // A null or empty description centres the title vertically. The description text is
            // still set above, and this method never changes the description view's visibility.
            boolean hideDescription = TextUtils.isEmpty(model.getDescription());

            updateTitleLayout(titleView, hideDescription);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // This may be RecyclerView.NO_POSITION (-1) while the adapter is being updated,
                // and it is passed on unchanged.
                clickListener.onItemClick(v, this.getAdapterPosition());
            }
        }
    }

}

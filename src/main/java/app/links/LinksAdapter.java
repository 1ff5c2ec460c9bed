/*
 * Shows a fixed list of LinkDescriptor items as rows with a circular icon, a title and a subtitle.
 * A row shows the link's own description and URL with a link icon tinted in the primary colour,
 * or, when the descriptor has a client, that client's name and last message with a picture chosen
 * by gender. Row clicks go with the adapter position to a LinkClickListener, which can look the
 * item up through getLink.
 */
package app.links;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;

import java.util.List;

import app.media.AppUtils;
import ui.images.ImageUtils;

public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.LinkViewHolder> {

    protected LinkClickListener clickListener;
    private Context context;
    private List<LinkDescriptor> links;
    /**
     * Read once here, so the tint stays fixed for the adapter's lifetime.
     */
    private final int iconColor;

    public LinksAdapter(Context context, List<LinkDescriptor> linkDescriptors, LinkClickListener linkClickListener) {
        // The list is held as given; a null list counts as empty in getItemCount.
        this.links = linkDescriptors;
        this.context = context;
        this.iconColor = AppUtils.getPrimaryColor(context);
        this.clickListener = linkClickListener;
    }

    @Override
    public void onBindViewHolder(LinksAdapter.LinkViewHolder holder, int position) {
        LinkDescriptor linkDescription = getLink(position);

        Bitmap icon;
        if (linkDescription.getClient() == null) {
            // The bitmap is decoded and tinted again on each bind.
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icone_link);
            icon = ImageUtils.tintBitmap(icon, iconColor);
            holder.titleView.setText(linkDescription.getDescription());
            holder.urlView.setText(linkDescription.getUrl());
        } else {
            holder.titleView.setText(linkDescription.getClient().getName());
            holder.urlView.setText(linkDescription.getClient().getLastMessage());
            // "M" in any case selects the boy picture; any other value, including null, selects
            // the girl picture.
            if ("M".equalsIgnoreCase(linkDescription.getClient().getGender())) {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.menino);
            } else {
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.menina);
            }

        }
        // Both branches end here, so every icon is cropped to a circle.
        holder.iconView.setImageBitmap(ImageUtils.toCircleBitmap(icon));
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.external_links_list_item, parent, false);
        return new LinkViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return links != null ? links.size() : 0;
    }

    public LinkDescriptor getLink(int position) {
        // Expects a position from 0 to getItemCount() - 1; otherwise List.get throws, and a null
        // list throws as well.
        return links.get(position);
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView urlView;
        public ImageView iconView;


        public LinkViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.external_links_item_title);
            urlView = (TextView) view.findViewById(R.id.external_links_item_url);
            iconView = (ImageView) view.findViewById(R.id.external_links_item_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, this.getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by the host to receive the clicked row's view and adapter position.
     */
    public interface LinkClickListener {
        void onItemClick(View v, int pos);
    }
}

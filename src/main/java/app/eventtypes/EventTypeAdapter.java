/*
 * Renders event types in a list adapter, each row showing a name, help text, a circle tinted with
 * the type's colour, and a check mark when the type is selected. Rows are recycled through a
 * holder stored in each row view's tag.
 */
package app.eventtypes;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;

import java.util.List;

import app.media.AppUtils;
import androidx.core.content.ContextCompat;
import ui.images.ImageUtils;

public class EventTypeAdapter extends ArrayAdapter<EventType> {
    private List<EventType> items;
    private int layoutResId;
    /**
     * Theme primary colour from AppUtils, used when a type has no colour.
     */
    private int defaultColor;
    private LayoutInflater inflater;

    public EventTypeAdapter(Activity activity, List<EventType> items) {
        super(activity, R.layout.event_type_item, items);
        this.items = items;
        this.layoutResId = R.layout.event_type_item;
        defaultColor = AppUtils.getPrimaryColor(activity);
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventTypeViewHolder holder;
        // A new row gets a holder whose constructor stores itself as the view's tag, so a recycled
        // row reads its child views back from the tag instead of looking them up again.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new EventTypeViewHolder(convertView);
        } else {
            holder = (EventTypeViewHolder) convertView.getTag();
        }

        EventType eventType = getItem(position);

        holder.nameView.setText(eventType.getName());
        holder.helpView.setText(eventType.getHelp());
        String color = eventType.getColor();

        // The white circle drawable is fetched on each bind and tinted by multiplying it with
        // colorInt.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.circular_background_white);
        int recoramendedColor = R.color.base_color_app;
        // A null or empty colour uses the primary colour; any other string is parsed by AppUtils,
        // which is also given the base_color_app resource for the default case.
        int colorInt = !TextUtils.isEmpty(color) ? AppUtils.parseColorOrDefault(getContext(), color, recoramendedColor) : defaultColor;
        // Only API levels above 16 use setBackground; level 16 and below use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            holder.iconView.setBackground(ImageUtils.tintDrawableMultiply(drawable, colorInt));
        } else {
            holder.iconView.setBackgroundDrawable(ImageUtils.tintDrawableMultiply(drawable, colorInt));
        }

        // Both branches set the visibility, so a recycled row never keeps the mark of the type it
        // showed before.
        if (eventType.isSelected()) {
            holder.selectedIconView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class EventTypeViewHolder {

        TextView nameView;
        TextView helpView;
        ImageView iconView;
        ImageView selectedIconView;

        public EventTypeViewHolder(View convertView) {
            this.nameView = (TextView) convertView.findViewById(R.id.event_type_name);
            this.helpView = (TextView) convertView.findViewById(R.id.event_type_help);
            this.iconView = (ImageView) convertView.findViewById(R.id.event_type_item_image);
            this.selectedIconView = (ImageView) convertView.findViewById(R.id.event_type_item_image_selected);
            convertView.setTag(this);
        }
    }
}

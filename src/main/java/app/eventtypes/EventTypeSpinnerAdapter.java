/*
 * Adapts event types for a spinner: each entry shows its name, a colour applied to both an icon
 * and a bar, and a check mark when selected. The open drop-down and the closed spinner use the
 * same row layout and binding, and the adapter reads from its own list field rather than the base
 * adapter's storage.
 */
package app.eventtypes;

import android.app.Activity;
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

public class EventTypeSpinnerAdapter extends ArrayAdapter<EventType> {
    /**
     * Read directly by getItem, getCount and getItemId; a null list gives a count of zero.
     */
    private List<EventType> items;
    private int defaultColor;
    private LayoutInflater inflater;

    public EventTypeSpinnerAdapter(Activity activity, List<EventType> items) {
        super(activity, R.layout.event_type_item, items);
        this.items = items;
        defaultColor = AppUtils.getPrimaryColor(activity);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EventType getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse getView, so they look exactly like the closed spinner's row.
        return getView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two types with the same hash share an id.
        EventType eventType = items.get(position);
        return eventType.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // Child views are looked up once per inflated row and kept in the tag for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_type_item_spinner, parent, false);
            holder = new SpinnerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.event_type_spinner_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.event_type_spinner_item_image);
            holder.barView = convertView.findViewById(R.id.event_type_spinner_item_bar);
            holder.selectedIconView = (ImageView) convertView.findViewById(R.id.event_type_spinner_item_image_selected);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        EventType eventType = getItem(position);

        holder.nameView.setText(eventType.getName());
        String color = eventType.getColor();

        // The parsed colour, or the primary colour when none is given, paints both the icon and
        // the bar so they always match; AppUtils also gets the base_color_app resource for the
        // default case.
        if (!TextUtils.isEmpty(color)) {
            int recommendedColor = R.color.base_color_app;
            int colorInt = AppUtils.parseColorOrDefault(holder.iconView.getContext(), color, recommendedColor);
            holder.iconView.setBackgroundColor(colorInt);
            holder.barView.setBackgroundColor(colorInt);
        } else {
            holder.iconView.setBackgroundColor(defaultColor);
            holder.barView.setBackgroundColor(defaultColor);
        }

        // Both branches set the visibility, so a recycled row drops a stale mark.
        if (eventType.isSelected()) {
            holder.selectedIconView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Static and holding only view references, so it keeps no link to the adapter.
     */
    private static class SpinnerViewHolder {
        TextView nameView;
        ImageView iconView;
        View barView;
        ImageView selectedIconView;
    }
}

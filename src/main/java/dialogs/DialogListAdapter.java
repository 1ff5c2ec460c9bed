/*
 * Shows CommonAnswer titles as dialog rows, draws a divider only under the last row and sets a
 * Roboto font on each newly inflated title. Items live in this class's own list rather than in the
 * ArrayAdapter superclass, so the overridden getItem, getCount and getItemId all read that list.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.util.List;

import answers.CommonAnswer;

public class DialogListAdapter extends ArrayAdapter<CommonAnswer> {

    private List<CommonAnswer> items;
    private Activity activity;
    private LayoutInflater inflater;

    private int layoutResId = R.layout.dialog_list_item;

    public DialogListAdapter(Activity activity, List<CommonAnswer> items) {
        // No list is passed up, so the superclass holds no items; everything shown comes from the
        // items field.
        super(activity, R.layout.dialog_list_item);

        this.items = items;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CommonAnswer getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, whereas getItem and getItemId assume the list is non-null.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        CommonAnswer item = items.get(position);
        // Falls back to the position when the entry itself is null.
        return item != null ? item.hashCode() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonAnswer item = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item != null ? item.getTitle() : "");

        // The divider is hidden first because a recycled row may have been the last row before.
        // For example, with 4 items only position 3 shows it.
        holder.dividerView.setVisibility(View.GONE);
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView titleView;
        private View dividerView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.dialog_item_text);
            dividerView = view.findViewById(R.id.dialog_item_bottom_divider);

            // The font is loaded from assets each time a new row is inflated, not when a row is
            // reused.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
            titleView.setTypeface(font);
            view.setTag(this);
        }
    }

}

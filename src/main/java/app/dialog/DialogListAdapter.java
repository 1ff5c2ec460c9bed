/*
 * Turns a list of strings into the rows of a dialog list, each inflated from dialog_list_item with
 * its text in Roboto Regular. getView either inflates a new row, whose ViewHolder constructor
 * stores itself in the row's tag, or reads that tag back from a recycled row. Only the last row
 * shows its bottom divider.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.util.List;

public class DialogListAdapter extends ArrayAdapter<String> {

  private Context context;
  private LayoutInflater inflater;
  private int itemLayout = R.layout.dialog_list_item;
  private List<String> items;

  public DialogListAdapter(final Context context, final List<String> items) {
    super(context, R.layout.dialog_list_item, items);
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
  }

  @Override public String getItem(final int position) {
    return items.get(position);
  }

  @Override public int getCount() {
    // A null list counts as empty, so the list shows no rows instead of failing.
    return items == null ? 0 : items.size();
  }

  @Override public long getItemId(final int position) {
    // Ids come from the string's hashCode, so duplicate strings share an id.
    return items.get(position).hashCode();
  }

  @Override
  public View getView(final int position, final View view, final ViewGroup viewGroup) {
    final String item = getItem(position);

    View returnView = view;
    ViewHolder viewHolder;

    if (returnView == null) {
      returnView = inflater.inflate(itemLayout, viewGroup, false);
      viewHolder = new ViewHolder(returnView);
    } else {
      // Recycled rows always carry a holder, because the ViewHolder constructor tags every row it
      // is built for.
      viewHolder = (ViewHolder) returnView.getTag();
    }

    viewHolder.textView.setText(item);
    // The divider is reset first because a recycled row may have been the last row before; only
    // the final position turns it back on.
    viewHolder.bottomDivider.setVisibility(View.GONE);

    if (position == getCount() - 1) {
      viewHolder.bottomDivider.setVisibility(View.VISIBLE);
    }

    return returnView;
  }

  public class ViewHolder {

    private TextView textView;
    private View topDivider;
    private View bottomDivider;

    public ViewHolder(View itemView) {
      textView = itemView.findViewById(R.id.dialog_item_text);
      topDivider = itemView.findViewById(R.id.dialog_item_top_divider);
      bottomDivider = itemView.findViewById(R.id.dialog_item_bottom_divider);

      // The font is loaded from assets each time a holder is made, which happens once per newly
      // inflated row.
      Typeface RobotoRegular =
          Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
      textView.setTypeface(RobotoRegular);

      itemView.setTag(this);
    }
  }
}

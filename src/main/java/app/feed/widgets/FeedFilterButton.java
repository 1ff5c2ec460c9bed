/*
 * Builds a round filter button for the feed that shows a client's photo, or a tinted placeholder
 * icon, inside a circular stroke, with a bold label. A caller constructs it, then calls bind,
 * which inflates the layout, looks up the child views, sets the label and draws the unselected
 * state. After that, setState switches between selected and unselected, redrawing the stroke, the
 * label colour and the image. The two stroke drawables are created on first use and cached per
 * instance.
 */
package app.feed.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;

import app.media.AppUtils;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

public class FeedFilterButton extends FrameLayout {

    private ImageView photoImage;
    private TextView label;
    private ImageView strokeView;
    private ImageView placeholderImage;
    private Context context;
    private Client client;
    // The remote photo is only loaded on the first appearance update.
    private boolean imageLoadPending = true;
    /**
     * Null until bind sets it to false; updateAppearance unboxes it, so bind has to run before
     * setState.
     */
    private Boolean selected;
    private GradientDrawable selectedStroke;
    private GradientDrawable unselectedStroke;

    public FeedFilterButton(Context context) {
        super(context);
        this.context = context;
    }

    private void updateLabel(Client client) {
        if (client == null) {
            return;
        }

        // Id "0" gets the general-button string resource instead of a name; any other id shows the
        // short name, falling back to the full name when the short name is blank.
        if (client.getId().compareTo("0") != 0) {
            String nameLine = AppUtils.isBlank(getClient().getShortName()) ? getClient().getName() : getClient().getShortName();
            label.setText(TextUtils.isEmpty(nameLine) ? "" : nameLine);
        } else {
            label.setText(getResources().getString(R.string.feed_fragment_general_button));
        }
    }

    private void updateAppearance() {

        Client client = getClient();

        if (selected) {
            strokeView.setImageDrawable(getSelectedCircularStroke());
            label.setTextColor(AppUtils.getPrimaryColor(context));
        } else {
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.feed_child_filter_text));
            strokeView.setImageDrawable(getUnSelectedCircularStroke());
        }

        int iconId;

        // Id "0" or an empty gender gives the "all" icon; gender "F" gives the female icon and any
        // other non-empty gender the male one. The chosen icon is tinted with the primary colour
        // and serves as the placeholder in both branches below.
        if (client.getId().equals("0") || TextUtils.isEmpty(client.getGender())) {
            iconId = R.drawable.ic_filter_all_48dp;
        } else {
            iconId = client.getGender().equals("F") ? R.drawable.ic_filter_fem_48dp : R.drawable.ic_filter_male_48dp;
        }

        Drawable placeholderDrawable = ImageUtils.getTintedDrawable(iconId, AppUtils.getPrimaryColor(context), getContext());

        if (TextUtils.isEmpty(client.getImageUrl())) {
            placeholderImage.setImageDrawable(placeholderDrawable);
            placeholderImage.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.GONE);
        } else {
            placeholderImage.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
            // The photo is fetched only on the first update that finds a URL; later updates only
            // toggle visibility and never start another load.
            if (imageLoadPending) {
                ImageUtils.loadImageWithPlaceholder(client.getImageUrl(), photoImage, placeholderDrawable, context);
                imageLoadPending = false;
            }
        }
    }

    public View bind(Client client) {
        this.client = client;
        // Inflated with no parent and then added to this frame; the same view is also returned to
        // the caller.
        View view = FrameLayout.inflate(context, R.layout.feed_filter_custom_button, null);
        addView(view);
        // The typeface is read from assets on every bind call and applied only to the label.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        photoImage = (ImageView) view.findViewById(R.id.feed_filter_button_image);
        label = (TextView) view.findViewById(R.id.feed_filter_button_text);
        strokeView = (ImageView) view.findViewById(R.id.feed_filter_stroke);
        placeholderImage = (ImageView) view.findViewById(R.id.feed_filter_placeholder);

        label.setTypeface(typeface);

        // Every bind starts unselected, before the first appearance update reads this flag.
        selected = false;
        updateLabel(this.client);
        updateAppearance();
        return view;
    }

    public Client getClient() {
        return client;
    }


    /**
     * Built once and reused: a transparent 54dp oval with a 2dp ring in the primary colour. The
     * unselected version below differs only in its 1dp ring in the filter text colour.
     */
    public Drawable getSelectedCircularStroke() {
        if (selectedStroke == null) {
            selectedStroke = new GradientDrawable();
            selectedStroke.setShape(GradientDrawable.OVAL);

            selectedStroke.setColor(ContextCompat.getColor(context, R.color.transparent));
            selectedStroke.setStroke(AppUtils.dpToPx(context.getResources(), 2), AppUtils.getPrimaryColor(context));
            selectedStroke.setSize(AppUtils.dpToPx(context.getResources(), 54), AppUtils.dpToPx(context.getResources(), 54));

        }

        return selectedStroke;
    }

    public Drawable getUnSelectedCircularStroke() {

        if (unselectedStroke == null) {
            unselectedStroke = new GradientDrawable();
            unselectedStroke.setShape(GradientDrawable.OVAL);

            unselectedStroke.setColor(ContextCompat.getColor(context, R.color.transparent));
            unselectedStroke.setStroke(AppUtils.dpToPx(context.getResources(), 1), ContextCompat.getColor(context, R.color.feed_child_filter_text));
            unselectedStroke.setSize(AppUtils.dpToPx(context.getResources(), 54), AppUtils.dpToPx(context.getResources(), 54));
        }

        return unselectedStroke;
    }

    /**
     * Re-runs the whole appearance update, including the icon choice, but the photo is not fetched
     * again.
     */
    public void setState(Boolean selected) {
        this.selected = selected;
        updateAppearance();
    }
}

/*
 * Gives the widgets one place to get the generated attribute arrays they pass to
 * obtainStyledAttributes. Each constant is the same array reference as its generated R.styleable
 * field, so the indexes the widgets use stay valid.
 */
package resources;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

/**
 * The attribute sets of the app's custom widgets (res/values/attrs.xml), for
 * obtainStyledAttributes; the widgets read each value by its index in the set.
 */
public final class StyleableAttrs {

    public static final int[] CUSTOM_CHOOSER_BUTTON = R.styleable.CustomChooserButton;
    public static final int[] FEED_LIKE_BUTTON = R.styleable.FeedLikeButton;
    public static final int[] FEED_MARK_BUTTON = R.styleable.FeedMarkButton;
    public static final int[] SEGMENTED_CONTROL = R.styleable.SegmentedControl;
    public static final int[] ICON_COMPOUND_EDIT_TEXT = R.styleable.IconCompoundEditText;

    /**
     * Private constructor, because only the static constants are meant to be used.
     */
    private StyleableAttrs() {
    }
}

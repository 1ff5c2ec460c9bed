package res.ids;

/**
 * Holds a raw resource id.
 */
public final class ResourceIds {
    /**
     * Kept as a literal, so it never follows regenerated resource ids.
     */
    public static final int actionIconSize = 2131230856;


}

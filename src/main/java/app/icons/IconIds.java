/*
 * Holds four fixed integer identifiers named for circle icons, as literal values.
 */
package app.icons;

public final class IconIds {
    public static final int circleIconId1 = 2131230915;
    public static final int circleIconId2 = 2131230916;
    public static final int circleIconId3 = 2131230917;
    public static final int circleIconId4 = 2131230920;
}

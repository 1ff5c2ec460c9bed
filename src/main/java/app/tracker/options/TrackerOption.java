/*
 * Describes one entry of the tracker menus: string and drawable resource ids, an optional modal
 * option code, and display flags. Fields are set only in the constructor, and equals, hashCode and
 * toString all cover the same eleven fields. The companion object builds the two fixed menus,
 * transport choices and tracker actions, as new lists on each call, using -1 to mean "no
 * resource".
 */
package app.tracker.options;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TrackerOption {

    /**
     * The int fields hold Android resource ids; the factory lists use -1 when an option has none.
     */
    private final int nameRes;
    private final int iconRes;
    private final int descRes;
    private final String modalOption;
    private final boolean showHeader;
    private final int headerTitleRes;
    private final boolean useBackgroundIcon;
    private final int largeIconRes;
    /**
     * Despite its name, this holds a string resource id. It has no getter and only affects
     * equality, hashing and toString.
     */
    private final int shortName;
    /**
     * Not final, yet assigned only in the constructor here.
     */
    private boolean iconOnly;
    /**
     * Like shortName, this has no getter and only matters for equality, hashing and toString.
     */
    private final boolean listAuthorization;

    /**
     * Nine of the eleven parameters are ints or booleans, so swapping two of them still compiles;
     * keep the argument order exactly as declared.
     */
    public TrackerOption(@StringRes final int nameRes,
                         @DrawableRes final int iconRes,
                         @StringRes final int descRes,
                         final String modalOption,
                         final boolean showHeader,
                         @StringRes final int headerTitleRes,
                         final boolean useBackgroundIcon,
                         @DrawableRes final int largeIconRes,
                         @StringRes final int shortName,
                         final boolean iconOnly,
                         final boolean listAuthorization) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.descRes = descRes;
        this.modalOption = modalOption;
        this.showHeader = showHeader;
        this.headerTitleRes = headerTitleRes;
        this.useBackgroundIcon = useBackgroundIcon;
        this.largeIconRes = largeIconRes;
        this.shortName = shortName;
        this.iconOnly = iconOnly;
        this.listAuthorization = listAuthorization;
    }

    /**
     * @return the descRes
     */
    @StringRes
    public int getDescRes() {
        // Can be -1 when the option has no description, so check before resolving it as a string.
        return descRes;
    }

    /**
     * @return the headerTitleRes
     */
    @StringRes
    public int getHeaderTitleRes() {
        // -1 means no header title, even for an option whose showHeader is true, as the first
        // tracker option shows.
        return headerTitleRes;
    }

    /**
     * @return the iconOnly
     */
    public boolean isIconOnly() {
        return iconOnly;
    }

    /**
     * @return the iconRes
     */
    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    /**
     * @return the largeIconRes
     */
    @DrawableRes
    public int getLargeIconRes() {
        // -1 for all tracker options; only the transport options set a large icon.
        return largeIconRes;
    }

    /**
     * @return the modalOption
     */
    public String getModalOption() {
        // null for every tracker option; only transport options carry a code.
        return modalOption;
    }

    /**
     * @return the nameRes
     */
    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    /**
     * @return the showHeader
     */
    public boolean getShowHeader() {
        return showHeader;
    }

    /**
     * @return the useBackgroundIcon
     */
    public boolean getUseBackgroundIcon() {
        return useBackgroundIcon;
    }

    /**
     * Two options are equal only when all eleven fields match. modalOption is compared with
     * Objects.equals because it may be null, and the instanceof check also rejects null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof TrackerOption)) {
            return false;
        }

        TrackerOption that = (TrackerOption) other;

        if (nameRes != that.nameRes) return false;
        if (iconRes != that.iconRes) return false;
        if (descRes != that.descRes) return false;
        if (!Objects.equals(modalOption, that.modalOption)) return false;
        if (showHeader != that.showHeader) return false;
        if (headerTitleRes != that.headerTitleRes) return false;
        if (useBackgroundIcon != that.useBackgroundIcon) return false;
        if (largeIconRes != that.largeIconRes) return false;
        if (shortName != that.shortName) return false;
        if (iconOnly != that.iconOnly) return false;
        return listAuthorization == that.listAuthorization;
    }

    /**
     * Folds the same fields used by equals with the multiplier 31, so equal options hash alike.
     * Booleans count as 1 or 0 and a null modalOption as 0. For example, nameRes 1 then iconRes 2
     * gives 31*1+2 = 33 before the next field; overflow simply wraps around.
     */
    @Override
    public int hashCode() {

        int result = nameRes;
        result = 31 * result + iconRes;
        result = 31 * result + descRes;
        result = 31 * result + (modalOption == null ? 0 : modalOption.hashCode());
        result = 31 * result + (showHeader ? 1 : 0);
        result = 31 * result + headerTitleRes;
        result = 31 * result + (useBackgroundIcon ? 1 : 0);
        result = 31 * result + largeIconRes;
        result = 31 * result + shortName;
        result = 31 * result + (iconOnly ? 1 : 0);
        result = 31 * result + (listAuthorization ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, including the raw resource ids, so the output shows numbers rather
        // than resolved text.
        return "TrackerOption(nameRes=" + nameRes +
                ", iconRes=" + iconRes +
                ", descRes=" + descRes +
                ", modalOption=" + modalOption +
                ", showHeader=" + showHeader +
                ", headerTitleRes=" + headerTitleRes +
                ", useBackgroundIcon=" + useBackgroundIcon +
                ", largeIconRes=" + largeIconRes +
                ", shortName=" + shortName +
                ", iconOnly=" + iconOnly +
                ", listAuthorization=" + listAuthorization + ')';
    }

    /**
     * The companion's constructor is private, so this shared instance is the only way to reach the
     * factory lists.
     */
    public static final TrackerOptionCompanion Companion = new TrackerOptionCompanion();

    public static final class TrackerOptionCompanion {
        private TrackerOptionCompanion() {
        }

        /**
         * @return the transportOptions
         */
        public List<TrackerOption> getTransportOptions() {
            // Each call returns a new mutable list with two entries in a fixed order, walk
            // ("A_PE") then car ("CARRO"). Both have no description or header (-1), use a
            // background icon, and set a 48dp large icon.
            List<TrackerOption> transportOptions = new ArrayList<>();
            transportOptions.add(
                    new TrackerOption(R.string.start_tracker_options_walk,
                            R.drawable.ic_start_tracker_option_walk_white_24dp,
                            -1,
                            "A_PE",
                            false,
                            -1,
                            true,
                            R.drawable.ic_start_tracker_option_walk_white_48dp,
                            R.string.entrance_filter_entrance,
                            false,
                            false));
            transportOptions.add(
                    new TrackerOption(R.string.start_tracker_options_car,
                            R.drawable.ic_start_tracker_option_car_white_24dp,
                            -1,
                            "CARRO",
                            false,
                            -1,
                            true,
                            R.drawable.ic_start_tracker_option_car_white_48dp,
                            R.string.entrance_filter_car,
                            false,
                            false));
            return transportOptions;
        }

        /**
         * @return the trackerOptions
         */
        public List<TrackerOption> getTrackerOptions() {
            // Each call returns a new list of four actions in a fixed order: start, already here,
            // update photo, authorizations. All four have a null modalOption and no large icon or
            // short name. Only start and update photo show a header, and only the last two use a
            // background-free icon.
            List<TrackerOption> trackerOptions = new ArrayList<>();
            trackerOptions.add(
                    new TrackerOption(R.string.tracker_options_start_title,
                            R.drawable.ic_tracker_white_24dp,
                            R.string.tracker_options_start_desc,
                            null,
                            true,
                            -1,
                            true,
                            -1,
                            -1,
                            false,
                            false));
            trackerOptions.add(
                    new TrackerOption(R.string.tracker_options_already_here_title,
                            R.drawable.ic_arrive_white_24dp,
                            R.string.tracker_options_already_here_desc,
                            null,
                            false,
                            -1,
                            true,
                            -1,
                            -1,
                            false,
                            false));
            trackerOptions.add(
                    new TrackerOption(R.string.tracker_options_update_photo_title,
                            R.drawable.ic_update_photo_white_24dp,
                            -1,
                            null,
                            true,
                            R.string.action_bar_preferences_name,
                            false,
                            -1,
                            -1,
                            false,
                            false));
            trackerOptions.add(
                    new TrackerOption(R.string.tracker_options_autorizations_title,
                            R.drawable.ic_autorization_white_24dp,
                            R.string.tracker_options_autorizations_desc,
                            null,
                            false,
                            R.string.action_bar_preferences_name,
                            false,
                            -1,
                            -1,
                            false,
                            false));
            return trackerOptions;
        }
    }
}

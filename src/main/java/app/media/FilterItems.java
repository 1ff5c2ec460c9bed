/*
 * Gives the filter screen's default row order. Each call returns a fresh ArrayList, so a caller
 * can add, drop or reorder rows without affecting other callers.
 */
package app.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of the feed filter screen, as the view types FeedFilterAdapter2 lays out: 1, 3 and 5 are
 * section headers, 22-24 the pending / marked / archived shortcuts, 42 the period, 62 the keyword
 * and 71-81 the message types.
 */
public final class FilterItems {

    private FilterItems() {
    }

    public static List<Integer> defaultIds() {
        return new ArrayList<>(Arrays.asList(1, 22, 23, 24, 3, 42, 62, 5,
                71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81));
    }
}

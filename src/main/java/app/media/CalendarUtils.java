/*
 * Builds an insert intent on the calendar provider's events URI, carrying the times, title,
 * description and place, and starts it.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import java.util.Calendar;

/**
 * Hands an event to the phone's calendar app, which asks the user to save it.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * start and end must not be null, since their epoch milliseconds are read to set the begin and
     * end times.
     */
    public static void addEvent(Context context, Calendar start, Calendar end, String title,
                                String description, String place) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, place);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app to handle the insert, startActivity throws ActivityNotFoundException, which
        // reaches the caller.
        context.startActivity(intent);
    }
}

/*
 * Holds the context it was given, unchanged; AppInjector reads it to build the EventService for
 * CalendarFragment.
 */
package app.presentation.menu;

import android.content.Context;

/**
 * Per-screen module of AppInjector: the screen's context, from which the screen's objects (the
 * resources presenter and its session) are built.
 */
public class ActivityListener {

    private final Context context;

    public ActivityListener(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

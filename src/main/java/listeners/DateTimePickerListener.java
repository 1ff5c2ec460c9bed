/*
 * Adapts DateTimeListener's start and end confirmations to four initial/final methods through
 * default methods, so implementers write only those four.
 */
package listeners;

import android.widget.DatePicker;
import android.widget.TimePicker;

import app.listeners.DateTimeListener;

/**
 * A screen that picks an event's start and end through SetDateDialog and SetClockDialog: the
 * dialogs' start/end confirmations arrive here as initial/final date and time.
 */
public interface DateTimePickerListener extends DateTimeListener {

    void onInitialDateSet(DatePicker picker);

    void onFinalDateSet(DatePicker picker);

    void onInitialTimeSet(TimePicker picker);

    void onFinalTimeSet(TimePicker picker);

    /**
     * Each default forwards the picker unchanged; an implementer that overrides a confirm method
     * bypasses its onInitial or onFinal twin.
     */
    @Override
    default void confirmStartDate(DatePicker datePicker) {
        onInitialDateSet(datePicker);
    }

    @Override
    default void confirmEndDate(DatePicker datePicker) {
        onFinalDateSet(datePicker);
    }

    @Override
    default void confirmStartTime(TimePicker timePicker) {
        onInitialTimeSet(timePicker);
    }

    /**
     * End time maps to final time, matching the date pairing.
     */
    @Override
    default void confirmEndTime(TimePicker timePicker) {
        onFinalTimeSet(timePicker);
    }
}

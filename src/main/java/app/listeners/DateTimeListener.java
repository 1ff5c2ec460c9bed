/*
 * Gives all four callbacks empty defaults. A screen overrides only the start or end, date or time
 * callbacks its dialogs trigger, and the rest do nothing.
 */
package app.listeners;

import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * Receives the date or time confirmed in SetDateDialog / SetClockDialog. Which method is called
 * depends on the dialog's selection mode (start or end); a screen overrides the ones its dialogs
 * use.
 */
public interface DateTimeListener {

    default void confirmStartDate(DatePicker datePicker) {
    }

    default void confirmEndDate(DatePicker datePicker) {
    }

    default void confirmStartTime(TimePicker timePicker) {
    }

    default void confirmEndTime(TimePicker timePicker) {
    }
}

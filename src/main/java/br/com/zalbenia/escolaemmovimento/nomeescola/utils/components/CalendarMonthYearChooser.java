/*
 * Lets the user step a month-and-year header backwards and forwards. A Calendar holds the
 * position, and setDate moves it, refreshes the label and caches month and year. The arrow buttons
 * call setDate and then notify the optional listener with the new values. setMonthYear jumps to a
 * given month without notifying.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import java.util.Calendar;
import java.util.Locale;

public class CalendarMonthYearChooser extends RelativeLayout {

    private Calendar calendar;
    private ImageButton chooseDateButton;
    private View loadingView;
    private int month;
    private TextView monthYearText;
    private ImageButton nextMonthButton;
    private OnMonthYearChangedListener listener;
    private ImageButton previousMonthButton;
    private int year;

    public interface OnMonthYearChangedListener {
        void onMonthYearChanged(int month, int year);
    }

    public CalendarMonthYearChooser(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View mainView = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.month_year_chooser, this, true);
        this.previousMonthButton = (ImageButton) mainView.findViewById(R.id.calendar_prev_month);
        this.monthYearText = (TextView) mainView.findViewById(R.id.calendar_month_year);
        this.nextMonthButton = (ImageButton) mainView.findViewById(R.id.calendar_next_month);
        this.chooseDateButton = (ImageButton) mainView.findViewById(R.id.calendar_choose_date);
        this.loadingView = mainView.findViewById(R.id.calendar_loading_data);
        // Starts at the current date; setDate(0) then only fills the label and the cached fields.
        this.calendar = Calendar.getInstance();
        setDate(0);
        this.nextMonthButton.setOnClickListener(v -> {
            CalendarMonthYearChooser.this.setDate(1);
            if (CalendarMonthYearChooser.this.listener != null) {
                CalendarMonthYearChooser.this.listener.onMonthYearChanged(CalendarMonthYearChooser.this.getMonth(),
                        CalendarMonthYearChooser.this.getYear());
            }
        });
        this.previousMonthButton.setOnClickListener(v -> {
            CalendarMonthYearChooser.this.setDate(-1);
            if (CalendarMonthYearChooser.this.listener != null) {
                CalendarMonthYearChooser.this.listener.onMonthYearChanged(CalendarMonthYearChooser.this.getMonth(),
                        CalendarMonthYearChooser.this.getYear());
            }
        });
    }

    /**
     * Field 2 is Calendar.MONTH and 1 is Calendar.YEAR, so adding -1 in January rolls back to
     * December of the previous year. getMonth returns the cached 0-based month, as Calendar
     * numbers them.
     */
    private void setDate(int addToMonth) {
        this.calendar.add(2, addToMonth);
        this.monthYearText.setText(getText());
        this.month = this.calendar.get(2);
        this.year = this.calendar.get(1);
    }

    private String getText() {
        // Style 2 is the long month name in the default locale; only its first letter is
        // upper-cased, so "janeiro" becomes "Janeiro" followed by a space and the year.
        String displayName = this.calendar.getDisplayName(2, 2, Locale.getDefault());
        String capitalized = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
        return capitalized + " " + String.valueOf(this.calendar.get(1));
    }

    public void setMonthYear(int month, int year) {
        // Setting day 1 keeps later month steps from spilling into the following month.
        this.calendar.set(year, month, 1);
        setDate(0);
    }

    public void setListener(OnMonthYearChangedListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        // 0 is View.VISIBLE; hideLoading uses 4, View.INVISIBLE, so the view keeps its space.
        this.loadingView.setVisibility(0);
    }

    public void hideLoading() {
        this.loadingView.setVisibility(4);
    }
    public int getMonth() {
        return this.month;
    }
    public int getYear() {
        return this.year;
    }
}

/*
 * Full-screen dialog in which the user picks a start date and an end date, kept as day/month/year
 * text. Confirm or cancel is reported through a DateFilterListener. onStart binds the views, fills
 * in defaults of six months ago and today, and tints the buttons and title with the app's primary
 * color. Tapping the upper or lower card opens a picker tagged ini or out, and onDateSet writes
 * the chosen date into the matching field. Confirm reaches the listener only when the period check
 * passes; otherwise a toast is shown.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.util.Calendar;

import app.media.AppUtils;
import app.media.DateUtils;

public class FilterFeedSelectDateDialogFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    /**
     * Must be set through setListener before confirm or cancel is tapped, since both call it
     * directly.
     */
    private DateFilterListener listener;

    /**
     * Hold the texts read when confirm was last tapped; they are filled only in that case.
     */
    private String startDate = "";
    private String endDate = "";

    @BindView(R.id.date_in)
    TextView dateIn;
    @BindView(R.id.date_out)
    TextView dateOut;
    @BindView(R.id.date_ini_arrow)
    ImageView arrowStar;
    @BindView(R.id.date_end_arrow)
    ImageView arrowEnd;
    @BindView(R.id.title_filter)
    TextView title;
    @BindView(R.id.button_dialog_order_cancel)
    Button cancelBtn;
    @BindView(R.id.button_dialog_date_confirm)
    Button confirmBtn;

    public interface DateFilterListener {
        void onConfirm(String startDate, String endDate);

        void onCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_filter_date_select, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Views are bound here from the dialog rather than in onCreateView, so the fields stay
        // null until onStart runs. Every onStart also resets both dates to their defaults.
        ButterKnife.bind(this, getDialog());

        cancelBtn.setTextColor(AppUtils.getPrimaryColor(getContext()));
        dateIn.setText(DateUtils.getSixMonthsAgoBr()); //default
        dateOut.setText(DateUtils.getTodayBr()); //default
        ((GradientDrawable) cancelBtn.getBackground()).setStroke(1, AppUtils.getPrimaryColor(getContext()));
        ((GradientDrawable) confirmBtn.getBackground()).setColor(AppUtils.getPrimaryColor(getContext()));
        ((GradientDrawable) title.getBackground()).setColor(AppUtils.getPrimaryColor(getContext()));
    }

    public void setListener(DateFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Parse errors reach onClick, which treats them as an invalid period.
     */
    private boolean isValidPeriod(String startDate, String endDate) throws ParseException {
        return DateUtils.isNotAfter(startDate, endDate);
    }

    @OnClick({R.id.button_dialog_date_confirm, R.id.button_dialog_order_cancel, R.id.superior_card, R.id.inferior_card})
    public void onClick(View view) {
        DatePickerDialog datePickerDialog;
        switch (view.getId()) {
            case R.id.button_dialog_date_confirm:
                startDate = dateIn.getText().toString();
                endDate = dateOut.getText().toString();
                // Starts false, so a ParseException leaves the period invalid and the toast is
                // shown instead of calling the listener.
                boolean isValidEndDate = false;
                try {
                    isValidEndDate = isValidPeriod(startDate, endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (isValidEndDate)
                    listener.onConfirm(startDate, endDate);
                else
                    Toast.makeText(getContext(), getString(R.string.invalid_period), Toast.LENGTH_LONG).show();
                break;
            case R.id.button_dialog_order_cancel:
                listener.onCancel();
                break;
            case R.id.superior_card:
                // Both pickers open on the current date, not on the date already shown in the
                // field.
                Calendar ini = Calendar.getInstance();
                datePickerDialog = DatePickerDialog.newInstance(
                        FilterFeedSelectDateDialogFragment.this,
                        ini.get(Calendar.YEAR),
                        ini.get(Calendar.MONTH),
                        ini.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAccentColor(AppUtils.getPrimaryColor(getContext()));
                // The tag passed to show is what onDateSet reads back to pick the field.
                datePickerDialog.show(getFragmentManager(), "ini");
                break;
            case R.id.inferior_card:
                Calendar out = Calendar.getInstance();
                datePickerDialog = DatePickerDialog.newInstance(
                        FilterFeedSelectDateDialogFragment.this,
                        out.get(Calendar.YEAR),
                        out.get(Calendar.MONTH),
                        out.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setAccentColor(AppUtils.getPrimaryColor(getContext()));
                datePickerDialog.show(getFragmentManager(), "out");
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added. Day 5 with monthOfYear 2 gives 5/3/ followed
        // by the year, with no zero padding.
        String date = dayOfMonth + "/" + (monthOfYear+1) + "/" + year;
        // Any tag other than ini, including the out picker's, writes the end field.
        if (view.getTag().equals("ini"))
            dateIn.setText(date);
        else
            dateOut.setText(date);
    }
}

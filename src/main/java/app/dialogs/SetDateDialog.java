/*
 * Shows a DatePicker that starts at the current day, with OK and cancel buttons tinted in the
 * app's primary colour. OK passes the picker to the DateTimeListener as a start or end date,
 * depending on selectionMode. Both buttons then close the dialog through dismissIfEnabled.
 * setSelectionMode and setListener must be called before OK is tapped.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

import app.listeners.DateTimeListener;
import app.media.AppUtils;
import app.ui.dialog.BaseDialogFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public class SetDateDialog extends BaseDialogFragment {

  private DatePicker datePicker;
  private Button okButton;
  private Button cancelButton;

  private DateTimeListener listener;
  /**
   * true routes the confirmation to confirmStartDate, false to confirmEndDate.
   */
  private Boolean selectionMode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so that the base class sees the flag while it creates the
    // fragment.
    setThemeRequested(Boolean.FALSE);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View root = inflater.inflate(R.layout.set_date_fragment, container, false);

    datePicker = root.findViewById(R.id.set_date_picker);
    okButton = root.findViewById(R.id.set_date_ok_button);
    cancelButton = root.findViewById(R.id.set_date_cancel_button);

    okButton.setTextColor(AppUtils.getPrimaryColor(getActivity()));
    cancelButton.setTextColor(AppUtils.getPrimaryColor(getActivity()));

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectionMode) {
          // The picker is passed as is, so the listener reads the year, month and day from it.
          listener.confirmStartDate(datePicker);
        } else {
          listener.confirmEndDate(datePicker);
        }
        dismissIfEnabled();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissIfEnabled();
      }
    });

    // The lower bound is taken when the view is built, so days before that moment cannot be
    // chosen.
    datePicker.setMinDate(Calendar.getInstance().getTimeInMillis());

    return root;
  }

  public void setSelectionMode(Boolean flag) {
    selectionMode = flag;
  }

  public void setListener(DateTimeListener listener) {
    this.listener = listener;
  }
}

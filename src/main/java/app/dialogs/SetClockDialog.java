/*
 * Shows a 24-hour TimePicker with OK and cancel buttons. OK passes the picker to the
 * DateTimeListener as a start or end time, depending on selectionMode. Both buttons then close the
 * dialog through dismissIfEnabled. setSelectionMode and setListener must be called before OK is
 * tapped, because both are used without checks.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import app.listeners.DateTimeListener;
import app.ui.dialog.BaseDialogFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public class SetClockDialog extends BaseDialogFragment {

  private TimePicker timePicker;
  private Button okButton;
  private Button cancelButton;

  private DateTimeListener listener;
  /**
   * true routes the confirmation to confirmStartTime, false to confirmEndTime.
   */
  private Boolean selectionMode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View root = inflater.inflate(R.layout.set_clock_fragment, container, false);

    timePicker = root.findViewById(R.id.set_clock_time_picker);
    okButton = root.findViewById(R.id.set_clock_ok_button);
    cancelButton = root.findViewById(R.id.set_clock_cancel_button);

    timePicker.setIs24HourView(Boolean.TRUE);

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectionMode) {
          // The picker itself is handed over, so the listener reads the hour and minute from it.
          listener.confirmStartTime(timePicker);
        } else {
          listener.confirmEndTime(timePicker);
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

    return root;
  }

  public void setSelectionMode(Boolean flag) {
    selectionMode = flag;
  }

  public void setListener(DateTimeListener listener) {
    this.listener = listener;
  }
}

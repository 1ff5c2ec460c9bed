/*
 * Connects PostMessageFragment to its inflated view. The constructor looks up each required view,
 * stores it in the fragment's field, wires the three panel buttons to their click methods and
 * reads a boolean resource, and unbind reverses this. ButterKnife.bind returns this object as the
 * fragment's Unbinder.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PostMessageFragment_ViewBinding implements Unbinder {
  private PostMessageFragment target;

  /**
   * The three button views are kept separately so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View scheduleButton;

  private View confirmationButton;

  private View cancelButton;

  public PostMessageFragment_ViewBinding(final PostMessageFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws when the id is absent from the layout, so a missing view
    // fails at bind time rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.config_post_message_schedule_btn, "field 'mConfigScheduleMessageBtn' and method 'onClickSchedule'");
    target.mConfigScheduleMessageBtn = view;
    scheduleButton = view;
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a rapid double
    // tap calls onClickSchedule once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_post_message_answer_btn, "field 'mConfigConfirmationMessageBtn' and method 'onClickConfirmation'");
    target.mConfigConfirmationMessageBtn = view;
    confirmationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickConfirmation();
      }
    });
    view = Utils.findRequiredView(source, R.id.config_cancel_option_btn, "field 'mConfigDialogCancel' and method 'onClickCancel'");
    // The cancel view is cast to Button to match the field type, while cancelButton keeps the
    // uncast view.
    target.mConfigDialogCancel = Utils.castView(view, R.id.config_cancel_option_btn, "field 'mConfigDialogCancel'", Button.class);
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    target.mConfigDialogContainer = Utils.findRequiredView(source, R.id.config_post_message_dialog_container, "field 'mConfigDialogContainer'");
    target.mConfigDialogView = Utils.findRequiredView(source, R.id.config_post_message_dialog, "field 'mConfigDialogView'");
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resource booleans are read from the source view's context at bind time.
    target.mUseInverseActionbarColors = res.getBoolean(R.bool.use_inverse_actionbar_colors);
  }

  @Override
  public void unbind() {
    PostMessageFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mConfigScheduleMessageBtn = null;
    target.mConfigConfirmationMessageBtn = null;
    target.mConfigDialogCancel = null;
    target.mConfigDialogContainer = null;
    target.mConfigDialogView = null;

    scheduleButton.setOnClickListener(null);
    scheduleButton = null;
    confirmationButton.setOnClickListener(null);
    confirmationButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}

/*
 * Wires FilterFeedSelectDateDialogFragment to its dialog layout. The constructor stores the
 * required views in the fragment's fields and routes clicks on both buttons and both date cards to
 * the fragment's onClick. It keeps its own references to the four clickable views so unbind can
 * remove their listeners after nulling the fragment's fields. Unbinding twice throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterFeedSelectDateDialogFragment_ViewBinding implements Unbinder {
  private FilterFeedSelectDateDialogFragment target;

  private View cancelBtnView;

  private View confirmBtnView;

  private View superiorCardView;

  private View inferiorCardView;

  public FilterFeedSelectDateDialogFragment_ViewBinding(
      final FilterFeedSelectDateDialogFragment target, View source) {
    this.target = target;

    View view;
    target.dateIn = Utils.findRequiredViewAsType(source, R.id.date_in, "field 'dateIn'", TextView.class);
    target.dateOut = Utils.findRequiredViewAsType(source, R.id.date_out, "field 'dateOut'", TextView.class);
    target.arrowStar = Utils.findRequiredViewAsType(source, R.id.date_ini_arrow, "field 'arrowStar'", ImageView.class);
    target.arrowEnd = Utils.findRequiredViewAsType(source, R.id.date_end_arrow, "field 'arrowEnd'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_filter, "field 'title'", TextView.class);
    // The view is found once as a plain View and then cast to Button, so a failure message names
    // both the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.button_dialog_order_cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.button_dialog_order_cancel, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding one to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_dialog_date_confirm, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.button_dialog_date_confirm, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cards have no fields in the fragment, so the reference kept here is the only way for
    // unbind to reach their listeners.
    view = Utils.findRequiredView(source, R.id.superior_card, "method 'onClick'");
    superiorCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inferior_card, "method 'onClick'");
    inferiorCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FilterFeedSelectDateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateIn = null;
    target.dateOut = null;
    target.arrowStar = null;
    target.arrowEnd = null;
    target.title = null;
    target.cancelBtn = null;
    target.confirmBtn = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    superiorCardView.setOnClickListener(null);
    superiorCardView = null;
    inferiorCardView.setOnClickListener(null);
    inferiorCardView = null;
  }
}

/*
 * Connects a SegmentedControl to its views. The constructor looks up the two buttons and the
 * divider inside source, stores them in the control's fields, and installs click listeners that
 * forward to its handlers with the clicked view cast to TextView. unbind undoes all of this and
 * may run only once per instance.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.segmentedControl;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SegmentedControl_ViewBinding implements Unbinder {
  private SegmentedControl target;

  private View leftSegmentBtnView;

  private View rightSegmentedBtnView;

  public SegmentedControl_ViewBinding(SegmentedControl target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.left_segment_btn, "field 'mLeftBtn' and method 'onLeftBtnClick'");
    target.mLeftBtn = Utils.castView(view, R.id.left_segment_btn, "field 'mLeftBtn'", TextView.class);
    leftSegmentBtnView = view;
    // The debouncing listener filters out rapid repeated clicks before doClick forwards to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftBtnClick(Utils.castParam(v, "doClick", 0, "onLeftBtnClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.right_segmented_btn, "field 'mRightBtn' and method 'onRightButtonClick'");
    target.mRightBtn = Utils.castView(view, R.id.right_segmented_btn, "field 'mRightBtn'", TextView.class);
    rightSegmentedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightButtonClick(Utils.castParam(v, "doClick", 0, "onRightButtonClick", 0, TextView.class));
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.segmented_control_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    SegmentedControl target = this.target;
    // A second call throws, which is why SegmentedControl sets its Unbinder to null after calling
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mDivider = null;

    // Removing the listeners stops the button views from keeping references to the control after
    // unbinding.
    leftSegmentBtnView.setOnClickListener(null);
    leftSegmentBtnView = null;
    rightSegmentedBtnView.setOnClickListener(null);
    rightSegmentedBtnView = null;
  }
}

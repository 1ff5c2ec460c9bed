/*
 * Connects ForceUpdateAppFragment's two public view fields to views in an inflated layout and
 * routes button clicks to OnUpdateBtnClick. unbind reverses both steps, clearing the fields and
 * removing the listener. It must run at most once per binding.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.updateApp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForceUpdateAppFragment_ViewBinding implements Unbinder {
  private ForceUpdateAppFragment target;

  /**
   * Keeps the button so that unbind can remove its click listener later.
   */
  private View view;

  @UiThread
  public ForceUpdateAppFragment_ViewBinding(final ForceUpdateAppFragment target, View source) {
    this.target = target;

    View view;
    target.mMessageTxv = Utils.findRequiredViewAsType(source, R.id.update_app_message, "field 'mMessageTxv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_action_button, "field 'mUpdateActionBtn' and method 'OnUpdateBtnClick'");
    target.mUpdateActionBtn = Utils.castView(view, R.id.update_action_button, "field 'mUpdateActionBtn'", Button.class);
    this.view = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps opens the update
    // target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUpdateBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForceUpdateAppFragment target = this.target;
    // A second call throws, so callers must unbind exactly once; nulling target first lets the
    // check catch that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTxv = null;
    target.mUpdateActionBtn = null;

    view.setOnClickListener(null);
    view = null;
  }
}

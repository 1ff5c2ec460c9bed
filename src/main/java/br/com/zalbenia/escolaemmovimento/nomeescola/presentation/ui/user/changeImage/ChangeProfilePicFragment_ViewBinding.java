/*
 * Connects ChangeProfilePicFragment's image and button fields to views in an inflated layout, and
 * routes button clicks to onChangeProfilePicBtnClick. unbind clears both fields and removes the
 * listener, and it may be called only once per binding.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ChangeProfilePicFragment_ViewBinding implements Unbinder {
  private ChangeProfilePicFragment target;

  /**
   * Keeps the button so that unbind can detach its click listener.
   */
  private View view;

  @UiThread
  public ChangeProfilePicFragment_ViewBinding(final ChangeProfilePicFragment target,
                                              View source) {
    this.target = target;

    View view;
    target.mProfilePicImage = Utils.findRequiredViewAsType(source, R.id.change_profile_pic_image, "field 'mProfilePicImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.change_profile_pic_btn, "field 'mChangePicBtn' and method 'onChangeProfilePicBtnClick'");
    target.mChangePicBtn = Utils.castView(view, R.id.change_profile_pic_btn, "field 'mChangePicBtn'", Button.class);
    this.view = view;
    // The debouncing listener drops rapid repeated taps, which keeps one burst of taps from
    // starting several photo picks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeProfilePicBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeProfilePicFragment target = this.target;
    // Nulling target before clearing means a repeated unbind fails here instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfilePicImage = null;
    target.mChangePicBtn = null;

    view.setOnClickListener(null);
    view = null;
  }
}

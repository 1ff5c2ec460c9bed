/*
 * Butter Knife binding for SendPositionFragment. It copies views from the inflated layout into the
 * fragment's fields and wires three debounced click handlers. Two buttons are both a field and a
 * click target, and the notification view is only a click target. The three avatar views are
 * collected into a list. unbind nulls every assigned field and detaches each listener. The target
 * is cleared first, so a second call throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.AvatarView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class SendPositionFragment_ViewBinding implements Unbinder {
  private SendPositionFragment target;

  /**
   * The three view fields below keep the clicked views so that unbind can remove their listeners
   * after target's fields are gone.
   */
  private View initNavigationView;

  private View manageEntranceView;

  private View pendingNotificationView;

  /**
   * Each findRequiredView call throws if its id is missing from source. Building this binding
   * therefore guarantees that every field and listener below is set.
   */
  public SendPositionFragment_ViewBinding(final SendPositionFragment target, View source) {
    this.target = target;

    View view;
    target.mMapContainer = Utils.findRequiredView(source, R.id.main_activity_fragment_container, "field 'mMapContainer'");
    // A view that is both a field and a click target is looked up once, cast to Button for the
    // field, then reused for the listener. The castView call throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_init_navigation, "field 'mInitGpsTracker' and method 'onInitNavigationClick'");
    target.mInitGpsTracker = Utils.castView(view, R.id.btn_init_navigation, "field 'mInitGpsTracker'", Button.class);
    initNavigationView = view;
    // Click arguments are dropped: the fragment methods take no View, so each button maps to its
    // own method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInitNavigationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manage_entrance, "field 'mManageEntrance' and method 'onInitManageEntranceClick'");
    target.mManageEntrance = Utils.castView(view, R.id.btn_manage_entrance, "field 'mManageEntrance'", Button.class);
    manageEntranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInitManageEntranceClick();
      }
    });
    // These containers are kept as plain View, with no cast, so the fragment can toggle them
    // without relying on a specific widget type.
    target.mLoadingView = Utils.findRequiredView(source, R.id.view_loading_data, "field 'mLoadingView'");
    target.mBlurView = Utils.findRequiredView(source, R.id.background_blur_view, "field 'mBlurView'");
    target.mInstructionsView = Utils.findRequiredView(source, R.id.intructions_view, "field 'mInstructionsView'");
    target.mWarningView = Utils.findRequiredView(source, R.id.entrances_warning_view, "field 'mWarningView'");
    target.mDistanceView = Utils.findRequiredView(source, R.id.gps_distance_view, "field 'mDistanceView'");
    target.mDistanceTxv = Utils.findRequiredViewAsType(source, R.id.gps_distance_txv, "field 'mDistanceTxv'", TextView.class);
    target.mLoadingMessageTxv = Utils.findRequiredViewAsType(source, R.id.loading_status_message, "field 'mLoadingMessageTxv'", TextView.class);
    target.mPermissionsFragmentContainer = Utils.findRequiredView(source, R.id.permissions_fragment_container, "field 'mPermissionsFragmentContainer'");
    target.mWarningMessage = Utils.findRequiredViewAsType(source, R.id.entrances_warning_text_view, "field 'mWarningMessage'", TextView.class);
    target.mGpsNotificationTotalDesc = Utils.findRequiredViewAsType(source, R.id.gps_notification_total_desc, "field 'mGpsNotificationTotalDesc'", TextView.class);
    target.mGpsNotificationContainer = Utils.findRequiredView(source, R.id.gps_notification_container, "field 'mGpsNotificationContainer'");
    // This view gets only a click handler and no field, so the fragment cannot reach it directly.
    view = Utils.findRequiredView(source, R.id.gps_notification_view, "method 'onPendingNotificationClick'");
    pendingNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPendingNotificationClick();
      }
    });
    // listFilteringNull would drop null entries, but the required lookups never yield null.
    // mAvatars therefore always holds three views, ordered img_1, img_2, img_3.
    target.mAvatars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.gps_notification_total_img_1, "field 'mAvatars'", AvatarView.class),
        Utils.findRequiredViewAsType(source, R.id.gps_notification_total_img_2, "field 'mAvatars'", AvatarView.class),
        Utils.findRequiredViewAsType(source, R.id.gps_notification_total_img_3, "field 'mAvatars'", AvatarView.class));
  }

  @Override
  public void unbind() {
    SendPositionFragment target = this.target;
    // Reading target into a local and then clearing the field makes this check fail on any
    // repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapContainer = null;
    target.mInitGpsTracker = null;
    target.mManageEntrance = null;
    target.mLoadingView = null;
    target.mBlurView = null;
    target.mInstructionsView = null;
    target.mWarningView = null;
    target.mDistanceView = null;
    target.mDistanceTxv = null;
    target.mLoadingMessageTxv = null;
    target.mPermissionsFragmentContainer = null;
    target.mWarningMessage = null;
    target.mGpsNotificationTotalDesc = null;
    target.mGpsNotificationContainer = null;
    target.mAvatars = null;

    // Removing the listeners drops their references to the fragment held by each anonymous
    // doClick.
    initNavigationView.setOnClickListener(null);
    initNavigationView = null;
    manageEntranceView.setOnClickListener(null);
    manageEntranceView = null;
    pendingNotificationView.setOnClickListener(null);
    pendingNotificationView = null;
  }
}

/*
 * Binds the views of one notification row in the entrance management list to the holder's public
 * fields, and routes clicks on the call button and the authorized button to the holder's handler
 * methods. The constructor runs once per inflated row. unbind then clears every field and listener
 * the constructor set, and it may be called only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.AvatarView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ManageEntrancesAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can reach the holder. It becomes null after unbind, and that is how a
     * second call is detected.
     */
    private ManageEntrancesAdapter.ViewHolder target;

    /**
     * These are the raw views that received click listeners. They are kept here so unbind can
     * still detach those listeners after the holder's own fields have been cleared.
     */
    private View callButtonView;
    private View authorizedButtonView;

    public ManageEntrancesAdapter$ViewHolder_ViewBinding(ManageEntrancesAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.mNameTxv = Utils.findRequiredViewAsType(source, R.id.gps_notification_name, "field 'mNameTxv'", TextView.class);
        target.mTeamDescriptionTxv = Utils.findRequiredViewAsType(source, R.id.gps_notification_team, "field 'mTeamDescriptionTxv'", TextView.class);
        target.mGateNameTxv = Utils.findRequiredViewAsType(source, R.id.gps_notification_gate, "field 'mGateNameTxv'", TextView.class);
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.gps_notification_icon, "field 'mAvatarImage'", AvatarView.class);
        target.mDistanceTxv = Utils.findRequiredViewAsType(source, R.id.gps_notification_distance, "field 'mDistanceTxv'", TextView.class);
        // The id is looked up as a plain View first because the same view is both the mCallBtn
        // field and the click source. castView then checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.gps_notification_btn_call, "field 'mCallBtn' and method 'onCallClientClick'");
        target.mCallBtn = Utils.castView(view, R.id.gps_notification_btn_call, "field 'mCallBtn'", Button.class);
        callButtonView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap reaches onCallClientClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks that the clicked view is a Button before passing it as the
                // handler's first argument.
                target.onCallClientClick(Utils.castParam(v, "doClick", 0, "onCallClientClick", 0, Button.class));
            }
        });
        target.mDistanceReminderView = Utils.findRequiredViewAsType(source, R.id.gps_notification_see_more, "field 'mDistanceReminderView'", ImageView.class);
        target.mParentAvatar = Utils.findRequiredViewAsType(source, R.id.gps_notification_parent_avatar, "field 'mParentAvatar'", AvatarView.class);
        target.mGradeTxv = Utils.findRequiredViewAsType(source, R.id.gps_notification_grade, "field 'mGradeTxv'", TextView.class);
        target.mParentName = Utils.findRequiredViewAsType(source, R.id.gps_notification_parent_name, "field 'mParentName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gps_notification_authorized_btn, "field 'mAuthorizedBtn' and method 'onAuthorizedBtnClicked'");
        target.mAuthorizedBtn = Utils.castView(view, R.id.gps_notification_authorized_btn, "field 'mAuthorizedBtn'", ImageView.class);
        authorizedButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This handler takes no arguments, so the clicked view is not passed on.
                target.onAuthorizedBtnClicked();
            }
        });
        target.mReleasedStatus = Utils.findRequiredViewAsType(source, R.id.gps_notification_status, "field 'mReleasedStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        ManageEntrancesAdapter.ViewHolder target = this.target;
        // A second unbind fails here instead of working on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameTxv = null;
        target.mTeamDescriptionTxv = null;
        target.mGateNameTxv = null;
        target.mAvatarImage = null;
        target.mDistanceTxv = null;
        target.mCallBtn = null;
        target.mDistanceReminderView = null;
        target.mParentAvatar = null;
        target.mGradeTxv = null;
        target.mParentName = null;
        target.mAuthorizedBtn = null;
        target.mReleasedStatus = null;

        // Removing the listeners stops the row views from keeping the holder reachable through the
        // anonymous click listeners.
        callButtonView.setOnClickListener(null);
        callButtonView = null;
        authorizedButtonView.setOnClickListener(null);
        authorizedButtonView = null;
    }
}

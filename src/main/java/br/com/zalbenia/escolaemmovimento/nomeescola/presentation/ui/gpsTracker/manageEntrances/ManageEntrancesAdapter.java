/*
 * Shows GPS tracker notifications as rows of a RecyclerView, and each row combines a notification
 * with the entrance it refers to. Callers fill the entrances with setEntrances, which keys them by
 * entrance id in a SparseArray, and fill the rows with setNotifications. Binding a row looks up
 * its entrance by the notification's entrance id, and only setNotifications triggers a refresh, so
 * entrances should be set before notifications are shown. Each ViewHolder binds its views with
 * ButterKnife and fills them in bind. It forwards row, call-button and authorized-button clicks,
 * with the adapter position, to the EntranceActionListener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.AvatarView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import listeners.ItemClickListener;

public class ManageEntrancesAdapter extends RecyclerView.Adapter<ManageEntrancesAdapter.ViewHolder> {
    
    /**
     * The whole list is replaced by setNotifications. It may become null if a caller passes null,
     * and getItemCount tolerates that.
     */
    private List<GpsNotification> notifications;
    /**
     * Created lazily by getEntrances or setEntrances, so lookups never meet a null map. An id that
     * is not in the map returns null from get.
     */
    private SparseArray<Entrance> entrances;
    private EntranceActionListener listener;

    /**
     * Adds callbacks for the call button and the authorized-users button to the row click
     * inherited from ItemClickListener. Each callback receives the adapter position.
     */
    public interface EntranceActionListener extends ItemClickListener {
        void onCallClient(View view, int rowPosition);
        void onAuthorizedClick(int rowPosition);
    }

    public ManageEntrancesAdapter(EntranceActionListener listener) {

        this.listener = listener;
        this.notifications = new ArrayList<>();
        // Stable ids let RecyclerView match rows across notifyDataSetChanged by notification id,
        // which getItemId supplies, so notification ids are expected to be unique within the list.
        setHasStableIds(true);
    }

    /**
     * Tints the transparent rounded shape with the given colour and installs it as the button's
     * background.
     */
    private void applyButtonBackground(Button button, Context context, int primaryColor){

        int apiVersion = Build.VERSION.SDK_INT;
        Drawable drawable = ImageUtils.getTintedDrawable(R.drawable.round_shape_transparent, primaryColor, context);
        // Newer API levels use setBackground, and older ones fall back to the deprecated
        // setBackgroundDrawable.
        if(apiVersion > 16)
            button.setBackground(drawable);
        else
            button.setBackgroundDrawable(drawable);
    }

    /**
     * Asks the notification itself whether a distance reminder is due and passes it the matching
     * entrance. That entrance is null when the notification's entrance id is not in the map.
     */
    private boolean isDistanceNotificationDue(GpsNotification notification) {

        return notification.shouldNotifyDistance(getEntrances().get(notification.getIdEntrance()));
    }

    public Entrance getEntranceFor(GpsNotification notification) {

        return getEntrances().get(notification.getIdEntrance());
    }

    public SparseArray<Entrance> getEntrances() {

        if(entrances == null) {
            entrances = new SparseArray<>();
        }
        return entrances;
    }

    /**
     * A position past the end yields a new, empty GpsNotification instead of throwing, so
     * getItemId and bind still receive an object.
     */
    public GpsNotification getNotification(int position) {

        if(position < notifications.size()) {
            return notifications.get(position);
        }
        else {
            return new GpsNotification();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_gps_notification_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Rebuilds the id-to-entrance map in place, and a later entrance with a duplicate id
     * overwrites the earlier one. The adapter is not notified, so visible rows pick up the new
     * entrances only on their next bind.
     */
    public void setEntrances(List<Entrance> entrances) {

        if(this.entrances == null) {
            this.entrances = new SparseArray<>();
        }
        this.entrances.clear();
        for(Entrance entrance : entrances) {
            this.entrances.put(entrance.getId(), entrance);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes made to that list show
     * up only after another notify.
     */
    public void setNotifications(List<GpsNotification> notifications) {

        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A null list and an empty list both give zero rows.
        if(notifications == null || notifications.size() == 0) return 0;
        else return notifications.size();
    }

    @Override
    public long getItemId(int position) {
        // A position out of range falls back to the id of an empty GpsNotification.
        return getNotification(position).getId();
    }

    /**
     * Non-static so that bind and the click handlers can reach the adapter's data and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Read once when the holder is created, and used to tint the authorized button's
         * background.
         */
        private int primaryColor;

        @BindView(R.id.gps_notification_name) public TextView mNameTxv;
        @BindView(R.id.gps_notification_team) public TextView mTeamDescriptionTxv;
        @BindView(R.id.gps_notification_gate) public TextView mGateNameTxv;
        @BindView(R.id.gps_notification_icon) public AvatarView mAvatarImage;
        @BindView(R.id.gps_notification_distance) public TextView mDistanceTxv;
        @BindView(R.id.gps_notification_btn_call) public Button mCallBtn;
        @BindView(R.id.gps_notification_see_more) public ImageView mDistanceReminderView;
        @BindView(R.id.gps_notification_parent_avatar) public AvatarView mParentAvatar;
        @BindView(R.id.gps_notification_grade) public TextView mGradeTxv;
        @BindView(R.id.gps_notification_parent_name) public TextView mParentName;
        @BindView(R.id.gps_notification_authorized_btn) public ImageView mAuthorizedBtn;
        @BindView(R.id.gps_notification_status) public TextView mReleasedStatus;

        public ViewHolder(View view) {
            super(view);
            // This must run before anything touches the @BindView fields, which stay null until
            // then.
            ButterKnife.bind(this, view);

            this.primaryColor = AppUtils.getPrimaryColor(view.getContext());
            // A tap on the row outside the buttons reaches onClick, which calls the listener's
            // onItemClick.
            view.setOnClickListener(this);
        }

        /**
         * Sets the text so that characters start to end are in Roboto Bold. For example, with the
         * text "Label: 3.2" and end 5, the word "Label" becomes bold. If either index is negative,
         * the text is set unstyled.
         */
        private void applySpanStyle(Context context, String text, int start, int end, TextView textView) {
            if (start >= 0 && end >= 0) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(text);
                sb.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/Roboto-Bold.ttf")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(sb, TextView.BufferType.SPANNABLE);
            } else {
                textView.setText(text);
            }
        }

        /**
         * Writes the label, a space and the info into the view, with only the span from 0 to
         * label.length() in bold, so only the label is bold.
         */
        private void setBoldLabel(Context context, String label, String info, TextView textView){
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(label).append(" ").append(info);
            sb.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/Roboto-Bold.ttf")), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sb, TextView.BufferType.SPANNABLE);
        }

        /**
         * Fills the views for the notification at the given position. Holders are recycled, so
         * most views are given an explicit value in both the shown and the cleared case to stop
         * state from a previous row showing through.
         */
        public void bind(int position) {
            GpsNotification notification = ManageEntrancesAdapter.this.getNotification(position);
            Context context = mDistanceTxv.getContext();
            Entrance entrance = ManageEntrancesAdapter.this.getEntranceFor(notification);

            // Both views start out visible on every bind, and the finished-status block at the end
            // may hide them again.
            mDistanceTxv.setVisibility(View.VISIBLE);
            mCallBtn.setVisibility(View.VISIBLE);

            // The client comes from the notification's client, else from its user, else from an
            // empty EntranceClient, so the getters below always have an object to call.
            EntranceClient client = new EntranceClient();

            if (notification.getClient() != null) {
                client = notification.getClient();
            } else if (notification.getUser() != null) {
                client = notification.getUser();
            }

            mNameTxv.setText(client.getTitle_SelItem());

            // The team line is cleared only when both the team name and the grade name are empty.
            // If only the grade is set, the team label is still shown with whatever team name
            // there is.
            if (TextUtils.isEmpty(client.getTeamName()) && TextUtils.isEmpty(client.getTeamGradeName())) {
                mTeamDescriptionTxv.setText("");
            } else {
                setBoldLabel(context, context.getResources().getString(R.string.gps_client_team_info_only), client.getTeamName(), mTeamDescriptionTxv);
            }

            if (TextUtils.isEmpty(client.getTeamGradeName())) {
                mGradeTxv.setText("");
            } else {
                setBoldLabel(context, context.getResources().getString(R.string.gps_client_grade_info), client.getTeamGradeName(), mGradeTxv);
            }

            if (entrance == null || AppUtils.isBlank(entrance.getName())) {
                mGateNameTxv.setText("");
            } else {
                setBoldLabel(context, context.getResources().getString(R.string.gps_client_gate_info), entrance.getName(), mGateNameTxv);
            }

            String icon = client.getImageUrl_SelItem();
            mAvatarImage.setNames(icon, client.getTitle_SelItem());

            // The parent line uses the notification's user. INVISIBLE keeps the avatar's space in
            // the layout when there is no user.
            if (notification.getUser() != null) {
                mParentName.setText(notification.getUser().getTitle_SelItem());
                mParentAvatar.setVisibility(View.VISIBLE);
                mParentAvatar.setNames(notification.getUser().getImageUrl_SelItem(), notification.getUser().getTitle_SelItem());
            } else {
                mParentName.setText("");
                mParentAvatar.setVisibility(View.INVISIBLE);
            }

            // The more-options button appears only when the notification lists at least one
            // authorized user, and GONE removes its space otherwise.
            if (notification.getAuthorizedUsers() != null && notification.getAuthorizedUsers().size() > 0) {
                mAuthorizedBtn.setVisibility(View.VISIBLE);
                Drawable circle = ContextCompat.getDrawable(context, R.drawable.circular_background_white);
                mAuthorizedBtn.setBackground(ImageUtils.tintDrawable(circle, primaryColor));
                mAuthorizedBtn.setImageResource(R.drawable.ic_more_horiz_white_18);
            } else {
                mAuthorizedBtn.setVisibility(View.GONE);
            }

            if (notification.getDistance() == null) {
                mDistanceTxv.setText("");
            } else {
                // The distance is treated as metres. Up to 1 km the metre format is used, and
                // above that the kilometre format. For example, 850 gives 0.85 km, so the metre
                // format receives 850.0, while 2500 gives the kilometre format with 2.5.
                Float distanceKm = Float.valueOf(notification.getDistance()) / 1000.0f;
                String distance = distanceKm <= 1 ?
                        context.getResources().getString(R.string.gps_client_distance_meters, Float.valueOf(notification.getDistance())) :
                        context.getResources().getString(R.string.gps_client_distance_km, distanceKm);

                // Everything before the first colon of the formatted string is made bold. With no
                // colon, indexOf returns -1 and applySpanStyle sets the text unstyled.
                applySpanStyle(context, distance, 0, distance.indexOf(":"), mDistanceTxv);
            }

            if (notification.getReleased()) {
                mReleasedStatus.setVisibility(View.VISIBLE);
            } else {
                mReleasedStatus.setVisibility(View.GONE);
            }

            // Users who can manage the entrance see "finishing", or "finish" in the finish colour
            // once the school was notified or the child released, or "notify school" otherwise.
            // Users who can only see the entrance get "notify school", but only while the
            // notification is not released.
            if (entrance != null && entrance.getCanUserManageEntrance()) {
                if (notification.isFinishing()) {
                    mCallBtn.setText(R.string.gps_client_finishing);
                }
                else if (notification.getHasSentNotification() || notification.getReleased()) {
                    mCallBtn.setText(R.string.gps_client_finish);
                    applyButtonBackground(mCallBtn, context, ContextCompat.getColor(context, R.color.gps_tracker_finish_btn_color));
                }
                else {
                    mCallBtn.setText(R.string.gps_notification_notify_school);
                    applyButtonBackground(mCallBtn, context, AppUtils.getPrimaryColor(context));
                }
            }
            else if (entrance != null && entrance.getCanUserSeeEntrance() && !notification.getReleased()) {
                mCallBtn.setText(R.string.gps_notification_notify_school);
                applyButtonBackground(mCallBtn, context, AppUtils.getPrimaryColor(context));
            }

            // "CARRO" selects the car icon, and any other modal selects the walking icon. getModal
            // must not be null here, because equalsIgnoreCase is called on it.
            if (isDistanceNotificationDue(notification)) {
                if (notification.getModal().equalsIgnoreCase("CARRO")) {
                    mDistanceReminderView.setImageResource(R.drawable.ic_start_tracker_option_car_white_24dp);
                } else {
                    mDistanceReminderView.setImageResource(R.drawable.ic_start_tracker_option_walk_white_24dp);
                }
                mDistanceReminderView.setVisibility(View.VISIBLE);
            } else {
                mDistanceReminderView.setVisibility(View.INVISIBLE);
            }

            // A row whose status is not "EM_ANDAMENTO", or that the notification reports as
            // finished for this entrance, hides the distance information. Its call button becomes
            // an undo action on a neutral background, which overrides the text and background set
            // above.
            if (!notification.getStatus().equalsIgnoreCase("EM_ANDAMENTO") || notification.showAsFinished(entrance)) {
                mCallBtn.setVisibility(View.VISIBLE);
                mDistanceTxv.setVisibility(View.INVISIBLE);
                mDistanceReminderView.setVisibility(View.INVISIBLE);

                mCallBtn.setBackground(ImageUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.round_shape_white),
                        ContextCompat.getColor(context, R.color.entrance_list_background)));

                // Undoing the release takes precedence. Otherwise users who can manage the
                // entrance get "undo finish", and everyone else has the button hidden.
                if (notification.showAsFinished(entrance)) {
                    mCallBtn.setText(R.string.gps_tracker_undo_release);
                } else if (entrance != null && entrance.canUserManageEntrance) {
                    mCallBtn.setText(R.string.gps_tracker_undo_finish);
                } else {
                    mCallBtn.setVisibility(View.INVISIBLE);
                }

            }
        }

        /**
         * Forwards the button and the current adapter position. getAdapterPosition can be
         * NO_POSITION (-1) while the adapter is updating, and that value is passed on as it is.
         */
        @OnClick(R.id.gps_notification_btn_call)
        public void onCallClientClick(Button btn) {
            if(listener != null) {
                listener.onCallClient(btn, getAdapterPosition());
            }
        }

        @OnClick(R.id.gps_notification_authorized_btn)
        public void onAuthorizedBtnClicked() {
            if(listener != null) {
                listener.onAuthorizedClick(getAdapterPosition());
            }
        }

        /**
         * Handles whole-row clicks, which were registered in the constructor.
         */
        @Override
        public void onClick(View view) {
            if(listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}

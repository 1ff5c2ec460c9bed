/*
 * Posts and cancels the app's notifications on one high-importance channel. An ongoing tracker
 * notification with a cancel action is posted under tag "NOTIFICATION_ACTION_TAG" and id -100.
 * Message notifications are posted under tag = their title and id -200, and the cancel methods
 * must use these same tag/id pairs. Sound and vibration follow the selected user's flags in
 * SessionCache, and every post first ensures the channel exists. showPushNotification turns a push
 * payload into an activity intent and hands it to showMessageNotification.
 */
package app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.login.LoginPermissionsFactory;
import app.session.SessionCache;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.broadcastReceivers.UpdateLocationBroadcastReceiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.GpsTrackerIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;

import ui.images.ImageUtils;

import java.nio.charset.Charset;

public class NotificationHelper {

    /**
     * Does nothing below Android 8.0, where channels do not exist. Creating a channel with an id
     * that already exists does not duplicate it, so calling this before every notify is harmless.
     */
    private static void createChannel(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getResources().getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel("NOTIFICATION_CHANNEL_ID", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static PendingIntent getUpdateLocationIntent(Context context){
        
        // Explicit broadcast to UpdateLocationBroadcastReceiver. With request code 0 and an equal
        // intent, repeated calls return the same PendingIntent.
        Intent intent = new Intent(context, UpdateLocationBroadcastReceiver.class);
        intent.setAction("br.com.zalbenia.escolaemmovimento.nomeescola.data.services.broadcastReceivers.action.PROCESS_UPDATE");

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    public static void cancelTrackerNotification(Context context) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // This tag and id must match the ones buildAndNotify posts with, or the tracker
                // notification stays.
                notificationManager.cancel("NOTIFICATION_ACTION_TAG", -100);
            }
        }
    }

    public static void cancelMessageNotification(Context context) {
        if (context != null){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The gate's new-arrival notification (ManageGpsStackIntentService) is posted under its title.
                notificationManager.cancel(context.getString(R.string.send_position_fragment_action_bar_title), -200);
            }
        }
    }

    /**
     * Delivered only to receivers registered in this process through LocalBroadcastManager for
     * that action. The extra's value comes before its name in the parameters.
     */
    public static void sendLocalBroadcast(Context context, String intentFilterName, String extraValue, String extraName) {
        Intent intent = new Intent(intentFilterName).putExtra(extraName, extraValue);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Builds the cancel action, which starts GpsTrackerIntentService with SHOULD_CANCEL = true,
     * then posts through buildAndNotify. The action-bar title is passed first, and buildAndNotify
     * uses that first string as the content title, with the start text as the content text.
     */
    public static Notification buildTrackerNotification(Context context) {

        Notification notification = null;

        //Cancel
        Intent cancelIntent = new Intent(context, GpsTrackerIntentService.class);
        cancelIntent.putExtra("SHOULD_CANCEL", true);
        PendingIntent cancelPendingIntent = PendingIntent.getService(context, -100, cancelIntent, PendingIntent.FLAG_MUTABLE);
        NotificationCompat.Action cancelAction = new NotificationCompat.Action(R.drawable.ic_close_gray_18dp, context.getResources().getString(R.string.dialog_message_cancel), cancelPendingIntent);

        notification = buildAndNotify(context,
                context.getResources().getString(R.string.send_position_fragment_action_bar_title),
                context.getResources().getString(R.string.send_position_init_tracker),
                cancelAction);

        return notification;

    }

    /**
     * Posts as well as builds. The notification is ongoing, not auto-cancelled and alerts only on
     * first post, so it stays until cancelTrackerNotification removes it, and re-posts update it
     * silently. The fixed tag and id make each post replace the previous one instead of stacking.
     */
    public static Notification buildAndNotify(Context context, String message, String title, NotificationCompat.Action action) {
        Uri notification = Settings.System.DEFAULT_NOTIFICATION_URI;
        SessionCache sessionCache = SessionCache.getInstance(context);
        User currentUser = sessionCache.getSelectedUser();
        Bitmap icon = ImageUtils.loadBitmapResource(context.getResources(), R.drawable.ic_launcher);
        PendingIntent mainIntent = null;

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setColor(Color.parseColor("#024282"))
                .setContentTitle(new String(message.getBytes(), Charset.forName("UTF-8")))
                .setContentText(new String(title.getBytes(), Charset.forName("UTF-8")))
                .setCategory("msg")
                .setPriority(1)
                .setChannelId("NOTIFICATION_CHANNEL_ID")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false);

        // Below Jelly Bean the action is not added here; the value of action.getActionIntent() is set further
        // down instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nBuilder.addAction(action);
        } else {
            mainIntent = action.getActionIntent();
        }

        // The default sound URI is set only when message alerts are enabled for the selected user.
        // In setDefaults, 2 is Notification.DEFAULT_VIBRATE, applied when push alerts are enabled,
        // and 0 turns off every default.
        if (sessionCache.isMessageAlertEnabled(currentUser)) {
            nBuilder.setSound(notification);
        }

        nBuilder.setDefaults(sessionCache.isPushAlertEnabled(currentUser) ? 2 : 0);

        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (mainIntent != null) {
            nBuilder.setContentIntent(mainIntent);
        }

        Notification notificationObj = nBuilder.build();

        // The channel is ensured right before notify so it exists on Android 8.0+ when posting.
        // The built notification is returned even when no manager was found.
        if (notificationManager != null) {
            createChannel(context, notificationManager);
            notificationManager.notify("NOTIFICATION_ACTION_TAG", -100, notificationObj);
        }

        return notificationObj;

    }

    /**
     * Posts nothing when event alerts are disabled for the selected user. Otherwise it posts an
     * auto-cancelling notification under tag = title and id -200, so a new message with the same
     * title replaces the earlier one while different titles stack.
     */
    public static void showMessageNotification(Context context, Intent intent, String message, String title) {

        Uri notification = Settings.System.DEFAULT_NOTIFICATION_URI;
        SessionCache sessionCache = SessionCache.getInstance(context);
        User currentUser = sessionCache.getSelectedUser();

        if (!sessionCache.isEventAlertEnabled(currentUser)) {
            return;
        }

        // One PendingIntent per tag, carrying the newest intent: each notification opens its own item.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, title.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = ImageUtils.loadBitmapResource(context.getResources(), R.drawable.ic_launcher);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(icon)
                .setSmallIcon(R.drawable.ic_notificacao)
                .setColor(Color.parseColor("#024282"))
                .setContentTitle(new String(message.getBytes(), Charset.forName("UTF-8")))
                .setContentText(new String(title.getBytes(), Charset.forName("UTF-8")))
                .setCategory("msg")
                .setPriority(1)
                .setChannelId("NOTIFICATION_CHANNEL_ID")
                .setAutoCancel(true);

        if (sessionCache.isMessageAlertEnabled(currentUser)) {
            nBuilder.setSound(notification);
        }

        nBuilder.setDefaults(sessionCache.isPushAlertEnabled(currentUser) ? 2 : 0);

        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        nBuilder.setContentIntent(pendingIntent);

        Notification notificationObj = nBuilder.build();

        if (notificationManager != null){
            createChannel(context, notificationManager);
            notificationManager.notify(title, -200, notificationObj);
        }
    }

    /**
     * Nothing is shown when createPushIntent returns null. IS_PUSH_MESSAGE marks the intent for
     * the receiving activity. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
     * instance of the target instead of stacking a new copy on top.
     */
    public static void showPushNotification(Context context, String message, String title, String pushPayload, LoginPermissionsFactory loginPermissionsFactory){
        Intent notificationIntent = MainBaseActivity.createPushIntent(context, pushPayload, loginPermissionsFactory);

        if (notificationIntent != null){
            notificationIntent.putExtra("IS_PUSH_MESSAGE", true);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            showMessageNotification(context, notificationIntent, message, title);
        }
    }
}

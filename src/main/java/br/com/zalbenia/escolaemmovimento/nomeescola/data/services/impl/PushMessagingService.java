/*
 * Turns every incoming push into a notification. Only the message's data map is read. The selected
 * user's config flag is passed along to NotificationHelper, and nothing is stored.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.media.NotificationHelper;
import app.session.SessionCache;

/**
 * Receives the school's pushes (to the token PeriodicalGCMRegisterService registers) and shows
 * each as a notification that opens the menu item its payload describes. A push carries "title",
 * "message" and "payload" (the menu item's JSON) in its data.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        SessionCache session = SessionCache.getInstance(this);
        // Keys missing from the data map arrive as null and are handed to NotificationHelper
        // unchanged.
        NotificationHelper.showPushNotification(this, data.get("message"), data.get("title"), data.get("payload"),
                session.getConfigFlag(session.getSelectedUser()));
    }
}

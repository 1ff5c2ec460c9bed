/*
 * Runs the asynchronous conversation fetch from IntentService's worker thread and waits on a
 * latch, for up to 60 seconds, before broadcasting. The total starts at -1 and is replaced only in
 * the success callback, so an error or a timeout reports -1.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.data.remote.ConversationRepository;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;
import conversation.Conversation;

/**
 * Refreshes the signed-in user's conversations in the background (they are stored by the
 * repository) and broadcasts "ConversationIntentService.BROADCAST_ACTION" with the total of
 * unread messages under "TOTAL_UNREAD", or -1 when the refresh failed.
 */
public class ConversationIntentService extends IntentService {

    public static final String BROADCAST_ACTION = "ConversationIntentService.BROADCAST_ACTION";
    public static final String EXTRA_TOTAL_UNREAD = "TOTAL_UNREAD";
    private static final long TIMEOUT_SECONDS = 60;

    public ConversationIntentService() {
        super("ConversationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        User user = SessionCache.getInstance(this).getSelectedUser();
        // Without a selected user nothing is fetched and no broadcast is sent, so listeners get no
        // answer at all.
        if (user == null) {
            return;
        }
        // One-element array so the anonymous listener can write a result that the worker thread
        // reads after the latch.
        final int[] total = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        ConversationRepository repository = new ConversationRepository(this);
        repository.fetchConversations(user, new Response.Listener<List<Conversation>>() {
            @Override
            public void onResponse(List<Conversation> conversations) {
                int unread = 0;
                for (Conversation conversation : conversations) {
                    // Example: three conversations with 2, 0 and 5 unread give a total of 7.
                    unread += conversation.getUnreadCount();
                }
                total[0] = unread;
                done.countDown();
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                // The error only releases the latch; total stays -1.
                done.countDown();
            }
        });
        try {
            // The boolean result is ignored. After 60 s the broadcast goes out with -1, and an
            // answer arriving later only writes total, without a second broadcast.
            done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the broadcast still follows with whatever total holds.
            Thread.currentThread().interrupt();
        }
        Intent result = new Intent(BROADCAST_ACTION);
        result.putExtra(EXTRA_TOTAL_UNREAD, total[0]);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }
}

/*
 * Builds the JSON body from the parcelled NewsToPostRequest, posts it and blocks the IntentService
 * worker on a RequestFuture for up to 120 seconds. The answer is then checked with
 * UserParser.checkStatus. Any exception from building, reading attachments, waiting or the status
 * check is caught in onHandleIntent and reported in the broadcast, so every non-null intent
 * produces exactly one broadcast.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents;

import parsers.UserParser;
import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import errors.ApiException;

/**
 * Posts the message in "EXTRA_NEWS_TO_POST" with its attachments (read from their Uris and sent
 * inline, base64), then broadcasts "SendMessageIntentService.BROADCAST_ACTION" with
 * "SendMessageIntentService.STATUS_REQUEST" 0 when the server took it, or 1 and the error under
 * "EXTRA_EXCEPTION".
 */
public class SendMessageIntentService extends IntentService {

    public static final String BROADCAST_ACTION = "SendMessageIntentService.BROADCAST_ACTION";
    public static final String STATUS_REQUEST = "SendMessageIntentService.STATUS_REQUEST";
    public static final String EXTRA_EXCEPTION = "EXTRA_EXCEPTION";
    static final String PATH = "/api/comunicacao/publicar-mensagem/v1";
    private static final long TIMEOUT_SECONDS = 120;

    public SendMessageIntentService() {
        super("SendMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        NewsToPostRequest request = Parcels.unwrap(intent.getParcelableExtra("EXTRA_NEWS_TO_POST"));
        Exception error = null;
        try {
            post(buildBody(request));
        } catch (Exception e) {
            error = e;
        }
        Intent result = new Intent(BROADCAST_ACTION);
        // 0 means the post completed and passed checkStatus, 1 means any failure; the exception
        // travels as a Serializable extra.
        result.putExtra(STATUS_REQUEST, error == null ? 0 : 1);
        if (error != null) {
            result.putExtra(EXTRA_EXCEPTION, error);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
    }

    /**
     * Every attachment is read fully into memory here, before anything is sent, so one unreadable
     * file stops the whole message.
     */
    JSONObject buildBody(NewsToPostRequest request) throws JSONException, IOException {
        JSONObject body = new JSONObject();
        body.put("token", request.getToken());
        body.put("titulo", request.getTitle());
        body.put("corpo", request.getBody());
        JSONArray receivers = new JSONArray();
        // Each receiver becomes an object with "id" and "tipo", in list order.
        for (Receiver receiver : request.getReceivers()) {
            receivers.put(new JSONObject().put("id", receiver.getId()).put("tipo", receiver.getType()));
        }
        body.put("destinatarios", receivers);
        JSONArray attachments = new JSONArray();
        for (Attachment attachment : request.getAttachments()) {
            attachments.put(new JSONObject()
                    .put("nome", attachment.getName())
                    .put("tipo", attachment.getType())
                    .put("conteudo", readBase64(attachment)));
        }
        body.put("anexos", attachments);
        // A missing answer type is sent as 0. The three optional values below go as explicit JSON
        // null, because put with a plain null would remove the key instead.
        body.put("tipoResposta", request.getTypeAnswer() != null ? request.getTypeAnswer() : 0);
        body.put("diasParaResposta", request.getDaysWaitingAnswer() != null ? request.getDaysWaitingAnswer() : JSONObject.NULL);
        body.put("dataAgendamento", request.getSchedulingDate() != null ? request.getSchedulingDate() : JSONObject.NULL);
        body.put("diasParaEnvio", request.getDaysUntilSend() != null ? request.getDaysUntilSend() : JSONObject.NULL);
        return body;
    }

    private String readBase64(Attachment attachment) throws IOException {
        // With no Uri there is nothing to read; the null content then makes the caller's put leave
        // "conteudo" out of that attachment.
        if (attachment.getUri() == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(attachment.getUri())) {
            // openInputStream can return null; that case becomes an IOException, so the send fails
            // instead of posting an empty file.
            if (in == null) {
                throw new IOException("Cannot read " + attachment.getUri());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes the stream
            // even when reading fails.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // NO_WRAP keeps the base64 text on one line, without the line breaks the default flag
            // inserts.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    private void post(JSONObject body) throws InterruptedException, ExecutionException, TimeoutException, ApiException {
        // The future is both the success and the error listener, so get() either returns the JSON
        // answer or throws ExecutionException wrapping the Volley error.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST,
                "https://school.example" + PATH, body, future, future);
        RequestManager.getInstance(this).addRequest(request, PATH);
        // Blocks for at most 120 s and throws TimeoutException past that; the returned JSON then
        // goes to UserParser.checkStatus together with the generic error string resource.
        UserParser.checkStatus(future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS), R.string.commom_error);
    }
}

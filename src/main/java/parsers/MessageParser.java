/*
 * Turns a chat answer into Message objects, one for each entry of "mensagens". An error status is
 * thrown first, as an ApiException whose getMessage returns the whole answer. Otherwise each entry
 * is copied field by field. Required fields are read with getInt or getString, so a missing id,
 * date or conversation throws JSONException and the whole list is lost. The date is checked
 * strictly against the format before its text is stored.
 */
package parsers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import chat.Message;
import chat.provider.contract.MessagesContract.Messages;
import errors.ApiException;

/**
 * Reads the chat calls' answer: {"status": ..., "mensagens": [...]} with one object per message,
 * keyed like the MessagesContract columns.
 */
public final class MessageParser {

    /**
     * Every message date must match this pattern; parsing uses Locale.US so the device's locale
     * has no effect.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private MessageParser() {
    }

    /**
     * @throws ApiException when the status is an error; its message (getMessage) is the whole answer, so
     *                      the caller can read "status" back from it; getErrorMessage is the server's text
     * @throws ParseException when a message date is not "yyyy-MM-dd HH:mm:ss"
     */
    public static List<Message> parseMessages(JSONObject response) throws JSONException, ParseException, ApiException {
        // A missing status gives null here, and isErrorStatus judges that value.
        String status = response.optString("status", null);
        if (ApiResponse.isErrorStatus(status)) {
            final String answer = response.toString();
            // The answer is captured as a final local so the anonymous subclass can return it from
            // getMessage.
            throw new ApiException(status, response.optString("mensagem", ""), R.string.commom_error) {
                @Override
                public String getMessage() {
                    return answer;
                }
            };
        }
        List<Message> messages = new ArrayList<>();
        JSONArray array = response.optJSONArray("mensagens");
        // No array gives an empty list, not an error.
        if (array == null) {
            return messages;
        }
        // One formatter serves the whole loop. Because it is not lenient, a value such as month 13
        // throws ParseException instead of rolling over into the next year.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Message message = new Message();
            message.setServerId(item.getInt("id"));
            message.setBody(item.optString(Messages.CORPO, ""));
            String date = item.getString(Messages.DATA_MENSAGEM);
            // The parsed Date is thrown away: the call only validates, and the original string is
            // what gets stored.
            format.parse(date);
            message.setDate(date);
            // A missing send date falls back to the message date.
            message.setSentDate(item.optString(Messages.DATA_ENVIO_MENSAGEM, date));
            message.setSentByMe(item.optBoolean(Messages.ENVIADA_PELO_USUARIO_AUTENTICADO));
            message.setConversationId(item.getInt(Messages.FK_ID_CONVERSA));
            message.setSenderId(item.optInt(Messages.ID_USUARIO_REMETENTE));
            message.setSenderName(item.optString(Messages.NOME_REMETENTE, ""));
            message.setPhotoUrl(item.optString(Messages.OPEN_URL_FOTO, null));
            message.setStatus(item.optInt(Messages.STATUS));
            message.setStatusText(item.optString(Messages.STATUS_MENSAGEM, null));
            message.setSystemMessage(item.optBoolean(Messages.MENSAGEM_SISTEMA));
            // The flag marks unread messages, so read is its negation; a missing flag counts as
            // read.
            message.setRead(!item.optBoolean(Messages.NAO_LIDAS));
            messages.add(message);
        }
        return messages;
    }
}

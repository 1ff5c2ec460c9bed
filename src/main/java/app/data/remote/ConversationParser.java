/*
 * Turns the server's conversations answer into Conversation objects in two steps:
 * conversationsArray checks the status and pulls out the list, then parse builds one Conversation
 * per entry, stamped with the caller's user key. The status check has to come first, because parse
 * never looks at the status.
 */
package app.data.remote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import conversation.Conversation;
import errors.ApiException;

/**
 * Reads the conversations answer: {"status", "conversas": [...]}, each keyed like the
 * ConversationsContract columns ("_id" or "id" for the id). An error status becomes an ApiException
 * whose getMessage is the whole answer and whose error text is the server's "mensagem".
 */
final class ConversationParser {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ConversationParser() {
    }

    /**
     * Returns the "conversas" array, or an empty one when that key is missing or is not an array,
     * so callers can loop without a null check. An error status throws before any list is read.
     */
    static JSONArray conversationsArray(JSONObject response) throws ApiException {
        String status = response.optString("status", null);
        if (ApiResponse.isErrorStatus(status)) {
            // The answer text is captured here so the anonymous subclass can still return it from
            // getMessage after this method has returned.
            final String answer = response.toString();
            throw new ApiException(status, response.optString("mensagem", ""), R.string.commom_error) {
                @Override
                public String getMessage() {
                    return answer;
                }
            };
        }
        JSONArray array = response.optJSONArray("conversas");
        return array != null ? array : new JSONArray();
    }

    /**
     * Entries come out in array order, and an empty array gives an empty list. An entry that is
     * not an object, or that has neither "_id" nor a numeric "id", throws JSONException and ends
     * the whole parse.
     */
    static List<Conversation> parse(JSONArray array, String userKey) throws JSONException {
        List<Conversation> conversations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Conversation conversation = new Conversation();
            conversation.setUserKey(userKey);
            // "_id" wins when both keys are present, so {"_id": 5, "id": 9} gives id 5.
            conversation.setId(item.has("_id") ? item.getInt("_id") : item.getInt("id"));
            conversation.setName(item.optString("nome", ""));
            conversation.setComplementaryName(item.optString("nome_complementar", null));
            conversation.setCreator(item.optString("criador", null));
            conversation.setCreatorId(item.optInt("idCriador"));
            // A missing "ativo" counts as active, while the other flags default to false.
            conversation.setActive(item.optBoolean("ativo", true));
            conversation.setUserCanInactivate(item.optBoolean("usuarioPodeInativar"));
            conversation.setUserCanApproveMessages(item.optBoolean("usuarioPodeAprovarMensagens"));
            conversation.setPhotoUrl(item.optString("openFotoRepresentativa", null));
            conversation.setIdentifier(item.optString("identificador", null));
            conversation.setType(item.optString("tipoConversa", null));
            // Missing counts default to 0 through optInt.
            conversation.setUnreadCount(item.optInt("totalMensagensNaoLidas"));
            conversation.setWaitingApprovalCount(item.optInt("totalMensagensAguardandoAprovacao"));
            conversation.setLastActivityDate(item.optString("dataUltimaAtividade", null));
            conversation.setLastMessage(item.optString("lastMessage", null));
            conversation.setComplementaryData(item.optString("dadosComplementares", null));
            conversation.setMemberNames(item.optString("nameMembers", null));
            conversations.add(conversation);
        }
        return conversations;
    }
}

/*
 * Builds the JSON bodies for single-event calls: the full form for add, edit and delete, the
 * event-id body for details, and that same body plus the user's answer for a status update. Every
 * body starts with the token.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

import form.EventForm;

/**
 * Bodies of the single-event calls. Each carries "token", which RequestManager reads to
 * authenticate the call.
 */
public final class EventRequestBuilder {

    private EventRequestBuilder() {
    }

    /** Add, edit and delete: the event's fields; "id" only for an existing event. */
    public static JSONObject buildEventForm(String token, EventForm form) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        // A new event has no id, so the key is left out and the same builder serves both add and
        // edit.
        if (form.getId() != null) {
            json.put("id", form.getId().intValue());
        }
        // org.json's put with a null value removes the key, so any null form field is missing from
        // the body rather than sent as null.
        json.put("titulo", form.getTitle());
        json.put("descricao", form.getDescription());
        json.put("local", form.getPlace());
        json.put("diaInteiro", form.isAllDay());
        json.put("dataInicial", form.getInitialDate());
        json.put("dataFinal", form.getFinalDate());
        json.put("idTipoEvento", form.getIdEventType());
        return json;
    }

    public static JSONObject buildEventDetails(String token, String eventId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("idEvento", eventId);
        return json;
    }

    /** The user's answer (yes, no, maybe, aware) to an event. */
    public static JSONObject buildEventStatusUpdate(String token, String eventId, String answer) throws JSONException {
        // Reusing the details body keeps "token" and "idEvento" identical across the two calls.
        JSONObject json = buildEventDetails(token, eventId);
        json.put("resposta", answer);
        return json;
    }
}

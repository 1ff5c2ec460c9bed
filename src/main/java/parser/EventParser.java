/*
 * Converts event JSON into Event objects and an EventsResult that holds three lists. parseEvents
 * checks the status, then parseList runs parseEvent over each array. parseEvent reads every field
 * through optString and parseDate, so missing or JSON-null values become null. EventDetailParser
 * reuses checkStatus and parseEvent for single-event replies. No state is kept, and the date
 * formatter is built anew on each call.
 */
package parser;

import parsers.UserParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import errors.ApiException;
import result.EventsResult;

/**
 * Reads calendar events: {"status", "meusEventos": [...], "eventosAlunos": [...],
 * "eventosGerais": [...], "agrupamento"}. The same shape is used by the server's list and by the
 * add/edit/delete replies (the event concerned in "meusEventos"), and by the local cache that
 * EventsRequestBuilder writes.
 */
public final class EventParser {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private EventParser() {
    }

    public static EventsResult parseEvents(JSONObject json) throws JSONException, ApiException {
        checkStatus(json);
        // A missing array gives an empty list, so the result always holds three non-null lists.
        EventsResult result = new EventsResult(
                parseList(json.optJSONArray("meusEventos")),
                parseList(json.optJSONArray("eventosAlunos")),
                parseList(json.optJSONArray("eventosGerais")));
        // Group mode stays at EventsResult's default when the key is missing or null; a
        // non-numeric value throws JSONException.
        if (json.has("agrupamento") && !json.isNull("agrupamento")) {
            result.setGroupMode(json.getInt("agrupamento"));
        }
        return result;
    }

    /**
     * @throws ApiException when the reply carries an error status; the server's message goes with it
     */
    static void checkStatus(JSONObject json) throws ApiException {
        UserParser.checkStatus(json, R.string.commom_error);
    }

    private static List<Event> parseList(JSONArray array) throws JSONException, ApiException {
        List<Event> events = new ArrayList<>();
        if (array == null) {
            return events;
        }
        for (int i = 0; i < array.length(); i++) {
            // One unreadable event, such as one with a missing id or a bad date, throws and fails
            // the whole reply, not just that entry.
            events.add(parseEvent(array.getJSONObject(i)));
        }
        return events;
    }

    public static Event parseEvent(JSONObject json) throws JSONException, ApiException {
        Event event = new Event();
        // The id is required: getInt throws JSONException when it is missing or not numeric. The
        // type, by contrast, may be null.
        event.setId(json.getInt("id"));
        event.setType(json.has("tipo") && !json.isNull("tipo") ? json.getInt("tipo") : null);
        event.setTitle(optString(json, "titulo"));
        event.setDescription(optString(json, "descricao"));
        event.setPlace(optString(json, "local"));
        event.setInitialDate(parseDate(json, "dataInicial"));
        event.setFinalDate(parseDate(json, "dataFinal"));
        event.setAllDay(json.optBoolean("diaInteiro", false));
        event.setStatus(json.optString("status", "0"));
        event.setIdEventType(optString(json, "idTipoEvento"));
        event.setColor(optString(json, "cor"));
        event.setIdStudent(optString(json, "idAluno"));
        event.setTypeAnswer(optString(json, "tipoResposta"));
        event.setAnswer(optString(json, "resposta"));
        event.setLastUpdateDate(parseDate(json, "dataAtualizacao"));
        event.setImageUrl(optString(json, "urlImagem"));
        event.setHasAttach(json.optBoolean("possuiAnexo", false));
        return event;
    }

    private static String optString(JSONObject json, String key) {
        // isNull is checked first because optString turns an explicit JSON null into the text
        // "null". isNull is also true for a missing key, so both cases give null.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static Date parseDate(JSONObject json, String key) throws ApiException {
        String text = optString(json, key);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe.
            // Locale.US keeps parsing independent of the device language, and the text is read in
            // the default time zone.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new ApiException(null, "Data inválida: " + text, R.string.commom_error);
        }
    }
}

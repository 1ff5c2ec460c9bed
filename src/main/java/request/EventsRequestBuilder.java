/*
 * Converts Event lists to JSON and builds the calendar list request. buildEventsList writes the
 * three event groups, and the grouping mode when there is one, under the keys EventParser reads,
 * with each event written by buildEvent. Dates in the cache use EventParser.DATE_FORMAT, while the
 * request dates use plain "yyyy-MM-dd". Each formatting call makes its own SimpleDateFormat with
 * Locale.US, so no formatter is shared between threads and digits come out the same on every
 * device locale.
 */
package request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import parser.EventParser;
import requests.EventsRequest;
import result.EventsResult;

/**
 * Writes event lists in the shape EventParser reads (used for the local caches), and the body of
 * the calendar list call.
 */
public final class EventsRequestBuilder {

    private EventsRequestBuilder() {
    }

    public static JSONObject buildEventsList(EventsResult result) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("meusEventos", buildList(result.getMyEvents()));
        json.put("eventosAlunos", buildList(result.getClientEvents()));
        json.put("eventosGerais", buildList(result.getCommonEvents()));
        // A null grouping mode leaves the key out instead of writing 0.
        if (result.getGroupMode() != null) {
            json.put("agrupamento", result.getGroupMode().intValue());
        }
        return json;
    }

    /** Body of the list call; null filters are left out. */
    public static JSONObject buildEventsRequest(EventsRequest request) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", request.getToken());
        // Only the day part is sent; the time of day of both dates is dropped.
        json.put("dataInicial", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(request.getStartDate()));
        json.put("dataFinal", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(request.getEndDate()));
        // org.json drops a key whose value is null, so these checks only make that omission
        // explicit; an empty request carries just the token and the two dates.
        if (request.getClientId() != null) {
            json.put("idAluno", request.getClientId());
        }
        if (request.getEventTypeId() != null) {
            json.put("idTipoEvento", request.getEventTypeId());
        }
        return json;
    }

    private static JSONArray buildList(List<Event> events) throws JSONException {
        JSONArray array = new JSONArray();
        // Events keep their list order in the array.
        for (Event event : events) {
            array.put(buildEvent(event));
        }
        return array;
    }

    public static JSONObject buildEvent(Event event) throws JSONException {
        JSONObject json = new JSONObject();
        // An event with no id is written as 0, so the key is always present.
        json.put("id", event.getId() == null ? 0 : event.getId().intValue());
        // intValue means a null type throws NullPointerException instead of being written.
        json.put("tipo", event.getType().intValue());
        json.put("titulo", event.getTitle());
        json.put("descricao", event.getDescription());
        json.put("local", event.getPlace());
        json.put("dataInicial", formatDate(event.getInitialDate()));
        json.put("dataFinal", formatDate(event.getFinalDate()));
        json.put("diaInteiro", event.isAllDay());
        // Null String or Integer values passed to put remove their keys, unlike the dates, which
        // are written as JSONObject.NULL.
        json.put("status", event.getStatus());
        json.put("idTipoEvento", event.getIdEventType());
        json.put("cor", event.getColor());
        json.put("idAluno", event.getIdStudent());
        json.put("tipoResposta", event.getTypeAnswer());
        json.put("resposta", event.getAnswer());
        json.put("dataAtualizacao", formatDate(event.getLastUpdateDate()));
        json.put("urlImagem", event.getImageUrl());
        json.put("possuiAnexo", event.getHasAttach());
        return json;
    }

    private static Object formatDate(Date date) {
        // Writing JSONObject.NULL keeps the key present with a null value, which a plain put(key,
        // null) would remove.
        return date == null ? JSONObject.NULL : new SimpleDateFormat(EventParser.DATE_FORMAT, Locale.US).format(date);
    }
}

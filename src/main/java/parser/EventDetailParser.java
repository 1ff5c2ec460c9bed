/*
 * Turns the event-details reply into a single Event. The status is checked first through
 * EventParser, then the "evento" object is read with EventParser's shared event reader.
 */
package parser;

import org.json.JSONException;
import org.json.JSONObject;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import errors.ApiException;

/**
 * Reads the reply of the event details call: {"status", "evento": {...}}.
 */
public final class EventDetailParser {

    private EventDetailParser() {
    }

    public static Event parseDetail(JSONObject json) throws JSONException, ApiException {
        EventParser.checkStatus(json);
        JSONObject event = json.optJSONObject("evento");
        // A reply without the event object counts as a failure and carries the common error
        // message.
        if (event == null) {
            throw new ApiException(null, null, R.string.commom_error);
        }
        return EventParser.parseEvent(event);
    }
}

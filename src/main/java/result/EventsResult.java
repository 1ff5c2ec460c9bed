/*
 * Holds the three event lists of a calendar query and flattens them for display. The constructor
 * and setEvents both swap a null list for an empty one, so the getters and getItems never see
 * null. Lists passed in are kept as given rather than copied, so a caller's later changes to them
 * show through the getters.
 */
package result;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

/**
 * The events of one calendar query, in three lists: the user's own events, the events of the
 * user's students, and the school's common events. A null list is kept as an empty one.
 */
public class EventsResult {

    private List<Event> myEvents;
    private List<Event> clientEvents;
    private List<Event> commonEvents;
    /** How the server asks the list to be grouped: 0 none, 1 by day, 2 by week; null if not sent. */
    private Integer groupMode;

    public EventsResult() {
        // Starts with three empty lists and no group mode.
        this(null, null, null);
    }

    public EventsResult(List<Event> myEvents, List<Event> clientEvents, List<Event> commonEvents) {
        this.myEvents = myEvents != null ? myEvents : new ArrayList<Event>();
        this.clientEvents = clientEvents != null ? clientEvents : new ArrayList<Event>();
        this.commonEvents = commonEvents != null ? commonEvents : new ArrayList<Event>();
    }

    public List<Event> getMyEvents() {
        return myEvents;
    }

    public List<Event> getClientEvents() {
        return clientEvents;
    }

    public List<Event> getCommonEvents() {
        return commonEvents;
    }

    /**
     * All events in one new list: own events first, then the students', then the common ones.
     */
    public List<Event> getItems() {
        // Copying into a new ArrayList leaves the stored lists untouched. With 2 own, 1 student
        // and 3 common events, the result has 6 items in that order.
        List<Event> items = new ArrayList<>(myEvents);
        items.addAll(clientEvents);
        items.addAll(commonEvents);
        return items;
    }

    /**
     * Replaces the content with a single list, kept as the user's own events (the local cache of
     * pending events is stored this way).
     */
    public void setEvents(List<Event> events) {
        this.myEvents = events != null ? events : new ArrayList<Event>();
        // Both other lists are emptied, so getItems afterwards returns exactly the given events.
        this.clientEvents = new ArrayList<>();
        this.commonEvents = new ArrayList<>();
    }

    public Integer getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(Integer groupMode) {
        this.groupMode = groupMode;
    }
}

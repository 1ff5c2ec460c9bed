/*
 * Defers to Event's own compareTo and compares ids only when that reports a tie.
 */
package comparators;

import java.util.Comparator;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

/**
 * Orders events by start date, then by id, so copies of one event (the same event listed for
 * several students) end up next to each other.
 */
public class EventComparator implements Comparator<Event> {

    @Override
    public int compare(Event first, Event second) {
        int byDate = first.compareTo(second);
        if (byDate != 0) {
            return byDate;
        }
        // A missing id counts as 0: for ids null and 3 this compares 0 with 3, so the event
        // without an id comes first.
        int firstId = first.getId() == null ? 0 : first.getId();
        int secondId = second.getId() == null ? 0 : second.getId();
        return firstId < secondId ? -1 : (firstId == secondId ? 0 : 1);
    }
}

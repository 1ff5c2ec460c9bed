/*
 * Common contract for channel entries that can be answered. It covers the entry's id and message
 * type, the user's current answer code, the kind of answer expected, and any attached calendar
 * event.
 */
package app.channel;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

/**
 * An item the school sends on one of its channels that the user may answer: a feed entry or a
 * calendar event. The answer codes are "S" (yes), "N" (no), "T" (maybe) and "EC" (aware).
 */
public interface ChannelItem {

    /** Answer type of a yes / no (/ maybe) question. */
    String ANSWER_TYPE_YES_NO = "SN";
    /** Answer type of an "I am aware" confirmation. */
    String ANSWER_TYPE_AWARE = "EC";
    /** Answer type of a survey answered elsewhere. */
    String ANSWER_TYPE_SURVEY = "ANSWER_TYPE_SURVEY";

    Integer getId();

    /** Message type id; 13 is an event that can only be saved to the calendar. */
    Integer getType();

    String getAnswer();

    /**
     * Changes the item itself; whether the new answer is stored or sent depends on the
     * implementation.
     */
    void setAnswer(String answer);

    /** One of the ANSWER_TYPE_* values, or null when the item asks for no answer. */
    String getTypeAnswer();

    /** True when getTypeAnswer is one of the ANSWER_TYPE_* values. */
    boolean isValidTypeAnswer();

    /** The calendar event the item carries, or null. */
    Event getEvent();
}

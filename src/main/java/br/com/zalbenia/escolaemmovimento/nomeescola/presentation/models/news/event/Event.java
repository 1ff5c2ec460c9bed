/*
 * Realm row and Parceler-wrapped value for one calendar event that also implements ChannelItem, so
 * it can be answered through the same interface as feed items. None of its fields carries Gson
 * annotations, so they are filled through the setters. Events sort by start date through
 * compareTo, with undated events last, and the getters for type, student and attachment flag turn
 * null into 0, "" and false. A static request timestamp is shared by every instance.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event;

import java.util.Date;
import java.util.Map;

import org.parceler.Parcel;

import app.channel.ChannelItem;
import io.realm.RealmObject;

/**
 * A calendar event of the school; it can be answered like a feed entry and added to the phone's
 * calendar.
 */
@Parcel
public class Event extends RealmObject implements ChannelItem, Comparable<Event> {

    /**
     * Time of the last calendar list request, or null when none is running. Kept for the list
     * screen, which clears it when a reply arrives.
     */
    private static Date timestampRequest;

    private Integer id;
    private Integer type;
    private String title;
    private String description;
    private String place;
    private Date initialDate;
    private Date finalDate;
    private Boolean hasAttach;
    private String answer;
    private String typeAnswer;
    /** "0" from the server; "4" added, "5" edited and "3" deleted offline, waiting to be sent. */
    private String status;
    private String idEventType;
    private String color;
    private boolean allDay;
    private String idStudent;
    /** Ids of the other students the same event is shown for (filled by the calendar list). */
    private Map<String, String> guestIds;
    private Date lastUpdateDate;
    private String imageUrl;

    public Event() {
    }

    public static void setTimestampRequest(Date timestamp) {
        // The field is static, so one value is shared by all events and all callers; neither Realm
        // nor Parceler stores it with an event.
        timestampRequest = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdEventType() {
        return idEventType;
    }

    public void setIdEventType(String idEventType) {
        this.idEventType = idEventType;
    }

    /** Colour as "#RRGGBB" text, taken from the event type. */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    /** The student the event is shown for; "" when it belongs to no student (own or school events). */
    public String getIdStudent() {
        return idStudent == null ? "" : idStudent;
    }

    public void setIdStudent(String idStudent) {
        this.idStudent = idStudent;
    }

    public Map<String, String> getGuestIds() {
        return guestIds;
    }

    public void setGuestIds(Map<String, String> guestIds) {
        this.guestIds = guestIds;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isUrlImageNull() {
        // Whitespace-only text counts the same as null, so "  " means there is no image.
        return imageUrl == null || imageUrl.trim().isEmpty();
    }

    /**
     * Orders by start date, earliest first; events without a date go last.
     */
    @Override
    public int compareTo(Event other) {
        // Null against a dated event gives 1, and a dated event against null gives -1, so undated
        // events sort after dated ones. Two undated events give 0 and keep their relative order in
        // a stable sort such as Collections.sort.
        if (initialDate == null) {
            return other.initialDate == null ? 0 : 1;
        }
        if (other.initialDate == null) {
            return -1;
        }
        // When both are dated, Date.compareTo orders by milliseconds, so equal start times tie at
        // 0 even when the end dates differ.
        return initialDate.compareTo(other.initialDate);
    }

    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public Integer getType() {
        // 0 stands in for a missing type, which keeps the Integer return non-null for ChannelItem
        // callers.
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Date getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public Date getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(Date finalDate) {
        this.finalDate = finalDate;
    }

    public Boolean getHasAttach() {
        // The return type is boxed, but the getter never gives null, because null reads as false.
        return hasAttach != null && hasAttach;
    }

    public void setHasAttach(Boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String getTypeAnswer() {
        return typeAnswer;
    }

    public void setTypeAnswer(String typeAnswer) {
        this.typeAnswer = typeAnswer;
    }

    @Override
    public boolean isValidTypeAnswer() {
        // Only the three answer kinds named by the ChannelItem constants count. A null or unknown
        // typeAnswer gives false without an exception, because equals is called on the constant.
        return ANSWER_TYPE_YES_NO.equals(typeAnswer) || ANSWER_TYPE_AWARE.equals(typeAnswer)
                || ANSWER_TYPE_SURVEY.equals(typeAnswer);
    }

    /** An event is its own calendar event. */
    @Override
    public Event getEvent() {
        // Lets ChannelItem callers reach the calendar event directly without a cast.
        return this;
    }
}

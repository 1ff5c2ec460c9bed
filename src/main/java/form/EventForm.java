/*
 * Plain mutable holder with no checks: the screen fills it through setters and the event data
 * source reads it through getters.
 */
package form;

/**
 * What the add/edit screen sends for an event. Dates are "yyyy-MM-dd HH:mm" strings; the id is set
 * only for an existing event.
 */
public class EventForm {

    /**
     * Integer rather than int, so it can stay null; every other field except allDay also starts as
     * null.
     */
    private Integer id;
    private String title;
    private String description;
    private String place;
    /**
     * Primitive, so it is false until set.
     */
    private boolean allDay;
    /**
     * It is not parsed here, nor checked to come before finalDate.
     */
    private String initialDate;
    private String finalDate;
    /**
     * A String id, not a number, kept as the screen gives it.
     */
    private String idEventType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    public String getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }

    public String getIdEventType() {
        return idEventType;
    }

    public void setIdEventType(String idEventType) {
        this.idEventType = idEventType;
    }
}

/*
 * Holds one calendar query. The token is fixed at construction, while the period and filters are
 * set afterwards through the setters, so a caller builds the request step by step before handing
 * it on.
 */
package requests;

import java.util.Date;

/**
 * Query for the calendar list: the session token, the period (first and last day) and the optional
 * student and event type filters (null = all).
 */
public class EventsRequest {

    private final String token;
    /**
     * Starts null, because the constructor sets only the token.
     */
    private String clientId;
    /**
     * Neither end of the period is checked here, including whether the start comes before the end.
     */
    private Date startDate;
    private Date endDate;
    private String eventTypeId;

    public EventsRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
}

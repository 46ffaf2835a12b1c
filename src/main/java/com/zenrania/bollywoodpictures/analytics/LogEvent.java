/*
 * Plain entity for one queued analytics event, which LogEventDao maps to a LOG_EVENTS row with its
 * fields in column order.
 */
package com.zenrania.bollywoodpictures.analytics;

public class LogEvent {

    /**
     * Boxed so it can be null before insert. LogEventDao then leaves the key unbound, SQLite picks
     * the row id, and updateKeyAfterInsert stores it here.
     */
    private Long id;

    private String screenName;

    private String eventAction;

    private String eventName;

    private String eventLabel;

    /**
     * Primitive, so it is 0 rather than null when never set.
     */
    private long eventTimestamp;

    /**
     * Delivery state. The code in view uses not_sent and sending; a row is deleted, not
     * relabelled, once the server accepts it.
     */
    private String status;

    /**
     * Argument order matches column indices 0 to 6, which readEntity relies on when building an
     * entity from a cursor.
     */
    public LogEvent(Long id, String screenName,
            String eventAction, String eventName,
            String eventLabel, long eventTimestamp,
            String status) {
        this.id = id;
        this.screenName = screenName;
        this.eventAction = eventAction;
        this.eventName = eventName;
        this.eventLabel = eventLabel;
        this.eventTimestamp = eventTimestamp;
        this.status = status;
    }

    public LogEvent() {
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Long getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getStatus() {
        return status;
    }

}

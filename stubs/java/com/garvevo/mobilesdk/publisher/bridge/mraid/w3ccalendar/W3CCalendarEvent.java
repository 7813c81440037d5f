// Stand-in for the Garvevo ad network (not rebuilt): a W3C calendar event sent by a creative.
package com.garvevo.mobilesdk.publisher.bridge.mraid.w3ccalendar;

import java.util.Calendar;

public class W3CCalendarEvent {

    public enum Status {
        PENDING,
        TENTATIVE,
        CONFIRMED,
        CANCELLED
    }

    public enum Transparency {
        TRANSPARENT,
        OPAQUE
    }

    private String id;
    private String description;
    private String location;
    private String summary;
    private Calendar start;
    private Calendar end;
    private Status status;
    private Transparency transparency;
    private W3CCalendarRepeatRule recurrence;

    public W3CCalendarEvent(String id, String description, String location, String summary, Calendar start,
            Calendar end, Status status, Transparency transparency) {
        this.id = id;
        this.description = description;
        this.location = location;
        this.summary = summary;
        this.start = start;
        this.end = end;
        this.status = status;
        this.transparency = transparency;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getSummary() {
        return summary;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }

    public Status getStatus() {
        return status;
    }

    public Transparency getTransparency() {
        return transparency;
    }

    public W3CCalendarRepeatRule getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(W3CCalendarRepeatRule recurrence) {
        this.recurrence = recurrence;
    }

    @Override
    public String toString() {
        return "W3CCalendarEvent[id=" + id + ", summary=" + summary + ", start="
                + (start == null ? null : start.getTime()) + ", end=" + (end == null ? null : end.getTime())
                + ", status=" + status + ", transparency=" + transparency + ", recurrence=" + recurrence + "]";
    }
}

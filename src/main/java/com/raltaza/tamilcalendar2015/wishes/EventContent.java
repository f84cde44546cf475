/*
 * Plain data holder for one wish: six string fields with a getter and a setter each, and no
 * checks. Every field is text, likes included, so the like count is both stored and shown as a
 * string.
 */
package com.raltaza.tamilcalendar2015.wishes;

/**
 * One wish stored under Wishes/<category>/<eventId>. eventDate holds its short description.
 */
public class EventContent {

    /**
     * Key of the wish within its category. The card adapter passes it, together with eventCategory
     * and the current likes, to EventsDisplay.setEventLikes.
     */
    private String eventId;
    private String eventImage;
    private String eventName;
    private String eventDate;
    private String eventLikes;
    private String eventCategory;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventImage() {
        return eventImage;
    }

    public void setEventImage(String eventImage) {
        this.eventImage = eventImage;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventLikes() {
        return eventLikes;
    }

    public void setEventLikes(String eventLikes) {
        this.eventLikes = eventLikes;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }
}

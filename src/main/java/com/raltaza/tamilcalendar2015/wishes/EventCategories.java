package com.raltaza.tamilcalendar2015.wishes;

/**
 * One wish category of the grid: its Tamil name and its cover drawable.
 */
public class EventCategories {

    private String eventName;
    private int thumbnail;

    public EventCategories(String eventName, int thumbnail) {
        this.eventName = eventName;
        this.thumbnail = thumbnail;
    }

    public String getEventName() {
        return eventName;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}

/*
 * Plain holder for one stored note: id, title, body, optional label (null when left blank), a
 * day/month/year text of the last change, and a sync status that NoteActivity sets to 0 on both
 * save and update. The fields have no defaults or checks, so unset strings stay null.
 */
package com.raltaza.tamilcalendar2015.tools;

class NotesInfo {

    private int Id;
    private String Body;
    private String Last_Updated;
    private String Label;
    private String Title;
    private int Sync_Status;

    NotesInfo() {

    }

    int getId() {
        return Id;
    }

    void setId(int id) {
        Id = id;
    }

    public int getSync_Status() {
        return Sync_Status;
    }

    void setSync_Status(int sync_Status) {
        Sync_Status = sync_Status;
    }

    String getBody() {
        return Body;
    }

    void setBody(String body) {
        Body = body;
    }

    String getLast_Updated() {
        return Last_Updated;
    }

    void setLast_Updated(String last_Updated) {
        Last_Updated = last_Updated;
    }

    String getLabel() {
        return Label;
    }

    void setLabel(String label) {
        Label = label;
    }

    String getTitle() {
        return Title;
    }

    void setTitle(String title) {
        Title = title;
    }
}

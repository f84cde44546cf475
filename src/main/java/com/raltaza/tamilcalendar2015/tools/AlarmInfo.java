/*
 * Plain holder for one reminder as stored and shown. Id is the database row key used for updates
 * and deletes, while AlarmID is the random request code that ties the record to its scheduled
 * notification. Date, time, repeat and vibration are kept as the display texts the form produced.
 */
package com.raltaza.tamilcalendar2015.tools;

class AlarmInfo {

    private String Message;
    private String RepeatMode;
    private String Date;
    private String Time;
    private int Id;
    private int AlarmID;
    private String VibrationMode;

    int getAlarmID() {
        return AlarmID;
    }

    void setAlarmID(int alarmID) {
        AlarmID = alarmID;
    }

    public int getId() {
        return Id;
    }
    public void setId(int id) {
        this.Id = id;
    }
    public String getVibrationMode() {
        return VibrationMode;
    }

    void setVibrationMode(String vibrationMode) {
        this.VibrationMode = vibrationMode;
    }

    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        this.Date = date;
    }

    public String getMessage() {
        return Message;
    }
    public void setMessage(String message) {
        this.Message = message;
    }

    public String getRepeatMode() {
        return RepeatMode;
    }
    public void setRepeatMode(String repeatMode) {
        this.RepeatMode = repeatMode;
    }

    public String getTime() {
        return Time;
    }
    public void setTime(String time) {
        this.Time = time;
    }
}

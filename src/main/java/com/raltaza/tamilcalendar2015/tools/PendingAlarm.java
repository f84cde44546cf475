/*
 * Plain holder passed to ScheduleService.setAlarm, with an alarm's message, repeat mode and
 * vibration mode as strings plus an integer id. There are no defaults or checks, so unset strings
 * stay null.
 */
package com.raltaza.tamilcalendar2015.tools;

class PendingAlarm {

    private String message;
    private String repeat_mode;
    private String vibration_mode;
    private int alarmID;

    PendingAlarm() {

    }

    int getAlarmID() {
        return alarmID;
    }

    void setAlarmID(int alarmID) {
        this.alarmID = alarmID;
    }

    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    String getRepeat_mode() {
        return repeat_mode;
    }

    void setRepeat_mode(String repeat_mode) {
        this.repeat_mode = repeat_mode;
    }

    String getVibration_mode() {
        return vibration_mode;
    }

    void setVibration_mode(String vibration_mode) {
        this.vibration_mode = vibration_mode;
    }
}

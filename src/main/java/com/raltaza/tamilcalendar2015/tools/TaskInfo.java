/*
 * Plain holder for a task with id, title, description, date text, label and an integer priority.
 * Tasks are ordered by priority alone, ascending, so sorting puts lower numbers first and tasks of
 * equal priority compare as 0.
 */
package com.raltaza.tamilcalendar2015.tools;

class TaskInfo implements Comparable<TaskInfo> {

    private int Id;
    private String Title;
    private String Description;
    private String Date;
    private int Priority;
    private String Label;

    TaskInfo() {

    }

    String getDate() {
        return Date;
    }

    void setDate(String date) {
        Date = date;
    }

    String getDescription() {
        return Description;
    }

    void setDescription(String description) {
        Description = description;
    }

    int getId() {
        return Id;
    }

    void setId(int id) {
        Id = id;
    }

    String getLabel() {
        return Label;
    }

    void setLabel(String label) {
        Label = label;
    }

    int getPriority() {
        return Priority;
    }

    void setPriority(int priority) {
        Priority = priority;
    }

    String getTitle() {
        return Title;
    }

    void setTitle(String title) {
        Title = title;
    }

    @Override
    public int compareTo(TaskInfo o) {
        // For example, priorities 1 and 3 give -2, which puts the first task before the second.
        return this.getPriority() - o.getPriority();
    }
}

package com.raltaza.tamilcalendar2015.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Custom SQLite handler to manage Events, Task and Notes
 */

class MultiTaskDBHandler extends SQLiteOpenHelper {
    // Database and Tables
    private static final String DATABASE_NAME = "MultiTaskDB";
    /**
     * Raising this runs onUpgrade, which drops all three tables along with every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TASKS_TABLE = "TaskManager";
    private static final String ALARM_TABLE = "AlarmManager";
    private static final String NOTES_TABLE = "NotesManager";

    // Tasks Table Columns
    private static final String ID = "_id";
    private static final String TITLE = "TITLE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String DATE = "DATE";
    private static final String LABEL = "LABEL";
    private static final String PRIORITY = "PRIORITY";

    // Notes Table Columns
    private static final String BODY = "BODY";
    private static final String LAST_UPDATED = "LAST_UPDATED";
    private static final String SYNC_STATUS = "SYNC_STATUS";

    // Alarm Table Columns
    private static final String MESSAGE = "MESSAGE";
    private static final String VIBRATION = "VIBRATION";
    private static final String ALARM_ID = "ALARM_ID";
    private static final String FREQUENCY = "FREQUENCY";
    private static final String TIME = "TIME";

    // Database Table Creation Command
    private static final String CREATE_TASKS_TABLE = "CREATE TABLE " + TASKS_TABLE + "( " +
            ID + " INTEGER PRIMARY KEY, " + // Id
            TITLE + " TEXT NOT NULL,  " +    // Task Title
            DESCRIPTION + " TEXT NULL,  " +    // Task Description
            DATE + " TEXT NULL,  " +   // Task Date
            LABEL + " TEXT NULL,  " +    // modifier text allowing searches
            PRIORITY + " INTEGER NOT NULL)";    // Task Priority

    /**
     * ALARM_ID is separate from the row _id and has no UNIQUE constraint, so two rows may carry
     * the same value.
     */
    private static final String CREATE_ALARM_TABLE = "CREATE TABLE " + ALARM_TABLE + "( " +
            ID + " INTEGER PRIMARY KEY, " + // Id
            MESSAGE + " TEXT NOT NULL, " +    // Alarm Message
            ALARM_ID + " INTEGER NOT NULL,  " +    // AlarmID
            DATE + " TEXT NOT NULL,  " +   // Alarm Date
            TIME + " TEXT NOT NULL,  " +   // Alarm Time
            VIBRATION + " INT NOT NULL,  " +   // Vibration Mode
            FREQUENCY + " TEXT NOT NULL )";   // Repeat Mode

    private static final String CREATE_NOTES_TABLE = "CREATE TABLE " + NOTES_TABLE + "( " +
            ID + " INTEGER PRIMARY KEY, " + // Id
            TITLE + " TEXT NOT NULL,  " +    // Note Title
            BODY + " TEXT NOT NULL,  " +    // Note Body
            LABEL + " TEXT NULL,  " +    // modifier text allowing searches
            SYNC_STATUS + " INTEGER NOT NULL,  " +   // Sync Status
            LAST_UPDATED + " TEXT NOT NULL)";   // Last Updated


    /**
     * Constructor without Factory class
     */
    MultiTaskDBHandler(Context context) {
        // No cursor factory is passed, so default cursors are used. The file is opened on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the Database and all tables
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only when the database file does not exist yet. Each _id is INTEGER PRIMARY KEY, so
        // SQLite assigns it whenever an insert leaves it out.
        database.execSQL(CREATE_TASKS_TABLE);
        database.execSQL(CREATE_ALARM_TABLE);
        database.execSQL(CREATE_NOTES_TABLE);
    }

    /**
     * Method that deletes the current Database (if any changes made) and makes a new one.
     * Used for ensuring the schema stays up to date
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Nothing is migrated. Every task, alarm and note is lost when the version rises.
        database.execSQL("DROP TABLE IF EXISTS " + TASKS_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + NOTES_TABLE);
        // Create tables again
        onCreate(database);
    }

    // Method to get the number of rows present inside any table
    long getRowCount(String TABLE_NAME) {
        // Like every method here, this opens its own handle and closes it before returning.
        // TABLE_NAME goes straight into the count query, so a name that is not one of the tables
        // above makes it throw.
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        db.close();
        return count;
    }

    /**
     * Custom database methods
     */

    // Get all Task events from the Tasks Table
    ArrayList<TaskInfo> getTaskEvents(){
        // Helpers for DB parsing
        ArrayList<TaskInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting the task list using SQLite query
        String DB_QUERY = "SELECT * FROM " + TASKS_TABLE + " ORDER BY " + DATE;
        // DATE is TEXT, so this sorts by string, not by calendar. For example, "10/01/2015" comes
        // before "9/30/2015". Rows with a NULL DATE come first.
        Cursor cursor = db.rawQuery(DB_QUERY, null);

        // looping through all rows and adding to list
        cursor.moveToFirst();
        // On an empty result the cursor is already past the last row, so the loop is skipped and
        // an empty list is returned.
        while (!cursor.isAfterLast()) {
            TaskInfo buffer = new TaskInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            buffer.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
            buffer.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
            buffer.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
            buffer.setPriority(cursor.getInt(cursor.getColumnIndex(PRIORITY)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Get all Task events whose label matches the given text
    ArrayList<TaskInfo> queryTaskEvents(String label){
        // Helpers for DB parsing
        ArrayList<TaskInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();
        String DB_QUERY = "SELECT * FROM " + TASKS_TABLE + " WHERE " + LABEL + " LIKE ?";
        // With % on both sides the text matches anywhere in LABEL, ignoring case for ASCII
        // letters. Rows with a NULL LABEL never match. A null label becomes the literal pattern
        // "%null%", and any % or _ in the text acts as a wildcard.
        Cursor cursor = db.rawQuery(DB_QUERY, new String[]{"%" + label + "%"});

        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TaskInfo buffer = new TaskInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            buffer.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
            buffer.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
            buffer.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
            buffer.setPriority(cursor.getInt(cursor.getColumnIndex(PRIORITY)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Add a new Task event to the Tasks Table
    void addTaskEvent(TaskInfo task) {
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // read data from task and set them into DB values
        ContentValues values = new ContentValues();
        // ID is left out, so SQLite assigns the next rowid. TITLE and PRIORITY are NOT NULL, and a
        // row that breaks this is not stored. Insert reports that only by returning -1, and the
        // result is not read here.
        values.put(TITLE, task.getTitle());
        values.put(DESCRIPTION, task.getDescription());
        values.put(DATE, task.getDate());
        values.put(LABEL, task.getLabel());
        values.put(PRIORITY, task.getPriority());
        // insert the data into the DB Table
        db.insert(TASKS_TABLE, null, values);
        db.close();
    }

    // Update the values inside an existing Task event (Identified by its id)
    void updateTaskEvent(int id, TaskInfo task){
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // read data from task and set them into DB values
        ContentValues values = new ContentValues();
        // Every column is overwritten, so a field that is null in task becomes NULL in the row,
        // and a null title makes update throw. An id with no matching row changes nothing.
        values.put(TITLE, task.getTitle());
        values.put(DESCRIPTION, task.getDescription());
        values.put(DATE, task.getDate());
        values.put(LABEL, task.getLabel());
        values.put(PRIORITY, task.getPriority());
        // update the task in DB
        db.update(TASKS_TABLE, values, ID + " = " + id, null);
        db.close();
    }

    // Delete an existing Task event from the Tasks Table
    void deleteTaskEvent(Integer id) {
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // deleting the database entry using the id passed
        db.delete(TASKS_TABLE, ID + " = ? ", new String[]{Integer.toString(id)});
        db.close();
    }

    // Get all alarm events from the Alarm Table
    ArrayList<AlarmInfo> getAlarmEvents(){
        // Helpers for DB parsing
        ArrayList<AlarmInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting the alarm list using SQLite query
        String DB_QUERY = "SELECT * FROM " + ALARM_TABLE + " ORDER BY " + DATE;
        // Alarms sort by DATE as text, the same way tasks do. TIME is not part of the sort, so
        // alarms on the same date come back in no defined order.
        Cursor cursor = db.rawQuery(DB_QUERY, null);

        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AlarmInfo buffer = new AlarmInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE)));
            buffer.setVibrationMode(cursor.getString(cursor.getColumnIndex(VIBRATION)));
            buffer.setRepeatMode(cursor.getString(cursor.getColumnIndex(FREQUENCY)));
            buffer.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
            buffer.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
            buffer.setAlarmID(cursor.getInt(cursor.getColumnIndex(ALARM_ID)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Get all alarm events whose message matches the given text
    ArrayList<AlarmInfo> queryAlarmEvents(String label){
        // Helpers for DB parsing
        ArrayList<AlarmInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();
        String DB_QUERY = "SELECT * FROM " + ALARM_TABLE + " WHERE " + MESSAGE + " LIKE ?";
        // Searches MESSAGE rather than a label, using the same substring LIKE rules as
        // queryTaskEvents.
        Cursor cursor = db.rawQuery(DB_QUERY, new String[]{"%" + label + "%"});

        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AlarmInfo buffer = new AlarmInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE)));
            buffer.setVibrationMode(cursor.getString(cursor.getColumnIndex(VIBRATION)));
            buffer.setRepeatMode(cursor.getString(cursor.getColumnIndex(FREQUENCY)));
            buffer.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
            buffer.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
            buffer.setAlarmID(cursor.getInt(cursor.getColumnIndex(ALARM_ID)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Add a new Alarm event to the Alarm Table
    void addAlarmEvent(AlarmInfo task) {
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // read data from task and set them into DB values
        ContentValues values = new ContentValues();
        // All six alarm columns are NOT NULL, so one missing field makes insert return -1 and
        // store nothing.
        values.put(VIBRATION, task.getVibrationMode());
        values.put(DATE, task.getDate());
        values.put(MESSAGE, task.getMessage());
        values.put(FREQUENCY, task.getRepeatMode());
        values.put(TIME, task.getTime());
        values.put(ALARM_ID, task.getAlarmID());

        // insert the data into the DB Table
        db.insert(ALARM_TABLE, null, values);
        db.close();
    }

    // Update the values inside an existing Alarm event (Identified by its id)
    void updateAlarmEvent(int id, AlarmInfo task){
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // read data from task and set them into DB values
        ContentValues values = new ContentValues();
        // Replaces every column, ALARM_ID included. A null in any of them makes update throw,
        // since all are NOT NULL.
        values.put(VIBRATION, task.getVibrationMode());
        values.put(DATE, task.getDate());
        values.put(MESSAGE, task.getMessage());
        values.put(FREQUENCY, task.getRepeatMode());
        values.put(TIME, task.getTime());
        values.put(ALARM_ID, task.getAlarmID());
        // update the alarm in DB
        db.update(ALARM_TABLE, values, ID + " = " + id, null);
        db.close();
    }

    // Delete an existing Alarm event from the Alarm Table
    void deleteAlarmEvent(Integer id) {
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // deleting the database entry using the id passed
        db.delete(ALARM_TABLE, ID + " = ? ", new String[]{Integer.toString(id)});
        db.close();
    }

    // Get all notes from the Notes Table
    ArrayList<NotesInfo> getAllNotes(){
        // Helpers for DB parsing
        ArrayList<NotesInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();

        // LAST_UPDATED is TEXT, so this is ascending string order. It is oldest first only if the
        // stored format sorts that way, as "2015-03-09" before "2015-10-01" does.
        String DB_QUERY = "SELECT * FROM " + NOTES_TABLE + " ORDER BY " + LAST_UPDATED;
        Cursor cursor = db.rawQuery(DB_QUERY, null);

        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NotesInfo buffer = new NotesInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setBody(cursor.getString(cursor.getColumnIndex(BODY)));
            buffer.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            buffer.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
            buffer.setSync_Status(cursor.getInt(cursor.getColumnIndex(SYNC_STATUS)));
            buffer.setLast_Updated(cursor.getString(cursor.getColumnIndex(LAST_UPDATED)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Get all notes from the Notes Table by query
    ArrayList<NotesInfo> queryAllNotes(String query){
        // Helpers for DB parsing
        ArrayList<NotesInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();

        String DB_QUERY = "SELECT * FROM " + NOTES_TABLE + " WHERE " + LABEL + " LIKE ?";
        // Only LABEL is searched, not title or body. Notes with a NULL LABEL never match.
        Cursor cursor = db.rawQuery(DB_QUERY, new String[]{"%" + query + "%"});

        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NotesInfo buffer = new NotesInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setBody(cursor.getString(cursor.getColumnIndex(BODY)));
            buffer.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            buffer.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
            buffer.setSync_Status(cursor.getInt(cursor.getColumnIndex(SYNC_STATUS)));
            buffer.setLast_Updated(cursor.getString(cursor.getColumnIndex(LAST_UPDATED)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Retrieve notes that have not yet been synced
    ArrayList<NotesInfo> syncPendingNotes(){
        // Helpers for DB parsing
        ArrayList<NotesInfo> bufferTaskList = new ArrayList<>();
        // Getting the database
        SQLiteDatabase db = this.getReadableDatabase();

        // SYNC_STATUS 0 marks a note as not yet synced. addNote and updateNote store whatever
        // status the caller passes, so an edit counts as pending only if it is given as 0.
        // syncClientNotesToCloud only flips 0 to 1 here and sends nothing.
        String DB_QUERY = "SELECT * FROM " + NOTES_TABLE + " WHERE " + SYNC_STATUS + " = 0";
        Cursor cursor = db.rawQuery(DB_QUERY, null);

        // looping through all rows and adding to list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NotesInfo buffer = new NotesInfo();
            buffer.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            buffer.setBody(cursor.getString(cursor.getColumnIndex(BODY)));
            buffer.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
            buffer.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
            buffer.setSync_Status(cursor.getInt(cursor.getColumnIndex(SYNC_STATUS)));
            buffer.setLast_Updated(cursor.getString(cursor.getColumnIndex(LAST_UPDATED)));
            bufferTaskList.add(buffer);
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return bufferTaskList;
    }

    // Mark all the notes stored in the phone as synced to cloud
    void syncClientNotesToCloud(){
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // Update the sync status of all notes that have a status of 0
        db.execSQL("UPDATE " + NOTES_TABLE + " SET " + SYNC_STATUS  +" = 1 WHERE " + SYNC_STATUS + " = 0");
        db.close();
    }

    // Overwrite the stored notes with the given ones, matched by id
    void syncClientNotesFromCloud(ArrayList<NotesInfo> update){
        // Each note is written as its own update with no surrounding transaction, so a failure
        // partway leaves the earlier notes already changed. Incoming notes whose id has no local
        // row are not added, and the incoming sync status is kept as given.
        SQLiteDatabase db = this.getReadableDatabase();
        for (NotesInfo note : update) {

            ContentValues values = new ContentValues();
            values.put(BODY, note.getBody());
            values.put(LAST_UPDATED, note.getLast_Updated());
            values.put(LABEL, note.getLabel());
            values.put(TITLE, note.getTitle());
            values.put(SYNC_STATUS, note.getSync_Status());

            // Updating note
            db.update(NOTES_TABLE, values, ID + "=?",
                    new String[] {String.valueOf(note.getId())});

        }
        db.close();
    }

    // Add a new Note to the Notes Table
    void addNote(NotesInfo note) {
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // read data from note and set them into DB values
        ContentValues values = new ContentValues();
        // TITLE, BODY, SYNC_STATUS and LAST_UPDATED are NOT NULL. LABEL may be null, but such a
        // note is never returned by queryAllNotes.
        values.put(BODY, note.getBody());
        values.put(LAST_UPDATED, note.getLast_Updated());
        values.put(LABEL, note.getLabel());
        values.put(TITLE, note.getTitle());
        values.put(SYNC_STATUS, note.getSync_Status());
        // insert the data into the DB Table
        db.insert(NOTES_TABLE, null, values);
        db.close();
    }

    // Update the values inside an existing note (Identified by its id)
    void updateNote(int id, NotesInfo note){
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // read data from note and set them into DB values
        ContentValues values = new ContentValues();
        // All five columns are replaced with the values in note, including the sync status.
        values.put(BODY, note.getBody());
        values.put(LAST_UPDATED, note.getLast_Updated());
        values.put(LABEL, note.getLabel());
        values.put(TITLE, note.getTitle());
        values.put(SYNC_STATUS, note.getSync_Status());
        // update the note in DB
        db.update(NOTES_TABLE, values, ID + " = " + id, null);
        db.close();
    }

    // Delete an existing note from the Notes Table
    void deleteNote(Integer id) {
        // Get a Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        // deleting the database entry using the id passed
        db.delete(NOTES_TABLE, ID + " = ? ", new String[]{Integer.toString(id)});
        db.close();
    }

}

/*
 * Exercises MultiTaskDBHandler on a fresh Robolectric application in each test. The first test
 * covers substring searches over tasks, notes and alarms. The second covers the note sync flags,
 * which mark the rows still to upload, and the merge of cloud copies back by id. Rows are written
 * through the handler's add methods and read back through its query and count methods.
 */
package com.raltaza.tamilcalendar2015.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskDBHandlerTest {

    /**
     * Rebuilt before each test; the counts asserted below show the tables start empty.
     */
    private MultiTaskDBHandler db;

    @Before
    public void setUp() {
        db = new MultiTaskDBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * The body is derived from the title; per the sync test, status 0 is what syncPendingNotes
     * reports as pending and 1 counts as synced.
     */
    private static NotesInfo note(String title, String label, int syncStatus) {
        NotesInfo note = new NotesInfo();
        note.setTitle(title);
        note.setBody(title + " body");
        note.setLabel(label);
        note.setSync_Status(syncStatus);
        note.setLast_Updated("5/1/2022");
        return note;
    }

    @Test
    public void searchesMatchPartOfTheLabelOrMessageAndSkipMissingLabels() {
        // The null label checks that a task without a label is stored but never matched: "home"
        // finds "Home" and "homework", and "work" finds only "homework".
        for (String label : new String[]{"Home", "homework", null}) {
            TaskInfo task = new TaskInfo();
            task.setTitle("task " + label);
            task.setLabel(label);
            db.addTaskEvent(task);
        }
        assertEquals(3, db.getRowCount("TaskManager"));
        assertEquals(2, db.queryTaskEvents("home").size());
        assertEquals(1, db.queryTaskEvents("work").size());

        db.addNote(note("a", "Travel", 0));
        db.addNote(note("b", null, 0));
        // Only "Travel" contains "avel"; the note with a null label is passed over without failing
        // the search.
        assertEquals(1, db.queryAllNotes("avel").size());

        AlarmInfo alarm = new AlarmInfo();
        alarm.setMessage("Call mother");
        alarm.setDate("6/5/2030");
        alarm.setTime("7:05");
        alarm.setRepeatMode("None");
        alarm.setVibrationMode("ON");
        db.addAlarmEvent(alarm);
        assertEquals(1, db.queryAlarmEvents("mother").size());
        assertEquals(0, db.queryAlarmEvents("father").size());
    }

    @Test
    public void noteSyncMarksPendingNotesAndTakesCloudCopiesById() {
        db.addNote(note("pending", "x", 0));
        db.addNote(note("synced", "y", 1));
        // Of the two notes, only the one with status 0 is pending.
        assertEquals(Arrays.asList("pending"), titles(db.syncPendingNotes()));

        // Pushing to the cloud clears every pending mark.
        db.syncClientNotesToCloud();
        assertEquals(0, db.syncPendingNotes().size());

        // getAllNotes serves as the cloud copy: its first row is changed and marked pending, and a
        // note with id 99, which no local row has, is appended.
        ArrayList<NotesInfo> cloud = db.getAllNotes();
        cloud.get(0).setTitle("from cloud");
        cloud.get(0).setSync_Status(0);
        NotesInfo unknown = note("unknown", "z", 1);
        unknown.setId(99);
        cloud.add(unknown);
        db.syncClientNotesFromCloud(cloud);
        // The changed row replaces the local row with the same id, and id 99 is not inserted, so
        // two notes remain; the merged row keeps its pending status.
        assertEquals(Arrays.asList("from cloud", "synced"), titles(db.getAllNotes()));
        assertEquals(Arrays.asList("from cloud"), titles(db.syncPendingNotes()));
    }

    private static ArrayList<String> titles(ArrayList<NotesInfo> notes) {
        ArrayList<String> titles = new ArrayList<>();
        for (NotesInfo note : notes) {
            titles.add(note.getTitle());
        }
        return titles;
    }
}

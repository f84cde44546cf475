/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: only what the
 * app calls, working on an in-memory tree that starts empty. Listeners hear of children added and
 * changed; callbacks run on the main thread.
 */
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildEventListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildEventListener(listener);
    }

    public void setValue(Object value) {
        database.setValue(path, value);
    }
}

/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: only what the
 * app calls, working on an in-memory tree that starts empty. Listeners hear of children added and
 * changed; callbacks run on the main thread.
 */
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}

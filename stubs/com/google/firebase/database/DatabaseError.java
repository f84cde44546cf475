/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: only what the
 * app calls, working on an in-memory tree that starts empty. Listeners hear of children added and
 * changed; callbacks run on the main thread.
 */
package com.google.firebase.database;

public class DatabaseError {
}

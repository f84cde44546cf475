/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: only what the
 * app calls, working on an in-memory tree that starts empty. Listeners hear of children added and
 * changed; callbacks run on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // The tree is replaced along the written path on each write, so an old child stays as it was
    // and can be compared with the new one.
    private Object root;
    private final List<String> listenerPaths = new ArrayList<>();
    private final List<ChildEventListener> listeners = new ArrayList<>();

    /**
     * Created on the first call with no app setup, unlike the real client, which needs the default
     * FirebaseApp initialized first.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized void addChildEventListener(String path, final ChildEventListener listener) {
        listenerPaths.add(path);
        listeners.add(listener);
        String previous = null;
        for (Map.Entry<String, Object> child : children(get(root, path)).entrySet()) {
            post(listener, true, new DataSnapshot(child.getKey(), child.getValue()), previous);
            previous = child.getKey();
        }
    }

    synchronized void removeChildEventListener(ChildEventListener listener) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listenerPaths.remove(index);
            listeners.remove(index);
        }
    }

    /**
     * Only added and changed children are reported: a child removed by writing null sends no
     * onChildRemoved, and no move events are ever sent, unlike the real client. setValue also
     * returns nothing here, where the real one returns a Task.
     */
    synchronized void setValue(String path, Object value) {
        Object before = root;
        root = with(root, keys(path), 0, copy(value));
        for (int i = 0; i < listeners.size(); i++) {
            Map<String, Object> old = children(get(before, listenerPaths.get(i)));
            String previous = null;
            for (Map.Entry<String, Object> child : children(get(root, listenerPaths.get(i))).entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                if (!old.containsKey(child.getKey())) {
                    post(listeners.get(i), true, snapshot, previous);
                } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
                    post(listeners.get(i), false, snapshot, previous);
                }
                previous = child.getKey();
            }
        }
    }

    private static void post(final ChildEventListener listener, final boolean added,
                             final DataSnapshot snapshot, final String previous) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (added) {
                    listener.onChildAdded(snapshot, previous);
                } else {
                    listener.onChildChanged(snapshot, previous);
                }
            }
        });
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeAll(Arrays.asList(""));
        return keys;
    }

    private static Object get(Object node, String path) {
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
    }

    private static Object with(Object node, List<String> keys, int index, Object value) {
        if (index == keys.size()) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>(children(node));
        Object child = with(copy.get(keys.get(index)), keys, index + 1, value);
        if (child == null) {
            copy.remove(keys.get(index));
        } else {
            copy.put(keys.get(index), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return copy;
    }
}

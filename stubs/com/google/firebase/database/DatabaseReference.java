/*
 * Stand-in for the Firebase Realtime Database client's reference to a path: it reads the tree
 * from the JSON file that FirebaseDatabase names and reports each child under the path, in key
 * order, on the main thread after addChildEventListener returns, as the real client does, to
 * each listener until it is removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseReference {

    /** Each listener that is added and not yet removed, with the path it listens to. */
    private static final Map<ChildEventListener, String> LISTENING = new ConcurrentHashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reports only the children present now, unlike the real client, which keeps calling
     * onChildChanged, onChildRemoved and onChildMoved as the data changes.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        LISTENING.put(listener, path);
        final JSONObject node = read();
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = node.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // Keys sort as plain strings here; the real client puts keys that parse as integers first,
        // in numeric order.
        Collections.sort(keys);
        Handler main = new Handler(Looper.getMainLooper());
        String previous = null;
        for (final String key : keys) {
            final String previousKey = previous;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (path.equals(LISTENING.get(listener))) {
                        listener.onChildAdded(new DataSnapshot(node.optJSONObject(key)), previousKey);
                    }
                }
            });
            previous = key;
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        LISTENING.remove(listener, path);
    }

    /** The object at this path in the database file, or an empty one. */
    private JSONObject read() {
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        JSONObject node = new JSONObject();
        if (file == null || !Files.isRegularFile(Paths.get(file))) {
            return node;
        }
        try {
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    node = node.optJSONObject(segment);
                    if (node == null) {
                        return new JSONObject();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DatabaseReference", "cannot read " + file, e);
            return new JSONObject();
        }
        return node;
    }
}

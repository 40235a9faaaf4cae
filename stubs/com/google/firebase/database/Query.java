// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a read of one path,
// optionally only of the children whose child orderKey equals a value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final boolean filtered;
    private final Object equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, boolean filtered, Object equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    /**
     * Children still come back in key order here, whereas Firebase sorts them by this child's
     * value.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key, false, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, true, value);
    }

    /** Calls the listener once on the main thread with the data as it stands then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // onCancelled is never called here; Firebase calls it when a read is refused, for example
        // by security rules.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Object read() {
        Object value = database.root;
        for (String name : path) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(name) : null;
        }
        if (!filtered || !(value instanceof Map)) {
            return value;
        }
        Map<String, Object> matches = new TreeMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
            if (child.getValue() instanceof Map
                    && Objects.equals(((Map<String, Object>) child.getValue()).get(orderKey), equalValue)) {
                matches.put(child.getKey(), child.getValue());
            }
        }
        return matches;
    }
}

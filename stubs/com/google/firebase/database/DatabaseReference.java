// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the tree,
// written with setValue. Beans are stored by their public getters, as Firebase does.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    private static long lastPushId;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                childPath.add(name);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis() * 1000);
            // Keys here are "-" followed by 19 digits; Firebase push keys are 20 characters drawn
            // from a base-64-like alphabet, though they also sort by creation time.
            return child(String.format("-%019d", lastPushId));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Replaces the value at this path; null removes it. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object plain = toPlain(value);
        if (path.isEmpty()) {
            database.root.clear();
            if (plain instanceof Map) {
                database.root.putAll((Map<String, Object>) plain);
            }
            return Tasks.forResult(null);
        }
        Map<String, Object> parent = database.root;
        for (String name : path.subList(0, path.size() - 1)) {
            if (!(parent.get(name) instanceof Map)) {
                parent.put(name, new TreeMap<String, Object>());
            }
            parent = (Map<String, Object>) parent.get(name);
        }
        if (plain == null) {
            parent.remove(getKey());
        } else {
            parent.put(getKey(), plain);
        }
        // Returns a task that is already complete; Firebase's task completes only after the server
        // confirms the write.
        return Tasks.forResult(null);
    }

    private static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putPlain(map, entry.getKey().toString(), entry.getValue());
            }
            return map;
        }
        // Only public getters and is-methods are stored here, whereas Firebase also stores public
        // fields.
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length > 0
                    || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) {
                continue;
            }
            try {
                putPlain(map, Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), method.invoke(value));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static void putPlain(Map<String, Object> map, String key, Object value) {
        Object plain = toPlain(value);
        if (plain != null) {
            map.put(key, plain);
        }
    }
}

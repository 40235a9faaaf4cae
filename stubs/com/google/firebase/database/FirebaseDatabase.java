// Stand-in for the Firebase Realtime Database client, which no package registry serves: one
// in-memory tree of plain values and maps per process, shared by every screen. Nothing is sent
// to a server and nothing outlives the process.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The whole tree; a child's value is a String, Number, Boolean or another such map. */
    final Map<String, Object> root = new TreeMap<>();

    /**
     * This needs no FirebaseApp; Firebase fails when no default app has been initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }
}

// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): what a read calls back.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

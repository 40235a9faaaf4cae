// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the error of a
// cancelled read. The in-memory tree never cancels a read, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
}

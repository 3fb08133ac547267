/*
 * Stand-in for the Firebase Realtime Database client, which is not served here. The database
 * is a JSON file on this machine, named by the system property "firebase.database.file";
 * when that is unset or the file is missing, the database is empty.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Any path is accepted here; the real client rejects paths containing '.', '#', '$', '[' or
     * ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}

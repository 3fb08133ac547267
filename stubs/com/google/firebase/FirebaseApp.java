/*
 * Stand-in for Firebase's FirebaseApp, whose client library is not served here. The database
 * stand-in beside it needs no set-up, so initializing only hands back the one app.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}

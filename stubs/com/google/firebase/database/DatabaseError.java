/*
 * Stand-in for the Firebase Realtime Database client's error: the file-backed stand-in
 * reports none.
 */
package com.google.firebase.database;

/**
 * Carries nothing here, unlike the real DatabaseError, which has getCode, getMessage and
 * toException.
 */
public class DatabaseError {
}

// Stand-in for Firebase's DatabaseError, written for this project. The in-process database
// denies nothing, so no error is ever made and onCancelled is never called.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}

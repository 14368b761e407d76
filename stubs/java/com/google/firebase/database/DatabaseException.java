// Stand-in for Firebase's DatabaseException, written for this project: what the in-process database
// (DatabaseReference.child) throws for a path it refuses.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}

// Stand-in for Firebase's DatabaseReference, written for this project: a path in the in-process
// database (FirebaseDatabase). push() makes a child with a new unique, time-ordered key;
// setValue stores the value there (a bean as the map of its properties) and tells listeners. As in
// Firebase, a path with '.', '#', '$', '[' or ']' is refused.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, false);
    }

    public DatabaseReference child(String pathString) {
        if (pathString.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid path: " + pathString);
        }
        List<String> childPath = new ArrayList<String>(path);
        childPath.addAll(FirebaseDatabase.segments(pathString));
        return new DatabaseReference(childPath);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public void setValue(Object value) {
        FirebaseDatabase.write(path, value);
    }
}

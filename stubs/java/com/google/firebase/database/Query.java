// Stand-in for Firebase's Query, written for this project: a path in the in-process database
// (FirebaseDatabase), optionally filtered by equalTo. equalTo without an orderBy filters on the
// children's priority, as in Firebase; this database stores no priorities (nothing here sets
// them), so an equalTo query matches no child and its listener never fires.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final List<String> path;
    final boolean priorityFilter;

    Query(List<String> path, boolean priorityFilter) {
        this.path = path;
        this.priorityFilter = priorityFilter;
    }

    // No child has a priority, so whatever the value, the query matches none.
    public Query equalTo(String value) {
        return new Query(path, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }
}

// Stand-in for the Firebase Realtime Database, written for this project: a small tree kept in
// this process (static, so it lasts while the app runs and is gone when it stops; nothing reaches
// a server). Children are ordered by key; push keys are the time in hex plus a counter, so they
// sort in posting order. A child listener first gets every existing child, then each child added,
// changed or removed by later writes until it is removed, always posted to the main thread. Priorities, orderBy,
// transactions and value listeners are not part of it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    private static final TreeMap<String, Object> ROOT = new TreeMap<String, Object>();
    private static final List<Query> QUERIES = new ArrayList<Query>();
    private static final List<ChildEventListener> LISTENERS = new ArrayList<ChildEventListener>();
    private static long lastPushTime;
    private static int pushCounter;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(segments(path));
    }

    static List<String> segments(String path) {
        List<String> result = new ArrayList<String>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                result.add(s);
            }
        }
        return result;
    }

    static String pushKey() {
        synchronized (LOCK) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            return String.format("-%012x%06x", now, pushCounter);
        }
    }

    static void listen(Query query, final ChildEventListener listener) {
        final Map<String, Object> existing;
        synchronized (LOCK) {
            existing = children(query);
            QUERIES.add(query);
            LISTENERS.add(listener);
        }
        post(new Runnable() {
            @Override
            public void run() {
                String previous = null;
                for (Map.Entry<String, Object> e : existing.entrySet()) {
                    listener.onChildAdded(new DataSnapshot(e.getValue()), previous);
                    previous = e.getKey();
                }
            }
        });
    }

    // The listener gets no further events.
    static void unlisten(ChildEventListener listener) {
        synchronized (LOCK) {
            int i = LISTENERS.indexOf(listener);
            if (i >= 0) {
                QUERIES.remove(i);
                LISTENERS.remove(i);
            }
        }
    }

    static void write(List<String> path, Object value) {
        List<Runnable> events = new ArrayList<Runnable>();
        synchronized (LOCK) {
            List<Map<String, Object>> before = new ArrayList<Map<String, Object>>();
            for (Query q : QUERIES) {
                before.add(children(q));
            }
            Object tree = normalize(DataSnapshot.MAPPER.convertValue(value, Object.class));
            TreeMap<String, Object> parent = ROOT;
            for (int i = 0; i < path.size() - 1; i++) {
                Object next = parent.get(path.get(i));
                if (!(next instanceof TreeMap)) {
                    next = new TreeMap<String, Object>();
                    parent.put(path.get(i), next);
                }
                parent = castMap(next);
            }
            String key = path.get(path.size() - 1);
            if (tree == null) {
                parent.remove(key);
            } else {
                parent.put(key, tree);
            }
            for (int i = 0; i < QUERIES.size(); i++) {
                diff(before.get(i), children(QUERIES.get(i)), LISTENERS.get(i), events);
            }
        }
        for (Runnable r : events) {
            post(r);
        }
    }

    // Events that turn the children "before" into "after", in the order of "after".
    private static void diff(Map<String, Object> before, Map<String, Object> after,
                             final ChildEventListener listener, List<Runnable> events) {
        for (final Map.Entry<String, Object> e : before.entrySet()) {
            if (!after.containsKey(e.getKey())) {
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildRemoved(new DataSnapshot(e.getValue()));
                    }
                });
            }
        }
        String previous = null;
        for (final Map.Entry<String, Object> e : after.entrySet()) {
            final String previousKey = previous;
            if (!before.containsKey(e.getKey())) {
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildAdded(new DataSnapshot(e.getValue()), previousKey);
                    }
                });
            } else if (!before.get(e.getKey()).equals(e.getValue())) {
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChildChanged(new DataSnapshot(e.getValue()), previousKey);
                    }
                });
            }
            previous = e.getKey();
        }
    }

    // Copies of the children the query sees, by key order.
    private static Map<String, Object> children(Query query) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if (query.priorityFilter) {
            return result;
        }
        Object node = ROOT;
        for (String segment : query.path) {
            node = node instanceof TreeMap ? castMap(node).get(segment) : null;
        }
        if (node instanceof TreeMap) {
            for (Map.Entry<String, Object> e : castMap(node).entrySet()) {
                result.put(e.getKey(), normalize(e.getValue()));
            }
        }
        return result;
    }

    // A deep copy with every map as a TreeMap (ordered by key); empty maps count as no value.
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> copy = new TreeMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = normalize(e.getValue());
                if (v != null) {
                    copy.put(String.valueOf(e.getKey()), v);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object v : (List<?>) value) {
                copy.add(normalize(v));
            }
            return copy;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castMap(Object node) {
        return (TreeMap<String, Object>) node;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

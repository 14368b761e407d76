/*
 * Holds one push_data row in memory. DatabaseHandler builds it with the five-argument constructor
 * in getPushData, and with the empty constructor plus setters in its list queries.
 */
package com.fendalix.database;

/**
 * Push data model class for sqlite database
 */

public class PushData {

    int _id;
    String _push_message;
    String _detailed_message;
    long _time;
    String _status;

    public PushData(int id, String _push_message, String _detailed_message,long _time, String _status) {
        this._id = id;
        this._push_message = _push_message;
        this._detailed_message = _detailed_message;
        this._time = _time;
        this._status = _status;
    }

    /**
     * Leaves _id at 0. addPushData does not write the id back into this object; its returned list
     * carries the stored row with the id SQLite assigned.
     */
    public PushData(String _push_message, String _detailed_message, long _time, String _status) {
        this._push_message = _push_message;
        this._detailed_message = _detailed_message;
        this._time = _time;
        this._status = _status;
    }

    public PushData() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public long get_time() {
        return _time;
    }

    public void set_time(long _time) {
        this._time = _time;
    }

    public String get_push_message() {
        return _push_message;
    }

    public void set_push_message(String _push_message) {
        this._push_message = _push_message;
    }

    public String get_detailed_message() {
        return _detailed_message;
    }

    public void set_detailed_message(String _detailed_message) {
        this._detailed_message = _detailed_message;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }
}

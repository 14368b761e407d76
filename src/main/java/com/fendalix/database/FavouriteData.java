/*
 * Holds one favourite_data row in memory, with one field per column. DatabaseHandler reads these
 * getters when inserting and fills instances through the setters when reading rows back.
 */
package com.fendalix.database;

/**
 * Favourite data model class for sqlite database
 */

public class FavouriteData {

    /**
     * _id is 0 until set, and inserts never write it, so only objects built from query results
     * carry the real row id.
     */
    int _id;
    String _favourite_message;
    String _detailed_message;
    long _time;
    String _status;
    /**
     * Neither constructor sets _link. It stays null unless set_link is called, and
     * addFavouriteData then stores that null in the links column.
     */
    String _link;

    public FavouriteData(int id, String _favourite_message, String _detailed_message,long _time, String _status) {
        this._id = id;
        this._favourite_message = _favourite_message;
        this._detailed_message = _detailed_message;
        this._time = _time;
        this._status = _status;

    }

    public FavouriteData(String _favourite_message, String _detailed_message, long _time, String _status) {
        this._favourite_message = _favourite_message;
        this._detailed_message = _detailed_message;
        this._time = _time;
        this._status = _status;

    }

    public FavouriteData() {
    }

    public String get_link() {
        return _link;
    }

    public void set_link(String _link) {
        this._link = _link;
    }

    public String get_detailed_message() {
        return _detailed_message;
    }

    public void set_detailed_message(String _detailed_message) {
        this._detailed_message = _detailed_message;
    }

    public String get_favourite_message() {
        return _favourite_message;
    }

    public void set_favourite_message(String _favourite_message) {
        this._favourite_message = _favourite_message;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_status() {
        return _status;
    }

    public void set_status(String _status) {
        this._status = _status;
    }

    public long get_time() {
        return _time;
    }

    public void set_time(long _time) {
        this._time = _time;
    }
}

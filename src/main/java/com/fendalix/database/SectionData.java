package com.fendalix.database;

/**
 * Section data model class for sqlite database
 */

public class SectionData {

    /**
     * Holds one section_data row: the cache key (e.g. "category_7"), the cached JSON and the save
     * time as epoch milliseconds in a string.
     */
    int _id;
    String _section_id;
    String _data;
    String _time;

    /**
     * Argument order matches getSectionData's projection: id, section id, data, time.
     */
    public SectionData(int id, String _section_id, String _data, String _time) {
        this._id = id;
        this._section_id = _section_id;
        this._data = _data;
        this._time = _time;
    }

    /**
     * _id stays 0; the database assigns it.
     */
    public SectionData(String _section_id, String _data, String _time) {
        this._section_id = _section_id;
        this._data = _data;
        this._time = _time;
    }

    public String get_section_id() {
        return _section_id;
    }

    public String get_data() {
        return _data;
    }

    public String get_time() {
        return _time;
    }
}

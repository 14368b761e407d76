/*
 * Keeps the app's offline content in a local SQLite database of four tables: section text keyed by
 * section id, push messages, favourites looked up by id or by link, and story text keyed by news
 * key. DatabaseHandler creates and versions the file through SQLiteOpenHelper. Each public method
 * gets its own connection, runs one insert, query, update or delete, and maps cursor rows to and
 * from PushData, FavouriteData, StoryNews and SectionData objects. Push and favourite inserts read
 * back the newest row so the caller receives the id SQLite assigned.
 */
package com.fendalix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fendalix.model.news.StoryNews;

import java.util.ArrayList;

/**
 * OFFLINE ENTRY DATABASE HANDLER CLASS
 */

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 5;

    // Database Name
    private static final String DATABASE_NAME = "newsapp24";


    // Table names
    private static final String TABLE_SECTION_DATA = "section_data";
    /**
     * push_data, favourite_data and story_data each share the KEY_ID integer primary key with
     * section_data. No add method puts a value for it, so SQLite assigns it on every insert.
     */
    private static final String TABLE_PUSH_DATA = "push_data";
    private static final String TABLE_FAVOURITE_DATA = "favourite_data";
    private static final String TABLE_STORY_DATA = "story_data";

    // Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_SECTION_ID = "section_id";
    /**
     * Section rows keep their payload as TEXT, and nothing in this class parses or checks it.
     */
    private static final String KEY_DATA = "data";
    /**
     * KEY_TIME is shared by all four tables but typed differently: TEXT in section_data and LONG
     * elsewhere. Under SQLite's affinity rules the LONG type name gets NUMERIC affinity, which is
     * why those times are read back through getLong.
     */
    private static final String KEY_TIME = "time";

    // Push and favourite table columns
    private static final String KEY_PUSH_MESSAGE = "push_message";
    /**
     * One constant names the detailed text column in both push_data and favourite_data, so
     * changing it renames the column in both tables.
     */
    private static final String KEY_DETAILD_MESSAGE = "detailed_message";
    /**
     * Status is stored as TEXT. The unread queries compare it with the bare number 1, which SQLite
     * converts to text for a TEXT column, so a stored "1" matches.
     */
    private static final String KEY_STATUS = "status";
    private static final String KEY_FAVOURITE_MESSAGE = "favourite_message";
    /**
     * Only favourite_data has this column. getAllCheckFavData and deleteFavData use it as their
     * lookup key instead of the id.
     */
    private static final String KEY_LINK = "links";

    //Story data table column
    private static final String KEY_NEWS_KEY = "news_key";
    /**
     * Story rows are normally found by news_key, not by id; updateStoryData is the one method that
     * matches on id instead.
     */
    private static final String KEY_STORY_MESSAGE = "story_message";


    /**
     * Passing version 5 makes SQLiteOpenHelper call onCreate when the file does not exist, or
     * onUpgrade when the stored version is lower. Either happens on the first getReadableDatabase
     * or getWritableDatabase call, not in this constructor.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every CREATE uses IF NOT EXISTS. This lets onUpgrade call onCreate again after dropping
        // only some tables, without failing on the tables that are still present.
        String CREATE_SECTION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SECTION_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SECTION_ID + " TEXT,"
                + KEY_DATA + " TEXT," + KEY_TIME + " TEXT" + ")";
        db.execSQL(CREATE_SECTION_TABLE);

        String CREATE_PUSH_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_PUSH_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PUSH_MESSAGE + " TEXT,"
                + KEY_DETAILD_MESSAGE + " TEXT," + KEY_TIME + " LONG," + KEY_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_PUSH_TABLE);

        String CREATE_FAVOURITE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FAVOURITE_MESSAGE + " TEXT,"
                + KEY_DETAILD_MESSAGE + " TEXT," + KEY_TIME + " LONG," + KEY_STATUS + " TEXT,"
                + KEY_LINK + " TEXT" + ")";
        db.execSQL(CREATE_FAVOURITE_TABLE);

        // news_key has no unique constraint, so several rows can share one key. getAllStoryData
        // returns all of them, and getStoryData keeps the last.
        String CREATE_STORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_STORY_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NEWS_KEY + " TEXT,"
                + KEY_STORY_MESSAGE + " TEXT," + KEY_TIME + " LONG" + ")";
        db.execSQL(CREATE_STORY_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SECTION_DATA);

        // Create tables again
        onCreate(db);

        // Each drop is followed by onCreate, which rebuilds the missing table and leaves the
        // existing ones alone. As a result, section, push and story rows are lost on every
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUSH_DATA);

        // Create tables again
        onCreate(db);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORY_DATA);

        // Create tables again
        onCreate(db);

        // Only favourites depend on the old version. Upgrading from 4 to 5 takes the first branch
        // and keeps the existing favourite rows. Upgrading from 5 to a later version drops and
        // rebuilds favourite_data, which empties it.
        if (oldVersion != 5) {
            Log.e("onUpgrade", "TABLE_FAVOURITE_DATA");

            String CREATE_FAVOURITE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE_DATA + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FAVOURITE_MESSAGE + " TEXT,"
                    + KEY_DETAILD_MESSAGE + " TEXT," + KEY_TIME + " LONG," + KEY_STATUS + " TEXT,"
                    + KEY_LINK + " TEXT" + ")";
            db.execSQL(CREATE_FAVOURITE_TABLE);

        } else {
            Log.e("onUpgrade", "TABLE_FAVOURITE");
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_DATA);

            // Create tables again
            onCreate(db);
        }
    }

    // Adding a section data
    public void addSectionData(SectionData sectionData) {
        // No check for an existing section id is made here. Adding the same id twice leaves two
        // rows, after which getSectionAvailability returns false and getSectionData returns null
        // for that id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SECTION_ID, sectionData.get_section_id());
        values.put(KEY_DATA, sectionData.get_data());
        values.put(KEY_TIME, sectionData.get_time());

        // Inserting Row
        db.insert(TABLE_SECTION_DATA, null, values);
        Log.d("Add", "One record added");
        db.close(); // Closing database connection
    }

    //Check the section is already exist or not
    public boolean getSectionAvailability(String section_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // section_id is a bound argument, so its text is matched literally against the TEXT
        // column, with no SQL quoting needed.
        Cursor cursor = db.query(TABLE_SECTION_DATA, new String[]{KEY_ID,
                        KEY_SECTION_ID, KEY_DATA, KEY_TIME}, KEY_SECTION_ID + "=?",
                new String[]{section_id}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int count = cursor.getCount();
        cursor.close();

        // Exactly one match gives true. Zero matches, or two or more duplicates, give false.
        return count == 1;
    }

    // Getting a section data
    public SectionData getSectionData(String section_id) {
        // Stays null unless exactly one row matches, so callers get null both for a missing
        // section id and for a duplicated one.
        SectionData sectionData = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_SECTION_DATA, new String[]{KEY_ID,
                        KEY_SECTION_ID, KEY_DATA, KEY_TIME}, KEY_SECTION_ID + "=?",
                new String[]{section_id}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int count = cursor.getCount();

        if (count == 1) {
            // The id column is read as a string and parsed back to an int. The other three values
            // are passed in query order: section id, data, then time.
            sectionData = new SectionData(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
        cursor.close();

        // return section data
        return sectionData;
    }

    // Updating a section data
    public int updateSectionData(SectionData sectionData, String section_id) {
        // Rows are matched by the section_id argument, but the section id written comes from
        // sectionData, so a differing value moves the row to a new id. Every row with the old id
        // is changed, and the returned count says how many.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SECTION_ID, sectionData.get_section_id());
        values.put(KEY_DATA, sectionData.get_data());
        values.put(KEY_TIME, sectionData.get_time());

        // updating row
        Log.d("update", "One record updated");
        return db.update(TABLE_SECTION_DATA, values, KEY_SECTION_ID + " = ?",
                new String[]{section_id});
    }

    public void deleteSectionData(SectionData sectionData) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row sharing the object's section id; the object's row id plays no part.
        db.delete(TABLE_SECTION_DATA, KEY_SECTION_ID + " = ?",
                new String[]{String.valueOf(sectionData.get_section_id())});
        db.close();
    }

    // Getting section count
    public int getSectionCount() {
        // The count is taken from a cursor over the whole table, so every row is selected just to
        // count them.
        String countQuery = "SELECT  * FROM " + TABLE_SECTION_DATA;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    // Adding push data
    public ArrayList<PushData> addPushData(PushData pushData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<PushData> unreadPushMsg = new ArrayList<PushData>();
        ContentValues values = new ContentValues();

        values.put(KEY_PUSH_MESSAGE, pushData.get_push_message());
        values.put(KEY_DETAILD_MESSAGE, pushData.get_detailed_message());
        values.put(KEY_TIME, pushData.get_time());
        values.put(KEY_STATUS, pushData.get_status());

        // Inserting Row
        db.insert(TABLE_PUSH_DATA, null, values);
        Log.d("Add", "One record added");

        // After the insert, the row with the highest id is read back. SQLite gives a new row an id
        // one above the current maximum, so this is the row just added, and the list holds it with
        // its assigned id. If the insert did not happen, the list holds the previous newest row,
        // or nothing when the table is empty.
        String selectQuery = "SELECT * FROM " + TABLE_PUSH_DATA + " ORDER BY " + KEY_ID + " DESC limit 1";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PushData t = new PushData();

                t.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                t.set_push_message(cursor.getString(cursor.getColumnIndex(KEY_PUSH_MESSAGE)));
                t.set_detailed_message(cursor.getString(cursor.getColumnIndex(KEY_DETAILD_MESSAGE)));
                t.set_time(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                t.set_status(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));


                unreadPushMsg.add(t);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return unreadPushMsg;
    }

    // Adding favourite data
    public ArrayList<FavouriteData> addFavouriteData(FavouriteData favouriteData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<FavouriteData> unreadFavouriteMsg = new ArrayList<FavouriteData>();
        ContentValues values = new ContentValues();

        values.put(KEY_FAVOURITE_MESSAGE, favouriteData.get_favourite_message());
        values.put(KEY_DETAILD_MESSAGE, favouriteData.get_detailed_message());
        values.put(KEY_TIME, favouriteData.get_time());
        values.put(KEY_STATUS, favouriteData.get_status());
        values.put(KEY_LINK, favouriteData.get_link());

        // Inserting Row
        db.insert(TABLE_FAVOURITE_DATA, null, values);
        Log.d("Add", "One record added");

        // Same read-back as addPushData: the newest favourite by id, including its link, comes
        // back as a one-element list.
        String selectQuery = "SELECT * FROM " + TABLE_FAVOURITE_DATA + " ORDER BY " + KEY_ID + " DESC limit 1";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FavouriteData t = new FavouriteData();

                t.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                t.set_favourite_message(cursor.getString(cursor.getColumnIndex(KEY_FAVOURITE_MESSAGE)));
                t.set_detailed_message(cursor.getString(cursor.getColumnIndex(KEY_DETAILD_MESSAGE)));
                t.set_time(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                t.set_status(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                t.set_link(cursor.getString(cursor.getColumnIndex(KEY_LINK)));


                unreadFavouriteMsg.add(t);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close(); // Closing database connection
        return unreadFavouriteMsg;
    }

    //Check the push is already exist or not
    public boolean getPushAvailability(String push_id) {

        // push_id is bound as text and compared with the integer id column. SQLite converts it to
        // a number first, so "7" finds the row whose id is 7.
        SQLiteDatabase db = this.getReadableDatabase();

        // True only when exactly one row has this id.
        Cursor cursor = db.query(TABLE_PUSH_DATA, new String[]{KEY_ID,
                        KEY_PUSH_MESSAGE, KEY_DETAILD_MESSAGE, KEY_TIME, KEY_STATUS}, KEY_ID + "=?",
                new String[]{push_id}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int count = cursor.getCount();
        cursor.close();

        return count == 1;

    }

    // Getting a push data
    public PushData getPushData(String push_id) {
        PushData pushData = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_PUSH_DATA, new String[]{KEY_ID,
                        KEY_PUSH_MESSAGE, KEY_DETAILD_MESSAGE, KEY_TIME, KEY_STATUS}, KEY_ID + "=?",
                new String[]{push_id}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        int count = cursor.getCount();

        if (count == 1) {
            // Column 3 is the time and is read with getLong. As in getSectionData, the id goes
            // through getString and parseInt.
            pushData = new PushData(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4));
        }
        cursor.close();

        // return push data
        return pushData;
    }

    public ArrayList<PushData> getAllPushData() {

        ArrayList<PushData> pushDatas = new ArrayList<PushData>();
        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();

        // Ids grow with each insert, so DESC puts the newest push first. An empty table gives an
        // empty list, not null.
        String selectQuery = "SELECT  * FROM " + TABLE_PUSH_DATA + " ORDER BY " + KEY_ID + " DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PushData t = new PushData();

                t.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                t.set_push_message(cursor.getString(cursor.getColumnIndex(KEY_PUSH_MESSAGE)));
                t.set_detailed_message(cursor.getString(cursor.getColumnIndex(KEY_DETAILD_MESSAGE)));
                t.set_time(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                t.set_status(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));


                // Adding push data to list
                pushDatas.add(t);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return data list
        return pushDatas;

    }

    public ArrayList<FavouriteData> getAllFavouriteData() {

        ArrayList<FavouriteData> favouriteDatas = new ArrayList<FavouriteData>();
        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();

        // Ordered newest first like the push list. Each row's columns are also written to the
        // error log before being mapped.
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITE_DATA + " ORDER BY " + KEY_ID + " DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getAllFavouriteData", "" + cursor.getCount());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FavouriteData t = new FavouriteData();

                Log.e("favorite_id", "" + cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                Log.e("favorite _message", "" + cursor.getString(cursor.getColumnIndex(KEY_FAVOURITE_MESSAGE)));
                Log.e("favorite_detaild_msg", "" + cursor.getString(cursor.getColumnIndex(KEY_DETAILD_MESSAGE)));
                Log.e("favorite_time", "" + cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                Log.e("favorite_status", "" + cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                Log.e("favorite_link", "" + cursor.getString(cursor.getColumnIndex(KEY_LINK)));

                t.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                t.set_favourite_message(cursor.getString(cursor.getColumnIndex(KEY_FAVOURITE_MESSAGE)));
                t.set_detailed_message(cursor.getString(cursor.getColumnIndex(KEY_DETAILD_MESSAGE)));
                t.set_time(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                t.set_status(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                t.set_link(cursor.getString(cursor.getColumnIndex(KEY_LINK)));


                // Adding favourite data to list
                favouriteDatas.add(t);
                Log.e("getAllFavouriteDataas", "" + favouriteDatas.size());
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return data list
        return favouriteDatas;

    }

    // Updating a push status
    public int updatePushData(String status, String push_id) {
        // Changes only the status of the row whose id equals push_id. It returns the number of
        // rows changed, which is 0 when no row has that id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, status);

        // updating row
        Log.d("update", "One record updated");
        return db.update(TABLE_PUSH_DATA, values, KEY_ID + " = ?",
                new String[]{push_id});

    }

    // Updating a push data
    public int updatePushDetailedData(String data, String push_id) {
        // Replaces only the detailed text, leaving the push message, time and status as they were.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DETAILD_MESSAGE, data);

        // Updating row
        Log.d("update", "One record updated");
        return db.update(TABLE_PUSH_DATA, values, KEY_ID + " = ?",
                new String[]{push_id});
    }

    public void deletePushData(PushData pushData) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the object's id is used to find the row; its other fields need not match what is
        // stored.
        db.delete(TABLE_PUSH_DATA, KEY_ID + " = ?",
                new String[]{String.valueOf(pushData.get_id())});
        db.close();
    }

    public void deleteFavouriteData(FavouriteData favData) {
        SQLiteDatabase db = this.getWritableDatabase();
        // As with pushes, the favourite is found by id alone, while deleteFavData removes
        // favourites by link.
        db.delete(TABLE_FAVOURITE_DATA, KEY_ID + " = ?",
                new String[]{String.valueOf(favData.get_id())});
        db.close();
    }

    // Getting unread push count
    public int getPushUnreadCount() {

        // Select unread push query
        String selectQuery = "SELECT * FROM " + TABLE_PUSH_DATA + " WHERE " + KEY_STATUS + " = 1 ORDER BY " + KEY_ID + " DESC ";

        // Uses the same status-1 query as getAllUnReadPushData, so this count equals the size of
        // the list that method returns.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    // Get unread push status
    public ArrayList<PushData> getAllUnReadPushData() {

        ArrayList<PushData> pushDatas = new ArrayList<PushData>();
        // Select unread push query
        String selectQuery = "SELECT * FROM " + TABLE_PUSH_DATA + " WHERE " + KEY_STATUS + " = 1 ORDER BY " + KEY_ID + " DESC ";

        // Ordering by id DESC puts the most recently stored status-1 push first in the list.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("unreadNotifi_count", "" + cursor.getCount());
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PushData t = new PushData();

                t.set_id(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                t.set_push_message(cursor.getString(cursor.getColumnIndex(KEY_PUSH_MESSAGE)));
                t.set_detailed_message(cursor.getString(cursor.getColumnIndex(KEY_DETAILD_MESSAGE)));
                t.set_time(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
                t.set_status(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));


                // Adding push data to list
                pushDatas.add(t);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return data list
        return pushDatas;

    }

    /**
     * The query text is used as given with no bound arguments, so any values must already be in
     * the string. It runs once, and the connection is closed afterwards.
     */
    public void executeQuery(String query) {
        Log.d("query", query);

        // After close, the next call to any method here gets a fresh connection from
        // getWritableDatabase or getReadableDatabase.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);

        db.close();
    }

    public boolean getAllCheckFavData(String check_fav_link) {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_FAVOURITE_DATA + " WHERE " + KEY_LINK + " = ?";
        Log.e("key_link",KEY_LINK);
        Log.e("count_query",""+selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(check_fav_link)});
        int favcount = cursor.getCount();
        cursor.close();

        // True only when exactly one favourite has this link. Two saved copies of one link give
        // false, the same as none.
        return cursor != null && favcount == 1;

    }

    public boolean deleteFavData(String key_link) {
        Log.d("favoritekey", "" + key_link);
        boolean result = false;

        SQLiteDatabase db = this.getWritableDatabase();
        int rowsAffected = db.delete(TABLE_FAVOURITE_DATA, KEY_LINK + " = ?", new String[]{key_link});
        // Every favourite with this link is deleted, but true comes back only when exactly one row
        // went. Deleting two duplicates removes both rows yet returns false.
        if (rowsAffected == 1) {
            Log.d("delete", "one record deleted");
            result = true;
        }
        return result;
    }

    public boolean deleteAllFavData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_FAVOURITE_DATA;
        Cursor cursor = db.rawQuery(deleteQuery, null);

        // getCount makes the cursor run the DELETE. A DELETE yields no rows, so the count is 0 and
        // the method returns true whenever the statement completes.
        int favcount = cursor.getCount();
        cursor.close();

        return cursor != null && favcount == 0;

    }

    /**
     * No ORDER BY is given, so rows come back in SQLite's scan order. An unknown key gives an
     * empty list.
     */
    public ArrayList<StoryNews> getAllStoryData(String story_key) {

        ArrayList<StoryNews> storyDatas = new ArrayList<StoryNews>();
        // Select stories by key
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_STORY_DATA + " WHERE " + KEY_NEWS_KEY + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(story_key)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                StoryNews t = new StoryNews();

                t.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                t.setKey(cursor.getString(cursor.getColumnIndex(KEY_NEWS_KEY)));
                t.setDetailedNews(cursor.getString(cursor.getColumnIndex(KEY_STORY_MESSAGE)));
                t.setTime(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));


                // Adding story to list
                storyDatas.add(t);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return data list
        return storyDatas;

    }

    public StoryNews getStoryData(String story_key) {

        // Starts as an empty StoryNews, so a key with no rows returns this blank object rather
        // than null.
        StoryNews storyData = new StoryNews();
        SQLiteDatabase db = this.getReadableDatabase();

        String countQuery = "SELECT  * FROM " + TABLE_STORY_DATA + " WHERE " + KEY_NEWS_KEY + " = ?";

        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(story_key)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                storyData = new StoryNews();
                storyData.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                storyData.setKey(cursor.getString(cursor.getColumnIndex(KEY_NEWS_KEY)));
                storyData.setDetailedNews(cursor.getString(cursor.getColumnIndex(KEY_STORY_MESSAGE)));
                storyData.setTime(cursor.getLong(cursor.getColumnIndex(KEY_TIME)));
            } while (cursor.moveToNext());


        }
        cursor.close();

        // return the last matching story
        return storyData;
    }

    // Adding story data
    public void addStoryData(StoryNews storyData) {
        // Always inserts, even when the news key already has rows, so repeated adds accumulate
        // rather than replace.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_NEWS_KEY, storyData.getKey());
        values.put(KEY_STORY_MESSAGE, storyData.getDetailedNews());
        values.put(KEY_TIME, storyData.getTime());

        // Inserting Row
        db.insert(TABLE_STORY_DATA, null, values);
        Log.d("Add", "One record added");
        db.close(); // Closing database connection
    }

    // Updating a story data
    public int updateStoryData(StoryNews storyData, String key) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NEWS_KEY, storyData.getKey());
        values.put(KEY_STORY_MESSAGE, storyData.getDetailedNews());
        values.put(KEY_TIME, storyData.getTime());

        // Updating row
        Log.d("update", "One record updated");
        Log.d("updatekey", "" + key);
        // The key argument is compared with the id column, not news_key, so a row changes only
        // when key is its numeric id; for example, "3" updates id 3. That row's news_key is then
        // overwritten from storyData.
        return db.update(TABLE_STORY_DATA, values, KEY_ID + " = ?",
                new String[]{key});

    }
}

/*
 * Wraps the event table of the local store behind one shared instance built on the DatabaseHelper
 * singleton. open stores a writable database in a field that deleteRecord, insertRecord, getData
 * and count all use until close releases it. Callers therefore need open before any other call,
 * and another open after close. Each Event bean becomes one row, and rows come back as beans in
 * the reverse of the order the query returns them.
 */
package in.nortatra.healthinfo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.nortatra.healthinfo.beans.Event;
import in.nortatra.healthinfo.constants.IDatabase;
import in.nortatra.healthinfo.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Event data source
 */
public class DataSourceEvent {

    private DatabaseHelper databaseHelper;
    private ContentValues contentValues;
    private SQLiteDatabase sqLiteDatabase;
    private Cursor cursor;
    /**
     * Only the Context passed on the first getInstance call is used; contexts passed on later
     * calls are ignored.
     */
    private static DataSourceEvent dataSourceEvent = null;
    /**
     * Every query here selects these columns. getData looks each one up by name, so their order
     * does not matter, but each name must exist in CREATE_TABLE_EVENT.
     */
    private String columns[] = new String[]{
            IDatabase.EVENT_ID, IDatabase.EVENT_NAME, IDatabase.EVENT_DESCRPTION, IDatabase.EVENT_IMAGE, IDatabase.EVENT_DATE
    };

    private DataSourceEvent(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each build an instance.
     */
    public static synchronized DataSourceEvent getInstance(Context context) {
        if (dataSourceEvent == null) {
            dataSourceEvent = new DataSourceEvent(context);
        }
        return dataSourceEvent;
    }

    /**
     * Replaces the shared handle each time it is called. The handle stays null until the first
     * call.
     */
    public void open() {
        sqLiteDatabase = databaseHelper.getWritableDatabase();
    }

    public void close() {
        sqLiteDatabase.close();
    }

    /**
     * A null where clause deletes every row in the event table.
     */
    public void deleteRecord() {
        sqLiteDatabase.delete(IDatabase.TABLE_EVENT, null, null);
    }

    public boolean insertRecord(Event event) {

        contentValues = new ContentValues();

        contentValues.put(IDatabase.EVENT_ID, event.getId());
        contentValues.put(IDatabase.EVENT_NAME, event.getName());
        contentValues.put(IDatabase.EVENT_DESCRPTION, event.getDescription());
        contentValues.put(IDatabase.EVENT_IMAGE, event.getImage());
        contentValues.put(IDatabase.EVENT_DATE, event.getDate());

        // insert returns -1 on failure and the new row id otherwise. Every column is NOT NULL, so
        // an event with any null getter value makes this return false.
        return sqLiteDatabase.insert(IDatabase.TABLE_EVENT, null, contentValues) > -1;
    }

    public ArrayList<Event> getData() {
        ArrayList<Event> mEventsLists = new ArrayList<>();
        cursor = sqLiteDatabase.query(IDatabase.TABLE_EVENT, columns, null, null, null, null, null);
        // On an empty table isAfterLast is already true, so the loop never runs and an empty list
        // is returned.
        cursor.moveToFirst();
        Event event;
        while (!cursor.isAfterLast()) {
            event = new Event();

            event.setId(cursor.getString(cursor.getColumnIndex(IDatabase.EVENT_ID)));
            event.setName(cursor.getString(cursor.getColumnIndex(IDatabase.EVENT_NAME)));
            event.setDescription(cursor.getString(cursor.getColumnIndex(IDatabase.EVENT_DESCRPTION)));
            event.setImage(cursor.getString(cursor.getColumnIndex(IDatabase.EVENT_IMAGE)));
            event.setDate(cursor.getString(cursor.getColumnIndex(IDatabase.EVENT_DATE)));

            mEventsLists.add(event);

            cursor.moveToNext();
        }
        cursor.close();
        // newest rows first
        Collections.reverse(mEventsLists);
        return mEventsLists;
    }

    /**
     * Counts rows by running the full query and reading getCount. Try-with-resources closes this
     * local cursor even if getCount throws; for example, three stored events return 3.
     */
    public int count() {
        try (Cursor countCursor = sqLiteDatabase.query(IDatabase.TABLE_EVENT, columns, null, null, null, null, null)) {
            return countCursor.getCount();
        }
    }
}

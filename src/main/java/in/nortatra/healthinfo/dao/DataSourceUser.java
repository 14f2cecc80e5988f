/*
 * Keeps user details in the local user table behind one shared instance built on the
 * DatabaseHelper singleton. open stores a writable database in a field that the insert, delete,
 * read and count methods use until close, so open must come first. insertRecord writes one row per
 * User bean. getRecord loads the last row the query returns into the object from User.getInstance.
 * getCount and getIsUserIsAvailable report row counts, the second only for one mobile number.
 */
package in.nortatra.healthinfo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.nortatra.healthinfo.beans.User;
import in.nortatra.healthinfo.constants.IDatabase;
import in.nortatra.healthinfo.helper.DatabaseHelper;

public class DataSourceUser {

    private DatabaseHelper databaseHelper;
    private ContentValues contentValues;
    private SQLiteDatabase sqLiteDatabase;
    private Cursor cursor;
    /**
     * Only the Context passed on the first getInstance call is used.
     */
    private static DataSourceUser dataSourceUser = null;
    /**
     * Covers all seven table columns; getRecord reads each one by name.
     */
    private String columns[] = new String[]{
            IDatabase.USER_ID, IDatabase.FIRST_NAME, IDatabase.LAST_NAME, IDatabase.PASSWORD,IDatabase.REFERRAL_CODE,
            IDatabase.EMAIL_ID, IDatabase.MOBILE_NUMBER
    };

    private DataSourceUser(Context context) {
        databaseHelper = DatabaseHelper.getInstance(context);
    }

    public static synchronized DataSourceUser getInstance(Context context) {
        if (dataSourceUser == null) {
            dataSourceUser = new DataSourceUser(context);
        }
        return dataSourceUser;
    }

    public void open() {
        sqLiteDatabase = databaseHelper.getWritableDatabase();
    }

    public void close() {
        sqLiteDatabase.close();
    }

    /**
     * A null where clause removes every user row.
     */
    public void deleteRecord() {
        sqLiteDatabase.delete(IDatabase.TABLE_USER, null, null);
    }

    /**
     * All seven columns are NOT NULL, so a user with any null value fails the insert and this
     * returns false. USER_ID has no key, so inserting the same user twice stores two rows.
     */
    public boolean insertRecord(User user) {

        contentValues = new ContentValues();

        contentValues.put(IDatabase.USER_ID, user.getId());
        contentValues.put(IDatabase.FIRST_NAME, user.getFirstName());
        contentValues.put(IDatabase.LAST_NAME, user.getLastName());
        contentValues.put(IDatabase.PASSWORD, user.getPassword());
        contentValues.put(IDatabase.EMAIL_ID, user.getEmail());
        contentValues.put(IDatabase.MOBILE_NUMBER, user.getContactNumber());
        contentValues.put(IDatabase.REFERRAL_CODE, user.getReferralCode());

        return sqLiteDatabase.insert(IDatabase.TABLE_USER, null, contentValues) > -1;
    }

    public User getRecord() {

        cursor = sqLiteDatabase.query(IDatabase.TABLE_USER, columns, null, null, null, null, null);
        // moveToLast follows right away, so the last row in query order is read; with two stored
        // rows, the values come from the second. With no rows the cursor is not on a row and the
        // getString calls throw, so getCount must be above 0 first.
        cursor.moveToFirst();
        cursor.moveToLast();
        // Fills the object returned by User.getInstance instead of creating a new User.
        User user = User.getInstance();
        user.setId(cursor.getString(cursor.getColumnIndex(IDatabase.USER_ID)));
        user.setFirstName(cursor.getString(cursor.getColumnIndex(IDatabase.FIRST_NAME)));
        user.setLastName(cursor.getString(cursor.getColumnIndex(IDatabase.LAST_NAME)));
        user.setEmail(cursor.getString(cursor.getColumnIndex(IDatabase.EMAIL_ID)));
        user.setPassword(cursor.getString(cursor.getColumnIndex(IDatabase.PASSWORD)));
        user.setContactNumber(cursor.getString(cursor.getColumnIndex(IDatabase.MOBILE_NUMBER)));
        user.setReferralCode(cursor.getString(cursor.getColumnIndex(IDatabase.REFERRAL_CODE)));
        cursor.close();

        return user;
    }

    /**
     * Counts every user row through a locally scoped cursor, which try-with-resources closes.
     */
    public int getCount() {

        try (Cursor countCursor = sqLiteDatabase.query(IDatabase.TABLE_USER, columns, null, null, null, null, null)) {
            return countCursor.getCount();
        }
    }

    /**
     * Counts rows whose MOBILE_NUMBER equals the argument. The number is bound to the ?
     * placeholder as a parameter, not pasted into the SQL text. 0 means no match, and duplicate
     * rows give values above 1.
     */
    public int getIsUserIsAvailable(String mobileNumber) {
        try (Cursor countCursor = sqLiteDatabase.query(IDatabase.TABLE_USER, columns, IDatabase.MOBILE_NUMBER + " = ?",
                new String[]{mobileNumber}, null, null, null)) {
            return countCursor.getCount();
        }
    }
}

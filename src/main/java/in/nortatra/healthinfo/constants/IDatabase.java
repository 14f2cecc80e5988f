/*
 * Names the local SQLite database, its user and event tables and their columns, and builds the
 * CREATE TABLE statements from those same constants, so renaming a constant changes both the
 * schema and every query that uses it. Every column is TEXT NOT NULL and there is no primary key.
 * A row with any null value is therefore rejected, while duplicate user or event IDs are accepted.
 */
package in.nortatra.healthinfo.constants;

public interface IDatabase {

    /* tables */
    String TABLE_USER = "USER";
    String TABLE_EVENT = "EVENTS";

    String DATABASE_NAME = "saiTravels";
    int DATABASE_VERSION = 1;

    //user columns
    String USER_ID = "USER_ID";
    String FIRST_NAME = "FIRST_NAME";
    String LAST_NAME = "LAST_NAME";
    String EMAIL_ID = "EMAIL_ID";
    String PASSWORD = "PASSWORD";
    String MOBILE_NUMBER = "MOBILE_NUMBER";
    String REFERRAL_CODE = "REFERRAL_CODE";


    //event table cols
    String EVENT_ID = "EVENT_ID";
    String EVENT_NAME = "EVENT_NAME";
    String EVENT_DESCRPTION = "EVENT_DESCRIPTION";
    String EVENT_IMAGE = "EVENT_IMAGE";
    String EVENT_DATE = "EVENT_DATE";


    //User
    String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER +
            " ( " + USER_ID + " TEXT NOT NULL, " + FIRST_NAME + " TEXT NOT NULL, " + LAST_NAME + " TEXT NOT NULL, " + PASSWORD  + " TEXT NOT NULL, " + REFERRAL_CODE  +
            " TEXT NOT NULL, " + EMAIL_ID + " TEXT NOT NULL, " +
            MOBILE_NUMBER + " TEXT NOT NULL)";

    // Event
    String CREATE_TABLE_EVENT = "CREATE TABLE " + TABLE_EVENT +
            " ( " + EVENT_ID + " TEXT NOT NULL, " + EVENT_NAME + " TEXT NOT NULL, " + EVENT_DESCRPTION + " TEXT NOT NULL, " + EVENT_IMAGE + " TEXT NOT NULL, "
            + EVENT_DATE + " TEXT NOT NULL)";

}

package in.nortatra.healthinfo.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.nortatra.healthinfo.constants.IDatabase;

/*** DatabaseHelper is the base class for creating and updating databases ***/
public class DatabaseHelper extends SQLiteOpenHelper
{
    /***
     * Variable to store the instance of DatabaseHelper
     ***/
    private static DatabaseHelper databaseHelper = null;

    /***
     * Constructor of the class
     ***/
    public DatabaseHelper(Context context)
    {
        // Database name and schema version 1. onCreate runs only when the database does not yet
        // exist, so schema changes reach existing installs only with a higher version.
        super(context, IDatabase.DATABASE_NAME, null, IDatabase.DATABASE_VERSION);
    }

    /***
     * This method access the only one instance of DatabaseHelper (Singleton pattern)
     ***/
    public synchronized static DatabaseHelper getInstance(Context context)
    {
        // Synchronized so concurrent first calls build a single helper; the context of the first
        // call is the one kept.
        if(databaseHelper == null)
        {
            databaseHelper = new DatabaseHelper(context);
        }
        return(databaseHelper);
    }

    /***
     * This method called when the database gets created for the first time
     ***/
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // Every column is NOT NULL, so an insert missing any value fails; with no primary key,
        // duplicate IDs are accepted.
        sqLiteDatabase.execSQL("CREATE TABLE USER ( USER_ID TEXT NOT NULL, FIRST_NAME TEXT NOT NULL, " +
                                                  "LAST_NAME TEXT NOT NULL, PASSWORD TEXT NOT NULL, " +
                                                  "REFERRAL_CODE TEXT NOT NULL, EMAIL_ID TEXT NOT NULL, " +
                                                  "MOBILE_NUMBER TEXT NOT NULL)");

        sqLiteDatabase.execSQL("CREATE TABLE EVENTS ( EVENT_ID TEXT NOT NULL, EVENT_NAME TEXT NOT NULL, " +
                                                    "EVENT_DESCRIPTION TEXT NOT NULL, EVENT_IMAGE TEXT NOT NULL, " +
                                                    "EVENT_DATE TEXT NOT NULL)");
    }

    /***
     * This method called when database needs to be upgraded
     ***/
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

    }
}

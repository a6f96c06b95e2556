/*
 * Remembers, per user id, the id of the last message seen, in a two-column SQLite table with no
 * key. addIdLastMessage stores or refreshes the pair for a user, checkNewMessage compares an
 * incoming pair with what was stored to tell whether the message is new, and
 * getAllUsersWithLastMessage only writes every stored pair to the debug log. Each method opens the
 * database, scans all rows with a cursor and matches ids in Java, then closes the connection.
 */
package com.tortatix.cards2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import io.swagger.client.model.UserWithLastMessage;

public class DataBaseLastIdMessageHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "lastIdMessageManager";

    // Table name
    private static final String TABLE_LAST_ID_MESSAGE = "last_id_message";

    // Table column names
    private static final String KEY_ID_USER = "id_user";
    private static final String KEY_ID_MESSAGE = "id_message";

    public DataBaseLastIdMessageHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns are TEXT, so integer ids are stored as text and read back with getInt, and
        // nothing stops two rows from sharing a user id.
        String CREATE_LAST_ID_MESSAGE_TABLE = "CREATE TABLE " + TABLE_LAST_ID_MESSAGE+ "("
                + KEY_ID_USER + " TEXT," + KEY_ID_MESSAGE+ " TEXT" +")" ;

        db.execSQL(CREATE_LAST_ID_MESSAGE_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAST_ID_MESSAGE);

        // Create tables again
        onCreate(db);
    }

    // Updates the user's last message id, or inserts it if the user has no row yet
    public void addIdLastMessage(UserWithLastMessage uwmObj) {

        SQLiteDatabase db = this.getWritableDatabase();
        Integer idUser = uwmObj.getIdUser();
        ContentValues values = new ContentValues();
        values.put(KEY_ID_USER, idUser);
        values.put(KEY_ID_MESSAGE, uwmObj.getIdLastMessage());

        String selectQuery = "SELECT  * FROM " + TABLE_LAST_ID_MESSAGE;
        // The table is scanned in full, and state records whether any row for the user was found
        // so the insert below runs only when none was.
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean state = false;
        // looping through all rows looking for the user's row
        if (cursor.moveToFirst()) {
            do {
               if (idUser.equals(cursor.getInt(0))){
                   // The where argument is the id as text, which matches the TEXT column, and it
                   // updates every row holding that user id, not just the current one.
                   db.update(TABLE_LAST_ID_MESSAGE, values, KEY_ID_USER + " = ?",
                           new String[]{String.valueOf(idUser)});
                   state = true;
                   Log.d("UPDATE_ID_LAST_MESSAGE", "ID_USER" + idUser);
                   Log.d("UPDATE_ID_LAST_MESSAGE", "ID_MESSAGE" + uwmObj.getIdLastMessage());
                   Log.d("UPDATE_ID_LAST_MESSAGE", "CURSOR_GET_ID_USER" + cursor.getString(0));
                   Log.d("UPDATE_ID_LAST_MESSAGE", "CURSOR_GET_ID_MESSAGE" + cursor.getString(1));
               }
            } while (cursor.moveToNext());
        }
        // For example, with a stored row of user 7 and message 42, user 7 with message 43 rewrites
        // that row, while user 8 finds no row and gets a new one here.
        if (!state) {
            db.insert(TABLE_LAST_ID_MESSAGE, null, values);
            Log.d("ADD_ID_LAST_MESSAGE", "ID_USER" + idUser);
            Log.d("ADD_ID_LAST_MESSAGE", "ID_MESSAGE" + uwmObj.getIdLastMessage());
        }
        cursor.close();
        // Closing database connection
        db.close();
    }

    // Returns false if the stored last message id of the user equals the given one
    public boolean checkNewMessage(UserWithLastMessage uwmObj) {
        String selectQuery = "SELECT  * FROM " + TABLE_LAST_ID_MESSAGE;
        Integer idUser = uwmObj.getIdUser();
        Integer idMessage = uwmObj.getIdLastMessage();
        Log.d("CHECK_LAST_MESSAGE", "ID_USER" + idUser);
        Log.d("CHECK_LAST_MESSAGE", "ID_MESSAGE" + uwmObj.getIdLastMessage());
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // It starts as true so a user with no stored row counts as having a new message, and only
        // a row with both the same user and the same message id turns it false.
        boolean state = true;


        // looping through all rows comparing user and message ids
        if (cursor.moveToFirst()) {
            do {
                // For example, with user 7 and message 42 stored, input 7 and 42 returns false,
                // while 7 and 43 or 8 and 42 returns true.
                if (idUser.equals(cursor.getInt(0))){
                    if (idMessage.equals(cursor.getInt(1))
                            ){
                        Log.d("CHECK_ID_LAST_MESSAGE", "CURSOR_GET_ID_USER"+ cursor.getString(0));
                        Log.d("CHECK_ID_LAST_MESSAGE", "CURSOR_GET_ID_MESSAGE" + cursor.getString(1));
                        state = false;}}
            } while (cursor.moveToNext());
        }
        cursor.close();
        // close connection
        db.close();
        return state;

    }

    /**
     * Writes each stored user and message id pair to the debug log and returns nothing, leaving
     * the table unchanged.
     */
    public void  getAllUsersWithLastMessage() {
        String selectQuery = "SELECT  * FROM " + TABLE_LAST_ID_MESSAGE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Log.d("GET_AL_USERS_WITH_CARDS", "ID_USER   " +cursor.getString(0));
                Log.d("GET_AL_USERS_WITH_CARDS", "ID_LAST_MESSAGE   " +cursor.getString(1));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

    }


}

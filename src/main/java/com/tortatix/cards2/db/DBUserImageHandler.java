/*
 * Stores user images in their own SQLite database as raw bytes keyed by a numeric id, and returns
 * them as UserImage objects carrying Base64 text. addUsersImages inserts new rows, upDateImageById
 * replaces the bytes of an existing row, getAllUsersImages reads every row and deleteAllImages
 * empties the table. The table is created on first open, and it is dropped and rebuilt empty when
 * the schema version rises.
 */
package com.tortatix.cards2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import io.swagger.client.model.UserImage;

import java.util.ArrayList;
import java.util.List;

public class DBUserImageHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version    
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "userImageManager";

    // Table name
    private static final String TABLE_USERS_IMAGES = "images";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_IMAGE_USER = "image_user";

    public DBUserImageHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USERS_IMAGES_TABLE = "CREATE TABLE " + TABLE_USERS_IMAGES+ "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_IMAGE_USER
                + " TEXT" + ")";

        db.execSQL(CREATE_USERS_IMAGES_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS_IMAGES);

        // Create tables again
        onCreate(db);
    }

    // Adding new user image
    public void addUsersImages(long id, byte[] imageUser) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A repeated id collides with the primary key, so the insert adds nothing and the earlier
        // image stays; upDateImageById is the way to replace it.
        values.put(KEY_ID, id);
        values.put(KEY_IMAGE_USER, imageUser); // Image bytes

         db.insert(TABLE_USERS_IMAGES, null, values);
        db.close(); // Closing database connection
    }
    //Change image by id of user
    public void upDateImageById(final Integer idUserImage, final byte[] imageUser ) {
        // Every row is read so the loop below can test ids in Java, and the update only happens
        // when the id is found, so an unknown id writes nothing and inserts no row.
        String selectQuery = "SELECT  * FROM " + TABLE_USERS_IMAGES;

        ContentValues values = new ContentValues();
        values.put(KEY_ID, idUserImage);
        values.put(KEY_IMAGE_USER, imageUser); // Image bytes

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and updating the matching one
        if (cursor.moveToFirst()) {
            do {
                // Integer.equals against the boxed int compares values, and at most one row can
                // match because id is the primary key, e.g. id 5 updates only the row whose id is
                // 5.
                if(idUserImage.equals(cursor.getInt(0))) {
                    db.update(TABLE_USERS_IMAGES, values, KEY_ID + " = ?",
                            new String[]{String.valueOf(idUserImage)});
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
            }
    // Getting All UserImage
    public List<UserImage> getAllUsersImages() {
        List<UserImage> userImageList = new ArrayList<UserImage>();
         // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_USERS_IMAGES;

         SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

         // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                 UserImage userImage = new UserImage();
                // The id comes back as text and is parsed, so an id beyond int range throws
                // NumberFormatException.
                userImage.setIdUserImage(Integer.valueOf(cursor.getString(0)));
                byte[] imagesCursor = cursor.getBlob(1);
                // Base64.DEFAULT wraps long output with line breaks, which end up in the image
                // string.
                userImage.setImage(Base64.encodeToString(imagesCursor,Base64.DEFAULT));
                // Adding user image to list
                 userImageList.add(userImage);
            } while (cursor.moveToNext());
        }
        cursor.close();

         // return user image list
        return userImageList;
    }
         // Deleting all images
    public void deleteAllImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete(TABLE_USERS_IMAGES, null, null);
        db.close();
    }
}

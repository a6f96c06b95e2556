/*
 * Keeps brand images in a local SQLite database, one row per image keyed by its numeric id, and
 * hands them back as BrandImage objects whose image is Base64 text. Rows are written as raw bytes
 * by addBrandsImages and read back by getAllBrandsImages, which encodes each blob, while
 * deleteAllImages empties the table. The helper creates the table on first open and rebuilds it
 * empty whenever the schema version rises.
 */
package com.tortatix.cards2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import io.swagger.client.model.BrandImage;

import java.util.ArrayList;
import java.util.List;

public class DBBrandsImageHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version    
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "brandImageManager";

    // Table name
    private static final String TABLE_BRANDS_IMAGES = "images";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_IMAGE_BRAND = "image_brand";

    public DBBrandsImageHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_BRANDS_IMAGE_TABLE = "CREATE TABLE " + TABLE_BRANDS_IMAGES+ "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_IMAGE_BRAND
                + " TEXT" + ")";

        db.execSQL(CREATE_BRANDS_IMAGE_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping before recreating discards every stored image on an upgrade, since nothing is
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANDS_IMAGES);

        // Create tables again
        onCreate(db);
    }

    // Adding new brand image
    public void addBrandsImages(long id, byte[] imageBrand) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // With id as INTEGER PRIMARY KEY, inserting an id that already exists leaves the old row
        // in place, because insert reports the conflict through its return value instead of
        // throwing.
        values.put(KEY_ID, id);
        values.put(KEY_IMAGE_BRAND, imageBrand); // Image bytes

         db.insert(TABLE_BRANDS_IMAGES, null, values);
        db.close(); // Closing database connection
    }

    // Getting All BrandImage
     public List<BrandImage> getAllBrandsImages() {
        List<BrandImage> brandImageList = new ArrayList<BrandImage>();
         // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BRANDS_IMAGES;

         SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

         // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                 BrandImage brandImage = new BrandImage();
                 // The id is read as text and parsed, so an id stored through the long parameter
                 // that lies outside int range fails here with NumberFormatException.
                 brandImage.setIdBrandImage(Integer.valueOf(cursor.getString(0)));
                byte[] imagesCursor = cursor.getBlob(1);
                // Base64.DEFAULT inserts line breaks into longer output, so the image text carries
                // newlines.
                brandImage.setImage(Base64.encodeToString(imagesCursor,Base64.DEFAULT));
                // Adding brand image to list
                 brandImageList.add(brandImage);
            } while (cursor.moveToNext());
        }
        cursor.close();

         // return brand image list
        return brandImageList;
    }
         // Deleting all images
    public void deleteAllImages(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BRANDS_IMAGES, null, null);
        db.close();
    }
}

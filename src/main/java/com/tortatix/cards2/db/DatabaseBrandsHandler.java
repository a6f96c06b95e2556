/*
 * Caches brands in a local SQLite table holding id, name, color and the id of the brand's image,
 * and turns rows back into Brand objects. addBrand inserts one row, getAllBrands reads them all,
 * deleteAll empties the table, and two lookups scan every row to map a name to a brand id and a
 * brand id to its image id. The table is created on first open, and it is dropped and rebuilt
 * empty when the schema version rises.
 */
package com.tortatix.cards2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import io.swagger.client.model.Brand;

import java.util.ArrayList;
import java.util.List;

public class DatabaseBrandsHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version    
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "brandManager";

    // Table name
    private static final String TABLE_BRANDS = "brands";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_COLOR = "color";
    private static final String KEY_IMAGE_ID_BRAND = "image_id_brand";



    public DatabaseBrandsHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id has a numeric type, so color and image id go into TEXT columns and are converted
        // back by getInt when read.
        String CREATE_BRANDS_TABLE = "CREATE TABLE " + TABLE_BRANDS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_BRAND
                + " TEXT," + KEY_COLOR + " TEXT," + KEY_IMAGE_ID_BRAND +" TEXT"+ ")";
        db.execSQL(CREATE_BRANDS_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANDS);

        // Create tables again
        onCreate(db);
    }

    // Adding new brand
    public void addBrand(long id, String brand, long color, Integer imageIdBrand) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // An id already present breaks the primary key, so that insert adds nothing and the old
        // brand stays.
        values.put(KEY_ID, id);
        values.put(KEY_BRAND, brand); // Brand Name
        // The color is taken as a long, but getAllBrands reads it back with getInt.
        values.put(KEY_COLOR, color); // Brand Color
        values.put(KEY_IMAGE_ID_BRAND, imageIdBrand); // Brand Image Id


        // Inserting Row
        db.insert(TABLE_BRANDS, null, values);
        db.close(); // Closing database connection
    }

    // Getting All Brands
     public List<Brand> getAllBrands() {
        List<Brand> brandList = new ArrayList<Brand>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BRANDS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Brand brand = new Brand();
                brand.setIdBrand(Integer.valueOf(cursor.getString(0)));
                brand.setName(cursor.getString(1));
                brand.setColor(cursor.getInt(2));
                brand.setBrandIdBrandImage(cursor.getInt(3));
                brandList.add(brand);
            } while (cursor.moveToNext());
        }
        cursor.close();
         // return brand list
        return brandList;
    }

    // Deleting all brands
    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BRANDS, null, null);
        db.close();
    }

    public Integer getIdBrandToName(String name) {
        String selectQuery = "SELECT  * FROM " + TABLE_BRANDS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // It stays null when no row has the given name, and the loop does not stop at a match, so
        // with duplicate names the last matching row in cursor order wins, an order that is not
        // fixed without ORDER BY.
        Integer IdBrand = null;
        // looping through all rows looking for the brand name
        if (cursor.moveToFirst()) {
            do {
                // Names compare with case-sensitive String.equals, so "Shop" does not match
                // "shop".
                if(name.equals(cursor.getString(1))){
                     IdBrand = cursor.getInt(0);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return IdBrand;
    }
    @Nullable
    public Integer getIdImageByIdBrand(Integer idBrand){
        String selectQuery = "SELECT  * FROM " + TABLE_BRANDS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Null is returned when no brand has the id, and since id is the primary key at most one
        // row can match.
        Integer idBrandImage = null;
        // looping through all rows looking for the brand id
        if (cursor.moveToFirst()) {
            do {
                if(idBrand.equals(cursor.getInt(0))){
                    // Reads the image id column as an int, the value addBrand stored from its
                    // imageIdBrand argument.
                    idBrandImage = cursor.getInt(3);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return idBrandImage;
    }
}

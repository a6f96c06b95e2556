/*
 * Stores one promo code under the key "cod" in an activity's private preferences. The constructor
 * must run first, because both static accessors read the shared static prefs field it sets.
 */
package com.tortatix.cards2.db.SharedPreferences;

import android.app.Activity;
import android.content.SharedPreferences;

public class PromoCodSharePref {
    static SharedPreferences prefs;
    public PromoCodSharePref(Activity activity){
        prefs = activity.getPreferences(Activity.MODE_PRIVATE);
    }
    public static String getPromoCod(){
        return prefs.getString("cod", "");
    }
    public static void setPromoCod(String cod){
        prefs.edit().putString("cod", cod).commit();
    }
}

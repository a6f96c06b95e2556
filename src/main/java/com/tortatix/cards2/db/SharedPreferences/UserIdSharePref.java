/*
 * Stores the signed-in user's id under the key "id" in one preferences file for the whole app, so
 * every screen reads the same id whichever activity ran init. PromoCodSharePref is its sibling.
 */
package com.tortatix.cards2.db.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserIdSharePref {
    static SharedPreferences prefs;
    public static void init(Context context){
        prefs = context.getApplicationContext().getSharedPreferences("UserIdSharePref", Context.MODE_PRIVATE);
    }
    public static String getId(){
        return prefs.getString("id", "");
    }
    public static void setId(String id){
        prefs.edit().putString("id", id).commit();
    }
}

/*
 * Displays the favourites_users_activity layout; nothing is loaded or bound here.
 */
package com.tortatix.cards2.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class FavouritesUsersActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourites_users_activity);
    }



}

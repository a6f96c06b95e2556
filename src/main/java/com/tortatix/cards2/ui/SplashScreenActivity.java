/*
 * Decides where the app opens. It reads the stored user id; when none is saved, it opens
 * MainActivity in its first-enter state. Otherwise it loads favourites, checks chats for new
 * messages and fetches the user's data. Only the user fetch drives navigation: on success it
 * stores the user in UserDataProvider, which later screens such as the map read for position, and
 * opens DiscCardActivity; on failure a dialog offers to load again.
 */
package com.tortatix.cards2.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.NewMessagesChecking;
import com.tortatix.cards2.utils.UserDataProvider;

import io.swagger.client.api.ChatsApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.User;
import io.swagger.client.model.UserWithLastMessage;

import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {

        String MyId;
        Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);
        // init must run before getId, which reads the stored preference.
        UserIdSharePref.init(this);
        MyId = UserIdSharePref.getId();
        startLoadingApplication();

    }
    private void startLoadingApplication() {
        // An empty id means no user has been saved yet.
        if (MyId.equals("")) {
            MainActivity.setState(MainActivity.States.first_enter);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        else {
            FavouritesUsers.setIdFavouritesUsers(Integer.valueOf(MyId));
            checkNewMessages();
            getUserByName();
        }
    }

    /**
     * Passes the chat list to NewMessagesChecking; a failure only logs.
     */
    private void checkNewMessages (){
        ChatsApi apiInstance = new ChatsApi();
        Response.Listener<List<UserWithLastMessage>> successListener = new Response.Listener<List<UserWithLastMessage>>() {
            @Override
            public void onResponse(List<UserWithLastMessage> response) {
                Log.d("LOG_D", "getBrandImage " + response);
                NewMessagesChecking.newMessagesStateCheck(response, SplashScreenActivity.this);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getBrandImage()");
            }
        };
        apiInstance.getChats(Integer.valueOf(MyId), successListener, errorListener);
    }

    /**
     * On failure a dialog asks for the internet and loads again.
     */
    private void getUserByName(){
        UserApi apiInstance = new UserApi();
        Response.Listener<User> successListener = new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                UserDataProvider.setActualUser(response);
                Intent intent = new Intent(SplashScreenActivity.this, DiscCardActivity.class);
                startActivity(intent);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO createUser()");
                new AlertDialog.Builder(SplashScreenActivity.this)
                        .setMessage("включите интернет и нажмите кнопку ДАЛЕЕ")
                        .setCancelable(false)
                        .setPositiveButton("Далее", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startLoadingApplication();
                            }
                        })
                        .show();
            }
        };
        apiInstance.getUserByName(Integer.valueOf(MyId), successListener, errorListener);

    }
}

/*
 * Serves as a hand-off screen before a chat. It reads the other user's id and last premium time
 * from the launch intent, fetches the signed-in user from the server and caches that user in
 * UserDataProvider. Only after that does it start ChatDialogWindowActivity. If the request fails,
 * a toast asks the user to check the connection and no chat opens.
 */
package com.tortatix.cards2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.PremiumUsersChecking;
import com.tortatix.cards2.utils.UserDataProvider;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.User;

public class PrepareChatActivity extends AppCompatActivity {
    private Integer idUser;
    private Integer lastPremiumTime;
    private Integer MyId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.prepare_chat_activity);
        // Initialized with this context before the own id is read from it.
        UserIdSharePref.init(this);
        MyId = Integer.valueOf(UserIdSharePref.getId());
        Intent intent = getIntent();
        // Both extras arrive as strings. Integer.valueOf throws NumberFormatException if either is
        // missing or not numeric.
        idUser = Integer.valueOf(intent.getStringExtra("idUser"));
        lastPremiumTime = Integer.valueOf(intent.getStringExtra("lastPremiumTime"));
        boolean statePremium = PremiumUsersChecking.checkPremiumTime(lastPremiumTime);
        FavouritesUsers.setIdFavouritesUsers(MyId);
        getUserByName(MyId, statePremium);
    }

    private void getUserByName(Integer MyId, boolean statePremium) {
        UserApi apiInstance = new UserApi();
        Response.Listener<User> responseListener = new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // Cached before the chat starts, so screens that later call getActualUser get this
                // user.
                UserDataProvider.setActualUser(response);
                Intent intent = new Intent(PrepareChatActivity.this, ChatDialogWindowActivity.class);
                intent.putExtra("idUser", String.valueOf(idUser));
                // Under this key the extra carries the premium flag as the text true or false, not
                // the time value.
                intent.putExtra("lastPremiumTime", String.valueOf(statePremium));
                startActivity(intent);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO createUser()");
                Toast.makeText(getApplicationContext(), "Ошибка запроса. Проверьте подключение к интернету",
                        Toast.LENGTH_SHORT).show();
            }
        };
        apiInstance.getUserByName(MyId, responseListener, errorListener);
    }
}

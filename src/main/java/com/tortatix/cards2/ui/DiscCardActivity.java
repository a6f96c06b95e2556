/*
 * Shows the signed-in user's cards in a RecyclerView, fetched from the server through
 * UsercardsApi, and lets the user delete a card or open the chat, search and menu screens.
 * onCreate builds two progress dialogs, binds the buttons and starts the first load through
 * refreshRV. The refresh dialog opens when a load starts and closes once setProfileCardsList has
 * installed a new adapter. A successful delete calls refreshRV again, so the list is always
 * rebuilt from the server rather than edited in place. While the activity is started, it listens
 * for local "MessageData" broadcasts and flags new messages through NewMessagesChecking.
 */
package com.tortatix.cards2.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.ui.adapters.RVCardAdapter;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.NewMessagesChecking;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.api.CardApi;
import io.swagger.client.api.UsercardsApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Card;

import java.util.List;

public class DiscCardActivity extends AppCompatActivity {

    /**
     * Public and static, so it holds the chat button bound by whichever instance most recently ran
     * onCreate.
     */
    public static PorterShapeImageView ChatButton;
    private PorterShapeImageView OtherButton;
    ImageButton deleteBtn;
    /**
     * Parsed when the activity object is constructed, before onCreate, so a stored id that is not
     * a decimal integer makes Integer.valueOf throw at that point.
     */
    Integer Id = Integer.valueOf(UserIdSharePref.getId());
    private ProgressDialog mDeleteSpinner,mRefreshSpinner;
    /**
     * Set to the application context in onCreate; getContext returns null until an instance has
     * reached that line.
     */
    static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Скрывает Actionbar
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        setContentView(R.layout.dis_cards_activity);
        mDeleteSpinner = new ProgressDialog(this);
        mDeleteSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeleteSpinner.setMessage("Удаление...");

        mRefreshSpinner = new ProgressDialog(this);
        mRefreshSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRefreshSpinner.setMessage("Загрузка...");

        ChatButton = findViewById(R.id.ChatBtn);
        deleteBtn = findViewById(R.id.DeleteBtn);
        OtherButton = findViewById(R.id.OtherBtn);
        // OtherBtn also has a plain click that onMenuClick handles, so the context menu is an
        // extra entry on the same view.
        registerForContextMenu(OtherButton);//Регистрация ContexMenu
        // Hands FavouritesUsers the id parsed at construction before the first card load starts.
        FavouritesUsers.setIdFavouritesUsers(Id);//Инициализация
        context = getApplicationContext();
        // The first load, which also shows the refresh dialog.
        refreshRV();
        NewMessagesChecking.setChatsIcons(this);
    }


    public void AddActClick(View view){
        Intent intent = new Intent(this, AddCardActivity.class);
        startActivity(intent);
    }

    public void refreshRV(){
        getCardsbyID(Id);
    }


    private void getCardsbyID(Integer idUser){

        // The dialog stays up until setProfileCardsList or the error listener dismisses it.
        mRefreshSpinner.show();
        UsercardsApi apiInstance = new UsercardsApi();
        Response.Listener<List<Card>> successListener = new Response.Listener<List<Card>>() {
            @Override
            public void onResponse(List<Card> response) {
                Log.d("LOG_D", "GET___ALL___CARDS " + response);
                // On success the list goes to setProfileCardsList, which also dismisses the
                // refresh dialog.
                setProfileCardsList(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getAllCards()");
                mRefreshSpinner.dismiss();
                Toast.makeText(getApplicationContext(), "Ошибка запроса. Проверьте подключение к интернету",
                        Toast.LENGTH_SHORT).show();

            }
        };
        apiInstance.getCardsByUserId(idUser,successListener,errorListener);
    }

    private void setProfileCardsList(List<Card> response){
        // A new layout manager and adapter are built on every call, so each refresh replaces the
        // whole list instead of updating rows.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        RecyclerView rv = findViewById(R.id.my_recycler_view);
        rv.setLayoutManager(llm);

        RVCardAdapter adapter = new RVCardAdapter(response);
        rv.setAdapter(adapter);

        mRefreshSpinner.dismiss();
    }

    //Delete_ButtonsClick
    public void onDeleteClick(View view) {
        // Id карты хранится в теге кнопки
        mDeleteSpinner.show();
        // Casts the tag to Integer and unboxes it to int, so the delete button's tag must hold the
        // card id as an Integer.
        deleteCard((Integer)view.getTag() );
    }

    public void deleteCard(int card_id) {
        CardApi apiInstance = new CardApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "deleteCard " + response);
                mDeleteSpinner.dismiss();
                // Instead of removing the row locally, the list is fetched again from the server,
                // and the refresh dialog shows while that runs.
                refreshRV();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO deleteCard()");
                mDeleteSpinner.dismiss();
                Toast.makeText(getApplicationContext(), "Ошибка. Повторите запрос позже", Toast.LENGTH_SHORT).show();
            }
        };
        apiInstance.deleteCard(card_id,successListener,errorListener);
    }

    ////MenuButtonsClick
    public void onMenuClick(View v) {

        // Dispatches by view id; any other view id does nothing.
        switch (v.getId()) {
            case R.id.ChatBtn:
                Intent intent = new Intent(this, AllChatsActivity.class);
                startActivity(intent);
                break;
            case R.id.SearchBtn:
                intent = new Intent(this, SearchUserMapActivity.class);
                startActivity(intent);
                break;
            case R.id.OtherBtn:
                intent = new Intent(this, OtherMenuActivity.class);
                startActivity(intent);
                break;
        }
    }

    //Получение контекста
    public static Context getContext() {
        return context;
    }

    ///Listener новых сообщений
    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts reach this receiver only
        // between those two calls.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("MessageData"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the "MessageData" action sets the new-message state; the intent's
            // extras are not read.
            NewMessagesChecking.setState(true,DiscCardActivity.this);
        }
    };
}

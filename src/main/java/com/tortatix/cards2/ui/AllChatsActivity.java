/*
 * Shows the current user's chat list and reloads it on resume, on a local "MessageData" broadcast
 * and after a chat is hidden. getAllChats sends the stored user id to ChatsApi. The response goes
 * through NewMessagesChecking for new-message state and icons, then replaces the RecyclerView
 * adapter, and the loading dialog closes. To toggle a favourite, the click handler stores the
 * tapped star view in a static field and calls FavouritesUsers. The static
 * setCheckStarFavouriteIcon methods then update that stored view and close the matching dialog, so
 * they depend on a prior click and on onCreate having built the dialogs.
 */
package com.tortatix.cards2.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.model.ChatCardTag;
import com.tortatix.cards2.ui.adapters.RVAllChatsAdapter;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.NewMessagesChecking;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.api.ChatsApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.User;
import io.swagger.client.model.UserWithLastMessage;

import java.util.List;

public class AllChatsActivity extends AppCompatActivity {
    Integer MyId;
    private ProgressDialog mSpinner;
    /**
     * Static so other classes can reach it; it is reassigned by every onCreate, so it points at
     * the newest instance's button.
     */
    public static PorterShapeImageView ChatButton;
    /**
     * Star view from the most recent favourite click; static so the static icon setters below can
     * update it without an activity reference.
     */
    static ImageView FavouriteIconImage;
    /**
     * Shared by all instances: each onCreate replaces both favourite dialogs with ones built on
     * itself, which is what onDestroy compares against.
     */
    static private ProgressDialog mAddFavourSpinner;
    static private ProgressDialog mDeleteFavourSpinner;
    static ImageView DeleteChatIconImage;
    /**
     * Application context set in onCreate and exposed by getContext; it stays null until the first
     * onCreate runs.
     */
    static Context context;
    /**
     * Registered only between onStart and onStop, so a broadcast marks new messages and refreshes
     * the list only while this screen is visible.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewMessagesChecking.setState(true, AllChatsActivity.this);
            getAllChats();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.all_chats_activity);
        ChatButton = findViewById(R.id.ChatBtn);

        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Загрузка...");

        // Read once here; every chat, favourite and hide request below sends this id.
        MyId = Integer.valueOf(UserIdSharePref.getId());

        mAddFavourSpinner = new ProgressDialog(this);
        mAddFavourSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAddFavourSpinner.setMessage("Добавление в избранные...");

        mDeleteFavourSpinner = new ProgressDialog(this);
        mDeleteFavourSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeleteFavourSpinner.setMessage("Удаление из избранных...");

        context = getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the list show last messages sent or received in a chat
        // screen opened from here.
        getAllChats();
    }

    private void getAllChats() {
        // Both listeners close this dialog: the error listener directly, the success path inside
        // setChatUsersToRV.
        mSpinner.show();
        ChatsApi apiInstance = new ChatsApi();
        Response.Listener<List<UserWithLastMessage>> successListener = new Response.Listener<List<UserWithLastMessage>>() {
            @Override
            public void onResponse(List<UserWithLastMessage> response) {
                Log.d("LOG_D", "getALL_____CHATS " + response);
                // The new-message state is computed from the response before icons are set and
                // before the list is rebuilt from the same response.
                NewMessagesChecking.newMessagesStateCheck(response, AllChatsActivity.this); // Cheking and set Icons
                NewMessagesChecking.setChatsIcons(AllChatsActivity.this);
                NewMessagesChecking.getMessagesToPriorityNew(response);

                setChatUsersToRV(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO getBrandImage()");
                mSpinner.dismiss();
            }
        };

        apiInstance.getChats(MyId, successListener, errorListener);
    }

    private void setChatUsersToRV(List<UserWithLastMessage> response) {
        // A new layout manager and adapter are made on every load, so the previous list is
        // replaced entirely rather than updated.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        RecyclerView rv = findViewById(R.id.AllChatsRecyclerView);
        rv.setLayoutManager(llm);

        RVAllChatsAdapter adapter = new RVAllChatsAdapter(response);
        rv.setAdapter(adapter);
        mSpinner.dismiss();
    }

    // Start Favourites
    public void onCardChatStarFavouriteCheckCkick(View view) {
        // The star view is kept so that the asynchronous favourite result can change its icon and
        // tag later.
        FavouriteIconImage = view.findViewById(R.id.StarFavouriteChatIconView);
        ChatCardTag Tag = (ChatCardTag) view.getTag();
        Integer idUser = Tag.getIdUser();
        boolean StateDrawbleCheck = Tag.getStateDrawbleCheck();
        // The tag's star state chooses the action: false adds the user to favourites, true deletes
        // by the favourites id held in the tag.
        if (!StateDrawbleCheck) {
            AddToFavourite(idUser);
        } else {
            deleteFavourites(view);
        }
    }

    public void AddToFavourite(Integer idUser) {
        mAddFavourSpinner.show();
        User u = new User();
        u.setIdUser(MyId);

        User u2 = new User();
        u2.setIdUser(idUser);

        // The favourite record pairs the owner (this user) with the target user; only the ids are
        // filled in.
        Favourites f = new Favourites();
        f.setUserFavouritesIdUser(u);
        f.setUserToIdUser(u2);

        FavouritesUsers.addToFavourite("AllChatsActivity", f, MyId);
    }

    public static void setCheckStarFavouriteIconTrue(Integer code) {
        FavouriteIconImage.setImageResource(R.drawable.button_in_liked); // in
        ChatCardTag Tag = (ChatCardTag) FavouriteIconImage.getTag();
        // The returned code is kept as the favourites id so a later deleteFavourites on this card
        // can send it.
        Tag.setIdFavourites(code);
        Tag.setStateDrawbleCheck(true);
        FavouriteIconImage.setTag(Tag);

        mAddFavourSpinner.dismiss();
    }

    public void deleteFavourites(View view) {
        mDeleteFavourSpinner.show();
        ChatCardTag Tag = (ChatCardTag) view.getTag();
        // The id comes from the tag, set earlier either by setCheckStarFavouriteIconTrue or when
        // the card was built.
        Integer idFavourites = Tag.getIdFavourites();

        FavouritesUsers.deleteFromFavourite("AllChatsActivity", idFavourites, MyId);
    }

    public static void setCheckStarFavouriteIconFalse() {
        FavouriteIconImage.setImageResource(R.drawable.button_to_liked); // to
        ChatCardTag Tag = (ChatCardTag) FavouriteIconImage.getTag();
        // Only the state flag is reset; the old favourites id stays in the tag but is not used
        // while the state is false.
        Tag.setStateDrawbleCheck(false);
        FavouriteIconImage.setTag(Tag);

        mDeleteFavourSpinner.dismiss();
    }
    // End Favourites



    public void onChatCardClick(View view) {
        Intent intent = new Intent(AllChatsActivity.this, ChatDialogWindowActivity.class);

        ChatCardTag Tag = (ChatCardTag) view.getTag();
        // Both extras are strings: the chat screen parses idUser with Integer.valueOf and
        // lastPremiumTime with Boolean.parseBoolean to choose its theme before onCreate.
        intent.putExtra("idUser",String.valueOf(Tag.getIdUser()));
        intent.putExtra("lastPremiumTime",String.valueOf(Tag.getStatePremiumUser()));

        startActivity(intent);
    }

    public void onDeleteChatIconClick(View view) {
        mSpinner.show();
        // The delete icon's tag is the peer's id as an Integer, not a ChatCardTag like the card
        // tags.
        Integer idUser = (Integer) view.getTag();
        ChatsApi apiInstance = new ChatsApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "hideChat " + response);
                // After the chat is hidden, the reload rebuilds the list and closes the dialog
                // opened above.
                getAllChats();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO  hideChat()");
                mSpinner.dismiss();
            }
        };
        apiInstance.hideChat(MyId,idUser,successListener,errorListener);
    }

    public void onMenuClick(View view) {
        // Views with other ids do nothing.
        switch (view.getId()) {
            case R.id.MyCardsBtn:
                Intent intent = new Intent(AllChatsActivity.this, DiscCardActivity.class);
                startActivity(intent);
                break;
            case R.id.SearchBtn:
                intent = new Intent(AllChatsActivity.this, SearchUserMapActivity.class);
                startActivity(intent);
                break;
            case R.id.OtherBtn:
                intent = new Intent(AllChatsActivity.this, OtherMenuActivity.class);
                startActivity(intent);
                break;
        }
    }

    public static Context getContext() { return context; }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers and intents are matched on the action string "MessageData", the same one
        // ChatDialogWindowActivity listens on.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("MessageData"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Dismisses this instance's dialogs so their windows do not outlive it; the static favourite
     * dialogs only while they are still this instance's and not a newer one's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSpinner.dismiss();
        if (((ContextWrapper) mAddFavourSpinner.getContext()).getBaseContext() == this) {
            mAddFavourSpinner.dismiss();
            mDeleteFavourSpinner.dismiss();
        }
    }
}

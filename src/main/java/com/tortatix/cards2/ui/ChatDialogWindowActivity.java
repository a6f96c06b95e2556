/*
 * Shows a one-to-one chat with the peer whose id arrives as an intent string. onCreate picks a
 * theme from the premium extra and checks the favourite star. It then loads the peer's name and
 * avatar, which may re-theme the window, and the first page of messages. The static messages list
 * keeps the newest message at index 0. The adapter shows them the other way round, oldest at top.
 * Sent messages, broadcast messages and older pages loaded by swipe-refresh all pass through that
 * list. addIdLastMessage saves the newest id for this peer in DataBaseLastIdMessageHandler. Fields
 * are static so the static sendOtherMessage and addIdLastMessage can reach the open screen.
 */
package com.tortatix.cards2.ui;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortatix.cards2.R;
import com.tortatix.cards2.db.DataBaseLastIdMessageHandler;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.ui.adapters.ChatMessageAdapter;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.PremiumUsersChecking;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import io.swagger.client.api.MessageApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.ApiResponse;
import io.swagger.client.model.Favourites;
import io.swagger.client.model.Message;
import io.swagger.client.model.User;
import io.swagger.client.model.UserWithLastMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDialogWindowActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    private PorterShapeImageView AvaImage;
    EditText EditMessage;
    private TextView NameTextView;
    /**
     * Static and reassigned by each onCreate, so the static methods act on the most recently
     * created chat screen.
     */
    private static RecyclerView mRecyclerView;
    private static ChatMessageAdapter mAdapter;
    private ProgressDialog mSpinner;
    /**
     * Replaced wholesale by the first page and extended at its tail by older pages; index 0 is the
     * newest message.
     */
    static List<Message> messages = new ArrayList<Message>();
    private ImageView StarCheckFavourites;
    /**
     * Stays null until a non-empty page is shown; while null, onRefresh only stops the indicator.
     */
    Integer IdOldestMessage = null;
    private Integer MyId;
    /**
     * Static because addIdLastMessage files the saved id under this peer.
     */
    private static Integer idUser;
    private List<Favourites> favouritesID;
    private static Context context;

    SwipeRefreshLayout mSwipeRefreshLayout;
    Map Messages_MAP = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intentPremium = getIntent();
        // Boolean.parseBoolean gives false for null or any text other than "true", so a missing
        // extra gets the normal theme.
        boolean statePremium = Boolean.parseBoolean(intentPremium.getStringExtra("lastPremiumTime"));
        // The theme is set before super.onCreate so the window is created with it.
        if (statePremium) {
            super.setTheme(R.style.ChatPremiumBackground);
        } else {
            super.setTheme(R.style.ChatBackground);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialog_window_activity);

        context = getApplicationContext();
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Загрузка сообщений...");

        EditMessage = findViewById(R.id.EditMessage);

        mRecyclerView = findViewById(R.id.MessagesRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatMessageAdapter(this, new ArrayList<Message>());
        mRecyclerView.setAdapter(mAdapter);

        Intent getIntentChatDialog = getIntent();
        // The extra must be a decimal integer string; null or other text makes Integer.valueOf
        // throw NumberFormatException.
        idUser = Integer.valueOf(getIntentChatDialog.getStringExtra("idUser"));

        NameTextView = findViewById(R.id.ChatWindowNameTextView);
        StarCheckFavourites = findViewById(R.id.ChatWindowStarCheckFavour);

        AvaImage = findViewById(R.id.ChatWindowAvatarImage);
        AvaImage.setImageResource(R.drawable.empty_avatar);

        mSwipeRefreshLayout = findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorTurquoise));

        // MyId must be set before the calls below, since the favourites check and both requests
        // send it.
        UserIdSharePref.init(this);
        MyId = Integer.valueOf(UserIdSharePref.getId());

        getFavourites();
        getNameById();
        getMineChatMassage();

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list gets shorter, for example bottom going from 1800 to 1000 as the
                // keyboard opens, the scroll to the last item is posted so it runs after this
                // layout pass.
                if (bottom < oldBottom) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("MessageData"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSpinner.dismiss();
    }

    // Start Favourites
    public void getFavourites() {
        // Uses the favourites list cached in FavouritesUsers. If that is null, it only asks
        // FavouritesUsers to load it for MyId, and the star is not set on this pass.
        favouritesID = FavouritesUsers.getIdFavouritesUsers();
        if (favouritesID != null) {
            for (int c = 0; c < favouritesID.size(); c++) {
                // Any entry whose target is this peer turns the star to the liked icon; no entry
                // leaves the default icon.
                if (favouritesID.get(c).getUserToIdUser().getIdUser().equals(idUser)) {
                    StarCheckFavourites.setImageResource(R.drawable.button_in_liked);
                }
            }
        } else {
            FavouritesUsers.setIdFavouritesUsers(MyId);
        }
    }
    // End Favourites

    public  void getNameById() {
        UserApi apiInstance = new UserApi();
        Response.Listener<User> successListener = new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // Runs asynchronously after onCreate, so the theme chosen from the intent extra
                // can be replaced here by the peer's current premium state.
                NameTextView.setText(response.getName());
                Integer idUserImage = response.getUserIdUserImage();
                ImageAccesser.setImageAvatar(AvaImage, idUserImage, context);

                Integer lastPremiumTime = response.getVipFinishTime();

                if (PremiumUsersChecking.checkPremiumTime(lastPremiumTime)) {
                    // Setting the theme after onCreate does not restyle the shown window, so its
                    // background is set to the style's windowBackground as well.
                    ChatDialogWindowActivity.super.setTheme(R.style.ChatPremiumBackground);
                    getWindow().setBackgroundDrawableResource(R.color.colorLightYellow);
                } else {
                    ChatDialogWindowActivity.super.setTheme(R.style.ChatBackground);
                    getWindow().setBackgroundDrawableResource(R.color.colorWhite);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSpinner.dismiss();
                Log.d("LOG_D", "NO createUser()");
            }
        };

        apiInstance.getUserByName(idUser, successListener, errorListener);
    }

    private void getMineChatMassage() {
        // Both listeners close this dialog, so it never waits on the other requests made in
        // onCreate.
        mSpinner.show();
        MessageApi apiInstance = new MessageApi();
        Response.Listener<List<Message>> successListener = new Response.Listener<List<Message>>() {
            @Override
            public void onResponse(List<Message> response) {
                Log.d("LOG_D", "getMessages " + response);
                mSpinner.dismiss();
                // The list is replaced even by an empty page, but rendering is skipped then,
                // because setMessagesToRV reads the last item and addIdLastMessage reads the
                // first.
                messages = response;
                if (response.size() != 0) {
                    setMessagesToRV();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.d("LOG_D", "NO getMessages()");
                mSpinner.dismiss();
            }
        };

        apiInstance.getMessages(10, MyId, idUser, null, 0, null, successListener, errorListener);
    }

    public void onSeandMessageClick(View view) {
        final Message mess = new Message();

        // The message gets no id or time here; the id is filled in only after the server accepts
        // it.
        String content = EditMessage.getText().toString();
        mess.setUserIdUser(MyId);
        mess.setUserToIdUser(idUser);
        mess.setContent(content);

        MessageApi apiInstance = new MessageApi();
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                Log.d("LOG_D", "createMessage " + response);
                // The id is set before addIdLastMessage so that this message, now at index 0, has
                // a non-null id to store.
                mess.setIdMessage(response.getCode());
                messages.add(0, mess);
                addIdLastMessage();
                // The text is cleared only on success; on error it stays in the field.
                EditMessage.setText("");

                mAdapter.add(mess);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("LOG_D", "NO createMessage()");
            }
        };

        apiInstance.createMessage(mess, successListener, errorListener);
    }

    /**
     * Receiver path for incoming messages: same order as a sent message, but the id stays unset,
     * so addIdLastMessage keeps the id stored before.
     */
    public static void sendOtherMessage(Message message) {
        messages.add(0, message);
        mAdapter.add(message);
        addIdLastMessage(); // DataBase
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onRefresh() {
        // With no oldest id there is nothing to page from, so the indicator is stopped at once.
        mSwipeRefreshLayout.setRefreshing(true);
        if (IdOldestMessage != null) {
            MessageApi apiInstance = new MessageApi();
            Response.Listener<List<Message>> successListener = new Response.Listener<List<Message>>() {
                @Override
                public void onResponse(List<Message> response) {
                    Log.d("LOG_D", "getMessages " + response);
                    for (int i = 0; i < response.size(); i++) {
                        // Each older message is copied with content, id, sender and time, then
                        // appended at the tail, the older end.
                        Message mess = new Message();
                        mess.setContent(response.get(i).getContent());
                        mess.setIdMessage(response.get(i).getIdMessage());
                        mess.setUserIdUser(response.get(i).getUserIdUser());
                        mess.setTime(response.get(i).getTime());
                        messages.add(mess);
                    }
                    // A full rebuild recomputes IdOldestMessage from the new tail, so the next
                    // pull continues further back.
                    setMessagesToRV();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    Log.d("LOG_D", "NO getMessages()");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            };

            apiInstance.getMessages(10, MyId, idUser, IdOldestMessage, 1, null, successListener, errorListener);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setMessagesToRV() {
        // The adapter is emptied and refilled from the tail down to index 0, so the oldest message
        // is shown first.
        mAdapter.clearAll();
        IdOldestMessage = messages.get(messages.size() - 1).getIdMessage();
        addIdLastMessage();
        for (int i = messages.size() - 1; i >= 0; i--) {
            final Message mess = new Message();
            mess.setContent(messages.get(i).getContent());
            mess.setIdMessage(messages.get(i).getIdMessage());
            mess.setUserIdUser(messages.get(i).getUserIdUser());
            mess.setTime(messages.get(i).getTime());
            mAdapter.add(mess);
        }

        // It scrolls to the bottom only at exactly 10 messages, the same 10 asked for in the first
        // request. A first page of 7 does not scroll; after a refresh grows the list to 20, the
        // position stays where it was.
        if ( messages.size() == 10) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }






    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts from the open peer are shown; the sender id and time come as strings.
            if (String.valueOf(idUser).equals(intent.getExtras().getString("idUser"))) {
                // Every notification this app has shown is cancelled once a message from the open
                // peer appears on screen.
                NotificationManager notificationManager = (NotificationManager) getSystemService(context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();

                Message message = new Message();
                message.setUserIdUser(Integer.valueOf(intent.getExtras().getString("idUser")));
                message.setUserToIdUser(MyId);
                message.setContent(intent.getExtras().getString("message"));
                // The time extra must parse as an integer, or Integer.valueOf throws.
                message.setTime(Integer.valueOf(intent.getExtras().getString("time")));
                sendOtherMessage(message);
            }
        }
    };

    public void backInChatsClick(View view) {
        // String.valueOf turns a null context into "null". With no DiscCardActivity context the
        // chat list is started; otherwise this screen just finishes.
        if (String.valueOf(DiscCardActivity.getContext()).equals("null")) {
            Intent intent = new Intent(ChatDialogWindowActivity.this, AllChatsActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Saves the newest message id (index 0) for this peer, unless it is unset; throws on an empty
     * list.
     */
    protected static void addIdLastMessage() {
        if (messages.get(0).getIdMessage() == null) {
            return;
        }
        UserWithLastMessage uwlObj = new UserWithLastMessage();
        uwlObj.setIdLastMessage(messages.get(0).getIdMessage());
        uwlObj.setIdUser(idUser);

        // A new handler is made on each call with the static application context, so onCreate must
        // have run first.
        DataBaseLastIdMessageHandler db = new DataBaseLastIdMessageHandler(context);
        db.addIdLastMessage(uwlObj);
        db.getAllUsersWithLastMessage();
    }



}

/*
 * Drives the chat screens under Robolectric against the server behind the AppTestCase helpers.
 * Users and messages are created over HTTP and the signed-in id is stored, then activities are
 * built and their RecyclerViews are polled with waitFor until the expected rows appear. Pushes go
 * straight into MyFirebaseMessagingService.onMessageReceived, after which the main looper is
 * drained. onTop fakes the activity that the ActivityManager reports on top, and that choice
 * decides between a local broadcast and a notification. Every activity built through open is kept
 * in opened so that closeActivities can tear it down, and tests use opened.get(0) to recreate the
 * first screen.
 */
package com.tortatix.cards2.ui;

import android.app.*;
import android.content.*;
import android.media.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.firebase.messaging.RemoteMessage;
import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.db.DataBaseLastIdMessageHandler;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.firebase.MyFirebaseMessagingService;
import com.tortatix.cards2.ui.adapters.RVAllChatsAdapter;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.UserDataProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.*;

import io.swagger.client.model.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The chat list, one chat, push messages and opening a chat from a notification. */
public class ChatsTest extends AppTestCase {
    /**
     * Push time in seconds, sent as a string in the push data. The chat test multiplies it by
     * 1000L to get the expected HH:mm text, and the broadcast test expects the same string back in
     * the "time" extra.
     */
    private static final int PUSH_TIME = 1700000000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built by open, in the order they were built. Tests rely on index 0 being the
     * first screen opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeActivities() {
        // Walks each opened activity back through pause, stop and destroy, the lifecycle order, so
        // its teardown callbacks run before the next test.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void chatListShowsNewestFirstWithStateTogglesStarHidesOpensAndReloadsOnPush() throws Exception {
        // Each id is the number code reads from the server's answer to the user POST.
        int me = newUser("Я"), anna = newUser("Анна"), boris = newUser("Борис");
        send(anna, me, "привет");
        int lastBoris = send(me, boris, "здравствуй");
        // Makes Борис premium for 30 days. The recycled-card check below expects his row to get
        // the yellow background.
        http("POST", "/premium/" + boris, "days", "30");
        signIn(me);
        // Stores lastBoris as the last seen message for Борис, so his chat shows the plain
        // last-message fields. Анна's chat was never stored, so it shows the new-message mark.
        new DataBaseLastIdMessageHandler(app).addIdLastMessage(chatWith(boris, lastBoris));
        onTop("com.tortatix.cards2", AllChatsActivity.class.getName());
        AllChatsActivity chats = open(AllChatsActivity.class, null);
        RecyclerView rv = chats.findViewById(R.id.AllChatsRecyclerView);
        // count returns -1 until an adapter is set, so this wait also covers the adapter arriving
        // late.
        waitFor(() -> count(rv) == 2);

        // Борис comes first because the message to him was sent after Анна's.
        View rowB = row(rv, 0), rowA = row(rv, 1);
        assertEquals("Борис", text(rowB, R.id.NameChatUserView));
        // A chat already seen fills LastMessage and TimeLastMessageView. A chat with an unseen
        // message fills newMessageTextInfo and newMessageTime instead.
        assertEquals("Последнее сообщение", text(rowB, R.id.LastMessage));
        assertTrue(text(rowB, R.id.TimeLastMessageView).matches("\\d\\d:\\d\\d"));
        assertEquals("Анна", text(rowA, R.id.NameChatUserView));
        assertEquals("Новое сообщение!", text(rowA, R.id.newMessageTextInfo));
        assertTrue(text(rowA, R.id.newMessageTime).matches("\\d\\d:\\d\\d"));
        // A card recycled from premium Борис with no new message to Анна with one.
        RVAllChatsAdapter adapter = (RVAllChatsAdapter) rv.getAdapter();
        // One fresh holder is bound twice to catch state kept on a recycled card. Position 0 sets
        // the premium colour and the last-message text, and binding position 1 must reset both.
        RVAllChatsAdapter.CardViewHolder card = adapter.createViewHolder(rv, 0);
        int yellow = app.getResources().getColor(R.color.colorLightYellow);
        adapter.bindViewHolder(card, 0);
        assertEquals(yellow, ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());
        adapter.bindViewHolder(card, 1);
        assertNotEquals(yellow, ((CardView) card.itemView).getCardBackgroundColor().getDefaultColor());
        // Joining the two texts checks that both fields are empty in one assert.
        assertEquals("", text(card.itemView, R.id.LastMessage) + text(card.itemView, R.id.TimeLastMessageView));

        ImageView star = rowA.findViewById(R.id.StarFavouriteChatIconView);
        // The first click adds Анна to FavouritesUsers and swaps the icon to button_in_liked. The
        // second click removes her and restores button_to_liked.
        star.performClick();
        // drawable compares the resource id the drawable was created from, not the image.
        waitFor(() -> drawable(star) == R.drawable.button_in_liked);
        assertEquals(anna, (int) FavouritesUsers.getIdFavouritesUsers().get(0).getUserToIdUser().getIdUser());
        star.performClick();
        waitFor(() -> drawable(star) == R.drawable.button_to_liked);
        assertTrue(FavouritesUsers.getIdFavouritesUsers().isEmpty());

        // Deleting Борис's chat (row 0) leaves only Анна in the list.
        row(rv, 0).findViewById(R.id.DeleteChatIconView).performClick();
        waitFor(() -> count(rv) == 1 && text(row(rv, 0), R.id.NameChatUserView).equals("Анна"));

        // The message is stored on the server before the push, so the list rebuilt after the push
        // includes Борис again, on top as the newest.
        send(boris, me, "я снова тут");
        push(boris, "я снова тут");
        waitFor(() -> count(rv) == 2 && text(row(rv, 0), R.id.NameChatUserView).equals("Борис"));
        assertEquals("Новое сообщение!", text(row(rv, 0), R.id.newMessageTextInfo));
        // ChatButton is a static view on AllChatsActivity, and the incoming message switches its
        // icon to message_chat_icon_down.
        assertEquals(R.drawable.message_chat_icon_down, drawable(AllChatsActivity.ChatButton));

        // After the reload, row 1 is Анна. Her id travels as a string in the idUser extra.
        row(rv, 1).performClick();
        Intent next = shadowOf(chats).getNextStartedActivity();
        assertEquals(ChatDialogWindowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(anna), next.getStringExtra("idUser"));

        // Turned while adding a favourite: the old screen's dialog goes, the late answer lands.
        row(rv, 1).findViewById(R.id.StarFavouriteChatIconView).performClick();
        // The latest dialog is the one shown while the favourite request is running.
        Dialog adding = ShadowDialog.getLatestDialog();
        assertTrue(adding.isShowing());
        // Recreating the first screen must dismiss the old screen's dialog, and the request's
        // answer must still reach FavouritesUsers.
        opened.get(0).recreate();
        assertFalse(adding.isShowing());
        // The expected size is 1 because the star toggles above left the list empty.
        waitFor(() -> FavouritesUsers.getIdFavouritesUsers().size() == 1);
    }

    @Test
    public void chatShowsLastTenSendsShowsPushStoresLastIdStarAndBack() throws Exception {
        int me = newUser("Я"), petr = newUser("Пётр");
        // Ids come back in sending order. With 12 messages the chat loads only the last ten, m3 to
        // m12.
        int[] ids = conversation(me, petr, 12);
        // The favourite is created on the server before signIn, so signIn loads it and the chat's
        // star shows as liked.
        favourite(me, petr);
        signIn(me);
        ChatDialogWindowActivity chat = openChat(petr);
        RecyclerView rv = chat.findViewById(R.id.MessagesRecyclerView);
        waitFor(() -> count(rv) == 10 && text(chat.findViewById(R.id.ChatWindowNameTextView)).equals("Пётр"));
        assertEquals("m3", content(rv, 0));
        assertEquals("m12", content(rv, 9));
        assertEquals(R.drawable.button_in_liked, drawable(chat.findViewById(R.id.ChatWindowStarCheckFavour)));
        // checkNewMessage returning false for ids[11] shows that opening the chat stored the
        // newest message id as seen.
        assertFalse(new DataBaseLastIdMessageHandler(app).checkNewMessage(chatWith(petr, ids[11])));

        EditText edit = chat.findViewById(R.id.EditMessage);
        edit.setText("как дела?");
        ((ViewGroup) edit.getParent()).getChildAt(1).performClick();
        waitFor(() -> count(rv) == 11);
        assertEquals("как дела?", content(rv, 10));
        // The field must be empty after sending.
        assertEquals("", edit.getText().toString());
        // This assumes the sent message got the id one above ids[11]. False then means the chat
        // stored its own message as the last one seen.
        assertFalse(new DataBaseLastIdMessageHandler(app).checkNewMessage(chatWith(petr, ids[11] + 1)));

        // openChat reported the chat screen as on top, so this push is broadcast and lands in the
        // open chat rather than in a notification.
        push(petr, "всё хорошо");
        waitFor(() -> count(rv) == 12);
        assertEquals("всё хорошо", content(rv, 11));
        assertFalse(new DataBaseLastIdMessageHandler(app).checkNewMessage(chatWith(petr, ids[11] + 1)));
        // Row 11 is bound off screen by message. The expected time is formatted in the local
        // default time zone, the same zone the row is expected to use.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(PUSH_TIME * 1000L)),
                text(message(rv, 11), R.id.messageTime));

        ((ViewGroup) chat.findViewById(R.id.ChatWindowAvatarImage).getParent()).getChildAt(0).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        // The check passes if the chat finishes or if it starts the list screen.
        assertTrue(chat.isFinishing() || next.getComponent().getClassName().equals(AllChatsActivity.class.getName()));
    }

    @Test
    public void pullToRefreshAddsTheOlderPage() throws Exception {
        int me = newUser("Я"), petr = newUser("Пётр");
        // With 13 messages the first page shows m4 to m13, and the refresh must add m1 to m3 in
        // front.
        conversation(me, petr, 13);
        signIn(me);
        // Turned while the first page is still on its way (to a server that does not answer).
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            // A bound ServerSocket that never accepts leaves connections pending. With
            // cards2.server pointing at it, the first page request hangs while the loading dialog
            // shows.
            System.setProperty("cards2.server", "http://localhost:" + silent.getLocalPort());
            openChat(petr);
            // startServer runs after the chat has opened, so the request already made stays on the
            // silent port while later requests, such as the recreated screen's, reach a server
            // again.
            startServer();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Recreating must dismiss the destroyed screen's loading dialog.
            opened.get(0).recreate();
            assertFalse(loading.isShowing());
        }
        // The same controller now holds the recreated activity, and get returns it.
        ChatDialogWindowActivity chat = (ChatDialogWindowActivity) opened.get(0).get();
        RecyclerView rv = chat.findViewById(R.id.MessagesRecyclerView);
        waitFor(() -> count(rv) == 10);
        // onRefresh is called directly in place of a swipe.
        chat.onRefresh();
        waitFor(() -> count(rv) == 13);
        assertEquals("m1", content(rv, 0));
        assertEquals("m13", content(rv, 12));
        SwipeRefreshLayout refresh = chat.findViewById(R.id.refresh);
        // The spinner must stop after a successful refresh.
        assertFalse(refresh.isRefreshing());

        // Port 1 refuses connections, so this refresh fails, and the wait checks that the spinner
        // still stops. The finally block restores the server for the tests that follow.
        System.setProperty("cards2.server", "http://localhost:1");
        try {
            chat.onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        } finally {
            startServer();
        }
    }

    @Test
    public void pushBroadcastsWithAppScreenOnTopElseNotifies() throws Exception {
        int me = newUser("Я"), sender = newUser("Соня"), later = newUser("Зоя");
        signIn(me);
        // Collects every MessageData broadcast so the test can count which pushes were broadcast.
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("MessageData"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The phone's part: a default notification sound the player can open, and the ring volume up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created is recorded, so the test can check its state and how many were
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // With an app screen on top, the push must play the sound, be broadcast with message,
        // idUser and time, and post no notification.
        onTop("com.tortatix.cards2", DiscCardActivity.class.getName());
        push(sender, "привет");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(1, got.size());
        assertEquals("привет", got.get(0).getStringExtra("message"));
        assertEquals(String.valueOf(sender), got.get(0).getStringExtra("idUser"));
        assertEquals(String.valueOf(PUSH_TIME), got.get(0).getStringExtra("time"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // With the launcher on top, the push becomes a notification instead. The broadcast count
        // stays at 1 and no new player is created.
        onTop("com.android.launcher", "com.android.launcher.Launcher");
        push(sender, "ты где?");
        assertEquals(1, got.size());
        assertEquals(1, players.size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("ты где?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the intent inside the PendingIntent. Its action is the push's
        // click_action value.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.tortatix.cards2.ui.PrepareChatActivity", tap.getAction());
        assertEquals(String.valueOf(sender), tap.getStringExtra("idUser"));
        // A push from another sender: the notification read at index 0 must now carry Зоя's text
        // and id.
        push(later, "это Зоя");
        n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("это Зоя", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(String.valueOf(later), shadowOf(n.contentIntent).getSavedIntent().getStringExtra("idUser"));

        // A process started only for the push has no task; a push may come without a sender.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        // With no task reported at all, the push must still produce a notification.
        push(sender, "ты тут?");
        assertEquals("ты тут?", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The null sender is stored as a null idUser value in the push data.
        push(null, "без отправителя");
        // Neither of the last two pushes was broadcast.
        assertEquals(1, got.size());
        assertEquals("без отправителя", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationTapFetchesOwnUserThenOpensChatWithSender() throws Exception {
        int me = newUser("Я"), sender = newUser("Соня");
        // One stored message, so the chat opened from the tap should show exactly one row.
        send(sender, me, "привет");
        signIn(me);
        // The launcher is on top so that the push becomes a notification.
        onTop("com.android.launcher", "com.android.launcher.Launcher");
        push(sender, "привет");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The activity class is resolved from the tap intent's action through the package manager,
        // then opened with that same intent.
        String target = app.getPackageManager().resolveActivity(tap, 0).activityInfo.name;
        Activity prepare = open(Class.forName(target).asSubclass(Activity.class), tap);
        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(prepare).getNextStartedActivity()) != null);
        // The prepare screen must have loaded the signed-in user into UserDataProvider before it
        // started the chat.
        assertEquals(me, (int) UserDataProvider.getActualUser().getIdUser());
        assertEquals(ChatDialogWindowActivity.class.getName(), next[0].getComponent().getClassName());
        ChatDialogWindowActivity chat = open(ChatDialogWindowActivity.class, next[0]);
        RecyclerView rv = chat.findViewById(R.id.MessagesRecyclerView);
        waitFor(() -> count(rv) == 1 && text(chat.findViewById(R.id.ChatWindowNameTextView)).equals("Соня"));
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity up to resumed and visible. Recording the controller lets
        // closeActivities tear it down and lets tests recreate it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ChatDialogWindowActivity openChat(int peer) {
        // The chat screen is reported on top before opening, so pushes that arrive while it is
        // open are broadcast to it.
        onTop("com.tortatix.cards2", ChatDialogWindowActivity.class.getName());
        // Both extras are strings, and lastPremiumTime is passed as "false".
        return open(ChatDialogWindowActivity.class, new Intent(app, ChatDialogWindowActivity.class)
                .putExtra("idUser", String.valueOf(peer)).putExtra("lastPremiumTime", "false"));
    }

    /** The push service hands a message from sender to the app, then the main looper runs. */
    private void push(Integer sender, String body) {
        // A HashMap is used because it accepts the null idUser value for a push without a sender.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Новое сообщение");
        data.put("body", body);
        data.put("idUser", sender == null ? null : String.valueOf(sender));
        data.put("time", String.valueOf(PUSH_TIME));
        data.put("click_action", "com.tortatix.cards2.ui.PrepareChatActivity");
        data.put("lastPremiumTime", "false");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data));
        // Idling runs everything the service posted to the main thread, so the asserts after push
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void onTop(String pkg, String cls) {
        // Replaces the reported task list with a single task whose top activity is pkg/cls.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, cls);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** A phone that used the app before as me, with my favourites loaded. */
    private void signIn(int me) throws Exception {
        // init must run before setId.
        UserIdSharePref.init(app);
        UserIdSharePref.setId(String.valueOf(me));
        // signIn keeps the old list reference and waits until setIdFavouritesUsers replaces it.
        // Comparing references works even when the loaded list is empty.
        List<Favourites> before = FavouritesUsers.getIdFavouritesUsers();
        FavouritesUsers.setIdFavouritesUsers(me);
        waitFor(() -> FavouritesUsers.getIdFavouritesUsers() != before);
    }

    private static UserWithLastMessage chatWith(int peer, int idMessage) {
        // Only the peer id and the last message id are set, which is all these calls to
        // DataBaseLastIdMessageHandler use here.
        UserWithLastMessage u = new UserWithLastMessage();
        u.setIdUser(peer);
        u.setIdLastMessage(idMessage);
        return u;
    }

    private static int newUser(String name) throws Exception {
        return code(http("POST", "/user", "Name", name));
    }

    private static int send(int from, int to, String content) throws Exception {
        return code(http("POST", "/message", "Content", content, "User_idUser", "" + from, "User_To_idUser", "" + to));
    }

    /** Messages "m1".."mN", alternating senders; their ids. */
    private static int[] conversation(int me, int peer, int n) throws Exception {
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            // Even indices are sent by the peer. For n = 3 this gives m1 from the peer, m2 from me
            // and m3 from the peer.
            ids[i] = i % 2 == 0 ? send(peer, me, "m" + (i + 1)) : send(me, peer, "m" + (i + 1));
        }
        return ids;
    }

    private static void favourite(int owner, int target) throws Exception {
        http("POST", "/favourites", "User_Favourites_idUser", "" + owner, "User_To_idUser", "" + target);
    }

    private static int count(RecyclerView rv) {
        // -1 tells "no adapter yet" apart from an empty list.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Idling first lets pending layout finish. findViewHolderForAdapterPosition only finds
        // rows that have been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A message row bound off screen, as the list would bind it when scrolled there. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View message(RecyclerView rv, int position) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Passing the row's view type makes the created holder match the layout for that position.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String content(RecyclerView rv, int position) {
        return text(message(rv, position), R.id.messageContent);
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int drawable(View image) {
        // Uses the resource id the shadow records for the drawable, so icons can be compared by
        // resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}

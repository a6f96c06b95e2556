/*
 * Checks where SplashScreenActivity sends the user, based on the stored user id. With no id it
 * opens MainActivity in the first-enter state. With an id it first loads the user's favourites and
 * last messages from the stub server, then opens DiscCardActivity. If fetching the user fails, it
 * shows a dialog whose positive button tries again. Test data is put on the stub server from
 * outside the app, through AppTestCase.http.
 */
package com.tortatix.cards2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.UserDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.tortatix.cards2.ui.MapActivityTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTestCase {

    @Test
    public void withoutStoredIdOpensMainActivityForFirstEnter() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // The intent already exists when setup returns, so this path needs no looper run.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.States.first_enter, MainActivity.state);
    }

    @Test
    public void withStoredIdLoadsFavouritesAndUserThenOpensDiscCards() throws Exception {
        int me = newUser("Ира"), friend = newUser("Олег");
        // The favourite and the incoming message give the splash one favourite and one chat peer
        // to find.
        http("POST", "/favourites", "User_Favourites_idUser", "" + me, "User_To_idUser", "" + friend);
        http("POST", "/message", "Content", "Привет", "User_idUser", "" + friend, "User_To_idUser", "" + me);
        UserIdSharePref.init(RuntimeEnvironment.getApplication());
        UserIdSharePref.setId(String.valueOf(me));

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Peeking leaves the intent in place for the assertion below to read. The log entry
        // ID_USER plus the friend's id shows that the friend's last message was checked.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && FavouritesUsers.getIdFavouritesUsers() != null
                && FavouritesUsers.getIdFavouritesUsers().size() == 1
                && FavouritesUsers.getIdFavouritesUsers().get(0).getUserToIdUser().getIdUser() == friend
                && ShadowLog.getLogsForTag("CHECK_LAST_MESSAGE").stream().anyMatch(l -> l.msg.equals("ID_USER" + friend)));
        assertEquals(DiscCardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(me, (int) UserDataProvider.getActualUser().getIdUser());
        assertEquals("Ира", UserDataProvider.getActualUser().getName());
    }

    @Test
    public void failedUserFetchOffersToLoadAgain() throws Exception {
        UserIdSharePref.init(RuntimeEnvironment.getApplication());
        UserIdSharePref.setId(String.valueOf(newUser("Яна")));
        // Nothing from the stub server answers on port 1, so the user fetch fails with a network
        // error.
        System.setProperty("cards2.server", "http://localhost:1");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        try {
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The address is restored in finally, so a timeout still leaves the stub server's
            // address for later tests. It is also restored before the click, so the retry sees it.
            startServer();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(DiscCardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.tortatix.cards2;

import android.content.Intent;
import android.os.Looper;

import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the launcher activity under Robolectric, against the server that
 * cards2.server names, with the stored user id cards2.userId (none by default), as a phone that
 * used the app before would hold. Prints the screen it reaches. Not part of the default test run:
 * mvn -B test -Dtest=Launcher -Dcards2.userId=1
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        UserIdSharePref.init(RuntimeEnvironment.getApplication());
        UserIdSharePref.setId(System.getProperty("cards2.userId", ""));
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Reached: " + (next == null ? "SplashScreenActivity (the user could not be fetched)"
                : next.getComponent().getClassName()));
    }
}

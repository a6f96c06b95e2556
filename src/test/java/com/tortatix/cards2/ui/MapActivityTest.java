/*
 * Tests MapActivity, profile editing from OtherMenuActivity, and PromoCodActivity. Its static
 * helpers are shared, and MainActivityTest uses png. newUser creates a user in Самара through the
 * server, user reads one back with Gson, byText finds a view by its text, and confirmPosition
 * waits for the GoogleMap, optionally moves the camera and presses "Далее". signedUp stores the id
 * and fills UserDataProvider. phone resets the preferences and the static bitmapdata before each
 * test so neither carries over.
 */
package com.tortatix.cards2.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;
import com.google.gson.Gson;
import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.*;

import javax.imageio.ImageIO;

import io.swagger.client.model.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Position on the map, profile edit and the sign-up promo code. */
public class MapActivityTest extends AppTestCase {

    static int newUser(String name) throws Exception {
        // Every user starts at these fixed Самара coordinates. Tests that leave the map alone
        // therefore keep the position unchanged.
        return code(http("POST", "/user", "Name", name, "PlaceName", "Самара", "Lat", "53.1959", "Lon", "50.1002"));
    }

    static User user(int id) throws Exception {
        return new Gson().fromJson(http("GET", "/user/" + id), User.class);
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 300x240 RGB image encoded as PNG.
        ImageIO.write(new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static View byText(View v, String text) {
        // Searches depth first, matching the view itself before its children. The loop stops at
        // the first match and returns null if nothing matches.
        View found = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = byText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    static String next(Activity a) {
        // Takes the started intent off the queue, so each call reads the next one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The person drags the map to lat/lng (unless null) and confirms with "Далее". */
    static void confirmPosition(FragmentActivity a, Double lat, Double lng) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        if (lat != null) {
            // Moves the camera to the point at zoom 13. A null lat leaves the camera where the
            // activity put it.
            map[0].animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(13).build()));
        }
        byText(a.getWindow().getDecorView(), "Далее").performClick();
    }

    /** A user as the start screen leaves it: id stored, data in UserDataProvider. */
    private int signedUp(String name) throws Exception {
        int id = newUser(name);
        UserIdSharePref.setId("" + id);
        // The actual and corrective users are two separate objects, each parsed from a fresh
        // server copy.
        UserDataProvider.setActualUser(user(id));
        UserDataProvider.setCorrectiveUser(user(id));
        return id;
    }

    @Before
    public void phone() {
        UserIdSharePref.init(RuntimeEnvironment.getApplication());
        // bitmapdata is static, so an avatar from one test would otherwise leak into the next.
        MainActivity.bitmapdata = null;
    }

    @Test
    public void firstTimeCreatesUserStoresIdUploadsAvatarThenPromoCode() throws Exception {
        // An empty id means the user must be created rather than updated.
        UserIdSharePref.setId("");
        // Gson's fromJson accepts this relaxed JSON with unquoted names and single quotes.
        UserDataProvider.setCorrectiveUser(new Gson().fromJson("{Name:'Вера',PlaceName:'Москва',Lat:55.7558,Lon:37.6173}", User.class));
        byte[] avatar = png();
        // NO_WRAP keeps the base64 on one line.
        MainActivity.bitmapdata = Base64.encodeToString(avatar, Base64.NO_WRAP);

        MapActivity a = Robolectric.setupActivity(MapActivity.class);
        confirmPosition(a, 55.76, 37.62);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PromoCodActivity.class.getName(), next(a));
        int id = Integer.parseInt(UserIdSharePref.getId());
        User saved = user(id);
        assertEquals("Вера", saved.getName());
        // A delta of 0 demands the exact float values from the camera target.
        assertEquals(55.76f, saved.getLat(), 0);
        assertEquals(37.62f, saved.getLon(), 0);
        // The saved image id equals the user's id, and the same bytes are cached locally by
        // ImageAccesser.
        assertEquals(id, (int) saved.getUserIdUserImage());
        assertArrayEquals(avatar, ImageAccesser.getImage(a, ImageAccesser.Dict.User, id));
    }

    @Test
    public void knownUserIsUpdatedWhenMovedAndGoesStraightOnWhenUnchanged() throws Exception {
        int id = signedUp("Пётр");
        MapActivity a = Robolectric.setupActivity(MapActivity.class);
        // 53.2 and 50.15 differ from the stored 53.1959 and 50.1002, so the user must be updated
        // on the server.
        confirmPosition(a, 53.2, 50.15);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PromoCodActivity.class.getName(), next(a));
        assertEquals("Пользователь обновлен", ShadowToast.getTextOfLatestToast());
        assertEquals(53.2f, user(id).getLat(), 0);

        // Resetting the toasts makes the zero count below cover only screens b and early.
        ShadowToast.reset();
        MapActivity b = Robolectric.setupActivity(MapActivity.class);
        // With the map left alone, nothing changed, so the next screen is read at once without
        // waitFor.
        confirmPosition(b, null, null);
        assertEquals(PromoCodActivity.class.getName(), next(b));
        // Only created, not resumed: pressing "Далее" before the map is ready must still go on
        // without a toast.
        MapActivity early = Robolectric.buildActivity(MapActivity.class).create().get();
        byText(early.getWindow().getDecorView(), "Далее").performClick();
        assertEquals(PromoCodActivity.class.getName(), next(early));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void profileEditFromMenuShowsUserAndUpdatesChangedName() throws Exception {
        int id = signedUp("Лена");
        byte[] avatar = png();
        // The avatar is uploaded and cached locally, so the edit screen shows it and leaves
        // imageTextView empty.
        http("POST", "/userimage", "idUserImage", "" + id, "Image", Base64.encodeToString(avatar, Base64.NO_WRAP));
        UserDataProvider.setAvatarId(id);
        ImageAccesser.Create(RuntimeEnvironment.getApplication(), ImageAccesser.Dict.User, avatar, id);

        OtherMenuActivity menu = Robolectric.setupActivity(OtherMenuActivity.class);
        byText(menu.getWindow().getDecorView(), "Редактировать профиль").performClick();
        // The edit screen is built from the intent the menu started.
        MainActivity edit = Robolectric.buildActivity(MainActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.editNameView);
        assertEquals("Лена", name.getText().toString());
        assertEquals("Самара", ((TextView) edit.findViewById(R.id.editCityView)).getText().toString());
        assertEquals("", ((TextView) edit.findViewById(R.id.imageTextView)).getText().toString());

        name.setText("Елена");
        edit.findViewById(R.id.continueBtn).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        confirmPosition(map, null, null);
        // Each poll fetches the user again until the server holds the new name.
        waitFor(() -> "Елена".equals(user(id).getName()));
    }

    @Test
    public void promoCodeIsSentAndKeptThenCards() throws Exception {
        // Another user's invite code serves as a valid promo code.
        String code = user(newUser("Аня")).getInvitePromoCode();
        signedUp("Гоша");
        MapActivity position = Robolectric.setupActivity(MapActivity.class);
        confirmPosition(position, null, null);
        PromoCodActivity promo = Robolectric.buildActivity(PromoCodActivity.class, shadowOf(position).getNextStartedActivity()).setup().get();
        ((EditText) promo.findViewById(R.id.editPromo)).setText(code);
        promo.findViewById(R.id.continueButton).performClick();
        assertEquals(DiscCardActivity.class.getName(), next(promo));
        // The code was sent once a LOG_D line starting with "setUserPromo " appears.
        waitFor(() -> ShadowLog.getLogsForTag("LOG_D").stream().anyMatch(l -> l.msg.startsWith("setUserPromo ")));

        MapActivity again = Robolectric.setupActivity(MapActivity.class);
        // After the promo step, confirming the position again goes straight to DiscCardActivity.
        confirmPosition(again, null, null);
        assertEquals(DiscCardActivity.class.getName(), next(again));
    }

    @Test
    public void emptyPromoCodeOrSkipGoesOnWithoutSending() throws Exception {
        signedUp("Дина");
        PromoCodActivity promo = Robolectric.setupActivity(PromoCodActivity.class);
        // An empty code moves on without sending. Skip moves on without sending even with text
        // typed.
        promo.findViewById(R.id.continueButton).performClick();
        assertEquals(DiscCardActivity.class.getName(), next(promo));
        ((EditText) promo.findViewById(R.id.editPromo)).setText("ABCDEF");
        promo.findViewById(R.id.skipButton).performClick();
        assertEquals(DiscCardActivity.class.getName(), next(promo));
        // The sleep gives any background request time to log before the looper is drained. An
        // empty LOG_D log shows that nothing was sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("LOG_D").isEmpty());
    }
}

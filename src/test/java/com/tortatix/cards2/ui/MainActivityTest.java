/*
 * Exercises MainActivity's sign-up screen. start clears the stored id, optionally grants fine
 * location, sets the last known GPS position (possibly null), sets state first_enter and builds
 * the activity. Tests then wait for the city field, a toast or a dialog. continueToMap types a
 * name and city, presses continue and checks that MapActivity starts with the corrective user
 * holding name, city and coordinates. The error test points the geocoding properties at a refusing
 * port, and the avatar test feeds picker and crop results back through receiveResult.
 */
package com.tortatix.cards2.ui;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.UserDataProvider;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;

import io.swagger.client.model.User;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up: position and city, their error paths, the avatar. */
public class MainActivityTest extends AppTestCase {

    /** A phone that has not signed up; gps: the last known GPS position, or null. */
    private MainActivity start(boolean permitted, Location gps) {
        Application app = RuntimeEnvironment.getApplication();
        UserIdSharePref.init(app);
        // An empty stored id stands for a phone that has not signed up.
        UserIdSharePref.setId("");
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // A null gps leaves the provider without a last known position.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        // The static state is set before setup so the activity starts in first_enter.
        MainActivity.setState(MainActivity.States.first_enter);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void continueToMap(MainActivity a, String name, String city, float lat, float lng) throws Exception {
        ((EditText) a.findViewById(R.id.editNameView)).setText(name);
        ((EditText) a.findViewById(R.id.editCityView)).setText(city);
        a.findViewById(R.id.continueBtn).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can still read it on the next
        // line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        User u = UserDataProvider.getCorrectiveUser();
        // The four values are joined into one string and compared in one assert. The floats print
        // as their toString, for example "Анна" + "Санкт-Петербург" + "59.93" + "30.34".
        assertEquals(name + city + lat + lng, u.getName() + u.getPlaceName() + u.getLat() + u.getLon());
    }

    @Test
    public void signUpByGpsFillsReverseGeocodedCityAndContinuesToMap() throws Exception {
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(59.93);
        gps.setLongitude(30.34);
        MainActivity a = start(true, gps);
        waitFor(() -> text(a, R.id.editCityView).equals("Санкт-Петербург"));
        // Once the last known GPS position was used, no location listener may remain registered.
        assertTrue(shadowOf(a.getSystemService(LocationManager.class)).getRequestLocationUpdateListeners().isEmpty());
        continueToMap(a, "Анна", "Санкт-Петербург", 59.93f, 30.34f);
    }

    @Test
    public void signUpByNetworkPositionOrTypedCityGeocodedOnContinue() throws Exception {
        MainActivity a = start(true, null);
        // With no GPS fix the city field is still expected to fill, with Москва.
        waitFor(() -> text(a, R.id.editCityView).equals("Москва"));
        ((EditText) a.findViewById(R.id.editCityView)).setText("Атлантида");
        a.findViewById(R.id.continueBtn).performClick();
        waitFor(() -> "Некорректное название города".equals(ShadowToast.getTextOfLatestToast()));
        continueToMap(a, "Борис", "Казань", 55.7963f, 49.1088f);
    }

    @Test
    public void deniedPermissionAndFailedNetworkGiveTheirDialogAndToast() throws Exception {
        // Port 1 refuses connections, so both geocoding calls fail. The finally block restores the
        // server with startServer.
        System.setProperty("cards2.googleapis", "http://localhost:1");
        System.setProperty("cards2.maps", "http://localhost:1");
        try {
            MainActivity a = start(false, null);
            // -1 is PackageManager.PERMISSION_DENIED, answering request code 0.
            a.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
            assertTrue(dialogText().startsWith("Вы запретили приложению использовать Ваше местоположение"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> dialogText().equals("включите GPS или интернет и нажмите кнопку ДАЛЕЕ"));
            ((EditText) a.findViewById(R.id.editCityView)).setText("Казань");
            a.findViewById(R.id.continueBtn).performClick();
            waitFor(() -> "Включите интернет и повторите попытку".equals(ShadowToast.getTextOfLatestToast()));

            // A new Location has latitude and longitude 0. With geocoding unreachable, the city
            // cannot be found, a toast is shown and no dialog stays open.
            start(true, new Location(LocationManager.GPS_PROVIDER));
            waitFor(() -> "Не удалось определить город, введите его".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            startServer();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedAndCroppedIsShownAndKeptThenDeletedFromPopup() throws Exception {
        MainActivity a = start(false, null);
        ImageView photo = a.findViewById(R.id.PhotoImageView);
        photo.performClick();
        File picked = new File(a.getCacheDir(), "picked.png");
        // The picked file is MapActivityTest's 300x240 PNG.
        Files.write(picked.toPath(), MapActivityTest.png());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // The crop request names its output Uri, and the test writes the image there in place of
        // the cropper.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), MapActivityTest.png());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals("", text(a, R.id.imageTextView));
        // The 300x240 source ends up as 200 pixels wide on screen, and the base64 kept in
        // bitmapdata decodes to 200x200.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        byte[] kept = Base64.decode(MainActivity.bitmapdata, 0);
        Bitmap keptImage = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        assertEquals("200x200", keptImage.getWidth() + "x" + keptImage.getHeight());

        photo.performClick();
        View items = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // Descends through first children until it reaches the popup's ListView.
        while (!(items instanceof ListView)) {
            items = ((ViewGroup) items).getChildAt(0);
        }
        ((ListView) items).performItemClick(null, 1, 1);
        assertEquals("Загрузить фото", text(a, R.id.imageTextView));
        assertEquals(R.drawable.avatar_border_grid, shadowOf(photo.getDrawable()).getCreatedFromResId());
        assertNull(MainActivity.bitmapdata);
    }
}

/*
 * Robolectric tests of the map search for people holding a brand's card, and of another user's
 * profile, including favourites. users runs before each test. It creates three users near one
 * point on the server and gives each a card of a brand named uniquely for the run. It makes one
 * user premium and another a favourite of the first, then sets the phone's stored id, actual user,
 * brands table and favourites list to match. Tests use reflection on SearchUserMapActivity,
 * FavouritesUsers and ApiInvoker to get the map, the marker views, the favourites list and the
 * request queue. Server failures come from changing cards2.server and are undone with startServer.
 */
package com.tortatix.cards2.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.db.DatabaseBrandsHandler;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.FavouritesUsers;
import com.tortatix.cards2.utils.ImageAccesser;
import com.tortatix.cards2.utils.UserDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search by brand on the map and someone's profile, with the favourites. */
public class SearchAndProfileTest extends AppTestCase {
    /**
     * A base64 image posted as the favourite's avatar, so the search has an avatar to fetch and
     * cache.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * The searching user's position; the other two users sit 0.01 degrees north and east of it.
     */
    static final float LAT = 55.75f, LON = 37.61f;
    Application app;
    String brand;
    int me, fav, vip;

    @Before
    public void users() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A brand name unique to this run, so the search matches only the cards created here.
        brand = "Brand" + System.nanoTime();
        me = user("Я", LAT, LON);
        fav = user("Анна", LAT + 0.01f, LON);
        vip = user("Борис", LAT, LON + 0.01f);
        // Percents 5, 15 and 20 and colours grey, blue and green let each row and marker be told
        // apart.
        card(me, R.color.colorGrey, 5);
        card(fav, R.color.colorBlue, 15);
        card(vip, R.color.colorGreen, 20);
        http("POST", "/userimage", "idUserImage", "" + fav, "Image", PNG);
        // Only vip gets premium, for 31 days, which puts it first in the search list and tints its
        // row.
        http("POST", "/premium/" + vip, "days", "31");
        http("POST", "/favourites", "User_Favourites_idUser", "" + me, "User_To_idUser", "" + fav);
        // A phone that used the app before: its id, its user, its favourites and the brands table.
        UserIdSharePref.init(app);
        UserIdSharePref.setId("" + me);
        User u = new User();
        u.setIdUser(me);
        u.setLat(LAT);
        u.setLon(LON);
        UserDataProvider.setActualUser(u);
        new DatabaseBrandsHandler(app).addBrand(1, "Nike", 0, 1);
        // Setting the favourites id starts a load that replaces the list. Waiting for a new
        // reference means the loaded list, with fav in it, is in place before any test opens a
        // screen.
        final Object old = FavouritesUsers.getIdFavouritesUsers();
        FavouritesUsers.setIdFavouritesUsers(me);
        waitFor(() -> FavouritesUsers.getIdFavouritesUsers() != old);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SearchUserMapActivity.class);
        // Any code asking for the top task sees SearchUserMapActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void searchShowsHoldersNearbyPremiumFirstAndOpensProfileAndChat() throws Exception {
        SearchUserMapActivity a = openSearch();
        GoogleMap map = map(a);
        EditText field = a.findViewById(R.id.nameBrandEdit);
        // The extra spaces and upper case check that the typed brand is trimmed and matched
        // regardless of case; the search button is the field's second sibling.
        field.setText("  " + brand.toUpperCase() + " ");
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        RecyclerView rv = a.findViewById(R.id.RecyclerViewPeopleCards);
        // Three markers but only two rows: the searching user has no row in the list.
        waitFor(() -> map.getMarkers().size() == 3 && rv.getChildCount() == 2);
        // The list: the premium user first, tinted; the favourite starred; each card's percent.
        assertEquals("Борис", text(rv.getChildAt(0), R.id.NameUserView));
        // The percent is padded with two spaces on each side.
        assertEquals("  -20%  ", text(rv.getChildAt(0), R.id.PercentTextView));
        assertEquals(color(R.color.colorLightYellow), card(rv.getChildAt(0)));
        assertEquals("Анна", text(rv.getChildAt(1), R.id.NameUserView));
        assertEquals("  -15%  ", text(rv.getChildAt(1), R.id.PercentTextView));
        assertEquals(color(R.color.colorWhite), card(rv.getChildAt(1)));
        assertEquals(R.drawable.button_in_liked, drawableId(rv.getChildAt(1), R.id.imageStarCheckFavouriteSearchMap));
        // Markers for the others, not for the user; the avatar missing from the cache is fetched,
        // cached and its marker redrawn (last).
        waitFor(() -> snippets(map).toString().equals("[null, " + vip + ", " + fav + "]"));
        assertTrue(ImageAccesser.isExist(app, ImageAccesser.Dict.User, fav));
        // The views drawn into that last marker: percent, colour badge, star, the cached avatar.
        assertEquals("-15%", text((View) field(a, "PercentField"), R.id.PercentView));
        assertEquals(R.drawable.shape_map_percent_background_blue,
                shadowOf(((View) field(a, "ColorCardLayout")).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.button_in_liked, drawableId((View) field(a, "CheckFavouriteMarker"), R.id.MarkerCheckFavouriteStar));
        assertNotEquals(R.drawable.empty_avatar, drawableId((View) field(a, "AvaImage"), R.id.AvaImage));

        // The two radio buttons switch between the map alone and the map with the card list.
        a.findViewById(R.id.radioPeopleBtn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.PeopleCardsLay).getVisibility());
        a.findViewById(R.id.radioListBtn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.PeopleCardsLay).getVisibility());

        // After the camera is moved away, the button beside the map fragment brings it back to the
        // user's stored position, within 1e-5 degrees.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(10, 20), 5)));
        View mapBox = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        ((ViewGroup) mapBox.getParent()).getChildAt(1).performClick();
        assertEquals(LAT, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(LON, map.getCameraPosition().target.longitude, 1e-5);

        // The marker with no snippet opens nothing, and the one with fav's id opens fav's profile
        // with no premium extra.
        map.click(map.getMarkers().get(0));
        assertNull(shadowOf(a).getNextStartedActivity());
        map.click(map.getMarkers().get(2));
        assertOpened(a, ProfileUserActivity.class, fav, null);
        rv.getChildAt(0).performClick();
        assertOpened(a, ProfileUserActivity.class, vip, null);
        // The chat icon passes lastPremiumTime "true" for the premium user.
        rv.getChildAt(0).findViewById(R.id.ChatIconView).performClick();
        assertOpened(a, ChatDialogWindowActivity.class, vip, "true");
    }

    @Test
    public void failedSearchToastsThenKeyboardSearchAndFavouritesFilter() throws Exception {
        // The favourites load started at the app's start ends after the screen opened.
        Object loaded = FavouritesUsers.getIdFavouritesUsers();
        // Clearing the list before the screen opens and restoring it afterwards reproduces a
        // favourites load that ends after the screen started.
        favourites(null);
        SearchUserMapActivity a = openSearch();
        favourites(loaded);
        GoogleMap map = map(a);
        EditText field = a.findViewById(R.id.nameBrandEdit);
        field.setText(brand);
        System.setProperty("cards2.server", "http://localhost:1");
        try {
            // The search fires while cards2.server points elsewhere and the server is restored at
            // once; the toast that follows shows this search still failed.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } finally {
            startServer();
        }
        waitFor(() -> "Ошибка, повторите запрос".equals(ShadowToast.getTextOfLatestToast()));

        // Searched twice: the first search's avatar answer adds no marker to the second's map.
        // Both answers are posted before the first is handled, so that avatar is asked for only
        // after the second search drew its map.
        java.lang.reflect.Method queue = ApiInvoker.class.getDeclaredMethod("queue");
        queue.setAccessible(true);
        RequestQueue requests = (RequestQueue) queue.invoke(null);
        CountDownLatch answered = new CountDownLatch(2);
        RequestQueue.RequestEventListener searches = (request, event) -> {
            // Only /allusers requests whose network dispatch has finished are counted, one per
            // search, so the latch opens once both searches are answered.
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && request.getUrl().contains("/allusers")) {
                answered.countDown();
            }
        };
        requests.addRequestEventListener(searches);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Fails if the two answers take more than 30 seconds.
        assertTrue(answered.await(30, TimeUnit.SECONDS));
        // The listener is removed so it is not left on the queue after this test.
        requests.removeRequestEventListener(searches);
        RecyclerView rv = a.findViewById(R.id.RecyclerViewPeopleCards);
        waitFor(() -> rv.getChildCount() == 2 && drawableId((View) field(a, "AvaImage"), R.id.AvaImage) != R.drawable.empty_avatar);
        // Exactly three snippets after both searches shows the earlier search added no marker of
        // its own.
        assertEquals("[null, " + vip + ", " + fav + "]", snippets(map).toString());
        // The favourites checkbox filters both the list and the markers down to favourites;
        // unchecking it brings back all three markers.
        a.findViewById(R.id.FriendscheckBox).performClick();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("[null, " + fav + "]", snippets(map).toString());
        assertEquals("Анна", text(rv.getChildAt(0), R.id.NameUserView));
        a.findViewById(R.id.FriendscheckBox).performClick();
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void profileShowsUserAndCardsAndTogglesFavourite() throws Exception {
        ProfileUserActivity p = openProfile(fav);
        // The profile loads asynchronously, so the name and the single card row are waited for
        // together.
        waitFor(() -> "Анна".equals(text(p.getWindow().getDecorView(), R.id.NameUserText))
                && ((RecyclerView) p.findViewById(R.id.ProfileRecyclerViewCards)).getChildCount() == 1);
        // Every user created here has the same city.
        assertEquals("Москва", text(p.getWindow().getDecorView(), R.id.CityUserText));
        View row = ((RecyclerView) p.findViewById(R.id.ProfileRecyclerViewCards)).getChildAt(0);
        assertEquals(brand, text(row, R.id.profile_brand_name));
        assertEquals("-15%", text(row, R.id.profile_percent));
        assertEquals(color(R.color.colorBlue), ((CardView) row.findViewById(R.id.profile_dis_card)).getCardBackgroundColor().getDefaultColor());
        // Opening the profile fetches and caches both the user's avatar and the brand image.
        waitFor(() -> ImageAccesser.isExist(app, ImageAccesser.Dict.User, fav)
                && ImageAccesser.isExist(app, ImageAccesser.Dict.Brand, 1));
        assertEquals(R.drawable.button_in_liked, drawableId(p.getWindow().getDecorView(), R.id.FavouriteCheckBtn));

        View star = p.findViewById(R.id.FavouriteCheckBtn);
        star.performClick();
        // Each tap flips both the star and the server's favourite: it is removed, then added back,
        // as favouritesOnServer counts.
        waitFor(() -> drawableId(star, R.id.FavouriteCheckBtn) == R.drawable.button_to_liked);
        assertEquals(0, favouritesOnServer());
        star.performClick();
        waitFor(() -> drawableId(star, R.id.FavouriteCheckBtn) == R.drawable.button_in_liked);
        assertEquals(1, favouritesOnServer());

        // The chat button is the star's fourth sibling, and a non-premium user passes "false".
        View chat = ((ViewGroup) star.getParent()).getChildAt(3);
        chat.performClick();
        assertOpened(p, ChatDialogWindowActivity.class, fav, "false");

        // Another profile opened while the favourites are not loaded, and their load fails: the
        // star adds and removes that user, and the last profile's favourite stays.
        favourites(null);
        System.setProperty("cards2.server", "http://localhost:1");
        ProfileUserActivity q;
        try {
            // The server is restored right after the profile is built, so the star taps below
            // reach it.
            q = openProfile(vip);
        } finally {
            startServer();
        }
        View star2 = q.findViewById(R.id.FavouriteCheckBtn);
        star2.performClick();
        waitFor(() -> drawableId(star2, R.id.FavouriteCheckBtn) == R.drawable.button_in_liked);
        star2.performClick();
        waitFor(() -> drawableId(star2, R.id.FavouriteCheckBtn) == R.drawable.button_to_liked);
        // favouritesOnServer counts only entries pointing at fav, so adding and then removing vip
        // must leave fav's entry alone.
        assertEquals(1, favouritesOnServer());
    }

    @Test
    public void premiumProfileIsTintedAndPassesPremiumToChat() throws Exception {
        ProfileUserActivity p = openProfile(vip);
        waitFor(() -> "Борис".equals(text(p.getWindow().getDecorView(), R.id.NameUserText)));
        // The premium user's whole profile layout is tinted.
        assertEquals(color(R.color.colorLightYellow), ((android.graphics.drawable.ColorDrawable) p.findViewById(R.id.idMainLayout).getBackground()).getColor());
        // vip is not a favourite, so its star starts as button_to_liked.
        assertEquals(R.drawable.button_to_liked, drawableId(p.getWindow().getDecorView(), R.id.FavouriteCheckBtn));
        ((ViewGroup) p.findViewById(R.id.FavouriteCheckBtn).getParent()).getChildAt(3).performClick();
        assertOpened(p, ChatDialogWindowActivity.class, vip, "true");
    }

    // ---------------------------------------------------------------- helpers

    SearchUserMapActivity openSearch() throws Exception {
        // The map arrives asynchronously, so the screen is returned only once mMap is set.
        SearchUserMapActivity a = Robolectric.buildActivity(SearchUserMapActivity.class).setup().get();
        waitFor(() -> map(a) != null);
        return a;
    }

    ProfileUserActivity openProfile(int id) {
        // The user id goes in as a string extra.
        Intent intent = new Intent(app, ProfileUserActivity.class).putExtra("idUser", "" + id);
        return Robolectric.buildActivity(ProfileUserActivity.class, intent).setup().get();
    }

    static GoogleMap map(SearchUserMapActivity a) throws Exception {
        return (GoogleMap) field(a, "mMap");
    }

    /** The favourites list as its load leaves it; null before it has loaded. */
    static void favourites(Object list) throws Exception {
        // Writes FavouritesUsers' private static field directly, without starting a load.
        java.lang.reflect.Field f = FavouritesUsers.class.getDeclaredField("mIdFavouritesUsers");
        f.setAccessible(true);
        f.set(null, list);
    }

    static Object field(SearchUserMapActivity a, String name) throws Exception {
        java.lang.reflect.Field f = SearchUserMapActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        // Reads a private field of the given activity by name; a wrong name throws
        // NoSuchFieldException.
        return f.get(a);
    }

    static List<String> snippets(GoogleMap map) {
        List<String> s = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Snippets are collected in the map's marker order, with null for markers that have
            // none.
            s.add(m.getSnippet());
        }
        return s;
    }

    static void assertOpened(android.app.Activity from, Class<?> to, int id, String premium) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertEquals("" + id, next.getStringExtra("idUser"));
        // getStringExtra gives null when lastPremiumTime is absent, so callers pass null to expect
        // no premium extra.
        assertEquals(premium, next.getStringExtra("lastPremiumTime"));
    }

    static String text(View root, int id) {
        // The root itself is used when it has the id, so a view found earlier can be passed
        // directly.
        return String.valueOf(((TextView) (root.getId() == id ? root : root.findViewById(id))).getText());
    }

    static int drawableId(View root, int id) {
        View v = root.getId() == id ? root : root.findViewById(id);
        // Compares drawables by the resource they were created from, read through Robolectric's
        // shadow.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static int card(View row) {
        // The background colour of a search row's card view.
        return ((CardView) row.findViewById(R.id.cardSearchMap)).getCardBackgroundColor().getDefaultColor();
    }

    int color(int id) {
        // Resolves a colour resource to the int that the views report.
        return app.getResources().getColor(id);
    }

    int favouritesOnServer() throws Exception {
        int n = 0;
        // Counts the user's favourites whose target is fav, so any other favourite does not change
        // the result.
        for (JsonElement e : new JsonParser().parse(http("GET", "/favourites/" + me, new String[0])).getAsJsonArray()) {
            n += e.getAsJsonObject().getAsJsonObject("User_To_idUser").get("idUser").getAsInt() == fav ? 1 : 0;
        }
        return n;
    }

    int user(String name, float lat, float lon) throws Exception {
        // All users get the same city; code turns the server's answer into the new id.
        return code(http("POST", "/user", "Name", name, "PlaceName", "Москва", "Lat", "" + lat, "Lon", "" + lon));
    }

    void card(int user, int color, int percent) throws Exception {
        // Every card uses this run's brand name and brand id 1, the brand added to the local
        // table.
        http("POST", "/card", "Name", brand, "Color", "" + color, "Percent", "" + percent,
                "Card_idUser", "" + user, "Card_idBrand", "1");
    }
}

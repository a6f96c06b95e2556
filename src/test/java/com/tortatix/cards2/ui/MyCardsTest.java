/*
 * Robolectric tests of the card list screen and the add-card screen, run against the test server
 * that AppTestCase reaches through http(...). Each test first calls login, which creates a user on
 * the server, stores its id as the phone's user and fakes DiscCardActivity as the top task. Cards
 * are then posted over HTTP or added through the screen, and card(...) reads the server's first
 * card back as one line to compare. Tests that point cards2.server elsewhere call startServer in a
 * finally block, so later tests reach the server again.
 */
package com.tortatix.cards2.ui;

import android.app.*;
import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.google.gson.*;
import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.db.DatabaseBrandsHandler;
import com.tortatix.cards2.db.SharedPreferences.UserIdSharePref;
import com.tortatix.cards2.utils.NewMessagesChecking;

import org.junit.Test;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class MyCardsTest extends AppTestCase {

    /** A fresh user, stored as this phone's, with DiscCardActivity on top. */
    static int login() throws Exception {
        // code(...) turns the POST answer into the new user's id. The fixed name and city are what
        // ProfileMenuTest later expects to see on its menu.
        int me = code(http("POST", "/user", "Name", "Ann", "PlaceName", "Omsk", "Lat", "55", "Lon", "73"));
        UserIdSharePref.init(getApplication());
        UserIdSharePref.setId("" + me);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(getApplication(), DiscCardActivity.class);
        // Replacing the shadow ActivityManager's task list means any code that asks for the top
        // task sees DiscCardActivity.
        shadowOf((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        return me;
    }

    static Intent started(Activity a) {
        // The intent is consumed: each call returns the next started activity and removes it, so a
        // second call gives the one after it, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    static String next(Activity a) {
        Intent i = started(a);
        // Short class names are package-relative, such as ".ui.DiscCardActivity", which is the
        // form the tests compare; null means nothing was started.
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static void click(Activity a, Object idOrText) {
        ArrayList<View> found = new ArrayList<>();
        // Text is searched first, over the whole decor view, using the argument's string form, so
        // an Integer id only falls through to findViewById when no view shows that number as text.
        // A String that matches no view fails on the cast to Integer, so text arguments must be on
        // screen. When several views match, the first one found gets the click.
        a.getWindow().getDecorView().findViewsWithText(found, "" + idOrText, View.FIND_VIEWS_WITH_TEXT);
        (found.isEmpty() ? a.findViewById((Integer) idOrText) : found.get(0)).performClick();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void toast(String text) throws Exception {
        // Polls through waitFor until the most recent toast has exactly this text; an earlier
        // toast with the same text also satisfies it.
        waitFor(() -> text.equals(getTextOfLatestToast()));
    }

    private static String card(int me, String... form) throws Exception {
        // With no form fields nothing is posted, and the method only reads the user's first card;
        // tests use this to see what is left after a delete or an add.
        if (form.length > 0) {
            List<String> fields = new ArrayList<>(Arrays.asList(form));
            // The card always belongs to the given user, whose field is appended after the
            // caller's fields.
            fields.addAll(Arrays.asList("Card_idUser", "" + me));
            http("POST", "/card", fields.toArray(new String[0]));
        }
        JsonObject c = new JsonParser().parse(http("GET", "/usercards/" + me)).getAsJsonArray().get(0).getAsJsonObject();
        // Values are JsonElement.toString, so strings keep their quotes and absent fields print as
        // null, while the brand is an object whose text is cut at its first comma. Example: a card
        // for brand 2 with percent 22 and no description ends with the quoted name, 22, null, the
        // colour id and {"idBrand":2.
        return c.get("idCard") + " " + c.get("Name") + " " + c.get("Percent") + " " + c.get("Description") + " " + c.get("Color") + " " + ("" + c.get("Card_idBrand")).split(",")[0];
    }

    private static boolean shown(RecyclerView rv, int rows) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row whose brand image has no drawable is not yet fully bound, so the list does not
            // count as shown until every laid-out row has its image.
            if (((ImageView) rv.getChildAt(i).findViewById(R.id.BrandImageView)).getDrawable() == null) return false;
        }
        // Both the laid-out children and the adapter must hold exactly rows items, so a stale
        // child left after a delete keeps this false.
        return rv.getChildCount() == rows && rv.getAdapter().getItemCount() == rows;
    }

    private static void assertRow(View row, String nameAndPercent, int colour) {
        // Name and percent are read as one string; a card without a percent shows its description
        // in the percent view, as the second row in the first test does.
        assertEquals(nameAndPercent, text(row, R.id.company_name) + text(row, R.id.percent));
        // The compared colour is the one the row displays, which differs from the id stored on the
        // card: a card stored with colorPrimaryDark is drawn colorRed.
        assertEquals(getApplication().getColor(colour), ((CardView) row).getCardBackgroundColor().getDefaultColor());
    }

    private static void added(Activity add) throws Exception {
        click(add, "Добавить карту");
        // The list is only started after the server answers the add, so the test waits for it;
        // peeking leaves the intent in place for next to read.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(".ui.DiscCardActivity", next(add));
    }

    @Test
    public void myCardsListDeleteMenuAndNewMessages() throws Exception {
        int me = login();
        card(me, "Name", "Nike", "Card_idBrand", "1", "Percent", "15", "Color", "" + R.color.colorPrimaryDark);
        card(me, "Name", "Adidas", "Card_idBrand", "2", "Description", "Gift", "Color", "" + R.color.colorTurquoise);
        // The brands table is filled so the rows can show brand images, which shown waits for.
        new DatabaseBrandsHandler(getApplication()).addBrand(1, "Nike", 0, 1);
        new DatabaseBrandsHandler(getApplication()).addBrand(2, "Adidas", 0, 2);
        DiscCardActivity list = setupActivity(DiscCardActivity.class);
        RecyclerView rv = list.findViewById(R.id.my_recycler_view);
        waitFor(() -> shown(rv, 2));
        assertRow(rv.getChildAt(0), "Nike-15%", R.color.colorRed);
        assertRow(rv.getChildAt(1), "AdidasGift", R.color.colorYellow);

        rv.getChildAt(0).findViewById(R.id.DeleteBtn).performClick();
        waitFor(() -> shown(rv, 1) && text(rv.getChildAt(0), R.id.percent).equals("Gift"));
        // The delete also removed the card on the server, since the user's first card is now the
        // other one.
        assertTrue(card(me).contains("Adidas"));

        // Pairs of a button id and the short class name of the screen it should open, walked two
        // at a time.
        Object[] opens = {R.id.ChatBtn, ".ui.AllChatsActivity", R.id.SearchBtn, ".ui.SearchUserMapActivity", R.id.OtherBtn, ".ui.OtherMenuActivity"};
        for (int i = 0; i < opens.length; i += 2) {
            click(list, opens[i]);
            assertEquals(opens[i + 1], next(list));
        }
        // A local MessageData broadcast switches the list's static chat button to the new-messages
        // icon.
        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("MessageData"));
        waitFor(() -> shadowOf(DiscCardActivity.ChatButton.getDrawable()).getCreatedFromResId() == R.drawable.message_chat_icon);
        NewMessagesChecking.setState(false, list);
    }

    @Test
    public void addCardCreatesTheCardOpensTheListOrGivesItsToast() throws Exception {
        int me = login();
        AddCardActivity add = setupActivity(AddCardActivity.class);
        AutoCompleteTextView company = add.findViewById(R.id.CompanyView);
        waitFor(() -> company.getAdapter() != null);
        // Opening the screen loads the brands into the local table, and the test server's list
        // gives six.
        assertEquals(6, new DatabaseBrandsHandler(add).getAllBrands().size());
        company.setText("Adidas");
        // Two steps up from the start give the 22 percent checked below; choosing rbRed stores
        // colorPrimaryDark as the card colour.
        click(add, R.id.plusPercentButton);
        click(add, R.id.plusPercentButton);
        click(add, R.id.rbRed);
        added(add);
        assertTrue(card(me).endsWith(" \"Adidas\" 22 null " + R.color.colorPrimaryDark + " {\"idBrand\":2"));

        // With cards2.server pointing elsewhere every request fails. The company list still has
        // six entries, so it comes from the brands table filled above, while the add fails with
        // its toast and no screen is started.
        System.setProperty("cards2.server", "http://localhost:1");
        try {
            AddCardActivity again = setupActivity(AddCardActivity.class);
            assertEquals(6, ((AutoCompleteTextView) again.findViewById(R.id.CompanyView)).getAdapter().getCount());
            click(again, "Добавить карту");
            toast("Ошибка при добавлении карты");
            assertNull(next(again));
        } finally {
            startServer();
        }
    }

    @Test
    public void stepperBoundsOtherTextAndColourGroups() throws Exception {
        int me = login();
        AddCardActivity add = setupActivity(AddCardActivity.class);
        TextView other = add.findViewById(R.id.OtherTextView), percent = add.findViewById(R.id.rbPercentBtn);
        // The percent stays between 1 and 100: twenty steps down from the start stop at -1%, and a
        // hundred steps up stop at -100%.
        for (int i = 0; i < 20; i++) click(add, R.id.minusPercentButton);
        assertEquals("-1%", percent.getText().toString());
        for (int i = 0; i < 100; i++) click(add, R.id.plusPercentButton);
        assertEquals("-100%", percent.getText().toString());
        // Choosing rbOther shows the free-text field, and touching the percent stepper hides it
        // again.
        click(add, R.id.rbOther);
        assertEquals(View.VISIBLE, other.getVisibility());
        click(add, R.id.plusPercentButton);
        assertEquals(View.GONE, other.getVisibility());

        // The colour buttons sit in two radio groups that act as one: checking rbPink leaves
        // rgColor with nothing checked, and checking rbGreen clears rgSecondColor.
        click(add, R.id.rbPink);
        assertEquals(-1, ((RadioGroup) add.findViewById(R.id.rgColor)).getCheckedRadioButtonId());
        click(add, R.id.rbGreen);
        assertEquals(-1, ((RadioGroup) add.findViewById(R.id.rgSecondColor)).getCheckedRadioButtonId());
        click(add, R.id.rbOther);
        other.setText("Gift");
        added(add);
        // With rbOther chosen, the card stores no percent and the typed text as its description,
        // with the last colour picked and no brand.
        assertTrue(card(me).endsWith(" null \"Gift\" " + R.color.colorGreen + " null"));
    }

    @Test
    public void failedLoadAndDeleteGiveTheirToasts() throws Exception {
        int me = login();
        // The card's id is the first field of the line that card returns.
        String id = card(me, "Name", "Nike", "Percent", "5", "Color", "" + R.color.colorBlue).split(" ")[0];
        RecyclerView rv = setupActivity(DiscCardActivity.class).findViewById(R.id.my_recycler_view);
        waitFor(() -> rv.getChildCount() == 1);
        // Deleting the card on the server first makes the screen's delete request fail, which
        // gives the retry toast.
        http("DELETE", "/card/" + id);
        rv.getChildAt(0).findViewById(R.id.DeleteBtn).performClick();
        toast("Ошибка. Повторите запрос позже");

        System.setProperty("cards2.server", "http://localhost:1");
        try {
            // Loading the list with no server reachable gives the connection toast.
            setupActivity(DiscCardActivity.class);
            toast("Ошибка запроса. Проверьте подключение к интернету");
        } finally {
            startServer();
        }
    }
}

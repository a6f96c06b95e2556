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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.*;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class MyCardsTest extends AppTestCase {

    /** Calls the stub server directly, as another phone would. */
    static JsonElement http(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        return new JsonParser().parse(new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8"));
    }

    /** A fresh user on the server, stored as this phone's user, with DiscCardActivity on top. */
    static int login() throws Exception {
        int me = http("POST", "/user", "Name=Ann&PlaceName=Omsk&Lat=55&Lon=73").getAsJsonObject().get("code").getAsInt();
        UserIdSharePref.init(getApplication());
        UserIdSharePref.setId("" + me);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(getApplication(), DiscCardActivity.class);
        shadowOf((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        return me;
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static void click(Activity a, Object idOrText) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, "" + idOrText, View.FIND_VIEWS_WITH_TEXT);
        (found.isEmpty() ? a.findViewById((Integer) idOrText) : found.get(0)).performClick();
    }

    static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject firstCard(int me) throws Exception {
        return http("GET", "/usercards/" + me, null).getAsJsonArray().get(0).getAsJsonObject();
    }

    private static boolean shown(RecyclerView rv, int rows) {
        return rv.getChildCount() == rows && rv.getAdapter().getItemCount() == rows
                && ((ImageView) rv.getChildAt(rows - 1).findViewById(R.id.BrandImageView)).getDrawable() != null;
    }

    private static void assertRow(View row, String name, String percent, int colour) {
        assertEquals(name, ((TextView) row.findViewById(R.id.company_name)).getText().toString());
        assertEquals(percent, ((TextView) row.findViewById(R.id.percent)).getText().toString());
        assertEquals(getApplication().getColor(colour), ((CardView) row).getCardBackgroundColor().getDefaultColor());
        assertNotNull(((ImageView) row.findViewById(R.id.BrandImageView)).getDrawable());
    }

    @Test
    public void myCardsShowDeleteOpenMenuAndMarkNewMessages() throws Exception {
        int me = login();
        http("POST", "/card", "Card_idUser=" + me + "&Name=Nike&Card_idBrand=1&Percent=15&Color=" + R.color.colorPrimaryDark);
        http("POST", "/card", "Card_idUser=" + me + "&Name=Adidas&Card_idBrand=2&Description=Gift&Color=" + R.color.colorTurquoise);
        new DatabaseBrandsHandler(getApplication()).addBrand(1, "Nike", 0, 1);
        new DatabaseBrandsHandler(getApplication()).addBrand(2, "Adidas", 0, 2);
        DiscCardActivity list = Robolectric.setupActivity(DiscCardActivity.class);
        RecyclerView rv = list.findViewById(R.id.my_recycler_view);
        waitFor(() -> shown(rv, 2));
        assertRow(rv.getChildAt(0), "Nike", "-15%", R.color.colorRed);
        assertRow(rv.getChildAt(1), "Adidas", "Gift", R.color.colorYellow);

        rv.getChildAt(0).findViewById(R.id.DeleteBtn).performClick();
        waitFor(() -> shown(rv, 1));
        assertRow(rv.getChildAt(0), "Adidas", "Gift", R.color.colorYellow);
        assertEquals("Adidas", firstCard(me).get("Name").getAsString());

        click(list, R.id.ChatBtn);
        assertEquals(".ui.AllChatsActivity", next(list));
        click(list, R.id.SearchBtn);
        assertEquals(".ui.SearchUserMapActivity", next(list));
        click(list, R.id.OtherBtn);
        assertEquals(".ui.OtherMenuActivity", next(list));

        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("MessageData"));
        waitFor(() -> shadowOf(DiscCardActivity.ChatButton.getDrawable()).getCreatedFromResId() == R.drawable.message_chat_icon);
        NewMessagesChecking.setState(false, list);
    }

    @Test
    public void addCardSuggestsBrandsCreatesTheCardAndOpensTheList() throws Exception {
        int me = login();
        AddCardActivity add = Robolectric.setupActivity(AddCardActivity.class);
        AutoCompleteTextView company = add.findViewById(R.id.CompanyView);
        waitFor(() -> company.getAdapter() != null);
        assertEquals(6, new DatabaseBrandsHandler(add).getAllBrands().size());
        company.setText("Adidas");
        click(add, R.id.plusPercentButton);
        click(add, R.id.plusPercentButton);
        click(add, R.id.rbRed);
        click(add, "Добавить карту");
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        JsonObject created = firstCard(me);
        assertEquals(22, created.get("Percent").getAsInt());
        assertEquals(R.color.colorPrimaryDark, created.get("Color").getAsInt());
        assertEquals(2, created.getAsJsonObject("Card_idBrand").get("idBrand").getAsInt());

        RecyclerView rv = Robolectric.buildActivity(DiscCardActivity.class, shadowOf(add).getNextStartedActivity())
                .setup().get().findViewById(R.id.my_recycler_view);
        waitFor(() -> shown(rv, 1));
        assertRow(rv.getChildAt(0), "Adidas", "-22%", R.color.colorRed);

        System.setProperty("cards2.server", "http://localhost:1");
        AutoCompleteTextView again = Robolectric.setupActivity(AddCardActivity.class).findViewById(R.id.CompanyView);
        startServer();
        assertEquals(6, again.getAdapter().getCount());
    }

    @Test
    public void stepperKeepsBoundsOtherShowsTextAndColourGroupsClearEachOther() throws Exception {
        int me = login();
        AddCardActivity add = Robolectric.setupActivity(AddCardActivity.class);
        TextView percent = add.findViewById(R.id.rbPercentBtn);
        TextView other = add.findViewById(R.id.OtherTextView);
        for (int i = 0; i < 20; i++) click(add, R.id.minusPercentButton);
        assertEquals("-1%", percent.getText().toString());
        for (int i = 0; i < 100; i++) click(add, R.id.plusPercentButton);
        assertEquals("-100%", percent.getText().toString());
        click(add, R.id.rbOther);
        assertEquals(View.VISIBLE, other.getVisibility());
        click(add, R.id.plusPercentButton);
        assertEquals(View.GONE, other.getVisibility());

        RadioGroup first = add.findViewById(R.id.rgColor), second = add.findViewById(R.id.rgSecondColor);
        click(add, R.id.rbGreen);
        click(add, R.id.rbPink);
        assertEquals(-1, first.getCheckedRadioButtonId());
        click(add, R.id.rbGreen);
        assertEquals(-1, second.getCheckedRadioButtonId());
        click(add, R.id.rbPink);

        click(add, R.id.rbOther);
        other.setText("Gift");
        click(add, "Добавить карту");
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        JsonObject created = firstCard(me);
        assertEquals("Gift", created.get("Description").getAsString());
        assertNull(created.get("Percent"));
        assertEquals(R.color.colorMoreLightPurple, created.get("Color").getAsInt());
    }

    @Test
    public void failedLoadDeleteAndCreateGiveTheirToasts() throws Exception {
        int me = login();
        int id = http("POST", "/card", "Card_idUser=" + me + "&Name=Nike&Percent=5&Color=" + R.color.colorBlue).getAsJsonObject().get("code").getAsInt();
        RecyclerView rv = Robolectric.setupActivity(DiscCardActivity.class).findViewById(R.id.my_recycler_view);
        waitFor(() -> rv.getChildCount() == 1);
        http("DELETE", "/card/" + id, null);
        rv.getChildAt(0).findViewById(R.id.DeleteBtn).performClick();
        toast("Ошибка. Повторите запрос позже");

        System.setProperty("cards2.server", "http://localhost:1");
        try {
            Robolectric.setupActivity(DiscCardActivity.class);
            toast("Ошибка запроса. Проверьте подключение к интернету");
            AddCardActivity add = Robolectric.setupActivity(AddCardActivity.class);
            click(add, "Добавить карту");
            toast("Ошибка при добавлении карты");
            assertNull(next(add));
        } finally {
            startServer();
        }
    }
}

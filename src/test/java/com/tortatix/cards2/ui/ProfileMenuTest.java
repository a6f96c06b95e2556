/*
 * Robolectric tests of the profile menu, promo-code entry, premium purchase and about screens,
 * using MyCardsTest's helpers for login, clicks and started intents. cached logs in a new user,
 * reads it back from the server into a User and makes it UserDataProvider's actual user, which the
 * menu takes its name, city and promo code from. Screens are checked through the intents they
 * start. Purchase results are fed straight into onActivityResult, and the server is then polled
 * for the premium end time.
 */
package com.tortatix.cards2.ui;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tortatix.cards2.AppTestCase;
import com.tortatix.cards2.utils.*;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import io.swagger.client.model.User;

import static com.tortatix.cards2.ui.MyCardsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class ProfileMenuTest extends AppTestCase {

    private static User cached() throws Exception {
        // Each call logs in a new user, so the user returned is the one just created and stored as
        // the phone's.
        User u = new Gson().fromJson(http("GET", "/user/" + login()), User.class);
        UserDataProvider.setActualUser(u);
        return u;
    }

    private static String shared(Activity a) {
        Intent chooser = started(a);
        // Sharing goes through a chooser, and the shared text sits on the intent wrapped inside
        // it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void myProfileSharesCopiesAndOpensScreens() throws Exception {
        // The brand image fetched from the server is the avatar source: its base64 Image field is
        // decoded, stored as user image 7, and then set as the avatar id the menu loads.
        String code = cached().getInvitePromoCode(), png = new JsonParser().parse(http("GET", "/brandimage/1")).getAsJsonObject().get("Image").getAsString();
        ImageAccesser.Create(getApplication(), ImageAccesser.Dict.User, Base64.decode(png, 0), 7);
        UserDataProvider.setAvatarId(7);
        OtherMenuActivity menu = setupActivity(OtherMenuActivity.class);
        View root = menu.getWindow().getDecorView();
        assertEquals("Ann Omsk " + code, text(root, R.id.NameUserTextOtherActivity) + " "
                + text(root, R.id.CityUserTextOtherActivity) + " " + text(root, R.id.yourPromoCod));
        // The avatar's bitmap width shows that the menu drew the image stored above.
        assertEquals(8, ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.PhotoImageOtherActivity)).getDrawable()).getBitmap().getWidth());

        click(menu, "Рассказать друзьям");
        assertTrue(shared(menu).contains("play.google.com/store/apps/details?id=com.tortatix.cards2"));
        click(menu, R.id.shareToFriendButton);
        assertTrue(shared(menu).contains(code));
        // Tapping the promo code copies it to the clipboard and confirms with a toast.
        click(menu, R.id.yourPromoCod);
        assertEquals(code, ((ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Скопировано в буфер", getTextOfLatestToast());

        Object[] opens = {"Редактировать профиль", ".ui.MainActivity", "Ввести промо-код друга", ".ui.EnterPromoCodActivity",
                "Премиум", ".ui.PremiumPlanActivity", "О разработчике", ".ui.AboutDeveloperActivity",
                R.id.MyCardsBtn, ".ui.DiscCardActivity", R.id.SearchBtn, ".ui.SearchUserMapActivity", R.id.ChatBtn, ".ui.AllChatsActivity"};
        for (int i = 0; i < opens.length; i += 2) {
            click(menu, opens[i]);
            assertEquals(opens[i + 1], next(menu));
        }
        // The edit-profile entry leaves MainActivity's static state set to edit.
        assertEquals(MainActivity.States.edit, MainActivity.state);
    }

    /** How many pixels the view draws. */
    private static int drawn(View v) {
        // The view must be laid out first: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Only pixels with some alpha count, so a view that draws nothing gives 0.
        return (int) java.util.Arrays.stream(pixels).filter(p -> Color.alpha(p) > 0).count();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarAndBottomBarIconsShow() throws Exception {
        cached();
        ImageAccesser.Create(getApplication(), ImageAccesser.Dict.User, MapActivityTest.png(), 7);
        UserDataProvider.setAvatarId(7);
        OtherMenuActivity menu = setupActivity(OtherMenuActivity.class);
        // Each avatar and bottom-bar view must draw at least one visible pixel.
        for (int id : new int[]{R.id.PhotoImageOtherActivity, R.id.MyCardsBtn, R.id.SearchBtn, R.id.ChatBtn, R.id.OtherBtn}) {
            assertTrue(drawn(menu.findViewById(id)) > 0);
        }
    }

    @Test
    public void withoutPromoCodeItsLineIsHidden() throws Exception {
        cached();
        // Clearing the promo code on the cached user before the menu opens hides the code, its
        // share button and its label.
        UserDataProvider.getActualUser().setInvitePromoCode(null);
        OtherMenuActivity menu = setupActivity(OtherMenuActivity.class);
        for (int id : new int[]{R.id.yourPromoCod, R.id.shareToFriendButton, R.id.promocodText}) {
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
        }
    }

    @Test
    public void enteredPromoCodeGoesToTheServer() throws Exception {
        // The codes are tried in order: empty, one the server does not know, and the code of the
        // user cached first. The second login makes the entering user a different one, and no
        // toast is expected for the empty code.
        String[] codes = {"", "NOSUCH", cached().getInvitePromoCode()}, toasts = {null, "Провал запроса", "Запрос прошел"};
        login();
        EnterPromoCodActivity enter = setupActivity(EnterPromoCodActivity.class);
        for (int i = 0; i < 3; i++) {
            ((TextView) enter.findViewById(R.id.editPromo)).setText(codes[i]);
            click(enter, R.id.continueButton);
            // Every submit returns to the menu, whatever the server answers.
            assertEquals(".ui.OtherMenuActivity", next(enter));
            Thread.sleep(300);
            String toast = toasts[i];
            waitFor(() -> toast == null || toast.equals(getTextOfLatestToast()));
            // For the empty code this passes only while no toast has been shown yet, so that code
            // must stay first in the arrays.
            assertEquals(toast, getTextOfLatestToast());
        }
    }

    /** Google Play's answer to a purchase. */
    private static Intent storeResult(String purchaseData) {
        // A response code of 0 together with the purchase JSON and a signature, which are the
        // extras the screen reads.
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
    }

    @Test
    public void billingIsUnpaidAndAStorePurchaseExtendsPremium() throws Exception {
        String me = "/user/" + login();
        PremiumPlanActivity plan = setupActivity(PremiumPlanActivity.class);
        waitFor(() -> true);
        assertEquals("1 месяц", text(plan.getWindow().getDecorView(), R.id.premiumMonth));
        // Clicking a plan starts no activity here, so purchases are driven by calling
        // onActivityResult directly.
        click(plan, R.id.premiumMonth);
        assertNull(started(plan));
        plan.onActivityResult(32459, Activity.RESULT_CANCELED, null);
        assertEquals("Покупка отменена", getTextOfLatestToast());
        // A cancelled result and purchase data that is not JSON each give their own toast.
        plan.onActivityResult(32459, Activity.RESULT_OK, storeResult("{broken"));
        assertEquals("Ошибка покупки", getTextOfLatestToast());

        String[] products = {"month", "three.month", "six.month", "unlim"};
        int[] days = {31, 92, 185, 10950};
        for (int i = 0; i < 4; i++) {
            // The expected end is counted from now, not from the previous purchase. For the first
            // product it is now + 31 × 86400 = now + 2678400 seconds, and Math.min keeps the
            // longest product within int range.
            long now = System.currentTimeMillis() / 1000, end = Math.min(Integer.MAX_VALUE, now + days[i] * 86400L);
            plan.onActivityResult(32459, Activity.RESULT_OK, storeResult("{\"orderId\":\"GPA.1\",\"productId\":\"premium."
                    + products[i] + "\",\"purchaseTime\":" + now * 1000 + ",\"purchaseState\":0,\"purchaseToken\":\"t" + i + "\"}"));
            // Polls the server until VipFinishTime exists and lies within 5 seconds of the
            // expected end; each purchase carries its own token.
            waitFor(() -> new JsonParser().parse(http("GET", me)).getAsJsonObject().has("VipFinishTime")
                    && Math.abs(new JsonParser().parse(http("GET", me)).getAsJsonObject().get("VipFinishTime").getAsLong() - end) < 5);
        }
    }

    @Test
    public void aboutDeveloperAndFavourites() throws Exception {
        AboutDeveloperActivity about = setupActivity(AboutDeveloperActivity.class);
        click(about, "Сайт разработчика");
        Intent site = started(about);
        assertEquals(Intent.ACTION_VIEW + " http://www.developer.example", site.getAction() + " " + site.getDataString());
        click(about, "Написать разработчику");
        Intent mail = started(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("developer@mail.example Предложение о совместной работе Здравствуйте", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
                + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " " + mail.getStringExtra(Intent.EXTRA_TEXT).split(",")[0]);
        click(about, "Позвонить разработчику");
        // Without CALL_PHONE granted the call button starts nothing; once it is granted, the same
        // click dials the developer's number.
        assertNull(started(about));
        shadowOf(getApplication()).grantPermissions("android.permission.CALL_PHONE");
        click(about, "Позвонить разработчику");
        assertEquals("tel:+70000000000", started(about).getDataString());
        click(about, "Назад");
        // The back button finishes the screen.
        assertTrue(about.isFinishing());

        ViewGroup favourites = setupActivity(FavouritesUsersActivity.class).findViewById(android.R.id.content);
        // The favourites screen opens and shows a single child in its content view.
        assertTrue(favourites.isShown() && favourites.getChildCount() == 1);
    }
}

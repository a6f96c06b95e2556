/*
 * Drives RequestUtils calls against the stub server and checks their effect through the app's
 * debug log: the tests run the main looper until a "LOG_D" line starting with the call's name
 * appears. One test creates a user and a card and reads the card back, one checks that a partial
 * update keeps unset fields, and one points the server property at a closed port to reach the
 * error path.
 */
package com.tortatix.cards2.conn;

import com.tortatix.cards2.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import io.swagger.client.model.Brand;
import io.swagger.client.model.Card;
import io.swagger.client.model.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

public class RequestUtilsTest extends AppTestCase {

    /** The newest "LOG_D" line that starts with the prefix, or null. */
    private static String log(String prefix) {
        String found = null;
        // The loop does not stop at a match, so the last matching line wins when a call logs more
        // than once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LOG_D")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg;
            }
        }
        return found;
    }

    private static String awaitLog(String prefix) throws Exception {
        waitFor(() -> log(prefix) != null);
        return log(prefix);
    }

    private static int createdUserId(String name) throws Exception {
        User user = new User();
        user.setName(name);
        user.setPlaceName("Казань");
        user.setLat(55.79f);
        user.setLon(49.12f);
        RequestUtils.createUser(user);
        // Takes the number after "code: ", the form ApiResponse.toString writes, as the new user's
        // id.
        Matcher code = Pattern.compile("code: (\\d+)").matcher(awaitLog("createUser "));
        assertTrue(code.find());
        return Integer.parseInt(code.group(1));
    }

    @Test
    public void callsReachTheServerAndDoTheirWork() throws Exception {
        int id = createdUserId("Анна");

        Card card = new Card();
        card.setName("Лента");
        card.setPercent(15);
        card.setColor(1);
        User owner = new User();
        owner.setIdUser(id);
        card.setCardIdUser(owner);
        Brand brand = new Brand();
        brand.setIdBrand(1);
        card.setCardIdBrand(brand);
        RequestUtils.createCard(card);
        awaitLog("createCard ");

        RequestUtils.getCardsByUserId(id);
        String cards = awaitLog("getCardsByUserId ");
        assertTrue(cards, cards.contains("Лента"));
    }

    @Test
    public void unsetFieldsAreLeftOutOfTheForm() throws Exception {
        int id = createdUserId("Борис");
        User change = new User();
        change.setIdUser(id);
        change.setName("Борис Петров");
        RequestUtils.updateUser(change);
        awaitLog("updateUser ");

        new io.swagger.client.api.UserApi().getUserByName(id, response -> {
            android.util.Log.d("LOG_D", "read back " + response.getName() + " in " + response.getPlaceName());
        }, null);
        // The place name was set only at creation; it survives because null fields are dropped
        // from the update's form.
        assertTrue(awaitLog("read back ").endsWith("Борис Петров in Казань"));
    }

    @Test
    public void withNoServerTheCallEndsInItsErrorListener() throws Exception {
        String base = System.getProperty("cards2.server");
        // Binding port 0 then closing the socket yields a port nothing listens on, so the request
        // is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("cards2.server", "http://localhost:" + closed.getLocalPort());
        closed.close();
        try {
            RequestUtils.getBrands();
            awaitLog("NO !!!!");
            assertTrue(log("NO !!!!").endsWith("getBrands()"));
        } finally {
            // Restored so later tests reach the stub server again.
            System.setProperty("cards2.server", base);
        }
    }
}

/*
 * Tests the Google Play store screen and the single-product gift screen. open builds the intent
 * the game would send, with fixed user, server and role extras plus one screen-specific extra, and
 * creates the screen from it. Payer.pays decides whether a purchase completes, and it is reset
 * after every test. result hands a finished screen's result back to the game and captures what the
 * engine printed. lastOrder reads the order the publisher server recorded.
 */
package com.talnora.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.vending.billing.Payer;
import com.privolin.game.kor.zlsg.kr.Engine;
import com.privolin.game.kor.zlsg.kr.Game;
import com.privolin.game.kor.zlsg.kr.Q2;
import com.talnora.googlepay.BaseBillActivity;
import com.talnora.os.google.BillingActivity;
import com.talnora.os.google.BillingTwoActivity;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

/** The store and gift screens: orders at the publisher's stand-in, Google Play billing's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Six products, each with showFlag 1 or 0; the store test expects a tile for every entry
     * whichever flag it has.
     */
    private static final String CARDS = "[{\"proId\":\"kr.krzb.5usd.mc\",\"showFlag\":1},{\"proId\":\"kr.krzb.2usd\",\"showFlag\":1},"
            + "{\"proId\":\"kr.krzb.5usd\",\"showFlag\":0},{\"proId\":\"kr.krzb.20usd\",\"showFlag\":1},"
            + "{\"proId\":\"kr.krzb.50usd\",\"showFlag\":1},{\"proId\":\"kr.krzb.100usd\",\"showFlag\":0}]";
    private PublisherServer server;
    private Q2 game;

    @Before
    public void setUp() throws IOException {
        server = PublisherServer.start();
        game = Game.start();
    }

    @After
    public void unpaid() {
        // Turns payment back off, so a paying test does not carry over into the next one.
        Payer.pays(false);
    }

    private <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(game, screen).putExtra("userId", "10001").putExtra("creditId", "77").putExtra("serverCode", "s1")
                .putExtra("remark", "aws").putExtra("roleId", "77").putExtra("level", "30").putExtra(extra, value);
        // Under Robolectric this only records the intent. buildActivity then creates, starts and
        // resumes the screen from that recorded intent.
        game.startActivityForResult(intent, BaseBillActivity.REQUEST_CODE);
        return Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Waits for the screen to end, hands its result back to the game and returns what the engine heard. */
    private String result(Activity screen) {
        Game.await(screen::isFinishing);
        // receiveResult passes the screen's result to the game's onActivityResult, and
        // Engine.printed returns what was printed during that call.
        return Engine.printed(() -> shadowOf(game).receiveResult(new Intent(game, screen.getClass()),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent()));
    }

    /**
     * The first HorizontalScrollView's child layout holds one tile per card, in CARDS order.
     */
    private static LinearLayout tiles(BillingActivity store) {
        HorizontalScrollView scroll = Game.views(store.getWindow().getDecorView(), HorizontalScrollView.class).get(0);
        return (LinearLayout) scroll.getChildAt(0);
    }

    private Map<String, String> lastOrder() {
        Map<String, Map<String, String>> orders = server.orders();
        // Keeps the last value the map's iteration yields; get() throws if the server has no
        // orders.
        return orders.values().stream().reduce((a, b) -> b).get();
    }

    @Test
    public void storeShowsATilePerCardAndAnUnpaidTileEndsCancelled() {
        BillingActivity store = open(BillingActivity.class, "cardData", CARDS);
        assertEquals(6, tiles(store).getChildCount());
        tiles(store).getChildAt(1).performClick();
        String heard = result(store);
        assertEquals("created", lastOrder().get("state"));
        assertEquals("kr.krzb.2usd", lastOrder().get("productId"));
        assertEquals("77", lastOrder().get("roleId"));
        String orderId = shadowOf(store).getResultIntent().getStringExtra("orderId");
        assertEquals("game: QSDKObserver.onPayNotify(0, \"" + orderId + "\")\n", heard);
    }

    @Test
    public void paidPurchaseIsReportedToTheOrderServerAndTheGame() {
        Payer.pays(true);
        BillingActivity store = open(BillingActivity.class, "cardData", CARDS);
        tiles(store).getChildAt(0).performClick();
        String heard = result(store);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals("paid", lastOrder().get("state"));
        assertEquals("kr.krzb.5usd.mc", lastOrder().get("productId"));
        assertTrue(heard, heard.startsWith("game: QSDKObserver.onPayNotify(1, \"Q2-"));
    }

    @Test
    public void giftScreenBuysItsProductAndAnUnknownGiftCloses() {
        Payer.pays(true);
        BillingTwoActivity gift = open(BillingTwoActivity.class, "skuId", "kr.krzb.2usd.wk.gift1");
        assertTrue(Game.shows(gift.getWindow().getDecorView(), "USD $1.99 결제하여 주 보너스1을 구매"));
        Game.views(gift.getWindow().getDecorView(), View.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(result(gift).startsWith("game: QSDKObserver.onPayNotify(1, "));
        assertEquals("kr.krzb.2usd.wk.gift1", lastOrder().get("productId"));
        assertEquals("paid", lastOrder().get("state"));

        assertTrue(open(BillingTwoActivity.class, "skuId", "kr.krzb.unknown").isFinishing());
    }
}

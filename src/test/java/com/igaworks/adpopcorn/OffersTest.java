/*
 * Builds each offerwall list adapter over two sample models inside a Robolectric activity and
 * checks the rows it produces. The checks cover visible texts in order, badge, reward and status
 * labels taken from the shared OfferEventListener, tap forwarding to a Handler, drawable release
 * on recycle, rebinding of reused rows, per-row backgrounds, the theme text colour and the banner
 * page layout. Rows are obtained through getView, as a list would ask for them. They are compared
 * through texts(), so an assertion depends on which TextViews are visible and non-empty, not on
 * their ids.
 */
package com.igaworks.adpopcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.common.DisplayUtil;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.ActionListAdapter;
import com.igaworks.adpopcorn.cores.offers.BannerView;
import com.igaworks.adpopcorn.cores.offers.OfferListAdapter;
import com.igaworks.adpopcorn.cores.offers.OfferListAdapter2;
import com.igaworks.adpopcorn.cores.offers.OfferListAdapter3;
import com.igaworks.adpopcorn.cores.offers.RecyclingOfferAdapter;
import com.igaworks.adpopcorn.cores.offers.RewardListAdapter;
import com.igaworks.adpopcorn.cores.offers.RewardListAdapter2;
import com.igaworks.adpopcorn.cores.offers.model.Campaign;
import com.igaworks.adpopcorn.cores.offers.model.DetailedOffer;
import com.igaworks.adpopcorn.cores.offers.model.OfferItem;
import com.igaworks.adpopcorn.cores.offers.model.SimpleOffer;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.privolin.game.kor.zlsg.kr.Game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offerwall's list adapters and row views, each showing two models. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    private Activity activity;
    /**
     * Assertions compare against fields of this same label instance, so they do not depend on the
     * wording of the labels.
     */
    private OfferEventListener labels;
    /**
     * Serves only as the parent passed to getView, so rows get list layout params. It is never
     * shown.
     */
    private ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        labels = OfferEventListener.getInstance(activity);
        list = new ListView(activity);
    }

    /** The rows the adapter makes, as a list shows them. */
    private List<View> rows(BaseAdapter adapter) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position, so no two
            // positions share views.
            View row = adapter.getView(i, null, list);
            // A measure pass with unspecified size lets the row resolve its children without being
            // attached to a window.
            row.measure(0, 0);
            rows.add(row);
        }
        return rows;
    }

    private static String texts(View row) {
        // Joins the strings of the TextViews that Game.views finds under the row, dropping hidden
        // and empty ones. A row with title "Daily quiz" and reward "+300 Gold" gives "Daily
        // quiz|+300 Gold".
        return Game.views(row, TextView.class).stream().filter(t -> t.getVisibility() == View.VISIBLE)
                .map(t -> t.getText().toString()).filter(t -> !t.isEmpty()).collect(Collectors.joining("|"));
    }

    /**
     * Every sample carries one item of quantity 300 named Gold, so the reward text contains "300
     * Gold" whatever the reward type. Badge, last-minute flag, reward condition type and status
     * code vary per call.
     */
    private static OfferItem offerItem(String title, int badge, boolean lastMinute, int payType, int status) {
        OfferItem item = new OfferItem();
        item.setTitle(title);
        item.setDesc(title + " desc");
        item.setBadge(badge);
        item.setLastMinuteDeal(lastMinute);
        item.setRewardConditionTypeCode(payType);
        item.setCsTypeCode(status);
        item.setCsTypeSource("Reach level 10");
        item.setItemName("Gold");
        CampaignItem gold = new CampaignItem();
        gold.setQuantity("300");
        item.setItems(new ArrayList<>(List.of(gold)));
        return item;
    }

    @Test
    public void simpleOfferListsShowTitleAndRewardBox() {
        List<SimpleOffer> offers = List.of(new SimpleOffer("Install Q2 Friends", "+50 Gems"), new SimpleOffer("Daily quiz", "+300 Gold"));
        List<View> portrait = rows(new OfferListAdapter(activity, offers, labels));
        assertEquals("Install Q2 Friends|+50 Gems", texts(portrait.get(0)));
        assertEquals("Daily quiz|+300 Gold", texts(portrait.get(1)));
        // The landscape adapter is checked on its second row only, and it must show the same text
        // as the portrait one.
        List<View> landscape = rows(new OfferListAdapter3(activity, offers, labels));
        assertEquals("Daily quiz|+300 Gold", texts(landscape.get(1)));
    }

    @Test
    public void detailOfferListsShowRewardAndStatusAndRecycle() {
        List<DetailedOffer> offers = List.of(new DetailedOffer("Q2 Friends", "Install and run", "50", "1"),
                new DetailedOffer("Quiz", "Answer 3", "300", "0"));
        List<View> portrait = rows(new ActionListAdapter(activity, offers, labels));
        // Rows end with the reward as "+ 50", followed by the button label. As the two assertions
        // show, the last constructor value "1" gives the active label and "0" the inactive one.
        assertTrue(texts(portrait.get(0)), texts(portrait.get(0)).endsWith("+ 50|" + labels.activeButtonText));
        assertTrue(texts(portrait.get(1)), texts(portrait.get(1)).endsWith("+ 300|" + labels.inactiveButtonText));
        RecyclingOfferAdapter landscape = new RecyclingOfferAdapter(activity, offers, labels);
        List<View> rows = rows(landscape);
        assertTrue(texts(rows.get(0)), texts(rows.get(0)).contains(labels.activeStatusLabel));
        // recycle() must clear the background of the view with id 5 in rows already handed out, so
        // the row list is kept from before the call.
        assertNotNull(rows.get(0).findViewById(5).getBackground());
        landscape.recycle();
        assertNull(rows.get(0).findViewById(5).getBackground());
    }

    @Test
    public void offerItemListsShowBadgesRewardsAndStatusAndForwardTaps() {
        // The first item has badge 1, a last-minute deal, reward condition type 1 and status 2.
        // The second has badge 2, type 2 and status 0, with no last-minute deal.
        List<OfferItem> items = List.of(offerItem("New game", 1, true, 1, 2), offerItem("Hot game", 2, false, 2, 0));
        List<View> portrait = rows(new RewardListAdapter2(activity, 720, 160, items, labels));
        // For the first item, the view with id 2 is a visible ImageView that already holds a
        // drawable.
        assertEquals(View.VISIBLE, portrait.get(0).findViewById(2).getVisibility());
        assertNotNull(((ImageView) portrait.get(0).findViewById(2)).getDrawable());
        String first = texts(portrait.get(0));
        // The status label and the condition source are joined by a newline inside one TextView,
        // so together they form a single "|"-separated part.
        assertTrue(first, first.contains(labels.badgeLabelText) && first.contains(labels.rewardTypeOneLabel + " 300 Gold")
                && first.contains(labels.statusTwoLabel + "\nReach level 10"));
        assertTrue(texts(portrait.get(1)), texts(portrait.get(1)).contains(labels.rewardTypeTwoLabel + " 300 Gold"));

        final List<Message> taps = new ArrayList<>();
        Handler host = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies each message, because the original is recycled once handleMessage
                // returns.
                taps.add(Message.obtain(msg));
            }
        };
        OfferListAdapter2 landscape = new OfferListAdapter2(activity, items, labels, host);
        List<View> rows = rows(landscape);
        // The root view of a landscape row (id 0) is exactly the activity's landscape item height,
        // which is 158 times the display scale. At a scale of 2.0, for example, it is 316.
        assertEquals(ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT, rows.get(1).findViewById(0).getLayoutParams().height);
        assertEquals((int) (158 * DisplayUtil.getScale(activity)), ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT);
        assertTrue(ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE > 0);
        rows.get(1).findViewById(0).performClick();
        // The click is delivered through the main looper, so the looper is idled before taps is
        // read. The message carries what 10001, and arg1 1 matches the tapped row's index.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(10001, taps.get(0).what);
        assertEquals(1, taps.get(0).arg1);
        landscape.recycle();
        // recycle() also drops image drawables from rows that were already returned.
        assertNull(((ImageView) rows.get(0).findViewById(2)).getDrawable());

        // a reused row bound to an offer with no reward label keeps nothing of the previous one
        OfferItem plain = offerItem("Plain game", 0, false, 0, 0);
        RewardListAdapter2 portraitList = new RewardListAdapter2(activity, 720, 160, List.of(items.get(0), plain), labels);
        // Passing row 0's view as the convertView for position 1 makes the adapter rebind an
        // existing row, as a scrolling list does.
        View reused = portraitList.getView(1, portraitList.getView(0, null, list), list);
        assertFalse(texts(reused), texts(reused).contains("300 Gold"));
        OfferListAdapter2 landscapeList = new OfferListAdapter2(activity, List.of(items.get(0), plain), labels, host);
        // The same rebinding check runs on the landscape adapter, which needs the host handler
        // even though nothing is tapped here.
        reused = landscapeList.getView(1, landscapeList.getView(0, null, list), list);
        assertFalse(texts(reused), texts(reused).contains("300 Gold"));
    }

    @Test
    public void rowsHaveTheirOwnBoxesAndKeepALowAlphaThemeColour() {
        List<SimpleOffer> offers = List.of(new SimpleOffer("Install Q2 Friends", "+50 Gems"), new SimpleOffer("Daily quiz", "+300 Gold"));
        List<View> landscape = rows(new OfferListAdapter3(activity, offers, labels));
        // assertNotSame proves the two rows got separate Drawable objects, so changing one row's
        // box cannot change the other's.
        assertNotSame(landscape.get(0).findViewById(2).getBackground(), landscape.get(1).findViewById(2).getBackground());
        assertNotSame(landscape.get(0).findViewById(0).getBackground(), landscape.get(1).findViewById(0).getBackground());

        // The theme colour lives in a static style object that every adapter reads. It is restored
        // in finally, even when an assertion fails, so other tests see the default.
        AdPOPcornStyler.themeStyle.textThemeColor = 0x0f355b07;
        try {
            TextView title = (TextView) rows(new OfferListAdapter3(activity, offers, labels)).get(0).findViewById(1);
            // The title TextView (id 1) must report exactly the colour that was set, including its
            // alpha.
            assertEquals(0x0f355b07, title.getCurrentTextColor());
            // Texts still count as visible under this colour, because texts() filters only on
            // visibility.
            assertEquals("Daily quiz|+300 Gold", texts(rows(new OfferListAdapter(activity, offers, labels)).get(1)));
        } finally {
            AdPOPcornStyler.themeStyle.textThemeColor = AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME;
        }
    }

    @Test
    public void campaignListShowsRewardsParticipationAndTheVideoMark() {
        Campaign video = new Campaign();
        video.setKey("v1");
        video.setTitle("Watch the trailer");
        // The first campaign has type code 16 and a reward condition inside its dialog JSON. Its
        // row shows the title, the condition and the quantity, and its view with id 2 is visible.
        video.setCampaignTypeCode(16);
        video.setDialogConstructor("{\"RewardCondition\":\"Watch to the end\"}");
        CampaignItem gems = new CampaignItem();
        gems.setQuantity("50");
        video.setItems(new ArrayList<>(List.of(gems)));
        Campaign joined = new Campaign();
        joined.setKey("j1");
        joined.setTitle("Invite friends");
        joined.setCampaignTypeCode(7);
        joined.setItems(new ArrayList<>(List.of(gems, gems)));
        // The participation flag is read from the "participateFlag" preferences under the campaign
        // key. Marking "j1" there makes the second row end with the participated label and hides
        // its view with id 2.
        activity.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit().putBoolean("j1", true).commit();
        List<View> rows = rows(new RewardListAdapter(activity, 720, 160, Arrays.asList(video, joined), labels));
        assertEquals("Watch the trailer|Watch to the end|50", texts(rows.get(0)));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(2).getVisibility());
        // The participated label is padded with one space on each side.
        assertTrue(texts(rows.get(1)), texts(rows.get(1)).endsWith(" " + labels.participatedText + " "));
        assertEquals(View.GONE, rows.get(1).findViewById(2).getVisibility());
    }

    @Test
    public void bannerPageHoldsFourCampaignRowsOfTheDisplaysHeight() {
        BannerView banner = BannerView.create(activity);
        // The banner's four rows use ids in blocks of 9, starting at 0, 9, 18 and 27. base+4 is
        // the title TextView in each block, which the setText calls on 4 and 13 rely on.
        for (int base : new int[] {0, 9, 18, 27}) {
            assertNotNull(banner.findViewById(base + 4));
        }
        ((TextView) banner.findViewById(4)).setText("Install Q2 Friends");
        ((TextView) banner.findViewById(13)).setText("Daily quiz");
        assertTrue(texts(banner).startsWith("Install Q2 Friends|Daily quiz"));
        // The container with id 101 is two landscape item heights tall, so the four rows fit in
        // the height of two list rows. The view with id 100 is a LinearLayout.
        assertEquals(ApOfferWallActivity_NT.LANDSCAPE_ITEM_HEIGHT * 2, banner.findViewById(101).getLayoutParams().height);
        assertTrue(banner.findViewById(101).getLayoutParams().height > 0);
        assertTrue(banner.findViewById(100) instanceof LinearLayout);
    }
}

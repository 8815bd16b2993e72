/*
 * Drives the offerwall library in a Robolectric app through its public entry points. The tests
 * cover the JSON parsers for campaign lists, offers, banners, app details, campaign details and
 * promotions, and pending rewards fetched from and completed at a local publisher server. They
 * also cover the ClientVerify check on reward replies, the coupon page shown in a dialog's
 * WebView, and the message, progress, item and share dialogs. setUp starts the game activity
 * through Game.start, and the campaign JSON is written by hand with campaign(), so each field
 * value is known.
 */
package com.igaworks.adpopcorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.igaworks.adpopcorn.activity.popup.APDialogCreator;
import com.igaworks.adpopcorn.activity.popup.ItemAlertDialogBuilder;
import com.igaworks.adpopcorn.activity.popup.MessageDialog;
import com.igaworks.adpopcorn.activity.popup.ProgressDialog;
import com.igaworks.adpopcorn.activity.popup.ShareDialog;
import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.cores.common.CampaignItem;
import com.igaworks.adpopcorn.cores.common.OfferEventListener;
import com.igaworks.adpopcorn.cores.offers.model.Campaign;
import com.igaworks.adpopcorn.cores.offers.model.OfferItem;
import com.igaworks.adpopcorn.cores.parser.AppDetailParser;
import com.igaworks.adpopcorn.cores.parser.CampaignDetailParser;
import com.igaworks.adpopcorn.cores.parser.CampaignListParser;
import com.igaworks.adpopcorn.cores.parser.CampaignListParser2;
import com.igaworks.adpopcorn.cores.parser.NativeBannerResponse;
import com.igaworks.adpopcorn.cores.parser.PromoResultParser;
import com.igaworks.adpopcorn.cores.parser.RewardListResponse;
import com.igaworks.interfaces.IgawRewardItem;
import com.privolin.game.kor.zlsg.kr.Game;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import publisher.PublisherServer;

/** The offerwall library through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    /**
     * Application context, used where no activity is needed, such as for the package manager, the
     * clipboard and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    /** A field the parser set on a model that has no reader. */
    private static Object field(Object model, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the model's own class, not inherited
        // ones. setAccessible lets a private field be read.
        Field field = model.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(model);
    }

    /**
     * Builds one campaign object as JSON text. The title is the key plus " title", and the icon
     * address ends with the key plus ".png". DialogConstructor and SocialCPI are JSON nested
     * inside strings, hence the double escaping. SocialCPI is the string "null" when social is
     * false, and every campaign has one Gems item of quantity 50.
     */
    private static String campaign(String key, int type, String packageName, boolean social) {
        return "{\"Key\":\"" + key + "\",\"Title\":\"" + key + " title\",\"IconImgURL\":\"http://localhost:18080/icon/" + key
                + ".png\",\"CampaignTypeCode\":" + type + ",\"PackageName\":\"" + packageName + "\",\"DialogConstructor\":"
                + "\"{\\\"RewardCondition\\\":\\\"Install and run\\\"}\",\"Items\":[{\"Name\":\"Gems\",\"ItemKey\":\"gem\","
                + "\"Quantity\":\"50\"}],\"SocialCPI\":" + (social ? "\"{\\\"CompleteCount\\\":2}\"" : "\"null\"") + "}";
    }

    @Test
    public void parsersTurnRepliesIntoModels() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "kr.installed.app";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Registering the package makes it count as installed, while kr.missing.app stays absent
        // from the package manager.
        shadowOf(context.getPackageManager()).installPackage(installed);
        List list = CampaignListParser.parse(context, "{\"IsTest\":true,\"Result\":true,\"TotalPageIdx\":3,\"Campaigns\":["
                + campaign("a", 1, "", false) + "," + campaign("b", 10, "kr.missing.app", false) + ","
                + campaign("c", 10, "kr.installed.app", false) + "," + campaign("d", 7, "", true) + "]}");
        // From a, b, c, d the parser returns d, a, c. b (type 10, naming a package that is not
        // installed) is left out, c (type 10 with an installed package) stays, and d (the only
        // social campaign) is placed first.
        assertEquals(Arrays.asList("d", "a", "c"), Arrays.asList(((Campaign) list.get(0)).getKey(), ((Campaign) list.get(1)).getKey(),
                ((Campaign) list.get(2)).getKey()));
        Campaign a = (Campaign) list.get(1);
        assertEquals("http://localhost:18080/icon/a.png", a.getImageUrl());
        assertEquals(1, a.getTypeCode());
        assertEquals("50", a.getEarnedRewardQuantity());
        assertTrue(a.getRewardCondition().contains("Install and run"));
        // A list reply with IsTest true sets the static AdPopcornSettings.isTest flag as a side
        // effect.
        assertTrue(AdPopcornSettings.isTest);

        List offers = CampaignListParser2.parseCampaigns("{\"Result\":true,\"Campaigns\":[{\"Key\":\"o1\",\"Title\":\"Offer one\","
                + "\"Desc\":\"Play 3 days\",\"IconImgURL\":\"http://localhost:18080/icon/o1.png\",\"Badge\":2,\"LastMinuteDeal\":true,"
                + "\"RewardConditionTypeCode\":1,\"CSType\":\"{\\\"Code\\\":2,\\\"Source\\\":\\\"Reach level 10\\\"}\","
                + "\"Items\":[{\"Name\":\"Gold\",\"ItemKey\":\"gold\",\"Quantity\":\"300\"}]}]}");
        OfferItem offer = (OfferItem) offers.get(0);
        assertEquals("Offer one", offer.getTitle());
        assertEquals("Play 3 days", offer.getDescription());
        assertEquals(2, offer.getBadgeType());
        assertTrue(offer.hasBadge());
        // CSType is itself a JSON string: its Code becomes the status code and its Source the
        // subtitle.
        assertEquals(2, offer.getStatusCode());
        assertEquals("Reach level 10", offer.getSubtitle());

        NativeBannerResponse banner = new NativeBannerResponse("{\"IsTest\":false,\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\","
                + "\"Campaign\":" + org.json.JSONObject.quote(campaign("n", 3, "", false)) + "}");
        banner.parse();
        assertEquals("n title", banner.getCampaign().getTitle());

        // These three parsers return models without getters, so field() reads their private
        // fields. 4.5 comes back as a boxed double and the counts as boxed ints, which
        // assertEquals compares as objects.
        Object app = AppDetailParser.parseAppDetail("{\"Result\":true,\"ResultCode\":1,\"Name\":\"Q2\",\"AverageRating\":4.5}");
        assertEquals("Q2", field(app, "name"));
        assertEquals(4.5, field(app, "averageRating"));
        Object detail = CampaignDetailParser.parse("{\"Result\":true,\"ResultCode\":1,\"CampaignKey\":\"c9\",\"MaxCnt\":5}");
        assertEquals("c9", field(detail, "campaignKey"));
        assertEquals(5, field(detail, "maxCnt"));
        Object promo = PromoResultParser.parsePromoResult("{\"Result\":true,\"ResultCode\":1,\"InvitedCnt\":2,\"RemainQuantity\":8}");
        assertEquals(2, field(promo, "invitedCount"));
        assertEquals(8, field(promo, "remainQuantity"));
    }

    @Test
    public void campaignsWithoutItemsLeaveTheRestOfTheList() throws Exception {
        // Replacing the items array with an empty one gives a campaign with no reward item. Both
        // parsers must still return every campaign rather than stop at it.
        String bare = campaign("e", 1, "", false).replace("[{\"Name\":\"Gems\",\"ItemKey\":\"gem\",\"Quantity\":\"50\"}]", "[]");
        List list = CampaignListParser.parse(context, "{\"Result\":true,\"Campaigns\":[" + bare + "," + campaign("a", 1, "", false) + "]}");
        assertEquals(2, list.size());
        List offers = CampaignListParser2.parseCampaigns("{\"Result\":true,\"Campaigns\":[{\"Key\":\"o1\",\"Items\":[]},"
                + "{\"Key\":\"o2\",\"Items\":[{\"Quantity\":\"5\"}]}]}");
        assertEquals(2, offers.size());
    }

    @Test
    public void pendingRewardsAreSignedFetchedAndCompletedAtTheRewardServer() throws Exception {
        // The local publisher server answers the reward requests. Settings built with the matching
        // key see two pending rewards, and the first is the gem reward of 50.
        PublisherServer server = PublisherServer.start();
        AdPopcornSettings settings = new AdPopcornSettings(context, "player7", "q2media", "stand-in-media-secret");
        List rewards = settings.getPendingRewards();
        assertEquals(2, rewards.size());
        IgawRewardItem gems = (IgawRewardItem) rewards.get(0);
        assertEquals("gem", gems.getItemKey());
        assertEquals(50, gems.getRewardQuantity());
        assertEquals("player7-c001", gems.getRTID());

        gems.didGiveRewardItem();
        // Completion reaches the server asynchronously, so Game.await polls until the server lists
        // the RTID. Only one reward stays pending afterwards.
        Game.await(() -> server.completedRewards().contains("player7-c001"));
        assertEquals(1, settings.getPendingRewards().size());

        // another key signs differently: the server refuses
        assertEquals(0, new AdPopcornSettings(context, "player7", "q2media", "wrong-secret").getPendingRewards().size());
    }

    @Test
    public void rewardListIsAcceptedOnlyWithTheExpectedClientVerify() throws Exception {
        String reply = "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\",\"ClientVerify\":\"111\",\"GUSN\":\"g\",\"Signed\":\"s\","
                + "\"USN\":\"u\",\"RewardInfos\":[{\"CampaignKey\":\"c\",\"CampaignName\":\"n\",\"ItemKey\":\"i\",\"ItemName\":\"m\","
                + "\"Quantity\":1,\"RTID\":\"r\"}]}";
        // expectedClientVerify is static, so it is set before each parse. On a mismatch parse()
        // returns null instead of a list. With "111" the single RewardInfos entry comes back.
        RewardListResponse.expectedClientVerify = "222";
        assertNull(new RewardListResponse(reply, null).parse());
        RewardListResponse.expectedClientVerify = "111";
        assertEquals(1, new RewardListResponse(reply, null).parse().size());
    }

    @Test
    public void couponBoxLoadsItsPageAndClosesFromThePage() throws Exception {
        // The settings object is created only for its effect on shared settings that the coupon
        // box reads; the instance itself is not kept.
        new AdPopcornSettings(context, "player7", "q2media", "stand-in-media-secret");
        AdPopcornSettings.openCouponBox(activity);
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is fetched.
        ShadowLooper.idleMainLooper();
        Dialog box = ShadowDialog.getLatestDialog();
        WebView page = Game.views(box.getWindow().getDecorView(), WebView.class).get(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded address must start with the coupon page path and end with the colour
        // parameter.
        assertTrue(url, url.startsWith("https://service.example/offerwall/2/Web/contents/view/Coupon?queryString="));
        assertTrue(url, url.endsWith("&color=ff1e88e5"));
        // The page closes the box by calling closePopup on the JavaScript interface registered as
        // "inApp". The test invokes it by reflection, as the page would, and the dialog must then
        // be dismissed.
        Object inApp = shadowOf(page).getJavascriptInterface("inApp");
        java.lang.reflect.Method closePopup = inApp.getClass().getMethod("closePopup");
        closePopup.setAccessible(true);
        closePopup.invoke(inApp);
        assertFalse(box.isShowing());
    }

    @Test
    public void messageProgressAndItemDialogsShow() {
        // Every dialog in this test uses the theme APDialogCreator picks for this activity.
        int theme = APDialogCreator.getDialogTheme(activity);
        final List<String> taps = new java.util.ArrayList<>();
        // Two listeners record into taps: the OK button's and the one that records "link".
        // Clicking OK must record only "ok".
        MessageDialog message = new MessageDialog(activity, theme, "Notice", "Read the [terms] first", "OK", v -> taps.add("ok"),
                false, v -> taps.add("link"));
        message.show();
        assertTrue(Game.shows(message.getWindow().getDecorView(), "Notice"));
        Game.text(message.getWindow().getDecorView(), "OK").performClick();
        assertEquals(List.of("ok"), taps);

        ProgressDialog progress = new ProgressDialog(activity, theme);
        progress.show();
        assertTrue(progress.isShowing());

        CampaignItem gems = new CampaignItem();
        gems.setItemKey("gem");
        gems.setName("Gems");
        CampaignItem gold = new CampaignItem();
        gold.setItemKey("gold");
        gold.setName("Gold");
        // The item dialog gets two items and the key "gold" as the selected one. Its text names
        // the chosen item by name, and its close button dismisses it.
        AlertDialog items = new ItemAlertDialogBuilder(activity, 600, OfferEventListener.getInstance(activity), Arrays.asList(gems, gold),
                "?", "", "gold").create();
        items.show();
        assertTrue(Game.shows(items.getWindow().getDecorView(), "선택한 보상: Gold"));
        Game.text(items.getWindow().getDecorView(), "닫기").performClick();
        assertFalse(items.isShowing());
    }

    @Test
    public void shareSheetSharesByChooserSmsPackageAndClipboard() {
        // The share sheet gets the message, a title and two package names, which are offered under
        // More.
        ShareDialog share = new ShareDialog(activity, APDialogCreator.getDialogTheme(activity), "Join me in Q2!", "Q2",
                "com.kakao.talk", "jp.naver.line.android");
        share.show();
        View sheet = share.getWindow().getDecorView();
        Game.text(sheet, "Share").performClick();
        // Each button starts an activity, and getNextStartedActivity takes them in order, so each
        // check reads the intent fired by the latest click.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Join me in Q2!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Game.text(sheet, "SMS").performClick();
        assertEquals("Join me in Q2!", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        // More opens a second dialog listing the given packages. Picking one sends the text
        // straight to that package.
        Game.text(sheet, "More").performClick();
        Dialog apps = ShadowDialog.getLatestDialog();
        Game.text(apps.getWindow().getDecorView(), "com.kakao.talk").performClick();
        Intent kakao = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertEquals("Join me in Q2!", kakao.getStringExtra(Intent.EXTRA_TEXT));

        Game.text(sheet, "Copy").performClick();
        assertEquals("Join me in Q2!", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
        // The SMS button's click is counted once in the "adpopcorn_campaign" preferences. The test
        // checks only that counter.
        assertEquals(1, context.getSharedPreferences("adpopcorn_campaign", 0).getInt("click_share_btn:SMS", 0));
    }
}

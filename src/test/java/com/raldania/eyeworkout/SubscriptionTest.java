/*
 * Drives the menu, offer, restore, exercise list, ad and congratulation screens end to end, and
 * checks what the app stores in the EyeWorkout preferences and in AppState's static fields. Before
 * each test the entitlements and the static ad, offering and review fields are cleared, because
 * these statics outlive any single activity and would carry over between tests. The helpers chain
 * screens through the queue of started intents: menu opens a settled menu, offerThen clicks
 * through the offer screen, nextController keeps a controller for later lifecycle steps, and
 * adShowing and closeAd take an ad through its own screen. Time moves only through idleFor, which
 * advances the main looper and, with it, the app's clock.
 */
package com.raldania.eyeworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.revenuecat.purchases.Purchases;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import app.exercise.AppState;

/**
 * The premium offer, purchase and restore through the billing stand-in, rewarded ads and their
 * cooldown, and the review request, as a user meets them. The app's classes and the billing
 * stand-in are instrumented so that their System.currentTimeMillis follows Robolectric's clock.
 */
@Config(instrumentedPackages = {"app.exercise", "androidx.activity", "com.revenuecat", "com.raldania.eyeworkout.Activity"})
public class SubscriptionTest extends AppTestBase {

    // The number of milliseconds in one day, 86,400,000.
    private static final long DAY = 24 * 60 * 60 * 1000L;
    // The entitlement name registered with Purchases when a test needs the store to report an
    // active subscription.
    private static final String ENTITLEMENT = "AndroidPremiumEntitlementEyeFit";

    private SharedPreferences prefs() {
        return app.getSharedPreferences("EyeWorkout", Context.MODE_PRIVATE);
    }

    /** The app's clock. */
    private static long now() {
        // This value moves only when the main looper's clock is advanced, for example by idleFor,
        // so two calls with no idling in between return the same time.
        return ShadowSystem.currentTimeMillis();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void resetStatics() {
        // Entitlements registered through Purchases are static state as well, so a registration
        // from one test would otherwise make the next user premium.
        Purchases.clearEntitlementsForTest();
        AppState.rewardedAd = null;
        AppState.currentOffering = null;
        AppState.reviewManager = null;
        AppState.reviewInfo = null;
    }

    /** The menu as a returning user opens it, once the billing catalogue and consent have answered. */
    private ActivityMenu menu() {
        // idle runs the main-looper work that is still pending, so the menu is settled before any
        // button on it is clicked.
        acceptTerms();
        ActivityMenu menu = start(ActivityMenu.class);
        idle();
        return menu;
    }

    /** Menu, Premium, then one button of the offer screen: the screen that button opens. */
    private Activity offerThen(int button) throws Exception {
        click(menu(), R.id.buttonSubscribe);
        // next() starts the offer screen, and this click starts the target screen of the chosen
        // button; idling after that lets the target's purchase or restore answer arrive before the
        // caller checks it.
        click(next(), button);
        Activity next = next();
        idle();
        return next;
    }

    /** The screen started last, started as Android would, kept to drive its later life. */
    private ActivityController<? extends Activity> nextController() {
        Intent intent = nextIntent();
        try {
            // The controller is returned rather than the activity, so that tests can later pause,
            // resume or destroy the screen.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The ad's own screen when the app opened one, started as Android would; else null. */
    private Activity adShowing() {
        // peek leaves the intent in the queue, so a start that is not the ad is still there for a
        // later next() or nextIntent(); only a matching ad intent is consumed, through nextIntent.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        if (intent == null || !AdActivity.class.getName().equals(intent.getComponent().getClassName())) return null;
        return Robolectric.buildActivity(AdActivity.class, nextIntent()).setup().get();
    }

    /** Closes the ad with its Close button; returns the app's time just before. */
    private static long closeAd(Activity ad) {
        long before = now();
        ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        // A finishing ad screen shows that the click reached its close handling.
        assertTrue(ad.isFinishing());
        return before;
    }

    private void assertCooldown(long closedAt, long length, int shortTech) {
        // The stored byteTech has to lie between closedAt + length and now() + length. For
        // example, an ad closed at 1,000,000 with a length of 180,000 allows values from 1,180,000
        // up to now() + 180,000.
        long byteTech = prefs().getLong("byteTech", 0);
        assertTrue(byteTech >= closedAt + length && byteTech <= now() + length);
        // The default of -1 makes a missing shortTech fail instead of matching 0.
        assertEquals(shortTech, prefs().getInt("shortTech", -1));
    }

    // ---------- offer screen ----------

    @Test
    public void offerScreenFromTheMenu() throws Exception {
        click(menu(), R.id.buttonSubscribe);
        ActivitySubscribe subs = (ActivitySubscribe) next();
        // The price shown on the subscribe button comes from the offering that has loaded.
        assertTrue(text(subs.getWindow().getDecorView(), R.id.ButtonSubscribe).contains("1.99"));
        // The link is searched only within the first 100 characters; terms[0] throws when no span
        // is found there.
        URLSpan[] terms = ((Spanned) ((TextView) subs.findViewById(R.id.txtEULA)).getText()).getSpans(0, 100, URLSpan.class);
        assertEquals(app.getString(R.string.txt_url_terms), terms[0].getURL());
        URLSpan[] privacy = ((Spanned) ((TextView) subs.findViewById(R.id.txtPrivacy)).getText()).getSpans(0, 100, URLSpan.class);
        assertEquals(app.getString(R.string.txt_url_privacy), privacy[0].getURL());

        // One 2400 ms step moves the slides from index 0 to index 1, and the second line then
        // takes colorWeek as its text color.
        idleFor(2400);
        assertEquals(1, subs.slideIndex);
        assertEquals(subs.colorWeek, subs.subsText2.getCurrentTextColor());

        click(subs, R.id.ButtonHelp);
        // When the help dialog is opened from the offer screen, its subscription button stays
        // GONE.
        Dialog help = ActivitySubscribe.helpDialog;
        assertTrue(help.isShowing());
        assertEquals(View.GONE, help.findViewById(R.id.ButtonSubscription).getVisibility());
        help.findViewById(R.id.ButtonOK).performClick();
        assertFalse(help.isShowing());

        // Back from the offer screen, when it was opened from the menu, starts the menu again.
        click(subs, R.id.buttonBack);
        assertTrue(subs.isFinishing());
        assertEquals(ActivityMenu.class.getName(), nextIntent().getComponent().getClassName());
    }

    // Exactly the line at index is bold italic in colorWeek; the other three lines are italic in
    // colorMain.
    private static void assertHighlighted(ActivitySubscribe subs, int index) {
        TextView[] lines = {subs.subsText1, subs.subsText2, subs.subsText3, subs.subsText4};
        for (int i = 0; i < 4; i++) {
            assertEquals(i == index ? subs.colorWeek : subs.colorMain, lines[i].getCurrentTextColor());
            assertEquals(i == index ? Typeface.BOLD_ITALIC : Typeface.ITALIC, lines[i].getTypeface().getStyle());
        }
    }

    @Test
    public void slidesWrapAfterTheFourthAndHighlightOneLine() {
        click(menu(), R.id.buttonSubscribe);
        ActivityController<? extends Activity> screen = nextController();
        ActivitySubscribe subs = (ActivitySubscribe) screen.get();
        assertTrue(subs.colorWeek != subs.colorMain);
        assertHighlighted(subs, 0);
        // Five 2400 ms steps visit indexes 1, 2 and 3, wrap to 0 after the fourth line, and then
        // reach 1 again.
        for (int index : new int[] {1, 2, 3, 0, 1}) {
            idleFor(2400);
            assertEquals(index, subs.slideIndex);
            assertHighlighted(subs, index);
        }
        // Once the screen is gone the slides stop.
        subs.onBackPressed();
        // The last loop step left the index at 1; after destroy, another 2400 ms must leave it
        // unchanged, so the slide timer has to stop with the screen.
        screen.pause().stop().destroy();
        idleFor(2400);
        assertEquals(1, subs.slideIndex);
    }

    @Test
    public void offerOpenedFromSettingsGoesBackToSettings() throws Exception {
        // The menu counts this start, which turns 0 into 1; Settings shows ButtonAdsOff only on an
        // odd count.
        prefs().edit().putInt("tooltipHintCount", 0).commit();
        click(menu(), R.id.buttonSettings);
        // A non-premium user with an odd start count is offered the subscription to turn ads off.
        click(next(), R.id.ButtonAdsOff);
        ActivitySubscribe subs = (ActivitySubscribe) next();
        click(subs, R.id.buttonBack);
        // The offer screen returns to the screen that opened it, here settings rather than the
        // menu.
        assertEquals(ActivitySettings.class.getName(), nextIntent().getComponent().getClassName());
    }

    // ---------- purchase and restore ----------

    @Test
    public void purchaseEndsWithTheStoreErrorAndNothingBought() throws Exception {
        // With no entitlement registered, the purchase ends on the restore screen with the
        // not-allowed message and Back enabled.
        ActivityRestore restore = (ActivityRestore) offerThen(R.id.ButtonSubscribe);
        assertEquals(app.getString(R.string.txt_purchase_not_allowed), text(restore.getWindow().getDecorView(), R.id.textRestore));
        assertTrue(restore.findViewById(R.id.buttonBack).isEnabled());
        assertFalse(AppState.isPremium);
        // A default of 0 makes any stored wordTech fail, so no expiry may have been written.
        assertEquals(0, prefs().getLong("wordTech", 0));
        click(restore, R.id.buttonBack);
        assertEquals(ActivityMenu.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** A subscription the app still holds as running, with a premium theme chosen. */
    private void premiumUserWithTheme7() {
        // wordTech ten days ahead of the app's clock makes the menu load the user as premium;
        // themeNum 7 is the theme in use, and themeNumFree 2 is the theme restored when premium
        // ends.
        prefs().edit().putLong("wordTech", now() + 10 * DAY).putInt("themeNum", 7).putInt("themeNumFree", 2).commit();
    }

    @Test
    public void restoreWithoutPurchaseEndsTheSubscriptionAndTheTheme() throws Exception {
        premiumUserWithTheme7();
        ActivityMenu menu = menu();
        assertTrue(AppState.isPremium);
        assertEquals(7, AppState.themeNum);
        click(menu, R.id.buttonSubscribe);
        click(next(), R.id.ButtonRestore);
        ActivityRestore restore = (ActivityRestore) next();
        idle();

        // A restore with nothing registered in the store ends the subscription: the end message is
        // shown and Subscribe becomes visible.
        assertTrue(text(restore.getWindow().getDecorView(), R.id.textRestore).contains(app.getString(R.string.txt_subscribe_end_1)));
        assertEquals(View.VISIBLE, restore.findViewById(R.id.ButtonSubscribe).getVisibility());
        assertFalse(AppState.isPremium);
        assertEquals(2, AppState.themeNum);
        long wordTech = prefs().getLong("wordTech", 0);
        // wordTech is moved to now or earlier, so the subscription counts as ended.
        assertTrue(wordTech <= now());
        // Told here, so the menu does not tell again.
        assertEquals(wordTech, prefs().getLong("smartTech", 0));

        // Subscribe on the restore screen opens the offer again.
        click(restore, R.id.ButtonSubscribe);
        assertEquals(ActivitySubscribe.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void paidOnlyThroughTheTestSwitch() throws Exception {
        premiumUserWithTheme7();
        long storeExpiry = now() + 30 * DAY;
        // With an entitlement that ends 30 days from now, restore keeps premium and theme 7, and
        // the store's expiry replaces the ten-day wordTech exactly.
        Purchases.registerEntitlementForTest(ENTITLEMENT, new Date(storeExpiry));
        ActivityRestore restore = (ActivityRestore) offerThen(R.id.ButtonRestore);
        assertTrue(text(restore.getWindow().getDecorView(), R.id.textRestore).startsWith(app.getString(R.string.txt_subscribe_active)));
        assertEquals(View.INVISIBLE, restore.findViewById(R.id.ButtonSubscribe).getVisibility());
        assertTrue(AppState.isPremium);
        assertEquals(7, AppState.themeNum);
        assertEquals(storeExpiry, prefs().getLong("wordTech", 0));

        // A new user's purchase goes through too, and keeps the theme in use.
        prefs().edit().clear().commit();
        // After all preferences are cleared the user is new; the purchase succeeds through the
        // same entitlement, and themeNum is stored as 1.
        restore = (ActivityRestore) offerThen(R.id.ButtonSubscribe);
        assertTrue(text(restore.getWindow().getDecorView(), R.id.textRestore).startsWith(app.getString(R.string.txt_subscribe_active)));
        assertTrue(AppState.isPremium);
        assertEquals(storeExpiry, prefs().getLong("wordTech", 0));
        assertEquals(1, prefs().getInt("themeNum", 0));

    }

    // ---------- rewarded ads ----------

    @Test
    public void adLoadsAfterConsentAndShowsOnAScreenThatAsks() throws Exception {
        // In this run the ad has already loaded when the exercise list opens, and the list asks to
        // show it.
        click(menu(), R.id.buttonExercises);
        assertEquals(1, AppState.consentInformation.a());
        assertNotNull(AppState.rewardedAd);
        next();
        // closeAd returns the earliest time at which the cooldown could have begun.
        long closedAt = closeAd(adShowing());
        // Showing the ad uses it up, so the static field is cleared.
        assertNull(AppState.rewardedAd);
        // The first ad sets the short cooldown of 180,000 ms (three minutes) and stores shortTech
        // as 1.
        assertCooldown(closedAt, 180_000, 1);
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
    public void consentGivenEarlierLoadsTheAdAtTheNextStart() {
        // With a status of 3 stored earlier in the consent preferences and the German locale, the
        // menu loads the ad without the consent form; the consent information reads back 3.
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putInt("status", 3).commit();
        menu();
        assertEquals(3, AppState.consentInformation.a());
        assertNotNull(AppState.rewardedAd);
    }

    @Test
    public void cooldownThreeThenHundredMinutesHoldsEveryAdBack() throws Exception {
        click(menu(), R.id.buttonExercises);
        ActivityController<? extends Activity> list = nextController();
        closeAd(adShowing());
        // Back in the menu the next ad loads; the list opened again shows none during the cooldown.
        list.get().onBackPressed();
        Activity menu = next();
        assertNotNull(AppState.rewardedAd);
        // On the second visit to the list an ad is loaded, yet none is shown while the cooldown
        // holds.
        click(menu, R.id.buttonExercises);
        list = nextController();
        assertNull(adShowing());
        // Three minutes after the first ad the app asks to show the next one: its cooldown, which
        // began when the ad was closed, still holds it back.
        idleFor(180_000);
        // At exactly 180,000 ms after the close the cooldown still holds; an ad is shown only when
        // the screen asks, not by itself.
        assertNull(adShowing());
        // One more second passes the three-minute end, and pausing and resuming the list makes it
        // ask again.
        idleFor(1_000);
        list.pause().resume();
        long closedAt = closeAd(adShowing());
        // The second ad gets the long cooldown of 6,000,000 ms (100 minutes) and shortTech becomes
        // 0, so short and long cooldowns take turns.
        assertCooldown(closedAt, 6_000_000, 0);

        // The 100 minutes hold back the next ad too, then the short cooldown comes again.
        AppState.initAds(list.get());
        // Just 1,000 ms short of 100 minutes the list still shows nothing; one more second ends
        // the long cooldown, and the third ad brings back the short one with shortTech set to 1.
        idleFor(6_000_000 - 1_000);
        list.pause().resume();
        assertNull(adShowing());
        idleFor(1_000);
        list.pause().resume();
        closedAt = closeAd(adShowing());
        assertCooldown(closedAt, 180_000, 1);
    }

    @Test
    public void noAdForPremium() throws Exception {
        premiumUserWithTheme7();
        ActivityMenu menu = menu();
        // The ad loads even for a premium user; only showing it is held back.
        AppState.initAds(menu);
        idle();
        assertNotNull(AppState.rewardedAd);
        click(menu, R.id.buttonExercises);
        next();
        assertNull(adShowing());
    }

    // ---------- review request ----------

    @Test
    public void everyFourthStartTheReviewIsAskedAndFailsWithoutTheStore() throws Exception {
        // The menu counts this start as the fourth; an ad cooldown runs, so no ad comes first.
        prefs().edit().putInt("tooltipHintCount", 3).putLong("byteTech", Long.MAX_VALUE).commit();
        // A tooltipHintCount of 3 becomes this fourth start, and a byteTech of Long.MAX_VALUE
        // keeps the cooldown from ever ending, so no ad is shown first.
        menu();
        // The log is cleared after the menu, so only the congratulation screen's review attempt is
        // checked.
        ShadowLog.clear();
        ActivityController<ActivityGrats> grats = Robolectric.buildActivity(ActivityGrats.class).setup();
        idle();
        // A review manager is created, but no review info arrives, because the review service logs
        // that the store is not installed.
        assertNotNull(AppState.reviewManager);
        assertNull(AppState.reviewInfo);
        assertTrue(ShadowLog.getLogsForTag("ReviewService").stream().anyMatch(l -> l.msg.contains("not installed")));
        assertFalse(ShadowLog.getLogsForTag("Review").isEmpty());
        // Asked once per run: the screen resumed does not ask again.
        Object store = AppState.reviewManager;
        grats.pause().resume();
        // The same object after resume shows that no new manager replaced it.
        assertSame(store, AppState.reviewManager);

        // Not on other starts.
        AppState.reviewManager = null;
        // This menu start counts as the fifth, which is not a multiple of four, so the
        // congratulation screen creates no manager.
        menu();
        start(ActivityGrats.class);
        assertNull(AppState.reviewManager);
    }
}

/*
 * Robolectric tests of MainActivity's launch flow: which start dialog shows for a given stored
 * state, what each dialog button writes and starts, the licence answer, the options menu and the
 * tap that toggles the action bar. Each test seeds the shared preference store, launches through
 * launch() so tearDown can close every activity, and finds dialogs by managed id: 0 welcome, 1
 * rating, 2 buy, 3 what's new, 6 fireworks, 7 licence. The licence answer arrives later on the
 * main looper, so tests wait for dialog 7 before destroying an activity or relying on the rating
 * flag.
 */
package com.sydator.xmastreewallpaperpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydator.xmastreewallpaper.PreferenceDefaults;
import com.sydator.xmastreewallpaper.TreeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every launched activity is kept here so tearDown can shut each one down, even after a failed
     * assertion.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() throws InterruptedException {
        try {
            closeAll();
        } finally {
            // The action bar test turns the permanent menu key off; it is set back here for the
            // tests that follow.
            ShadowViewConfiguration.setHasPermanentMenuKey(true);
        }
    }

    /** Lets each licence answer land first, so none reaches a later launch or test. */
    private void closeAll() throws InterruptedException {
        for (ActivityController<MainActivity> c : controllers) {
            awaitLicenceDialog(c.get());
            // Pause, stop and destroy run in lifecycle order, and only once the activity's licence
            // dialog has appeared or the wait has run out.
            c.pause().stop().destroy();
        }
        controllers.clear();
    }

    private MainActivity launch() {
        // setup() runs create, start and resume, so any start dialog is already showing when
        // launch returns.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        return c.get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
    }

    /** A store from an earlier run: no welcome, no what's new, no fireworks ad. */
    private static SharedPreferences.Editor seen(int launches) {
        // The stored launch count is passed in; each start raises it by one, as
        // launchCountMovesEveryStartAndWhatsNewShowsOnce checks.
        return prefs().edit().putString("sceneColour", "0").putBoolean("V2_0Key", true)
                .putBoolean("V3_0Key", true).putBoolean("showWhatsNewKey", false)
                .putBoolean("showFireworkAdKeyNew", false).putInt("appLaunchCountKey", launches);
    }

    private static AlertDialog dialog(MainActivity a, int id) {
        // getDialogById returns null until the activity has created that managed dialog.
        return (AlertDialog) shadowOf(a).getDialogById(id);
    }

    /** How many of the start dialogs (welcome, rating, what's new, fireworks) are showing. */
    private static int startDialogs(MainActivity a) {
        int n = 0;
        for (int id : new int[] {0, 1, 3, 6}) {
            Dialog d = dialog(a, id);
            if (d != null && d.isShowing()) n++;
        }
        return n;
    }

    private static AlertDialog awaitLicenceDialog(MainActivity a) throws InterruptedException {
        // Polls at most 200 times with 10 ms sleeps, about 2 seconds, idling the main looper each
        // time so the posted answer can run; returns null if dialog 7 never appears.
        for (int i = 0; i < 200 && dialog(a, 7) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog(a, 7);
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling runs what the click posted to the main looper, such as the dialog's own dismiss,
        // before the checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastHit() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        // The last message under the Analytics tag; it throws when nothing was logged, since the
        // index is then -1.
        return logs.get(logs.size() - 1).msg;
    }

    private static Intent started(MainActivity a) {
        // Each call takes the next started intent off the queue, so null means nothing more was
        // started since the last call.
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertWallpaperIntent(Intent i) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
        ComponentName c = i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(NewWallpaperService.class.getName(), c.getClassName());
    }

    /** A gesture on v at height y with the given number of moves; then lets the bar animate. */
    private static void gesture(View v, float y, int moves) {
        // Every event sits at x 10 and the same height y, so moves add no distance; only their
        // count decides between tap and pan.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < moves; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        // One second of looper time lets the action bar finish its show or hide animation before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startShowsTreeAndUpperTapTogglesActionBar() {
        // The toggle is tested on a device without a permanent menu key, where the action bar is
        // showing at start.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        seen(1).commit();
        MainActivity a = launch();
        View tree = ((ViewGroup) a.findViewById(R.id.layout_main_root)).getChildAt(0);
        assertTrue(tree instanceof TreeView);
        // A quarter of the view height lies in the upper part; three quarters is used for a lower
        // tap that must not toggle.
        float upper = tree.getHeight() / 4f;
        ActionBar bar = a.getActionBar();
        assertTrue(bar.isShowing());
        // 8 moves still count as a tap, as in TreeView, so this hides the bar.
        gesture(tree, upper, 8);
        assertFalse(bar.isShowing());
        // The lower tap leaves the bar hidden and 9 moves make a pan that does not toggle either;
        // a still upper tap then shows it again.
        gesture(tree, upper * 3, 0);
        gesture(tree, upper, 9);
        assertFalse(bar.isShowing());
        gesture(tree, upper, 0);
        assertTrue(bar.isShowing());
    }

    @Test
    public void firstLaunchWelcomeClosesOrOpensWallpaper() {
        // An empty store is a first run: only the welcome shows, the what's new flag is cleared
        // and the first-run hit is logged.
        MainActivity a = launch();
        AlertDialog welcome = dialog(a, 0);
        assertTrue(welcome.isShowing());
        assertEquals(1, startDialogs(a));
        assertFalse(prefs().getBoolean("showWhatsNewKey", true));
        assertTrue(lastHit().contains("First App Run"));
        welcome.findViewById(R.id.btnClose).performClick();
        assertFalse(welcome.isShowing());
        assertNull(started(a));
        // showDialog reshows the same managed dialog, so the held reference still points at the
        // one on screen.
        a.showDialog(0);
        welcome.findViewById(R.id.btnWallpaper).performClick();
        assertFalse(welcome.isShowing());
        assertWallpaperIntent(started(a));
    }

    @Test
    public void updateShowsWhatsNewWithItsButtons() {
        // A seen store with the what's new flag set shows dialog 3 instead of the welcome.
        seen(4).putBoolean("showWhatsNewKey", true).commit();
        MainActivity a = launch();
        AlertDialog news = dialog(a, 3);
        assertTrue(news.isShowing());
        news.findViewById(R.id.btnCloseUpdate).performClick();
        assertFalse(news.isShowing());
        assertNull(started(a));
        a.showDialog(3);
        news.findViewById(R.id.btnWallpaperUpdate).performClick();
        assertFalse(news.isShowing());
        assertWallpaperIntent(started(a));
    }

    @Test
    public void fireworksBuyScreenButtons() {
        seen(2).putBoolean("showFireworkAdKeyNew", true).commit();
        MainActivity a = launch();
        AlertDialog buy = dialog(a, 6);
        assertTrue(buy.isShowing());
        // Not now only closes and leaves the offer on for a later launch; Never and Continue both
        // clear it, and only Continue logs a hit and opens a store page.
        buy.findViewById(R.id.btnCBNotNow).performClick();
        assertFalse(buy.isShowing());
        assertTrue(prefs().getBoolean("showFireworkAdKeyNew", false));
        a.showDialog(6);
        buy.findViewById(R.id.btnCBuyNever).performClick();
        assertFalse(buy.isShowing());
        assertFalse(prefs().getBoolean("showFireworkAdKeyNew", true));
        assertNull(started(a));
        // The flag is set again by hand because Never cleared it, and Continue is checked from the
        // same starting state.
        prefs().edit().putBoolean("showFireworkAdKeyNew", true).commit();
        a.showDialog(6);
        buy.findViewById(R.id.btnCBuyContinue).performClick();
        assertFalse(buy.isShowing());
        assertFalse(prefs().getBoolean("showFireworkAdKeyNew", true));
        assertTrue(lastHit().contains("Free Fireworks Download"));
        assertTrue(started(a).getDataString().startsWith("market://details?id="));
    }

    @Test
    public void ratingDialogButtons() throws Exception {
        // A stored count of 3 brings up the rating prompt, dialog 1.
        seen(3).commit();
        MainActivity a = launch();
        AlertDialog rating = dialog(a, 1);
        assertTrue(rating.isShowing());
        // The licence refusal also turns the prompt off: let it land, then turn it back on.
        assertNotNull(awaitLicenceDialog(a));
        prefs().edit().putBoolean("rateAppEnabledKey", true).commit();
        // Neutral closes and keeps the flag; positive opens this package's store page and clears
        // it; negative clears it without starting anything.
        click(rating, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(rating.isShowing());
        assertTrue(prefs().getBoolean("rateAppEnabledKey", false));
        assertNull(started(a));
        a.showDialog(1);
        click(rating, DialogInterface.BUTTON_POSITIVE);
        assertFalse(rating.isShowing());
        assertFalse(prefs().getBoolean("rateAppEnabledKey", true));
        assertEquals("market://details?id=" + a.getPackageName(), started(a).getDataString());
        prefs().edit().putBoolean("rateAppEnabledKey", true).commit();
        a.showDialog(1);
        click(rating, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(rating.isShowing());
        assertFalse(prefs().getBoolean("rateAppEnabledKey", true));
        assertNull(started(a));
    }

    @Test
    public void licenceRefusalEndsSessionAndDisablesRating() throws Exception {
        // With a stored count of 1 no start dialog shows, leaving only the licence answer, which
        // here is a refusal.
        seen(1).commit();
        MainActivity a = launch();
        AlertDialog refused = awaitLicenceDialog(a);
        assertNotNull(refused);
        assertTrue(refused.isShowing());
        // Continue closes the refusal, ends the session, marks the build id and turns the rating
        // prompt off.
        refused.findViewById(R.id.btnContinue).performClick();
        assertFalse(refused.isShowing());
        assertFalse(PreferenceDefaults.getSessionActive());
        assertTrue(prefs().getString("buildIDKey", "").contains("A0"));
        assertFalse(prefs().getBoolean("rateAppEnabledKey", true));
    }

    @Test
    public void optionsMenuShareSetAsSettings() {
        seen(1).commit();
        MainActivity a = launch();
        // RoboMenu lets the menu be built and its items picked without a real menu bar.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // Menu.FIRST is share: a chooser wrapping ACTION_SEND with the shareLink text.
        assertTrue(a.onOptionsItemSelected(menu.findItem(Menu.FIRST)));
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a.getString(R.string.shareLink), send.getStringExtra(Intent.EXTRA_TEXT));
        // Menu.FIRST + 2 opens the live wallpaper picker and Menu.FIRST + 3 opens MainPreferences
        // with the prefsFromMenu extra.
        assertTrue(a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 2)));
        assertWallpaperIntent(started(a));
        assertTrue(a.onOptionsItemSelected(menu.findItem(Menu.FIRST + 3)));
        Intent settings = started(a);
        assertEquals(MainPreferences.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.hasExtra("prefsFromMenu"));
    }

    @Test
    public void buyScreenBuyAndNotNowAreTracked() {
        seen(1).commit();
        MainActivity a = launch();
        // The buy dialog is not a start dialog, so it is shown by hand.
        a.showDialog(2);
        AlertDialog buy = dialog(a, 2);
        buy.findViewById(R.id.btnBuy).performClick();
        assertFalse(buy.isShowing());
        // Buy and Not now both close the dialog and are logged with their action; only Buy opens
        // buyLink.
        assertTrue(lastHit().contains("action=Yes"));
        assertEquals(a.getString(R.string.buyLink), started(a).getDataString());
        a.showDialog(2);
        buy.findViewById(R.id.btnNotNow).performClick();
        assertFalse(buy.isShowing());
        assertTrue(lastHit().contains("action=No"));
        assertNull(started(a));
    }

    @Test
    public void startStoresSignatureResultInBuildId() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A signature set on the package before launch, so the start-up check writes its result
        // into buildIDKey.
        Signature sig = new Signature("0102030405060708");
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures =
                new Signature[] {sig};
        seen(1).commit();
        launch();
        String id = prefs().getString("buildIDKey", "");
        String s = sig.toString();
        // The id must end with the last two characters of sig.toString() in upper case; the id is
        // the failure message, so a mismatch shows what was written.
        assertTrue(id, id.endsWith(s.substring(s.length() - 2).toUpperCase()));
        assertTrue(id, id.contains("S0W"));
    }

    @Test
    public void oneStartDialogPerLaunchInPriorityOrder() throws Exception {
        // A count of 11 with the fireworks offer on shows only dialog 6.
        seen(11).putBoolean("showFireworkAdKeyNew", true).commit();
        MainActivity a = launch();
        assertEquals(1, startDialogs(a));
        assertTrue(dialog(a, 6).isShowing());
        // closeAll between launches lets the first launch's licence answer land before the second
        // launch starts.
        closeAll();
        // With both what's new and the fireworks offer on, what's new wins and only one start
        // dialog shows.
        seen(2).putBoolean("showFireworkAdKeyNew", true).putBoolean("showWhatsNewKey", true).commit();
        a = launch();
        assertEquals(1, startDialogs(a));
        assertTrue(dialog(a, 3).isShowing());
    }

    @Test
    public void launchCountMovesEveryStartAndWhatsNewShowsOnce() throws Exception {
        seen(5).commit();
        MainActivity a = launch();
        assertEquals(0, startDialogs(a));
        // Each start raises the stored count by one, here from 5 to 6, even when no dialog shows.
        assertEquals(6, prefs().getInt("appLaunchCountKey", 0));
        closeAll();
        seen(6).putBoolean("showWhatsNewKey", true).commit();
        // The second launch shows what's new and clears its flag, so the third launch shows
        // nothing.
        launch();
        closeAll();
        a = launch();
        assertEquals(0, startDialogs(a));
        assertFalse(prefs().getBoolean("showWhatsNewKey", true));
    }

    @Test
    public void noRatingWhileSessionEndedByEarlierRefusal() throws Exception {
        seen(1).commit();
        // The licence refusal of the first launch ends the session.
        assertNotNull(awaitLicenceDialog(launch()));
        // A count of 3 with the rating flag on brings up the prompt in ratingDialogButtons, but
        // here the ended session keeps every start dialog away.
        seen(3).putBoolean("rateAppEnabledKey", true).commit();
        MainActivity second = launch();
        assertEquals(0, startDialogs(second));
    }
}

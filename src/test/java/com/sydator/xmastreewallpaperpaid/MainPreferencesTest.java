/*
 * Drives the preferences screen and its dialogs under Robolectric, and checks that each setting
 * reaches the shared preferences file "jetblk0001", the PreferenceDefaults cache and RenderParams.
 * Activities are built only through launch, which records each controller so tearDown can close
 * them before PreferenceDefaults.release, pairing the init in setUp. Clicks go through click and
 * tap, which idle the main looper so posted dialog and activity work runs before any assertion.
 * Dialogs are then read back with ShadowDialog.getLatestDialog, and started intents with
 * getNextStartedActivity. Several values are often joined into one string so a single assertion
 * compares them all.
 */
package com.sydator.xmastreewallpaperpaid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.gms.ads.AdView;
import com.sydator.xmastreewallpaper.App;
import com.sydator.xmastreewallpaper.IconListPreference;
import com.sydator.xmastreewallpaper.PreferenceDefaults;
import com.sydator.xmastreewallpaper.RenderParams;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class MainPreferencesTest {

    /**
     * The order matters to flags: "000000001" means only the last key, showCountdownSceneKey, is
     * on.
     */
    private static final String[] SCENES = ("showTreeSceneKey showSnowSceneKey showHappyNewYearSceneKey "
            + "showLanternSceneKey showValentineSceneKey showFireworksSceneKey showCombinedTreeAndCountdownSceneKey "
            + "showClockSceneKey showCountdownSceneKey").split(" ");
    /**
     * Read in this order by flags, so "100000" means only treeCam1Key is on.
     */
    private static final String[] CAMERAS = "treeCam1Key treeCam2Key treeCam3Key treeCam4Key treeCam5Key treeCam6Key"
            .split(" ");

    /**
     * Every controller that launch builds, kept so tearDown can take each one through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        PreferenceDefaults.init();
        // The same file the screen writes to, as the first test asserts through
        // getSharedPreferencesName.
        prefs = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Follows the lifecycle order, so each activity leaves resumed state before it is
            // destroyed.
            c.pause().stop().destroy();
        }
        PreferenceDefaults.release();
    }

    @Test
    public void screenLoadsPreferenceXmlAndListsStoredApps() throws Exception {
        MainPreferences plain = open();
        assertEquals("jetblk0001", plain.getPreferenceManager().getSharedPreferencesName());
        XmlResourceParser xml = plain.getResources().getXml(R.xml.main_preferences);
        int keys = 0;
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            String key = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "key");
            // "JBApp." matches JBApp plus exactly one character, such as JBApp1, so single-digit
            // app keys and the group key are skipped.
            if (key != null && !key.matches("JBApp.|OtherJBApps")) {
                assertNotNull(key, plain.findPreference(key));
                keys++;
            }
        }
        // The count guards against keys being added to or dropped from the XML unnoticed.
        assertEquals(59, keys);
        // With no stored app entries the OtherJBApps group is not on the screen.
        assertNull(plain.findPreference("OtherJBApps"));

        // title1 and marketLink1 describe app number 1; the test expects the entry key JBApp1
        // built from that index.
        prefs.edit().putString("title1", "Snow Globe").putString("marketLink1", "market://details?id=snow")
                .putString("enabled", "true").commit();
        MainPreferences withApp = open();
        PreferenceGroup others = (PreferenceGroup) withApp.findPreference("OtherJBApps");
        assertEquals(1, others.getPreferenceCount());
        Preference app = others.getPreference(0);
        assertEquals("JBApp1 Snow Globe", app.getKey() + " " + app.getTitle());
        click(app);
        assertView(next(withApp), "market://details?id=snow");
    }

    @Test
    public void graphicsLevelSetsItsFourSettingsWhichResetItToCustom() {
        MainPreferences a = open();
        ListPreference level = (ListPreference) a.findPreference("graphicsLevelKey");
        String[] derived = {"renderQuality", "32bitColourModeKey", "detailLevelKey", "FPS"};
        // Levels 0 to 4; derived has four entries, so each of levels 0 to 3 also clicks one
        // derived setting, and level 4 is only applied and read.
        for (int gl = 0; gl <= 4; gl++) {
            level.setValue(Integer.toString(gl));
            String want = PreferenceDefaults.renderQualityByLevel[gl] + " " + PreferenceDefaults.colour32bitByLevel[gl]
                    + " " + PreferenceDefaults.detailLevelByLevel[gl] + " " + PreferenceDefaults.fpsByLevel[gl];
            // The stored values and the values the widgets show must both match the level's table
            // row.
            assertEquals(want + " / " + want, levelSettings(a));
            if (gl < derived.length) {
                click(a.findPreference(derived[gl]));
                // Touching any derived setting stores level "5" both in the file and in the list
                // widget.
                assertEquals("5 5", str("graphicsLevelKey") + " " + level.getValue());
                assertEquals(want + " / " + want, levelSettings(a)); // level 5 is out of range: no change
            }
        }
    }

    @Test
    public void restoreSettingsCancelKeepsAndOkResetsAndRestarts() {
        MainPreferences a = open();
        ((ListPreference) a.findPreference("FPS")).setValue("30");
        ((ListPreference) a.findPreference("sceneColour")).setValue("5");
        AlertDialog d = dialogFrom(a, "restoreSettings");
        // Cancel closes the dialog and leaves the FPS set above as it was.
        assertFalse(tap(d, d.getButton(DialogInterface.BUTTON_NEGATIVE)));
        assertEquals("30", str("FPS"));
        assertFalse(a.isFinishing());

        d = dialogFrom(a, "restoreSettings");
        assertFalse(tap(d, d.getButton(DialogInterface.BUTTON_POSITIVE)));
        // OK puts FPS back to "60" and sceneColour to "0".
        assertEquals("60 0", str("FPS") + " " + str("sceneColour"));
        assertEquals("60", value(a, "FPS")); // shown again by applying level 2
        assertTrue(a.isFinishing());
        // filterEquals compares action, data, type, class and categories, so the screen restarts
        // itself with its own intent.
        assertTrue(next(a).filterEquals(a.getIntent()));
    }

    @Test
    public void barDialogsLoadResetSaveAndDrop() {
        // Each call gives the shown defaults, the text expected after saving the bars at 3, 4, 5
        // and so on, the bar ids, and the preference keys saved in bar order.
        checkBarDialog("colourSaturationKey", "50/100 ", "3/100 ", new int[] {R.id.saturationBar},
                "colourSaturationKey");
        checkBarDialog("setSpotlightBrightnessKey", "12/30 ", "3/30 ", new int[] {R.id.brightnessBar},
                "spotlightBrightnessKey");
        checkBarDialog("countDownPositionKey", "50/100 50/100 50/100 ", "3/100 4/100 5/100 ",
                new int[] {R.id.horizontalBar, R.id.verticalBar, R.id.zoomBar},
                "xPositionKey", "yPositionKey", "zPositionKey");
    }

    @Test
    public void customCountdownDialogStoresTextDateAndType() {
        MainPreferences a = open();
        AlertDialog d = dialogFrom(a, "setCustomCountdownKey");
        EditText text = (EditText) d.findViewById(R.id.customCountdownText);
        DatePicker date = (DatePicker) d.findViewById(R.id.dpResult);
        Calendar now = Calendar.getInstance();
        // Both DatePicker.getMonth and Calendar.MONTH are zero-based, so the default date matches
        // today without an offset.
        assertEquals("Days to Birthday! " + now.get(Calendar.DAY_OF_MONTH) + "." + now.get(Calendar.MONTH) + "."
                + now.get(Calendar.YEAR), shown(text, date));

        text.setText("Party");
        // Month 4 is zero-based, so it is stored as 4 in customCountdownMonthKey.
        date.updateDate(2030, 4, 17);
        assertFalse(tap(d, R.id.btnOk));
        // Saving also sets countdownTypeKey to "9", which the cache then reports as the countdown
        // type.
        assertEquals("Party 17.4.2030 9", str("customCountdownTextKey") + " " + num("customCountdownDayKey") + "."
                + num("customCountdownMonthKey") + "." + num("customCountdownYearKey") + " " + str("countdownTypeKey"));
        assertEquals(9, PreferenceDefaults.getCountdownType());
        // The captured text and date views must still show the saved values after the dialog opens
        // again, not its defaults.
        dialogFrom(a, "setCustomCountdownKey");
        assertEquals("Party 17.4.2030", shown(text, date));
    }

    @Test
    public void aboutWelcomeAndLinksOpenTheirTargets() {
        // Stored before the screen opens so that AboutActivity has a build identifier to show.
        prefs.edit().putString("buildIDKey", "Build: J01V1S1W1A1").commit();
        MainPreferences a = open();
        Intent about = opened(a, "aboutPref");
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        TextView shown = (TextView) launch(AboutActivity.class, about).get().findViewById(R.id.buildIdentifier);
        assertEquals("Build: J01V1S1W1A1", shown.getText().toString());

        AlertDialog welcome = dialogFrom(a, "welcomePref");
        assertNotNull(welcome.findViewById(R.id.btnWallpaperUpdate)); // the whats_new layout
        assertFalse(tap(welcome, R.id.btnClose));
        // Wallpaper closes the welcome dialog and starts the intent
        // MainActivityTest.assertWallpaperIntent expects.
        assertFalse(tap(dialogFrom(a, "welcomePref"), R.id.btnWallpaper));
        MainActivityTest.assertWallpaperIntent(next(a));

        assertTrue(assertView(opened(a, "fireworksPlayStoreLink"), null).getDataString().startsWith("market://"));
        assertView(opened(a, "followGooglePlusPref"), a.getString(R.string.googlePlusLink));
        assertView(opened(a, "followFacebookPref"), a.getString(R.string.facebookLink));
    }

    @Test
    public void leavingWithNoSceneOrNoTreeCameraSwitchesDefaultBackOn() {
        // Kept as a controller rather than an activity so the test can pause and resume it.
        ActivityController<MainPreferences> c = launch(MainPreferences.class, null);
        putAll(SCENES, false);
        // Pausing with every scene off turns showCountdownSceneKey back on.
        c.pause();
        assertEquals("000000001 111100", flags(SCENES) + " " + flags(CAMERAS)); // cameras left as they were
        c.resume();
        putAll(CAMERAS, false);
        c.pause();
        // With every camera off, pausing turns treeCam1Key back on; the scenes keep the state from
        // the previous pause.
        assertEquals("000000001 100000", flags(SCENES) + " " + flags(CAMERAS));
        assertTrue(PreferenceDefaults.getShowCountdownScene() && PreferenceDefaults.getTreeCam1());
    }

    @Test
    public void changedSettingsReachCacheAndRenderParams() {
        MainPreferences a = open();
        ((CheckBoxPreference) a.findPreference("32bitColourModeKey")).setChecked(true);
        ((ListPreference) a.findPreference("sceneCycleSpeed")).setValue("120");
        EditTextPreference stars = (EditTextPreference) a.findPreference("treeStarCount");
        stars.setText("100");
        assertEquals(120, PreferenceDefaults.getSceneCycleSpeed());
        assertEquals(100, PreferenceDefaults.getTreeStarCount());
        // A RenderParams built after the change reads the 32-bit mode from preferences.
        RenderParams params = new RenderParams(false);
        params.loadFromPreferences();
        assertTrue(params.b32BitMode);

        // Text that is not a number is replaced by "2048" both in the file and in the cache.
        stars.setText("lots");
        assertEquals("2048", str("treeStarCount"));
        assertEquals(2048, PreferenceDefaults.getTreeStarCount());
    }

    @Test
    public void sceneColourDialogShowsIconsAndStoresClickedRow() {
        // The stored value 4 must show as the checked row.
        prefs.edit().putString("sceneColour", "4").commit();
        MainPreferences a = open();
        IconListPreference colour = (IconListPreference) a.findPreference("sceneColour");
        colour.performClick(a.getPreferenceScreen());
        AlertDialog d = shown();
        ListView list = d.getListView();
        ListAdapter rows = list.getAdapter();
        CharSequence[] names = colour.getEntries();
        assertEquals(names.length, rows.getCount());
        for (int i = 0; i < names.length; i++) {
            CheckedTextView row = (CheckedTextView) rows.getView(i, null, list);
            assertEquals(names[i].toString(), row.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, so every row has an icon
            // beside its name.
            assertNotNull(row.getCompoundDrawables()[0]);
            assertEquals(i == 4, row.isChecked());
        }
        // Clicking a row closes the dialog and stores that row's index as the value.
        assertFalse(tap(d, rows.getView(7, null, list)));
        assertEquals("7 7", str("sceneColour") + " " + colour.getValue());
        assertEquals(7, PreferenceDefaults.getSceneColour());
    }

    @Test
    public void settingsTabHoldsPreferencesBelowTheAd() {
        // ShadowTabHost starts no tab activity, so the tab's intent is checked and started here.
        Intent in = new Intent(App.appContext, SettingsTabActivity.class).putExtra("prefsFromMenu", true);
        SettingsTabActivity tabs = launch(SettingsTabActivity.class, in).get();
        AdView ad = (AdView) tabs.findViewById(R.id.settings_ad);
        ViewGroup column = (ViewGroup) ad.getParent();
        // The ad and the tab content share one parent, with the ad placed above.
        assertTrue(column.indexOfChild(ad) < column.indexOfChild(tabs.findViewById(android.R.id.tabcontent)));
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(MainPreferences.class.getName(), content.getComponent().getClassName());
        // The boolean extra passed in reaches the tab's intent as the string "1".
        assertEquals("1", content.getStringExtra("prefsFromMenu"));
        assertNotNull(launch(MainPreferences.class, content).get().findPreference("graphicsLevelKey"));
    }

    @Test
    public void buyAndUpdateDialogsTrackAndOpenTheirTargets() {
        MainPreferences a = open();
        // Dialog id 1 is the buy dialog and id 7 the update dialog; each button closes its dialog.
        assertFalse(tap(show(a, 1), R.id.btnBuy));
        // The last tracking hit must name the Prefs Buy Dialog and the button's action.
        assertTrue(MainActivityTest.lastHit().contains("=Prefs Buy Dialog, action=Yes,"));
        assertView(next(a), a.getString(R.string.buyLink));
        assertFalse(tap(show(a, 1), R.id.btnNotNow));
        assertTrue(MainActivityTest.lastHit().contains("=Prefs Buy Dialog, action=No,"));

        assertFalse(tap(show(a, 7), R.id.btnCloseUpdate));
        assertFalse(tap(show(a, 7), R.id.btnWallpaperUpdate));
        MainActivityTest.assertWallpaperIntent(next(a));
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // A null intent lets Robolectric build a default one for the class.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        controllers.add(c);
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when returned.
        return c.setup();
    }

    private MainPreferences open() {
        return launch(MainPreferences.class, null).get();
    }

    private String str(String key) {
        // Null when the key is absent.
        return prefs.getString(key, null);
    }

    private int num(String key) {
        // -1 when the key is absent, so a missing save differs from a saved 0.
        return prefs.getInt(key, -1);
    }

    private static String value(MainPreferences a, String key) {
        return ((ListPreference) a.findPreference(key)).getValue();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so dialogs and activity starts posted by a
        // click have happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Preference p) {
        // Calls the listener directly and requires it to report the click as handled.
        assertTrue(p.getOnPreferenceClickListener().onPreferenceClick(p));
        idle();
    }

    private static Intent opened(MainPreferences a, String key) {
        click(a.findPreference(key));
        return next(a);
    }

    private static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so each call reads the next started activity
        // once; null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static AlertDialog dialogFrom(MainPreferences a, String key) {
        click(a.findPreference(key));
        return shown();
    }

    private static AlertDialog show(MainPreferences a, int id) {
        a.showDialog(id);
        return shown();
    }

    private static AlertDialog shown() {
        idle();
        // The dialog opened last is the one under test; every dialog these tests open is an
        // AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Returns whether the dialog still shows after the click. */
    private static boolean tap(Dialog d, View v) {
        // performClick returns true only when the view has a click listener that ran.
        assertTrue(v.performClick());
        idle();
        return d.isShowing();
    }

    private static boolean tap(Dialog d, int id) {
        return tap(d, d.findViewById(id));
    }

    private static Intent assertView(Intent i, String uri) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // A null uri checks only the action.
        if (uri != null) {
            assertEquals(uri, i.getDataString());
        }
        return i;
    }

    private static String shown(EditText text, DatePicker date) {
        return text.getText() + " " + date.getDayOfMonth() + "." + date.getMonth() + "." + date.getYear();
    }

    private String levelSettings(MainPreferences a) {
        // Joins the four stored values and then the four shown values around " / ", so a mismatch
        // in either half fails the comparison.
        return str("renderQuality") + " " + prefs.getBoolean("32bitColourModeKey", false) + " " + str("detailLevelKey")
                + " " + str("FPS") + " / " + value(a, "renderQuality") + " "
                + ((CheckBoxPreference) a.findPreference("32bitColourModeKey")).isChecked() + " "
                + value(a, "detailLevelKey") + " " + value(a, "FPS");
    }

    private void putAll(String[] keys, boolean on) {
        SharedPreferences.Editor ed = prefs.edit();
        for (String k : keys) {
            ed.putBoolean(k, on);
        }
        // commit writes synchronously, so the following pause sees these values.
        ed.commit();
    }

    private String flags(String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            // Absent keys count as 0.
            s.append(prefs.getBoolean(k, false) ? 1 : 0);
        }
        return s.toString();
    }

    /** Opens with defaults, Default resets bars, OK stores, Close drops. */
    private void checkBarDialog(String prefKey, String defaults, String saved, int[] ids, String... keys) {
        MainPreferences a = open();
        for (String k : keys) {
            // Removed after the screen opens, so the dialog must fall back to its own defaults.
            prefs.edit().remove(k).commit();
        }
        AlertDialog d = dialogFrom(a, prefKey);
        // Reads the defaults, then moves the bars to 7, 8, 9 so that Default has something to
        // undo.
        assertEquals(defaults, bars(d, ids, 7));
        // Default keeps the dialog open, and the bars must show the defaults again before being
        // moved to 3, 4, 5.
        assertTrue(tap(d, R.id.btnDefault));
        assertEquals(defaults, bars(d, ids, 3));
        assertFalse(tap(d, R.id.btnOk));
        for (int i = 0; i < keys.length; i++) {
            // Bar i is saved as 3 + i, for example zPositionKey as 5.
            assertEquals(keys[i], 3 + i, num(keys[i]));
        }
        d = dialogFrom(a, prefKey);
        assertEquals(saved, bars(d, ids, 9));
        // The bars were moved to 9 before Close, so reopening must still show the saved 3, 4, 5;
        // -1 only reads the bars.
        assertFalse(tap(d, R.id.btnClose));
        assertEquals(saved, bars(dialogFrom(a, prefKey), ids, -1));
    }

    /** Describes the bars as "progress/max ..." and then moves bar i to moveTo + i (if moveTo >= 0). */
    private static String bars(Dialog d, int[] ids, int moveTo) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            SeekBar bar = (SeekBar) d.findViewById(ids[i]);
            s.append(bar.getProgress()).append('/').append(bar.getMax()).append(' ');
            if (moveTo >= 0) {
                // Adding i gives each bar its own value, so a key saved from the wrong bar shows
                // up.
                bar.setProgress(moveTo + i);
            }
        }
        return s.toString();
    }
}

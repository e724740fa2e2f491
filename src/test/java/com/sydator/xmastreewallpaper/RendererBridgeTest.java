/*
 * Robolectric tests of the Java side the native renderer calls into, and of PreferenceDefaults:
 * JNILib surface calls writing shKey and buildIDKey, the image, asset, storage and texture helpers
 * of UtilsCalledFromC, first-run defaults, the December countdown switch, snow speed, and
 * reference-counted listening. Each test that calls PreferenceDefaults.init pairs it with release
 * in a finally, and the @After hook drains any leftover references, because PreferenceDefaults
 * keeps static state that would otherwise carry into the next test. Tests seed and read the same
 * SharedPreferences file the code uses.
 */
package com.sydator.xmastreewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES10;
import android.os.Build;

import com.sydator.xmastreewallpaperpaid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RendererBridgeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The store that PreferenceDefaults and JNILib read and write; tests edit it directly to set
     * up each case and check what the code wrote.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);

    /** Safety net: a failed test must still leave PreferenceDefaults released. */
    @After
    public void leavePreferencesReleased() {
        // A test that fails between two inits leaves more than one reference, so release runs
        // until the static instance is gone; refCount is then set to 0 so the next init counts
        // from zero.
        while (ReflectionHelpers.getStaticField(PreferenceDefaults.class, "instance") != null) {
            PreferenceDefaults.release();
        }
        ReflectionHelpers.setStaticField(PreferenceDefaults.class, "refCount", 0);
    }

    @Test
    public void surfaceCallsStoreShKeyAndBuildIdAndPickBannerLanguage() {
        Locale saved = Locale.getDefault();
        PreferenceDefaults.init();
        JNILib lib = new JNILib();
        RenderParams params = new RenderParams(true);
        try {
            lib.surfaceChanged(params); // before initialize: no native call on the 0 handle
            lib.release();
            lib.initialize(params);
            // shKey holds sh in lowercase hex: 255 is stored as ff here, and 4096 later as 1000.
            params.sh = 255;
            lib.surfaceCreated(params);
            assertEquals("ff", prefs.getString("shKey", null));
            // The build id must begin with the fixed prefix followed by the app_build resource
            // value; what comes after is not checked.
            assertTrue(prefs.getString("buildIDKey", "").startsWith("Build: J01V" + app.getString(R.string.app_build) + "S2"));

            // Each row is language, country and expected suffix: the suffix follows the language
            // alone, so de_AT still gives DE, while pt_BR gives an empty suffix.
            String[][] cases = {{"it", "IT", "IT"}, {"de", "AT", "DE"}, {"pt", "BR", ""}};
            params.sh = 4096;
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                // Removing buildIDKey first proves that every surfaceChanged call writes it again,
                // not only the first.
                prefs.edit().remove("buildIDKey").commit();
                lib.surfaceChanged(params);
                // lastSuffixLog takes the latest matching log line, so each iteration checks the
                // suffix logged by its own call.
                assertEquals("imageLanguageSuffix: " + c[2], lastSuffixLog());
                assertEquals("1000", prefs.getString("shKey", null));
                assertTrue(prefs.contains("buildIDKey"));
            }
        } finally {
            // The default locale is process-wide, so it is put back even when an assertion fails.
            Locale.setDefault(saved);
            lib.release();
            PreferenceDefaults.release();
        }
    }

    @Test
    public void imageAndAssetReadersFollowTheHeaderLayout() throws Exception {
        // A text image comes back as a header of four ints, the first three being 512, 128 and 32,
        // then one int per pixel: 4 + 512 * 128 = 65540 ints.
        int[] text = UtilsCalledFromC.getTextImage("Merry Christmas", "", 32);
        assertEquals(4 + 512 * 128, text.length);
        assertArrayEquals(new int[] {512, 128, 32}, Arrays.copyOf(text, 3));

        // An image asset uses the same layout: a 4x4 PNG gives 4 + 16 = 20 ints.
        int[] star = UtilsCalledFromC.readImageFile("star.png");
        assertEquals(4 + 4 * 4, star.length);
        assertArrayEquals(new int[] {4, 4, 32}, Arrays.copyOf(star, 3));

        byte[] asset;
        try (InputStream in = app.getAssets().open("star.png")) {
            asset = in.readAllBytes();
        }
        // readFile returns the asset's bytes plus one extra trailing byte, which Arrays.copyOf
        // fills with 0, and null for an asset that does not exist.
        assertArrayEquals(Arrays.copyOf(asset, asset.length + 1), UtilsCalledFromC.readFile("star.png"));
        assertNull(UtilsCalledFromC.readFile("missing.png"));
    }

    @Test
    public void internalStorageRoundTripsAndNanoTimeAdvances() throws Exception {
        long start = UtilsCalledFromC.getNanoTime();
        byte[] data = new byte[3000];
        // (byte) i wraps every 256 values, so the 3000 bytes repeat a pattern in which any
        // reordering or truncation shows up.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        assertEquals(0, UtilsCalledFromC.writeInternalStorage("state.bin", data));
        assertArrayEquals(data, UtilsCalledFromC.readInternalStorage("state.bin"));
        assertEquals(0, UtilsCalledFromC.deleteInternalStorage("state.bin"));
        // After a delete, reading gives an empty array rather than null, so callers can test the
        // length.
        assertEquals(0, UtilsCalledFromC.readInternalStorage("state.bin").length);
        // The short sleep makes sure the nanosecond clock has moved on before the comparison.
        Thread.sleep(2);
        assertTrue(UtilsCalledFromC.getNanoTime() > start);
    }

    /** Native graphics: the legacy Bitmap cannot copy RGB 565 pixels. Nothing here reaches JNILib. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowGLES10.class)
    public void texturesLoadOnEachFilterAndAlphaPath() {
        int[] pixels = new int[16];
        // A single colour in all 16 pixels means every mipmap level, however scaled down, holds
        // that same colour.
        Arrays.fill(pixels, 0xff336699);
        // GLES10 natives are no-ops under Robolectric, so glGenTextures leaves name 0.
        for (int filter = 0; filter <= 2; filter++) {
            // Each filter value 0 to 2 runs once with alpha and once without, with the boolean
            // argument flipped between the two calls.
            assertEquals(0, UtilsCalledFromC.loadTexture("", pixels, 4, 4, filter == 0, filter, true));
            assertEquals(0, UtilsCalledFromC.loadTexture("", pixels, 4, 4, filter != 0, filter, false));
        }
        // loadTexture leaves the caller's pixel array as it was.
        assertEquals(0xff336699, pixels[15]);
        // Without alpha the mipmap levels go up as RGB 565: 2 bytes for the last, 1x1 level.
        assertEquals(GLES10.GL_UNSIGNED_SHORT_5_6_5, ShadowGLES10.type);
        assertEquals(2, ShadowGLES10.pixels.capacity());
        // 0xff336699 packs to 0x3333 in RGB 565: red 0x33 >> 3 = 6, green 0x66 >> 2 = 25, blue
        // 0x99 >> 3 = 19, and 6 << 11 | 25 << 5 | 19 = 0x3333.
        assertEquals(0x3333, ((ByteBuffer) ShadowGLES10.pixels).getShort(0));
        // Asset loads, including one for a file that does not exist, also return the generated
        // name 0 instead of throwing.
        assertEquals(0, UtilsCalledFromC.loadTexture("missing.png", null, 0, 0, true, 2, false));
        assertEquals(0, UtilsCalledFromC.loadTexture("star.png", null, 0, 0, true, 0, false));
        assertEquals(0, UtilsCalledFromC.loadTexture("star.png", null, 0, 0, false, 2, true));
        // Not ETC1 data: the loaders swallow the IOException and still return the name.
        assertEquals(0, UtilsCalledFromC.loadCompressedTexture("star.png", true));
        assertEquals(0, UtilsCalledFromC.loadCompressedTexture(new byte[16], false));
        assertEquals(0, UtilsCalledFromC.asyncGetCompressedTexture("star.png"));
    }

    @Test
    public void firstRunWritesDefaultsFlagsWhatsNewAndPicksLevelByModel() {
        // The runner's own model expects level 2 and the two named models expect level 3; only
        // level 3 turns on 32-bit colour.
        String model = Build.MODEL;
        String[][] cases = {{model, "2"}, {"GT-I9100", "3"}, {"Asus Nexus 7", "3"}};
        try {
            for (String[] c : cases) {
                ReflectionHelpers.setStaticField(Build.class, "MODEL", c[0]);
                // Clearing the store makes each init a first run that writes the defaults again.
                prefs.edit().clear().commit();
                PreferenceDefaults.init();
                try {
                    assertTrue(prefs.getBoolean("V2_0Key", false));
                    assertTrue(prefs.getBoolean("V3_0Key", false));
                    assertTrue(prefs.getBoolean("showWhatsNewKey", false));
                    assertEquals("0", prefs.getString("sceneColour", null));
                    // The model is the failure message, so a wrong level names its case.
                    assertEquals(c[0], c[1], prefs.getString("graphicsLevelKey", null));
                    assertEquals(c[1].equals("3"), prefs.getBoolean("32bitColourModeKey", false));
                    assertEquals(60, PreferenceDefaults.getFps());
                } finally {
                    PreferenceDefaults.release();
                }
            }
        } finally {
            // Build.MODEL is a static final field changed by reflection, so it is put back for
            // later tests.
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        }
    }

    @Test
    public void boxingDaySwitchesCountdownOnceAndRearmsOutsideDecember() {
        // showDate moves the default time zone, not the clock, so the zone is restored in finally.
        TimeZone saved = TimeZone.getDefault();
        PreferenceDefaults.init();
        try {
            // The test is skipped rather than failed when 26 December is more than about 24.8 days
            // away in each nearby year, for example in June.
            assumeTrue("Calendar cannot show 26 December from today", showDate(Calendar.DECEMBER, 26));
            PreferenceDefaults.checkBoxingDayCountdown();
            assertEquals("1", prefs.getString("countdownTypeKey", null));
            assertEquals(1, PreferenceDefaults.getCountdownType());
            assertTrue(prefs.getBoolean("boxingDayCountdownChanged", false));

            // After the switch the store goes back to type 0; the stored flag keeps the second
            // check from switching it again.
            prefs.edit().putString("countdownTypeKey", "0").commit();
            PreferenceDefaults.checkBoxingDayCountdown();
            assertEquals("0", prefs.getString("countdownTypeKey", null));

            // Having passed the assumption, today lies within 24.8 days of 26 December, so 1
            // January or 30 November is always in reach; outside December the check clears the
            // flag so a later 26 December switches again.
            assertTrue(showDate(Calendar.JANUARY, 1) || showDate(Calendar.NOVEMBER, 30));
            PreferenceDefaults.checkBoxingDayCountdown();
            assertFalse(prefs.getBoolean("boxingDayCountdownChanged", true));
        } finally {
            TimeZone.setDefault(saved);
            PreferenceDefaults.release();
        }
    }

    @Test
    public void snowSpeedPreferenceSetsSnowfallScale() {
        PreferenceDefaults.init();
        try {
            // The value 9 expects the same scale of 2 as 3, and the delta of 0 demands exact
            // floats.
            String[] speeds = {"3", "9", "1", "2"};
            float[] scales = {2f, 2f, 0.3f, 1f};
            for (int i = 0; i < speeds.length; i++) {
                // Each value is read with no new init, so the store listener must pick up every
                // change.
                prefs.edit().putString("snowSpeedKey", speeds[i]).commit();
                assertEquals(speeds[i], scales[i], PreferenceDefaults.getSnowSpeedScale(), 0f);
            }
        } finally {
            PreferenceDefaults.release();
        }
    }

    @Test
    public void listenerStaysUntilTheLastRelease() {
        // Two inits need two releases: after the first release the listener still updates the
        // cached FPS.
        PreferenceDefaults.init();
        PreferenceDefaults.init();
        PreferenceDefaults.release();
        prefs.edit().putString("FPS", "30").commit();
        assertEquals(30, PreferenceDefaults.getFps());
        PreferenceDefaults.release();
        // After the last release nothing listens, so the cached 30 stays although the store now
        // says 45.
        prefs.edit().putString("FPS", "45").commit();
        assertEquals(30, PreferenceDefaults.getFps());
    }

    @Implements(GLES10.class)
    public static class ShadowGLES10 {
        static int type;
        static Buffer pixels;

        @Implementation
        protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                int border, int format, int type, Buffer pixels) {
            ShadowGLES10.type = type;
            ShadowGLES10.pixels = pixels;
        }
    }

    /** Sets a zone that makes java.util.Calendar show month/day (the clock itself cannot move). */
    private static boolean showDate(int month, int day) {
        // Noon on the target date in UTC is tried for last, this and next year; the first whose
        // distance from now fits in an int of milliseconds, about 24.8 days, becomes the raw
        // offset of the default zone, so local time reads that date. Example: on 10 December, 26
        // December noon is about 16 days or 1.4e9 ms away, so the zone runs 16 days ahead.
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = target.getTimeInMillis();
        int year = target.get(Calendar.YEAR);
        for (int y = year - 1; y <= year + 1; y++) {
            target.clear();
            target.set(y, month, day, 12, 0);
            long offset = target.getTimeInMillis() - now;
            if (Math.abs(offset) < Integer.MAX_VALUE) {
                TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
                return true;
            }
        }
        return false;
    }

    private static String lastSuffixLog() {
        // Keeps the last message starting with imageLanguageSuffix under the tag "JNI " with its
        // trailing space; null when none was logged.
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JNI ")) {
            if (item.msg.startsWith("imageLanguageSuffix")) {
                last = item.msg;
            }
        }
        return last;
    }
}

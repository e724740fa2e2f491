/*
 * Runs the paid wallpaper service under Robolectric in two tests. The first installs a package
 * signature, creates the service and an engine, pumps the main looper until the stub licence
 * checker's refusal reaches the build ID preference, then checks that destroying the service
 * clears its static instance and engine list. The second calls an engine's TreeView renderer
 * callbacks on the test thread and traces preference, offset, tap and pan input into its
 * RenderParams. Each test destroys the service in finally, because the state it inspects is
 * static.
 */
package com.sydator.xmastreewallpaperpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;

import com.sydator.common.BaseWallpaperService.WallpaperEngine;
import com.sydator.xmastreewallpaper.PreferenceDefaults;
import com.sydator.xmastreewallpaper.RenderParams;
import com.sydator.xmastreewallpaper.TreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The test expects PreferenceDefaults to read this same file, so writing "FPS" here changes
     * getFps while the service lives.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);

    @Test
    public void startRecordsSignatureAndLicenceRefusalThenDestroyReleasesAll() throws Exception {
        Signature signature = new Signature("3082abcd");
        // The signature is put on the shadow package info before the service is created, so it is
        // there when the service starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {signature};
        String text = signature.toString();
        String build = "Build: J01V" + app.getString(R.string.app_build) + "S0";
        // The expected suffix takes the last two characters of signature.toString(), uppercased.
        String suffix = "A1" + text.substring(text.length() - 2).toUpperCase();

        ServiceController<NewWallpaperService> service =
                Robolectric.buildService(NewWallpaperService.class).create();
        try {
            assertSame(service.get(), NewWallpaperService.instance.get());
            service.get().onCreateEngine();
            assertEquals(1, NewWallpaperService.engineRefs.size());
            // The stub checker posts to the main looper and only then answers on a daemon thread,
            // so each pass runs posted work and sleeps 10 ms, giving up after about 2 seconds.
            for (int i = 0; i < 200 && !prefs.getString("buildIDKey", "").contains("W0"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(build + "W0" + suffix, prefs.getString("buildIDKey", null));
            prefs.edit().putString("FPS", "30").commit();
            assertEquals(30, PreferenceDefaults.getFps());
        } finally {
            // Without destroy, the static instance and engineRefs would carry over into the next
            // test.
            service.destroy();
        }
        prefs.edit().putString("FPS", "45").commit();
        // After destroy, changing "FPS" to 45 no longer moves getFps off 30.
        assertEquals(30, PreferenceDefaults.getFps());
        assertNull(NewWallpaperService.instance);
        assertTrue(NewWallpaperService.engineRefs.isEmpty());
    }

    @Test
    public void engineDrivesItsTreeViewAsTheGlThreadWould() {
        ServiceController<NewWallpaperService> service =
                Robolectric.buildService(NewWallpaperService.class).create();
        try {
            WallpaperEngine engine = (WallpaperEngine) service.get().onCreateEngine();
            engine.onCreate(engine.getSurfaceHolder());
            TreeView view = engine.treeView;
            RenderParams params = view.renderParams;
            assertSame(engine.getSurfaceHolder(), view.getHolder());
            assertTrue(ReflectionHelpers.<Boolean>getField(params, "wallpaperMode"));

            // Null GL arguments stand in for the GL thread's objects; the test thread makes these
            // calls itself.
            view.onSurfaceCreated(null, null);
            view.onSurfaceChanged(null, 480, 800);
            for (int i = 0; i < 3; i++) {
                view.onDrawFrame(null);
            }
            assertNotEquals(0L, nativeHandle(view));
            // The field named screenWidth is expected to carry 60 here and 30 once the "FPS" value
            // of 30 is applied.
            assertEquals(60, (int) ReflectionHelpers.<Integer>getField(params, "screenWidth"));

            prefs.edit().putString("FPS", "30").commit();
            engine.onVisibilityChanged(false);
            engine.onVisibilityChanged(true);
            // Hiding and showing the engine only raises settingsChanged; the new value waits for
            // the next frame, so screenWidth stays 60 until onDrawFrame.
            assertTrue(params.settingsChanged);
            assertEquals(60, (int) ReflectionHelpers.<Integer>getField(params, "screenWidth"));
            view.onDrawFrame(null);
            assertFalse(params.settingsChanged);
            assertEquals(30, (int) ReflectionHelpers.<Integer>getField(params, "screenWidth"));

            engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
            assertEquals(0.5f, params.wallpaperXOffset, 0f);

            touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
            // A down and up at the same point are expected to record a tap at (100, 200).
            touch(engine, MotionEvent.ACTION_UP, 100, 200);
            assertEquals(100, (int) ReflectionHelpers.<Integer>getField(params, "wallpaperTapX"));
            assertEquals(200, (int) ReflectionHelpers.<Integer>getField(params, "wallpaperTapY"));
            assertTrue(ReflectionHelpers.<Boolean>getField(params, "wallpaperTapRecieved"));
            touch(engine, MotionEvent.ACTION_DOWN, 10, 10);
            touch(engine, MotionEvent.ACTION_MOVE, 40, 30);
            touch(engine, MotionEvent.ACTION_MOVE, 60, 70);
            // Deltas are measured from the down point, not the previous move: 60 - 10 = 50 and 70
            // - 10 = 60.
            assertEquals(50f, ReflectionHelpers.<Float>getField(params, "panDeltaX"), 0f);
            assertEquals(60f, ReflectionHelpers.<Float>getField(params, "panDeltaY"), 0f);

            engine.onDestroy();
            assertEquals(0L, nativeHandle(view));
        } finally {
            service.destroy();
        }
    }

    private static long nativeHandle(TreeView view) {
        // Reads the private jniLib field, then its nativeHandle; zero means no native object is
        // held.
        return ReflectionHelpers.<Long>getField(ReflectionHelpers.getField(view, "jniLib"), "nativeHandle");
    }

    private static void touch(WallpaperEngine engine, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        engine.onTouchEvent(event);
        // The event goes back to the pool after the engine returns.
        event.recycle();
    }
}

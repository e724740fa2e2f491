/*
 * Boots the app under Robolectric with native graphics as the system would, and prints each
 * visible view's text or size, its showing dialogs and its menu items, saving a PNG of every
 * window and dialog under target/. The "start" system property picks the launcher activity, the
 * settings tab activity or the wallpaper service. show dumps one activity; for a tab activity,
 * start also starts the tab's intent and dumps that screen. startWallpaper calls the engine and
 * renderer callbacks in the order the system and the GL thread would, then polls the stored build
 * identifier.
 */
package com.sydator.xmastreewallpaperpaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydator.common.BaseWallpaperService;
import com.sydator.xmastreewallpaper.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the system would and prints what it shows (see README):
 * mvn -B test -Dtest=StartApp [-Dstart=main|settings|wallpaper]. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Any value other than "wallpaper" or "settings" starts the launcher activity.
        String what = System.getProperty("start", "main");
        // An installed package is signed; this certificate is not the one the app expects.
        shadowOf(App.appContext.getPackageManager()).getInternalMutablePackageInfo(App.appContext.getPackageName())
                .signatures = new Signature[] { new Signature("3082010a0282010100") };
        // The wallpaper has no activity, so it takes its own path and returns.
        if (what.equals("wallpaper")) {
            startWallpaper();
            return;
        }
        Intent intent;
        if (what.equals("settings")) {
            // The wallpaper picker's Settings button starts the settingsActivity of res/xml/wallpaper.xml.
            intent = new Intent().setClassName(App.appContext, "com.sydator.xmastreewallpaperpaid.SettingsTabActivity");
        } else {
            // The package's launcher entry, as a home screen would start it.
            intent = App.appContext.getPackageManager().getLaunchIntentForPackage(App.appContext.getPackageName());
        }
        // The activity class is loaded by the name in the intent, so the same code serves both
        // entry points.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = show(Robolectric.buildActivity(type, intent).setup().get(), what);
        if (activity instanceof TabActivity) {
            // Robolectric's TabHost keeps the tab but starts no embedded activity: start the
            // tab's intent as the tab would.
            TabHost.TabSpec tab = shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec();
            System.out.println("== tab " + shadowOf(tab).getIndicatorLabel());
            Intent content = shadowOf(tab).getContentAsIntent();
            // The "-tab" suffix keeps the tab's snapshot files apart from the tab activity's own.
            show(Robolectric.buildActivity(MainPreferences.class, content).setup().get(), what + "-tab");
        }
    }

    private static Activity show(Activity activity, String name) throws Exception {
        // Lets posted work run so dialogs opened during startup are showing before the dump.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " window");
        print(activity.getWindow().getDecorView(), "  ");
        save(activity.getWindow().getDecorView(), name + "-window");
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs owned by this activity are dumped; n numbers their snapshot
            // files.
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
                save(dialog.getWindow().getDecorView(), name + "-dialog-" + n++);
            }
        }
        RoboMenu menu = new RoboMenu(activity);
        // Called directly on a RoboMenu because no menu is inflated by the framework here.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("== menu item: " + menu.getItem(i).getTitle());
        }
        return activity;
    }

    private void startWallpaper() {
        // Only create is called on the service; the engine is then made and driven by hand.
        ServiceController<NewWallpaperService> controller = Robolectric.buildService(NewWallpaperService.class).create();
        BaseWallpaperService.WallpaperEngine engine = (BaseWallpaperService.WallpaperEngine) controller.get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // What the GL thread does once the engine's surface exists.
        engine.treeView.onSurfaceCreated(null, null);
        // A 1080 by 1920 portrait surface.
        engine.treeView.onSurfaceChanged(null, 1080, 1920);
        for (int frame = 0; frame < 3; frame++) {
            engine.treeView.onDrawFrame(null);
            System.out.println("== frame " + frame + " drawn");
        }
        // An x offset of 0.5 with a step of 0.25 places the wallpaper on the middle of five home
        // pages.
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        // A down and an up at the same point 10 ms apart make one tap.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 400, 0));
        engine.treeView.onDrawFrame(null);
        System.out.println("== offset " + engine.treeView.renderParams.wallpaperXOffset + ", tap at 300,400 sent");
        // Polls for up to 200 rounds of 10 ms until the stored build identifier contains "W0",
        // idling the looper so posted work can store it.
        for (int i = 0; i < 200 && !buildId().contains("W0"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        }
        System.out.println("== " + buildId());
        // Hidden before it is destroyed, as the system does.
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        controller.destroy();
    }

    private static String buildId() {
        // "" when absent, so the polling loop then runs all its rounds.
        return App.appContext.getSharedPreferences("jetblk0001", 0).getString("buildIDKey", "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view with text prints its text, any other leaf view prints its size, and groups print
        // nothing but recurse with the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid view still gets a 1 by
        // 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // An existing file of the same name is overwritten.
        String path = System.getProperty("user.dir") + "/target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + path);
    }
}

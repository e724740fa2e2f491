/*
 * Holds process-wide state for the wallpaper app: onCreate stores the application context in a
 * static field, and the static helpers read it from there. createWallpaperIntent builds an intent
 * that opens either the live wallpaper preview for NewWallpaperService or the generic chooser, and
 * getTracker lazily creates one shared analytics tracker. Both helpers use appContext, so they
 * must run after onCreate has set it.
 */
package com.sydator.xmastreewallpaper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.sydator.xmastreewallpaperpaid.NewWallpaperService;
import com.sydator.xmastreewallpaperpaid.R;

import java.util.HashMap;

public class App extends Application {

	static public Context appContext;
	HashMap cache = new HashMap();

	@SuppressLint("InlinedApi")
	public static Intent createWallpaperIntent()
	{
		Intent mIntent = new Intent();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Android 4.1+ devices can open the wallpaper preview directly
			mIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			mIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(App.appContext, NewWallpaperService.class));
		} else {
			// Before Jelly Bean the chooser action takes no target component, so the user lands in
			// the generic list, and a toast is shown first.
			Toast.makeText(App.appContext, R.string.wallpaper_picker_toast, Toast.LENGTH_LONG).show();
			mIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		return mIntent;
	}

	// Analytics
	private static com.google.android.gms.analytics.Tracker analyticsTracker; // Analytics tracker

	/**
	 * Synchronized so that concurrent first calls create only one tracker; later calls return the
	 * cached instance.
	 */
	public static synchronized com.google.android.gms.analytics.Tracker getTracker() {
		if (analyticsTracker == null) {
			com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(appContext);
			analyticsTracker = analytics.c();
		}
		return analyticsTracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("3D Xmas LW", "Application onCreate()");

		// Application.onCreate runs before any activity or service of the process is created, so
		// the static context is set before they read it.
		appContext = getApplicationContext();
		instance = this;
	}

	private static App instance;

}

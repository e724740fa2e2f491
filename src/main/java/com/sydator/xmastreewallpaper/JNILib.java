/*
 * A Java wrapper around the native rendering library, which is loaded once when the class is first
 * used. initialize stores the native handle, and the other calls forward to native code only while
 * the handle is nonzero and, except in updateScreenSize, only while enabled is true. release frees
 * the native object and zeroes the handle. Both surface callbacks also save renderParams.sh and
 * the build id through PreferenceDefaults. surfaceChanged also chooses an image language suffix
 * from the default locale.
 */
package com.sydator.xmastreewallpaper;

import android.content.Context;
import android.util.Log;

//Wrapper for native library
public class JNILib {

	static {
		// Runs once when the class is initialized and throws UnsatisfiedLinkError if the library
		// cannot be found.
		System.loadLibrary("gl2jni");
	}

	static String logTag = "JNI ";
	/**
	 * Zero means no native object exists, and calls that need one are skipped.
	 */
	long nativeHandle = 0;
	/**
	 * When false, every method except updateScreenSize does nothing.
	 */
	boolean enabled = true;

	private native long init(RenderParams renderParams);

	private native void onSurfaceCreated(long handle, RenderParams renderParams, Context context);

	private native void onSurfaceChanged(long handle, RenderParams renderParams, Context context);

	private native void render(long handle, float secs, RenderParams renderParams);

	private native void cleanup(long handle, boolean leaveThinstances);

	private native void setScreenSize(long handle, int width, int height);

	private native void setBannerText(long handle, String text, String clock, String imageSuffix);

	/**
	 * Zeroing the handle makes later draw, resize and release calls skip the native side until
	 * initialize runs again.
	 */
	final public void release() {
		if (enabled) {
			if (nativeHandle != 0) {
				// Passes false as the second flag.
				cleanup(nativeHandle, false);
			}
			nativeHandle = 0;
			// Only a hint to the VM to collect garbage after the native side is freed.
			System.gc();
		}
	}

	JNILib() {
	}

	final public void drawFrame(float currentTime, RenderParams renderParams) {
		if (enabled) {
			if (nativeHandle != 0) {
				render(nativeHandle, currentTime, renderParams);
			}
		}
	}

	/**
	 * Checks only the handle, not enabled.
	 */
	public final void updateScreenSize(int width, int height) {
		if (nativeHandle != 0) {
			setScreenSize(nativeHandle, width, height);
		}
	}

	public final void initialize(RenderParams renderParams) {
		if (enabled) {
			// A zero handle from init leaves the later native calls inert.
			nativeHandle = init(renderParams);
		}
	}

	public final void surfaceCreated(RenderParams renderParams)
	{
		if (enabled) {
			if (nativeHandle != 0) {
				onSurfaceCreated(nativeHandle, renderParams, App.appContext);
			}
			
			// Saved even when no handle exists; for example, sh = 255 is saved under the key "ff".
			PreferenceDefaults.saveShKey(Integer.toHexString(renderParams.sh), renderParams.sh);
			PreferenceDefaults.writeBuildId();
		}
	}

	public final void surfaceChanged(RenderParams renderParams) {
		if (enabled) {

			// An empty suffix is used for any language not listed below.
			String imageLanguageSuffix = "";

			java.util.Locale thisLocale = java.util.Locale.getDefault();
			
			Log.i(logTag, "getLanguage " + thisLocale.getLanguage());
			Log.i(logTag, "thisLocale.toString " + thisLocale.toString());


			if (thisLocale != null) {
				// Compares language codes case-insensitively; Locale.ITALIAN.toString() is "it",
				// so a German locale such as de_DE yields "DE". Spanish and Russian are matched by
				// literal codes.
				if (thisLocale.getLanguage().equalsIgnoreCase(java.util.Locale.ITALIAN.toString())) {
					imageLanguageSuffix = "IT";
				}
				else if (thisLocale.getLanguage().equalsIgnoreCase(java.util.Locale.GERMAN.toString())) {
					imageLanguageSuffix = "DE";
				}
				else if (thisLocale.getLanguage().equalsIgnoreCase(java.util.Locale.KOREAN.toString())) {
					imageLanguageSuffix = "KO";
				}
				else if (thisLocale.getLanguage().equalsIgnoreCase(java.util.Locale.JAPANESE.toString())) {
					imageLanguageSuffix = "JA";
				}
				else if (thisLocale.getLanguage().equalsIgnoreCase("es")) {
					imageLanguageSuffix = "ES";
				}
				else if (thisLocale.getLanguage().equalsIgnoreCase(java.util.Locale.FRENCH.toString())) {
					imageLanguageSuffix = "FR";
				}
				else if (thisLocale.getLanguage().equalsIgnoreCase("ru")) {
					imageLanguageSuffix = "RU";
				}
			}

			Log.i(logTag, "imageLanguageSuffix: " + imageLanguageSuffix);

			if (nativeHandle != 0) {
				// Sets the suffix before onSurfaceChanged, with the banner and clock texts left
				// empty.
				setBannerText(nativeHandle, "","", imageLanguageSuffix);
				onSurfaceChanged(nativeHandle, renderParams, App.appContext);
			}
			
			PreferenceDefaults.saveShKey(Integer.toHexString(renderParams.sh), renderParams.sh);
			PreferenceDefaults.writeBuildId();
		}
	}
}

/*
 * Runs the live wallpaper. It keeps a static weak reference to the service and a list of weak
 * references to each engine it creates. onCreate calls PreferenceDefaults.init, runs the tamper
 * check, sets up license checking and passes signature data to PreferenceDefaults.setBuildInfo.
 * onDestroy undoes these steps and drops every reference.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.google.android.a.a.a_2;
import com.google.android.a.a.i;
import com.google.android.a.a.m;
import com.google.android.a.a.t;
import com.sydator.common.BaseWallpaperService;
import com.sydator.xmastreewallpaper.App;
import com.sydator.xmastreewallpaper.PreferenceDefaults;

import protection.SignatureChecker;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class NewWallpaperService extends BaseWallpaperService {

	/**
	 * Weak, so this static field does not keep a destroyed service alive. It is set at the start
	 * of onCreate and cleared in onDestroy.
	 */
	public static WeakReference instance = null;
	
	/**
	 * Static, so it is shared by every service instance. Adds and clears both synchronize on the
	 * list itself.
	 */
	static LinkedList<WeakReference<WallpaperEngine>> engineRefs;
	
	static {
		engineRefs = new LinkedList<WeakReference<WallpaperEngine>>();	
	}

	@Override
	public void onCreate() {
		Log.d("Wallpaper Service", "New WallpaperService.onCreate()");

		// Set before super.onCreate, so the reference is already there during the base class's
		// setup.
		instance = new WeakReference(this);
		
		super.onCreate();
		
		// Paired with PreferenceDefaults.release in onDestroy.
		PreferenceDefaults.init();

		// If isTampered returns true the service asks to stop itself. stopSelf only requests
		// shutdown, so the rest of onCreate still runs.
		if (SignatureChecker.isTampered()) {
			try {
				wait(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			stopSelf();
		}


		String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 

		licensePolicy = new WallpaperServiceTickListener(this, (byte) 0);

		this.licenseChecker = new i(this, new t(this, new a_2(keySalt, getPackageName(), deviceId)), "YOUR_BASE64_LICENSE_PUBLIC_KEY");
		licenseChecker.a(licensePolicy);

		// Reads the package through App.appContext rather than this service; if that context is
		// null, the exception is caught inside checkSignature.
		checkSignature();
	}
	
    private i licenseChecker;
    private m licensePolicy;
    // Placeholder salt; replace with the app's own values.
    private static final byte[] keySalt = new byte[] { 0, 0, 0, 0, 0,
           0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
           0, 0 };

	@Override
	public WallpaperService.Engine onCreateEngine() {
		Log.e("Wallpaper Service", "engineCreated");
		
		// Each engine is tracked weakly, so one the system discards can still be collected.
		WallpaperEngine we = new WallpaperEngine(this);
		
		synchronized(engineRefs) {
			engineRefs.addLast(new WeakReference<WallpaperEngine>(we));
		}
		
    	return we;
    }

	/**
	 * A signature counts as valid if any signing certificate's char string equals the expected
	 * value. dataString keeps the last two characters of the last signature's toString,
	 * upper-cased: "...ab" gives "AB". With no signatures, the result is 0 and "". On any
	 * exception, setBuildInfo is never called.
	 */
	private static void checkSignature() {
		try {
        	String appName = App.appContext.getPackageName();
        
        	PackageManager pm = App.appContext.getPackageManager();
            PackageInfo pi = SignatureChecker.getPackageInfo(pm, appName, PackageManager.GET_SIGNATURES);

	        Signature[] signatures = pi.signatures;
	        
	        boolean validSignature = false;
	        
	        String sigString;
	        
	        String dataString = "";
	        
	        for (int sno = 0; sno < signatures.length; sno++) {
	        	sigString = signatures[sno].toCharsString();

	        	// compareTo returning 0 means an exact match; once set, validSignature stays true
	        	// for the rest of the loop.
	        	if(sigString.compareTo(
	        			"3082025d308201c6a00302010202044ebbb677300d06092a864886f70d01010505003073310b3009060355040613024742311630140603550408130d57657374204d69646c616e6473310f300d060355040713064475646c6579311e301c060355040a13154a6574626c61636b20536f667477617265204c7464311b301906035504031312416e746f6e696f20417267656e7469657269301e170d3131313131303131333331315a170d3336313130333131333331315a3073310b3009060355040613024742311630140603550408130d57657374204d69646c616e6473310f300d060355040713064475646c6579311e301c060355040a13154a6574626c61636b20536f667477617265204c7464311b301906035504031312416e746f6e696f20417267656e746965726930819f300d06092a864886f70d010101050003818d0030818902818100843f7d77dd3d022b3c24941bbc518810d4b63051cf835fa53f702c7e54da7cbe6fb3f78921caf7d41fd131a8bfac874ed96d50f4d0b6fa17228390037082f26b67f6501d2742e73f43f40e1adf592e7af0fd6db2271c269ff686ad32cb68f562918314b8a0fa0dfdb821650ab56627d10a24dc1618365ec29dc6b4da9e9312450203010001300d06092a864886f70d010105050003818100448b40db4b6366c921e4357f9330f246d28aa59cc68cc11ae059f693b09a08bb1c1a3097cb592a1571f8ce99b4d485847786a9e6d96623be48314bbd64f9c9265a420daedd132e6fbc317c1ff9df2c66e0418f44822e638a7453bc53d8a429276f0265abe69b680de6065393f2681970ca96eefc521f421f700d622e7f1b9233"
	        		) == 0){
	        		validSignature = true;
	        	}
	        	
	            int sigLength = signatures[sno].toString().length();
	            
	            dataString = signatures[sno].toString().substring(sigLength - 2, sigLength).toUpperCase();
	        }

	        PreferenceDefaults.setBuildInfo(validSignature ? 1 : 0, dataString);

		}
        catch (Exception e) {
			e.printStackTrace();
        }	
	}

	@Override
	public void onDestroy() {
		
		// Matches the PreferenceDefaults.init call in onCreate.
		PreferenceDefaults.release();
		
		licenseChecker.a();

		if (instance != null) {
			instance.clear();
			instance = null;
		}
		
		synchronized(engineRefs) {

			// Clears each reference that is still live, then empties the list, so no engine can be
			// reached through it after the service is gone.
			for (WeakReference wr : engineRefs) {
				if (wr.get() != null) {
					wr.clear();
				}
			}
			
			engineRefs.clear();
		}

		super.onDestroy();
	}			
}

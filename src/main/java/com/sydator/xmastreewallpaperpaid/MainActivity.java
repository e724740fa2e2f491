/*
 * Sets up the main screen around a TreeView animation, running start-up checks in onCreate before
 * picking at most one dialog to show. onCreate consults SignatureChecker and the process's memory
 * use, loads PreferenceDefaults, and starts a license check. It then compares the package's
 * signing certificates with an expected certificate string and stores the outcome through
 * PreferenceDefaults.setBuildInfo. Whether the window gets an overlaid action bar or goes
 * fullscreen decides if taps on the tree toggle that bar. The launch count and preference flags
 * choose which dialog onCreateDialog builds, and the lifecycle callbacks forward pause, resume and
 * destroy to the tree view, the ad view and the preference store.
 */
package com.sydator.xmastreewallpaperpaid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.sydator.xmastreewallpaper.App;
import com.sydator.xmastreewallpaper.PreferenceDefaults;
import com.sydator.xmastreewallpaper.TreeView;

import protection.SignatureChecker;

/**
 * The activity is its own touch listener, so onTouch below only runs for views it is registered
 * on, which is the tree view when the action bar is in use.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnTouchListener
{
	static String TAG = "MainActivity";

	private int		menuGroupId = 1;	// Unique ID to group menu items
	/**
	 * Item ids run on from Menu.FIRST, and onOptionsItemSelected switches on these same constants,
	 * so they must stay distinct.
	 */
	private final int	menuIdShare	= Menu.FIRST;
	private final int	menuIdBuy	= Menu.FIRST + 1;
	private final int	menuIdSetWallpaper= Menu.FIRST + 2;
	private final int	menuIdSettings= Menu.FIRST + 3;
	/**
	 * Created in onCreate. onPause and onResume call it without a null check, so they rely on
	 * onCreate having run; onDestroy sets it to null.
	 */
	TreeView treeView;
	/**
	 * Every use is guarded by a null check, so the ad lifecycle calls are skipped while no ad view
	 * is set.
	 */
	private AdView adView;
	
	/**
	 * Counts ACTION_MOVE events since the last ACTION_DOWN; onTouch uses it to tell a tap from a
	 * drag.
	 */
	int moveCount;
	
	private com.google.android.a.a.m licenseCallback;
	/**
	 * Set in onCreate and used again in onDestroy, so onCreate must reach that assignment before
	 * the activity is destroyed.
	 */
	private com.google.android.a.a.i licenseChecker;
	
	// Salt used by the license obfuscator
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Joins the package name, a dot and the versionCode, so a versionCode of 12 gives the package
	 * name followed by ".12". If the package lookup throws, the error is logged and the string
	 * stays empty.
	 */
	private String getVersionString()
	{
		 String version = "";
		try
		{
			// Get the version string.
			PackageInfo pinfo = SignatureChecker.getPackageInfo(getPackageManager(), getPackageName(), PackageManager.GET_META_DATA);
			version += getPackageName() + "." + pinfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(this.getClass().getSimpleName(), "Name not found", e);
		}
		Log.d("Version", "Version : " + version);
		return version;
	}
	
	/** Called when the activity is first created. */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Get the shared global application object to use for tracking.
		com.google.android.gms.analytics.Tracker tracker = App.getTracker();
	    tracker.b();

	    // A Handler built with no Looper argument binds to the current thread's looper, which here
	    // is the UI thread.
	    handler = new Handler();
	    
	    // finish() does not return from onCreate, so the rest of this method still runs after the
	    // activity is marked to finish.
	    if (SignatureChecker.isTampered())
	    {
	    	try
	    	{
				wait(2000);
			}
	    	catch (InterruptedException e)
	    	{
				e.printStackTrace();
			}
	    	finish();
	    }
	    
	    // Kill the process if it already uses more than 90 MB
	    Debug.MemoryInfo mem = new Debug.MemoryInfo();
	    // getTotalPss reports kilobytes, so dividing by 1024.0 gives megabytes: 95,000 KB is about
	    // 92.8 MB and kills the process, while 92,160 KB is exactly 90 MB and does not.
	    Debug.getMemoryInfo(mem);
	    if(mem.getTotalPss() / 1024.0 > 90)
	    {
	        android.os.Process.killProcess(android.os.Process.myPid());
	    }
	    
	    // Initialisation runs before the countdown check and before the launch-count and flag
	    // reads further down in this method.
	    PreferenceDefaults.init();
	    PreferenceDefaults.checkBoxingDayCountdown();
	    getVersionString();
	    
		// The device's ANDROID_ID goes, together with the salt and the package name, into the
		// object built two lines below.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		licenseCallback = new PostingCallbackListener(this, (byte) 0);
		com.google.android.a.a.t policy = new com.google.android.a.a.t(this, new com.google.android.a.a.a_2(MainActivity.salt, getPackageName(), deviceId));
		String publicKey ="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjHbzTatF/SJSwrI89T9p/DvIKgksTgEUpAljhpBFxX0lekUJq5SzAOmxsTbpqgjp03qDFqTn8uE39XwtX7yqUlKbHctlW7ORmRUqwuHRYOuk0N94wCL7ylN5KuFtH3XZOsqomodJPHoErjWlNTacyVmJt5CJz+uSBwMwpEvAUddN4QWZI/EKn9rCle5q/u8a30IAeuaX31g6zJejL8UF76f/IqvfzVxvi9isxQBpVWHFmdJJ39Apc0PQBtpsuERDTlydO+skcAaG3Zi305H8w0KbsJnR0LZrxBot0GwTSdfjDpPntx0KItgS7nWsEOtxvN0JTWM6KI21iWOKobQx8QIDAQAB";
		licenseChecker = new com.google.android.a.a.i(this, policy, publicKey);
        licenseChecker.a(licenseCallback);
        
        // Any exception in this block, including a failed package lookup or a null signatures
        // array, is caught and printed, and setBuildInfo is then never called.
        try
        {
        	Context context = App.appContext;
        	String packageName = context.getPackageName();
        	PackageInfo info = SignatureChecker.getPackageInfo(context.getPackageManager(), packageName, PackageManager.GET_SIGNATURES);
    	    Signature[] signatures = info.signatures;
    	    if (signatures.length > 1)
    	    {
    	    	String label2 = Build.MODEL + ":" + signatures.length;
    	    	for (int i = 0; i < signatures.length; i++)
    	    	{
    	    		String sigHash = Integer.toHexString(signatures[i].hashCode()).toUpperCase();
    	    		label2 += ":" + sigHash;
    	    	}
    	    }
    	    
    	    // isValid turns true if any one certificate matches, and a later non-matching entry
    	    // does not reset it.
    	    boolean isValid = false;
    	    String certType = ""; 
    	    for (int i = 0; i < signatures.length; i++)
    	    {
    	    	// Expected signing certificate
    	    	String shouldBe = "3082025d308201c6a00302010202044ebbb677300d06092a864886f70d01010505003073310b3009060355040613024742311630140603550408130d57657374204d69646c616e6473310f300d060355040713064475646c6579311e301c060355040a13154a6574626c61636b20536f667477617265204c7464311b301906035504031312416e746f6e696f20417267656e7469657269301e170d3131313131303131333331315a170d3336313130333131333331315a3073310b3009060355040613024742311630140603550408130d57657374204d69646c616e6473310f300d060355040713064475646c6579311e301c060355040a13154a6574626c61636b20536f667477617265204c7464311b301906035504031312416e746f6e696f20417267656e746965726930819f300d06092a864886f70d010101050003818d0030818902818100843f7d77dd3d022b3c24941bbc518810d4b63051cf835fa53f702c7e54da7cbe6fb3f78921caf7d41fd131a8bfac874ed96d50f4d0b6fa17228390037082f26b67f6501d2742e73f43f40e1adf592e7af0fd6db2271c269ff686ad32cb68f562918314b8a0fa0dfdb821650ab56627d10a24dc1618365ec29dc6b4da9e9312450203010001300d06092a864886f70d010105050003818100448b40db4b6366c921e4357f9330f246d28aa59cc68cc11ae059f693b09a08bb1c1a3097cb592a1571f8ce99b4d485847786a9e6d96623be48314bbd64f9c9265a420daedd132e6fbc317c1ff9df2c66e0418f44822e638a7453bc53d8a429276f0265abe69b680de6065393f2681970ca96eefc521f421f700d622e7f1b9233";
    	    	// toCharsString renders the signature bytes as hex characters, the same form as
    	    	// the expected string, so compareTo returning 0 means an exact match.
    	    	String sigString = signatures[i].toCharsString();
    	    	boolean isMatch = sigString.compareTo(shouldBe) == 0;
    	    	
    	    	if (isMatch)
    	    	{
    	    		isValid = true;
    	    	}
    	    	// certType is overwritten on each pass, so only the last signature's two trailing
    	    	// characters survive; with an empty array it keeps its initial value.
    	    	int len = signatures[i].toString().length();
    	    	certType = signatures[i].toString().substring(len-2,len).toUpperCase(); 
    	    }
    	    
    	    // Stores 1 for a matching certificate and 0 otherwise, together with certType.
    	    PreferenceDefaults.setBuildInfo(isValid?1:0, certType);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
		}
        
		// Use the action bar on Honeycomb and later
		boolean useActionBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB; 
		
		// Devices with a hardware menu key don't use the action bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
		    // hasPermanentMenuKey exists only from Ice Cream Sandwich on, hence the guard; from
		    // Honeycomb up to that level the action bar is always used.
		    if (ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey())
		    {
		        useActionBar = false; 
		    }
		}
		
		if (useActionBar)
		{
			// Window features must be requested before setContentView, which is why this choice is
			// made before the layout is set.
			requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
			requestWindowFeature(Window.FEATURE_ACTION_BAR);
		}
		else
		{
			// set to fullscreen for no title or action bar
			final Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		setContentView(R.layout.main);
		ViewGroup layoutMainRoot = (ViewGroup) findViewById(R.id.layout_main_root);
		
		// The tree view is added in code as a child of the root from the main layout, so
		// setContentView must come first.
		treeView = new TreeView(this);
		layoutMainRoot.addView(treeView);
		
		if (useActionBar)
		{
			// The touch listener is registered only in action-bar mode, because onTouch exists to
			// hide and show that bar.
			treeView.setOnTouchListener(this);
			if (getActionBar() !=null)
				getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
		
		// A launch count of 0 means this is the first run, and it is read before any increment
		// below.
		if (PreferenceDefaults.getAppLaunchCount() == 0)
		{
			// Report the first launch.
			tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("App Launch").setAction("First App Run").setLabel(Build.MODEL).build());
		}
		
		// launches is read once, so the increments below do not change which of the later
		// conditions match.
		int launches = PreferenceDefaults.getAppLaunchCount();
		boolean shownDialog = false;
		
		// On a first run the count is raised here and again at the end of onCreate, so it goes
		// from 0 to 2.
		if (launches == 0)
		{
			PreferenceDefaults.incrementAppLaunchCount();
			showDialog(SHOW_WELCOME_SCREEN);
			shownDialog = true;
		}
		
		// shownDialog is checked before each later dialog so that only the first matching case is
		// shown.
		if (!shownDialog && PreferenceDefaults.getShowWhatsNew())
		{
			PreferenceDefaults.incrementAppLaunchCount();
			showDialog(SHOW_WHATS_NEW);
			shownDialog = true;
		}
		
		if (!shownDialog && PreferenceDefaults.getFireworkAdShown())
		{
			// With the flag set, the buy screen shows at launch counts 2, 5, 8 and so on.
			if (launches%3 == 2)
			{
				// Show buy screen.
				showDialog(SHOW_CLASSIC_BUY_SCREEN);
				shownDialog = true;
			}				
		}

		if (!shownDialog && PreferenceDefaults.getRateAppEnabled())
		{
			// The rating prompt needs launch counts 3, 7, 11 and so on, plus an active session; at
			// 11 it still loses to the buy screen when that flag is set, since 11 % 3 is 2.
			if (launches%4 == 3 && PreferenceDefaults.getSessionActive())
			{
				showDialog(SHOW_RATING);
			}				
		}

		PreferenceDefaults.incrementAppLaunchCount();

		// The what's-new flag is cleared only after it has been read above, so that dialog shows
		// for at most one launch.
		PreferenceDefaults.clearWhatsNew();
	}

	/**
	 * These ids are passed to showDialog and matched in onCreateDialog, so each value must be
	 * unique.
	 */
	private static final int SHOW_RATING = 1;
	private static final int SHOW_BUY_SCREEN = 2;
	private static final int SHOW_WELCOME_SCREEN = 0;
	private static final int SHOW_WHATS_NEW = 3;
	private static final int SHOW_NOT_LICENSED = 7;
	private static final int SHOW_CLASSIC_BUY_SCREEN = 6;

	/**
	 * The framework calls this the first time each id is shown and reuses the managed dialog after
	 * that, so each case wires its buttons only once. The custom layouts are wrapped in an
	 * AlertDialog, and each listener receives that dialog so it can dismiss it.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog alertDialog = null;
		Dialog dialog = null;
		// The application context is used only to fetch the inflater, while every builder is given
		// the activity.
		Context ctx = getApplicationContext();
		View layout = null;
		LayoutInflater inflater = null;
		AlertDialog.Builder builder = null;
		Button btnClose = null;
		Button btnWallpaper = null;
		
		switch(id)
		{
		case SHOW_CLASSIC_BUY_SCREEN:
			//LayoutInflater
			inflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.fireworks_app_buy_screen_layout_v2, (ViewGroup)findViewById(R.id.layout_root));
			
			//AlertDialog.Builder
			builder =new AlertDialog.Builder(this);
			builder.setView(layout);
			alertDialog = builder.create();
			Button btnCBuyLater = (Button)layout.findViewById(R.id.btnCBNotNow);
			btnCBuyLater.setOnClickListener(new DismissDialogListener(this, alertDialog));
			
			Button btnCBuyNever = (Button)layout.findViewById(R.id.btnCBuyNever);
			btnCBuyNever.setOnClickListener(new BuyNeverListener(this, alertDialog));
			
			Button btnCBuyContinue = (Button)layout.findViewById(R.id.btnCBuyContinue);
			btnCBuyContinue.setOnClickListener(new FireworksDownloadListener(this, alertDialog));
			
			dialog = alertDialog;
			break;
		case SHOW_NOT_LICENSED:
			//LayoutInflater
			inflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.not_licensed_layout,
					(ViewGroup)findViewById(R.id.layout_root));
			
			//AlertDialog.Builder
			builder =new AlertDialog.Builder(this);
			builder.setView(layout);
			alertDialog = builder.create();
			
			Button btnContinue = (Button)layout.findViewById(R.id.btnContinue);
			btnContinue.setOnClickListener(new DismissDialogListener(this, alertDialog));
			dialog = alertDialog;
			break;
		case SHOW_WHATS_NEW:
			//LayoutInflater
			inflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
	
			layout = inflater.inflate(R.layout.whats_new, (ViewGroup) findViewById(R.id.layout_root));
			
			//AlertDialog.Builder
			builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			alertDialog = builder.create();
	
			btnClose = (Button)layout.findViewById(R.id.btnCloseUpdate);
			btnClose.setOnClickListener(new DismissDialogListener(this, alertDialog));
	
			btnWallpaper = (Button)layout.findViewById(R.id.btnWallpaperUpdate);
			btnWallpaper.setOnClickListener(new WallpaperDialogListener(this, alertDialog));
	
			dialog = alertDialog;
	
			break;
		case SHOW_WELCOME_SCREEN:
			//LayoutInflater
			inflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.welcome_layout_paid, (ViewGroup)findViewById(R.id.layout_root));
	
			//AlertDialog.Builder
			builder =new AlertDialog.Builder(this);
			builder.setView(layout);
			alertDialog = builder.create();
	
			btnClose = (Button)layout.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new DismissDialogListener(this, alertDialog));
	
			btnWallpaper = (Button)layout.findViewById(R.id.btnWallpaper);
			btnWallpaper.setOnClickListener(new WallpaperDialogListener(this, alertDialog));
	
			dialog = alertDialog;
	
			break;
		case SHOW_BUY_SCREEN:
			//LayoutInflater
			inflater = (LayoutInflater) ctx.getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.buy_screen_layout, (ViewGroup)findViewById(R.id.layout_root));
	
			//AlertDialog.Builder
			builder =new AlertDialog.Builder(this);
			builder.setView(layout);
			alertDialog = builder.create();
	
			Button btnLater = (Button)layout.findViewById(R.id.btnNotNow);
			btnLater.setOnClickListener(new AppBuyDeclineListener(this, alertDialog));
	
			Button btnBuy = (Button)layout.findViewById(R.id.btnBuy);
			btnBuy.setOnClickListener(new AppBuyConfirmListener(this, alertDialog));
	
			dialog = alertDialog;
	
			break;
		case SHOW_RATING:
			// setCancelable(false) stops back presses and outside taps from closing it, so one of
			// the three buttons must be chosen.
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage(R.string.rating_text)
					.setCancelable(false)
					.setPositiveButton(R.string.ok, new RatingPositiveListener(this))
					.setNeutralButton(R.string.not_now, new RatingNeutralListener(this))
					.setNegativeButton(R.string.never, new RatingNegativeListener(this));
			alertDialog = builder2.create();
			dialog = alertDialog;
			dialog.setTitle(getString(R.string.paid_free_activity));
			alertDialog.setIcon(R.drawable.tree_icon);
	
			return dialog;
			
		default: 
			// An unknown id falls through to the base implementation, which returns null.
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	Handler handler;

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order arguments 1, 3 and 4 place Share first in the menu even though it is added
		// last.
		MenuItem item = menu.add(menuGroupId, menuIdSetWallpaper, 3, R.string.menu_set_as);
		item.setIcon(R.drawable.ic_wallpaper_white_48dp);
		item = menu.add(menuGroupId, menuIdSettings, 4, R.string.menu_settings);
		item.setIcon(R.drawable.ic_settings_white_48dp);
		item = menu.add(menuGroupId, menuIdShare, 1, R.string.share_app_menu);
		item.setIcon(R.drawable.ic_share_white_48dp);
		
		// setShowAsAction is only available from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			menu.findItem(menuIdSetWallpaper).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.findItem(menuIdSettings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (adView != null) adView.destroy();
		
		// Releases the preference store and then calls into the license checker, which is why
		// licenseChecker must have been set in onCreate.
		PreferenceDefaults.release();  
		licenseChecker.a();
		treeView = null;
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		// A null item skips the switch and goes straight to the superclass handler.
		if (item != null)
		{
			switch (item.getItemId()) 
			{
			case menuIdShare:
			{
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.paid_free_activity));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareLink));
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_app_menu)));
				
				break;
			}
			case menuIdSetWallpaper:
			{
				Intent wallpaperIntent = App.createWallpaperIntent();
				startActivity(wallpaperIntent);
				break;
			}
			case menuIdSettings:
			{
				Intent appPreference = new Intent(this, MainPreferences.class);
				// Marks the settings screen as opened from this menu.
				appPreference.putExtra("prefsFromMenu", "1");
				startActivity(appPreference);
				break;
			}
		    case menuIdBuy:
		    {
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.buyLink))));
		    	break;
		    }
		    // Ids not handled here are passed to the superclass handler, whose result is returned.
		    default: result = super.onContextItemSelected(item);break;
		    } 
		 }
		else
		{
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (adView != null) adView.pause();
		// Both views are paused after super.onPause, and the same order is kept in onResume.
		treeView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (adView != null) adView.resume();
		treeView.onResume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * A gesture with at most 8 move events that is released above half the view's height toggles
	 * the action bar. For example, a press, 5 moves and a release at raw y 300 on a view 1000
	 * pixels tall toggles it. getRawY is measured on the screen, while getHeight is the view's own
	 * size.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				moveCount = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				moveCount++;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if (moveCount <= 8)
				{
					if (event.getRawY() < view.getHeight()/2)
					{
						moveCount = 0;
						
						if (getActionBar() != null)
						{
							if (getActionBar().isShowing()) getActionBar().hide();
							else getActionBar().show();
						}
					}
				}
				break;
			}
		}

		// Returning false leaves the event unconsumed, so the tree view's own touch handling still
		// sees it.
		return false;
	}
}

/*
 * Shows MainPreferences as the only tab of a TabActivity, with a banner ad loaded on creation. The
 * activity passes on a "prefsFromMenu" launch extra. It pauses, resumes and destroys the ad along
 * with its own lifecycle.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsTabActivity extends TabActivity {

    private AdView ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tablayout);

        ad = (AdView) findViewById(R.id.settings_ad);
    	// Loads a banner built from a default request with no extra options.
    	ad.loadAd(new AdRequest.Builder().build());

    	TabHost tabHost = getTabHost();
    	// Only one tab
    	Intent intent = new Intent().setClass(this, MainPreferences.class);
        
    	Bundle extras = getIntent().getExtras();
    	
    	if (extras != null) {
    		// MainPreferences checks only whether the key is present, so the value "1" is not used
    		// there.
    		if (extras.containsKey("prefsFromMenu")) {
    			// Pass the menu launch on to the preferences
    			intent.putExtra("prefsFromMenu", "1");			
    		}
    	}

    	TabHost.TabSpec tspec = tabHost.newTabSpec("TabTitle").setContent(intent);
    	tspec.setIndicator("TabTitle");
    	tabHost.addTab(tspec);
    	tabHost.setCurrentTab(0);             
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        if (ad!=null){
            ad.destroy();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (ad!=null){
            // Paused and resumed with the activity, so the ad does not keep running while the
            // screen is hidden.
            ad.pause();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (ad!=null){
        	ad.resume();
        }
    }    
}

/*
 * Keeps the wallpaper's settings in one named private SharedPreferences file and mirrors them into
 * static volatile fields that the rest of the program reads through getters. init() takes a
 * reference; the first call of a cycle opens the file, seeds defaults on a fresh or older store,
 * loads every cached field and registers a single listener instance. release() drops the reference
 * and unregisters the listener once the count reaches zero. While registered, each committed
 * change arrives in onSharedPreferenceChanged, which re-reads only the changed key into its field.
 * Helpers that use the static prefs handle need init to have run first, while those that open the
 * file through the application context do not.
 */
package com.sydator.xmastreewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.sydator.xmastreewallpaperpaid.R;

import java.util.Calendar;

/**
 * Implements the change listener so one instance, held in instance, can be registered with the
 * file; all state is static, so the instance carries no data of its own.
 */
public final class PreferenceDefaults implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static boolean             spareFlag                      = true;
    private static boolean cameraMotionDefault = true;
    private static boolean fireworksDefault = true;
    private static boolean daysOnlyDefault = false;
    private static boolean colour32bitDefault = false;
    /**
     * resetDefaults stores spotLightModeValue while reads fall back to spotLightModeDefault; both
     * hold "1", so a reset store and an absent key give the same mode only while the two stay
     * equal.
     */
    private static String spotLightModeDefault = "1";
    private static String spotLightModeValue = "1";
    private static String treeStyleDefault = "0";
    private static boolean rateAppEnabledDefault = true;
    private static String fpsDefault          = "60";
    private static String sceneSelectDefault  = "0";
    /**
     * sceneColourInit is what resetDefaults stores, while sceneColourDefault is only the fallback
     * when the key is absent, so a freshly seeded store ends with colour 0, not 2.
     */
    private static String sceneColourInit = "0";
    private static String sceneColourDefault = "2";
    private static String treeStarCountDefault = "2048";
    private static String treeStarSizeDefault = "0.03";
    private static String treeSparklePatternDefault = "0";
    private static String treeSparkleSpeedDefault = "1";
    private static String snowDensityDefault = "512";
    private static String snowflakeSizeDefault = "0.05";
    private static String colourSweepSpeedDefault = "1";
    private static boolean bgGlowDefault = true;
    private static String detailLevelDefault  = "2";
    private static String sceneCycleSpeedDefault = "30";
    private static String skyColourDefault = "1";
    private static String renderQualityDefault   = "1";
    private static String countdownTypeDefault = "0";
    private static String treeLightsColourDefault = "0";
    /**
     * The volatile fields below are the cache returned by the getters; volatile makes a write done
     * in init or the listener visible to getters on other threads, though related fields are not
     * updated together as one unit.
     */
    private static volatile int treeStyle = 0;
    private static volatile boolean showSanta = true;

    private static volatile boolean bgGlow = true;
    /**
     * Starts at 20 but init overwrites it from the stored FPS string, whose fallback is "60".
     */
    private static volatile int fps          = 20;
    private static volatile int sceneSelect;
    private static volatile int sceneColour;

    private static volatile int treeStarCount;
    private static volatile float treeStarSize;
    private static volatile int treeSparklePattern;
    private static volatile float treeSparkleSpeed;

    private static volatile int snowDensity;
    private static volatile float snowflakeSize;
    private static volatile float colourSweepSpeed;
    private static volatile boolean showTreeScene = true;
    private static volatile boolean showSnowScene;
    private static volatile boolean showCountdownScene = true;
    private static volatile boolean showCombinedScene;
    private static volatile boolean showClockScene;
    private static volatile boolean showHappyNewYearScene = true;
    private static volatile boolean showLanternScene = true;
    private static volatile boolean showValentineScene;
    private static volatile boolean showFireworksScene;
    private static volatile int detailLevel  = 2;
    private static volatile boolean treeCam1 = true;
    private static volatile boolean treeCam2 = true;
    private static volatile boolean treeCam3 = true;
    private static volatile boolean treeCam4;
    private static volatile boolean treeCam5;
    private static volatile boolean treeCam6;
    private static volatile boolean snowCam1 = true;
    private static volatile boolean snowCam2 = true;
    private static volatile boolean snowCam3 = true;
    private static volatile int snowLevel    = 2;
    private static volatile int snowSpeed    = 1;
    private static volatile int skyColour;
    private static volatile int sceneCycleSpeed = 30;
    private static volatile boolean showTreeLights;
    static               String            prefsTag                       = "Prefs Manager";
    /**
     * Set true by each first init of a cycle and false by clearAppFlag; it becomes the W1 or W0
     * part of the build ID.
     */
    private static volatile boolean        appFlagW;
    /**
     * Set to 2 by each first init and replaced by setBuildInfo; writeBuildId writes it as 0, 1 or
     * 2.
     */
    private static volatile int            buildLevel;
    private static volatile String         buildSuffix;
    private static volatile boolean        unusedFlag;
    /**
     * Written only by saveShKey and held in memory only, so init does not restore it.
     */
    private static           int shKeyNumber;
    private static volatile int renderQuality;
    /**
     * Positions are stored as ints with fallback 50 and widened to float when loaded.
     */
    private static volatile float xPosition;
    private static volatile float yPosition;
    private static volatile float zPosition;
    private static volatile int countdownTitle;
    private static volatile int countdownType;
    private static volatile int treeLightsColour;
    private static volatile boolean daysOnly;
    private static volatile int colourSaturation = 50;
    private static volatile String customCountdownText = "Days to Birthday!";
    private static volatile int customCountdownDay;
    private static volatile int customCountdownMonth;
    private static volatile int customCountdownYear;
    private static volatile int spotlightBrightness = 10;
    private static volatile boolean showDateOnClockScene = true;
    private static volatile boolean firstRunIn2012;
    private static volatile boolean colour32bitMode;
    /**
     * Initialised from the default constants at class load, then replaced by init and the
     * listener.
     */
    private static volatile boolean cameraMotionEnabled = cameraMotionDefault;
    private static volatile boolean fireworksEnabled = fireworksDefault;
    /**
     * Non-null exactly while a listener is registered: set by the first init after a release and
     * cleared when release brings refCount to zero.
     */
    private static volatile PreferenceDefaults instance;
    private static volatile int spotLightMode        = Integer.parseInt(spotLightModeDefault);
    /**
     * Counts init calls not yet matched by release; only the first init of a cycle loads the
     * fields and registers the listener.
     */
    private static volatile int refCount;
    /**
     * Set true by each first init of a cycle and false by endSession; it becomes the A1 or A0 part
     * of the build ID.
     */
    private static volatile boolean sessionActive;
    /**
     * Shared handle for the direct read and write helpers; release leaves it assigned, so those
     * helpers keep working once init has run at least once.
     */
    private static SharedPreferences prefs;
    private static volatile boolean countdownCameraMotion;

    /**
     * Tables indexed by graphics level 0 to 4 and read only by applyGraphicsLevel; each must keep
     * five entries or a level that passes the range check would overrun an array.
     */
    public static final int[] renderQualityByLevel = {0,0,1,1,2};
    public static final boolean[] colour32bitByLevel = {false, false, false, true, true};
    public static final int[] detailLevelByLevel = {0,1,2,2,3};
    public static final int[] fpsByLevel = {30, 60, 60, 60, 60};
    
    /**
     * Loads the preferences, writing the defaults where they are missing, and registers for changes.
     * Reference counted; each call should be paired with a call to release().
     */
    public static void init() {
    	// Takes the class monitor, the same one held by the synchronized static applyGraphicsLevel
    	// and by writeDefaultPrefs, so their nested calls from here re-enter the lock instead of
    	// blocking.
    	synchronized(PreferenceDefaults.class) {
            // Runs on every call, before the counter; with readAgain false the framework skips the
            // pass once it has recorded that the XML defaults were applied.
            PreferenceManager.setDefaultValues(App.appContext, R.xml.main_preferences, false);
            refCount++;
            
	        // Nested calls only bump refCount; the load below runs again only after release has
	        // dropped the count to zero and cleared instance.
	        if (instance == null) {
	        	instance = new PreferenceDefaults();
	        	// These reset the session flag, app flag and build level on each first init of a
	        	// cycle, so values from endSession, clearAppFlag or setBuildInfo do not survive a
	        	// full release; buildSuffix is kept and the stored build ID is not rewritten here.
	        	sessionActive = true;
	        	appFlagW = true;
	        	unusedFlag = false;
	        	buildLevel = 2;
	            // The named file, not the default preferences store, is the one every other method
	            // in the class reads and writes.
	            prefs = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
	            // Register for notifications when the preferences change
	            prefs.registerOnSharedPreferenceChangeListener(instance);

	            // Check to see if the preferences have been written
	            if (prefs.contains("sceneColour") == false)
	            {
	                // On a fresh store this commits every default and the device graphics level;
	                // resetDefaults stores V3_0Key but not V2_0Key, so the next block also runs on
	                // that same first start.
	                writeDefaultPrefs();
	            }
             
                // Any store without V2_0Key, a fresh one included, gets the full defaults again,
                // the what's-new flag and the device graphics level; writing the marker makes this
                // a one-time step.
                if (prefs.contains("V2_0Key") == false) {
                    writeDefaultPrefs();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("V2_0Key", true);
                    editor.putBoolean("showWhatsNewKey", true);
                    editor.commit();
                    applyDefaultGraphics();
                }

                // A store that already passed the V2 step but lacks V3_0Key only gets the marker
                // and the what's-new flag, so its existing settings are kept.
                if (prefs.contains("V3_0Key") == false) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("V3_0Key", true);
                    editor.putBoolean("showWhatsNewKey", true);
                    editor.commit();
                }

                // Records whether the key exists; its stored value is never read.
                firstRunIn2012 = prefs.contains("firstRunIn2012_key");
                
                // Numeric settings are stored as strings and parsed here with no guard, so every
                // stored value must be valid numeric text or NumberFormatException leaves init
                // partway through its load; only the listener repairs bad text, and only for some
                // keys.
                fps           = Integer.parseInt(prefs.getString("FPS", fpsDefault));
                sceneSelect   = Integer.parseInt(prefs.getString("SceneSelect", sceneSelectDefault));
                sceneColour   = Integer.parseInt(prefs.getString("sceneColour", sceneColourDefault));

                treeStarCount = Integer.parseInt(prefs.getString("treeStarCount", treeStarCountDefault));
                treeStarSize = Float.parseFloat(prefs.getString("treeStarSize", treeStarSizeDefault));
                treeSparklePattern   = Integer.parseInt(prefs.getString("treeSparklePattern", treeSparklePatternDefault));
                treeSparkleSpeed = Float.parseFloat(prefs.getString("treeSparkleSpeed", treeSparkleSpeedDefault));

                snowDensity = Integer.parseInt(prefs.getString("snowDensity", snowDensityDefault));
                snowflakeSize = Float.parseFloat(prefs.getString("snowflakeSize", snowflakeSizeDefault));
                colourSweepSpeed = Float.parseFloat(prefs.getString("colourSweepSpeed", colourSweepSpeedDefault));
                // Falls back to the current field value, which is true from the field initialiser
                // on the first load.
                bgGlow = prefs.getBoolean("bgGlow", bgGlow);
                showTreeScene = prefs.getBoolean("showTreeSceneKey", true);
                // These fallbacks only matter for keys never written; once resetDefaults has run
                // the stored values decide, for example the snow scene stored true.
                showSnowScene = prefs.getBoolean("showSnowSceneKey", true);
                showCountdownScene = prefs.getBoolean("showCountdownSceneKey", true);
                showCombinedScene = prefs.getBoolean("showCombinedTreeAndCountdownSceneKey", false);
            	showClockScene = prefs.getBoolean("showClockSceneKey", false);
                showHappyNewYearScene = prefs.getBoolean("showHappyNewYearSceneKey", false);
                showLanternScene = prefs.getBoolean("showLanternSceneKey", false);
                showValentineScene = prefs.getBoolean("showValentineSceneKey", false);
                showFireworksScene = prefs.getBoolean("showFireworksSceneKey", false);
                detailLevel   = Integer.parseInt(prefs.getString("detailLevelKey", detailLevelDefault));
                treeCam1       = prefs.getBoolean("treeCam1Key", true);
                treeCam2       = prefs.getBoolean("treeCam2Key", true);
                treeCam3       = prefs.getBoolean("treeCam3Key", true);
                treeCam4       = prefs.getBoolean("treeCam4Key", true);
                treeCam5       = prefs.getBoolean("treeCam5Key", true);
                treeCam6       = prefs.getBoolean("treeCam6Key", true);

                snowCam1       = prefs.getBoolean("snowCam1Key", true);
                snowCam2       = prefs.getBoolean("snowCam2Key", true);
                snowCam3       = prefs.getBoolean("snowCam3Key", true);

                // The snow speed fallback "2" maps to scale 1.0; the scale is derived rather than
                // stored, so it has to be recomputed after every load of the speed.
                snowLevel     = Integer.parseInt(prefs.getString("snowLevelKey", "2"));
                snowSpeed     = Integer.parseInt(prefs.getString("snowSpeedKey", "2"));
                setSnowSpeedScale(snowSpeed);
                skyColour     = Integer.parseInt(prefs.getString("skyColourKey", skyColourDefault));
                sceneCycleSpeed = Integer.parseInt(prefs.getString("sceneCycleSpeed", sceneCycleSpeedDefault));
                showTreeLights = prefs.getBoolean("showTreeLightsKey", false);
                renderQuality = Integer.parseInt(prefs.getString("renderQuality", renderQualityDefault));
                // getInt values are widened to float for the position getters.
                xPosition      = prefs.getInt("xPositionKey", 50);
                yPosition      = prefs.getInt("yPositionKey", 50);
                zPosition      = prefs.getInt("zPositionKey", 50);
                countdownTitle = Integer.parseInt(prefs.getString("countdownTitleKey", "0"));
                countdownType   = Integer.parseInt(prefs.getString("countdownTypeKey", countdownTypeDefault));
                treeLightsColour   = Integer.parseInt(prefs.getString("treeLightsColourKey", treeLightsColourDefault));
                daysOnly      = prefs.getBoolean("daysOnlyKey", daysOnlyDefault);
                cameraMotionEnabled = prefs.getBoolean("cameraMotionEnabledKey", cameraMotionDefault);
                fireworksEnabled = prefs.getBoolean("fireworksEnabledKey", fireworksDefault);
                countdownCameraMotion = prefs.getBoolean("countdownCameraMotionKey", false);
                // Read here once and afterwards kept current only by the listener branch for
                // spotLightModeKey.
                spotLightMode = Integer.parseInt(prefs.getString("spotLightModeKey", spotLightModeDefault));
           	    colour32bitMode = prefs.getBoolean("32bitColourModeKey", colour32bitDefault);
                colourSaturation = prefs.getInt("colourSaturationKey", 50);
                customCountdownText = prefs.getString("customCountdownTextKey", "Days to Birthday!");
                customCountdownDay = prefs.getInt("customCountdownDayKey", 0);
                customCountdownMonth = prefs.getInt("customCountdownMonthKey", 0);
                customCountdownYear = prefs.getInt("customCountdownYearKey", 0);

            	showDateOnClockScene = prefs.getBoolean("showDateOnClockSceneKey", false);
                treeStyle = Integer.parseInt(prefs.getString("treeStyleKey", treeStyleDefault));

                showSanta = prefs.getBoolean("showSantaKey", true);
            }
    	}
    }
    
    /**
     * Commits the five keys that make up a graphics level in one batch, using the level as an
     * index into the four tables; level 3 writes renderQuality "1", 32-bit colour on, detail "2"
     * and FPS "60", while level 0 writes "0", off, "0" and "30". Levels outside 0 to 4, or a call
     * while prefs is null, write nothing. While a listener is registered the committed keys flow
     * back into the cached fields, except graphicsLevelKey, which has no branch there.
     */
    private synchronized static void applyGraphicsLevel(int level) {
        if (level >= 0 && level <= 4) {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("graphicsLevelKey", Integer.toString(level));
                editor.putString("renderQuality", Integer.toString(renderQualityByLevel[level]));
                editor.putBoolean("32bitColourModeKey", colour32bitByLevel[level]);
                editor.putString("detailLevelKey", Integer.toString(detailLevelByLevel[level]));
                editor.putString("FPS", Integer.toString(fpsByLevel[level]));
                editor.commit();
            }
        }
    }

    /**
     * Stores the level and suffix used by writeBuildId and rewrites the ID at once, so prefs must
     * already be set.
     */
    public static void setBuildInfo(int level, String suffix) {
    	buildLevel = level;
    	buildSuffix = suffix;
        writeBuildId();
    }

    /**
     * Puts the full default set into the caller's editor without committing, so the caller decides
     * when the batch lands. Three effects happen at once instead: the snow speed scale becomes
     * 1.0, and the firework-ad and Boxing Day flags are committed through their own editors, the
     * latter through the static prefs handle, which must therefore be set.
     */
    public static void resetDefaults(SharedPreferences.Editor editor) {
        editor.putBoolean("showTreeSceneKey", true);
        editor.putBoolean("showCountdownSceneKey", true);
        editor.putBoolean("showSnowSceneKey", true);
        editor.putBoolean("showHappyNewYearSceneKey", false);
        editor.putBoolean("showLanternSceneKey", false);
        editor.putBoolean("showValentineSceneKey", false);
        // Several stored values differ from the fallbacks used when a key is absent, for example
        // the fireworks scene here, tree cameras 5 and 6 and the combined scene, so a reset store
        // and an empty store are not equivalent.
        editor.putBoolean("showFireworksSceneKey", true);

        editor.putString("FPS", fpsDefault);
        editor.putString("detailLevelKey", detailLevelDefault);
        editor.putString("sceneCycleSpeed", sceneCycleSpeedDefault);
        // Stores sceneColourInit ("0"), not the read fallback ("2").
        editor.putString("sceneColour", sceneColourInit);
        editor.putString("colourSweepSpeed", colourSweepSpeedDefault);
        editor.putString("renderQuality", renderQualityDefault);
        editor.putBoolean("32bitColourModeKey", false);
        editor.putBoolean("treeCam1Key", true);
        editor.putBoolean("treeCam2Key", true);
        editor.putBoolean("treeCam3Key", true);
        editor.putBoolean("treeCam4Key", true);
        editor.putBoolean("treeCam5Key", false);
        editor.putBoolean("treeCam6Key", false);
        editor.putBoolean("showTreeLightsKey", true);
        editor.putString("treeLightsColourKey", treeLightsColourDefault);
        editor.putString("countdownTypeKey", countdownTypeDefault);
        editor.putString("countdownTitleKey", "0");
        editor.putBoolean("daysOnlyKey", daysOnlyDefault);
        editor.putInt("xPositionKey", 50);
        editor.putInt("yPositionKey", 50);
        editor.putInt("zPositionKey", 50);
        editor.putBoolean("cameraMotionEnabledKey", cameraMotionDefault);
        editor.putString("snowLevelKey", "2");
        editor.putString("skyColourKey", skyColourDefault);
        editor.putBoolean("countdownCameraMotionKey", false);
        editor.putString("spotLightModeKey", spotLightModeValue);
    	editor.putBoolean("showDateOnClockSceneKey", true);
        
        editor.putBoolean("showCombinedTreeAndCountdownSceneKey", true);
        editor.putString("treeStyleKey", treeStyleDefault);

        editor.putBoolean("rateAppEnabledKey", rateAppEnabledDefault);
        // Sets the counter that incrementAppLaunchCount adds to back to zero.
        editor.putInt("appLaunchCountKey", 0);

        editor.putString("snowflakeSize", snowflakeSizeDefault);
        editor.putString("snowDensity", snowDensityDefault);
        editor.putString("snowSpeedKey", "2");
        // The scale is derived rather than stored, so it is set directly here instead of depending
        // on a later listener call.
        setSnowSpeedScale(2);
        editor.putBoolean("snowCam1Key", true);
        editor.putBoolean("snowCam2Key", true);
        editor.putBoolean("snowCam3Key", true);

        // Written false, while fireworksDefault (true) only applies when the key is absent.
        editor.putBoolean("fireworksEnabledKey", false);

        editor.putString("SceneSelect", sceneSelectDefault);
        editor.putInt("colourSaturationKey", 50);

        editor.putString("customCountdownTextKey", "Days to Birthday!");
        editor.putInt("customCountdownDayKey", 0);
        editor.putInt("customCountdownMonthKey", 0);
        editor.putInt("customCountdownYearKey", 0);

        // Brightness 12 matches the fallback used by getSpotlightBrightness.
        editor.putInt("spotlightBrightnessKey", 12);

        editor.putString("treeStarCount", treeStarCountDefault);
        editor.putString("treeStarSize", treeStarSizeDefault);
        editor.putString("treeSparklePattern", treeSparklePatternDefault);
        editor.putString("treeSparkleSpeed", treeSparkleSpeedDefault);
        // Writes the cached bgGlow rather than bgGlowDefault, so a reset keeps whatever glow
        // setting was last loaded.
        editor.putBoolean("bgGlow", bgGlow);

        // Writing V3_0Key here lets init skip its what's-new step after a reset; V2_0Key is not
        // written, which is why a fresh store also runs init's V2 block.
        editor.putBoolean("V1_7Key", true);
        editor.putBoolean("V3_0Key", true);

        setFireworkAdShown(true);
        setBoxingDayChanged(false);
    }

    /**
     * Commits the key string at once, then records the number only in memory; prefs must be set.
     */
    public static void saveShKey(String keyValue, int keyNumber) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("shKey", keyValue);
        editor.commit();
        shKeyNumber = keyNumber;
    }

    /**
     * Opens the file by name through the application context rather than prefs, so it works before
     * init; resetDefaults calls it with true.
     */
    public static void setFireworkAdShown(boolean fireworkAdShown) {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("showFireworkAdKeyNew", fireworkAdShown);
        editor.commit();
    }

    /**
     * An absent key reads as true, so the ad flag starts set.
     */
    public static boolean getFireworkAdShown() {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        return p.getBoolean("showFireworkAdKeyNew", true);
    }

    public static int getCustomCountdownYear() { return customCountdownYear; }

    public static boolean getShowSanta() { return showSanta; }

    /**
     * Reads storage on every call instead of the spotlightBrightness field, with 12 when the key
     * is absent.
     */
    public static int getSpotlightBrightness() {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        return p.getInt("spotlightBrightnessKey", 12);
    }

    public static int getTreeLightsColour() { return treeLightsColour; }

    public static int getTreeStyle() {
        return treeStyle;
    }

    public static boolean getDaysOnly() { return daysOnly; }

    /**
     * Reads true until clearWhatsNew commits false; init sets it true again when it writes a
     * version marker.
     */
    public static boolean getShowWhatsNew() {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        return p.getBoolean("showWhatsNewKey", true);
    }

    public static void clearWhatsNew() {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("showWhatsNewKey", false);
        editor.commit();
    }

    public static boolean getShowValentineScene()
    {
        return showValentineScene;
    }

    public static boolean getShowFireworksScene()
    {
        return showFireworksScene;
    }

    public static int getDetailLevel()
    {
        return detailLevel;
    }

    public static boolean getTreeCam1()
    {
        return treeCam1;
    }

    public static boolean getTreeCam2()
    {
        return treeCam2;
    }

    public static boolean getTreeCam3()
    {
        return treeCam3;
    }

    public static boolean getTreeCam4()
    {
        return treeCam4;
    }

    public static boolean getTreeCam5()
    {
        return treeCam5;
    }

    public static boolean getTreeCam6()
    {
        return treeCam6;
    }

    public static boolean getSnowCam1()
    {
        return snowCam1;
    }

    public static boolean getSnowCam2()
    {
        return snowCam2;
    }

    public static boolean getSnowCam3()
    {
        return snowCam3;
    }

    public static int getSnowLevel()
    {
        return snowLevel;
    }

    public static int getSnowSpeed()
    {
        return snowSpeed;
    }

    public static int getSkyColour()
    {
        return skyColour;
    }

    public static int getSceneCycleSpeed()
    {
        return sceneCycleSpeed;
    }

    public static boolean getShowTreeLights()
    {
        return showTreeLights;
    }

    public static int getCountdownTitle()
    {
        return countdownTitle;
    }

    public static int getRenderQuality()
    {
        return renderQuality;
    }

    public static float getXPosition()
    {
        return xPosition;
    }

    public static float getYPosition()
    {
        return yPosition;
    }

    public static float getZPosition()
    {
        return zPosition;
    }

    public static int getCountdownType()
    {
        return countdownType;
    }

    public static String getCustomCountdownText()
    {
        return customCountdownText;
    }

    public static int getCustomCountdownDay()
    {
        return customCountdownDay;
    }

    public static int getCustomCountdownMonth()
    {
        return customCountdownMonth;
    }

    /**
     * Uses the static prefs handle, so init must have run; an absent key reads as true.
     */
    public static boolean getRateAppEnabled() {
        return prefs.getBoolean("rateAppEnabledKey", true);
    }

    /**
     * Commits false under the key that getRateAppEnabled reads and that resetDefaults sets back to
     * true.
     */
    public static void disableRateApp() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rateAppEnabledKey", false);
        editor.commit();
    }

    public static int getAppLaunchCount() {
        return prefs.getInt("appLaunchCountKey", 0);
    }

    /**
     * Reads the current count and commits count plus one; an absent key counts as 0, so the first
     * call stores 1.
     */
    public static void incrementAppLaunchCount() {
        SharedPreferences.Editor editor = prefs.edit();
        int appLaunchCount = prefs.getInt("appLaunchCountKey", 0);
        editor.putInt("appLaunchCountKey", appLaunchCount+1);
        editor.commit();
    }

    /**
     * Reads storage on every call, so it returns the committed value whether or not a listener is
     * registered; the colour32bitMode field is not what it returns.
     */
    public static boolean getColour32bitMode() {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        return p.getBoolean("32bitColourModeKey", colour32bitDefault);
    }
	
	/**
	 * Reads storage on every call with 50 when absent, rather than the colourSaturation field kept
	 * by the listener.
	 */
	public static int getColourSaturation() {
        SharedPreferences p = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
        return p.getInt("colourSaturationKey", 50);
	}

    /**
     * Re-checks key presence against storage, so a key written after init is seen here.
     */
    public static void refreshFirstRun() { firstRunIn2012 = prefs.contains("firstRunIn2012_key"); }
    
    /**
     * Clears the session flag and rewrites the build ID so its A part becomes A0.
     */
    public static void endSession() {
    	sessionActive = false;
    	writeBuildId();
    }
    
    public static boolean getSessionActive() {
    	return sessionActive;
    }

    /**
     * Clears the flag and rewrites the build ID so its W part becomes W0.
     */
    public static void clearAppFlag() {
    	appFlagW = false;
    	writeBuildId();
    }
    
    public static boolean getAppFlag() {
    	return appFlagW;
    }
    
    /**
     * Builds an identifier from fixed text, the app_build string resource, the build level, both
     * flags and an optional suffix, then commits it under buildIDKey; prefs must be set. With
     * app_build "5", buildLevel 2, both flags true and no suffix the result is "Build:
     * J01V5S2W1A1".
     */
    public static void writeBuildId()
    {
    	String s = "Build: " + "J" + "01";
    	s += "V" + App.appContext.getString(R.string.app_build);
    	s += "S";
    	
    	// Any level other than 0 or 1, negatives included, is written as 2.
    	if(buildLevel == 0)
        	s += "0";
    	else if(buildLevel == 1)
    		s += "1";
    	else
    		s += "2";
    	
    	s += appFlagW ? "W1" : "W0";
		s += sessionActive ? "A1" : "A0";
		
    	// A null suffix adds nothing rather than the text null.
    	if(buildSuffix != null) s += buildSuffix;
    	
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("buildIDKey", s);
        editor.commit();
    }
    
    /**
     * Switches the countdown type to "1" at most once per season: on day 26 of December it acts
     * only if the stored flag is false, then commits the flag as true, and any month other than
     * December commits false again. The flag reads as true when absent, so nothing changes until
     * resetDefaults or a call outside December has stored false. The countdown commit reaches the
     * cached countdownType through the listener.
     */
    public static void checkBoxingDayCountdown() {
        Calendar calendarNow = Calendar.getInstance();
        
        int dayOfMonth = calendarNow.get(Calendar.DAY_OF_MONTH);
        int month = calendarNow.get(Calendar.MONTH);
        
        if (month == Calendar.DECEMBER && dayOfMonth == 26) {
            // Check if we changed the countdown already
            boolean boxingDayCountdownChanged = prefs.getBoolean("boxingDayCountdownChanged", true);
            
            if (boxingDayCountdownChanged == false) {
                // Change the countdown
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("countdownTypeKey", "1");
                editor.commit();
                // Committed separately after the countdown, so the flag becomes true only once the
                // new type is stored; later calls on the same day then do nothing.
                setBoxingDayChanged(true);
            }
        }

        // Runs on every call outside December, rewriting false each time so the next day 26 of
        // December can switch again.
        if (month != Calendar.DECEMBER) {
            setBoxingDayChanged(false);
        }
    }

    /**
     * Writes the default values to the preferences
     */
    private static void writeDefaultPrefs() {
    	// Commits the whole default batch, then commits the device graphics level; level 2 writes
    	// the same graphics values the batch just stored, while level 3 also turns 32-bit colour
    	// on.
    	synchronized(PreferenceDefaults.class) {
	        SharedPreferences.Editor editor = prefs.edit();

            resetDefaults(editor);

	        editor.commit();
	        
	        applyDefaultGraphics();
    	}
    }

    /**
     * Picks level 3 when Build.MODEL contains either listed model string as a substring, otherwise
     * level 2, and commits that level.
     */
    private static void applyDefaultGraphics() {
        int defaultGraphicsLevel;

        // These device models get the higher graphics level by default
        if (Build.MODEL.contains("GT-I9100") || Build.MODEL.contains("Nexus 7")) {
            defaultGraphicsLevel = 3;
        } else {
            defaultGraphicsLevel = 2;
        }

        applyGraphicsLevel(defaultGraphicsLevel);
    }
    
    /**
     * Drops one reference taken by init() and unregisters the listener once none remain.
     */
    public static void release() {
    	// Decrements under the same lock as init; the listener is removed only once the count is
    	// zero or below and one is registered. prefs and the cached fields are kept, so getters
    	// return the last loaded values until the next first init reloads them.
    	synchronized(PreferenceDefaults.class) {
	    	refCount--;
	    	
	    	if (prefs != null) {
	    		if (refCount <= 0) {
	    			if (instance != null) {
	    				prefs.unregisterOnSharedPreferenceChangeListener(instance);
	    				instance = null;
	    			}
	    		}
	    	}
    	}
    }

    /**
     * Maps snow speed levels 1, 2 and 3 to scales 0.3, 1.0 and 2.0 by indexing with level minus 1;
     * any other level leaves the previous scale, which is 0 before the first valid call.
     */
    private static void setSnowSpeedScale(int level) {
        int slowerLevel = level - 1;
        float[] speedScaleByLevel = {0.3f, 1.f, 2.f};

        if (slowerLevel >= 0 && slowerLevel <= 2) {
            snowSpeedScale = speedScaleByLevel[slowerLevel];
        }
    }

    /**
     * Commits on its own editor through the static prefs handle, so prefs must be set.
     */
    private static void setBoxingDayChanged(boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("boxingDayCountdownChanged", flag);

        editor.commit();
    }

    public static boolean getCameraMotionEnabled() {
        return cameraMotionEnabled;
    }

    public static boolean getCountdownCameraMotion() {
        return countdownCameraMotion;
    }

    public static int getSpotLightMode() { return spotLightMode; }

    public static boolean getFireworksEnabled() {
        return fireworksEnabled;
    }

    public static int getFps() {
        return fps;
    }

    /**
     * Callback for preference changes.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // The parameter prefs shadows the static field and is the file this listener was
        // registered with. Each branch re-reads only its own key, so a commit of several changed
        // keys arrives as one call per key. The editor only collects repairs and is committed once
        // at the end.
        SharedPreferences.Editor editor = prefs.edit();
        
        // Updates the field only; getColour32bitMode reads storage instead.
        if (key.contentEquals("32bitColourModeKey")) {
            colour32bitMode = prefs.getBoolean("32bitColourModeKey", colour32bitDefault);
        }

        if (key.contentEquals("detailLevelKey")) {
            detailLevel   = Integer.parseInt(prefs.getString("detailLevelKey", detailLevelDefault));
        }
        
        if (key.contentEquals("FPS"))
            fps = Integer.parseInt(prefs.getString("FPS", fpsDefault));

        if (key.contentEquals("renderQuality")) {
            renderQuality   = Integer.parseInt(prefs.getString("renderQuality", "renderQuality"));
        }

        if (key.contentEquals("showFireworksSceneKey")) {
        	showFireworksScene = prefs.getBoolean("showFireworksSceneKey", false);
        }
        
        if (key.contentEquals("showValentineSceneKey")) {
        	showValentineScene = prefs.getBoolean("showValentineSceneKey", false);
        }
        
        if (key.contentEquals("cameraMotionEnabledKey")) {
            cameraMotionEnabled = prefs.getBoolean("cameraMotionEnabledKey", cameraMotionDefault);
        }

        if (key.contentEquals("countdownCameraMotionKey")) {
        	countdownCameraMotion = prefs.getBoolean("countdownCameraMotionKey", false);
        }

        if (key.contentEquals("fireworksEnabledKey")) {
            fireworksEnabled = prefs.getBoolean("fireworksEnabledKey", fireworksDefault);
        }

        if (key.contentEquals("spotLightModeKey")) {
            spotLightMode = Integer.parseInt(prefs.getString("spotLightModeKey", spotLightModeDefault));
        }

        if (key.contentEquals("SceneSelect")) {
            sceneSelect = Integer.parseInt(prefs.getString("SceneSelect", sceneSelectDefault));
        }

        if (key.contentEquals("sceneColour")) {
            sceneColour = Integer.parseInt(prefs.getString("sceneColour", sceneColourDefault));
        }

        if (key.contentEquals("sceneCycleSpeed")) {
            sceneCycleSpeed = Integer.parseInt(prefs.getString("sceneCycleSpeed", sceneCycleSpeedDefault));
        }

        if (key.contentEquals("showTreeLightsKey")) {
            showTreeLights = prefs.getBoolean("showTreeLightsKey", false);
        }

        // For these tree and snow numbers bad text keeps the previous field value and queues the
        // default string; the final commit stores it and, being a new change, calls this method
        // again, which then parses the default. For example treeStarCount "abc" is replaced by
        // "2048", and the field becomes 2048 on the second call.
        if (key.contentEquals("treeStarCount")) {
            try {
                treeStarCount = Integer.parseInt(prefs.getString("treeStarCount", treeStarCountDefault));
            } catch(NumberFormatException e) {
                editor.putString("treeStarCount", treeStarCountDefault);
            }
        }

        if (key.contentEquals("treeStarSize")) {
            try {
                treeStarSize = Float.parseFloat(prefs.getString("treeStarSize", treeStarSizeDefault));
            } catch(NumberFormatException e) {
                editor.putString("treeStarSize", treeStarSizeDefault);
            }
        }

        if (key.contentEquals("treeSparklePattern")) {
            try {
                treeSparklePattern = Integer.parseInt(prefs.getString("treeSparklePattern", treeSparklePatternDefault));
            } catch(NumberFormatException e) {
                editor.putString("treeSparklePattern", treeSparklePatternDefault);
            }
        }

        if (key.contentEquals("treeSparkleSpeed")) {
            try {
                treeSparkleSpeed = Float.parseFloat(prefs.getString("treeSparkleSpeed", treeSparkleSpeedDefault));
            } catch(NumberFormatException e) {
                editor.putString("treeSparkleSpeed", treeSparkleSpeedDefault);
            }
        }

        if (key.contentEquals("snowDensity")) {
            try {
                snowDensity = Integer.parseInt(prefs.getString("snowDensity", snowDensityDefault));
            } catch(NumberFormatException e) {
                editor.putString("snowDensity", snowDensityDefault);
            }
        }

        if (key.contentEquals("snowflakeSize")) {
            try {
                snowflakeSize = Float.parseFloat(prefs.getString("snowflakeSize", snowflakeSizeDefault));
            } catch(NumberFormatException e) {
                editor.putString("snowflakeSize", snowflakeSizeDefault);
            }
        }

        if (key.contentEquals("colourSweepSpeed")) {
            try {
                colourSweepSpeed = Float.parseFloat(prefs.getString("colourSweepSpeed", colourSweepSpeedDefault));
            } catch(NumberFormatException e) {
                editor.putString("colourSweepSpeed", colourSweepSpeedDefault);
            }
        }

        if (key.contentEquals("bgGlow")) {
            bgGlow = prefs.getBoolean("bgGlow", bgGlowDefault);
        }

        if (key.contentEquals("showTreeSceneKey")) {
            showTreeScene = prefs.getBoolean("showTreeSceneKey", true);
        }

        if (key.contentEquals("showSnowSceneKey")) {
            showSnowScene = prefs.getBoolean("showSnowSceneKey", true);
        }

        if (key.contentEquals("showCountdownSceneKey")) {
            showCountdownScene = prefs.getBoolean("showCountdownSceneKey", true);
        }

        if (key.contentEquals("showCombinedTreeAndCountdownSceneKey")) {
            showCombinedScene = prefs.getBoolean("showCombinedTreeAndCountdownSceneKey", false);
        }

        if (key.contentEquals("showClockSceneKey")) {
        	showClockScene = prefs.getBoolean("showClockSceneKey", false);
        }

        if (key.contentEquals("showDateOnClockSceneKey")) {
        	showDateOnClockScene = prefs.getBoolean("showDateOnClockSceneKey", true);
        }

        if (key.contentEquals("showHappyNewYearSceneKey")) {
            showHappyNewYearScene = prefs.getBoolean("showHappyNewYearSceneKey", false);
        }

        if (key.contentEquals("showLanternSceneKey")) {
            showLanternScene = prefs.getBoolean("showLanternSceneKey", false);
        }

        if (key.contentEquals("treeCam1Key")) {
            treeCam1 = prefs.getBoolean("treeCam1Key", true);
        }

        if (key.contentEquals("treeCam2Key")) {
            treeCam2 = prefs.getBoolean("treeCam2Key", true);
        }

        if (key.contentEquals("treeCam3Key")) {
            treeCam3 = prefs.getBoolean("treeCam3Key", true);
        }

        if (key.contentEquals("treeCam4Key")) {
            treeCam4 = prefs.getBoolean("treeCam4Key", false);
        }

        if (key.contentEquals("treeCam5Key")) {
            treeCam5 = prefs.getBoolean("treeCam5Key", true);
        }

        if (key.contentEquals("treeCam6Key")) {
            treeCam6 = prefs.getBoolean("treeCam6Key", true);
        }

        if (key.contentEquals("snowCam1Key")) {
            snowCam1 = prefs.getBoolean("snowCam1Key", true);
        }

        if (key.contentEquals("snowCam2Key")) {
            snowCam2 = prefs.getBoolean("snowCam2Key", true);
        }

        if (key.contentEquals("snowCam3Key")) {
            snowCam3 = prefs.getBoolean("snowCam3Key", true);
        }

        if (key.contentEquals("snowLevelKey")) {
            snowLevel = Integer.parseInt(prefs.getString("snowLevelKey", "2"));
        }

        if (key.contentEquals("snowSpeedKey")) {
            snowSpeed = Integer.parseInt(prefs.getString("snowSpeedKey", "2"));
            // The derived scale is recomputed with the speed, since nothing else updates it after
            // init.
            setSnowSpeedScale(snowSpeed);
        }

        if (key.contentEquals("skyColourKey")) {
            skyColour = Integer.parseInt(prefs.getString("skyColourKey", skyColourDefault));
        }

        if (key.contentEquals("countdownTitleKey")) {
            countdownTitle = Integer.parseInt(prefs.getString("countdownTitleKey", "0"));
        }

        if (key.contentEquals("xPositionKey")) {
            xPosition   = prefs.getInt("xPositionKey", 50);
        }

        if (key.contentEquals("yPositionKey")) {
            yPosition   = prefs.getInt("yPositionKey", 50);
        }

        if (key.contentEquals("zPositionKey")) {
            zPosition   = prefs.getInt("zPositionKey", 50);
        }

        if (key.contentEquals("countdownTypeKey")) {
            countdownType = Integer.parseInt(prefs.getString("countdownTypeKey", countdownTypeDefault));
        }

        if (key.contentEquals("customCountdownTextKey")) {
            customCountdownText = prefs.getString("customCountdownTextKey", "Days to Birthday");
        }

        if (key.contentEquals("customCountdownDayKey")) {
            customCountdownDay  = prefs.getInt("customCountdownDayKey", 0);
        }

        if (key.contentEquals("customCountdownMonthKey")) {
            customCountdownMonth  = prefs.getInt("customCountdownMonthKey", 0);
        }

        if (key.contentEquals("customCountdownYearKey")) {
            customCountdownYear  = prefs.getInt("customCountdownYearKey", 0);
        }

        if (key.contentEquals("spotlightBrightnessKey")) {
            // Updates the field, while getSpotlightBrightness reads storage directly.
            spotlightBrightness = prefs.getInt("spotlightBrightnessKey", 12);
        }

        if (key.contentEquals("treeLightsColourKey")) {
            treeLightsColour   = Integer.parseInt(prefs.getString("treeLightsColourKey", treeLightsColourDefault));
        }

        if (key.contentEquals("daysOnlyKey")) {
            daysOnly = prefs.getBoolean("daysOnlyKey", daysOnlyDefault);
        }
        
        if (key.contentEquals("colourSaturationKey")) {
            colourSaturation = prefs.getInt("colourSaturationKey", 50);
        }

        if (key.contentEquals("treeStyleKey")) {
            treeStyle = Integer.parseInt(prefs.getString("treeStyleKey", treeStyleDefault));
        }

        if (key.contentEquals("showSantaKey")) {
            showSanta = prefs.getBoolean("showSantaKey", true);
        }

        // Commits any queued repairs; with none queued the commit has nothing to write.
        editor.commit();
    }
    
	public static int getSceneSelect() {
		return sceneSelect;
	}
	
	public static int getSceneColour() {
		return sceneColour;
	}

    public static int getTreeStarCount() { return treeStarCount; }

    public static float getTreeStarSize() { return treeStarSize; }

    public static int getTreeSparklePattern() { return treeSparklePattern; }

    public static float getTreeSparkleSpeed() { return treeSparkleSpeed; }

    public static int getSnowDensity() { return snowDensity; }

    public static float getSnowflakeSize() { return snowflakeSize; }

    /**
     * Returns 0 until a snow speed of 1, 2 or 3 has been applied.
     */
    public static float getSnowSpeedScale() { return snowSpeedScale; }

	public static boolean getShowDateOnClockScene() {
		return showDateOnClockScene;
	}

	/**
	 * Derived from snowSpeed and never stored; written only by setSnowSpeedScale.
	 */
	private static volatile float snowSpeedScale;

    public static float getColourSweepSpeed() { return colourSweepSpeed; }

    public static boolean getBgGlow() { return bgGlow; }

    public static boolean getShowTreeScene() { return showTreeScene; }

    public static boolean getShowSnowScene() { return showSnowScene; }

    public static boolean getShowCountdownScene() { return showCountdownScene; }

    public static boolean getShowCombinedScene() { return showCombinedScene; }

    public static boolean getShowClockScene() {
    	return showClockScene;
    }

    public static boolean getShowHappyNewYearScene() { return showHappyNewYearScene; }

    public static boolean getShowLanternScene() { return showLanternScene; }
}

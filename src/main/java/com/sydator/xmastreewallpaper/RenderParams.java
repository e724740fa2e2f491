/*
 * Holds the renderer's settings as volatile fields, so a value written on one thread is visible to
 * other threads that read it without locking. The constructor records only whether it runs as a
 * wallpaper. loadFromPreferences copies most fields from static PreferenceDefaults getters, then
 * derives countdownTitle from countdownType. The tap, offset, pan, angle, clock-format and
 * settingsChanged fields are never written by the loader, so they keep whatever value they last
 * held.
 */
package com.sydator.xmastreewallpaper;

public class RenderParams {
	/**
	 * Only wallpaperMode is set here. Every other field stays at its Java default (0, false or
	 * null) or its initializer until loadFromPreferences runs, so callers must load before
	 * rendering from these values.
	 */
	public RenderParams(boolean isWallpaper) {
		wallpaperMode = isWallpaper;
	}

    /**
     * Final, so subclasses cannot replace it. It can be called again to refresh the values: each
     * call overwrites every field it assigns and leaves the rest alone.
     */
    public final void loadFromPreferences() {
        screenWidth = PreferenceDefaults.getFps();
        screenHeight = PreferenceDefaults.getSceneSelect();
        bgGlow = PreferenceDefaults.getBgGlow();
        sceneColour = PreferenceDefaults.getSceneColour();

        treeStarCount = PreferenceDefaults.getTreeStarCount();
        treeStarSize = PreferenceDefaults.getTreeStarSize();
        treeSparklePattern = PreferenceDefaults.getTreeSparklePattern();
        treeSparkleSpeed = PreferenceDefaults.getTreeSparkleSpeed();

        snowCount = PreferenceDefaults.getSnowDensity();
        snowflakeSize = PreferenceDefaults.getSnowflakeSize();

        colourSweepSpeed = PreferenceDefaults.getColourSweepSpeed();

        showTreeScene = PreferenceDefaults.getShowTreeScene();
        showSnowScene = PreferenceDefaults.getShowSnowScene();
        showCountdownScene = PreferenceDefaults.getShowCountdownScene();
        showCombinedTreeAndCountdownScene = PreferenceDefaults.getShowCombinedScene();
        showClockScene = PreferenceDefaults.getShowClockScene();
        showNewYearScene = PreferenceDefaults.getShowHappyNewYearScene();
        showValentinesScene = PreferenceDefaults.getShowValentineScene();
        showFireworksScene = PreferenceDefaults.getShowFireworksScene();
        showLanternScene = PreferenceDefaults.getShowLanternScene();

        detailLevel = PreferenceDefaults.getDetailLevel();

        treeCam1 = PreferenceDefaults.getTreeCam1();
        treeCam2 = PreferenceDefaults.getTreeCam2();
        treeCam3 = PreferenceDefaults.getTreeCam3();
        treeCam4 = PreferenceDefaults.getTreeCam4();
        treeCam5 = PreferenceDefaults.getTreeCam5();
        treeCam6 = PreferenceDefaults.getTreeCam6();
        snowCam1 = PreferenceDefaults.getSnowCam1();
        snowCam2 = PreferenceDefaults.getSnowCam2();
        snowCam3 = PreferenceDefaults.getSnowCam3();

        xPosition = PreferenceDefaults.getXPosition();
        yPosition = PreferenceDefaults.getYPosition();
        zPosition = PreferenceDefaults.getZPosition();

        cameraMotionEnabled = PreferenceDefaults.getCameraMotionEnabled();
        fireworksEnabled = PreferenceDefaults.getFireworksEnabled();

        lrApp = PreferenceDefaults.getSessionActive();
        lrWall = PreferenceDefaults.getAppFlag();

        b32BitMode = PreferenceDefaults.getColour32bitMode();
        colourSaturation = PreferenceDefaults.getColourSaturation();

        spotlightBrightness = PreferenceDefaults.getSpotlightBrightness();
        spotlightMode = PreferenceDefaults.getSpotLightMode();

        countdownCameraMotion = PreferenceDefaults.getCountdownCameraMotion();

        sceneCycleSpeed = PreferenceDefaults.getSceneCycleSpeed();

        renderQuality = PreferenceDefaults.getRenderQuality();

        showTreeLights = PreferenceDefaults.getShowTreeLights();
        treeLightsColour = PreferenceDefaults.getTreeLightsColour();

        countdownTitle = PreferenceDefaults.getCountdownTitle();
        countdownType = PreferenceDefaults.getCountdownType();

        daysOnly = PreferenceDefaults.getDaysOnly();

        customCountdownText = PreferenceDefaults.getCustomCountdownText();
        customCountdownDay = PreferenceDefaults.getCustomCountdownDay();
        customCountdownMonth = PreferenceDefaults.getCustomCountdownMonth();
        customCountdownYear = PreferenceDefaults.getCustomCountdownYear();

        snowLevel = PreferenceDefaults.getSnowLevel();
        snowSceneSpeed = PreferenceDefaults.getSnowSpeed();
        snowfallSpeed = PreferenceDefaults.getSnowSpeedScale();

        skyColour = PreferenceDefaults.getSkyColour();

        showDateOnClockScene = PreferenceDefaults.getShowDateOnClockScene();

        // These overrides must follow the read of countdownTitle above, or that read would undo
        // them. For countdown types 1, 5, 6, 7 and 8 the stored title preference is discarded; for
        // example, type 5 always yields title 8 whatever getCountdownTitle returned. Any other
        // type keeps the stored title.
        if(countdownType == 7)
            countdownTitle = 7;

        // Types 1 and 6 share the same title value, 6.
        if(countdownType == 1 || countdownType == 6)
            countdownTitle = 6;

        if(countdownType == 5)
            countdownTitle = 8;

        if(countdownType == 8)
            countdownTitle = 10;

        treeStyle = PreferenceDefaults.getTreeStyle();
        showSanta = PreferenceDefaults.getShowSanta();
    }

	/**
	 * Each field is volatile on its own, so a single read or write is seen by all threads.
	 */
	volatile int screenWidth;
	volatile int screenHeight;
	/**
	 * Public and never written in this class, not even by loadFromPreferences.
	 */
	public volatile boolean settingsChanged;
	volatile int sh;
    /**
     * This field and the tap fields below are not loaded from preferences, so a reload keeps their
     * current values.
     */
    public volatile float wallpaperXOffset;
	volatile int wallpaperTapX;
	volatile int wallpaperTapY;
	volatile boolean wallpaperTapRecieved;
	volatile boolean wallpaperMode;
	/**
	 * Starts at 1.0f rather than 0, and a reload does not reset it.
	 */
	volatile float angle = 1.0f;
	volatile float panDeltaX;
	volatile float panDeltaY;
	public volatile boolean b32BitMode;
	volatile boolean countdownCameraMotion;
	
	
	volatile int countdownTitle;
	volatile int countdownType;
	volatile boolean daysOnly;
	/**
	 * Neither dateFormat nor twentyFourHourMode is assigned in this class, so both stay 0 and
	 * false unless set from outside.
	 */
	volatile int dateFormat;
	volatile boolean twentyFourHourMode;
	
	
	// scene select
	volatile boolean showTreeScene;	
	volatile boolean showSnowScene;
	volatile boolean showCountdownScene;
	volatile boolean showCombinedTreeAndCountdownScene;
	volatile boolean showClockScene;
	volatile boolean showNewYearScene;
	volatile boolean showValentinesScene;
	volatile boolean showFireworksScene;
    volatile boolean showLanternScene;
    /**
     * Starts false and is not loaded from preferences.
     */
    public volatile boolean showTime = false;
    volatile boolean showDateOnClockScene;
    /**
     * Public, unlike most fields, and refreshed together with the day, month and year on each
     * load.
     */
    public volatile String customCountdownText;
    public volatile int customCountdownDay;
    public volatile int customCountdownMonth;
    public volatile int customCountdownYear;
    volatile boolean bgGlow; 
    
    volatile int sceneColour;
    volatile int treeStarCount;
    volatile float treeStarSize;
    volatile int treeSparklePattern;
    volatile float treeSparkleSpeed;
    volatile int snowCount;
    volatile float snowflakeSize;
    volatile float colourSweepSpeed;
    volatile boolean snowCam1;
    volatile boolean snowCam2;
    volatile boolean snowCam3;
    volatile boolean treeCam1;
    volatile boolean treeCam2;
    volatile boolean treeCam3;
    volatile boolean treeCam4;
    volatile boolean treeCam5;
    volatile boolean treeCam6;
	volatile int spotlightMode;
    volatile boolean showSanta;
	volatile int sceneCycleSpeed;
	
   volatile int treeStyle;
	

	volatile int detailLevel;
	volatile int renderQuality;
    volatile boolean showTreeLights;
    volatile int treeLightsColour;
    
    volatile float xPosition;
    volatile float yPosition;
    volatile float zPosition;
    
    volatile boolean cameraMotionEnabled;
    volatile boolean fireworksEnabled;
    
    volatile boolean lrApp;
	volatile boolean lrWall;
	
	public volatile int colourSaturation;
	public volatile int spotlightBrightness;
    volatile int snowLevel;
    volatile int snowSceneSpeed;
    volatile float snowfallSpeed;
    volatile int skyColour;
    }

package com.sydator.xmastreewallpaperpaid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchShowsWelcome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog welcome = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(welcome.isShowing());
        assertNotNull(welcome.findViewById(R.id.btnWallpaper));
        controller.pause().stop().destroy();
    }
}

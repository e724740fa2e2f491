/*
 * Implements m on behalf of NewWallpaperService and keeps that service. Each call of a clears the
 * app flag in PreferenceDefaults.
 */
package com.sydator.xmastreewallpaperpaid;

import com.google.android.a.a.m;
import com.sydator.xmastreewallpaper.PreferenceDefaults;

final class WallpaperServiceTickListener implements m {
    final NewWallpaperService service;

    private WallpaperServiceTickListener(NewWallpaperService service) {
        this.service = service;
    }

    /**
     * Hands off to the private constructor and ignores the byte, so other classes can only create
     * an instance through this constructor.
     */
    WallpaperServiceTickListener(NewWallpaperService service, byte unused) {
        this(service);
    }

    @Override
    public final void a(int status) {
        // The status value is ignored; every call clears the app flag.
        PreferenceDefaults.clearAppFlag();
    }
}

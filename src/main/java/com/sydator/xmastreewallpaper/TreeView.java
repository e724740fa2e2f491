package com.sydator.xmastreewallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The tree scene: a GL view that is its own renderer and hands every GL call on to the native
 * renderer through JNILib. Touches become taps and pans in renderParams.
 */
public class TreeView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public final RenderParams renderParams;
	final JNILib jniLib = new JNILib();
	final long startTime = SystemClock.elapsedRealtime();

	/**
	 * Move events seen since the last ACTION_DOWN; as on the main screen, at most 8 still make a
	 * tap.
	 */
	int moveCount;
	float lastX;
	float lastY;

	public TreeView(Context context) {
		super(context);
		renderParams = new RenderParams(context instanceof WallpaperService);
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		renderParams.loadFromPreferences();
		// The surface is created again after each loss of the GL context; the renderer is kept.
		if (jniLib.nativeHandle == 0) {
			jniLib.initialize(renderParams);
		}
		jniLib.surfaceCreated(renderParams);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		jniLib.updateScreenSize(width, height);
		jniLib.surfaceChanged(renderParams);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (renderParams.settingsChanged) {
			renderParams.settingsChanged = false;
			renderParams.loadFromPreferences();
		}
		jniLib.drawFrame((SystemClock.elapsedRealtime() - startTime) / 1000f, renderParams);
	}

	/**
	 * The settings may have changed while the view was paused, so the next frame reloads them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		renderParams.settingsChanged = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The GL thread stops first, so no frame runs while the renderer is released.
		super.onDetachedFromWindow();
		jniLib.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				moveCount = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				moveCount++;
				renderParams.panDeltaX += event.getX() - lastX;
				renderParams.panDeltaY += event.getY() - lastY;
				break;
			case MotionEvent.ACTION_UP:
				if (moveCount <= 8) {
					renderParams.wallpaperTapX = (int) event.getX();
					renderParams.wallpaperTapY = (int) event.getY();
					renderParams.wallpaperTapRecieved = true;
				}
				break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}

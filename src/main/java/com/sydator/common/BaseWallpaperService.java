package com.sydator.common;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sydator.xmastreewallpaper.TreeView;

/**
 * Live wallpaper service whose engines draw the tree through a TreeView on their own surface.
 */
public abstract class BaseWallpaperService extends WallpaperService {

	public class WallpaperEngine extends Engine {
		public final EngineTreeView treeView;

		public WallpaperEngine(Context context) {
			treeView = new EngineTreeView(context);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				treeView.onResume();
			} else {
				treeView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			treeView.renderParams.wallpaperXOffset = xOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			treeView.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			treeView.detach();
		}

		/**
		 * A TreeView on the engine's surface holder, as a wallpaper has no window to attach it to.
		 */
		public class EngineTreeView extends TreeView {
			EngineTreeView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void detach() {
				onDetachedFromWindow();
			}
		}
	}
}

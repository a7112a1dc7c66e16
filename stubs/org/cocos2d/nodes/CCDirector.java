/* Stand-in for the cocos2d for Android engine (not served). The director runs a frame loop on the main
 * thread that calls the running scene's scheduled callbacks with the elapsed seconds; no GL renderer is
 * set, so nothing is drawn. */
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector director = new CCDirector();

	private View view;
	private CCNode runningScene;
	private Handler handler;
	private long intervalMillis = 1000 / 60;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			runningScene.update((now - lastFrame) / 1000.0f);
			lastFrame = now;
			handler.postDelayed(this, intervalMillis);
		}
	};

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public View getOpenGLView() {
		return view;
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setDisplayFPS(boolean display) {
	}

	public void setAnimationInterval(double seconds) {
		intervalMillis = (long) (seconds * 1000);
	}

	/** The screen size in pixels of the attached view's display. */
	public CGSize winSize() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	/** Turns a touch point (y down from the top) into GL coordinates (y up from the bottom). */
	public void convertToGL(float x, float y, CGPoint ret) {
		ret.x = x;
		ret.y = winSize().height - y;
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		onResume();
	}

	public void onPause() {
		if (handler != null) handler.removeCallbacks(frame);
	}

	public void onResume() {
		if (runningScene == null) return;
		onPause();
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, intervalMillis);
	}

	public void end() {
		onPause();
		runningScene = null;
	}
}

/* Stand-in for the cocos2d for Android engine (not served): a layer that can take the accelerometer
 * (ccAccelerometerChanged) and move touches on the director's view (ccTouchesMoved). */
package org.cocos2d.layers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {

	private final SensorEventListener accelerometer = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public void setIsAccelerometerEnabled(boolean enabled) {
		View view = CCDirector.sharedDirector().getOpenGLView();
		SensorManager sensors = (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
		if (enabled) {
			sensors.registerListener(accelerometer, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			sensors.unregisterListener(accelerometer);
		}
	}

	public void setIsTouchEnabled(boolean enabled) {
		View view = CCDirector.sharedDirector().getOpenGLView();
		view.setOnTouchListener(enabled ? new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only move events reach the layer here, through the view's one touch listener; in
				// cocos2d for Android an enabled layer also gets ccTouchesBegan, ccTouchesEnded
				// and ccTouchesCancelled through its touch dispatcher.
				return event.getActionMasked() == MotionEvent.ACTION_MOVE && ccTouchesMoved(event);
			}
		} : null);
	}

	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}
}

package pl.renlenia.realcompaslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import pl.renlenia.realcompaslite.RealCompassScene.RealCompassLayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class RealCompassTest {

	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
	private ShadowSensorManager sensors;
	private RealCompassMainActivity main;

	@Before
	public void addSensors() {
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		sensors.addSensor(orientation);
	}

	/** Starts the app through its launcher and opens the compass screen it starts. */
	private RealCompassMainActivity start() {
		RestartActivity launcher = Robolectric.buildActivity(RestartActivity.class).setup().get();
		Intent compass = shadowOf(launcher).getNextStartedActivity();
		main = Robolectric.buildActivity(RealCompassMainActivity.class, compass).setup().get();
		return main;
	}

	private void savePreferences(String device, String speed, boolean digitalBox, boolean breakable) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
				.putString("device_list", device).putString("pointer_speed", speed)
				.putBoolean("digital_box", digitalBox).putBoolean("breakable", breakable).commit();
	}

	private void send(Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
	}

	private void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String readout() {
		return ((TextView) main.findViewById(R.id.angle)).getText().toString();
	}

	private int backgroundOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Three shakes: accelerometer readings a little over 100 ms apart on the real clock that the
	 * activity reads, each changing the summed axes by 200. */
	private void shakeThreeTimes() throws InterruptedException {
		send(accelerometer, 0, 0, 9.8f);
		for (int i = 1; i <= 3; i++) {
			Thread.sleep(110);
			send(accelerometer, i % 2 * 100, i % 2 * 100, 9.8f);
		}
	}

	private void assertPointerAt(float degrees) {
		float angle = RealCompassLayer.pointerBody.getAngle();
		double off = Math.IEEEremainder(Math.toDegrees(angle) - degrees, 360);
		assertEquals(0, off, 3);
		assertEquals(-Math.toDegrees(angle), RealCompassLayer._pointer.getRotation(), 0.01);
	}

	private void assertPointerCentred() {
		assertEquals(720 / 2 / 32f, RealCompassLayer.pointerBody.getPosition().x, 0.001);
		assertEquals(1280 / 2 / 32f, RealCompassLayer.pointerBody.getPosition().y, 0.001);
	}

	@Test
	public void launcherOpensCompassScreen() {
		start();
		RelativeLayout layout = main.findViewById(R.id.main);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.drawable.compassblue_720, backgroundOf(layout));
		assertTrue(layout.getChildAt(1) instanceof CCGLSurfaceView);
		assertTrue(layout.getChildAt(2) instanceof AdView);
		assertEquals(720, RealCompassLayer.s.width, 0);
		assertEquals(1280, RealCompassLayer.s.height, 0);
		TextView angle = main.findViewById(R.id.angle);
		assertEquals("RobotoBold.ttf", shadowOf(angle.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(R.drawable.background, backgroundOf(angle));
		assertTrue(sensors.hasListener(main, accelerometer));
		assertTrue(sensors.hasListener(main, orientation));
	}

	@Test
	public void needleAndReadoutFollowHeading() {
		start();
		send(orientation, 90, 0, 0);
		assertEquals("90°", readout());
		run(15000);
		assertPointerAt(90);
		assertPointerCentred();
	}

	@Test
	public void homingReadoutCountsFromNorthBothWays() {
		savePreferences("2", "1", true, true);
		start();
		send(orientation, 90, 0, 0);
		assertEquals("-90°", readout());
		send(orientation, 270, 0, 0);
		assertEquals("90°", readout());
		run(15000);
		assertPointerAt(270);
	}

	@Test
	public void withoutDigitalBoxReadoutStaysBlankAndNeedleTurns() {
		savePreferences("1", "1", false, true);
		start();
		assertEquals(R.drawable.transparent, backgroundOf(main.findViewById(R.id.angle)));
		send(orientation, 90, 0, 0);
		run(15000);
		assertEquals(" ", readout());
		assertPointerAt(90);
	}

	@Test
	public void shakingBreaksCompassAndTiltDropsNeedle() throws InterruptedException {
		start();
		shakeThreeTimes();
		assertFalse(RealCompassLayer._scratch == null);
		send(orientation, 90, 0, 0);
		assertEquals(main.getString(R.string.repairmestring), readout());
		send(accelerometer, 0, 9.8f, 0);
		run(2000);
		assertTrue(RealCompassLayer.pointerBody.getPosition().y < 1280 / 2 / 32f - 5);
		assertEquals(RealCompassLayer.pointerBody.getPosition().y * 32, RealCompassLayer._pointer.getPosition().y, 0.01);
	}
}

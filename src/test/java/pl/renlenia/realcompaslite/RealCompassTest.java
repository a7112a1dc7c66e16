/*
 * Robolectric tests that drive the app as a user would: the launcher is built, the compass screen
 * it starts is opened from the recorded intent, and fake accelerometer and orientation readings
 * are pushed through the shadow sensor manager. The cocos2d director's frame loop posts to the
 * main looper, so run() moves the needle by idling the looper on Robolectric's virtual clock,
 * while shake spacing needs real sleeps. Settings are written straight to the "Preferences" file
 * before start(), and the layer's private state is read by reflection. Sensor events only reach
 * the activity once start() has built it.
 */
package pl.renlenia.realcompaslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.lang.reflect.Field;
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

/**
 * At mdpi one dp is one pixel, so the screen is 720 by 1280 pixels; the centre (11.25, 20) metres
 * and the pixel conversion in drag rest on this size and on 32 pixels per metre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class RealCompassTest {

	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
	private ShadowSensorManager sensors;
	/**
	 * Kept after start() because the launcher stays under the compass and later tests restart it.
	 */
	private ActivityController<RestartActivity> launcher;
	private ActivityController<RealCompassMainActivity> compass;
	private RealCompassMainActivity main;

	/**
	 * Both sensors are added before any activity is built, so the default accelerometer and
	 * orientation sensors can be found when the compass screen registers its listeners.
	 */
	@Before
	public void addSensors() {
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		sensors.addSensor(orientation);
	}

	/** Starts the app through its launcher and opens the compass screen it starts. */
	private void start() {
		// setup() runs the launcher through create and resume; its onCreate asks to start the
		// compass, which Robolectric only records, so openCompass builds that screen by hand.
		launcher = Robolectric.buildActivity(RestartActivity.class).setup();
		openCompass();
	}

	/** Opens the compass screen that the launcher has just started. */
	private void openCompass() {
		// Takes the recorded intent off the launcher's queue, so a second call without a new start
		// would get null.
		Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
		assertEquals(RealCompassMainActivity.class.getName(), intent.getComponent().getClassName());
		compass = Robolectric.buildActivity(RealCompassMainActivity.class, intent).setup();
		main = compass.get();
		// The launcher is stopped as the compass covers it; onRestart, which the later tests rely
		// on, only runs after a stop.
		launcher.pause().stop();
	}

	/**
	 * Reads the private field "compassLayer" by reflection, so renaming that field breaks these
	 * tests.
	 */
	private RealCompassLayer layer() throws ReflectiveOperationException {
		Field layer = RealCompassMainActivity.class.getDeclaredField("compassLayer");
		layer.setAccessible(true);
		return (RealCompassLayer) layer.get(main);
	}

	/**
	 * A fresh menu is filled by the activity on each call; the result is the intent the item
	 * started, or null if it started none.
	 */
	private Intent selectMenuItem(int id) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(id));
		return shadowOf(main).getNextStartedActivity();
	}

	/** Touches the GL view at a point in Box2D metres (GL coordinates, y up). */
	private void drag(float x, float y) {
		// Metres are scaled by 32 to pixels and y is flipped against the 1280-pixel height, since
		// touch y grows downward; for example (11.25, 20) becomes (360, 640), the screen centre.
		MotionEvent move = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x * 32, 1280 - y * 32, 0);
		CCDirector.sharedDirector().getOpenGLView().dispatchTouchEvent(move);
		// 17 ms is a little over one frame at 60 per second, so the physics steps once per drag.
		run(17);
	}

	private void savePreferences(String device, String speed, boolean digitalBox, boolean breakable) {
		// Keys and values follow the settings screen, whose defaults are "1", "1", true and true.
		RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
				.putString("device_list", device).putString("pointer_speed", speed)
				.putBoolean("digital_box", digitalBox).putBoolean("breakable", breakable).commit();
	}

	private void send(Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
	}

	private void run(long millis) {
		// Advances only Robolectric's virtual clock and runs the posts that fall due, director
		// frames included; Thread.sleep is needed where the real clock matters.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String readout() {
		return ((TextView) main.findViewById(R.id.angle)).getText().toString();
	}

	private int backgroundOf(View view) {
		// Gives the resource id the drawable was loaded from, so backgrounds can be compared by
		// id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Three shakes: accelerometer readings a little over 100 ms apart on the real clock that the
	 * activity reads, each changing the summed axes by 200. */
	private void shakeThreeTimes() throws InterruptedException {
		send(accelerometer, 0, 0, 9.8f);
		for (int i = 1; i <= 3; i++) {
			Thread.sleep(110);
			// i % 2 alternates the x and y values between 100 and 0, so the sums run 9.8, 209.8,
			// 9.8, 209.8.
			send(accelerometer, i % 2 * 100, i % 2 * 100, 9.8f);
		}
	}

	/** Breaks the compass, then holds the phone upright for two seconds, so the needle falls. */
	private void breakAndDropNeedle() throws InterruptedException {
		shakeThreeTimes();
		// Gravity along y alone is the phone held upright.
		send(accelerometer, 0, 9.8f, 0);
		run(2000);
	}

	private void assertPointerAt(float degrees) {
		float angle = RealCompassLayer.pointerBody.getAngle();
		// IEEEremainder folds the difference into -180 to 180, so 450 and 90 agree; three degrees
		// of error are allowed.
		double off = Math.IEEEremainder(Math.toDegrees(angle) - degrees, 360);
		assertEquals(0, off, 3);
		// The sprite's rotation is the body angle in degrees with its sign flipped.
		assertEquals(-Math.toDegrees(angle), RealCompassLayer._pointer.getRotation(), 0.01);
	}

	private void assertPointerCentred() {
		// Half the screen in metres: 720 / 2 / 32 = 11.25 and 1280 / 2 / 32 = 20.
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
		assertEquals(720, RealCompassLayer.winSize.width, 0);
		assertEquals(1280, RealCompassLayer.winSize.height, 0);
		TextView angle = main.findViewById(R.id.angle);
		assertEquals("RobotoBold.ttf", shadowOf(angle.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(R.drawable.background, backgroundOf(angle));
		assertTrue(sensors.hasListener(main, accelerometer));
		assertTrue(sensors.hasListener(main, orientation));
	}

	@Test
	public void needleAndReadoutFollowHeading() {
		start();
		// The readout changes at once, but the needle is given 15 seconds to swing and settle.
		send(orientation, 90, 0, 0);
		assertEquals("90°", readout());
		run(15000);
		assertPointerAt(90);
		assertPointerCentred();
	}

	@Test
	public void homingReadoutCountsFromNorthBothWays() {
		// Device "2" is the homing dial: a heading of 90 reads -90 and 270 reads 90, while the
		// needle still settles at 270.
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
		// With the digital box off, the readout is a single space over a transparent background.
		savePreferences("1", "1", false, true);
		start();
		assertEquals(R.drawable.transparent, backgroundOf(main.findViewById(R.id.angle)));
		send(orientation, 90, 0, 0);
		run(15000);
		assertEquals(" ", readout());
		assertPointerAt(90);
	}

	@Test
	public void shakingBreaksCompassAndTiltDropsNeedle() throws Exception {
		start();
		shakeThreeTimes();
		// A break adds the scratch sprite and turns the layer's state false, and the readout then
		// shows the repair text.
		assertTrue(layer().getChildren().contains(RealCompassLayer._scratch));
		assertFalse(layer().getState());
		send(orientation, 90, 0, 0);
		assertEquals(main.getString(R.string.repairmestring), readout());
		send(accelerometer, 0, 9.8f, 0);
		run(2000);
		// Two seconds upright drop the needle more than 5 metres below the centre, and the sprite
		// keeps the body's y times 32.
		assertTrue(RealCompassLayer.pointerBody.getPosition().y < 1280 / 2 / 32f - 5);
		assertEquals(RealCompassLayer.pointerBody.getPosition().y * 32, RealCompassLayer._pointer.getPosition().y, 0.01);
	}

	@Test
	public void shakingUnbreakableCompassOrTooSoonChangesNothing() throws Exception {
		start();
		send(accelerometer, 0, 0, 9.8f);
		// A change of 200 sent with no wait between readings leaves the layer with its single
		// child.
		send(accelerometer, 100, 100, 9.8f);
		assertEquals(1, layer().getChildren().size());
		// The first screen is destroyed so start() builds a new launcher, screen and layer that
		// read the unbreakable setting.
		compass.pause().stop().destroy();

		savePreferences("1", "1", true, false);
		start();
		shakeThreeTimes();
		assertEquals(1, layer().getChildren().size());
		send(orientation, 90, 0, 0);
		assertEquals("90°", readout());
	}

	@Test
	public void repairFromMenuMendsOnlyBrokenCompass() throws Exception {
		start();
		breakAndDropNeedle();
		selectMenuItem(R.id.repair);
		assertEquals(1, layer().getChildren().size());
		assertTrue(layer().getState());
		// After a repair the sensor manager holds a single listener.
		assertEquals(1, sensors.getListeners().size());
		assertPointerCentred();
		send(orientation, 90, 0, 0);
		assertEquals("90°", readout());

		// Waits past the 100 ms spacing that shakeThreeTimes uses before the next reading.
		Thread.sleep(110);
		send(accelerometer, 0, 0, 9.8f);
		selectMenuItem(R.id.repair);
		assertTrue(layer().getChildren().contains(RealCompassLayer._scratch));
	}

	@Test
	public void draggingBrokenNeedleToCentreRepairsIt() throws Exception {
		start();
		breakAndDropNeedle();
		send(accelerometer, 0, 0, 9.8f);
		float x = RealCompassLayer.pointerBody.getPosition().x;
		// Drags from where the needle lies up to the centre height in 0.5 metre steps, one frame
		// each.
		for (float y = RealCompassLayer.pointerBody.getPosition().y; y < 20; y += 0.5f) drag(x, y);
		// Then keeps touching the centre for up to 30 frames until the layer reports itself
		// working.
		for (int i = 0; i < 30 && !layer().getState(); i++) drag(11.25f, 20);
		assertTrue(layer().getState());
		assertEquals(1, layer().getChildren().size());
		assertPointerCentred();
		send(orientation, 90, 0, 0);
		assertEquals("90°", readout());

		Thread.sleep(110);
		send(accelerometer, 0, 0, 9.8f);
		Thread.sleep(110);
		// One change of 200, spaced like a shake step, does not break the repaired compass.
		send(accelerometer, 100, 100, 9.8f);
		assertTrue(layer().getState());
	}

	@Test
	public void menuOpensSettingsAndStorePageAndExits() {
		start();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		Intent settings = selectMenuItem(R.id.settings);
		assertEquals(CompassPreferenceActivity.class.getName(), settings.getComponent().getClassName());
		Intent rate = selectMenuItem(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=pl.renlenia.realcompaslite", rate.getDataString());
		// Exit finishes the compass; once it is gone, restarting the launcher without the flag
		// finishes the launcher too.
		selectMenuItem(R.id.exit);
		assertTrue(main.isFinishing());
		compass.pause().stop().destroy();
		launcher.restart();
		assertTrue(launcher.get().isFinishing());
	}

	@Test
	public void savedSettingsRestartCompassWithThem() throws Exception {
		start();
		Intent open = selectMenuItem(R.id.settings);
		// The compass is paused as the settings screen opens over it.
		compass.pause();
		ActivityController<CompassPreferenceActivity> settings =
				Robolectric.buildActivity(CompassPreferenceActivity.class, open).setup();
		ListPreference device = (ListPreference) settings.get().findPreference("device_list");
		ListPreference speed = (ListPreference) settings.get().findPreference("pointer_speed");
		CheckBoxPreference digitalBox = (CheckBoxPreference) settings.get().findPreference("digital_box");
		assertEquals("1", device.getValue());
		assertEquals("1", speed.getValue());
		assertTrue(digitalBox.isChecked());
		assertTrue(((CheckBoxPreference) settings.get().findPreference("breakable")).isChecked());
		device.setValue("2");
		speed.setValue("2");
		digitalBox.setChecked(false);

		settings.pause().stop();
		// Stopping the settings screen alone starts nothing.
		assertNull(shadowOf(settings.get()).getNextStartedActivity());
		settings.restart().resume();
		settings.get().finish();
		settings.pause();
		// Only when the settings screen is finishing does its pause send an intent back to the
		// launcher.
		Intent back = shadowOf(settings.get()).getNextStartedActivity();
		assertEquals(RestartActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP with SINGLE_TOP reuses the launcher below instead of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		settings.stop().destroy();
		compass.stop().destroy();
		// The launcher gets the intent and restarts; the flag found false afterwards, together
		// with the new compass intent that openCompass finds, shows it was set and then used.
		launcher.newIntent(back).restart().resume();
		assertFalse(RestartActivity.ENABLE_RESTART);
		openCompass();

		assertEquals(R.drawable.homingblue_720, backgroundOf(main.findViewById(R.id.main)));
		assertEquals(R.drawable.transparent, backgroundOf(main.findViewById(R.id.angle)));
		Field force = RealCompassLayer.class.getDeclaredField("force");
		force.setAccessible(true);
		// Pointer speed "2" shows up as a static force of 30 on the layer.
		assertEquals(30f, force.getFloat(null), 0);
	}

	@Test
	public void backgroundFallsBackForOtherScreenHeights() {
		start();
		View layout = main.findViewById(R.id.main);
		// Device 1 at a height of 777 uses the 480 by 854 dial; homing at 960 and device 3 at 1280
		// both use the 540 homing image.
		main.setMainBackground(1, 777);
		assertEquals(R.drawable.compass_blue_480_854, backgroundOf(layout));
		main.setMainBackground(2, 960);
		assertEquals(R.drawable.homingblue_540, backgroundOf(layout));
		main.setMainBackground(3, 1280);
		assertEquals(R.drawable.homingblue_540, backgroundOf(layout));
	}
}

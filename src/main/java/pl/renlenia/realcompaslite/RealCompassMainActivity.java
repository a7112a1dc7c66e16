/*
 * Shows a full-screen compass. onCreate calls startCompass, which reads the saved settings and
 * lays a translucent cocos2d GL view carrying a RealCompassLayer over a background image chosen by
 * device type and screen height. It also adds an ad banner and looks up the accelerometer and
 * orientation sensors. onResume registers this activity for both sensors and resumes the shared
 * CCDirector; onPause undoes both. onSensorChanged feeds the azimuth to the layer and the digital
 * readout, and reports sudden accelerometer changes to the layer as crashes.
 */
package pl.renlenia.realcompaslite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class RealCompassMainActivity extends Activity implements SensorEventListener {	
    
	private CCGLSurfaceView mGLSurfaceView;
	private RealCompassScene.RealCompassLayer compassLayer;
	private Sensor sensorAccelerometer;
	private Sensor sensorOrientation;
	private TextView angle;
	private RelativeLayout layout;
	/**
	 * Static and set only in initSensor, so onResume and onPause depend on startCompass having run
	 * first in onCreate.
	 */
	private static SensorManager sensorManager;
	
	private SharedPreferences preferences;
	private String repairMeString;
	private final static String PREFERENCES_NAME = "Preferences";
	private final static String DEVICE_LIST = "device_list";
	private final static String SPEED = "pointer_speed";
	private final static String DIGITAL_BOX = "digital_box";
	private final static String BREAKABLE = "breakable";
	/**
	 * Static and filled by getConfig from stored strings. device picks the background and readout
	 * style (1 or 2); speed is passed to the layer.
	 */
	private static int device, speed;
	private static boolean isDigitalBox, isBreakable;
	
	private boolean isWorking;
	private AdView adView;
	private static final int SHAKE_THRESHOLD = 500;
	/**
	 * The value -1 lets the first accelerometer event pass the 100 ms gate. Its huge time
	 * difference makes that first crash value close to zero.
	 */
	private long lastUpdate = -1;  
    private float x, y, z;  
    /**
     * The previous accepted reading, starting at zero, used for the shake delta.
     */
    private float last_x, last_y, last_z;
    
    static {
    	// Loads the native gdx library when the class is first loaded, before any instance exists.
    	System.loadLibrary("gdx"); 
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		startCompass();
	}
	
	private void startCompass(){
		getConfig();
		repairMeString = (String) getText(R.string.repairmestring);
		isWorking = true;
		mGLSurfaceView = new CCGLSurfaceView(this);
		// Requests 8 bits each of RGBA, a 16-bit depth buffer and no stencil. With the translucent
		// format and setZOrderOnTop, the GL view draws over the layout's background image instead
		// of hiding it.
		mGLSurfaceView.setEGLConfigChooser(8 , 8, 8, 8, 16, 0);
		mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mGLSurfaceView.setZOrderOnTop(true);
		
		CCDirector director = CCDirector.sharedDirector();
		director.attachInView(mGLSurfaceView);
		// portrait orientation
		director.setDeviceOrientation(1);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);
		
		CCScene scene = RealCompassScene.node();
		
		// The layer gets the settings getConfig just read; they are not read again until
		// startCompass runs again.
		compassLayer = new RealCompassScene.RealCompassLayer(device,isDigitalBox, speed, isBreakable);
		scene.addChild(compassLayer);
		
		layout = (RelativeLayout) findViewById(R.id.main);
		
		layout.addView(mGLSurfaceView);
		
		CCDirector.sharedDirector().runWithScene(scene);
		// winSize is read after runWithScene, and its height selects the background bitmap.
		CGSize size = CCDirector.sharedDirector().winSize();
		Typeface robotoBold = Typeface.createFromAsset(getAssets(), "RobotoBold.ttf");
		
		angle = (TextView) findViewById(R.id.angle);
		angle.setTypeface(robotoBold);
		
		setMainBackground(device, size.height);
		setDigitalBox(isDigitalBox);
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		initSensor();
	}
	
	public void setMainBackground(int deviceType, float height){
		int windowHeight = (int) height;
		
		// Only exact heights match. A 1280-high window gets the 720 bitmap, while a height such as
		// 1024 falls back to the 480x854 one. Device types other than 1 and 2 leave the background
		// unset.
		switch(deviceType){
		case 1: 
			if(windowHeight == 1280) layout.setBackgroundResource(R.drawable.compassblue_720);
			else if(windowHeight == 960) layout.setBackgroundResource(R.drawable.compass_blue_540);
			else if(windowHeight == 854) layout.setBackgroundResource(R.drawable.compass_blue_480_854);
			else if(windowHeight == 800) layout.setBackgroundResource(R.drawable.compass_blue_480_800);
			else if(windowHeight == 480) layout.setBackgroundResource(R.drawable.compassblue_320);
			else layout.setBackgroundResource(R.drawable.compass_blue_480_854);
			break;
		case 2:
			if(windowHeight == 1280) layout.setBackgroundResource(R.drawable.homingblue_720);
			else if(windowHeight == 960) layout.setBackgroundResource(R.drawable.homingblue_540);
			else if(windowHeight == 854) layout.setBackgroundResource(R.drawable.homingblue_480_854);
			else if(windowHeight == 800) layout.setBackgroundResource(R.drawable.homingblue_480_800);
			else if(windowHeight == 480) layout.setBackgroundResource(R.drawable.homingblue_320);
			else layout.setBackgroundResource(R.drawable.homingblue_480_854);
			break;
		default: break;
		}
	}
	
	public void setDigitalBox(boolean digbox){
		if(digbox){
			angle.setBackgroundResource(R.drawable.background);
		}
		else {
			angle.setBackgroundResource(R.drawable.transparent);
			// A single space rather than empty text. onSensorChanged never writes the readout
			// while the digital box is off, so it stays blank.
			angle.setText(" ");
		}
	}
	private void getConfig(){
		preferences = getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
		// Stored strings default to "1"; a non-numeric value would make parseInt throw
		// NumberFormatException.
		String devicelist = preferences.getString(DEVICE_LIST, "1");
		String speedlist = preferences.getString(SPEED, "1");
		device = Integer.parseInt(devicelist);
		speed = Integer.parseInt(speedlist);
		isDigitalBox = preferences.getBoolean(DIGITAL_BOX, true);
		isBreakable = preferences.getBoolean(BREAKABLE, true);
	}
	
	private void initSensor(){
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Sensors are only looked up here; registration happens in onResume.
        sensorOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case R.id.settings: 
			Intent settingsIntent = new Intent(this, CompassPreferenceActivity.class);
			startActivity(settingsIntent);
			break;
		case R.id.repair:
			compassLayer.repairCompass();
			break;
		case R.id.rate:
			final String RATE_URL = "https://play.google.com/store/apps/details?id=pl.renlenia.realcompaslite";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(RATE_URL));
			startActivity(i);
			break;
		case R.id.exit:
			finish();
			break;
		}
		
		// Returns true for every item, including ids not handled above.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {	
		switch(event.sensor.getType()){
		case Sensor.TYPE_ACCELEROMETER:
			long curTime = System.currentTimeMillis();  
            // Samples at most about every 100 ms. crash is the change in x+y+z per second: a sum
            // going from 9.8 to 65 over 101 ms gives 55.2 / 101 * 1000 ≈ 547, which is above 500,
            // so setCrash fires. The last values are updated whether or not it fires.
            if ((curTime - lastUpdate) > 100) {  
                long diffTime = (curTime - lastUpdate);  
                lastUpdate = curTime;  
                x = event.values[SensorManager.DATA_X];  
                y = event.values[SensorManager.DATA_Y];  
                z = event.values[SensorManager.DATA_Z]; 
                float crash = Math.abs(x+y+z - last_x-last_y-last_z) / diffTime * 1000;
                if (crash > SHAKE_THRESHOLD) {  
                	compassLayer.setCrash();
                }  
                last_x = x;  
                last_y = y;  
                last_z = z;  
            }  
			break;
		case Sensor.TYPE_ORIENTATION:
			float azimuth = event.values[SensorManager.DATA_X];
			if(isDigitalBox){
				// The layer's state decides what is shown. When the layer reports not working, the
				// readout shows the repair string and the layer gets no new reading.
				isWorking = compassLayer.getState();
				if(isWorking){
					if(device == 1){
						compassLayer.setSensorValue(azimuth);
						angle.setText(Integer.toString((int)azimuth) + "°");
					}
					else {
						// For device 2 the readout is signed: azimuth 90 shows "-90°", and azimuth
						// 270 shows 360 - 270 = "90°". The layer still gets the raw azimuth.
						if(azimuth <= 180){
							compassLayer.setSensorValue(azimuth);
							azimuth = -azimuth;
							angle.setText(Integer.toString((int)azimuth) + "°");
						}
						else if(azimuth > 180){
							compassLayer.setSensorValue(azimuth);
							azimuth = 360 - azimuth;
							angle.setText(Integer.toString((int)azimuth) + "°");
						}
					}
				}
				else angle.setText(repairMeString);
				
			}
			else {
				// Without the digital box, the layer gets every reading whatever its state.
				compassLayer.setSensorValue(azimuth);
			}
			break;
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        // Sets the window to the same 8-bit RGBA format as the GL view.
        window.setFormat(PixelFormat.RGBA_8888);
    }
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Stops sensor callbacks while paused; onResume registers both sensors again at game rate.
		sensorManager.unregisterListener(this, sensorAccelerometer);
		sensorManager.unregisterListener(this, sensorOrientation);
		CCDirector.sharedDirector().onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorOrientation, SensorManager.SENSOR_DELAY_GAME);
		CCDirector.sharedDirector().onResume();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		adView.destroy();
		// Ends the shared director after the ad view has been released.
		CCDirector.sharedDirector().end();
	}
}

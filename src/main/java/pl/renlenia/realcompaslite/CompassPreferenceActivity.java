/*
 * Edits the compass settings stored in the private "Preferences" file. onCreate builds the screen
 * from the preference XML, finds two lists and two check boxes by key, and initPreferences copies
 * the stored values into them. On every pause savePreferences writes the widgets back to the same
 * file. When the screen is finishing, it also sets RestartActivity's static flag and starts that
 * activity. The keys must match the ones RealCompassMainActivity reads.
 */
package pl.renlenia.realcompaslite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Button;

@SuppressLint({ "ParserError", "ParserError", "ParserError" })
public class CompassPreferenceActivity extends PreferenceActivity{
	
	private SharedPreferences preferences;
	private final static String PREFERENCES_NAME = "Preferences";
	private final static String DEVICE_LIST = "device_list";
	private final static String SPEED = "pointer_speed";
	private final static String DIGITAL_BOX = "digital_box";
	private final static String BREAKABLE = "breakable";
	
	private ListPreference deviceList;
	private ListPreference speedList;
	private CheckBoxPreference digitalCheckBox;
	private CheckBoxPreference breakableCheckBox;
	private Button rateBtn;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Plays the pull-in animation while the previous screen stays still; savePreferences plays
		// the reverse pair.
		overridePendingTransition(R.anim.pull_in, R.anim.stay_still);
		addPreferencesFromResource(R.xml.preference);
		
		preferences = getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
		deviceList = (ListPreference) findPreference(DEVICE_LIST);
		speedList = (ListPreference) findPreference(SPEED);
		digitalCheckBox = (CheckBoxPreference) findPreference(DIGITAL_BOX);
		breakableCheckBox = (CheckBoxPreference) findPreference(BREAKABLE);
		
		initPreferences();
		
	}
	
	private void initPreferences(){
		// If no value is stored, each list falls back to its first entry value, so both lists
		// always show a selection.
		String deviceListValue = deviceList.getEntryValues()[0].toString();
		String devicelist = preferences.getString(DEVICE_LIST, deviceListValue);
		
		String speedListValue = speedList.getEntryValues()[0].toString();
		String speedlist = preferences.getString(SPEED, speedListValue);
		
		deviceList.setValue(devicelist);
		speedList.setValue(speedlist);
		
		// If no value is stored, both check boxes start checked.
		boolean isDigital = preferences.getBoolean(DIGITAL_BOX, true);
		boolean isBreakable = preferences.getBoolean(BREAKABLE, true);
		
		digitalCheckBox.setChecked(isDigital);
		breakableCheckBox.setChecked(isBreakable);
	}
	
	private void savePreferences(){
		overridePendingTransition(R.anim.stay_still, R.anim.pull_out);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DEVICE_LIST, deviceList.getValue());
		editor.putString(SPEED, speedList.getValue());
		editor.putBoolean(DIGITAL_BOX, digitalCheckBox.isChecked());
		editor.putBoolean(BREAKABLE, breakableCheckBox.isChecked());
		// commit writes synchronously, so the values are on disk before RestartActivity is started
		// below.
		editor.commit();
		
		// Only leaving this screen restarts the compass; Home or another app in front only saves.
		if(!isFinishing()) return;
		RestartActivity.ENABLE_RESTART = true;
		Intent returnActivity = new Intent(this, RestartActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing RestartActivity in the task is reused and the
		// activities above it are closed, instead of a new copy being stacked.
		returnActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(returnActivity);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// This runs on every pause, so the values are always saved; leaving this screen also starts
		// RestartActivity.
		savePreferences();
	}
	
	
}

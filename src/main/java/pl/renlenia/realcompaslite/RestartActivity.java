package pl.renlenia.realcompaslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It stays below the compass screen: CompassPreferenceActivity brings it back with
 * ENABLE_RESTART set, so that a new compass screen starts with the saved settings.
 */
public class RestartActivity extends Activity {
	
	public static boolean ENABLE_RESTART = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		startCompass();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		if(ENABLE_RESTART){
			ENABLE_RESTART = false;
			startCompass();
		}
		// Brought back without the flag, the compass screen was left, so the app closes.
		else finish();
	}
	
	private void startCompass(){
		startActivity(new Intent(this, RealCompassMainActivity.class));
	}
}

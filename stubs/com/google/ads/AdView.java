/* Stand-in for the ad service's banner (not rebuilt): a plain, empty view; loadAd requests nothing and destroy has nothing to release. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}

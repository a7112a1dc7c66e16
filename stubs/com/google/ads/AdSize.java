/* Stand-in for the ad service's banner sizes (not rebuilt). */
package com.google.ads;

public enum AdSize {
	BANNER
}

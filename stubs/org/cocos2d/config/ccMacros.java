/* Stand-in for the cocos2d for Android engine (not served): the angle conversions the scene calls. */
package org.cocos2d.config;

public class ccMacros {
	public static float CC_DEGREES_TO_RADIANS(float degrees) {
		return degrees * (float) Math.PI / 180.0f;
	}

	public static float CC_RADIANS_TO_DEGREES(float radians) {
		return radians * 180.0f / (float) Math.PI;
	}
}

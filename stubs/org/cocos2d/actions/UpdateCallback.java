/* Stand-in for the cocos2d for Android engine (not served): a callback the director calls every frame. */
package org.cocos2d.actions;

public interface UpdateCallback {
	void update(float d);
}

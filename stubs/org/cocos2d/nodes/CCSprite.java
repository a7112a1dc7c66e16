/* Stand-in for the cocos2d for Android engine (not served): a sprite opens its image from the assets
 * and fails when it is missing; nothing is drawn. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;

public class CCSprite extends CCNode {

	public static CCSprite sprite(String filepath) {
		try {
			InputStream image = CCDirector.sharedDirector().getOpenGLView().getContext().getAssets().open(filepath);
			image.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("no such image: " + filepath, e);
		}
		return new CCSprite();
	}
}

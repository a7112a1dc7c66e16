/* Stand-in for the cocos2d for Android engine (not served): the view the director is attached to.
 * No renderer is set, so it draws nothing. */
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
	}
}

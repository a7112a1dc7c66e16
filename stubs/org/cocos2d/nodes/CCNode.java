/* Stand-in for the cocos2d for Android engine (not served): a node keeps its children, position,
 * rotation and the callbacks scheduled on it; it draws nothing. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.types.CGPoint;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<UpdateCallback> callbacks = new ArrayList<UpdateCallback>();
	private CGPoint position = CGPoint.make(0, 0);
	private float rotation;

	public void addChild(CCNode child) {
		children.add(child);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		children.remove(child);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void schedule(UpdateCallback callback) {
		callbacks.add(callback);
	}

	/** Called by the director every frame: this node's callbacks, then its children's. */
	void update(float delta) {
		for (UpdateCallback callback : callbacks) callback.update(delta);
		for (CCNode child : children) child.update(delta);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return position;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}
}

/* Replacement for the old libgdx Box2D API that the scene calls (not in any served libgdx): called
 * members only, handing the physics to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class CircleShape extends Shape {
	private final org.jbox2d.collision.shapes.CircleShape circle = new org.jbox2d.collision.shapes.CircleShape();

	public CircleShape() {
		shape = circle;
	}

	public void setPosition(Vector2 position) {
		circle.m_p.set(position.x, position.y);
	}

	public void setRadius(float radius) {
		circle.setRadius(radius);
	}
}

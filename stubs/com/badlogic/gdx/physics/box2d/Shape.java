/* Replacement for the old libgdx Box2D API that the scene calls (not in any served libgdx): called
 * members only, handing the physics to jbox2d. */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {
	/** The jbox2d shape this one stands for; a fixture takes a copy of it. */
	org.jbox2d.collision.shapes.Shape shape;
}

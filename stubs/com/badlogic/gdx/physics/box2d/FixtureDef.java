/* Replacement for the old libgdx Box2D API that the scene calls (not in any served libgdx): called
 * members only, handing the physics to jbox2d. */
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
	public Shape shape;
	public float density;
}

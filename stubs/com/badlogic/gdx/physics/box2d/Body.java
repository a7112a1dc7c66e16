/* Replacement for the old libgdx Box2D API that the scene calls (not in any served libgdx): called
 * members only, handing the physics to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class Body {
	final org.jbox2d.dynamics.Body body;
	private Object userData;

	Body(org.jbox2d.dynamics.Body body) {
		this.body = body;
		body.setUserData(this);
	}

	public void createFixture(Shape shape, float density) {
		body.createFixture(shape.shape, density);
	}

	public void createFixture(FixtureDef def) {
		createFixture(def.shape, def.density);
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	public void setSleepingAllowed(boolean allowed) {
		body.setSleepingAllowed(allowed);
	}

	/** Position in metres, angle in radians. */
	public void setTransform(Vector2 position, float angle) {
		body.setTransform(World.vec(position), angle);
	}

	public Vector2 getPosition() {
		return new Vector2(body.getPosition().x, body.getPosition().y);
	}

	public float getAngle() {
		return body.getAngle();
	}

	public float getAngularVelocity() {
		return body.getAngularVelocity();
	}

	public void setAngularVelocity(float omega) {
		body.setAngularVelocity(omega);
	}

	public void applyTorque(float torque) {
		body.applyTorque(torque);
	}

	public Vector2 getLinearVelocity() {
		return new Vector2(body.getLinearVelocity().x, body.getLinearVelocity().y);
	}

	public void setLinearVelocity(Vector2 velocity) {
		body.setLinearVelocity(World.vec(velocity));
	}
}

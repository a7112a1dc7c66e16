/* Replacement for the old libgdx Box2D API that the scene calls (not in any served libgdx): called
 * members only, handing the physics to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jbox2d.common.Vec2;

import com.badlogic.gdx.math.Vector2;

public class World {
	private final org.jbox2d.dynamics.World world;

	public World(Vector2 gravity, boolean doSleep) {
		world = new org.jbox2d.dynamics.World(vec(gravity));
		world.setAllowSleep(doSleep);
	}

	static Vec2 vec(Vector2 v) {
		return new Vec2(v.x, v.y);
	}

	public Body createBody(BodyDef def) {
		org.jbox2d.dynamics.BodyDef bodyDef = new org.jbox2d.dynamics.BodyDef();
		bodyDef.type = def.type.type;
		bodyDef.position.set(def.position.x, def.position.y);
		return new Body(world.createBody(bodyDef));
	}

	public void setGravity(Vector2 gravity) {
		world.setGravity(vec(gravity));
	}

	public void step(float timeStep, int velocityIterations, int positionIterations) {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	public Iterator<Body> getBodies() {
		List<Body> bodies = new ArrayList<Body>();
		for (org.jbox2d.dynamics.Body b = world.getBodyList(); b != null; b = b.getNext()) {
			bodies.add((Body) b.getUserData());
		}
		return bodies.iterator();
	}
}

/* Replacement for the old libgdx Box2D API that the scene calls (not in any served libgdx): called
 * members only, handing the physics to jbox2d. */
package com.badlogic.gdx.physics.box2d;

import org.jbox2d.collision.shapes.EdgeShape;

import com.badlogic.gdx.math.Vector2;

public class PolygonShape extends Shape {

	public void set(Vector2[] vertices) {
		org.jbox2d.collision.shapes.PolygonShape polygon = new org.jbox2d.collision.shapes.PolygonShape();
		org.jbox2d.common.Vec2[] points = new org.jbox2d.common.Vec2[vertices.length];
		for (int i = 0; i < vertices.length; i++) points[i] = World.vec(vertices[i]);
		polygon.set(points, points.length);
		shape = polygon;
	}

	public void setAsBox(float hx, float hy) {
		org.jbox2d.collision.shapes.PolygonShape polygon = new org.jbox2d.collision.shapes.PolygonShape();
		polygon.setAsBox(hx, hy);
		shape = polygon;
	}

	public void setAsEdge(Vector2 v1, Vector2 v2) {
		EdgeShape edge = new EdgeShape();
		edge.set(World.vec(v1), World.vec(v2));
		shape = edge;
	}
}

/*
 * Three-dimensional vector stored as four doubles: x, y, z and a homogeneous w. Static factories
 * build new vectors, while the mutating instance methods change this vector in place and return it
 * for chaining. Arithmetic, length and dot use only x, y and z. Constructors and factories set w
 * to 1, except the copies, which keep it; only set4 writes any other w, and toFloatArray passes w
 * on.
 */
package com.solvovio.earthapproachdemo;

public final class Vec4 {
	
	/** The value of this vector in Cartesian coordinates. */
	public double[] components = new double[4];

	//============================================================================================//

	public Vec4() {
		components[0] = 0.0d;
		components[1] = 0.0d;
		components[2] = 0.0d;
		components[3] = 1.0d;
	}
	
	/**
	 * Used by the static factories, which always get w = 1.
	 */
	private Vec4(double x, double y, double z) {
		components[0] = x;
		components[1] = y;
		components[2] = z;
		components[3] = 1.0d;
	}
	
	/**
	 * The byte argument only selects this public overload; w is still set to 1.
	 */
	public Vec4(double x, double y, double z, byte type) {
		components[0] = x;
		components[1] = y;
		components[2] = z;
		components[3] = 1.0d;
	}
	
	private Vec4(Vec4 other) {
		components[0] = other.components[0];
		components[1] = other.components[1];
		components[2] = other.components[2];
		components[3] = other.components[3];
	}
	
	private Vec4(double[] dvector) {
		components[0] = dvector[0];
		components[1] = dvector[1];
		components[2] = dvector[2];
		components[3] = 1;
	}
	
	/**
	 * Only the first three entries are read, so an array's fourth value is dropped and w becomes
	 * 1.
	 */
	public Vec4(float[] fvector) {
		components[0] = fvector[0];
		components[1] = fvector[1];
		components[2] = fvector[2];
		components[3] = 1;
	}
	
	//============================================================================================//
	
	public static Vec4 fromSpherical(double longitude, double latitude, double radius) {
		// Angles are in degrees. (0, 0, r) gives (0, 0, r), longitude 90 gives (r, 0, 0), and
		// latitude 90 gives (0, -r, 0).
		return new Vec4(
				radius * Math.cos(Math.toRadians(latitude)) * Math.sin(Math.toRadians(longitude)),
				-radius * Math.sin(Math.toRadians(latitude)),
				radius * Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(longitude)));
	}
	
	/**
	 * The only setter that writes w to a chosen value.
	 */
	private Vec4 set4(double x, double y, double z, double h) {
		components[0] = x;
		components[1] = y;
		components[2] = z;
		components[3] = h;
		return this;
	}
	
	public static Vec4 copyOf(Vec4 vector) {
		return new Vec4(vector);
	}
	
	/**
	 * The result's w is 1, not the source's w times scale.
	 */
	public static Vec4 scale(double scale, Vec4 vector) {
		return new Vec4(vector.components[0] * scale, vector.components[1] * scale, vector.components[2] * scale);
	}
	
	public static Vec4 difference(Vec4 lhs, Vec4 rhs) {
		return new Vec4(lhs.components[0] - rhs.components[0], lhs.components[1] - rhs.components[1],
				lhs.components[2] - rhs.components[2], (byte)0);
	}
	
	public static Vec4 sum(Vec4 lhs, Vec4 rhs) {
		return new Vec4(lhs.components[0] + rhs.components[0], lhs.components[1] + rhs.components[1],
				lhs.components[2] + rhs.components[2], (byte)0);
	}
	
	/**
	 * Right-handed: (1,0,0) and (0,1,0) give (0*0-0*1, 0*0-1*0, 1*1-0*0) = (0,0,1).
	 */
	public static Vec4 cross(Vec4 lhs, Vec4 rhs) {
		return new Vec4(
				lhs.components[1] * rhs.components[2] - lhs.components[2] * rhs.components[1],
				lhs.components[2] * rhs.components[0] - lhs.components[0] * rhs.components[2],
				lhs.components[0] * rhs.components[1] - lhs.components[1] * rhs.components[0]);
	}
	
	/**
	 * Gives the same result as the instance dot.
	 */
	private static double dot(Vec4 lhs, Vec4 rhs) {
		return lhs.components[0] * rhs.components[0] + lhs.components[1] * rhs.components[1] + lhs.components[2]
				* rhs.components[2];
	}

	//============================================================================================//
	
	private Vec4 setFrom(Vec4 vecto) {
		components[0] = vecto.components[0];
		components[1] = vecto.components[1];
		components[2] = vecto.components[2];
		components[3] = vecto.components[3];
		return this;
	}

	/** Sets this vector to the provided vector. */
	private Vec4 setFromArray(double[] fvector) {
		components[0] = fvector[0];
		components[1] = fvector[1];
		components[2] = fvector[2];
		components[3] = 1;
		return this;
	}
	
	private Vec4 setFromFloats(float[] fvector) {
		components[0] = fvector[0];
		components[1] = fvector[1];
		components[2] = fvector[2];
		components[3] = 1;
		return this;
	}
	
	/**
	 * Changes this vector in place; w is left as it was.
	 */
	private Vec4 subtract(Vec4 vector) {
		this.components[0] -= vector.components[0];
		this.components[1] -= vector.components[1];
		this.components[2] -= vector.components[2];
		return this;
	}
	
	private Vec4 negate() {
		this.components[0] *= -1;
		this.components[1] *= -1;
		this.components[2] *= -1;
		return this;
	}
	
	/** Returns the Euclidean length of this vector. */
	public final double length() {
		// w is ignored, so (3,4,0) with any w has length 5.
		return Math.sqrt(components[0] * components[0] + components[1] * components[1] + components[2]
				* components[2]);
	}
	
	/** Returns the dot product of this vector and the specified vector. */
	public final double dot(Vec4 vector) {
		return components[0] * vector.components[0] + components[1] * vector.components[1]
				+ components[2] * vector.components[2];
	}
	
	/** Sets this vector to a unit vector obtained by normalizing this vector. */
	public final Vec4 normalize() {
		double dis = length();
		// A zero vector is returned unchanged rather than divided by zero, so callers can get back
		// a non-unit vector.
		if (dis != 0) {
			components[0] /= dis;
			components[1] /= dis;
			components[2] /= dis;
		}
		return this;
	}
	
	private Vec4 cross(Vec4 other) {
		return new Vec4(
				components[1] * other.components[2] - components[2] * other.components[1],
				components[2] * other.components[0] - components[0] * other.components[2],
				components[0] * other.components[1] - components[1] * other.components[0]);
	}
	
	/** Adds the provided vector to this vector. */
	public final Vec4 add(Vec4 vector) {
		// Works in place, so Vec4.sum is the choice when neither operand may change.
		components[0] += vector.components[0];
		components[1] += vector.components[1];
		components[2] += vector.components[2];
		return this;
	}
	
	public final float[] toFloatArray() {
		// The cast to float keeps about seven significant digits, so large coordinates lose
		// precision here.
		return new float[] {(float)components[0], (float)components[1], (float)components[2], (float)components[3]};
	}
	
}

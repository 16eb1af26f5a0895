package com.solvovio.earthapproachdemo;

import android.opengl.Matrix;

/**
 * Fixed craft properties plus an orientation frame. baseAxis comes from spherical coordinates and
 * center is baseAxis plus forward. All axes stay null until setPosition and setOrientation are
 * called.
 */
public final class Spacecraft
{
	/* -------------------------------------------------------------------------------------- */
	/* Spacecraft Fields */
	/* -------------------------------------------------------------------------------------- */
	public int id;
	public String name;
	public String year;
	public double mass;
	public double thrustFactor;
	public double maxTemperature;
	public double thermalMass;
	public double surfaceArea;
	public double dragCoefficient;
	public double liftCoefficient;

	public boolean hasBooster;
	@SuppressWarnings("unused")
	public boolean boosterPressed;
	@SuppressWarnings("unused")
	public boolean plusPressed;
	@SuppressWarnings("unused")
	public boolean minusPressed;
	@SuppressWarnings("unused")
	public boolean upPressed;
	public boolean downPressed;
	public boolean rotateRightPressed;
	public boolean rightPressed;
	public boolean leftPressed;
	@SuppressWarnings("unused")
	public boolean rotateLeftPressed;
	
	/* Axis frames for position and orientation */
	private Vec4 baseAxis;
	private Vec4 center;

	private Vec4 forward;
	private Vec4 up;
	
	/* Position: longitude and latitude in degrees, radius in km */
	private double longitude;
	private double latitude;
	private double radius;

	/* Temporary Data Blocks */
	float[] rotationMatrix;
	float[] resultVector;

	/* -------------------------------------------------------------------------------------- */
	/* Private Constructor */
	/* -------------------------------------------------------------------------------------- */
	private Spacecraft(int id, String name, String year, double mass, double thrustFactor,
			double maxTemperature,
			double thermalMass, double surfaceArea, double dragCoefficient, double liftCoefficient, boolean hasBooster)
	{
		/* Assign class fields */
		this.id = id;
		this.name = name;
		this.year = year;
		this.mass = mass;
		this.thrustFactor = thrustFactor;
		this.maxTemperature = maxTemperature;
		this.thermalMass = thermalMass;
		this.surfaceArea = surfaceArea;
		this.dragCoefficient = dragCoefficient;
		this.liftCoefficient = liftCoefficient;
		this.hasBooster = hasBooster;
		
		this.boosterPressed = false;
		this.plusPressed = false;
		this.minusPressed = false;
		this.upPressed = false;
		this.downPressed = false;
		this.rotateRightPressed = false;
		this.rightPressed = false;
		this.leftPressed = false;
		this.rotateLeftPressed = false;
		
		/* Initialize data buffers for rotations */
		this.rotationMatrix = new float[16];
		this.resultVector = new float[4];
	}

	/**
	 * flag is accepted but not stored.
	 */
	Spacecraft(int id, String name, String year, double mass, double thrustFactor,
			double maxTemperature,
			double thermalMass, double surfaceArea, double dragCoefficient, double liftCoefficient, boolean hasBooster,
			byte flag)
	{
		this(id, name, year, mass, thrustFactor, maxTemperature, thermalMass, surfaceArea, dragCoefficient,
				liftCoefficient, hasBooster);
	}

	/**
	 * Same value as getBaseAxis, and null before setPosition.
	 */
	public final Vec4 getPosition()
	{
		return this.baseAxis;
	}

	/**
	 * setOrientation and setPosition must be called first, because the axes are used without null
	 * checks. Angles are in degrees. up is updated first, and forward is then rotated about the
	 * new up, so swapping the two steps changes the result.
	 */
	public final void rotate(double pitch, double roll, double yaw)
	{
		/* Axis perpendicular to both orientation axes */
		Vec4 rotationAxis = (Vec4.cross(forward, up)).normalize();

		Matrix.setRotateM(this.rotationMatrix, 0, (float) pitch,
				(float) rotationAxis.components[0],
				(float) rotationAxis.components[1],
				(float) rotationAxis.components[2]);

		Matrix.rotateM(this.rotationMatrix, 0, (float) roll, (float) forward.components[0],
				(float) forward.components[1],
				(float) forward.components[2]);

		Matrix.multiplyMV(resultVector, 0, this.rotationMatrix, 0, this.up.toFloatArray(), 0);

		this.up = new Vec4(resultVector);

		// The matrix is rebuilt because rotateM above has already changed it.
		Matrix.setRotateM(this.rotationMatrix, 0, (float) pitch,
				(float) rotationAxis.components[0],
				(float) rotationAxis.components[1],
				(float) rotationAxis.components[2]);

		Matrix.rotateM(this.rotationMatrix, 0, (float) yaw, (float) this.up.components[0],
				(float) this.up.components[1],
				(float) this.up.components[2]);

		Matrix.multiplyMV(resultVector, 0, this.rotationMatrix, 0, this.forward.toFloatArray(), 0);
		
		this.forward = new Vec4(resultVector);

		// center is refreshed after every rotation.
		this.center = Vec4.sum(this.baseAxis, this.forward);
	}

	public final void setOrientation(Vec4 forward, Vec4 up)
	{
		this.forward = Vec4.copyOf(forward);
		this.up = Vec4.copyOf(up);
		
		// baseAxis must already be set for this sum.
		this.center = Vec4.sum(this.baseAxis, this.forward);
	}

	public final double getLongitude()
	{
		return longitude;
	}

	public final void setPosition(double longitude, double latitude, double radius)
	{
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;

		this.baseAxis = Vec4.fromSpherical(longitude, latitude, radius);
		
		// Before setOrientation, center is left alone; setOrientation computes it later.
		if(this.forward != null)
		{
			this.center = Vec4.sum(this.baseAxis, this.forward);
		}
	}

	public final double getLatitude()
	{
		return latitude;
	}

	public final double getRadius()
	{
		return radius;
	}

	public final Vec4 getBaseAxis()
	{
		return this.baseAxis;
	}

	public final Vec4 getCenter()
	{
		return this.center;
	}

	public final Vec4 getUp()
	{
		return up;
	}

	public final Vec4 getForward()
	{
		return forward;
	}
}

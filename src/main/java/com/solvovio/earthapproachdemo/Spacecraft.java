package com.solvovio.earthapproachdemo;

import android.opengl.Matrix;

/**
 * Fixed craft properties plus an orientation frame. baseAxis comes from spherical coordinates and
 * combinedAxis is baseAxis plus axisC. All axes stay null until setPosition and setAxes are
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
	private Vec4 combinedAxis;

	private Vec4 axisC;
	private Vec4 axisB;
	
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
	 * setAxes and setPosition must be called first, because the axes are used without null
	 * checks. Angles are in degrees. axisB is updated first, and axisC is then rotated about the
	 * new axisB, so swapping the two steps changes the result.
	 */
	public final void rotate(double x, double y, double z)
	{
		/* Axis perpendicular to both orientation axes */
		Vec4 rotationAxis = (Vec4.cross(axisC, axisB)).normalize();

		Matrix.setRotateM(this.rotationMatrix, 0, (float) x,
				(float) rotationAxis.components[0],
				(float) rotationAxis.components[1],
				(float) rotationAxis.components[2]);

		Matrix.rotateM(this.rotationMatrix, 0, (float) y, (float) axisC.components[0],
				(float) axisC.components[1],
				(float) axisC.components[2]);

		Matrix.multiplyMV(resultVector, 0, this.rotationMatrix, 0, this.axisB.toFloatArray(), 0);

		this.axisB = new Vec4(resultVector);

		// The matrix is rebuilt because rotateM above has already changed it.
		Matrix.setRotateM(this.rotationMatrix, 0, (float) x,
				(float) rotationAxis.components[0],
				(float) rotationAxis.components[1],
				(float) rotationAxis.components[2]);

		Matrix.rotateM(this.rotationMatrix, 0, (float) z, (float) this.axisB.components[0],
				(float) this.axisB.components[1],
				(float) this.axisB.components[2]);

		Matrix.multiplyMV(resultVector, 0, this.rotationMatrix, 0, this.axisC.toFloatArray(), 0);
		
		this.axisC = new Vec4(resultVector);

		// combinedAxis is refreshed after every rotation.
		this.combinedAxis = Vec4.sum(this.baseAxis, this.axisC);
	}

	public final void setAxes(Vec4 pitch, Vec4 roll)
	{
		this.axisC = Vec4.copyOf(pitch);
		this.axisB = Vec4.copyOf(roll);
		
		// baseAxis must already be set for this sum.
		this.combinedAxis = Vec4.sum(this.baseAxis, this.axisC);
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
		
		// Before setAxes, combinedAxis is left alone; setAxes computes it later.
		if(this.axisC != null)
		{
			this.combinedAxis = Vec4.sum(this.baseAxis, this.axisC);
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

	public final Vec4 getCombinedAxis()
	{
		return this.combinedAxis;
	}

	public final Vec4 getAxisB()
	{
		return axisB;
	}

	public final Vec4 getAxisC()
	{
		return axisC;
	}
}

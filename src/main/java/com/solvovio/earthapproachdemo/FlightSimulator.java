/*
 * Simulates one spacecraft approach to the globe in fixed time steps, with all shared state held
 * in GameState. start() places the craft, sets its velocity, orientation, temperature, fuel and
 * time step, and schedules a SimulationTask on a new Timer, first after 200 ms and then every 100
 * ms. stepPhysics advances the craft by one timeStep from gravity, centrifugal force, drag, lift
 * and thrust, heats or cools it, and pushes the new values to the flight panel. A step ends the
 * run by setting GameState.selection and cancelling and nulling GameState.timer when the craft
 * overheats, touches down or climbs past apogee; isLand decides one touchdown outcome. stop()
 * removes the timer and display, and the running flag makes repeated start or stop calls do
 * nothing.
 */
package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.util.Timer;

/**
 * Runs one flight. start() sets up GameState and a repeating SimulationTask, and each physics step
 * reads and writes GameState directly. A step that ends the run cancels the timer itself.
 */
public final class FlightSimulator {
	/**
	 * Created in start() on the calling thread and handed to the new FlightPanel.
	 */
	private Handler handler;
	/**
	 * Set only at the end of a successful start() and cleared by stop(), so a second start()
	 * cannot schedule a second timer and stop() does nothing before start().
	 */
	private boolean running = false;
	
	// Looks up the terrain tile for the given coordinates and tells whether the pixel there differs from the sea color
	private static boolean isLand(double longitude, double latitude) {
		// Degrees become arc-seconds. A tile spans 108000 arc-seconds, which is 30 degrees.
		int intLongitude = (int)(longitude * 3600.0f);
		// Lower tile edge: positive values truncate to a multiple of 108000, and negative ones
		// drop one tile further after truncation. Example: longitude -10 gives -36000,
		// -36000/108000 is 0, then -1 tile gives -108000 and the prefix "w".
		int minX = intLongitude < 0 ? (intLongitude / 108000 - 1) * 108000 : intLongitude / 108000 * 108000;
		String stringLongitude = minX < 0 ? String.format("w%06d", -minX) : String.format("e%06d", minX);
		int intLatitude = (int)(latitude * 3600.0f);
		int minY = intLatitude < 0 ? (intLatitude / 108000 - 1) * 108000 : intLatitude / 108000 * 108000;
		String stringLatitude =  minY < 0 ? String.format("s%06d", -minY) : String.format("n%06d", minY);
		String tile_id = "image_" + stringLongitude + stringLatitude + "_2";
		Bitmap bitmap = GameState.globeRenderer.getScene().loadBitmap(tile_id);
		// With no bitmap for that tile the point counts as not land, which the difficulty 1
		// touchdown treats as a water landing.
		if (bitmap == null) return false;
		// Each tile maps to 512 pixels per side. y is counted from 512 downward because bitmap
		// rows grow southward. Example: latitude 15 gives 54000 arc-seconds in tile 0, so y = 512
		// - 256 = 256. The mask drops alpha before the channels are compared.
		int color = bitmap.getPixel((int)((intLongitude - minX) * 512.0d / 108000.0d), 512 - (int)((intLatitude - minY) * 512.0d / 108000.0d)) & 0xffffff;
		
		int dr = Math.abs(Color.red(color) - GameState.tintRed);
		int dg = Math.abs(Color.green(color) - GameState.tintGreen);
		int db = Math.abs(Color.blue(color) - GameState.tintBlue);
		// Land is any pixel whose red, green or blue differs from the GameState tint by more than
		// 16.
		if (dr > 16 || dg > 16 || db > 16) {
			return true;
		}
		return false;
	}
	
	/**
	 * Magnitude of the three velocity components in m/s.
	 */
	private static double getSpeed() {
		return Math.sqrt(GameState.eastVelocity * GameState.eastVelocity + GameState.northVelocity * GameState.northVelocity + GameState.radialVelocity * GameState.radialVelocity);
	}
	
	private static void stepPhysics() {
		// spacecraft.mass is scaled by 1000 to get kilograms for every force and velocity change
		// below.
		double massKilograms = GameState.spacecraft.mass * 1e3d; 
		double longitude = GameState.spacecraft.getLongitude();
		double latitude = GameState.spacecraft.getLatitude();
		double radius = GameState.spacecraft.getRadius();
		
		Vec4 position = GameState.spacecraft.getPosition();
		// Local east unit vector, taken from the point one arc-second (1/3600 degree) further east
		// at the same radius.
		Vec4 dx = Vec4.difference(Vec4.fromSpherical(longitude + 0.000277777777777777778d, latitude, radius), position).normalize();
		// GameState.northSign is +1 or -1. It sets which way dy points and which
		// way the latitude moves, and the pole crossing below flips it.
		Vec4 dy = Vec4.difference(Vec4.fromSpherical(longitude, latitude + GameState.northSign / 3600d, radius), position).normalize();
		// Radial unit vector pointing away from the globe's centre, the axis for gravity, lift and
		// radialVelocity.
		Vec4 dz = Vec4.copyOf(position).normalize();
		
		// spacecraft radius is in km; all physics below uses metres.
		double radiusMeters = radius * 1000.0d;
		double kmAltitude = radiusMeters / 1000.0d - EarthTileRenderer.EARTH_RADIUS_KM;
		// Standard atmosphere below 11 km, exponential decay above
		double airDensity = 0;
		// The two formulas meet at 11 km: 1.29·(1 − 71.5/288)^4.255 is about 0.383, the factor
		// that starts the exponential branch.
		if (kmAltitude < 11.0d) airDensity = 1.29d * Math.pow(1.0d - kmAltitude * 6.5d / 288.0d, 4.255d);
		else airDensity = 3.830434520e-001d * Math.exp(-0.1575d * (kmAltitude - 11.0d));
		
		// GameState.eastVelocity, northVelocity and radialVelocity are the east, north and radial
		// speed components in m/s along dx, dy and dz. They are rebuilt into one vector here and
		// split back into the same axes after the step.
		Vec4 velocityVector = Vec4.sum(Vec4.scale(GameState.eastVelocity, dx), Vec4.scale(GameState.northVelocity, dy));
		velocityVector.add(Vec4.scale(GameState.radialVelocity, dz));
		double speed = velocityVector.length();
		Vec4 velocityDirection = Vec4.copyOf(velocityVector).normalize();
		// Horizontal angular rate ω = v_h/r, so centrifugalForce is m·v_h²/r.
		double scale = Math.sqrt(GameState.eastVelocity * GameState.eastVelocity + GameState.northVelocity * GameState.northVelocity) / radiusMeters;
		// 3.98199e14 is the gravitational parameter used here and in start(). At v_h = sqrt(GM/r),
		// centrifugal force equals gravity and the radial acceleration is zero.
		double gravityForce = 3.98199e14d * massKilograms / radiusMeters / radiusMeters;
		double centrifugalForce = massKilograms * radiusMeters * scale * scale;
		
		double a = 0;
		// Thrust grows with timeStep, so each burn adds sqrt(2·thrust/m) in m/s to the velocity in
		// one step.
		double thrust = GameState.spacecraft.thrustFactor * GameState.timeStep * 1e6;
		double b = 0;
		// fuel acts as a reserve. Each control held takes fuelConsumption·timeStep from it,
		// and nothing fires once it is at or below 0.01. minusPressed overrides plusPressed when
		// both are held.
		if (GameState.fuel > 0.01d) {
			if (GameState.spacecraft.plusPressed) {
				// If an earlier control in this same step already took fuel below 0.01, this
				// control sets it to 0 instead of subtracting again.
				GameState.fuel = GameState.fuel < 0.01d ? 0.0d : GameState.fuel - GameState.fuelConsumption * GameState.timeStep;
				a = Math.sqrt(2 * thrust / massKilograms);
			}
			if (GameState.spacecraft.minusPressed) {
				GameState.fuel = GameState.fuel < 0.01d ? 0.0d : GameState.fuel - GameState.fuelConsumption * GameState.timeStep;
				a = -Math.sqrt(2 * thrust / massKilograms);
			}
			if (GameState.spacecraft.boosterPressed) {
				GameState.fuel = GameState.fuel < 0.01d ? 0.0d : GameState.fuel - GameState.fuelConsumption * GameState.timeStep;
				b = Math.sqrt(2 * thrust / massKilograms);
			}
		}
		
		double pitch = 0;
		if (GameState.spacecraft.upPressed) pitch -= 1.0f;
		// Opposing keys don't cancel: the plain assignment wins, so downPressed gives 1 even with
		// upPressed held. The same applies to the other two axes.
		if (GameState.spacecraft.downPressed) pitch = 1.0f;
		double yaw = 0;
		if (GameState.spacecraft.rotateRightPressed) yaw += 1.0f;
		if (GameState.spacecraft.rotateLeftPressed) yaw = -1.0f;
		double roll = 0;
		if (GameState.spacecraft.leftPressed) roll += 1.0f;
		if (GameState.spacecraft.rightPressed) roll = -1.0f;
		// Each axis value is -1, 0 or 1 and is passed to rotate in pitch, roll, yaw order.
		GameState.spacecraft.rotate(pitch, roll, yaw);
		
		double dragCoef = GameState.spacecraft.dragCoefficient;
		double liftCoefficient = GameState.spacecraft.liftCoefficient;
		double thermalMass = GameState.spacecraft.thermalMass;
		
		Vec4 forward = Vec4.copyOf(GameState.spacecraft.getForward()).normalize();
		Vec4 up = Vec4.copyOf(GameState.spacecraft.getUp()).normalize();
		double cosAngle = forward.dot(velocityDirection);
		// Clamped at 0 so that rounding, which can make |cosAngle| slightly above 1, does not
		// produce NaN.
		double sinAngle = Math.sqrt(Math.max(0.0d, 1.0d - cosAngle * cosAngle));
		double cosUp = up.dot(velocityDirection);
		// Area exposed to the airflow rises with the sine of the angle between nose and velocity,
		// from 0 when nose-first to the full surfaceArea when side-on.
		double thermalSurfaceArea = GameState.spacecraft.surfaceArea * Math.abs(sinAngle);
		double liftSurfaceArea = 0.1d * GameState.spacecraft.surfaceArea * cosAngle;
		// Lift needs the nose within acos(0.95), about 18.2 degrees, of the velocity and up not
		// facing against it; otherwise the lift area is zero.
		if (cosAngle < 0.95d) liftSurfaceArea = 0.0d;
		if (cosUp < 0.0f) liftSurfaceArea = 0.0d;
		double viscosityCoefficient = airDensity * thermalSurfaceArea * dragCoef / 2.0d;
		
		double velocityLimit;
		// Floor of 1e-6 keeps the division finite in vacuum or nose-first flight, which gives a
		// very large limit.
		if (viscosityCoefficient < 0.000001d)
			velocityLimit = Math.sqrt(gravityForce / (0.000001d));
		else
			velocityLimit = Math.sqrt(gravityForce / viscosityCoefficient);
		
		// Drag force in newtons; the next line turns it into this step's speed loss in m/s.
		double viscositySpeed = viscosityCoefficient * speed * speed;
		double viscositySpeedScalar = GameState.timeStep * viscositySpeed / massKilograms;
		// The step's drag loss is turned into heat as m·dv²/2. Stefan–Boltzmann radiation
		// σ·A·T⁴·dt is subtracted, and the result is divided by a heat capacity of 0.02·A·1050 and
		// by thermalMass. GameState.temperature starts at 353.
		double temperatureChange = (massKilograms * viscositySpeedScalar * viscositySpeedScalar / 2.0d - GameState.stefanBoltzmannConstant * thermalSurfaceArea * GameState.temperature * GameState.temperature * GameState.temperature * GameState.temperature * GameState.timeStep) / (0.02 * thermalSurfaceArea * 1050.0) / thermalMass;
		double liftForceValue = airDensity * liftSurfaceArea * liftCoefficient / 2.0d * speed * speed;
		double acceleration = (centrifugalForce + liftForceValue - gravityForce) * GameState.timeStep / massKilograms;
		double gravityOffset = 0.15d;
		// Net radial changes under 0.15 m/s per step are dropped, so a near-balance between
		// gravity, centrifugal force and lift leaves the radial velocity unchanged.
		if (Math.abs(acceleration) < gravityOffset) acceleration = 0;
		// With zero exposed area the heat formula divides by zero, so temperature changes only
		// when the area is positive.
		if (thermalSurfaceArea > 0.0d) GameState.temperature += temperatureChange;
		
		// Every term is a velocity change in m/s for this step: thrust, booster, radial net force
		// and drag opposite the motion.
		Vec4 nextDirection = Vec4.scale(a, forward);
		nextDirection.add(Vec4.scale(-b, up));
		nextDirection.add(Vec4.scale(acceleration, dz));
		nextDirection.add(Vec4.scale(-viscositySpeedScalar, velocityDirection));
		velocityVector.add(nextDirection);
		double nextSpeed = velocityVector.length();
		
		// Projects back onto the same east, north and radial axes, so the three fields keep their
		// meaning for the next step.
		GameState.eastVelocity = velocityVector.dot(dx);
		GameState.northVelocity = velocityVector.dot(dy);
		GameState.radialVelocity = velocityVector.dot(dz);
		double s = Math.abs(GameState.radialVelocity);
		// Only the magnitude is capped at velocityLimit; the sign (climbing or falling) is kept.
		if (s > velocityLimit) GameState.radialVelocity = GameState.radialVelocity * velocityLimit / s;
		
		if (GameState.flightPanel.isDebugVisible()) {
			// Signed by cosUp, so the angle is negative when up faces against the motion.
			double liftAngle = cosUp > 0.0f ? Math.acos(cosAngle) : -Math.acos(cosAngle);
			String debugText = "";
			debugText += String.format("Density: %.3fkg/m3\n", airDensity);
			debugText += String.format("Angle: %.3f\u00b0\n", Math.toDegrees(liftAngle));
			debugText += String.format("Thermal surface: %.3fm2\n", thermalSurfaceArea);
			debugText += String.format("Lift surface: %.3fm2\n", liftSurfaceArea);
			debugText += String.format("Centrifugal: %.3fN\n", centrifugalForce);
			debugText += String.format("Lift: %.3fN\n", liftForceValue);
			debugText += String.format("Gravity: %.3fN\n", gravityForce);
			debugText += String.format("Viscosity: %.3fN\n", viscositySpeed);
			debugText += String.format("V.limit: %.3fkm/s", velocityLimit / 1000);
			GameState.flightPanel.setDebugText(debugText);
		}
		
		// Eastward metres become degrees of longitude, divided by cos(latitude) because a degree
		// of longitude shrinks toward the poles.
		longitude += Math.toDegrees(GameState.eastVelocity * GameState.timeStep / radiusMeters / Math.cos(Math.toRadians(latitude)));
		// northSign turns the north component into a latitude change that points the same way as
		// dy.
		latitude += GameState.northSign * Math.toDegrees(GameState.northVelocity * GameState.timeStep / radiusMeters);
		// Radius in metres, from radialVelocity alone; horizontal motion leaves it unchanged.
		double nextRadius = radiusMeters + GameState.radialVelocity * GameState.timeStep;
		
		// Crossing a pole flips to the other side of the globe
		if (latitude > 90.0d) {
		    // Example: latitude 90.3 becomes 89.7 and longitude moves 180 degrees, and northSign
		    // is negated so north motion keeps carrying the craft the same way.
		    latitude = 180.0d - latitude;
		    longitude += 180.0d;
		    GameState.northSign = -GameState.northSign;
		}
		if (latitude < -90.0d) {
		    latitude = -180.0d - latitude;
		    longitude += 180.0d;
		    GameState.northSign = -GameState.northSign;
		}
		// A single wrap is enough because one step, even after a pole crossing, moves longitude by
		// less than 360 degrees.
		if (longitude > 180.0d) longitude -= 360.0d;
		if (longitude < -180.0d) longitude += 360.0d;
	    
		// setPosition takes km, the same unit getRadius returned at the top of the step.
		GameState.spacecraft.setPosition(longitude, latitude, nextRadius / 1000.0d);
		GameState.flightPanel.setPosition(longitude, latitude);
		GameState.flightPanel.setElevation(nextRadius / 1000.0d - EarthTileRenderer.EARTH_RADIUS_KM);
		GameState.flightPanel.setGroundVelocity(nextSpeed / 1000.0d);
		GameState.flightPanel.setFallVelocity(GameState.radialVelocity / 1000.0d);
		GameState.flightPanel.setTemperature(GameState.temperature);
		GameState.flightPanel.updateFuel(GameState.fuel);
		GameState.flightPanel.updateTargetError(longitude, latitude);
		
	    if (GameState.temperature > (GameState.spacecraft.maxTemperature * 0.7d)) {
	    	// Intensity runs from 0 at 70% of maxTemperature to 0.5 at maxTemperature.
	    	float intensity = (float)((GameState.temperature * 0.5f - 0.7d * 0.5d * GameState.spacecraft.maxTemperature) / (GameState.spacecraft.maxTemperature) / 0.3d);
	    	// Red tint whose progress grows with the overheat intensity on each step above 70% of
	    	// maxTemperature.
	    	GameState.globeRenderer.setTint(1.0f, 0, 0);
	    	GameState.globeRenderer.setStateProgress(AnimState.FREEZED, intensity);
	    	// Reaching maxTemperature ends the run with selection 4. The timer is cancelled and nulled
	    	// so stop() and the touchdown check below skip it.
	    	if (GameState.temperature >= GameState.spacecraft.maxTemperature) {
	    		GameState.soundManager.stopAll();
	    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
	    		GameState.globeRenderer.setState(AnimState.CONTINUOUS);
	    		GameState.selection = 4;
	    		GameState.timer.cancel();
	    		GameState.timer = null;
    		}
	    }
	    
	    // Anything below 500 m above the 6371.005 km surface counts as touchdown. Speed is then
	    // compared in km/s against landingSpeedLimit.
	    if (GameState.timer != null && (nextRadius / 1000.0d) < GameState.earthRadius) {
	    	// The panel shows 0 instead of a negative elevation.
	    	GameState.flightPanel.setElevation(0.0f);
	    	if (nextSpeed / 1000.0d < GameState.landingSpeedLimit) {
	    		GameState.soundManager.stopAll();
	    		// Selection codes from a slow touchdown: difficulty 0 always gives 1; difficulty 1
	    		// gives 1 on land and 6 on water; difficulty 2 gives 1 inside the target box and 8
	    		// outside it.
	    		switch (GameState.options.difficultyIndex) {
					case 0:
				    	GameState.globeRenderer.setTint(0, 1.0f, 0.0f);
				    	GameState.selection = 1;
				    	break;
					case 1:
						// Samples the terrain tile at the touchdown point; a missing tile makes
						// this a water landing.
						boolean onLand = isLand(longitude, latitude);
						if (onLand) {
					    	GameState.globeRenderer.setTint(0, 0.0f, 0.0f);
							GameState.selection = 1;
						} else {
					    	GameState.globeRenderer.setTint(0, 0.0f, 1.0f);
				    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
							GameState.selection = 6;
						}
						break;
					case 2:
						// options.startLongitude and startLatitude are the target, because start()
						// moves the craft to the antipode on difficulty 2. Each coordinate must be
						// within 0.15 degrees.
						if ((Math.abs(longitude - GameState.options.startLongitude) <= 0.15d) && (Math.abs(latitude - GameState.options.startLatitude) <= 0.15d)) {
					    	GameState.globeRenderer.setTint(0, 1.0f, 0.0f);
					    	GameState.selection = 1;
						} else {
					    	GameState.globeRenderer.setTint(1.0f, 0, 0);
				    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
							GameState.selection = 8;
						}
						break;
	    		}
	    	} else {
	    		// A touchdown at or above landingSpeedLimit (km/s) ends the run with selection 3
	    		// on every difficulty.
	    		GameState.soundManager.stopAll();
		    	GameState.globeRenderer.setTint(1.0f, 0, 0);
	    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
		    	GameState.selection = 3;
	    	}
    		// Every touchdown outcome stops the run, so the steps below see a null timer.
    		GameState.globeRenderer.setState(AnimState.CONTINUOUS);
    		GameState.timer.cancel();
    		GameState.timer = null;
	    }
	    
    	// Climbing past GameState.apogee (km) ends the run with selection 5 and no explosion.
    	if ((nextRadius / 1000.0d) > GameState.apogee) {
    		GameState.globeRenderer.setState(AnimState.CONTINUOUS);
    		GameState.globeRenderer.setTint(0, 0, 0);
    		GameState.soundManager.stopAll();
    		GameState.selection = 5;
    		GameState.timer.cancel();
    		GameState.timer = null;
    	}
    	
	    // Each line moves timeStep a tenth of the way toward its target. Below 50 km the target is
	    // 0.1 s, and beyond that it is timeScale/10; timeScale 10, for example, gives 1.0 s.
	    if ((nextRadius / 1000.0d) < GameState.extendedRadius) GameState.timeStep += ((0.1d) - GameState.timeStep) / 10.0d;
	    if ((nextRadius / 1000.0d) >= GameState.extendedRadius) GameState.timeStep += ((100.0d * GameState.options.timeScale / 1000.0d) - GameState.timeStep) / 10.0d;
	    // When the radius is below both thresholds, two lines pull toward 0.1 s, so timeStep moves
	    // about 19% of the way (1 − 0.9²) in one step.
	    if ((nextRadius / 1000.0d) < GameState.atmosphereRadius) GameState.timeStep += ((0.1d) - GameState.timeStep) / 10.0d;
	    if ((nextRadius / 1000.0d) >= GameState.atmosphereRadius) GameState.timeStep += ((100.0d * GameState.options.timeScale / 1000.0d) - GameState.timeStep) / 10.0d;
	}
	
	/**
	 * Runs the same sequence of steps as stepPhysics with renamed locals: sa, sb and sc are
	 * cosAngle, sinAngle and cosUp; horizontalHullCoeff is the thermal area, verticalHullCoeff is
	 * the lift area and v0 is the velocity limit.
	 */
	@SuppressWarnings("unused")
	private static void stepPhysicsAlt() {
		double mass = GameState.spacecraft.mass * 1e3d; 
		double longitude = GameState.spacecraft.getLongitude();
		double latitude = GameState.spacecraft.getLatitude();
		double radius = GameState.spacecraft.getRadius();
		
		Vec4 position = GameState.spacecraft.getPosition();
		// East and north unit vectors are built exactly as in stepPhysics, so they match the
		// stored velocity components.
		Vec4 dx = Vec4.difference(Vec4.fromSpherical(longitude + 0.000277777777777777778d, latitude, radius), position).normalize();
		Vec4 dy = Vec4.difference(Vec4.fromSpherical(longitude, latitude + GameState.northSign / 3600d, radius), position).normalize();
		Vec4 dz = Vec4.copyOf(position).normalize();
		
		double radiusMeters = radius * 1e3d;
		double altitudeKm = radiusMeters / 1e3d - EarthTileRenderer.EARTH_RADIUS_KM;
		double airDensity = 0;
		if (altitudeKm < 11.0d) airDensity = 1.29d * Math.pow(1.0d - altitudeKm * 6.5d / 288.0d, 4.255d);
		else airDensity = 3.830434520e-001d * Math.exp(-0.1575d * (altitudeKm - 11.0d));
		
		Vec4 velocityVector = Vec4.sum(Vec4.scale(GameState.eastVelocity, dx), Vec4.scale(GameState.northVelocity, dy));
		velocityVector.add(Vec4.scale(GameState.radialVelocity, dz));
		double speed = velocityVector.length();
		Vec4 velocityDirection = Vec4.copyOf(velocityVector).normalize();
		
		double scale = Math.sqrt(GameState.eastVelocity * GameState.eastVelocity + GameState.northVelocity * GameState.northVelocity) / radiusMeters;
		double gravityForce = 3.98199e14d * mass / radiusMeters / radiusMeters;
		double centrifugalForce = mass * radiusMeters * scale * scale;
		
		double a = 0;
		double thrust = GameState.spacecraft.thrustFactor * GameState.timeStep * 1e6;
		double b = 0;
		// Fuel is spent per held control, with the same 0.01 reserve as stepPhysics.
		if (GameState.fuel > 0.01d) {
			if (GameState.spacecraft.plusPressed) {
				GameState.fuel = GameState.fuel < 0.01d ? 0.0d : GameState.fuel - GameState.fuelConsumption * GameState.timeStep;
				a = Math.sqrt(2 * thrust / mass);
			}
			if (GameState.spacecraft.minusPressed) {
				GameState.fuel = GameState.fuel < 0.01d ? 0.0d : GameState.fuel - GameState.fuelConsumption * GameState.timeStep;
				a = -Math.sqrt(2 * thrust / mass);
			}
			if (GameState.spacecraft.boosterPressed) {
				GameState.fuel = GameState.fuel < 0.01d ? 0.0d : GameState.fuel - GameState.fuelConsumption * GameState.timeStep;
				b = Math.sqrt(2 * thrust / mass);
			}
		}
		
		double pitch = 0;
		if (GameState.spacecraft.upPressed) pitch -= 1.0f;
		if (GameState.spacecraft.downPressed) pitch = 1.0f;
		double yaw = 0;
		if (GameState.spacecraft.rotateRightPressed) yaw += 1.0f;
		if (GameState.spacecraft.rotateLeftPressed) yaw = -1.0f;
		double roll = 0;
		if (GameState.spacecraft.leftPressed) roll += 1.0f;
		if (GameState.spacecraft.rightPressed) roll = -1.0f;
		// Same axis mapping as stepPhysics: up/down, left/right, rotate right/left.
		GameState.spacecraft.rotate(pitch, roll, yaw);
		
		double dragCoeff = GameState.spacecraft.dragCoefficient;
		double liftCoeff = GameState.spacecraft.liftCoefficient;
		double thermalMass = GameState.spacecraft.thermalMass;
		
		Vec4 forward = Vec4.copyOf(GameState.spacecraft.getForward()).normalize();
		Vec4 up = Vec4.copyOf(GameState.spacecraft.getUp()).normalize();
		
		double sa = forward.dot(velocityDirection);
		double sb = Math.sqrt(Math.max(0, 1 - sa * sa));
		double sc = up.dot(velocityDirection);
		
		// Exposed drag and heating area is surfaceArea·|sin|; lift area is 0.1·surfaceArea·cos,
		// only within about 18 degrees and with up not facing against the motion.
		double horizontalHullCoeff = GameState.spacecraft.surfaceArea * Math.abs(sb);
		double verticalHullCoeff = 0.1d * GameState.spacecraft.surfaceArea * sa;
		if (sa < 0.95d) verticalHullCoeff = 0;
		if (sc < 0) verticalHullCoeff = 0;
		
		double viscosityCoeff = airDensity * horizontalHullCoeff * dragCoeff / 2.0d;
		// Terminal radial speed, with the same 1e-6 floor on the drag coefficient.
		double v0;
		if (viscosityCoeff < 1e-6d)
			v0 = Math.sqrt(gravityForce / 1e-6d);
		else
			v0 = Math.sqrt(gravityForce / (viscosityCoeff));
		
		double viscositySpeed = viscosityCoeff * speed * speed;
		double viscositySpeedScalar = GameState.timeStep * viscositySpeed / mass;
		double temperatureChange = (mass * viscositySpeedScalar * viscositySpeedScalar / 2.0d - GameState.stefanBoltzmannConstant * horizontalHullCoeff * GameState.temperature * GameState.temperature * GameState.temperature * GameState.temperature * GameState.timeStep) / (2.0e-2d * horizontalHullCoeff * 1050.0d) / thermalMass;
		
		double liftForceValue = airDensity * verticalHullCoeff * liftCoeff / 2.0d * speed * speed;
		double acceleration = (centrifugalForce + liftForceValue - gravityForce) * GameState.timeStep / mass;
		
		double gravityOffset = 0.15d;
		if (Math.abs(acceleration) < gravityOffset) acceleration = 0;
		// Skipped when the exposed area is zero, because the heat formula divides by it.
		if (horizontalHullCoeff > 0) GameState.temperature += temperatureChange;
		
		Vec4 nextDirection = Vec4.scale(a, forward);
		nextDirection.add(Vec4.scale(-b, up));
		nextDirection.add(Vec4.scale(acceleration, dz));
		nextDirection.add(Vec4.scale(-viscositySpeedScalar, velocityDirection));
		velocityVector.add(nextDirection);
		double nextSpeed = velocityVector.length();
		
		GameState.eastVelocity = velocityVector.dot(dx);
		GameState.northVelocity = velocityVector.dot(dy);
		GameState.radialVelocity = velocityVector.dot(dz);
		double s = Math.abs(GameState.radialVelocity);
		// Caps the magnitude of radialVelocity at v0 and keeps its sign.
		if (s > v0) GameState.radialVelocity = GameState.radialVelocity * v0 / s;
		
		if (GameState.flightPanel.isDebugVisible()) {
			double liftAngle = sc > 0.0f ? Math.acos(sa) : -Math.acos(sa);
			String debugText = "";
			debugText += String.format("Density: %.3fkg/m3\n", airDensity);
			debugText += String.format("Angle: %.3f\u00b0\n", Math.toDegrees(liftAngle));
			debugText += String.format("Thermal surface: %.3fm2\n", horizontalHullCoeff);
			debugText += String.format("Lift surface: %.3fm2\n", verticalHullCoeff);
			debugText += String.format("Centrifugal: %.3fN\n", centrifugalForce);
			debugText += String.format("Lift: %.3fN\n", liftForceValue);
			debugText += String.format("Gravity: %.3fN\n", gravityForce);
			debugText += String.format("Viscosity: %.3fN\n", viscositySpeed);
			debugText += String.format("V.limit: %.3fkm/s", v0 / 1e3d);
			GameState.flightPanel.setDebugText(debugText);
		}
		
		longitude += Math.toDegrees(GameState.eastVelocity * GameState.timeStep / radiusMeters / Math.cos(Math.toRadians(latitude)));
		latitude += GameState.northSign * Math.toDegrees(GameState.northVelocity * GameState.timeStep / radiusMeters);
		double nextRadius = radiusMeters + GameState.radialVelocity * GameState.timeStep;
		
		// Pole crossing mirrors latitude, moves longitude by 180 degrees and flips northSign.
		if (latitude > 90.0d) {
		    latitude = 180.0d - latitude;
		    longitude += 180.0d;
		    GameState.northSign = -GameState.northSign;
		}
		if (latitude < -90.0d) {
		    latitude = -180.0d - latitude;
		    longitude += 180.0d;
		    GameState.northSign = -GameState.northSign;
		}
		if (longitude > 180.0d) longitude -= 360.0d;
		if (longitude < -180.0d) longitude += 360.0d;
	    
		GameState.spacecraft.setPosition(longitude, latitude, nextRadius / 1e3d);
		GameState.flightPanel.setPosition(longitude, latitude);
		GameState.flightPanel.setElevation(nextRadius / 1e3d - EarthTileRenderer.EARTH_RADIUS_KM);
		GameState.flightPanel.setGroundVelocity(nextSpeed / 1e3d);
		GameState.flightPanel.setFallVelocity(GameState.radialVelocity / 1e3d);
		GameState.flightPanel.setTemperature(GameState.temperature);
		GameState.flightPanel.updateFuel(GameState.fuel);
		GameState.flightPanel.updateTargetError(longitude, latitude);
		
	    if (GameState.temperature > (GameState.spacecraft.maxTemperature * 0.7d)) {
	    	float intensity = (float)((GameState.temperature * 0.5d - 0.7d * 0.5d * GameState.spacecraft.maxTemperature) / GameState.spacecraft.maxTemperature / 0.3d);
	    	GameState.globeRenderer.setTint(1.0f, 0, 0);
	    	GameState.globeRenderer.setStateProgress(AnimState.FREEZED, intensity);
	    	// Overheating ends the run with selection 4 and nulls the timer, so the touchdown
	    	// check skips it.
	    	if (GameState.temperature >= GameState.spacecraft.maxTemperature) {
	    		GameState.soundManager.stopAll();
	    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
	    		GameState.globeRenderer.setState(AnimState.CONTINUOUS);
	    		GameState.selection = 4;
	    		GameState.timer.cancel();
	    		GameState.timer = null;
	    	}
	    }
	    
	    // Touchdown outcomes and selection codes match stepPhysics.
	    if (GameState.timer != null && (nextRadius / 1e3d) < GameState.earthRadius) {
	    	GameState.flightPanel.setElevation(0.0f);
	    	if (nextSpeed / 1e3d < GameState.landingSpeedLimit) {
	    		GameState.soundManager.stopAll();
	    		switch (GameState.options.difficultyIndex) {
					case 0:
				    	GameState.globeRenderer.setTint(0, 1.0f, 0.0f);
				    	GameState.selection = 1;
				    	break;
					case 1:
						boolean onLand = isLand(longitude, latitude);
						if (onLand) {
					    	GameState.globeRenderer.setTint(0, 0.0f, 0.0f);
							GameState.selection = 1;
						} else {
					    	GameState.globeRenderer.setTint(0, 0.0f, 1.0f);
				    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
							GameState.selection = 6;
						}
						break;
					case 2:
						if ((Math.abs(longitude - GameState.options.startLongitude) <= 0.15d) && (Math.abs(latitude - GameState.options.startLatitude) <= 0.15d)) {
					    	GameState.globeRenderer.setTint(0, 1.0f, 0.0f);
					    	GameState.selection = 1;
						} else {
					    	GameState.globeRenderer.setTint(1.0f, 0, 0);
				    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
							GameState.selection = 8;
						}
						break;
	    		}
	    	} else {
	    		GameState.soundManager.stopAll();
		    	GameState.globeRenderer.setTint(1.0f, 0, 0);
	    		GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
		    	GameState.selection = 3;
	    	}
    		GameState.globeRenderer.setState(AnimState.CONTINUOUS);
    		GameState.timer.cancel();
    		GameState.timer = null;
	    }
	    
    	// Passing apogee ends the run with selection 5.
    	if ((nextRadius / 1e3d) > GameState.apogee) {
    		GameState.globeRenderer.setState(AnimState.CONTINUOUS);
    		GameState.globeRenderer.setTint(0, 0, 0);
    		GameState.soundManager.stopAll();
    		GameState.selection = 5;
    		GameState.timer.cancel();
    		GameState.timer = null;
    	}
    	
	    // timeStep eases toward 0.1 s near the ground and toward timeScale/10 farther out.
	    if ((nextRadius / 1e3d) < GameState.extendedRadius) GameState.timeStep += ((0.1d) - GameState.timeStep) / 10.0d;
	    if ((nextRadius / 1e3d) >= GameState.extendedRadius) GameState.timeStep += ((100.0d * GameState.options.timeScale / 1e3d) - GameState.timeStep) / 10.0d;
	    if ((nextRadius / 1e3d) < GameState.atmosphereRadius) GameState.timeStep += ((0.1d) - GameState.timeStep) / 10.0d;
	    if ((nextRadius / 1e3d) >= GameState.atmosphereRadius) GameState.timeStep += ((100.0d * GameState.options.timeScale / 1e3d) - GameState.timeStep) / 10.0d;
	}

	/**
	 * Only acts after start(); a second call, or a call after a step has already nulled the timer,
	 * skips the timer part.
	 */
	public final void stop() {
		if (running) {
			if (GameState.timer != null) {
				GameState.timer.cancel();
				// purge drops cancelled tasks from the timer's queue before the reference is
				// released.
				GameState.timer.purge();
				GameState.timer = null;
			}
			// Turns off globe rendering and panel refresh, so nothing keeps showing the finished
			// run.
			GameState.globeRenderer.setEnabled(false);
			GameState.flightPanel.stopRefresh();
			running = false;
		}
	}
	
	/**
	 * Needs GameState.panel, spacecraft, options, soundManager, globeRenderer and modelArray set
	 * beforehand. Does nothing while a run is active.
	 */
	public final void start(Activity activity) {
		if (!running) {
			// The no-argument Handler binds to the calling thread's Looper, so start() must run on
			// a thread that has one, such as the UI thread.
			handler = new Handler();
			GameState.flightPanel = new FlightPanel(activity, handler, ObjectKind.SPACESHIP);
			GameState.panel.removeAllViews();
			GameState.panel.addView(GameState.flightPanel.getView());
			// Selection 0 means in flight; the end-of-run paths in stepPhysics set it to 1, 3, 4,
			// 5, 6 or 8.
			GameState.selection = 0;
			
			// The background loop is chosen by spacecraft name; the approach sound plays once.
			if (GameState.spacecraft.name.equalsIgnoreCase("Human")) GameState.soundManager.play(SoundPlayer.SOUND_HUMAN, true);
			else GameState.soundManager.play(SoundPlayer.SOUND_BASE_NOISE, true);
			GameState.soundManager.play(SoundPlayer.SOUND_EARTH_APPROACH, false);
			for (int i = 2; i < 3; i++) {
				// Resets the model at index 2 once before the flight.
				GameState.modelArray[2].resetPosition();
			}

			// Start radius in km: the globe radius plus the chosen altitude.
			double startRadius = EarthTileRenderer.EARTH_RADIUS_KM + GameState.options.altitude;
			double startLongitude = GameState.options.startLongitude;
			double startLatitude = GameState.options.startLatitude;
			
			// Start on the opposite side of the globe from the target
			if (GameState.options.difficultyIndex == 2 && !GameState.spacecraft.name.equalsIgnoreCase("Human"))  {
				GameState.flightPanel.updateTarget(true, startLongitude, startLatitude);
				startLatitude = -startLatitude;
				// Moves longitude by 180 degrees within [-180, 180]. Example: 30 becomes -150, and
				// -120 becomes 60.
				startLongitude = 180.0d + startLongitude > 180.0d ? startLongitude - 180.0d : 180.0d + startLongitude;
			} else {
				GameState.flightPanel.updateTarget(false, 0, 0);
			}
			
			// Landing limit in km/s: 0.3 (300 m/s), or 0.03 for the craft named "Human".
			GameState.landingSpeedLimit = 0.3d;
			if (GameState.spacecraft.name.equalsIgnoreCase("Human")) GameState.landingSpeedLimit = 0.3d / 10.0d;
			
			GameState.spacecraft.setPosition(startLongitude, startLatitude, startRadius);
			double speed;
			// Difficulty 0 starts at a fixed 5000 m/s (0 for "Human"); the others start at
			// circular-orbit speed sqrt(GM/r). Example: r = 6771 km gives about 7669 m/s.
			switch (GameState.options.difficultyIndex) {
				case 0:
					if (GameState.spacecraft.name.equalsIgnoreCase("Human")) speed = 0.0; else speed = 5000.0d;
					break;
				default:
					speed = Math.sqrt(3.98199e14d / (startRadius * 1e3d));
					break;
			}
			
			Vec4 cord = GameState.spacecraft.getPosition();
			Vec4 dx = Vec4.difference(Vec4.fromSpherical(startLongitude + 0.000277777777777777778d, startLatitude, startRadius), cord).normalize();
			// North is taken one arc-second toward +latitude, which matches northSign being reset
			// to 1 below.
			Vec4 dy = Vec4.difference(Vec4.fromSpherical(startLongitude, startLatitude + 0.000277777777777777778d, startRadius), cord).normalize();
			Vec4 sumDir = Vec4.sum(dx, dy);
			// The craft's up points opposite the initial east+north velocity.
			sumDir.components[0] *= -1.0d;
			sumDir.components[1] *= -1.0d;
			sumDir.components[2] *= -1.0d;
			Vec4 up = sumDir.normalize();
			// east × north points to the earth's centre, so the craft starts looking down.
			Vec4 forward = Vec4.cross(dx, dy).normalize();
			
			// Speed is split equally between east and north, so the craft heads north-east with
			// total speed equal to speed and no radial motion.
			GameState.eastVelocity = speed / Math.sqrt(2);
			GameState.northVelocity = speed / Math.sqrt(2);
			GameState.radialVelocity = 0.0d;
			GameState.spacecraft.setOrientation(forward, up);
			// Same starting temperature on every run; stepPhysics heats or cools it from here.
			GameState.temperature = 353.0d;
			// With fuelConsumption 0.5 and timeStep 0.1, one held control uses 0.05 per step, so 100
			// lasts 2000 steps.
			GameState.fuel = 100.0d;
			GameState.fuelConsumption = 0.5d;
			
			// Same timeScale-based step that the far-altitude branch of stepPhysics approaches.
			GameState.timeStep = ((100.0d * GameState.options.timeScale) / 1e3d);
			// Reset to +1 so a pole flip left over from an earlier run does not invert north
			// motion.
			GameState.northSign = 1.0d;
			
			// Sun direction is derived from a point on the equator at the target's longitude plus
			// options.sunLongitude, normalized and stored as floats for the renderer.
			Vec4 earthCenter = Vec4.fromSpherical(GameState.options.startLongitude + GameState.options.sunLongitude, 0.0d, 1e6d);
			Vec4 spaceshipPosition = new Vec4();
			earthCenter.components[0] -= spaceshipPosition.components[0];
			earthCenter.components[1] -= spaceshipPosition.components[1];
			earthCenter.components[2] -= spaceshipPosition.components[2];
			GameState.sunDirection = earthCenter.normalize().toFloatArray();

			GameState.globeRenderer.setEnabled(true);
			GameState.timer = new Timer();
			SimulationTask task = new SimulationTask(this);
			// Fixed-rate scheduling on the Timer's own background thread: first run after 200 ms,
			// then every 100 ms, whatever timeStep is.
			GameState.timer.scheduleAtFixedRate(task, 200L, 100L);
			GameState.globeRenderer.setState(AnimState.NONE);
			
			// Set last, so running is true only after the timer is scheduled.
			running = true;
		}
	}

}

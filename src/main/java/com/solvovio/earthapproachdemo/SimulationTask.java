package com.solvovio.earthapproachdemo;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.TimerTask;

/**
 * One tick of the flight. GameState.timer runs it repeatedly, and it is cancelled and set to null
 * when a flight ends.
 */
final class SimulationTask extends TimerTask {
    final FlightSimulator simulation;

    SimulationTask(FlightSimulator flightSimulator) {
        simulation = flightSimulator;
    }

    // one step of the flight physics
    @Override
    public final void run() {
        // mass is scaled by 1000, so 5 gives 5000 kg.
        double mass = GameState.spacecraft.mass*1000.0;//spaceshipmass in kg
        double longitude = GameState.spacecraft.getLongitude();
        double latitude = GameState.spacecraft.getLatitude();
        double altitude = GameState.spacecraft.getRadius();
        Vec4 origin = GameState.spacecraft.getPosition();//centerofearth
        Vec4 nsDirection,ewDirection, verticalDirection;
        {//localcoordinateframe
            // One arcsecond (1/3600°) east of the craft. The normalized difference from origin
            // gives the local east direction.
            Vec4 upper = Vec4.fromSpherical(longitude+0.0002777777777777778, latitude, altitude);
            Vec4 lower = origin;
            ewDirection = Vec4.difference(upper,lower).normalize();
            // The north step carries the sign of GameState.northSign, which is negated on every
            // pole crossing.
            upper = Vec4.fromSpherical(longitude, latitude+GameState.northSign/3600.0, altitude);
            lower = origin;
            nsDirection = Vec4.difference(upper,lower).normalize();
            verticalDirection = Vec4.copyOf(origin).normalize();
        }
        double altmeter = altitude*1000.0;
        // Height above a sphere of radius 6371.005 km.
        double kmheight = altmeter/1000.0-EarthTileRenderer.EARTH_RADIUS_KM;//heightinkilometers
        double airdensity = 0.0;
        // Below 11 km, density is 1.29 kg/m3 at height 0 and falls to about 0.383 at 11 km. The
        // exponential branch starts from 0.383, so density stays continuous.
        if (kmheight<11.0) airdensity = 1.29*Math.pow(1.0-kmheight*6.5/288.0, 4.255);
        else {
            // Above 11 km, density drops by a factor of e every 1/0.1575 ≈ 6.35 km.
            airdensity = 0.383043452*Math.exp((kmheight-11.0)*-0.1575);
        }
        // GameState.eastVelocity, northVelocity and radialVelocity hold the east, north and
        // vertical speeds in m/s. This rebuilds them into one world vector.
        Vec4 transientSpeed = Vec4.sum(Vec4.scale(GameState.eastVelocity, ewDirection),Vec4.scale(GameState.northVelocity, nsDirection));
        transientSpeed.add(Vec4.scale(GameState.radialVelocity, verticalDirection));
        double velocity = transientSpeed.length();//currentspeedinspacecraft
        Vec4 normalizedSpeed = Vec4.copyOf(transientSpeed).normalize();
        // Horizontal speed divided by radius, in rad/s. The next line's m·r·ω² equals m·v²/r.
        double angularspeed = Math.sqrt(GameState.eastVelocity*GameState.eastVelocity+GameState.northVelocity*GameState.northVelocity)/altmeter;
        double centrifugal = mass*altmeter*angularspeed*angularspeed;
        // GM ≈ 3.982e14 m3/s2. At r = 6371005 m this gives about 9.81 m/s2 per kg.
        double gravitational = 0.0398199E16*mass/altmeter/altmeter;//gravitational
        // GameState.timeStep is the step length in seconds. Position advances by velocity times
        // timeStep.
        double kineticenergy = GameState.spacecraft.thrustFactor*GameState.timeStep*1E06;
        double accelerationforward = 0.0;
        double accelerationbooster = 0.0;
        // Thrust needs more than 0.01 left in fuel. Each held key subtracts
        // fuelConsumption*timeStep, and a key that finds it under 0.01 sets it to 0.
        if (GameState.fuel>0.01) {
            if (GameState.spacecraft.plusPressed) {
                GameState.fuel = (GameState.fuel < 0.01 ? 0.0 : GameState.fuel - GameState.fuelConsumption*GameState.timeStep);
                // Velocity change from energy: v = sqrt(2E/m).
                accelerationforward =  Math.sqrt(2.0*kineticenergy/mass);
            }
            // Overrides plusPressed when both are held, because it writes the same variable.
            if (GameState.spacecraft.minusPressed) {
                GameState.fuel = (GameState.fuel < 0.01 ? 0.0 : GameState.fuel - GameState.fuelConsumption*GameState.timeStep);
                accelerationforward = -Math.sqrt(2.0*kineticenergy/mass);
            }
            if (GameState.spacecraft.boosterPressed) {
                GameState.fuel = (GameState.fuel < 0.01 ? 0.0 : GameState.fuel - GameState.fuelConsumption*GameState.timeStep);
                accelerationbooster = Math.sqrt(2.0*kineticenergy/mass);
            }
        }
        // Each axis is -1, 0 or +1. If both keys of a pair are held, the one tested first wins.
        double angleX = 0.0;
        if (GameState.spacecraft.downPressed) angleX = 1.0;
        else
        if (GameState.spacecraft.upPressed) angleX = -1.0;
        double angleY = 0.0;
        if (GameState.spacecraft.rotateLeftPressed) angleY = -1.0;
        else
        if (GameState.spacecraft.rotateRightPressed) angleY = 1.0;
        double angleZ = 0.0;
        if (GameState.spacecraft.rightPressed) angleZ = -1.0;
        else
        if (GameState.spacecraft.leftPressed) angleZ = 1.0;
        // Arguments go in the order X, Z, Y.
        GameState.spacecraft.rotate(angleX, angleZ, angleY);
        double cAir = GameState.spacecraft.dragCoefficient;
        double cLift = GameState.spacecraft.liftCoefficient;
        double thermalMass = GameState.spacecraft.thermalMass;
        Vec4 forwardDirection = Vec4.copyOf(GameState.spacecraft.getForward()).normalize();
        Vec4 upDirection = Vec4.copyOf(GameState.spacecraft.getUp()).normalize();
        // angle forward-velocity
        double dotproduct = forwardDirection.dot(normalizedSpeed);// can be also <0
        // angle up-velocity
        double dotproductUp = upDirection.dot(normalizedSpeed);// can be also <0
        // Sine of the angle between forward and the velocity.
        double crossproduct = Math.sqrt(Math.max(0.0, 1.0-dotproduct*dotproduct));//cross product
        double surface1 = GameState.spacecraft.surfaceArea*Math.abs(crossproduct);
        double surface2 = GameState.spacecraft.surfaceArea*0.1*dotproduct;
        // The lift surface applies only within acos(0.95) ≈ 18.2° of forward and when up has no
        // negative component along the velocity.
        if (dotproduct<0.95) surface2 = 0.0;
        if (dotproductUp<0.0) surface2 = 0.0;
        double actualTerminalVelocity = 0.0;
        double drag = airdensity*surface1*cAir/2.0;
        // Terminal velocity solves drag·v² = gravitational. The 1e-6 floor avoids dividing by zero
        // in vacuum.
        if (drag<0.000001) actualTerminalVelocity = Math.sqrt(gravitational/0.000001); else actualTerminalVelocity = Math.sqrt(gravitational/drag);
        double resistance = drag*velocity*velocity;
        // Velocity change this step caused by the drag force.
        double accelerationx = resistance*GameState.timeStep/mass;
        double power = mass*accelerationx*accelerationx/2.0;
        double temperature = GameState.temperature;
        // GameState.temperature gains the drag energy and loses 5.67e-8·surface1·temperature⁴ per
        // second. The net is divided by 0.02·surface1·1050 and by thermalMass. No surface exchanges
        // no heat.
        if (surface1>0.0) temperature = temperature + (power-GameState.stefanBoltzmannConstant*surface1*temperature*temperature*temperature*temperature*GameState.timeStep)/(0.02*surface1*1050.0)/thermalMass;
        double lift = airdensity*surface2*cLift/2.0*velocity*velocity;
        double edgeforce = centrifugal;
        double acceleration = (edgeforce+lift-gravitational)*GameState.timeStep/mass;
        // Dead band: a net vertical change under 0.15 m/s per step is dropped.
        if (Math.abs(acceleration)<0.15) acceleration = 0.0;
        GameState.temperature = temperature;
        Vec4 naccelero = Vec4.scale(accelerationforward,forwardDirection);
        // boosterPressed pushes along the negative up vector.
        Vec4 eaccelero = Vec4.scale(-accelerationbooster,upDirection);
        Vec4 zaccelero = Vec4.scale(acceleration,verticalDirection);
        Vec4 aaccelero = Vec4.scale(-accelerationx,normalizedSpeed);
        Vec4 parcel = Vec4.sum(naccelero, eaccelero);
        parcel.add(zaccelero);
        parcel.add(aaccelero);
        transientSpeed.add(parcel);
        double velocityparcel = transientSpeed.length();
        GameState.eastVelocity = transientSpeed.dot(ewDirection);
        GameState.northVelocity = transientSpeed.dot(nsDirection);
        GameState.radialVelocity = transientSpeed.dot(verticalDirection);
        // Vertical speed is clamped to the terminal velocity, keeping its sign.
        if (Math.abs(GameState.radialVelocity)>actualTerminalVelocity) GameState.radialVelocity = GameState.radialVelocity*actualTerminalVelocity/Math.abs(GameState.radialVelocity);
        if (GameState.flightPanel.isDebugVisible()) {
            String nbuff = "";
            // Signed angle between forward and the velocity, negative when up points against it.
            double liftAngle = dotproductUp>0.0 ? Math.acos(dotproduct) : -Math.acos(dotproduct);
            nbuff += String.format("Density: %.3fkg/m3\n",airdensity);
            nbuff += String.format("Angle: %.3f°\n",Math.toDegrees(liftAngle));
            nbuff += String.format("Thermal surface: %.3fm2\n", surface1);
            nbuff += String.format("Lift surface: %.3fm2\n", surface2);
            nbuff += String.format("Centrifugal: %.3fN\n", centrifugal);
            nbuff += String.format("Lift: %.3fN\n", lift);
            nbuff += String.format("Gravity: %.3fN\n", gravitational);
            nbuff += String.format("Viscosity: %.3fN\n", resistance);
            nbuff += String.format("V.limit: %.3fkm/s", actualTerminalVelocity/1000.0);
            GameState.flightPanel.setDebugText(nbuff);
        }
        // Distance moved over radius is the arc in radians. For example, 1000 m/s for 1 s at
        // 6371005 m adds about 0.009°; eastward the radius is that of the parallel, r·cos(lat).
        double longitudeprecise = longitude + Math.toDegrees(GameState.eastVelocity*GameState.timeStep/altmeter/Math.cos(Math.toRadians(latitude)));
        double latitudeprecise = latitude + GameState.northSign*Math.toDegrees(GameState.northVelocity*GameState.timeStep/altmeter);
        altmeter = altmeter + GameState.radialVelocity*GameState.timeStep;
        // Going past a pole folds back (91 becomes 89), shifts the other coordinate by 180 and
        // flips the east sign.
        if (latitudeprecise>90.0) {
            latitudeprecise = 180.0-latitudeprecise;
            longitudeprecise += 180.0;
            GameState.northSign = -GameState.northSign;
        }
        if (latitudeprecise<-90.0) {
            latitudeprecise = -180.0-latitudeprecise;
            longitudeprecise += 180.0;
            GameState.northSign = -GameState.northSign;
        }
        // A single wrap is enough while one step moves less than 360°.
        if (longitudeprecise>180.0) longitudeprecise -= 360.0;
        if (longitudeprecise<-180.0) longitudeprecise += 360.0;
        //-------------------------- ----------new coordinates
        GameState.spacecraft.setPosition(longitudeprecise, latitudeprecise, altmeter/1000.0);
        GameState.flightPanel.setPosition(longitudeprecise, latitudeprecise);
        GameState.flightPanel.setElevation(altmeter/1000.0-EarthTileRenderer.EARTH_RADIUS_KM);
        GameState.flightPanel.setGroundVelocity(velocityparcel/1000.0);
        GameState.flightPanel.setFallVelocity(GameState.radialVelocity/1000.0);
        GameState.flightPanel.setTemperature(GameState.temperature);
        GameState.flightPanel.updateFuel(GameState.fuel);
        GameState.flightPanel.updateTargetError(longitudeprecise, latitudeprecise);
        // Above 70% of maxTemperature a red tint fades in, with opacity rising from 0 at 70% to 0.5
        // at 100%. Reaching maxTemperature ends the flight with selection 4.
        if (GameState.temperature>0.70*GameState.spacecraft.maxTemperature) {
            float opacity = (float) ((0.5*GameState.temperature-0.35*GameState.spacecraft.maxTemperature)/GameState.spacecraft.maxTemperature/0.3);
            GameState.globeRenderer.setTint(1.0f, 0.0f, 0.0f);
            GameState.globeRenderer.setStateProgress(AnimState.FREEZED,opacity);
            if (GameState.temperature>=GameState.spacecraft.maxTemperature) {
                GameState.soundManager.stopAll();
                GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
                GameState.globeRenderer.setState(AnimState.CONTINUOUS);
                GameState.selection = 4;
                GameState.timer.cancel();
                GameState.timer = null;
            }
        }
        // The ground is 0.5 km above the 6371.005 km sphere.
        // A flight that the heat has just ended is not also landed.
        if (GameState.timer!=null && altmeter/1000.0<GameState.earthRadius) {// reached the ground
            GameState.flightPanel.setElevation(0.0);
            // landingSpeedLimit is compared in km/s.
            if (velocityparcel/1000.0<GameState.landingSpeedLimit) {//landed ok
                GameState.soundManager.stopAll();
                switch (GameState.options.difficultyIndex) {
                    case 0:
                        GameState.globeRenderer.setTint(0, 1.0f, 0);
                        GameState.selection = 1;
                        break;
                    case 1:
                        // Tiles are 108000 arcseconds (30°) wide and floored toward minus. For
                        // example, -1° gives -3600, tile -108000, name "w108000".
                        int l_coord = (int) (3600.0*longitudeprecise);
                        int l_tile = l_coord < 0 ? (l_coord/108000-1)*108000 : (l_coord/108000)*108000;
                        String l_string = (l_tile<0 ? String.format("w%06d", -l_tile) : String.format("e%06d", l_tile));
                        int l_coord2 = (int) (3600.0*latitudeprecise);
                        int l_tile2 = l_coord2 < 0 ? (l_coord2/108000-1)*108000 : (l_coord2/108000)*108000;
                        String l_string2 = (l_tile2<0 ? String.format("s%06d", -l_tile2) : String.format("n%06d", l_tile2));
                        String textureFile = "image_"+l_string+l_string2+"_2";
                        Bitmap textureBitmap = GameState.globeRenderer.getScene().loadBitmap(textureFile);
                        boolean collision = false;
                        if (textureBitmap!=null) {
                            // The offset inside the tile is scaled to 512. y is flipped because
                            // bitmap rows count from the top.
                            int px = textureBitmap.getPixel((int) (512.0*(l_coord-l_tile)/108000.0), 512-(int) (512.0*(l_coord2-l_tile2)/108000.0))&0xffffff;
                            // A colour within 16 per channel of (122,154,167) means no collision.
                            // A missing bitmap also counts as no collision.
                            int pr = Math.abs(Color.red(px)-GameState.tintRed);
                            int pg = Math.abs(Color.green(px)-GameState.tintGreen);
                            int pb = Math.abs(Color.blue(px)-GameState.tintBlue);
                            if (pr>16 || pg>16 || pb>16) collision = true;//collision
                        }
                        if (collision) {
                            GameState.globeRenderer.setTint(0, 0, 0);
                            GameState.selection = 1;
                        }
                        else {
                            GameState.globeRenderer.setTint(0, 0, 1.0f);
                            GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
                            GameState.selection = 6;
                        }
                        break;
                    case 2:
                        // Within 0.15° of the target in both coordinates.
                        if ((Math.abs(longitudeprecise-GameState.options.startLongitude)<=0.15) &&
                                (Math.abs(latitudeprecise-GameState.options.startLatitude)<=0.15)) {//passed ok
                            GameState.globeRenderer.setTint(0, 1.0f, 0);
                            GameState.selection = 1;
                        }
                        else {//error!
                            GameState.globeRenderer.setTint(1.0f, 0, 0);
                            GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
                            GameState.selection = 8;
                        }
                        break;
                }
            }
            else {//collision
                GameState.soundManager.stopAll();
                GameState.globeRenderer.setTint(1.0f, 0, 0);
                GameState.soundManager.play(SoundPlayer.SOUND_EXPLOSION, false);
                GameState.selection = 3;
            }
            GameState.globeRenderer.setState(AnimState.CONTINUOUS);
            GameState.timer.cancel();
            GameState.timer = null;
        }
        // 300000 km above the sphere.
        if (altmeter/1000.0>GameState.apogee) {//lost in space, escaped outside map
            GameState.globeRenderer.setState(AnimState.CONTINUOUS);
            GameState.globeRenderer.setTint(0, 0, 0);
            GameState.soundManager.stopAll();
            GameState.selection = 5;
            GameState.timer.cancel();
            GameState.timer = null;
        }
        // Each line moves timeStep a tenth of the way toward 0.1 or toward 100·timeScale/1000; for
        // example, 1.0 heading to 0.1 becomes 0.91. Both pairs run, with thresholds at 5000 km and
        // 50 km height, so below 50 km timeStep is pulled toward 0.1 twice per step.
        if (altmeter/1000.0<GameState.extendedRadius) GameState.timeStep = GameState.timeStep+(0.1-GameState.timeStep)/10.0;
        if (altmeter/1000.0>=GameState.extendedRadius) GameState.timeStep = GameState.timeStep+(100.0*GameState.options.timeScale/1000.0-GameState.timeStep)/10.0;
        if (altmeter/1000.0<GameState.atmosphereRadius) GameState.timeStep = GameState.timeStep+(0.1-GameState.timeStep)/10.0;
        if (altmeter/1000.0>=GameState.atmosphereRadius) GameState.timeStep = GameState.timeStep+(100.0*GameState.options.timeScale/1000.0-GameState.timeStep)/10.0;
    }
}

/*
 * Static store the other classes share: touch listeners set pressed flags on spacecraft and start
 * and stop sounds through soundManager. Reference fields hold null, numbers 0 and booleans false
 * until assigned, so a touch listener that runs before spacecraft is set throws
 * NullPointerException. Final fields are fixed; any other can be replaced from any class.
 */
package com.solvovio.earthapproachdemo;

import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;

public final class GameState {
    public static RelativeLayout panel;
    public static Spacecraft spacecraft;
    public static FlightPanel flightPanel;
    public static GlobeController controller;
    public static SpacecraftCatalog catalog;
    public static FlightSimulator flightSimulator;
    public static OptionsPanel options;

    // Game dimensions
    public static final double earthRadius = 6371.505;
    public static final double ratio = 0.3;
    public static final double apogee = 306371.005;
    public static final double threshold = 0.15;
    /**
     * 49.5 above earthRadius; apogee is 299999.5 above it and extendedRadius 4999.5.
     */
    public static final double atmosphereRadius = 6421.005;
    public static final double extendedRadius = 11371.005000000001;
    /**
     * 0x64 is 100.
     */
    public static final int stepCount = 0x64;

    // Physics constants (SI units)
    public static final double gravitationalConstant = 6.67e-11;
    public static final int phaseIndex = 3;

    public static boolean paused;

    // Physics state
    public static double eastVelocity;
    public static double timeStep;
    public static double northVelocity;
    public static double radialVelocity;
    public static double temperature;
    public static double fuel;
    public static double fuelConsumption;

    // Earth / planet mass
    public static final double earthMass = 5.97E24;
    /**
     * earthMass times gravitationalConstant gives GM ≈ 3.982e14 m³/s²; this field holds the
     * Stefan–Boltzmann constant in W/(m²·K⁴).
     */
    public static final double stefanBoltzmannConstant = 5.67e-08;

    public static int tickLimit;
    public static int tickCount;
    public static SoundPlayer soundManager;

    // Coordinate state
    public static double northSign;
    public static double landingSpeedLimit;

    // UI / screen navigation state
    public static Screen screen;
    public static int selection;
    public static LayoutCarousel carousel;

    // OpenGL model/texture references
    public static final int blockCount = 2;
    public static GlobeView globeView;
    public static GlobeRenderer globeRenderer;
    public static EarthTileRenderer[] modelArray;
    public static EarthMap earthMap;
    public static SpaceBackground spaceBackground;

    // More constants
    public static final int columnCount = 2;
    public static final double defaultScale = 1.0;
    public static final double scaleStep = 0.05;
    /**
     * Includes the leading dot, so "earth" + imageExtension gives "earth.jpg".
     */
    public static final String imageExtension = ".jpg";
    /**
     * Red, green and blue parts below, each within 0 to 255.
     */
    public static final int tintRed = 122;
    public static final int tintGreen = 154;
    public static final int tintBlue = 167;
    public static final double scaleX = 1.0;
    public static final double scaleY = 1.0;
    public static final double scaleZ = 1.0;

    public static final int stage0 = 0;
    public static final int stage1 = 1;
    public static final int stage2 = 2;
    public static final int stage3 = 3;
    public static final int stage4 = 4;
    public static final int stage5 = 5;
    public static final int stage6 = 6;
    /**
     * Stage values run 0 to 6, then 8; none equals 7.
     */
    public static final int stage8 = 8;

    /**
     * Raw type: elements go in unchecked, so each read needs a cast that fails only there.
     */
    public static ArrayList records;

    // Timer system
    public static Handler handler;
    /**
     * A java.util.Timer runs all its scheduled tasks in sequence on one background thread, not the
     * UI thread.
     */
    public static Timer timer;

    // Runnables
    public static Runnable updateTask;
    public static Runnable animationCallback;

    // Global state - sun direction
    public static float[] sunDirection = {0, 0, 1};
}

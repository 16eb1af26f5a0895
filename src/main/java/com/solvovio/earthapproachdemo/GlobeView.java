package com.solvovio.earthapproachdemo;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * Globe screen surface. Two or more fingers pinch the altitude; one finger either turns the sun
 * direction or pans, depending on where the drag started.
 */
public final class GlobeView extends GLSurfaceView {

    private float startX;
    private float startY;
    private float startDistance;
    private double startAltitude;
    private long dragStartLongitude;
    private long dragStartLatitude;

    public GlobeView(Activity activity) {
        super(activity);
        setEGLContextClientVersion(2);
        // Published through GameState so touch handling can read the renderer's width, height and
        // scene.
        GameState.globeRenderer = new GlobeRenderer();
        setRenderer(GameState.globeRenderer);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Any touch with two or more pointers counts as a pinch; only pointers 0 and 1 are
        // measured.
        if (event.getPointerCount() > 1) {
            float diffX;
            float diffY;

            switch (event.getAction()) {
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    switch (GameState.screen) {
                        case GLOBE: {
                            // Squared distance between the two fingers when the pinch starts
                            diffX = event.getX(0) - event.getX(1);
                            diffY = event.getY(0) - event.getY(1);
                            // Kept squared so no square root is needed; the move branch compares
                            // it with the squared current spread.
                            startDistance = diffX * diffX + diffY * diffY;
                            startAltitude = GameState.spacecraft.getPosition().length() - EarthTileRenderer.EARTH_RADIUS_KM;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE: {
                    switch (GameState.screen) {
                        case GLOBE: {
                            // Pinch changes the altitude above the Earth's surface
                            diffX = event.getX(0) - event.getX(1);
                            diffY = event.getY(0) - event.getY(1);
                            // Spreading the fingers gives a negative change and lowers altitude,
                            // scaled by the altitude at the pinch start. Example: start 40000,
                            // now 90000, altitude 1000, width 1000: -50000 * 1000 / 1000 / 2000
                            // = -25.
                            double altitudeChange = ((startDistance - (diffX * diffX + diffY * diffY)) * startAltitude / GameState.globeRenderer.getWidth() / 2000.0);
                            double newAltitude = startAltitude + altitudeChange;
                            // The viewpoint stays on the z axis; only its distance from the centre
                            // changes.
                            GameState.spacecraft.setPosition(0.0, 0.0, newAltitude + EarthTileRenderer.EARTH_RADIUS_KM);
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (GameState.screen) {
                        case GLOBE: {
                            startX = event.getX();
                            startY = event.getY();
                            dragStartLongitude = GameState.globeRenderer.getScene().getLongitude();
                            dragStartLatitude = GameState.globeRenderer.getScene().getLatitude();
                            break;
                        }
                        case LANDING: {
                            GameState.flightPanel.setDebugVisible(!GameState.flightPanel.isDebugVisible());
                            break;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    switch (GameState.screen) {
                        case GLOBE: {
                            // A drag that began in the top tenth of the height turns the sun
                            // direction instead of panning.
                            if (startY < GameState.globeRenderer.getHeight() * 0.1f) {
                                // Dragging in the top band turns the sun direction
                                double angle = Math.PI * (2f * event.getX() - GameState.globeRenderer.getWidth()) / GameState.globeRenderer.getWidth();
                                GameState.sunDirection[0] = (float) Math.sin(angle);
                                GameState.sunDirection[1] = 0f;
                                GameState.sunDirection[2] = (float) Math.cos(angle);
                            } else {
                                long distance = (long) GameState.spacecraft.getPosition().length();
                                // Scale grows with distance, so the same drag pans further when
                                // far out. Example: distance 8000, width 1000 gives 16 per pixel.
                                final double perPixelX = (double) distance / GameState.globeRenderer.getWidth() * 2.0;
                                final double perPixelY = (double) distance / GameState.globeRenderer.getHeight() * 2.0;
                                for (int i = 2; i < 3; i++) {
                                    // Offsets run from the drag start and apply to the scene's
                                    // values at that start; dragging right lowers longitude,
                                    // dragging down raises latitude.
                                    GameState.modelArray[2].setLongitude((long) (dragStartLongitude - (event.getX() - startX) * perPixelX));
                                    GameState.modelArray[2].setLatitude((long) (dragStartLatitude + (event.getY() - startY) * perPixelY));
                                }
                            }
                            break;
                        }
                    }
                    break;
            }
        }

        // Always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

}

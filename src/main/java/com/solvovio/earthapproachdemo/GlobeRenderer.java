/*
 * Renders each frame for a GLSurfaceView, drawing in this order: a star background, the selected
 * globe scene with its tiles refreshed, the earthMap added on top, and a crash overlay chosen by
 * the animation state. onSurfaceCreated must run first: it waits while GameState.paused,
 * initializes GLHelper, and loads the background, map and scene. onSurfaceChanged rebuilds the
 * frustum bounds from the viewport size. onDrawFrame does nothing until setEnabled(true), and all
 * scene objects are read from GameState statics.
 */
package com.solvovio.earthapproachdemo;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class is primary scene state controller. It performs update and draw of the scene using
 * data specified by the {@link #setState(AnimState)} {@link #setEnabled(boolean) setEnabled()} methods
 */
public final class GlobeRenderer implements GLSurfaceView.Renderer {

    private int width;
    private int height;
    private int clearColor = Color.BLACK;
    private float fovY = 90;
    private float aspect = 1.0f;
    private float znear = 1.0f;
    private float zfar = 100000000.0f;
    /**
     * Half-width of the near plane from the vertical field of view: with znear 1 and fovY 90,
     * tan(45°) = 1, so right = 1 and left = -1; bottom takes the positive value right * aspect and
     * top its negation.
     */
    private float right = znear * (float) Math.tan(Math.toRadians(fovY / 2.0));
    private float left = -right;
    private float bottom = right * aspect;
    private float top = -bottom;
    private boolean created = false;
    private boolean enabled = false;

    /**
     * Index 2 is the only model that onSurfaceCreated prepares.
     */
    private int sceneIndex = 2;

    private AnimState state = AnimState.NONE;
    private float animProgress = 0;
    private float[] tint = {0, 0, 0, 0};

    private void setAnimProgress(float value) {
        animProgress = value;
    }




    private void setClearColor(int color) {
        clearColor = color;
    }

    private boolean isEnabled() {
        return enabled;
    }

    public final EarthTileRenderer getScene() {
        return GameState.modelArray[sceneIndex];
    }

    public final void setTint(float red, float green, float blue) {
        tint[0] = red;
        tint[1] = green;
        tint[2] = blue;
    }

    /**
     * Resets progress to 0 so a CONTINUOUS overlay starts its ramp from the beginning;
     * setStateProgress keeps a caller-supplied progress instead.
     */
    public final void setState(AnimState state) {
        this.state = state;
        animProgress = 0;
    }

    public final void setStateProgress(AnimState state, float progress) {
        this.state = state;
        animProgress = progress;
    }

    public final void setEnabled(boolean val) {
        enabled = val;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final boolean isCreated() {
        return created;
    }

    @Override
    public final void onDrawFrame(GL10 unused) {
        if (!enabled) {
            return;
        }

        // Color channel getters return ints from 0 to 255 and GL clamps clear values into [0,1],
        // so the default black clears to (0,0,0,1).
        GLES20.glClearColor(
            Color.red(clearColor),
            Color.green(clearColor),
            Color.blue(clearColor),
            255.0f
        );
        GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // The background is drawn with depth testing and culling off, so it writes no depth and
        // cannot hide the globe drawn after it.
        GLES20.glEnable(GL10.GL_TEXTURE_2D);
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        GLES20.glDisable(GL10.GL_CULL_FACE);

        GameState.spaceBackground.drawStar();

        // Depth testing and back-face culling are re-enabled for the globe and map.
        GLES20.glEnable(GL10.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GL10.GL_LESS);
        GLES20.glDepthRangef(0, 1);

        GLES20.glEnable(GL10.GL_CULL_FACE);
        GLES20.glCullFace(GL10.GL_BACK);

        EarthTileRenderer ms = GameState.modelArray[sceneIndex];
        // GLOBE uses the scene's own coordinates; LANDING uses the spacecraft's coordinates truncated
        // to long.
        switch (GameState.screen) {
            case GLOBE:
                ms.updateTiles(ms.getLongitude(), ms.getLatitude());

                break;
            case LANDING:
                ms.updateTiles((long) GameState.spacecraft.getLongitude(), (long) GameState.spacecraft.getLatitude());

                break;
        }

        // The projection is rebuilt every frame: identity, then the frustum, then the camera
        // lookAt from the spacecraft, all multiplied onto the projection stack, while the
        // modelview matrix is left as GLHelper holds it.
        GLHelper.setMatrixMode(GLParam.GL_PROJECTION);
        GLHelper.loadIdentity();
        GLHelper.frustum(left, right, bottom, top, znear, zfar);
        Vec4 eye = GameState.spacecraft.getPosition();
        Vec4 center = GameState.spacecraft.getCenter();
        Vec4 up = GameState.spacecraft.getUp();

        GLHelper.lookAt((float) eye.components[0], (float) eye.components[1], (float) eye.components[2],
            (float) center.components[0], (float) center.components[1], (float) center.components[2],
            (float) up.components[0], (float) up.components[1], (float) up.components[2]
        );

        GLES20.glDisable(GL10.GL_BLEND);
        // Globe is drawn without blending and with clockwise front faces. earthMap is then added on
        // top (ONE, ONE) with counter-clockwise front faces.
        GLES20.glFrontFace(GLES20.GL_CW);
        GameState.modelArray[sceneIndex].draw();

        GLES20.glEnable(GL10.GL_BLEND);
        // Additive blending, so the map's colours add to the globe's pixels.
        GLES20.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        GLES20.glFrontFace(GLES20.GL_CCW);

        GameState.earthMap.draw();

        // NONE falls through and draws no overlay.
        switch (state) {
            // Progress is not advanced here, so the callback runs only once a caller sets progress
            // above 0.99, and then again on every frame while it stays there.
            case FREEZED:
                GLES20.glDisable(GL10.GL_DEPTH_TEST);
                GLES20.glDisable(GL10.GL_CULL_FACE);
                GLES20.glEnable(GL10.GL_BLEND);
                GLES20.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                GameState.spaceBackground.setCrashLevel(animProgress);
                GameState.spaceBackground.setCrashColor(tint);
                GameState.spaceBackground.drawCrash();
                if (animProgress > 0.99)
                    GameState.animationCallback.run();

                break;

            case CONTINUOUS:
                GLES20.glDisable(GL10.GL_DEPTH_TEST);
                GLES20.glDisable(GL10.GL_CULL_FACE);
                GLES20.glEnable(GL10.GL_BLEND);
                GLES20.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

                // Progress grows by 0.05 per frame: from 0 the overlay level runs 0, 0.05 … 0.95,
                // and from about the 21st frame the callback runs each frame while the state stays
                // CONTINUOUS, with drawCrash reusing the last level set.
                if (animProgress > 0.99) {
                    GameState.animationCallback.run();

                }
                else {
                    GameState.spaceBackground.setCrashLevel(animProgress);
                    GameState.spaceBackground.setCrashColor(tint);
                    animProgress += 0.05;

                }

                GameState.spaceBackground.drawCrash();
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        this.width = width;
        this.height = height;
        // Aspect is height over width: for 1080x1920 it is about 1.78, giving right = 1, bottom ≈
        // 1.78 and top ≈ -1.78. Right omits znear here, matching the field initializer only while
        // znear is 1.
        aspect = (float) height / (float) width;
        right = (float) Math.tan(Math.toRadians(fovY / 2.0));
        left = -right;
        bottom = right * aspect;
        top = -bottom;

        GLES20.glViewport(0, 0, width, height);

    }

    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Blocks the GL thread, polling every 100 ms, until GameState.paused becomes false; an
        // interruption is printed and the wait goes on.
        while (GameState.paused) {
            try {
                Thread.sleep(100);

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The boolean result of init is not checked; when it is false, GLHelper.drawArrays returns
        // without drawing.
        GLHelper.init();

        int i;
        GameState.spaceBackground.load();
        GameState.earthMap.prepare();

        // Only index 2 is prepared, the same index that sceneIndex selects for drawing.
        for (i = 2; i < 3; ++i) {
            EarthTileRenderer m = GameState.modelArray[i];
            m.prepareRendering();
        }

        // Set last so that isCreated reports true only after all loading above has finished.
        created = true;

    }

}

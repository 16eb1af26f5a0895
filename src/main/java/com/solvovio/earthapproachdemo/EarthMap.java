package com.solvovio.earthapproachdemo;

import android.content.Context;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The shell of air around the Earth: a unit sphere scaled to the outer radius, drawn after the
 * globe with additive blending and the other winding, so only its far side shows.
 */
public final class EarthMap {

	/* Number of rings from pole to pole, one progress tick each */
	private static final int RINGS = 50;

	/* Degrees between the vertices of a ring */
	private static final int RING_STEP = 10;

	/* Radius of the outer edge of the atmosphere (in KM) */
	private static final float OUTER_RADIUS_KM = 6562.1353f;

	/* Application context */
	private Context context;

	/* Shader program and its uniform locations */
	private int skyProgram;
	private int skyCameraPosLoc;
	private int skyLightPosLoc;
	private int skyCameraHeightLoc;
	private int skyOuterRadiusLoc;
	private int skyInnerRadiusLoc;

	/* The sphere as one triangle strip of (x, y, z, w) vertices */
	private FloatBuffer vertexBuffer;
	private int vertexCount;
	private boolean loaded = false;

	public EarthMap(Context context) {
		this.context = context;
	}

	/**
	 * Runs on the worker thread. Each ring is a strip of (south, north) pairs going east, as the
	 * earth's cells are, and rings are joined by two repeated vertices.
	 */
	public final void load() {
		int ringVertices = (360 / RING_STEP + 1) * 2;
		float[] vertices = new float[(RINGS * (ringVertices + 2) - 2) * 4];
		int n = 0;

		for (int ring = 0; ring < RINGS; ring++) {
			GameState.updateTask.run();

			for (int k = 0; k < ringVertices; k++) {
				double lon = Math.toRadians(-180 + RING_STEP * (k / 2));
				double lat = Math.toRadians(-90 + 180.0 * (ring + k % 2) / RINGS);

				/* Join to the last ring by repeating its last vertex and this ring's first */
				if (k == 0 && ring > 0) {
					System.arraycopy(vertices, n - 4, vertices, n, 4);
					n += 4;
				}
				vertices[n++] = (float) (Math.cos(lat) * Math.sin(lon));
				vertices[n++] = (float) -Math.sin(lat);
				vertices[n++] = (float) (Math.cos(lat) * Math.cos(lon));
				vertices[n++] = 1.0f;
				if (k == 0 && ring > 0) {
					System.arraycopy(vertices, n - 4, vertices, n, 4);
					n += 4;
				}
			}
		}

		this.vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) vertexBuffer.put(vertices)).position(0);
		this.vertexCount = vertices.length / 4;
		this.loaded = true;
	}

	/* Needs a current GL context */
	public final void prepare() {
		this.skyProgram = GLHelper.createProgram(
				GLHelper.readRawResource(this.context, R.raw.sky_vert),
				GLHelper.readRawResource(this.context, R.raw.sky_frag));

		if (this.skyProgram != 0) {
			this.skyCameraPosLoc = GLHelper.getUniformLocation(this.skyProgram, "v3CameraPos");
			this.skyLightPosLoc = GLHelper.getUniformLocation(this.skyProgram, "v3LightPos");
			this.skyCameraHeightLoc = GLHelper.getUniformLocation(this.skyProgram, "fCameraHeight");
			this.skyOuterRadiusLoc = GLHelper.getUniformLocation(this.skyProgram, "fOuterRadius");
			this.skyInnerRadiusLoc = GLHelper.getUniformLocation(this.skyProgram, "fInnerRadius");
		}
	}

	/* Returns false before the sphere is loaded */
	public final boolean draw() {
		if (!this.loaded)
			return false;

		GLHelper.useProgram(this.skyProgram);

		if (this.skyProgram != 0) {
			GLHelper.setUniformVec3(this.skyCameraPosLoc, GameState.spacecraft.getPosition().toFloatArray());
			GLHelper.setUniformVec3(this.skyLightPosLoc, GameState.sunDirection);
			GLHelper.setUniformFloat(this.skyCameraHeightLoc, (float) GameState.spacecraft.getPosition().length());
			GLHelper.setUniformFloat(this.skyOuterRadiusLoc, OUTER_RADIUS_KM);
			GLHelper.setUniformFloat(this.skyInnerRadiusLoc, (float) EarthTileRenderer.EARTH_RADIUS_KM);
		}

		/* Reset the model view matrix and scale the unit sphere to the outer radius */
		GLHelper.setMatrixMode(GLParam.GL_MODELVIEW);
		GLHelper.loadIdentity();
		GLHelper.scale(OUTER_RADIUS_KM, OUTER_RADIUS_KM, OUTER_RADIUS_KM);

		GLHelper.setVertexPointer(vertexBuffer);
		GLHelper.drawArrays(this.vertexCount);

		GLHelper.useProgram(0);

		return true;
	}
}

package com.solvovio.earthapproachdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the star background and the crash overlay as one quad in an orthographic view.
 */
public final class SpaceBackground {

	/* Full screen vertices (x, y, z, w) */
	private static float[] QUAD_VERTICES = new float[] {
			0.00f, 0.00f, 0.00f, 1.00f, 0.00f, 1.00f, 0.00f, 1.00f,
			1.00f, 0.00f, 0.00f, 1.00f, 1.00f, 1.00f, 0.00f, 1.00f
	};

	/**
	 * Four (s, t) pairs, one for each quad corner, in the same order as the four (x, y, z, w)
	 * vertices in QUAD_VERTICES.
	 */
	private static float[] QUAD_TEX_COORDS = new float[] {
			0.00f, 0.00f, 0.00f, 1.00f, 1.00f, 0.00f, 1.00f, 1.00f
	};

	/* Variable to hold the embed shader program to be used */
	private int starProgram;
	private int starElevationLoc;
	private int starAtmosphereLoc;

	private int crashProgram;
	private int crashLevelLoc;
	private int crashColorLoc;
	private float crashLevel;
	private float[] crashColor;

	/* A reference to the application context */
	private Context context;

	/* Texture reference id */
	private int[] textureIds;
	private Bitmap bitmap;

	/* Vertices buffer */
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	/*
	 * Create a new instance of the space background object by initializing variables
	 */
	public SpaceBackground(Context context) {
		/* Set context variable */
		this.context = context;

		/* Create texture id object */
		this.textureIds = new int[1];

		/* Allocate native memory buffer to hold vertex data */
		this.vertexBuffer = ByteBuffer
				.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();

		((Buffer) vertexBuffer.put(QUAD_VERTICES)).position(0);

		// 32 bytes hold the 8 floats of QUAD_TEX_COORDS, and the 64-byte vertex buffer holds 16
		// floats. Larger arrays would overflow the put.
		this.texCoordBuffer = ByteBuffer
				.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

		((Buffer) texCoordBuffer.put(QUAD_TEX_COORDS)).position(0);

		// The crash overlay starts at level 0 with an all-zero colour.
		this.crashLevel = 0.00f;
		this.crashColor = new float[] {
				0.00f, 0.00f, 0.00f, 0.00f
		};
	}

	/* Load resources in one location for easy access and maintenance */
	public final void load() {
		/* Load vertex and fragment code at run-time */
		this.starProgram = GLHelper.createProgram(
				GLHelper.readRawResource(this.context, R.raw.spc_star_vert),
				GLHelper.readRawResource(this.context, R.raw.spc_star_frag));

		// Uniform locations are set only when the program was created.
		if (this.starProgram != 0) {
			this.starElevationLoc = GLHelper.getUniformLocation(this.starProgram, "fElevation");
			this.starAtmosphereLoc = GLHelper.getUniformLocation(this.starProgram, "fAtmosphere");
		}

		this.crashProgram = GLHelper.createProgram(
				GLHelper.readRawResource(this.context, R.raw.spc_crash_vert),
				GLHelper.readRawResource(this.context, R.raw.spc_crash_frag));

		if (this.crashProgram != 0) {
			this.crashLevelLoc = GLHelper.getUniformLocation(this.crashProgram, "fLevel");
			this.crashColorLoc = GLHelper.getUniformLocation(this.crashProgram, "fColor");
		}

		/* Get reference to the star texture */
		this.bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.space);

		// Needs a current GL context, so load must run on the GL thread after the context exists.
		GLES20.glGenTextures(1, this.textureIds, 0);

		/* Bind 2d texture target to texture id */
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

		/* Texture parameters for minification filter */
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

		/* Texture parameters for magnification filter */
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		/* Texture parameters for wrapping */
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		/* Apply 2d texture target to texture id */
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	public final void setCrashLevel(float level) {
		this.crashLevel = level;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show up in the next drawCrash.
	 */
	public final void setCrashColor(float[] color) {
		this.crashColor = color;
	}

	public final void drawStar() {
		// Height of the camera in km above the mean Earth radius.
		float elevation = (float) (GameState.spacecraft.getPosition().length() - EarthTileRenderer.EARTH_RADIUS_KM);

		GLHelper.useProgram(this.starProgram);

		if (this.starProgram != 0) {
			GLHelper.setUniformFloat(starElevationLoc, elevation);
			GLHelper.setUniformFloat(starAtmosphereLoc, 95.56508f);
		}

		// Both matrices are replaced here, so any 3D drawing afterwards must set its own
		// projection again.
		GLHelper.setMatrixMode(GLParam.GL_PROJECTION);
		GLHelper.loadIdentity();
		GLHelper.ortho();

		GLHelper.setMatrixMode(GLParam.GL_MODELVIEW);
		GLHelper.loadIdentity();

		/* Set the current texture object reference */
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);

		GLHelper.setVertexPointer(vertexBuffer);

		GLHelper.setTexCoordPointer(texCoordBuffer);

		GLHelper.drawArrays(0x0004);
	}

	/**
	 * Binds no texture and sets no texture coordinates; only the quad vertices are used.
	 */
	public final void drawCrash() {
		GLHelper.useProgram(this.crashProgram);

		if (this.crashProgram != 0) {
			GLHelper.setUniformFloat(crashLevelLoc, crashLevel);
			GLHelper.setUniformVec4(crashColorLoc, crashColor);
		}

		GLHelper.setMatrixMode(GLParam.GL_PROJECTION);
		GLHelper.loadIdentity();
		GLHelper.ortho();

		GLHelper.setMatrixMode(GLParam.GL_MODELVIEW);
		GLHelper.loadIdentity();

		GLHelper.setVertexPointer(vertexBuffer);

		GLHelper.drawArrays(0x0004);
	}

}

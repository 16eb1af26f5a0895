package com.solvovio.earthapproachdemo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

/**
 * Renders the Earth as a grid of textured cells taken from EarthGrid. Positions are in arc
 * seconds, so 1296000 is a full turn, 648000 half a turn and 324000 a quarter turn.
 */
public final class EarthTileRenderer extends EarthGrid {

	/* ---------------------------------------------------- */
	/* CONFIGURATION SETTINGS */
	/* ---------------------------------------------------- */

	public static byte KEY_BYTE_A = (byte) 0x5C;
	public static byte KEY_BYTE_B = (byte) 0x04;
	public static byte KEY_BYTE_C = (byte) 0x84;
	public static byte KEY_BYTE_D = (byte) 0x86;
	public static byte KEY_BYTE_E = (byte) 0x81;
	public static byte KEY_BYTE_F = (byte) 0x59;
	public static byte KEY_BYTE_G = (byte) 0x21;
	public static byte KEY_BYTE_H = (byte) 0x4B;
	public static byte KEY_BYTE_I = (byte) 0xDA;
	public static byte KEY_BYTE_J = (byte) 0x8A;
	public static byte KEY_BYTE_K = (byte) 0x90;
	public static byte KEY_BYTE_L = (byte) 0xF4;
	public static byte KEY_BYTE_M = (byte) 0xD6;
	public static byte KEY_BYTE_N = (byte) 0x78;
	public static byte KEY_BYTE_O = (byte) 0x4A;
	public static byte KEY_BYTE_P = (byte) 0x94;

	/* Earth's equatorial circumference (in KM) */
	public static final double EARTH_CIRCUMFERENCE_KM = 40075.000;

	/* Alternative Earth radius (in KM) */
	public static final double EARTH_RADIUS_MAX_KM = 6372.795;

	/* Mean Earth radius (in KM) */
	public static final double EARTH_RADIUS_KM = 6371.005;

	/* Texture tile resolution */
	public static final int TILE_RESOLUTION = 512;

	/* Texture tile step */
	public static final int LEVEL_STEP = 30;

	/* File input buffer size (bytes) */
	private static final int BUFFER_SIZE = 65536;

	/* Number of coordinates per vertex in vector buffers */
	private static final int COORDS_PER_VERTEX = 3;

	/* Active and previously active tiles keyed by position */
	@SuppressWarnings("unchecked")
	private HashMap activeTiles;
	@SuppressWarnings("unchecked")
	private HashMap previousTiles;
	private boolean preloadAll;

	/* Application context */
	private Context context;

	/* Shader programs and their uniform locations */
	private int groundProgram;
	private int groundCameraPosLoc;
	private int groundLightPosLoc;
	private int groundCameraHeightLoc;
	private int groundOuterRadiusLoc;
	private int groundInnerRadiusLoc;

	private int atmProgram;
	private int atmCameraPosLoc;
	private int atmLightPosLoc;
	private int atmCameraHeightLoc;
	private int atmOuterRadiusLoc;
	private int atmInnerRadiusLoc;

	/* Left and right rotation in arc seconds */
	private long longitude;

	/* Up and down rotation in arc seconds, clamped to -90 to 90 degrees */
	private long latitude;

	/**
	 * Cell keys from the last updateTiles call.
	 */
	private long cachedLonKey;
	private long cachedLatKey;

	public EarthTileRenderer(Context context, int level, boolean preloadAll) {
		super(level);

		this.context = context;
		this.preloadAll = preloadAll;

		/* Initialize values to control the dynamic update of current tiles */
		this.cachedLonKey = Long.MAX_VALUE;
		// Long.MAX_VALUE does not match the key of any in-range position, so the first updateTiles
		// call always rebuilds the tile set.
		this.cachedLatKey = Long.MAX_VALUE;

		this.longitude = 0;
		this.latitude = 0;

		/* Create a hash map to store active, loaded and rendered tiles */
		this.activeTiles = new HashMap();
		this.previousTiles = new HashMap();

		/* Variable to hold the GL shader program to be used */
		this.groundProgram = 0;
	}

	/**
	 * Uploads the asset image into an already generated texture id. If the bitmap can't be loaded
	 * it returns false and leaves the texture id generated but empty.
	 */
	private boolean uploadTexture(String assetName, int textureId) {
		/* Initialize return value */
		boolean result = false;

		/* Initialize a drawable resource by way of bitmap interface */
		Bitmap bitmap = loadBitmap(assetName);

		if (bitmap != null) {
			/* Bind 2d texture target to texture id */
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

			/* Texture parameters for minification filter */
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

			/* Texture parameters for magnification filter */
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			/* Texture parameters for wrapping */
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);

			/* Apply 2d texture target id to bitmap resource */
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			result = true;
		}

		return result;
	}

	/**
	 * Reads "l<level>/<assetName>.jpg" fully into memory, then decodes it. Returns null on any
	 * exception: a missing asset, a read failure or a decode failure.
	 */
	public final Bitmap loadBitmap(String assetName) {
		Bitmap bitmap = null;
		AssetManager manager = context.getAssets();

		try {
			/* Create a new input buffer */
			byte[] inputBuffer = new byte[BUFFER_SIZE];

			/* Create a new output buffer */
			ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

			/* Create an input stream to the asset */
			InputStream is = manager.open("l" + this.getLevel() + "/" + assetName
					+ GameState.imageExtension);

			int nread = 0;
			// read returns -1 only at end of stream. A read of 0 bytes writes nothing and the loop
			// continues.
			while ((nread = is.read(inputBuffer)) >= 0)
				outputBuffer.write(inputBuffer, 0, nread);

			is.close();

			/* Load and return bitmap image data */
			byte[] buffer = outputBuffer.toByteArray();

			/* Attempt to decode the bitmap resource */
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 2 halves each dimension, so a 512x512 image decodes to 256x256. At
			// 2 bytes per pixel for RGB_565, that is 131072 bytes.
			options.inSampleSize = 2;

			bitmap = BitmapFactory
					.decodeByteArray(buffer, 0, buffer.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public final void loadGeometry() {
		/* Load the earth geometry */
		loadEarth(this.context);
	}

	/**
	 * Mirrors a latitude that has passed the north pole back into range. Example with v = 10800:
	 * tileY 324000 becomes 648000 - 324000 - 10800 = 313200.
	 */
	private static long foldAcrossPole(long tileY, long v) {
		if (tileY >= 324000) {
			tileY = 648000 - tileY - v;
		}
		if (tileY < -324000) {
			tileY = -648000 - tileY - v;
		}
		return tileY;
	}

	/**
	 * Crossing a pole moves the longitude by half a turn, and the result is then wrapped into
	 * [-648000, 648000). Example: tileX 600000 with tileY >= 324000 gives 1248000, which wraps to
	 * -48000.
	 */
	private static long wrapLongitude(long tileX, long tileY) {
		if (tileY >= 324000) {
			tileX += 648000;
		}
		if (tileY < -324000) {
			tileX -= 648000;
		}
		if (tileX >= 648000) {
			tileX -= 1296000;
		}
		if (tileX < -648000) {
			tileX += 1296000;
		}
		return tileX;
	}

	private HashMap getActiveTiles() {
		return this.activeTiles;
	}

	/**
	 * Java % keeps the sign, so -1300000 gives -4000 before the clamp. The result always lies
	 * within [-324000, 324000]; for example, 400000 becomes 324000.
	 */
	public final void setLatitude(long newLatitude) {
		this.latitude = newLatitude % 1296000;
		this.latitude = this.latitude < +324000 ? this.latitude : +324000;
		this.latitude = this.latitude < -324000 ? -324000 : this.latitude;
	}

	public final long getLatitude() {
		return this.latitude;
	}

	/**
	 * Wraps into [-648000, 648000). For example, 700000 becomes -596000 and -700000 becomes
	 * 596000.
	 */
	public final void setLongitude(long newLongitude) {
		this.longitude = newLongitude % 1296000;
		this.longitude = this.longitude < -648000 ? this.longitude + 1296000
				: this.longitude;
		this.longitude = this.longitude >= 648000 ? -1296000 + this.longitude
				: this.longitude;
	}

	public final long getLongitude() {
		return this.longitude;
	}

	public final void resetPosition() {
		this.setLongitude(0);
		this.setLatitude(0);
	}

	/**
	 * Returns false only before the geometry is loaded. With preloadAll every tile is already
	 * active, so nothing is swapped. Otherwise the active set is rebuilt only when the position
	 * enters a different cell.
	 */
	public final boolean updateTiles(long longitude, long latitude) {
		boolean updated = false;

		/* Are tiles already loaded? */
		if (!this.isLoaded())
			return updated;

		if (this.preloadAll)
			return true;

		/* Determine cell size according to texture resolution */
		int squareSize = getCellSize();

		// Long division truncates toward zero. With a cell size of 10800, positions -5000 and 5000
		// both give key 0, so the cell at zero is twice as wide for caching.
		long nextLonKey = squareSize * (longitude / squareSize);
		long nextLatKey = squareSize * (latitude / squareSize);

		/* Determine if current tile set contains the selected tile */
		if (cachedLonKey == nextLonKey && cachedLatKey == nextLatKey)
			return true;

		cachedLonKey = nextLonKey;
		cachedLatKey = nextLatKey;

		/* Move the current active tiles to the previous set */
		previousTiles.clear();
		// The copy happens before clearing so that tiles still in view can be taken back below
		// without uploading their textures again.
		for (Object key : activeTiles.keySet()) {
			previousTiles.put(key, activeTiles.get(key));
		}
		activeTiles.clear();

		/* Visit the tile under the position and its surrounding ring */
		for (int i = 0; i <= 1; i++) {
			for (int k = -i; k <= i; k++) {
				for (int j = 0; j < 2; j++) {
					int offset = j == 0 ? i : -i;
					long tileX = (longitude / squareSize + k) * squareSize;
					long tileY = (latitude / squareSize + offset) * squareSize;
					// Longitude shifted by 648000 goes into the upper 32 bits and latitude shifted
					// by 324000 into the lower bits. Both parts are non-negative, so the OR does
					// not mix them.
					long tileIndex = (wrapLongitude(tileX, tileY) + 648000) << 32
							| (foldAcrossPole(tileY, squareSize) + 324000);

					/*
					 * Reuse the tile from the previous set or look it up among all
					 * cells, then add it to the active set for rendering.
					 */
					TerrainTile cachedTile = (TerrainTile) previousTiles.remove(tileIndex);
					TerrainTile cellTile = cachedTile != null ? cachedTile
							: (TerrainTile) getCells().get(tileIndex);

					if (cellTile != null) {
						activeTiles.put(tileIndex, cellTile);

						// -1 means no GL texture has been generated for this tile yet.
						if (cellTile.textureIds[0] < 0) {
							/* initialize new textures */
							GLES20.glGenTextures(1, cellTile.textureIds, 0);

							/* assign bitmap */
							uploadTexture(cellTile.assetName, cellTile.textureIds[0]);
						}
					}

					// For i = 0 both offsets are zero, so a second pass would visit the same tile.
					if (i == 0) {
						break;
					}
				}
			}
			if (i != 0) {
				for (int k = -i + 1; k <= i - 1; k++) {
					for (int j = 0; j < 2; j++) {
						int offset = j == 0 ? i : -i;
						long tileX = (longitude / squareSize + offset) * squareSize;
						long tileY = (latitude / squareSize + k) * squareSize;
						long tileIndex = (wrapLongitude(tileX, tileY) + 648000) << 32
								| (foldAcrossPole(tileY, squareSize) + 324000);
						TerrainTile cachedTile = (TerrainTile) previousTiles.remove(tileIndex);
						TerrainTile cellTile = cachedTile != null ? cachedTile
								: (TerrainTile) getCells().get(tileIndex);

						if (cellTile != null) {
							activeTiles.put(tileIndex, cellTile);

							if (cellTile.textureIds[0] < 0) {
								GLES20.glGenTextures(1, cellTile.textureIds, 0);
								uploadTexture(cellTile.assetName, cellTile.textureIds[0]);
							}
						}
					}
				}
			}
		}

		/* Release textures of tiles no longer in use, unless preloaded */
		for (Object key : previousTiles.keySet()) {
			// Tiles uploaded in prepareRendering keep their textures. Only textures created in
			// updateTiles are deleted. Resetting the id to -1 makes a tile that re-enters the view
			// generate a new texture.
			TerrainTile obsoleteTile = (TerrainTile) previousTiles.get(key);

			if (obsoleteTile.textureIds[0] >= 0 && !obsoleteTile.uploaded) {
				GLES20.glDeleteTextures(1, obsoleteTile.textureIds, 0);
				obsoleteTile.textureIds[0] = -1;
			}
		}

		return true;
	}

	/**
	 * Needs a current GL context. A program id of 0 means creation failed, and that program's
	 * uniform locations are left unset. Only tiles whose upload succeeded join the active set.
	 */
	@SuppressWarnings("unchecked")
	public final boolean prepareRendering() {
		/* Load vertex and fragment code at run-time */

		this.groundProgram = GLHelper.createProgram(
				GLHelper.readRawResource(this.context, R.raw.gnd_from_spc_vert),
				GLHelper.readRawResource(this.context, R.raw.gnd_from_spc_frag));

		if (this.groundProgram != 0) {
			this.groundCameraPosLoc = GLHelper.getUniformLocation(this.groundProgram,
					"v3CameraPos");
			this.groundLightPosLoc = GLHelper.getUniformLocation(this.groundProgram,
					"v3LightPos");
			this.groundCameraHeightLoc = GLHelper.getUniformLocation(
					this.groundProgram, "fCameraHeight");
			this.groundOuterRadiusLoc = GLHelper.getUniformLocation(
					this.groundProgram, "fOuterRadius");
			this.groundInnerRadiusLoc = GLHelper.getUniformLocation(
					this.groundProgram, "fInnerRadius");
		}

		this.atmProgram = GLHelper.createProgram(
				GLHelper.readRawResource(this.context, R.raw.gnd_from_atm_vert),
				GLHelper.readRawResource(this.context, R.raw.gnd_from_atm_frag));

		if (this.atmProgram != 0) {
			this.atmCameraPosLoc = GLHelper.getUniformLocation(this.atmProgram,
					"v3CameraPos");
			this.atmLightPosLoc = GLHelper.getUniformLocation(this.atmProgram,
					"v3LightPos");
			this.atmCameraHeightLoc = GLHelper.getUniformLocation(this.atmProgram,
					"fCameraHeight");
			this.atmOuterRadiusLoc = GLHelper.getUniformLocation(this.atmProgram,
					"fOuterRadius");
			this.atmInnerRadiusLoc = GLHelper.getUniformLocation(this.atmProgram,
					"fInnerRadius");
		}

		/* Make sure we have a valid reference to the active tiles */
		HashMap activeTileSet = this.getActiveTiles();

		activeTileSet.clear();

		/*
		 * Number of tiles in one full row; the first and last rows are always
		 * loaded
		 */
		int limit = 1296000 / getCellSize();

		for (Object key : getCells().keySet()) {
			TerrainTile cellTile = (TerrainTile) getCells().get(key);

			if (this.preloadAll || cellTile.tileIndex < limit
					|| cellTile.tileIndex >= getCells().size() - limit) {
				// Runs once for each tile that is about to be uploaded.
				GameState.updateTask.run();

				/* initialize new textures */
				GLES20.glGenTextures(1, cellTile.textureIds, 0);

				/* assign bitmap */
				if (uploadTexture(cellTile.assetName, cellTile.textureIds[0])) {
					cellTile.uploaded = true;
					activeTileSet.put(key, cellTile);
				}
			}
		}

		return true;
	}
	
	/**
	 * Returns false before the geometry is loaded. The shader is chosen from the camera's distance
	 * to the centre minus the mean radius, EARTH_RADIUS_KM.
	 */
	public final boolean draw() {
		/* Are tiles already loaded? */
		if (!this.isLoaded())
			return false;

		float[] cameraPos = GameState.spacecraft.getPosition().toFloatArray();
		float cameraHeight = (float) GameState.spacecraft.getPosition().length();

		/* Determine if camera is above the atmosphere or within it */
		if (cameraHeight - EARTH_RADIUS_KM > 191.13015) {
			/* Use ground-from-space shader program */
			GLHelper.useProgram(this.groundProgram);

			if (this.groundProgram != 0) {
				/* Set OpenGL shader uniforms */
				GLHelper.setUniformVec3(this.groundCameraPosLoc, cameraPos);
				GLHelper.setUniformVec3(this.groundLightPosLoc, GameState.sunDirection);
				GLHelper.setUniformFloat(this.groundCameraHeightLoc, cameraHeight);
				GLHelper.setUniformFloat(this.groundOuterRadiusLoc, 6562.1353f);
				GLHelper.setUniformFloat(this.groundInnerRadiusLoc, (float) EARTH_RADIUS_KM);
			}
		} else {
			/* Use ground-from-atmosphere shader program */
			GLHelper.useProgram(this.atmProgram);

			if (this.atmProgram != 0) {
				/* Set OpenGL shader uniforms */
				GLHelper.setUniformVec3(this.atmCameraPosLoc, cameraPos);
				GLHelper.setUniformVec3(this.atmLightPosLoc, GameState.sunDirection);
				GLHelper.setUniformFloat(this.atmCameraHeightLoc, cameraHeight);
				GLHelper.setUniformFloat(this.atmOuterRadiusLoc, 6562.1353f);
				GLHelper.setUniformFloat(this.atmInnerRadiusLoc, (float) EARTH_RADIUS_KM);
			}
		}

		/* Set matrix mode to model view */
		GLHelper.setMatrixMode(GLParam.GL_MODELVIEW);

		/* Reset the model view matrix */
		GLHelper.loadIdentity();

		/*
		 * Adjust view to reflect user input of current rotation state before each
		 * frame is drawn
		 */
		GLHelper.rotate((float) (-this.latitude / 3600.0), 1.0f, 0.0f);

		/*
		 * Adjust view to reflect user input of current rotation state before each
		 * frame is drawn
		 */
		GLHelper.rotate((float) (-this.longitude / 3600.0), 0.0f, 1.0f);

		/* Scale unit geometry to Earth's radius */
		GLHelper.scale((float) EARTH_RADIUS_KM, (float) EARTH_RADIUS_KM, (float) EARTH_RADIUS_KM);

		/* Draw each active tile */
		for (Object key : activeTiles.keySet()) {
			TerrainTile cellTile = (TerrainTile) activeTiles.get(key);

			// The buffers are rebuilt for every tile on every frame. Each float takes 4 bytes in a
			// direct buffer using native order.
			try {
				/* Set the current texture object reference */
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cellTile.textureIds[0]);

				/* Allocate resources */
				FloatBuffer verticesBuffer = ByteBuffer
						.allocateDirect(((float[]) getVertices().get(cellTile.tileIndex)).length * 4)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();
				((Buffer) verticesBuffer.put((float[]) getVertices().get(cellTile.tileIndex))).position(0);

				GLHelper.setVertexPointer(verticesBuffer);

				FloatBuffer normalsBuffer = ByteBuffer
						.allocateDirect(((float[]) getNormals().get(cellTile.tileIndex)).length * 4)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();
				((Buffer) normalsBuffer.put((float[]) getNormals().get(cellTile.tileIndex))).position(0);

				GLHelper.setNormalPointer(normalsBuffer);

				FloatBuffer texturesBuffer = ByteBuffer
						.allocateDirect(((float[]) getTexCoords().get(cellTile.tileIndex)).length * 4)
						.order(ByteOrder.nativeOrder()).asFloatBuffer();
				((Buffer) texturesBuffer.put((float[]) getTexCoords().get(cellTile.tileIndex))).position(0);

				GLHelper.setTexCoordPointer(texturesBuffer);

				// The vertex count passed is the number of vertex floats divided by 4.
				GLHelper.drawArrays(((float[]) getVertices().get(cellTile.tileIndex)).length / 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Unbinding the program keeps later draws from inheriting the earth shader.
		GLHelper.useProgram(0);

		return true;
	}
}

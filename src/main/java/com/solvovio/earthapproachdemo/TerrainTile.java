/*
 * Holds one terrain cell's grid index, asset name and a one-slot texture id array, which the
 * renderer fills with glGenTextures. An id of -1 marks a tile that has no GL texture yet, and the
 * renderer then generates and uploads one.
 */
package com.solvovio.earthapproachdemo;

public final class TerrainTile {

	public int tileIndex;
	public int[] textureIds;
	public String assetName;
	/**
	 * prepareRendering sets this after a successful upload, and updateTiles never deletes the
	 * textures of such tiles.
	 */
	public boolean uploaded;

	public TerrainTile() {
		this.tileIndex = -1;
		this.textureIds = new int[1];
		this.textureIds[0] = -1;
		this.assetName = "";
		this.uploaded = false;
	}

	private TerrainTile(int tileIndex) {
		this.tileIndex = tileIndex;
		this.textureIds = new int[1];
		this.textureIds[0] = -1;
		this.assetName = "";
		this.uploaded = false;
	}

	private TerrainTile(int tileIndex, int texture, String assetName) {
		this.tileIndex = tileIndex;
		this.textureIds = new int[1];
		this.textureIds[0] = texture;
		this.assetName = assetName;
		this.uploaded = false;
	}

	public TerrainTile(int tileIndex, String assetName) {
		this.tileIndex = tileIndex;
		this.textureIds = new int[1];
		this.textureIds[0] = -1;
		this.assetName = assetName;
		this.uploaded = false;
	}
}

package com.solvovio.earthapproachdemo;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class holds the Earth at one level of detail and includes code to load it.
 */
public class EarthGrid {

	// Flag indicating whether this terrain has been loaded
	private boolean loaded = false;
	
	// Lists of vertices, normals and texture coordinates from which terrain tiles are constructed
	private ArrayList normals = new ArrayList();
	private ArrayList vertices = new ArrayList();
	private ArrayList texCoords = new ArrayList();
	private ArrayList names = new ArrayList();
	private HashMap cells = new HashMap();

	// The level of detail and cell size of this terrain instance
	private int level;
	private int cellSize;
	
	/**
	 * Constructs a new terrain object of the specified level of detail.
	 * 
	 * @param level the level of detail this terrain model will represent.
	 */
	public EarthGrid(int level) {
		this.level = level;
		// Cell size doubles with each level: level 0 gives 15360 and level 2 gives 61440.
		this.cellSize = (int)Math.pow(2, this.level) * 30 * 512;
	}

	/**
	 * Always reads the level 2 file, whatever this grid's level is. Returns -1 if the asset cannot
	 * be opened or its first line is not an integer.
	 */
	public static int readEntryCount(Context context){
        AssetManager am = context.getAssets();

        int totalEntry = -1;
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(am.open("earth_l" + 2 + ".dat")))) {

            String line = buf.readLine();
            totalEntry = Integer.parseInt(line);

        } catch (Exception e){
            e.printStackTrace();
        }

        return totalEntry;
    }

	private ArrayList getNames() { return names; }

	/**
	 * Loads all vertices in the earth data file into this grid.
	 */
	protected final boolean loadEarth(Context context) {
		// This is cleared first so a failed load leaves the grid unloaded. Entries added before
		// the failure stay in the lists and cells, and a second call appends to them.
		this.loaded = false;
		
		AssetManager am = context.getAssets();
		
		try (BufferedReader buf = new BufferedReader(new InputStreamReader(am.open("earth_l" + level	+ ".dat")))) {
			// File layout is a count line, then three lines per entry: a name, space-separated x y
			// z triples, and space-separated s t pairs.
			int entries = Integer.parseInt(buf.readLine());
			// Integer division: at level 2, 1296000 / 61440 gives 21 cells per row.
			int cellsPerRow = 1296000 / cellSize;
			String name; String[] rv; float[] vs; float[] ns; String[] rc; float cs[];
			for (int i = 0; i < entries; i++) {
				// One tick per entry, matching the entry count that EarthCreationTask adds to
				// progressMax.
				GameState.updateTask.run();
				name = buf.readLine();
				rv = buf.readLine().split(" ");
				// Each triple becomes four floats with w = 1, plus one zeroed group of four at the
				// end. Nine numbers give 16 floats.
				vs = new float[(rv.length / 3 + 1) * 4];
				ns = new float[(rv.length)];
				rc = buf.readLine().split(" ");
				cs = new float[rc.length];
				for (int k = 0; k < rv.length / 3; k++) {
					vs[k * 4 + 0] = Float.parseFloat(rv[k * 3 + 0]);
					vs[k * 4 + 1] = Float.parseFloat(rv[k * 3 + 1]);
					vs[k * 4 + 2] = Float.parseFloat(rv[k * 3 + 2]);
					vs[k * 4 + 3] = 1.0f;
					// The normal is the vertex direction from the origin. A vertex at the origin
					// gives NaN.
					double norm = Math.sqrt(vs[k * 4 + 0] * vs[k * 4 + 0] + vs[k * 4 + 1] * vs[k * 4 + 1] + vs[k * 4 + 2] * vs[k * 4 + 2]);
					ns[k * 3 + 0] = (float)(vs[k * 4 + 0] / norm);
					ns[k * 3 + 1] = (float)(vs[k * 4 + 1] / norm);
					ns[k * 3 + 2] = (float)(vs[k * 4 + 2] / norm);
				}
				for (int k = 0; k < rc.length; k++) { cs[k] = Float.parseFloat(rc[k]); }
				names.add(name);
				vertices.add(vs);
				normals.add(ns);
				texCoords.add(cs);
				// Column offset (i % cellsPerRow) * cellSize goes in the high 32 bits and row
				// offset in the low 32. At level 2, i = 25 gives 245760 and 61440.
				long hi = (long)(cellSize * (i % cellsPerRow)) << 32; long lo = (cellSize * (i / cellsPerRow));
				long key = hi | lo;
				// Keys are boxed as Long, so a lookup must pass a long, not an int.
				cells.put(key, new TerrainTile(i, name));
			}
			this.loaded = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public final int getLevel() { return level; }

	public final int getCellSize() { return cellSize; }
	
	public final boolean isLoaded() { return loaded; }
	
	public final ArrayList getNormals() { return normals; }
	
	public final ArrayList getVertices() { return vertices; }
	
	public final ArrayList getTexCoords() { return texCoords; }
	
	public final HashMap getCells() { return cells; }
	
}

package com.solvovio.earthapproachdemo;

import java.util.ArrayList;

/**
 * Each craft's list position equals its CRAFT_* id, and get(index) relies on that.
 */
public final class SpacecraftCatalog {

	/* Spacecraft Catalog */
	private ArrayList craftList;

	/* Reference to pre-defined Sci-Fi Spacecraft IDs */
	public static final int CRAFT_SPACE_SHUTTLE = 0;
	public static final int CRAFT_EAGLE = 1;
	public static final int CRAFT_DISCOVERY_ONE = 2;
	public static final int CRAFT_HUMAN = 3;
	public static final int CRAFT_NOSTROMO = 4;
	public static final int CRAFT_ENTERPRISE = 5;
	public static final int CRAFT_STAR_DESTROYER = 6;

	/* Construct a new space craft catalog */
	public SpacecraftCatalog() {
		/* Create a list of Sci-Fi space craft that we will choose from */
		this.craftList = new ArrayList();

		// Arguments in order are id, name, year, mass, thrustFactor, maxTemperature, thermalMass,
		// surfaceArea, dragCoefficient, liftCoefficient, hasBooster and flag. year is free text, as
		// in "22BBY".
		this.craftList.add(new Spacecraft(CRAFT_SPACE_SHUTTLE, "Space Shuttle", "1981",
						127.00, 1715.00, 2000.00, 1450.00, 300.00, 0.05, 0.21, false, (byte) 0));
		this.craftList.add(new Spacecraft(CRAFT_EAGLE, "Eagle", "1999",
						56.00, 756.00, 2000.00, 1450.00, 240.00, 0.42, 0.05, true, (byte) 0));
		this.craftList.add(new Spacecraft(CRAFT_DISCOVERY_ONE, "Discovery One", "2001",
						5250.00, 70875.00, 2000.00, 1450.00, 1560.00, 0.47, 0.05, true, (byte) 0));
		this.craftList.add(new Spacecraft(CRAFT_HUMAN, "Human", "1999",
						0.12, 0.04, 500.00, 1450.00, 2.00, 0.82, 0.05, true, (byte) 0));
		this.craftList.add(new Spacecraft(CRAFT_NOSTROMO, "Nostromo", "2120",
						650000.00, 8775000.00, 7500.00, 3850.00, 200000.00, 1.05, 0.01, true, (byte) 0));
		this.craftList.add(new Spacecraft(CRAFT_ENTERPRISE, "USS Enterprise (NCC-1701)", "2245",
						190000.00, 2565000.00, 35000.00, 6750.00, 160000.00, 0.82, 0.14, false, (byte) 0));
		this.craftList.add(new Spacecraft(CRAFT_STAR_DESTROYER, "Star Destroyer", "22BBY",
						1250000.00, 16875000.00, 40000.00, 12350.00, 1600000.00, 0.42, 0.18, false, (byte) 0));

	}

	/* Return the size of the catalog */
	public final int size() {
		return this.craftList.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
	 */
	public final Spacecraft get(int index) {
		return (Spacecraft) this.craftList.get(index);
	}

}

/*
 * Five values; GameState.screen holds one, or null until assigned.
 */
package com.solvovio.earthapproachdemo;

public enum Screen {
	MENU,
	OPTIONS,
	GLOBE,
	LANDING,
	SELECT_SHIP;
}

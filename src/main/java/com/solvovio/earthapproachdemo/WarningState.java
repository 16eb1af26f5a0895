/*
 * Ordinals follow declaration: OFF 0, WARNING 1, ON 2.
 */
package com.solvovio.earthapproachdemo;

public enum WarningState {
	OFF,
	WARNING,
	ON;
}

package com.solvovio.earthapproachdemo;

/**
 * The answer to the last question dialog: NONE until a button is pressed.
 */
public enum DialogState {
	NONE,
	YES,
	NO;
}

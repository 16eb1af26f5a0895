/*
 * A constant false, so code guarded by DEBUG never runs.
 */
package com.solvovio.earthapproachdemo;

public final class DebugFlags {

    public static final boolean DEBUG = false;
}

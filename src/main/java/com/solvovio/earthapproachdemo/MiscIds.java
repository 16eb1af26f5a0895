/*
 * Holds one constant, 0x7f090000, named after its own value.
 */
package com.solvovio.earthapproachdemo;

public final class MiscIds {

    public static final int MISC_7F090000 = 0x7f090000;
}

/*
 * Ten constants, 0x7f030000 through 0x7f030009 in ascending order and without gaps; each name
 * repeats its value, so names give no hint of what each one refers to.
 */
package com.solvovio.earthapproachdemo;

public final class LayoutIds {

    public static final int LAYOUT_7F030000 = 0x7f030000;
    public static final int LAYOUT_7F030001 = 0x7f030001;
    public static final int LAYOUT_7F030002 = 0x7f030002;
    public static final int LAYOUT_7F030003 = 0x7f030003;
    public static final int LAYOUT_7F030004 = 0x7f030004;
    public static final int LAYOUT_7F030005 = 0x7f030005;
    public static final int LAYOUT_7F030006 = 0x7f030006;
    public static final int LAYOUT_7F030007 = 0x7f030007;
    public static final int LAYOUT_7F030008 = 0x7f030008;
    public static final int LAYOUT_7F030009 = 0x7f030009;
}

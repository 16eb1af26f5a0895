/*
 * Twenty-three constants in ascending order, 0x7f020000 through 0x7f020016, where 0x16 is 22; each
 * name spells out its own value and hints at no use. Like any static final int set from a literal,
 * each is copied into the classes that read it, so those classes see a new value only after
 * recompiling.
 */
package com.solvovio.earthapproachdemo;

public final class DrawableIds {

    public static final int DRAWABLE_7F020000 = 0x7f020000;
    public static final int DRAWABLE_7F020001 = 0x7f020001;
    public static final int DRAWABLE_7F020002 = 0x7f020002;
    public static final int DRAWABLE_7F020003 = 0x7f020003;
    public static final int DRAWABLE_7F020004 = 0x7f020004;
    public static final int DRAWABLE_7F020005 = 0x7f020005;
    public static final int DRAWABLE_7F020006 = 0x7f020006;
    public static final int DRAWABLE_7F020007 = 0x7f020007;
    public static final int DRAWABLE_7F020008 = 0x7f020008;
    public static final int DRAWABLE_7F020009 = 0x7f020009;
    public static final int DRAWABLE_7F02000A = 0x7f02000a;
    public static final int DRAWABLE_7F02000B = 0x7f02000b;
    public static final int DRAWABLE_7F02000C = 0x7f02000c;
    public static final int DRAWABLE_7F02000D = 0x7f02000d;
    public static final int DRAWABLE_7F02000E = 0x7f02000e;
    public static final int DRAWABLE_7F02000F = 0x7f02000f;
    public static final int DRAWABLE_7F020010 = 0x7f020010;
    public static final int DRAWABLE_7F020011 = 0x7f020011;
    public static final int DRAWABLE_7F020012 = 0x7f020012;
    public static final int DRAWABLE_7F020013 = 0x7f020013;
    public static final int DRAWABLE_7F020014 = 0x7f020014;
    public static final int DRAWABLE_7F020015 = 0x7f020015;
    /**
     * Last and highest; the next unused value in this run is 0x7f020017.
     */
    public static final int DRAWABLE_7F020016 = 0x7f020016;
}

/*
 * Forty-nine constants covering 0x7f0a0000 through 0x7f0a0030 exactly once each, where 0x30 is 48,
 * declared in no numeric order. The high half 0x7f0a lies above the 0x7f02 to 0x7f09 used by the
 * other Ids classes, so no value here equals one of theirs. Each static final int is copied into
 * the classes that read it.
 */
package com.solvovio.earthapproachdemo;

public final class ViewIds {

    /**
     * The list opens mid-range at 0x15; locate an entry by its name or value, never by position.
     */
    public static final int VIEW_7F0A0015 = 0x7f0a0015;
    public static final int VIEW_7F0A0028 = 0x7f0a0028;
    public static final int VIEW_7F0A002C = 0x7f0a002c;
    public static final int VIEW_7F0A0025 = 0x7f0a0025;
    public static final int VIEW_7F0A0016 = 0x7f0a0016;
    public static final int VIEW_7F0A0022 = 0x7f0a0022;
    public static final int VIEW_7F0A0010 = 0x7f0a0010;
    public static final int VIEW_7F0A001B = 0x7f0a001b;
    public static final int VIEW_7F0A0018 = 0x7f0a0018;
    public static final int VIEW_7F0A001E = 0x7f0a001e;
    public static final int VIEW_7F0A0009 = 0x7f0a0009;
    public static final int VIEW_7F0A0005 = 0x7f0a0005;
    public static final int VIEW_7F0A000A = 0x7f0a000a;
    public static final int VIEW_7F0A000D = 0x7f0a000d;
    public static final int VIEW_7F0A000C = 0x7f0a000c;
    public static final int VIEW_7F0A000B = 0x7f0a000b;
    public static final int VIEW_7F0A000E = 0x7f0a000e;
    public static final int VIEW_7F0A0008 = 0x7f0a0008;
    public static final int VIEW_7F0A0002 = 0x7f0a0002;
    public static final int VIEW_7F0A0012 = 0x7f0a0012;
    public static final int VIEW_7F0A0011 = 0x7f0a0011;
    public static final int VIEW_7F0A001F = 0x7f0a001f;
    public static final int VIEW_7F0A0001 = 0x7f0a0001;
    public static final int VIEW_7F0A0004 = 0x7f0a0004;
    public static final int VIEW_7F0A0027 = 0x7f0a0027;
    public static final int VIEW_7F0A0020 = 0x7f0a0020;
    public static final int VIEW_7F0A002A = 0x7f0a002a;
    public static final int VIEW_7F0A0029 = 0x7f0a0029;
    public static final int VIEW_7F0A0021 = 0x7f0a0021;
    public static final int VIEW_7F0A0023 = 0x7f0a0023;
    public static final int VIEW_7F0A0024 = 0x7f0a0024;
    public static final int VIEW_7F0A0026 = 0x7f0a0026;
    /**
     * 0x2f is the next to highest; 0x30 comes thirteen entries later.
     */
    public static final int VIEW_7F0A002F = 0x7f0a002f;
    public static final int VIEW_7F0A0017 = 0x7f0a0017;
    public static final int VIEW_7F0A0014 = 0x7f0a0014;
    public static final int VIEW_7F0A0013 = 0x7f0a0013;
    public static final int VIEW_7F0A001D = 0x7f0a001d;
    public static final int VIEW_7F0A002D = 0x7f0a002d;
    public static final int VIEW_7F0A0007 = 0x7f0a0007;
    public static final int VIEW_7F0A001C = 0x7f0a001c;
    /**
     * The lowest value, 0x7f0a0000, appears only here, as the forty-first entry.
     */
    public static final int VIEW_7F0A0000 = 0x7f0a0000;
    public static final int VIEW_7F0A0003 = 0x7f0a0003;
    public static final int VIEW_7F0A001A = 0x7f0a001a;
    public static final int VIEW_7F0A0019 = 0x7f0a0019;
    public static final int VIEW_7F0A000F = 0x7f0a000f;
    /**
     * Highest value, 0x30; every low half up to it is taken, so a new one needs 0x31 or above.
     */
    public static final int VIEW_7F0A0030 = 0x7f0a0030;
    public static final int VIEW_7F0A0006 = 0x7f0a0006;
    public static final int VIEW_7F0A002B = 0x7f0a002b;
    public static final int VIEW_7F0A002E = 0x7f0a002e;
}

/*
 * Thirty-three constants covering 0x7f060000 through 0x7f060020 exactly once each, declared in no
 * numeric order; 0x20 is 32, so counting from zero gives thirty-three. Their high half, 0x7f06,
 * sits one above ColorIds' 0x7f05, so no value here equals one there. Static final ints are copied
 * into the classes that read them.
 */
package com.solvovio.earthapproachdemo;

public final class ColorResIds {

    public static final int COLOR_RES_7F060009 = 0x7f060009;
    public static final int COLOR_RES_7F06000C = 0x7f06000c;
    public static final int COLOR_RES_7F060010 = 0x7f060010;
    public static final int COLOR_RES_7F06000F = 0x7f06000f;
    public static final int COLOR_RES_7F060016 = 0x7f060016;
    public static final int COLOR_RES_7F06000E = 0x7f06000e;
    public static final int COLOR_RES_7F060011 = 0x7f060011;
    /**
     * The lowest value appears here, after seven larger ones, so position in the list says nothing
     * about value.
     */
    public static final int COLOR_RES_7F060000 = 0x7f060000;
    public static final int COLOR_RES_7F060001 = 0x7f060001;
    public static final int COLOR_RES_7F060015 = 0x7f060015;
    public static final int COLOR_RES_7F060014 = 0x7f060014;
    public static final int COLOR_RES_7F060012 = 0x7f060012;
    public static final int COLOR_RES_7F060013 = 0x7f060013;
    public static final int COLOR_RES_7F060020 = 0x7f060020;
    public static final int COLOR_RES_7F060019 = 0x7f060019;
    public static final int COLOR_RES_7F060018 = 0x7f060018;
    public static final int COLOR_RES_7F06001E = 0x7f06001e;
    public static final int COLOR_RES_7F060017 = 0x7f060017;
    public static final int COLOR_RES_7F06001D = 0x7f06001d;
    public static final int COLOR_RES_7F06001C = 0x7f06001c;
    public static final int COLOR_RES_7F06001B = 0x7f06001b;
    public static final int COLOR_RES_7F06001F = 0x7f06001f;
    public static final int COLOR_RES_7F06001A = 0x7f06001a;
    public static final int COLOR_RES_7F060005 = 0x7f060005;
    public static final int COLOR_RES_7F060002 = 0x7f060002;
    public static final int COLOR_RES_7F060004 = 0x7f060004;
    public static final int COLOR_RES_7F060007 = 0x7f060007;
    public static final int COLOR_RES_7F060003 = 0x7f060003;
    public static final int COLOR_RES_7F060006 = 0x7f060006;
    public static final int COLOR_RES_7F060008 = 0x7f060008;
    public static final int COLOR_RES_7F06000D = 0x7f06000d;
    public static final int COLOR_RES_7F06000A = 0x7f06000a;
    /**
     * Every low half from 0x00 to 0x20 is taken, so a new entry needs 0x21 or above to stay
     * unique.
     */
    public static final int COLOR_RES_7F06000B = 0x7f06000b;
}

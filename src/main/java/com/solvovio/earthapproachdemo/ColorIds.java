/*
 * Nine constants covering 0x7f050000 to 0x7f050008 once each, declared out of numeric order; since
 * each is read by name, declaration order changes no value.
 */
package com.solvovio.earthapproachdemo;

public final class ColorIds {

    public static final int COLOR_7F050000 = 0x7f050000;
    public static final int COLOR_7F050004 = 0x7f050004;
    public static final int COLOR_7F050001 = 0x7f050001;
    public static final int COLOR_7F050002 = 0x7f050002;
    public static final int COLOR_7F050005 = 0x7f050005;
    public static final int COLOR_7F050008 = 0x7f050008;
    public static final int COLOR_7F050006 = 0x7f050006;
    public static final int COLOR_7F050007 = 0x7f050007;
    public static final int COLOR_7F050003 = 0x7f050003;
}

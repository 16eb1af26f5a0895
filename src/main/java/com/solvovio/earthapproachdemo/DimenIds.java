/*
 * Five constants, 0x7f070000 to 0x7f070004 without gaps; 0x7f070002 is declared before 0x7f070001.
 */
package com.solvovio.earthapproachdemo;

public final class DimenIds {

    public static final int DIMEN_7F070000 = 0x7f070000;
    public static final int DIMEN_7F070002 = 0x7f070002;
    public static final int DIMEN_7F070001 = 0x7f070001;
    public static final int DIMEN_7F070003 = 0x7f070003;
    public static final int DIMEN_7F070004 = 0x7f070004;
}

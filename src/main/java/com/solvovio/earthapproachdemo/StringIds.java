/*
 * Two constants, 0x7f080000 and 0x7f080001, each named after its value.
 */
package com.solvovio.earthapproachdemo;

public final class StringIds {

    public static final int STRING_7F080000 = 0x7f080000;
    public static final int STRING_7F080001 = 0x7f080001;
}

/*
 * No members are declared; the class holds nothing to read.
 */
package com.solvovio.earthapproachdemo;

public final class ReservedIds {
}

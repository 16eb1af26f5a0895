package com.solvovio.earthapproachdemo;

/** Enum for different object types. */
public enum ObjectKind {
    /**
     * Declaration order sets ordinal(): GLOBE 0, SPACESHIP 1.
     */
    GLOBE,
    SPACESHIP;
}

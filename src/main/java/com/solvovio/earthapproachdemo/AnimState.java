package com.solvovio.earthapproachdemo;

/***
 * The enumeration stores the possible states for {@link GlobeRenderer}'s overlay animation
 */
public enum AnimState {
    /**
     * The other two states are handled in onDrawFrame.
     */
    NONE,
    CONTINUOUS,
    FREEZED
}

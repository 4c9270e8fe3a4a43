/*
 * Declares seven distinct int constants, valued 0 through 6, with no behaviour of their own.
 */
package com.meldelix.utilstv;

public interface ActivityAnimationStyle {
    int SYTLE_SLIDE_IN = 0;
    int SYTLE_MODAL_IN = 1;
    int SYTLE_NULL = 2;
    int SYTLE_SLIDE_OUT = 3;
    int SYTLE_MODAL_OUT = 4;
    int SYTLE_RIGHT_SLIDE_IN = 5;
    int SYTLE_RIGHT_SLIDE_OUT = 6;
}

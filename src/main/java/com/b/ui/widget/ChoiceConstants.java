/*
 * Five int codes: NONE is 0, and FIRST to FOURTH count from 1 to 4.
 */
package com.b.ui.widget;

public interface ChoiceConstants {
    static final int NONE = 0;
    static final int FIRST = 1;
    static final int SECOND = 2;
    static final int THIRD = 3;
    static final int FOURTH = 4;
}

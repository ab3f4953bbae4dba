package com.priledor.split;

import java.io.Serializable;

/**
 * Where a component goes in a {@link HintLayout}: the region (orientation) of the split that
 * makes room for it, and the share of the split pane that it takes.
 */
public class LayoutConstraint implements Cloneable, Serializable {

    // Flow guard read by SplitNode2; stays false
    static boolean flag;

    // Orientation of the split that makes room for the component
    public String region = "";
    // Share of the split pane given to the component
    public float weight = 0.5f;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}

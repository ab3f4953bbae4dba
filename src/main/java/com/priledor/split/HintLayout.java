/*
 * Lays out components in a tree of split nodes. The first component added becomes the root; each
 * later one goes to the root's split method with a copy of its constraint's region and weight.
 * Removing a component clears a one-component root, or asks the node found for that component to
 * drop it. Layout hands the container's area inside its insets, and the gap, to the root. The
 * minimum size equals the preferred size: the root's size plus the insets.
 */
package com.priledor.split;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Split layout: owns the tree of {@link SplitNode}s. The first component fills the container;
 * each later one splits the last pane, taking the constraint's weight as its share.
 */
public class HintLayout implements LayoutManager2, Serializable {

    // Space on either side of a divider
    int gap = 2;
    SplitNode root;

    /**
     * Constraints that are null or not a LayoutConstraint get a new LayoutConstraint, so its
     * default region "" and weight 0.5 apply.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        // Callers may reuse one constraint object, so keep a copy
        LayoutConstraint c = constraints instanceof LayoutConstraint
                ? (LayoutConstraint) ((LayoutConstraint) constraints).clone() : new LayoutConstraint();
        // The root is created only when the layout is empty, which includes after its single root
        // component has been removed.
        if (root == null) {
            root = new SplitNode(comp.getName(), comp, c.region);
        } else {
            root.split(comp.getName(), comp, c.region, c.weight);
        }
    }

    /**
     * Components added by name carry no constraint, so they get the defaults.
     */
    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp) {
        if (root == null) {
            return;
        }
        // A root that holds a component has no children to search. It is cleared only if it holds
        // this component; any other component leaves it as it is.
        if (root.component != null) {
            if (root.component == comp) {
                root = null;
            }
            return;
        }
        // A null result means the component is not in the tree, and nothing changes.
        SplitNode parent = root.findNode(comp);
        if (parent != null) {
            parent.removeNode(comp);
        }
    }

    public void layoutContainer(Container target) {
        if (root == null) {
            return;
        }
        Insets in = target.getInsets();
        // Example: a 200x100 container with insets of 5 on every side gives the root Rectangle(5,
        // 5, 190, 90).
        root.layoutIn(new Rectangle(in.left, in.top, target.getWidth() - in.left - in.right,
                target.getHeight() - in.top - in.bottom), gap);
    }

    public Dimension preferredLayoutSize(Container target) {
        Insets in = target.getInsets();
        // With no root, or a root that reports null, the content counts as 0x0, so the result is
        // only the insets.
        Dimension d = root == null ? null : root.computePreferredSize(gap);
        if (d == null) {
            d = new Dimension();
        }
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * The layout caches no sizes, so there is nothing to invalidate.
     */
    public void invalidateLayout(Container target) {
    }
}

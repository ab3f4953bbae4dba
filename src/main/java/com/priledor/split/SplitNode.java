package com.priledor.split;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Core node of the split tree.
 * Each node is either:
 *   - A LEAF node with a component
 *   - An INTERNAL node with a split direction, ratio, and two children (first + second)
 *
 * The divider between first and second can be dragged to resize panes; ratios are stored per-node.
 */
class SplitNode implements Serializable {

    // Name of the leaf's component
    String name;
    // Leaf component; written by writeObject only when it is serializable
    transient Component component;

    // Children (for non-leaf nodes)
    SplitNode first;
    SplitNode second;

    // Layout state
    Rectangle bounds = new Rectangle();

    // Whether the split ratio is kept in secondaryRatio (children above each other)
    // rather than in primaryRatio (children side by side)
    boolean horizontal;
    // Width share of the first child while secondaryRatio is 1.0
    float primaryRatio;
    // Height share of the first child; 1.0 means the children sit side by side
    float secondaryRatio;
    // If true, first and second swap places
    boolean flipped = false;

    // Last computed size of the first child
    int firstWidth;
    int firstHeight;

    private static String[] STRINGS;

    static {
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        STRINGS = strings;
    }

    /**
     * XORs each char with the repeating key 79, 93, 67, 80, 90.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Leaf node
     */
    public SplitNode(String name, Component component, String orient) {
        this.component = component;
        this.name = name;
        this.primaryRatio = 1.0f;
        this.secondaryRatio = 0.5f;
        this.horizontal = orient.equals(STRINGS[3]) ||
                         orient.equals(STRINGS[2]);
        flipped = orient.equals(STRINGS[3]) ||
                   orient.equals(STRINGS[0]);
    }

    /**
     * Internal node with two children split at a given ratio
     */
    public SplitNode(SplitNode first, SplitNode second, String orient, float ratio) {
        this.first = first;
        this.second = second;
        if (orient.equals(STRINGS[3]) ||
            orient.equals(STRINGS[2])) {
            this.horizontal = true;
            this.primaryRatio = 1.0f;
            this.secondaryRatio = ratio;
        } else {
            this.horizontal = false;
            this.primaryRatio = ratio;
            this.secondaryRatio = 1.0f;
        }
        flipped = orient.equals(STRINGS[3]) ||
                   orient.equals(STRINGS[0]);
    }

    void update() {
    }

    /**
     * Apply orientation and ratio constraints to a non-leaf node
     */
    public void applyConstraints(Component component, LayoutConstraint constraints) {
        if (this.component != null) {
            return;
        }
        flipped = constraints.region.equals(STRINGS[3]) ||
                   constraints.region.equals(STRINGS[0]);
        if (constraints.region.equals(STRINGS[2]) || constraints.region.equals(STRINGS[3])) {
            secondaryRatio = 1.0f - constraints.weight;
            primaryRatio = 1.0f;
            horizontal = true;
        } else if (constraints.region.equals(STRINGS[1]) || constraints.region.equals(STRINGS[0])) {
            primaryRatio = 1.0f - constraints.weight;
            secondaryRatio = 1.0f;
            horizontal = false;
        }
    }

    /**
     * Split a leaf or non-leaf node
     */
    public void split(String newName, Component newComponent, String orient, float ratio) {
        // If this is a leaf, convert to non-leaf
        if (component != null) {
            first = new SplitNode(name, component, STRINGS[4]);
            component = null;
            name = null;
            second = new SplitNode(newName, newComponent, STRINGS[4]);
            ratio = 1.0f - ratio;
            // Out-of-range ratios fall back to an even split
            if (ratio > 1.0f || ratio < 0.0f) ratio = 0.5f;
            if (orient == null) {
                orient = horizontal ? STRINGS[1] : STRINGS[2];
            } else if (orient.equals(STRINGS[1]) || orient.equals(STRINGS[2])) {
                flipped = false;
            } else {
                flipped = true;
                if (!orient.equals(STRINGS[0]) && !orient.equals(STRINGS[3]) && !orient.equals(STRINGS[4])) {
                    ratio = 0.5f;
                }
            }
            if (orient.equals(STRINGS[0]) || orient.equals(STRINGS[1])) {
                primaryRatio = ratio;
                secondaryRatio = 1.0f;
                horizontal = false;
            } else {
                primaryRatio = 1.0f;
                secondaryRatio = ratio;
                horizontal = true;
            }
        } else {
            // Non-leaf: delegate to the second child
            second.split(newName, newComponent, horizontal ? STRINGS[1] : STRINGS[2], ratio);
        }
    }

    /**
     * Insert a new component on a specific side of an existing target.
     * @param newName name for the new component
     * @param targetName name of the existing component to split against
     * @param orient orientation for the split
     * @param ratio the ratio for the new component
     * @return true if the insertion was successful
     */
    public boolean insert(String newName, String targetName, String orient, Component newComponent, float ratio) {
        if (component != null) {
            // This is a leaf node
            if (name == null) {
                return false; // Empty leaf
            }
            if (name.equals(targetName)) {
                // Found the target - split it
                split(newName, newComponent, orient, ratio);
                return true;
            }
            return false;
        } else {
            // This is a non-leaf node - search children
            if (!first.insert(newName, targetName, orient, newComponent, ratio)) {
                return second.insert(newName, targetName, orient, newComponent, ratio);
            }
            return true;
        }
    }

    /**
     * Compute preferred size for this layout node
     */
    public Dimension computePreferredSize(int margin) {
        Dimension size = null;
        try {
            if (component != null) {
                return component.getPreferredSize();
            }

            Dimension d1 = first.computePreferredSize(margin);
            Dimension d2 = second.computePreferredSize(margin);

            if (!this.horizontal) {
                float activeRatio = this.primaryRatio;
                if (activeRatio >= 0.999) {
                    size = d1;
                } else if (activeRatio == 0.0) {
                    size = d2;
                } else {
                    size = new Dimension(
                        (int) Math.max(d1.width / activeRatio, (float) d2.width / (1.0 - activeRatio)),
                        Math.max(d1.height, d2.height)
                    );
                }
                size.width += margin + margin + 1;
                return size;
            } else {
                float activeRatio = this.secondaryRatio;
                if (activeRatio >= 0.999) {
                    size = d1;
                } else if (activeRatio == 0.0) {
                    size = d2;
                } else {
                    size = new Dimension(
                        Math.max(d1.width, d2.width),
                        (int) Math.max(d1.height / activeRatio, (float) d2.height / (1.0 - activeRatio))
                    );
                }
                size.height += margin + margin + 1;
            }
        } catch (Exception e) {
            // Keep whatever size was computed so far
        }
        return size;
    }

    /**
     * Get the component name of this leaf, or of the first leaf below this node
     */
    public String getName() {
        if (component != null) return name;
        return first.getName();
    }

    /**
     * Find the node that contains a specific component
     */
    public SplitNode findNode(Component comp) {
        if (component != null) {
            return component == comp ? this : null;
        }
        if (first.component == comp) return this;
        if (second.component == comp) return this;
        SplitNode found = first.findNode(comp);
        if (found != null) return found;
        return second.findNode(comp);
    }

    /**
     * Collect leaf names in order into a flat array.
     * @param point point whose x is the current index in the array (modified in-place)
     * @param names the array to fill
     * @param isFirst whether the first child's name is collected too
     */
    void collectNames(Point point, String[] names, boolean isFirst) {
        if (component != null) return; // leaf, handled by parent
        if (isFirst) {
            names[point.x] = first.getName();
            point.x++;
        }
        names[point.x] = second.getName();
        point.x++;
        first.collectNames(point, names, false);
        second.collectNames(point, names, false);
    }

    /**
     * Find the node for a specific component.
     * If the component is a first child, {@code avoid} is returned when set, else that first child;
     * if it is a second child, its parent is returned. The second subtree is searched with this node
     * as {@code avoid}.
     * @param comp the component to find
     * @param avoid the node to return when the component is found as a first child
     * @return the found node (or null if not found)
     */
    public SplitNode findNodeFrom(Component comp, SplitNode avoid) {
        if (this.component != null) {
            return this.component == comp ? this : null;
        }
        // Check if target is a direct child
        if (first.component == comp) {
            return avoid != null ? avoid : first;
        }
        if (second.component == comp) return this;
        SplitNode found = first.findNodeFrom(comp, avoid);
        if (found != null) {
            return found;
        }
        found = second.findNodeFrom(comp, this);
        return found;
    }

    /**
     * Detach the child holding a component; this node takes over the other child
     */
    public SplitNode removeNode(Component comp) {
        SplitNode removed = null;
        if (first.component == comp) {
            removed = first;
            // Propagate current this config to the removed node
            removed.primaryRatio = this.primaryRatio;
            removed.secondaryRatio = this.secondaryRatio;
            removed.flipped = this.flipped;
            removed.horizontal = this.horizontal;
            copyFrom(second);
            removed.first = this;
            removed.second = null;
        } else if (second.component == comp) {
            removed = second;
            removed.primaryRatio = this.primaryRatio;
            removed.secondaryRatio = this.secondaryRatio;
            removed.flipped = this.flipped;
            removed.horizontal = this.horizontal;
            copyFrom(first);
            removed.first = null;
            removed.second = this;
        }
        return removed;
    }

    /**
     * Get the divider bounds for hit testing
     */
    Rectangle getDividerBounds(int margin) {
        if (component != null) {
            return new Rectangle(bounds.x - margin, firstHeight + bounds.y - margin, bounds.width + margin, margin);
        }

        if (secondaryRatio == 1.0f) {
            if (flipped) {
                return new Rectangle(second.bounds.x + second.bounds.width, second.bounds.y, margin, second.bounds.height);
            }
            return new Rectangle(first.bounds.x + first.bounds.width, first.bounds.y, margin, first.bounds.height);
        }
        if (!flipped) {
            return new Rectangle(first.bounds.x, first.bounds.y + first.bounds.height, first.bounds.width, margin);
        }
        return new Rectangle(second.bounds.x, second.bounds.y + second.bounds.height, second.bounds.width, margin);
    }

    /**
     * Move the divider to a new position
     */
    void moveDivider(int x, int y) {
        if (component != null) return;
        if (secondaryRatio == 1.0f) {
            primaryRatio = (float)(x - bounds.x) / bounds.width;
            if (flipped) primaryRatio = 1.0f - primaryRatio;
            if (primaryRatio < 0.0f) {
                primaryRatio = 0.0f;
                return;
            }
            if (primaryRatio < 1.0f) {
                return;
            }
            primaryRatio = 0.999f;
            return;
        } else if (flipped) {
            secondaryRatio = 1.0f - secondaryRatio;
        }
        secondaryRatio = (float)(y - bounds.y) / bounds.height;
        if (flipped) secondaryRatio = 1.0f - secondaryRatio;
        if (secondaryRatio < 0.0f) {
            secondaryRatio = 0.0f;
            return;
        }
        if (secondaryRatio < 1.0f) {
            return;
        }
        secondaryRatio = 0.999f;
    }

    /**
     * Find the node whose divider lies at the given position
     */
    SplitNode findDividerAt(int x, int y, int margin) {
        if (bounds == null) return null;

        // If this is a leaf, return null (not on a divider)
        if (component != null) return null;

        int diff;
        if (secondaryRatio == 1.0f) {
            diff = x - (bounds.x + firstWidth);
        } else {
            diff = y - (bounds.y + firstHeight);
        }

        if (Math.abs(diff) <= margin) return this;
        boolean firstOnRight = diff < 0;
        boolean goFirst = firstOnRight ^ flipped;
        if (goFirst) {
            return first.findDividerAt(x, y, margin);
        } else {
            return second.findDividerAt(x, y, margin);
        }
    }

    /**
     * Recursively layout all nodes in the tree
     */
    void layoutIn(Rectangle bounds, int margin) {
        this.bounds.x = bounds.x;
        this.bounds.y = bounds.y;
        this.bounds.width = bounds.width;
        this.bounds.height = bounds.height;

        if (component != null) {
            if (component.getBounds().equals(this.bounds)) return;
            component.setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
            if (component instanceof Container) ((Container)component).doLayout();
            return;
        }

        Rectangle b1 = new Rectangle();
        Rectangle b2 = new Rectangle();
        computeSubBounds(this.bounds, b1, b2, margin);
        first.layoutIn(b1, margin);
        second.layoutIn(b2, margin);
    }

    /**
     * Copy the content of another node into this one
     */
    void copyFrom(SplitNode other) {
        if (other.component != null) {
            this.component = other.component;
            this.name = other.name;
        } else {
            this.component = null;
            this.first = other.first;
            this.second = other.second;
            this.primaryRatio = other.primaryRatio;
            this.secondaryRatio = other.secondaryRatio;
            this.flipped = other.flipped;
            this.horizontal = other.horizontal;
        }
    }

    /**
     * Compute the bounds of both children on either side of the divider
     */
    void computeSubBounds(Rectangle parent, Rectangle b1, Rectangle b2, int margin) {
        int twiceMargin = margin + margin;
        if (secondaryRatio == 1.0f) {
            float useRatio = primaryRatio;
            if (flipped) useRatio = 1.0f - useRatio;
            firstWidth = (int)((parent.width - twiceMargin) * useRatio);
            b1.x = parent.x;
            b1.y = parent.y;
            b1.width = firstWidth;
            b1.height = parent.height;
            b2.x = parent.x + firstWidth + twiceMargin;
            b2.y = parent.y;
            b2.width = parent.width - firstWidth - twiceMargin;
            b2.height = parent.height;
        } else {
            float useRatio = secondaryRatio;
            if (flipped) useRatio = 1.0f - useRatio;
            firstHeight = (int)((parent.height - twiceMargin) * useRatio);
            b1.x = parent.x;
            b1.y = parent.y;
            b1.width = parent.width;
            b1.height = firstHeight;
            b2.x = parent.x;
            b2.y = parent.y + firstHeight + twiceMargin;
            b2.width = parent.width;
            b2.height = parent.height - firstHeight - twiceMargin;
        }
        if (flipped) {
            // swap b1,b2
            Rectangle tmp = new Rectangle(b1.x, b1.y, b1.width, b1.height);
            b1.x = b2.x; b1.y = b2.y; b1.width = b2.width; b1.height = b2.height;
            b2.x = tmp.x; b2.y = tmp.y; b2.width = tmp.width; b2.height = tmp.height;
        }
    }

    /**
     * Custom serialization: the component is written only if it is serializable
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(component instanceof Serializable ? component : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object obj = in.readObject();
        if (obj instanceof Component) {
            this.component = (Component) obj;
        }
    }
}

/*
 * Lays out AWT components in a binary tree of split regions: a leaf holds one named component, and
 * an internal node divides its rectangle between a left and a right child by a ratio, with a gap
 * strip for the divider between them. The tree is built by the constructors, split and splitNamed,
 * reshaped by applyConstraint and removeNode, and sized bottom-up by preferredSize. layout walks
 * top-down, using computeBounds to place each node and setBounds on the leaves. computeBounds
 * records leftWidth/topHeight, and dividerBounds and hitTest read those values and child bounds,
 * so layout must run before them. Most methods also branch on the shared static
 * LayoutConstraint.flag.
 */
package com.priledor.split;

import com.zendalor.core.ImageException;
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
 * An internal node is split side by side when ratioY is exactly 1.0f, and stacked otherwise;
 * reversed swaps which child is placed first.
 */
class SplitNode2 implements Serializable {
    /**
     * Builds a leaf with default ratios (1.0, 0.5); a leaf's own ratios only matter once split
     * turns it into an internal node.
     */
    public SplitNode2(String name, Component c, String type) {
        boolean skip = LayoutConstraint.flag;
        bounds = new Rectangle();

        this.component = c;
        this.name = name;

        this.ratioX = 1.0f;
        this.ratioY = 0.5f;

        // When LayoutConstraint.flag is set, only strings[1] can switch horizontal and reversed
        // on.
        this.horizontal = type.equals(strings[1]) || (!skip && type.equals(strings[0]));
        this.reversed = type.equals(strings[1]) || (!skip && type.equals(strings[2]));
    }

    /**
     * Builds an internal node over two existing subtrees, which are linked rather than copied.
     */
    public SplitNode2(SplitNode2 leftChild, SplitNode2 rightChild, String type, float ratio) {
        bounds = new Rectangle();

        left = leftChild;
        right = rightChild;

        boolean skip = LayoutConstraint.flag;

        // strings[0] and strings[1] give a stacked split with the ratio in ratioY; any other type
        // gives a side-by-side split with the ratio in ratioX.
        if(!skip) {
            if(type.equals(strings[1]) || type.equals(strings[0])) {
                ratioX = 1.0f;
                ratioY = ratio;
                horizontal = true;
            } else {
                ratioX = ratio;
                ratioY = 1.0f;
                horizontal = false;
            }
        } else {
            ratioX = ratio;
            ratioY = 1.0f;
            horizontal = false;
        }
        reversed = (type.equals(strings[1]) || (!skip && type.equals(strings[2]))) && !skip;
    }

    void reset() {
    }

    /**
     * Leaves ignore constraints, so the call only reshapes an internal node's split.
     */
    public void applyConstraint(Component comp, LayoutConstraint constraint) {
        boolean skip = LayoutConstraint.flag;
        if(component != null) return; // in a leaf

        reversed = (constraint.region.equals(strings[1]) || (!skip && constraint.region.equals(strings[2]))) && !skip;

        if(skip) {
            if(constraint.region.equals(strings[0])) {
                ratioX = 1.0f - constraint.weight;
                ratioY = 1.0f;
                horizontal = false;
            }
            return;
        }

        // Storing 1 - weight gives the right child the weight's share either way: with weight 0.3,
        // height 210 and gap 5, non-reversed topHeight is 200*0.7 = 140 for the left child,
        // leaving 60 = 0.3*200 for the right; reversed, computeBounds uses 1 - ratioY = 0.3 and
        // then swaps, so the right child again gets 60, now on top.
        if(constraint.region.equals(strings[0]) || constraint.region.equals(strings[1])) {
            ratioX = 1.0f;
            ratioY = 1.0f - constraint.weight;
            horizontal = true;
        } else if(constraint.region.equals(strings[3]) || constraint.region.equals(strings[2])) {
            ratioX = 1.0f - constraint.weight;
            ratioY = 1.0f;
            horizontal = false;
        }
    }

    /**
     * A leaf becomes an internal node whose left child is a new leaf carrying its old component
     * and name, and whose right child is the new component; an internal node hands the request to
     * its right child.
     */
    public void split(
        String name, Component c, String type, float ratio)
    {
        boolean skip = LayoutConstraint.flag;
        if(!skip) {
            if(component != null) {
                // split this leaf
                left = new SplitNode2(this.name, this.component, strings[4]); // left
                this.component = null;
                this.name = null;
                right = new SplitNode2(name, c, strings[4]);
                // Inverting makes ratio the new component's share: ratio 0.3 stores 0.7, and the
                // old component keeps 70% when not reversed; reversed, computeBounds uses 0.3 and
                // swaps, so the new component still gets 30%, on the opposite side.
                ratio = 1.0f - ratio;
                if(ratio > 1 || ratio < 0) {
                    ratio = 0.5f;
                }

                // With no type, reversed keeps whatever value this node already had.
                if(type == null) {
                    if(horizontal) {
                        type = strings[3];
                    } else {
                        type = strings[0];
                    }
                } else if(type.equals(strings[3]) || type.equals(strings[0])) {
                    reversed = false;
                } else {
                    reversed = true;
                    // Any type outside strings[0] to strings[4] splits evenly regardless of the
                    // requested ratio.
                    if(!type.equals(strings[2]) && !type.equals(strings[1]) && !type.equals(strings[4])) {
                        ratio = 0.5f;
                    }
                }

                if(type.equals(strings[2]) || type.equals(strings[3])) {
                    ratioX = ratio;
                    ratioY = 1.0f;
                    horizontal = false;
                } else {
                    ratioX = 1.0f;
                    ratioY = ratio;
                    horizontal = true;
                }

                return;
            }
        }

        // The ratio passes down unchanged, because only the leaf that is finally split inverts it.
        if(horizontal) {
            if(skip) {
                type = strings[0];
            } else {
                type = strings[3];
            }
        } else {
            type = strings[0];
        }

        // continue with the right one
        right.split(name, c, type, ratio);
    }

    /**
     * Searches leaves depth first, left subtree before right, and splits the first leaf whose name
     * equals where; returns false if no leaf matches, and a leaf with a null name never matches.
     */
    public boolean splitNamed(
        String name, String where, String type, Component c, float ratio)
    {
        boolean skip = LayoutConstraint.flag;
        SplitNode2 node = this;
        if(!skip) {
            if(component != null) {
                // this is a leaf - check the name match
                if(this.name == null) return false;

                if(this.name.equals(where)) {
                    // found the specified name - break it up
                    split(name, c, type, ratio);
                    return true;
                } else {
                    return false;
                }
            }
            node = left;
        }

        boolean result = node.splitNamed(name, where, type, c, ratio);
        if(skip) {
            return result;
        }

        // otherwise
        if(result) {
            return true;
        }

        return right.splitNamed(name, where, type, c, ratio);
    }


    /**
     * Each internal node scales each child's size up by its share: side by side with ratio 0.25,
     * widths 100 and 150 need 100/0.25 = 400 and 150/0.75 = 200, so the width is 400 plus
     * gap+gap+1 (411 when gap is 5).
     */
    public Dimension preferredSize(int gap) {
        /* return a mimimum preferred size for all of our children */
        boolean skip = LayoutConstraint.flag;
        Dimension d = null;
        try {
            SplitNode2 first = this;
            if(!skip) {
                if(component!=null) {
                    d = component.getPreferredSize();
                    return d;
                }
                first = left;
            }

            Dimension d1 = first.preferredSize(gap);
            Dimension d2 = right.preferredSize(gap);

            float ratio = ratioX;

            if(skip) {
                if(horizontal) {
                    d = new Dimension(Math.max(d1.width, d2.width),
                        (int) Math.max(d1.height / ratio, (float)d2.height / (1.0 - ratio)));
                } else {
                    d = d2;
                }
                d.height+=gap+gap+1;
                return d;
            }

            if(!horizontal) {
                // A ratio at or above 0.999, or exactly 0, would divide by nearly zero, so only
                // the child that gets the space is measured.
                if(ratio >= 0.999) {
                    d = d1;
                    // The child's returned Dimension object is modified in place and handed
                    // upward.
                    d.width+=gap+gap+1;
                    return d;
                }
                if(ratio == 0.0) {
                    d = d2;
                    d.width+=gap+gap+1;
                    return d;
                }
                // we have a) a ratio and b) d1
                // so we get a total width by dividing by ratio
                // and d2 total width by dividing by (1-ratio)
                // so the total width is the max of that
                // similarly for height
                int width = (int) Math.max(d1.width / ratio, (float)d2.width/(1.0-ratio));
                // Side by side, both children share the full height, so the taller one decides it.
                int height = Math.max(d1.height, d2.height);

                d = new Dimension(width, height);
                d.width+=gap+gap+1;
                return d;
            }

            ratio = ratioY;

            if(ratio >= 0.999) {
                d = d1;
            } else if(ratio == 0.0) {
                d = d2;
            } else {
                d = new Dimension(Math.max(d1.width, d2.width),
                    (int) Math.max(d1.height / ratio, (float)d2.height / (1.0 - ratio)));
            }

            d.height+=gap+gap+1;
        } catch(Exception e) {
            // the size computed so far is returned
        }
        return d;
    }

    /**
     * Returns the name of the leftmost leaf, found by following left links down from this node.
     */
    public String getName() {
        SplitNode2 node = this;
        if(!LayoutConstraint.flag) {
            if(component != null) {
                return name;
            }

            // descend to the left
            node = left;
        }
        return node.getName();
    }
        

    /**
     * Matching is by identity; the result is null when c is in no leaf below this node.
     */
    public SplitNode2 findNode(Component c) {
        boolean skip = LayoutConstraint.flag;

        // depth first search - ie left, then right
        // a non-leaf answers for a component attached to one of its direct children
        if(!skip) {
            if(component != null) {
                // this is a leaf
                if(component == c) return this;
                return null;
            }
            if(left.component == c) return this;
            if(right.component == c) return this;
        } else if(component == c) {
            return this;
        }

        SplitNode2 res = left.findNode(c);

        if(skip) {
            return res;
        }

        // otherwise
        if(res != null) {
            return res;
        }

        return right.findNode(c);
    }

    /**
     * p.x is the shared write cursor, and result needs one slot per leaf. With matchLeft at the
     * root, every leaf is written exactly once, because each internal node adds the leftmost name
     * of its right subtree. The order is not always left to right: for ((A,B),C) the array is A,
     * C, B.
     */
    void collectNames(Point p, String[] result, boolean matchLeft) {
        if(component != null) {
            return;
        }

        if(matchLeft) {
            result[p.x] = left.getName();
            p.x++;
        }

        result[p.x] = right.getName();
        p.x++;

        left.collectNames(p, result, false);
        right.collectNames(p, result, false);
    }

    /**
     * When c sits in a left child, the parent passed in is returned, or that left leaf if none was
     * passed; when c sits in a right child, this node is returned. The right subtree is searched
     * with this node as its parent.
     */
    public SplitNode2 findNode(Component c, SplitNode2 parent) {
        boolean skip = LayoutConstraint.flag;

        // depth first search - ie left, then right
        if(!skip) {
            if(component != null) {
                // this is a leaf
                if(component == c) return this;
                return null;
            }
            if(left.component == c) {
                if(parent != null) return parent;
                return left;
            }
            if(right.component == c) return this;
        } else if(component == c) {
            return this;
        }

        SplitNode2 result = left.findNode(c, parent);

        if(skip) {
            return result;
        }

        // otherwise
        if(result != null) {
            return result;
        }

        return right.findNode(c, this);
    }

    /**
     * Looks only at this node's two direct children, not deeper, and returns null if neither holds
     * c.
     */
    public SplitNode2 removeNode(Component c) {
        boolean skip = LayoutConstraint.flag;

        // finds the node to which c is attached and removes it
        SplitNode2 result = null;

        if(!skip) {
            if(left.component == c) {
                result = left;

                // The detached leaf takes over this node's split settings, while this node copies
                // the sibling's contents and so takes the sibling's place in the tree.
                result.ratioX = ratioX;
                result.ratioY = ratioY;
                result.reversed = reversed;
                result.horizontal = horizontal;

                copyFrom(right);

                // The returned node links back to this node on the side opposite where c sat, with
                // the other link null.
                result.left = this;
                result.right = null;

                return result;
            }

            if(right.component != c) {
                return null;
            }
        } else if(left.component != c) {
            return null;
        }

        result = right;

        result.ratioX = ratioX;
        result.ratioY = ratioY;
        result.reversed = reversed;
        result.horizontal = horizontal;

        // If the remaining sibling is a leaf, this node gains a component and is treated as a leaf
        // from then on, whatever left and right still point to.
        copyFrom(left);

        result.left = null;
        result.right = this;

        return result;
    }

    /**
     * Built from the child bounds of the last layout, the strip is gap pixels wide and starts at
     * the trailing edge of whichever child was placed first, which is the right child when
     * reversed.
     */
    Rectangle dividerBounds(int gap) {
        /* return the bounds of the divider for this node alone */
        // the bounds of the divider  can be deduced from the sizes
        // of the two children
        boolean skip = LayoutConstraint.flag;
        if(!skip && component != null) {
            return new Rectangle(bounds.x - gap, bounds.y + topHeight - gap, bounds.width + gap, gap);
        }

        if(skip) {
            if(ratioY != 1.0f) {
                return new Rectangle(right.bounds.x, right.bounds.y + right.bounds.height, right.bounds.width, gap);
            }
            return new Rectangle(left.bounds.x, left.bounds.y + left.bounds.height, left.bounds.width, gap);
        }

        if(ratioY == 1.0f) {
            if(reversed) {
                return new Rectangle(right.bounds.x + right.bounds.width, right.bounds.y, gap, right.bounds.height);
            } else {
                return new Rectangle(left.bounds.x + left.bounds.width, left.bounds.y, gap, left.bounds.height);
            }
        }

        if(reversed) {
            return new Rectangle(right.bounds.x, right.bounds.y + right.bounds.height, right.bounds.width, gap);
        } else {
            return new Rectangle(left.bounds.x, left.bounds.y + left.bounds.height, left.bounds.width, gap);
        }
    }

    /**
     * Maps a mouse position to a ratio across this node's full bounds, measuring from the far side
     * when reversed. For example, bounds.x 100, width 400 and mx 200 give 0.25, and reversed gives
     * 0.75, which computeBounds turns back into 0.25 so the divider follows the mouse.
     */
    void setDividerPosition(int mx, int my) {
        if(LayoutConstraint.flag) {
            ratioY = 0.999f;
            return;
        }

        if(component != null) {
            return;
        }

        if(ratioY == 1.0f) {
            ratioX = (float)(mx - bounds.x) / bounds.width;
            if(reversed) ratioX = 1.0f - ratioX;
            if(ratioX < 0) {
                ratioX = 0;
                return;
            }
            if(!(ratioX >= 1)) {
                return;
            }

            // a ratio of one or more is held just below one
            ratioX = 0.999f;
            return;
        } else {
            if(reversed) ratioY = 1.0f - ratioY;
            ratioY = (float)(my - bounds.y) / bounds.height;
            if(reversed) ratioY = 1.0f - ratioY;
            if(ratioY < 0) {
                ratioY = 0;
                return;
            }
            if(!(ratioY >= 1)) {
                return;
            }

            // ratioY must never become exactly 1.0f, because that value switches this node to a
            // side-by-side split.
            ratioY = 0.999f;
        }
    }

    /**
     * Returns the internal node whose divider lies within size pixels of the point, descending
     * only into the child on the point's side. Leaves return null.
     */
    SplitNode2 hitTest(int x, int y, int size) {
        boolean skip = LayoutConstraint.flag;

        if(skip) {
            if((ratioY != 1.0f) != reversed) {
                return left.hitTest(x, y, size);
            }
            return right.hitTest(x, y, size);
        }

        int delta;
        if(bounds == null) return null;
        if(component != null) return null;

        if(ratioY == 1.0f) {
            // bounds.x + leftWidth is where the gap starts on screen whether or not the node is
            // reversed, because computeBounds measures leftWidth before swapping the children;
            // with size 3, a divider at 240 and a point at 242 give delta 2, so this node is
            // returned.
            delta = x - (bounds.x + leftWidth);
        } else {
            delta = y - (bounds.y + topHeight);
        }

        if(Math.abs(delta) <= size) {
            return this;
        }

        // the reversed flag swaps which child lies before the divider
        if((delta < 0) != reversed) {
            return left.hitTest(x, y, size);
        } else {
            return right.hitTest(x, y, size);
        }
    }

    void layout(Rectangle bounds, int gap) {
        boolean skip = LayoutConstraint.flag;
        // The fields are copied into this node's own rectangle, so the caller's rectangle is never
        // kept.
        this.bounds.x = bounds.x;
        this.bounds.y = bounds.y;
        this.bounds.width = bounds.width;

        Rectangle new_bounds = this.bounds;

        if(!skip) {
            this.bounds.height = bounds.height;

            if(component != null) {
                // just set the component's bounds
                if(component.getBounds().equals(this.bounds)) return;

                component.setBounds(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                if(component instanceof Container) {
                    ((Container) component).doLayout();
                }
                return;
            }

            // A separate rectangle is needed because computeBounds writes new_bounds while reading
            // parent_bounds, and sharing this.bounds would change the width or height before
            // sibling_bounds is derived from it.
            new_bounds = new Rectangle();
        }

        Rectangle sibling_bounds = new Rectangle();

        computeBounds(this.bounds, new_bounds, sibling_bounds, gap);

        left.layout(new_bounds, gap);
        right.layout(sibling_bounds, gap);
    }

    /**
     * A leaf source copies only its component and name, leaving this node's links and ratios as
     * they were. An internal source shares its child subtrees with this node rather than copying
     * them.
     */
    void copyFrom(SplitNode2 c) {
        // copy all the attributes from the other node into this
        if(LayoutConstraint.flag) {
            return;
        }
        if(c.component != null) {
            this.component = c.component;
            this.name = c.name;
        } else {
            this.component = null;
            this.left = c.left;
            this.right = c.right;
            this.ratioX = c.ratioX;
            this.ratioY = c.ratioY;
            this.reversed = c.reversed;
            this.horizontal = c.horizontal;
        }
    }

    /**
     * Splits parent_bounds into the two rectangles, truncating the first child's share to an int.
     * Stacked with height 210, gap 5 and ratioY 0.5, topHeight is 100, and the sibling starts 110
     * below the top with height 100.
     */
    void computeBounds(Rectangle parent_bounds, Rectangle new_bounds, Rectangle sibling_bounds, int gap) {
        boolean skip = LayoutConstraint.flag;

        /* the ratio gives us the fraction of our parent's bounds to use for the "left"
           and the rest of our parent's bounds goes to the "right";
           gap + gap pixels are taken for the divider
        */

        int gap2 = gap + gap; // on both sides of the divider

        if(skip || ratioY != 1.0) {
            if(reversed && !skip) {
                // reverse the way we interpret the ratio
                topHeight = (int) ((parent_bounds.height - gap2) * (1.0f - ratioY) );
            } else {
                topHeight = (int) ((parent_bounds.height - gap2) * ratioY);
            }
            new_bounds.x = parent_bounds.x;
            new_bounds.y = parent_bounds.y;
            new_bounds.width = parent_bounds.width;
            new_bounds.height = topHeight;

            sibling_bounds.x = parent_bounds.x;
            sibling_bounds.y = parent_bounds.y + topHeight + gap2;
            sibling_bounds.width = parent_bounds.width;
            sibling_bounds.height = parent_bounds.height - topHeight - gap2;
        } else {
            if(reversed) {
                leftWidth = (int) ((parent_bounds.width - gap2) * (1.0f - ratioX));
            } else {
                leftWidth = (int) ((parent_bounds.width - gap2) * ratioX);
            }

            new_bounds.x = parent_bounds.x;
            new_bounds.y = parent_bounds.y;
            new_bounds.width = leftWidth;
            new_bounds.height = parent_bounds.height;

            sibling_bounds.x = parent_bounds.x + leftWidth + gap2;
            sibling_bounds.y = parent_bounds.y;
            sibling_bounds.width = parent_bounds.width - leftWidth - gap2;
            sibling_bounds.height = parent_bounds.height;
        }

        // Swapping hands the left child the second region, so a reversed node shows its children
        // in the opposite order.
        if(reversed) {
            Rectangle temp = new Rectangle(new_bounds.x, new_bounds.y, new_bounds.width, new_bounds.height);
            new_bounds.x = sibling_bounds.x;
            new_bounds.y = sibling_bounds.y;
            new_bounds.width = sibling_bounds.width;
            new_bounds.height = sibling_bounds.height;

            sibling_bounds.x = temp.x;
            sibling_bounds.y = temp.y;
            sibling_bounds.width = temp.width;
            sibling_bounds.height = temp.height;
        }

        if(ImageException.verbose) {
            LayoutConstraint.flag = !skip;
        }
    }

    /**
     * Excluded from default serialization and handled instead by writeObject and readObject.
     */
    transient Component component;
    String name;
    SplitNode2 left, right;
    /**
     * ratioY == 1.0f selects a side-by-side split using ratioX, and any other ratioY stacks the
     * children.
     */
    float ratioX, ratioY;
    /**
     * Recorded by the most recent computeBounds and read by hitTest and dividerBounds to find the
     * divider.
     */
    int leftWidth, topHeight;
    /**
     * Not read by computeBounds, which looks only at ratioY. It picks the default type in split
     * and the stacking formula in preferredSize.
     */
    boolean horizontal;

    boolean reversed;

    /**
     * This node's own rectangle from the last layout, updated in place rather than replaced.
     */
    Rectangle bounds;

    /**
     * The component is written after the default fields, and readObject must read them in the same
     * order.
     */
    private void writeObject(ObjectOutputStream os)
        throws IOException
    {
        os.defaultWriteObject();

        Component cc = component;

        if(!LayoutConstraint.flag && !(cc instanceof Serializable)) {
            cc = null;
        }

        os.writeObject(cc);
    }

    private void readObject(ObjectInputStream is)
        throws IOException, ClassNotFoundException
    {
        is.defaultReadObject();
        // Anything that is not a Component, null included, leaves the transient field null.
        Object o = is.readObject();

        if(o instanceof Component) {
            component = (Component) o;
        }
    }

    /**
     * Built once when the class loads; methods compare types and regions against these entries by
     * index.
     */
    static private String[] strings = { // mask 0x33, 0x76, 0x03, 0x61, 0x75
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * XOR with the same mask undoes itself, so one routine serves in both directions; intern makes
     * equal results share a single instance.
     */
    private static String decode(String s) {
        // each character is XOR-ed with a repeating five-value mask
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 5) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 97;
                    break;
                default:
                    mask = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}

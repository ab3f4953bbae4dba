/*
 * Checks how the hint layout splits a panel between two panes by weight, that a removed pane hands
 * its space to the other, and that SplitNode2 sizes and lays out two panes the same as SplitNode.
 * Every case uses labels with fixed preferred sizes and compares the resulting bounds.
 */
package com.priledor.split;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class HintLayoutTest {

    static JLabel pane(int w, int h) {
        JLabel l = new JLabel();
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    void panesResizeWithTheContainerByTheirRatios() {
        JPanel panel = new JPanel(new HintLayout());
        JLabel a = pane(70, 50), b = pane(30, 80);
        LayoutConstraint c = new LayoutConstraint();
        panel.add(a, c);
        // With b weighted 0.3, a gets 0.7 of the width left beside the 4-pixel gap.
        c.weight = 0.3f;
        panel.add(b, c);
        c.weight = 0.9f; // the layout keeps its own copy
        // At width 1004, a gets 1000 × 0.7 = 700 and b gets 300 at x 704; at width 504 they get
        // 350 and 150, with b at x 354. Both panes take the full height of 300.
        for (int width : new int[] {1004, 504}) {
            panel.setSize(width, 300);
            panel.doLayout();
            int share = (int) ((width - 4) * 0.7f);
            assertEquals(share, a.getWidth());
            assertEquals(width - 4 - share, b.getWidth());
            assertEquals(share + 4, b.getX());
            assertEquals(300, b.getHeight());
        }
        // The preferred width is 105, and the height is the taller pane's 80.
        assertEquals(new Dimension(105, 80), panel.getPreferredSize());
    }

    @Test
    void removingAPaneGivesTheOtherTheWholeSpace() {
        JPanel panel = new JPanel(new HintLayout());
        JLabel a = pane(10, 10), b = pane(10, 10);
        panel.add(a);
        panel.add(b);
        // With a removed, b alone fills the panel from its origin at 200 × 100.
        panel.remove(a);
        panel.setSize(200, 100);
        panel.doLayout();
        assertEquals(new java.awt.Rectangle(0, 0, 200, 100), b.getBounds());
    }

    @Test
    void repeatNodeSizesAndLaysOutLikeSplitNode() {
        JLabel a = pane(70, 50), b = pane(30, 80);
        SplitNode one = new SplitNode("a", a, "");
        one.split("b", b, "", 0.0f);
        SplitNode2 two = new SplitNode2("a", a, "");
        two.split("b", b, "", 0.0f);
        // Both trees report the same preferred size for the argument 2.
        assertEquals(new Dimension(75, 50), one.computePreferredSize(2));
        assertEquals(one.computePreferredSize(2), two.preferredSize(2));
        two = new SplitNode2("a", a, "");
        // In a 404-wide area, b's 0.25 weight gives it a quarter of the 400 pixels beside the gap,
        // 100, at x 304, and a takes the other 300.
        two.split("b", b, "", 0.25f);
        two.layout(new java.awt.Rectangle(0, 0, 404, 100), 2);
        assertEquals(300, a.getWidth());
        assertEquals(new java.awt.Rectangle(304, 0, 100, 100), b.getBounds());
    }
}

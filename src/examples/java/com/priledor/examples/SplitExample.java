package com.priledor.examples;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.app.gui.widgets.ColorChooserPanel;
import com.pages.ui.PageListPanel;
import com.priledor.split.HintLayout;
import com.priledor.split.LayoutConstraint;

/**
 * Split layout example: the colour chooser and the page list side by side, the page list taking 60%.
 * Run: xvfb-run -a java -cp target/classes com.priledor.examples.SplitExample
 */
public class SplitExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ColorChooserPanel chooser = new ColorChooserPanel();
                chooser.setColor(Color.orange);
                chooser.setStyle(1);
                PageListPanel pages = new PageListPanel();

                JPanel panel = new JPanel(new HintLayout());
                LayoutConstraint c = new LayoutConstraint();
                panel.add(chooser, c);
                c.weight = 0.6f;
                panel.add(pages, c);

                JFrame frame = new JFrame("Split layout");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setContentPane(panel);
                frame.setSize(800, 400);
                frame.setVisible(true);
            }
        });
    }
}

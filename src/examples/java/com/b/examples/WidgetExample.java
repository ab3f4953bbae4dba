/*
 * Builds a demo window on the Swing event thread. Two item models feed a ruler and a scrolling
 * list, and one value holder is shared by a value control and two text fields. A separate holder
 * drives a check box, and a status label reports ruler clicks and resizes. That panel, a colour
 * chooser and a page list sit side by side in a HintLayout panel, which becomes the frame's
 * content.
 */
package com.b.examples;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.app.gui.widgets.ColorChooserPanel;
import com.app.cache.DefaultItemModel;
import com.app.cache.DefaultValueHolder;
import com.b.b.border.BorderEvent;
import com.b.b.border.CustomScrollPane;
import com.b.b.border.DataValueControl;
import com.b.b.border.DataCheckbox;
import com.b.b.border.DataTextField;
import com.b.b.border.EmptyBorderListener;
import com.b.b.border.IntVector;
import com.b.b.border.ItemRuler;
import com.pages.ui.PageListPanel;
import com.priledor.split.HintLayout;
import com.priledor.split.LayoutConstraint;

/**
 * Widget example: a ruler, a list of strings (click, Shift, Ctrl; click the current item again to
 * edit it), a data-aware control and two data-aware fields sharing one value, and a data-aware
 * check box; beside them, in a split layout, the colour chooser and the page list.
 * Run: xvfb-run -a java -cp target/classes com.b.examples.WidgetExample
 */
public class WidgetExample {

    public static void main(String[] args) {
        // Every component is created and shown inside this Runnable, so all Swing work happens on
        // the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Starts as one space rather than empty, so the label has a line's height before
                // any event sets its text.
                final JLabel status = new JLabel(" ");

                DefaultItemModel headers = new DefaultItemModel();
                DefaultItemModel items = new DefaultItemModel();
                // Each name goes into both models: the bare name as a ruler header, and the name
                // plus " item" as a list entry.
                String[] names = { "Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot" };
                for (int i = 0; i < names.length; i++) {
                    headers.addValue(names[i]);
                    items.addValue(names[i] + " item");
                }

                ItemRuler ruler = new ItemRuler(0);
                ruler.setModel(headers);
                // Six widths of 80, one for each header; the resize handler below reads a changed
                // width back from this vector through getItemSize.
                ruler.setSizes(new IntVector(new int[] { 80, 80, 80, 80, 80, 80 }));
                ruler.addListener(new EmptyBorderListener() {
                    public void onFire(BorderEvent e) {
                        status.setText("Ruler item " + e.getIndex() + " clicked");
                    }

                    // The ruler whose item was resized is found by casting the event's source.
                    public void onChange(BorderEvent e) {
                        status.setText("Ruler item " + e.getIndex() + " resized to "
                                + ((ItemRuler) e.getSource()).getSizes().getItemSize(e.getIndex()));
                    }
                });

                CustomScrollPane list = new CustomScrollPane();
                list.setModel(items);

                // The control and both fields are given this one holder as their model; its
                // setValue fires a DataSourceEvent to every listener added to it.
                DefaultValueHolder shared = new DefaultValueHolder("Shared value");
                DataValueControl control = new DataValueControl();
                control.setModel(shared);
                DataTextField field1 = new DataTextField();
                field1.setModel(shared);
                DataTextField field2 = new DataTextField();
                field2.setModel(shared);
                DataCheckbox check = new DataCheckbox();
                check.setLabel("Data-aware check box");
                // The check box has its own holder, so it shares nothing with the fields; its
                // value starts as Boolean.TRUE.
                check.setModel(new DefaultValueHolder(Boolean.TRUE));

                JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
                fields.add(control);
                fields.add(field1);
                fields.add(field2);
                fields.add(check);

                JPanel panel = new JPanel(new BorderLayout(4, 4));
                panel.add(ruler, BorderLayout.NORTH);
                panel.add(list, BorderLayout.CENTER);
                panel.add(fields, BorderLayout.EAST);
                panel.add(status, BorderLayout.SOUTH);

                ColorChooserPanel chooser = new ColorChooserPanel();
                chooser.setColor(Color.orange);
                JPanel split = new JPanel(new HintLayout());
                // One constraint object is passed for all three adds; only its weight changes, to
                // 0.45 for the chooser and 0.5 for the page list.
                LayoutConstraint c = new LayoutConstraint();
                split.add(panel, c);
                c.weight = 0.45f;
                split.add(chooser, c);
                c.weight = 0.5f;
                split.add(new PageListPanel(), c);

                JFrame frame = new JFrame("Widgets");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setContentPane(split);
                frame.setSize(1180, 380);
                frame.setVisible(true);
            }
        });
    }
}

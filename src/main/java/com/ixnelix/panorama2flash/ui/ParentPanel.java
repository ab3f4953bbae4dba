/*
 * Keeps the export rows in two parallel lists, items and progress, shown through an inner table
 * model that also serves as the sessions' ExportMonitor. The add button appends one row per chosen
 * file. Selecting a row asks MainPanel for a preview. The export button hands the selected rows to
 * a background thread, which exports them one after another through a session built from
 * MainPanel's current settings. Rows are never removed here, so a row index stays valid in both
 * lists.
 */
package com.ixnelix.panorama2flash.ui;

import com.ixnelix.panorama2flash.config.ExportItem;
import com.ixnelix.panorama2flash.language.LanguageBundle;
import com.ixnelix.panorama2flash.tiles.ExportMonitor;
import com.ixnelix.panorama2flash.tiles.ExportSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The images to export, in a table, with the control that exports the selected rows.
 */
public class ParentPanel extends JPanel {
    /**
     * These are LanguageBundle keys, not texts. Their order fixes the column indexes that
     * getValueAt switches on, with progress last.
     */
    private static final String[] COLUMNS = {"column.source", "column.output", "column.title", "column.progress"};

    private final MainPanel owner;
    private final List<ExportItem> items = new ArrayList<ExportItem>();
    /**
     * Holds the progress percent of each row, index-aligned with items because addFiles appends to
     * both together.
     */
    private final List<Integer> progress = new ArrayList<Integer>();
    private final ExportTableModel model = new ExportTableModel();
    private final JTable table = new JTable(model);
    private final JButton addButton = new JButton();
    private final JButton exportButton = new JButton();

    public ParentPanel(MainPanel owner) {
        super(new BorderLayout());
        this.owner = owner;
        TableSelectionListener listener = new TableSelectionListener(this, table);
        table.getSelectionModel().addListSelectionListener(listener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // Skips events while a drag selection is still adjusting, and when no row is
                // selected (row -1).
                if (!e.getValueIsAdjusting() && row >= 0) {
                    ParentPanel.this.owner.showPreview(items.get(row).getSourceFile());
                }
            }
        });
        exportButton.setEnabled(false);
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportSelected();
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setMultiSelectionEnabled(true);
                if (chooser.showOpenDialog(ParentPanel.this) == JFileChooser.APPROVE_OPTION) {
                    addFiles(chooser.getSelectedFiles());
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(addButton);
        buttons.add(exportButton);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        relabel();
    }

    /**
     * Adds a row per image; its tile file goes beside it, named after it.
     */
    void addFiles(File[] files) {
        for (File file : files) {
            // Receives items.size(), which is the index of the row this item will fill.
            ExportItem item = new ExportItem(items.size());
            // Strips only the last extension. For example, /img/pano.final.jpg gives pano.final
            // and exports to /img/pano.final.bin, while a name with no dot stays as it is.
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            item.setSourceFile(file);
            item.setOutputFile(new File(file.getParentFile(), name + ".bin"));
            item.setTitle(name);
            items.add(item);
            progress.add(0);
        }
        model.fireTableDataChanged();
    }

    /**
     * Exports the selected rows off the event thread, each showing its progress.
     */
    void exportSelected() {
        // The rows are read on the event thread before the worker starts, so changing the
        // selection during an export does not change which rows run.
        final int[] rows = table.getSelectedRows();
        // The table model is the monitor, so session progress lands in this table's progress
        // column.
        final ExportSession session = owner.createSession(model);
        new Thread(new Runnable() {
            public void run() {
                for (int row : rows) {
                    try {
                        session.export(items.get(row), row);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    void relabel() {
        addButton.setText(LanguageBundle.getString("button.add"));
        exportButton.setText(LanguageBundle.getString("button.export"));
        for (int i = 0; i < COLUMNS.length; i++) {
            table.getColumnModel().getColumn(i).setHeaderValue(LanguageBundle.getString(COLUMNS[i]));
        }
        table.getTableHeader().repaint();
    }

    static Component getSelectionControl(ParentPanel panel) {
        return panel.exportButton;
    }

    private class ExportTableModel extends AbstractTableModel implements ExportMonitor {
        public int getRowCount() {
            return items.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public Object getValueAt(int row, int column) {
            ExportItem item = items.get(row);
            switch (column) {
            case 0:
                return item.getSourceFile().getPath();
            case 1:
                return item.getOutputFile().getPath();
            case 2:
                return item.getTitle();
            default:
                // Column 3, and any higher index, shows the row's progress: 40 becomes "40%".
                return progress.get(row) + "%";
            }
        }

        public void setProgress(final int value, final int row, final int column) {
            // Stores the value on the caller's thread, which can be the export thread. The cell
            // update is then fired on the event thread through invokeLater. ExportSession's first
            // call passes column 3, the progress column.
            progress.set(row, value);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireTableCellUpdated(row, column);
                }
            });
        }
    }
}

/*
 * Opens the real main frame on the event thread, finds its parts by walking the component tree
 * with find and count, and drives them as a user would: a key press on the projection slider,
 * files added to the panel, a row selection and an export click, or language menu selections.
 * Export progress is polled from the table rather than awaited. The default Locale and the
 * user.language property are captured in fields and restored, with the frame disposed, after each
 * test.
 */
package com.ixnelix.panorama2flash.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnelix.panorama2flash.language.LanguageBundle;
import com.ixnelix.panorama2flash.tiles.Converter;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.Locale;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainPanelTest {
    @TempDir
    Path dir;
    JFrame frame;
    /**
     * Captured when JUnit creates the instance, before the test body changes them.
     */
    final Locale startLocale = Locale.getDefault();
    final String startLanguage = System.getProperty("user.language");

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        Locale.setDefault(startLocale);
        System.setProperty("user.language", startLanguage);
    }

    /**
     * Returns the nth match, counting from 0, in depth-first order. When a subtree's search fails,
     * its matches are subtracted from nth because the recursive call lowered only its own copy;
     * for example with nth = 1 and the first slider inside a panel, the panel's search returns
     * null, the parent subtracts 1, and the next match is returned.
     */
    static <T> T find(Container c, Class<T> type, int nth) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && nth-- == 0) return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type, nth);
                if (t != null) return t;
                nth -= count((Container) child, type);
            }
        }
        return null;
    }

    /**
     * Counts matches among all descendants of c, not c itself.
     */
    static int count(Container c, Class<?> type) {
        int n = 0;
        for (Component child : c.getComponents()) {
            n += type.isInstance(child) ? 1 : 0;
            if (child instanceof Container) n += count((Container) child, type);
        }
        return n;
    }

    /**
     * Only the middle row is drawn; the rest of the image stays black.
     */
    File image(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) img.setRGB(x, h / 2, 0xFFFFFF * x / w);
        File f = dir.resolve(name).toFile();
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    void selectedRowsExportWithTheirProgressAndTheChosenProjectionAndQuality() throws Exception {
        SwingUtilities.invokeAndWait(() -> { frame = MainPanel.createFrame(); frame.setVisible(true); });
        ParentPanel parent = find(frame.getContentPane(), ParentPanel.class, 0);
        JTable table = find(parent, JTable.class, 0);
        Component export = ParentPanel.getSelectionControl(parent);
        File[] files = {image("sphere.png", 240, 120), image("cyl.png", 240, 60)};
        long[] sizes = new long[2];
        JSlider projection = find(frame.getContentPane(), JSlider.class, 0);
        Runnable right = () -> projection.dispatchEvent(
                new KeyEvent(projection, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        // Pressed once before the loop, so both exports use the projection it selects.
        SwingUtilities.invokeAndWait(right);
        // The same two files are added again for each quality, so the new rows are the last two in
        // the table.
        for (int quality : new int[] {10, 90}) {
            SwingUtilities.invokeAndWait(() -> {
                parent.addFiles(files);
                find(frame.getContentPane(), JSlider.class, 1).setValue(quality);
            });
            int first = table.getRowCount() - 2;
            // Export must be disabled with nothing selected and enabled once both new rows are.
            assertFalse(export.isEnabled());
            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(first, first + 1));
            assertTrue(export.isEnabled());
            assertNotNull(find(frame.getContentPane(), ImagePanel.class, 0).image, "the selected image is previewed");
            SwingUtilities.invokeAndWait(() -> ((javax.swing.JButton) export).doClick());
            // Waits up to 300 × 50 ms = 15 s for both rows' column 3 to read 100%, polling rather
            // than waiting on the click.
            for (int i = 0; i < 300 && !("100%".equals(table.getValueAt(first, 3)) && "100%".equals(table.getValueAt(first + 1, 3))); i++)
                Thread.sleep(50);
            assertEquals("100%", table.getValueAt(first, 3));
            assertEquals("100%", table.getValueAt(first + 1, 3));
            // Column 1 holds the output path, expected to be sphere.bin beside the input.
            File out = new File((String) table.getValueAt(first, 1));
            assertEquals(new File(dir.toFile(), "sphere.bin"), out);
            // quality / 90 puts 10 at index 0 and 90 at index 1.
            sizes[quality / 90] = out.length();
            try (RandomAccessFile tiles = new RandomAccessFile(out, "r")) {
                // Offset 4 is the second header int; the file is little-endian, so the big-endian
                // readInt result is byte-reversed.
                tiles.seek(4);
                assertEquals(12, Integer.reverseBytes(tiles.readInt()), "the Right key chose cylindrical: 12 layers");
            }
            SwingUtilities.invokeAndWait(table::clearSelection);
        }
        // A 48-byte file would be the header alone; the low-quality file must exceed that and stay
        // smaller than the high-quality one.
        assertTrue(sizes[0] > 48 && sizes[0] < sizes[1], "the quality control reaches the tile file");
        // A second Right press must move the slider on to the cubic mode value.
        SwingUtilities.invokeAndWait(right);
        assertEquals(Converter.MODE_CUBIC, projection.getValue());
    }

    @Test
    void languageMenuRelabelsAndRefusesAnUnusableDefaultLanguage() throws Exception {
        // With an English default the second item is labelled in English, and once chosen, in its
        // own language; the menu and the export button must then carry the bundle's strings.
        Locale.setDefault(Locale.ENGLISH);
        SwingUtilities.invokeAndWait(() -> { frame = MainPanel.createFrame(); frame.setVisible(true); });
        LanguageMenu menu = (LanguageMenu) frame.getJMenuBar().getMenu(0);
        assertEquals("Chinese", menu.languageItems[1].getText());
        SwingUtilities.invokeAndWait(() -> menu.languageItems[1].setSelected(true));
        assertEquals(Locale.CHINESE.getDisplayLanguage(Locale.CHINESE), menu.languageItems[1].getText());
        assertEquals(LanguageBundle.getString("menu.language"), menu.getText());
        assertNotEquals("Language", menu.getText());
        assertEquals(LanguageBundle.getString("button.export"), ((javax.swing.JButton) ParentPanel.getSelectionControl(find(frame.getContentPane(), ParentPanel.class, 0))).getText());
        // With user.language set to en, the first menu component, the default-language item, must
        // bring the English menu label back.
        System.setProperty("user.language", "en");
        SwingUtilities.invokeAndWait(() -> ((javax.swing.JMenuItem) menu.getMenuComponent(0)).setSelected(true));
        assertEquals("Language", menu.getText(), "the default-language item re-labels the menu too");
        SwingUtilities.invokeAndWait(() -> menu.languageItems[1].setSelected(true));

        // getLocaleStatus must give 1 for French; choosing the default-language item then has to
        // show an error dialog and keep Chinese.
        System.setProperty("user.language", "fr");
        assertEquals(1, LanguageBundle.getLocaleStatus(Locale.FRENCH));
        boolean[] dialog = new boolean[1];
        // In case the dialog holds up the event-thread call, a separate thread scans for a showing
        // JDialog every 50 ms, up to 100 times, and disposes it on the event thread.
        Thread closer = new Thread(() -> {
            for (int i = 0; i < 100 && !dialog[0]; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) { dialog[0] = true; SwingUtilities.invokeLater(w::dispose); }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        SwingUtilities.invokeAndWait(() -> ((javax.swing.JMenuItem) menu.getMenuComponent(0)).setSelected(true));
        // Waits for the closer to end before its flag is read.
        closer.join();
        assertTrue(dialog[0], "the error dialog was shown");
        assertEquals(Locale.CHINESE, Locale.getDefault(), "the language did not switch");
    }
}

/*
 * Lays out the export table beside a settings grid (mode slider, quality slider, face-size
 * spinner) that sits above a preview. The relay listeners copy each control's value into the mode,
 * quality and faceSize fields. createSession copies those fields into each new ExportSession.
 * Selecting a table row leads ParentPanel to call showPreview. A language change reaches update,
 * which relabels the controls and the table. main builds the frame through createFrame on the
 * event thread, and createFrame registers this panel as an observer of the language menu.
 */
package com.ixnelix.panorama2flash.ui;

import com.ixnelix.panorama2flash.imaging.ToolbarController;
import com.ixnelix.panorama2flash.language.LanguageBundle;
import com.ixnelix.panorama2flash.tiles.Converter;
import com.ixnelix.panorama2flash.tiles.ExportMonitor;
import com.ixnelix.panorama2flash.tiles.ExportSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * The main window's panel: the images to export, the conversion settings and a preview.
 */
public class MainPanel extends JPanel implements Observer {
    static int controlFlag;

    private final ParentPanel parentPanel = new ParentPanel(this);
    private final ImagePanel preview = new ImagePanel((Image) null, 0, 0);
    /**
     * Runs from MODE_SPHERICAL to MODE_CUBIC with one tick per mode, and starts on spherical to
     * match the mode field.
     */
    private final JSlider modeSlider = new JSlider(Converter.MODE_SPHERICAL, Converter.MODE_CUBIC, Converter.MODE_SPHERICAL);
    private final JSlider qualitySlider = new JSlider(0, 100, 75);
    /**
     * Face size runs from 0 to 8192 in steps of 64. A value of 0 makes FlashConverter use a
     * quarter of the panorama width.
     */
    private final JSpinner faceSizeSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 8192, 64));
    private final JLabel modeLabel = new JLabel();
    private final JLabel qualityLabel = new JLabel();
    private final JLabel faceSizeLabel = new JLabel();
    /**
     * These defaults mirror the controls' starting values, because the fields only change when a
     * control fires an event.
     */
    private int mode = Converter.MODE_SPHERICAL;
    private int quality = 75;
    private int faceSize;

    public MainPanel() {
        super(new BorderLayout());
        modeSlider.setSnapToTicks(true);
        modeSlider.setMajorTickSpacing(1);
        modeSlider.setPaintLabels(true);
        qualitySlider.setPaintLabels(true);
        qualitySlider.setMajorTickSpacing(25);
        modeSlider.addChangeListener(new ModeChangeRelay(this));
        qualitySlider.addChangeListener(new QualityChangeRelay(this));
        faceSizeSpinner.addChangeListener(new FaceSizeChangeRelay(this));
        JPanel settings = new JPanel(new GridLayout(3, 2));
        settings.add(modeLabel);
        settings.add(modeSlider);
        settings.add(qualityLabel);
        settings.add(qualitySlider);
        settings.add(faceSizeLabel);
        settings.add(faceSizeSpinner);
        preview.setPreferredSize(new Dimension(320, 160));
        JPanel side = new JPanel(new BorderLayout());
        side.add(settings, BorderLayout.NORTH);
        side.add(preview, BorderLayout.CENTER);
        add(parentPanel, BorderLayout.CENTER);
        add(side, BorderLayout.EAST);
        relabel();
    }

    ExportSession createSession(ExportMonitor monitor) {
        // The values are copied at creation, so a session keeps the settings that were in force
        // when its export began.
        return new ExportSession(mode, quality, faceSize, monitor);
    }

    /**
     * Shows the image, as its controller paints it, in the preview.
     */
    void showPreview(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            // The preview image is built from the producer of a new ToolbarController, not from
            // the decoded image itself.
            Image produced = Toolkit.getDefaultToolkit().createImage(new ToolbarController(image).getProducer());
            MediaTracker tracker = new MediaTracker(preview);
            tracker.addImage(produced, 0);
            // Blocks until the produced image has loaded, so it is complete before it is shown.
            tracker.waitForAll();
            // Fits the image inside the preview while keeping its shape. In a 320x160 preview, a
            // 4000x2000 image scales by 0.08 to 320x160, and a 1000x1000 image scales by 0.16 to
            // 160x160.
            double scale = Math.min(preview.getWidth() / (double) image.getWidth(), preview.getHeight() / (double) image.getHeight());
            preview.image = produced;
            preview.setWidth((int) (image.getWidth() * scale));
            preview.setHeight((int) (image.getHeight() * scale));
        } catch (Exception e) {
            e.printStackTrace();
            preview.image = null;
        }
        preview.repaint();
    }

    private void relabel() {
        // The table maps each mode value on the slider to its translated name. It is rebuilt so
        // that a language change replaces the old labels.
        Hashtable<Integer, JLabel> modes = new Hashtable<Integer, JLabel>();
        modes.put(Converter.MODE_SPHERICAL, new JLabel(LanguageBundle.getString("mode.spherical")));
        modes.put(Converter.MODE_CYLINDRICAL, new JLabel(LanguageBundle.getString("mode.cylindrical")));
        modes.put(Converter.MODE_CUBIC, new JLabel(LanguageBundle.getString("mode.cubic")));
        modeSlider.setLabelTable(modes);
        modeLabel.setText(LanguageBundle.getString("label.mode"));
        qualityLabel.setText(LanguageBundle.getString("label.quality"));
        faceSizeLabel.setText(LanguageBundle.getString("label.faceSize"));
        parentPanel.relabel();
    }

    /**
     * Re-labels the window when the language menu tells of a new language.
     */
    public void update(Observable o, Object arg) {
        relabel();
    }

    private void modeChanged(ChangeEvent e) {
        mode = modeSlider.getValue();
    }

    private void qualityChanged(ChangeEvent e) {
        quality = qualitySlider.getValue();
    }

    private void faceSizeChanged(ChangeEvent e) {
        // Spinner values arrive as a Number, and intValue reads them whatever boxed type the model
        // uses.
        faceSize = ((Number) faceSizeSpinner.getValue()).intValue();
    }

    /**
     * These static entry points let the relay classes reach the private handlers.
     */
    static void handleModeChange(MainPanel panel, ChangeEvent e) {
        panel.modeChanged(e);
    }

    static void handleQualityChange(MainPanel panel, ChangeEvent e) {
        panel.qualityChanged(e);
    }

    static void handleFaceSizeChange(MainPanel panel, ChangeEvent e) {
        panel.faceSizeChanged(e);
    }

    /**
     * The main window: this panel, with the language menu in its menu bar.
     */
    static JFrame createFrame() {
        MainPanel panel = new MainPanel();
        LanguageMenu languageMenu = new LanguageMenu();
        // Registering the panel as an observer is what lets a language change relabel this window.
        LanguageMenu.getObservable(languageMenu).addObserver(panel);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(languageMenu);
        JFrame frame = new JFrame("Panorama2Flash");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setJMenuBar(menuBar);
        frame.setContentPane(panel);
        frame.pack();
        return frame;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createFrame().setVisible(true);
            }
        });
    }
}

package com.ixnelix.panorama2flash.tiles;

import com.ixnelix.panorama2flash.config.ExportItem;

/**
 * Runs an export: converts each item into its tile file and shows its progress on the monitor.
 */
public class ExportSession {
    private final ExportMonitor progressMonitor;
    private final int mode;
    private final int quality;
    private final int faceSize;

    /**
     * @param mode the conversion mode handed to <code>Converter.create</code>
     * @param quality the JPEG quality of the tiles, 0..100
     * @param faceSize the cube face edge for spherical panoramas, 0 for a quarter of the width
     * @param monitor shows the progress of each item
     */
    public ExportSession(int mode, int quality, int faceSize, ExportMonitor monitor) {
        this.mode = mode;
        this.quality = quality;
        this.faceSize = faceSize;
        this.progressMonitor = monitor;
    }

    /**
     * Converts one item; its progress goes to the monitor's row <code>row</code>.
     * @return false when the conversion was cancelled.
     */
    public boolean export(ExportItem item, int row) throws Exception {
        progressMonitor.setProgress(0, row, 3);
        FlashConverter converter = (FlashConverter) Converter.create(mode);
        converter.setListener(new TileProgressListener(this, row));
        converter.setInputPath(item.getSourceFile().getPath());
        converter.setOutputFile(item.getOutputFile());
        converter.setQuality(quality);
        converter.setFaceSize(faceSize);
        converter.init();
        try {
            return converter.run();
        } finally {
            converter.dispose();
        }
    }

    static ExportMonitor getProgressMonitor(ExportSession session) {
        return session.progressMonitor;
    }
}

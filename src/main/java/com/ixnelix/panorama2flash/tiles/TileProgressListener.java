package com.ixnelix.panorama2flash.tiles;

/**
 * Listener that forwards conversion progress to the owning <code>ExportSession</code>.
 */
class TileProgressListener implements ConversionListener {
	private int exporter;
    
    private final ExportSession owner;
    
    /**
     * Create a new <code>TileProgressListener</code>.
     * 
     * @param owner The session that receives the progress.
     * @param exporter Value passed along with each progress update.
     */
    public TileProgressListener(ExportSession owner, int exporter) {
    	this.owner = owner;
        this.exporter = exporter;
    }

    /**
     * Reports the progress scaled into the range starting at 10.
     */
    public void onProgress(int progress, String message, int size) {
        ExportSession.getProgressMonitor(owner).setProgress((int) (0.90 * progress) + 10, exporter, 3);
    }
    
    public void onStep(int step) {
    } 

    public void onComplete() {
    }

    public void onCancel() {
    }
}

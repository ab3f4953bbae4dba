package com.ixnelix.panorama2flash.tiles;

/**
 * Listener that forwards conversion progress to the owning <code>ExportSession</code>.
 */
class TileProgressListener implements ConversionListener {
	private int row;
    
    private final ExportSession owner;
    
    /**
     * Create a new <code>TileProgressListener</code>.
     * 
     * @param owner The session that receives the progress.
     * @param row The monitor row that shows the progress.
     */
    public TileProgressListener(ExportSession owner, int row) {
    	this.owner = owner;
        this.row = row;
    }

    /**
     * Reports the progress scaled into the range starting at 10.
     */
    public void onProgress(int progress, String message, int size) {
        ExportSession.getProgressMonitor(owner).setProgress((int) (0.90 * progress) + 10, row, 3);
    }
    
    public void onStep(int step) {
    } 

    public void onComplete() {
    }

    public void onCancel() {
    }
}

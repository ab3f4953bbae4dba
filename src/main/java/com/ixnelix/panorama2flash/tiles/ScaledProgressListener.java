/*
 * Forwards per-tile progress to a ConversionListener after mapping each value p to offset +
 * (int)(p * scale), so tile counts land inside a wider step range.
 */
package com.ixnelix.panorama2flash.tiles;

class ScaledProgressListener implements ProgressListener {
    private ConversionListener listener;

    private int offset;

    private float scale;

    final FlashConverter owner;

    public ScaledProgressListener(FlashConverter owner, ConversionListener listener, int offset, float scale) {
        this.owner = owner;
        this.listener = listener;
        this.offset = offset;
        this.scale = scale;
    }

    public void onProgress(int progress, String currentTile, int totalTiles) {
        if (Converter.debug || listener != null) {
            // The cast truncates toward zero: with offset 50 and scale 0.5, progress 7 gives 50 +
            // (int) 3.5 = 53.
            listener.onProgress(offset + (int) (progress * scale), currentTile, totalTiles);
        }
    }
}

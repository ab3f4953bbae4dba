package com.lanvitec.kit.core.format.tiff;

/**
 * Receives the progress of a decode.
 */
public interface ProgressListener {

  /**
   * Reports progress.
   *
   * @param percent part of the rows decoded, 0 to 100
   */
  void update(int percent);

}

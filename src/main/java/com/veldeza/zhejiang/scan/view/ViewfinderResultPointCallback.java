/*
 * Bridges ZXing's decoder to the overlay: it holds the one ViewfinderView given at construction
 * and forwards each point to it. Limits, locking and redraws are left to the view.
 */
package com.veldeza.zhejiang.scan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * A ResultPointCallback to update the state of a ViewfinderView.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  /**
   * ZXing calls this for each candidate point found while decoding. The point goes straight to the
   * held view.
   */
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}

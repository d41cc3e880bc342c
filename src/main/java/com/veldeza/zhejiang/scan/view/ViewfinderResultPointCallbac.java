package com.veldeza.zhejiang.scan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * A ResultPointCallback to update the state of a ViewfinderView.
 */
public final class ViewfinderResultPointCallbac implements ResultPointCallback {

  private final ViewfinderVie viewfinderView;

  public ViewfinderResultPointCallbac(ViewfinderVie viewfinderView) {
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

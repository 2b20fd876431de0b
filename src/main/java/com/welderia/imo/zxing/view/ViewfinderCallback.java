package com.welderia.imo.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Passes the points the decoder finds in a frame on to the viewfinder, which marks them.
 */
public final class ViewfinderCallback implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ViewfinderCallback(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }
}

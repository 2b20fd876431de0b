/*
 * Binds CaptureActivity's camera preview, toolbar, viewfinder overlay and hint text to their
 * layout ids, and reset nulls the same four fields.
 */
package com.welderia.imo.activity.scan;

import android.view.SurfaceView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welderia.imo.R;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.zxing.view.ViewfinderView;

/**
 * @Description: 注入器
 */
public class CaptureActivity$$ViewInjector {
    /**
     * A lookup fails with the quoted field name when an id is missing from source, so all four
     * views must exist in the layout.
     */
    public static void inject(ButterKnife.Finder finder, final CaptureActivity target, Object source) {
        target.previewView = (SurfaceView) finder.findRequiredView(source, R.id.preview_view, "field 'previewView'");
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar, "field 'myToolBar'");
        target.viewfinderView = (ViewfinderView) finder.findRequiredView(source, R.id.viewfinder_view, "field 'viewfinderView'");
        target.txt_hint = (TextView) finder.findRequiredView(source, R.id.txt_hint, "field 'txt_hint'");
    }

    public static void reset(CaptureActivity target) {
        target.previewView = null;
        target.myToolBar = null;
        target.viewfinderView = null;
        target.txt_hint = null;
    }
}

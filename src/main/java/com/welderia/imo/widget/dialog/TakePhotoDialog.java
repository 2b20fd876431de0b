/*
 * Shows a bottom dialog with three choices: take a photo, pick one from the album, or cancel. The
 * first two dismiss the dialog and then call back into the hosting context, which is cast to
 * TakePhotoListener. That context must implement the interface. build() must come before show(),
 * because it creates the Dialog and wires the click handlers.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welderia.imo.R;

/**
 * 照片选择弹框
 */

public class TakePhotoDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout takePhotoLayout, albumLayout, cancelLayout;

    /**
     * Implemented by the Context passed to the constructor; the dialog never receives a separate
     * listener object.
     */
    public interface TakePhotoListener {
        void onTakePhoto();

        void onChooseFromAlbum();
    }

    public TakePhotoDialog(Context context) {
        this.context = context;
    }

    public TakePhotoDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_take_photo, null);

        takePhotoLayout = view.findViewById(R.id.layout_take_photo);
        albumLayout = view.findViewById(R.id.layout_photo_album);
        cancelLayout = view.findViewById(R.id.layout_cancel);

        takePhotoLayout.setOnClickListener(v -> onTakePhotoClick(v));
        albumLayout.setOnClickListener(v -> onAlbumClick(v));
        cancelLayout.setOnClickListener(v -> onCancelClick(v));

        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.TakePhotoDialogStyle);
        dialog.setContentView(view);

        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams localLayoutParams = win.getAttributes();
        // Both dimensions fill the parent, so the window covers the whole screen and the layout
        // places its own panel.
        localLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
        localLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;

        dialog.setCancelable(true);
        return this;
    }

    //拍照
    private void onTakePhotoClick(View view) {
        // Dismissed before the callback, so whatever the host opens next is not covered by this
        // dialog.
        dialog.dismiss();

        // The cast assumes the host context implements TakePhotoListener; the null check only
        // covers a null context.
        TakePhotoListener listener = (TakePhotoListener) context;
        if (listener == null) {
            return;
        }
        listener.onTakePhoto();
    }

    //去相册选择照片
    private void onAlbumClick(View view) {
        dialog.dismiss();

        TakePhotoListener listener = (TakePhotoListener) context;
        if (listener == null) {
            return;
        }
        listener.onChooseFromAlbum();
    }

    //取消dialog
    private void onCancelClick(View view) {
        // Only closes the dialog; neither callback runs.
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

}

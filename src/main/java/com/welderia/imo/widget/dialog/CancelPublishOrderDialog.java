/*
 * Builds and shows a confirm-or-cancel notice dialog from R.layout.dialog_cancel_publish_order.
 * Call build first, since it creates the Dialog and finds both button layouts that show, dismiss
 * and setConfirmClickListener use afterwards. The cancel layout closes the dialog itself, while
 * the confirm layout does nothing until a listener is attached.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welderia.imo.R;

public class CancelPublishOrderDialog {

    private Context context;
    private Dialog dialog;

    private LinearLayout cancelLayout;  // 取消
    private LinearLayout confirmLayout; // 确定

    public CancelPublishOrderDialog(Context context){
        this.context = context;
    }

    public CancelPublishOrderDialog build(){
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_publish_order,null);

        // 获取自定义Dialog布局中的控件
        cancelLayout = view.findViewById(R.id.layout_cancel_dialog);
        confirmLayout = view.findViewById(R.id.layout_confirm_dialog);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NormalNoticeDialog);
        dialog.setContentView(view);

        cancelLayout.setOnClickListener(this::onCancelClicked);

        // 调整dialog背景大小
        dialog.getWindow().getAttributes().width = (int)(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.93);

        dialog.setCancelable(true);
        return this;
    }

    private void onCancelClicked(View view){
        dismiss();
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Call after build. The confirm layout does not dismiss the dialog, so the listener must call
     * dismiss if the dialog should close.
     */
    public CancelPublishOrderDialog setConfirmClickListener(View.OnClickListener listener){
        confirmLayout.setOnClickListener(listener);
        return this;
    }

}

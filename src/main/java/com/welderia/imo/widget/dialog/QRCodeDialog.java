/*
 * Shows a bottom sheet with a payee name, a QR image loaded from a URL, and an icon and hint for
 * the payment app chosen by payType. The constructor stores the values. build() injects the views,
 * creates the bottom-gravity, full-width dialog and fills in the content. The close icon, wired by
 * the generated injector, and the back key are the only ways this class dismisses the dialog.
 */
package com.welderia.imo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.helper.BasicHelper;

public class QRCodeDialog {
    @InjectView(R.id.img_close_dialog)
    ImageView img_close;
    @InjectView(R.id.img_way_dialog)
    ImageView img_way;
    @InjectView(R.id.txt_user_dialog)
    TextView txt_user;
    @InjectView(R.id.img_qr_dialog)
    ImageView img_qr;
    @InjectView(R.id.txt_msg_dialog)
    TextView txt_msg;

    private Dialog dialog;
    private Context context;
    private int payType;
    private String userName;
    private String qrUrl;

    public QRCodeDialog(Context context, int payType, String userName, String qrUrl) {
        this.context = context;
        this.payType = payType;
        this.userName = userName;
        this.qrUrl = qrUrl;
    }

    public QRCodeDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
        // Injection must come first, because the field accesses further down use the bound views.
        ButterKnife.inject(this, dialogView);
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A MATCH_PARENT width makes the bottom sheet span the full screen width.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        txt_user.setText(userName);
        // A null or empty URL skips loading, so the QR view keeps whatever its layout shows.
        if (!TextUtils.isEmpty(qrUrl)) {
            BasicHelper.loadNormalImage(context, qrUrl, img_qr);
        }
        // payType 0 selects the Alipay icon and hint, and 1 selects WeChat. Any other value leaves
        // the layout's default icon and message.
        if(payType == 0) {
            img_way.setImageResource(R.mipmap.img_pay_zhifubao);
            txt_msg.setText(R.string.open_alipay_hint);
        }else if(payType == 1){
            img_way.setImageResource(R.mipmap.img_pay_wechat);
            txt_msg.setText(R.string.open_wx_hint);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closing dismisses the dialog directly; no listener is notified.
     */
    @OnClick({R.id.img_close_dialog})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_close_dialog) {
            dialog.dismiss();
        }
    }
}

/*
 * Shows a simpler invite screen with the invite code and a QR code of the invite URL. Clicks route
 * through onViewClicked: back finishes, copy puts the invite code on the clipboard, save opens
 * ShareActivity, and share sends the invite URL as plain text through the system chooser. The QR
 * bitmap is built after layout, so its size matches img_qr.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.QrCodeGenerator;

public class ShareActivity2 extends BaseActivity {

    @InjectView(R.id.img_back_s2)
    ImageView img_back;
    @InjectView(R.id.txt_invite_code_s2)
    TextView txt_invite_code;
    @InjectView(R.id.txt_copy_s2)
    TextView txt_copy;
    @InjectView(R.id.img_qr_s2)
    ImageView img_qr;
    @InjectView(R.id.txt_save_s2)
    TextView txt_save;
    @InjectView(R.id.txt_share_s2)
    TextView txt_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        txt_invite_code.setText(AppConstants.inviteCode);
        // Posting waits for layout; before that, getWidth and getHeight return 0 and the generated
        // QR would have no size.
        img_qr.post(() -> loadQrCode());
    }

    private void loadQrCode(){
        Bitmap qrCode= QrCodeGenerator.createQrCode(AppConstants.inviteUrl,img_qr.getWidth(),img_qr.getHeight());
        img_qr.setImageBitmap(qrCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share2;
    }

    @OnClick({R.id.img_back_s2, R.id.txt_copy_s2, R.id.txt_save_s2,R.id.txt_share_s2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back_s2:
               finish();
                break;
            case R.id.txt_copy_s2:
                BasicHelper.copy(AppConstants.inviteCode);
                break;
            case R.id.txt_save_s2:
                BasicHelper.startActivity(this, ShareActivity.class);
                break;
            case R.id.txt_share_s2:
                // ACTION_SEND with text/plain lets any app that accepts text take the message.
                // createChooser makes the system show the picker each time instead of going
                // straight to a default app.
                Intent share=new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,"IMO Wallet download:"+AppConstants.inviteUrl);
                startActivity(Intent.createChooser(share,"Share"));
                break;
        }
    }
}

/*
 * Shows a static confirmation screen whose back image and finish button both just close it; on API
 * 23 and up the status bar is set to light mode via StatusBarHelper, with setStatusBarCompat used
 * below that.
 */
package com.welderia.imo.activity.trade;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.library.ui2.StatusBarHelper;

public class GuaDanSuccessActivity extends BaseActivity {

    @InjectView(R.id.img_back_s)
    ImageView img_Back;
    @InjectView(R.id.btn_finish_s)
    Button btn_finish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gua_dan_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this,true);
        } else {
            setStatusBarCompat(true);
        }
    }

    @OnClick({R.id.btn_finish_s, R.id.img_back_s})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_s:
            // Both ids fall through to the same finish call, so the two controls behave
            // identically.
            case R.id.img_back_s:
                finish();
                break;
        }
    }
}

/*
 * Shows one system notice as plain text. The caller supplies the notice as the content string
 * inside a Bundle stored under the intent extra named bundle, and the toolbar's left image closes
 * the screen.
 */
package com.welderia.imo.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

public class SysNoticeDetailActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_snd)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_content_snd)
    TextView txt_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else setStatusBarCompat(true);
        initToolBar();
        loadContent();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(v -> onBackClick(v));
    }

    private void loadContent(){
        // Without the bundle extra, the text view keeps what its layout gives it; a bundle without
        // content shows no text.
        Bundle bundle=getIntent().getBundleExtra("bundle");
        if(bundle!=null){
            String content=bundle.getString("content","");
            txt_content.setText(content);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_notice_detail;
    }
}

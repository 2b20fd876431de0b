/*
 * Shows the about screen. On create it sets the status bar for a light background, makes the
 * toolbar's left image close the screen, and writes the app's local version into the version text
 * with a leading "v". Tapping the journal row opens VersionLogActivity through onViewClicked,
 * which the generated injector also binds to that row.
 */
package com.welderia.imo.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

public class AboutUsActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_au)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_version_au)
    TextView txt_version;
    @InjectView(R.id.layout_journal_au)
    LinearLayout layout_journal;
    @InjectView(R.id.txt_web_au)
    TextView txt_web;
    @InjectView(R.id.txt_twitter_au)
    TextView txt_twitter;
    @InjectView(R.id.txt_wechat_au)
    TextView txt_wechat;
    @InjectView(R.id.txt_telegram_au)
    TextView txt_telegram;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar icons are a platform feature from API 23 (M), so older devices fall
        // back to the base class's compatibility call instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        showVersion();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void showVersion() {
        // For a local version of 1.2.0, the text reads "v1.2.0".
        txt_version.setText("v" + BasicHelper.getAPPLocalVersion(this));
    }

    @OnClick({R.id.layout_journal_au})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_journal_au:
                BasicHelper.startActivity(this, VersionLogActivity.class);
                break;
        }
    }
}

/*
 * Shows a screen whose only actions close it: the finish button and the toolbar's left image both
 * lead to finish. onCreate first sets the status bar style by API level and then hooks the
 * toolbar's left image to onBackClick. The ShareView callbacks are implemented empty, so this
 * screen reacts to none of them.
 */
package com.welderia.imo.activity.subscription;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.view.ShareView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

public class SubscriptionSucActivity extends BaseActivity implements ShareView {
    @InjectView(R.id.myToolBar_ss)
    MyToolBar myToolBar;
    @InjectView(R.id.btn_finish_ss)
    Button btn_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23, the light status bar is set through StatusBarHelper; older versions use the
        // base class's setStatusBarCompat instead.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_suc;
    }

    @OnClick({R.id.btn_finish_ss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_ss:
                finish();
                break;
        }
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        // The method reference hands the left image's clicks to onBackClick, which needs the View
        // parameter only to match the listener's shape.
        myToolBar.setImgLeftClick(this::onBackClick);
    }

    /**
     * Each ShareView callback is empty, so any result delivered here is ignored.
     */
    @Override
    public void DownloadPosterSuccess(String tag, HttpResult<ShareUrlEntity> result) {

    }

    @Override
    public void DownloadPosterError(Throwable throwable) {

    }

    @Override
    public void ShareUrlSuccess(String tag, HttpResult<ShareUrlEntity> result) {

    }

    @Override
    public void ShareUrlError(Throwable throwable) {

    }

    @Override
    public void PosterListSuccess(String tag, HttpResult<List<String>> result) {

    }

    @Override
    public void PosterListError(Throwable throwable) {

    }
}

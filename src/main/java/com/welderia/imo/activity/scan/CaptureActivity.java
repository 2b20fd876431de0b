/*
 * Scans a QR code from the live camera or from an album image and returns the decoded text to the
 * caller. onCreate builds the scan config, the beep and timer helpers and the toolbar actions.
 * onResume creates a camera manager and opens the camera at once if the preview surface exists, or
 * else waits for surfaceCreated. openCamera creates the CaptureActivityHandler, and onPause tears
 * down the handler and the camera again. onScanResult hands the text back under codedContent with
 * RESULT_OK.
 */
package com.welderia.imo.activity.scan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.InjectView;

import com.google.zxing.Result;
import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.QrDecodeThread;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.zxing.camera.ZxingCameraManager;
import com.welderia.imo.zxing.capture.BeepManager;
import com.welderia.imo.zxing.capture.CaptureActivityHandler;
import com.welderia.imo.zxing.capture.FinishListener;
import com.welderia.imo.zxing.capture.InactivityTimer;
import com.welderia.imo.zxing.config.ZxingConfig;
import com.welderia.imo.zxing.decode.DecodeCallback;
import com.welderia.imo.zxing.decode.UriPathUtil;
import com.welderia.imo.zxing.view.ViewfinderView;
import com.welderia.library.util.AppSettingsHelper;

import java.io.IOException;

/**
 * @Description: 扫描二维码页面
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    @InjectView(R.id.preview_view)
    SurfaceView previewView;
    @InjectView(R.id.myToolBar)
    MyToolBar myToolBar;
    @InjectView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @InjectView(R.id.txt_hint)
    TextView txt_hint;


    public ZxingConfig zxingConfig;
    private InactivityTimer lifecycleHelper;
    private BeepManager inactivityTimer;
    private CaptureActivityHandler captureHandler;
    /**
     * Static offset in dp that sits above the scan frame when the hint is placed; changing it
     * moves the hint for every later onCreate.
     */
    public static int hintOffsetDp = 120;

    /*** 扫描框宽高（单位dp）*/
    private int frameWidth,frameHeight;


    /**
     * Tracks whether the preview surface exists: set in surfaceCreated, cleared in
     * surfaceDestroyed, and read by onResume and onPause to choose between opening the camera now
     * and waiting on the callback.
     */
    private boolean hasSurface;
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null from onResume until openCamera succeeds and again after onPause, so callers must check
     * it.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    /**
     * Camera control helper class
     */
    private ZxingCameraManager cameraManager;

    public ZxingCameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 刷新扫描界面
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        zxingConfig = new ZxingConfig();
        zxingConfig.setColor(R.color.transparent);
        zxingConfig.setEnabled(false);
        applyZxingConfig();
        hasSurface = false;
        lifecycleHelper = new InactivityTimer(this);
        inactivityTimer = new BeepManager(this);
        inactivityTimer.setPlayBeepEnabled(true);
        inactivityTimer.setVibrate(false);

        // Side of the square scan frame in dp; onResume converts it to pixels for the camera
        // manager, and the hint's top margin adds it to hintOffsetDp and 40 dp.
        frameWidth = frameHeight = 260;//设置扫描框大小260dp*260dp

        //设置返回按钮
        myToolBar.setImgLeftClick(view -> onBackClicked(view));
        //从相册选择二维码图片，在onActivityResult中解析
        myToolBar.setImgRightClick(view -> AppSettingsHelper.openAlbum(this, 10));
        //设置提示文字的上边距
        ((RelativeLayout.LayoutParams)txt_hint.getLayoutParams()).setMargins(0,(int)(BasicHelper.dip2px(hintOffsetDp)+BasicHelper.dip2px(frameHeight)+BasicHelper.dip2px(40)),0,0);

    }

    private void onBackClicked(View view) {
        finish();
    }

    private void applyZxingConfig() {
        viewfinderView.setZxingConfig(zxingConfig);
    }

    public void onScanResult(Result rawResult) {
        // Reuses the launching intent so the caller gets the text back under codedContent with
        // RESULT_OK.
        lifecycleHelper.onActivity();
        Intent resultIntent = getIntent();
        resultIntent.putExtra("codedContent", rawResult.getText());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause closes the driver each time, and a fresh manager is built here on every resume
        // with the frame size in pixels.
        cameraManager = new ZxingCameraManager(getApplication(),zxingConfig);
        cameraManager.setFrameSize(BasicHelper.dip2px(frameWidth),BasicHelper.dip2px(frameHeight));
        viewfinderView.setCameraManager(cameraManager);

        captureHandler = null;
        surfaceHolder = previewView.getHolder();
        // If the surface survived, the camera opens now; otherwise surfaceCreated opens it once
        // the callback fires.
        if (hasSurface) {
            openCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.updatePrefs();
        lifecycleHelper.onResume();


    }

    private SurfaceHolder surfaceHolder;

    private void openCamera(SurfaceHolder surfaceHolder) {
        // Throws when no holder is given; returns early when the camera is already open, so
        // repeated calls do not reopen the driver.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            // 摄像头已经打开
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created only after openDriver succeeds, so a failed open leaves
            // captureHandler null.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    /**
     * Both the OK button and cancelling the dialog are handled by a FinishListener for this
     * activity.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.capture);
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    @Override
    protected void onPause() {
        // The handler quits before closeDriver below, so decoding stops before the camera is
        // released; nulling it keeps the check valid next time.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        lifecycleHelper.onPause();
        inactivityTimer.close();
        cameraManager.closeDriver();

        // The callback is removed only when no surface exists, which matches onResume, where it is
        // added only in that case.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down here rather than in onPause, since onPause only pauses it and the
        // activity may resume.
        lifecycleHelper.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a new
        // surface.
        hasSurface = false;
    }


    /*********************************从相册中读取二维码并解析**********************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 with RESULT_OK is handled. The picked image is decoded on a worker
        // thread; back on the UI thread, success returns it like a live scan, and failure shows a
        // toast.
        if (requestCode == 10&&resultCode==RESULT_OK) {
            String picPath = UriPathUtil.getPath(this,data.getData());
            QrDecodeThread t = new QrDecodeThread(picPath, new DecodeCallback() {
                @Override
                public void onDecodeSuccess(Result result) {
                    runOnUiThread(() -> onScanResult(result));
                }

                @Override
                public void onDecodeFailed() {
                    runOnUiThread(() -> Toast.makeText(CaptureActivity.this, getResources().getString(R.string.analysis_failed),Toast.LENGTH_SHORT).show());
                }
            });
            t.start();
        }
    }


}

/*
 * Shows a full-screen splash, asks for external-storage write permission, and opens the main
 * screen three seconds after PermissionHelper reports the answer, whether it is granted or denied.
 * onCreate sets the global started flag and may finish at once. Otherwise the permission result
 * goes through onRequestPermissionsResult into PermissionHelper, whose callbacks both call
 * scheduleMainActivity. The delayed runnable is removed in onDestroy, so leaving the splash early
 * cancels the jump to the main screen.
 */
package com.welderia.imo.activity.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;

public class SplashActivity extends BaseActivity implements PermissionCallbacks {

    private Handler handler = BasicHelper.getHandler();

    /**
     * Kept as one final instance because removeCallbacks matches the exact Runnable that was
     * posted; a new method reference created in onDestroy would not remove the pending post.
     */
    private final Runnable openMainRunnable = this::openMainActivity;

    @Override protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * This class is not the root of the task, it should finish.
         */
        AppConstants.appStarted=true;
        // The flag is set before this check, so it is true even when this instance finishes right
        // away. A launcher MAIN intent reaching a non-root instance means the task already exists,
        // so returning here skips the fullscreen flags and the permission request.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) &&
                    intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PermissionHelper.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    public void scheduleMainActivity() {
        // The 3000 ms delay starts from the permission answer, not from onCreate.
        handler.postDelayed(openMainRunnable, 3000);
    }

    private void openMainActivity() {
        BasicHelper.startActivity(this, MainActivity.class);
        finish();
    }

    @Override public void onPermissionGranted(String[] perms) {
        scheduleMainActivity();
    }

    @Override public void onPermissionDenied(String[] deniedPerm) {
        scheduleMainActivity();
    }

    @Override public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets PermissionHelper call onPermissionGranted or
        // onPermissionDenied; the splash relies on those callbacks to move on.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override protected void onDestroy() {
        handler.removeCallbacks(openMainRunnable);
        super.onDestroy();
    }

    @Override public String getPageName() {
        return "";
    }
}

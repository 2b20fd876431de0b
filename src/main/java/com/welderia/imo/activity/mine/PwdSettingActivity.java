/*
 * Shows the password settings screen with a payment-password row and a second password row.
 * onCreate styles the status bar, makes the toolbar's left image finish the screen, and labels the
 * payment row from the shared AppConstants.payCodeSet flag. Tapping a row opens CheckWayActivity
 * with a "flag" value, or opens SetPayPwdActivity directly when no payment password exists yet. A
 * RESULT_OK from either child refreshes the label and passes RESULT_OK on to this screen's caller.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

public class PwdSettingActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_ps)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_pay_pwd_ps)
    TextView txt_pay_pwd;
    @InjectView(R.id.layout_pay_pwd_ps)
    LinearLayout layout_pay_pwd;
    @InjectView(R.id.layout_pwd_ps)
    LinearLayout layout_pwd;

    /**
     * Holds the flag of the last tapped row: 0 for the payment row, 1 for the other. It is only
     * read to fill the bundle.
     */
    private int checkWay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 and later use StatusBarHelper's light status bar; older versions fall back to the
        // base class's compat call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        refreshPayPwdText();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> onBackClicked(view));
    }

    /**
     * Shows the "modify" text when a payment password is already set and the "set" text otherwise.
     * It is re-run after every successful child result.
     */
    private void refreshPayPwdText() {
        if (AppConstants.payCodeSet) {
            txt_pay_pwd.setText(getString(R.string.modify_pay_pwd));
        } else {
            txt_pay_pwd.setText(getString(R.string.set_pay_pwd));
        }
    }

    @OnClick({R.id.layout_pay_pwd_ps, R.id.layout_pwd_ps})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_pay_pwd_ps:
                // With a payment password already set, the user goes to CheckWayActivity with flag
                // 0. Without one, SetPayPwdActivity opens with no bundle.
                checkWay = 0;
                if (AppConstants.payCodeSet) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", checkWay);
                    BasicHelper.startActivityForResult(this, CheckWayActivity.class, 0, bundle);
                } else {
                    BasicHelper.startActivityForResult(this, SetPayPwdActivity.class, 0);
                }

                break;

            case R.id.layout_pwd_ps:
                // The second row always goes through CheckWayActivity with flag 1, whatever
                // payCodeSet holds.
                checkWay = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("flag", checkWay);
                BasicHelper.startActivityForResult(this, CheckWayActivity.class, 0, bundle);

                break;
        }
    }


    /**
     * requestCode is not checked, since both rows use request code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled child leaves the label unchanged. setResult hands
        // the success on to whoever opened this screen.
        if (resultCode == RESULT_OK) {
            refreshPayPwdText();
            setResult(RESULT_OK);
        }
    }
}

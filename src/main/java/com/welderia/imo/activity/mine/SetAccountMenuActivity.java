/*
 * Lists which payment ways the user has bound (Japan bank account, Alipay and WeChat) and opens
 * the matching bind screen for each. onCreate builds a PayWayPresenter and dispatches request "49"
 * through RequestDispatcher. The presenter answers through the PayWayView callbacks.
 * PayWayListSuccess fills each block and stores the matching entry in a field, and the goto
 * methods pass that entry to the bind screen as the "entity" parcelable. Any RESULT_OK from a bind
 * screen reloads the list so the blocks match the server again.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.PayWayPresenter;
import com.welderia.imo.mvp.view.PayWayView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

/**
 * 设置账户信息菜单
 */

public class SetAccountMenuActivity extends BaseActivity implements PayWayView {

    @InjectView(R.id.myToolBar_sam)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_bind_wechat_sam)
    TextView txt_bind_wechat;
    @InjectView(R.id.layout_wechat_sam)
    LinearLayout layout_wechat;
    @InjectView(R.id.txt_bind_alipay_sam)
    TextView txt_bind_alipay;
    @InjectView(R.id.layout_alipay_sam)
    LinearLayout layout_alipay;
    @InjectView(R.id.txt_wechat_name_sam)
    TextView txt_wechat_name;
    @InjectView(R.id.txt_wechat_info_sam)
    TextView txt_wechat_info;
    @InjectView(R.id.layout_wechat_info_sam)
    LinearLayout layout_wechat_info;
    @InjectView(R.id.txt_alipay_name_sam)
    TextView txt_alipay_name;
    @InjectView(R.id.txt_alipay_info_sam)
    TextView txt_alipay_info;
    @InjectView(R.id.layout_alipay_info_sam)
    LinearLayout layout_alipay_info;
    @InjectView(R.id.layout_no_data_sam)
    LinearLayout layout_no_data;
    @InjectView(R.id.txt_bind_japan_bank_sam)
    TextView txt_bind_japan_bank;
    @InjectView(R.id.layout_japan_bank_sam)
    LinearLayout layout_japan_bank;
    @InjectView(R.id.txt_japan_bank_user_name_sam)
    TextView txt_japan_bank_user_name;
    @InjectView(R.id.txt_japan_bank_num_sam)
    TextView txt_japan_bank_num;
    @InjectView(R.id.layout_japan_bank_info_sam)
    LinearLayout layout_japan_bank_info;

    /**
     * Created in initPresenter before the first request, because loadPayWayList passes it to
     * RequestDispatcher.
     */
    private PayWayPresenter presenter;
    /**
     * Each entity field holds the last received list entry of its type. It stays null until one
     * arrives, and in that case a null entity goes into the bind screen's bundle.
     */
    private PayWayListEntity wechatEntity;
    private PayWayListEntity alipayEntity;
    private PayWayListEntity japanBankEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_account_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initPresenter();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> onBackClick(view));

    }

    private void initPresenter() {
        presenter = new PayWayPresenter(this, this);
        loadPayWayList();
    }

    /**
     * The showLoading here is matched by hideLoading in both list callbacks. The map is empty
     * because request "49" carries no parameters.
     */
    private void loadPayWayList() {
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        RequestDispatcher.dispatch(map, "49", presenter);
    }

    @OnClick({R.id.layout_wechat_sam, R.id.layout_alipay_sam, R.id.layout_no_data_sam, R.id.layout_japan_bank_sam})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_wechat_sam: //微信
                gotoBindWechat();
                break;
            case R.id.layout_alipay_sam: //支付宝
                gotoBindAlipay();
                break;
            case R.id.layout_no_data_sam: //无数据
                loadPayWayList();
                break;
            case R.id.layout_japan_bank_sam: //日本银行户
                gotoBindJapanBank();
                break;
        }
    }

    /**
     * Each goto method sends its stored entry under the key "entity" and starts the bind screen
     * with request code 0.
     */
    public void gotoBindWechat() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", wechatEntity);
        BasicHelper.startActivityForResult(this, BindWechatActivity.class, 0, bundle);
    }

    public void gotoBindAlipay() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", alipayEntity);
        BasicHelper.startActivityForResult(this, BindAlipayActivity.class, 0, bundle);
    }

    public void gotoBindJapanBank() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", japanBankEntity);
        BasicHelper.startActivityForResult(this, BindJapanBankActivity.class, 0, bundle);
    }

    /**
     * requestCode is ignored, so a RESULT_OK from any of the three bind screens triggers a full
     * reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadPayWayList();
        }
    }

    /**
     * On a failed request the no-data row appears, and tapping it retries.
     */
    @Override
    public void PayWayListError(Throwable e) {
        hideLoading();
        layout_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void PayWayListSuccess(String tag, HttpResult<List<PayWayListEntity>> entity) {
        hideLoading();
        // Code 0 means success. Any other code shows the no-data row and leaves the blocks as they
        // were.
        if (entity.getCode() == 0) {
            // A null or empty list returns early after hiding the loading indicator, so no view is
            // changed.
            if (entity.getData() == null || entity.getData().size() == 0) {
                return;
            }
            layout_no_data.setVisibility(View.GONE);
            boolean hasJapanBank = false;
            boolean hasAlipay = false;
            boolean hasWechat = false;
            // Types 0, 1 and 2 fill the bank, Alipay and WeChat blocks, and other types are
            // skipped. When two entries share a type, the later one overwrites the field and
            // texts.
            for (PayWayListEntity payEntity : entity.getData()) {
                switch (payEntity.getType()) {
                    case 0: //日本银行账户
                        japanBankEntity = payEntity;
                        txt_japan_bank_user_name.setText(payEntity.getUser_name());
                        // Only the last four characters of a longer number are shown. For example,
                        // bank name B with number 1234567890 shows B（7890）, while a number of four
                        // characters or fewer is shown whole.
                        if (!TextUtils.isEmpty(payEntity.getBank_number()) && payEntity.getBank_number().length() > 4) {
                            txt_japan_bank_num.setText(payEntity.getBank_name() + "（" + payEntity.getBank_number().substring(payEntity.getBank_number().length() - 4) + "）");
                        } else {
                            txt_japan_bank_num.setText(payEntity.getBank_name() + "（" + payEntity.getBank_number() + "）");
                        }

                        hasJapanBank = true;
                        break;
                    case 1: //支付宝
                        alipayEntity = payEntity;
                        txt_alipay_name.setText(payEntity.getUser_name());
                        txt_alipay_info.setText(payEntity.getBank_number());
                        hasAlipay = true;
                        break;

                    case 2: //微信
                        wechatEntity = payEntity;
                        // The WeChat name line uses bank_name, while the Alipay name line uses
                        // user_name.
                        txt_wechat_name.setText(payEntity.getBank_name());
                        txt_wechat_info.setText(payEntity.getBank_number());
                        hasWechat = true;
                        break;
                }
            }
            // The flags start false on every response, so a type missing from this response has
            // its block hidden and its label reset to "to bind". A found type shows its block and
            // the "bind again" label.
            if (hasJapanBank) {
                layout_japan_bank_info.setVisibility(View.VISIBLE);
                txt_bind_japan_bank.setText(getString(R.string.bind_again));
            } else {
                layout_japan_bank_info.setVisibility(View.GONE);
                txt_bind_japan_bank.setText(getString(R.string.to_bind));
            }
            if (hasAlipay) {
                layout_alipay_info.setVisibility(View.VISIBLE);
                txt_bind_alipay.setText(getString(R.string.bind_again));
            } else {
                layout_alipay_info.setVisibility(View.GONE);
                txt_bind_alipay.setText(getString(R.string.to_bind));
            }
            if (hasWechat) {
                layout_wechat_info.setVisibility(View.VISIBLE);
                txt_bind_wechat.setText(getString(R.string.bind_again));
            } else {
                layout_wechat_info.setVisibility(View.GONE);
                txt_bind_wechat.setText(getString(R.string.to_bind));
            }
        } else {
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This class only dispatches request "49", so both ModifyPayWayStatus callbacks just clear the
     * loading indicator.
     */
    @Override
    public void ModifyPayWayStatusError(Throwable e) {
        hideLoading();
    }

    @Override
    public void ModifyPayWayStatusSuccess(String tag, HttpResult<Object> entity) {
        hideLoading();
    }
}

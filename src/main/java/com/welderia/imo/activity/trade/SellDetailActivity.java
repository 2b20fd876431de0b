/*
 * Screen where the user sells a coin into an OTC advertisement passed in the launching intent. On
 * start it reads the advertisement from the bundle and shows the merchant and price details. It
 * then asks for the account balance of that coin and installs a watcher that prices the typed
 * quantity and enables the sell button. Tapping sell first makes sure user info is loaded, then
 * that email, mobile and a payment password are set up, prompting with dialogs when one is
 * missing, before submitting the order. Replies arrive through the AssetView, MineView and
 * OrderView callbacks, and account flags are shared through static AppConstants fields.
 */
package com.welderia.imo.activity.trade;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetAccountMenuActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OrderDetailEntity;
import com.welderia.imo.entity.OrderEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.AssetPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.OrderPresenter;
import com.welderia.imo.mvp.view.AssetView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.OrderView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.SetPayPwdDialog;
import com.welderia.library.ui2.ToastHelper;

import java.util.List;
import java.util.Locale;

/**
 * OTC交易广告的卖出界面
 */
public class SellDetailActivity extends BaseActivity implements AssetView, MineView, OrderView {
    /**
     * The advertisement received in the launching bundle. Later methods dereference it, and
     * initData only continues when it is non-null.
     */
    private OrderDetailEntity orderDetail;
    @InjectView(R.id.myToolBar_sd)
    MyToolBar myToolBar;
    @InjectView(R.id.img_avatar_sd)
    ImageView img_avatar;
    @InjectView(R.id.txt_name_sd)
    TextView txt_name;
    @InjectView(R.id.txt_rate_sd)
    TextView txt_rate;
    @InjectView(R.id.img_alipay_sd)
    ImageView img_alipay;
    @InjectView(R.id.img_wechat_sd)
    ImageView img_wechat;
    @InjectView(R.id.txt_price_sd)
    TextView txt_price;
    @InjectView(R.id.edt_count_sd)
    EditText edt_count;
    @InjectView(R.id.txt_all_sd)
    TextView txt_all;
    @InjectView(R.id.txt_total_price_sd)
    TextView txt_total_price;
    @InjectView(R.id.txt_msg_sd)
    TextView txt_msg;
    @InjectView(R.id.btn_sell_sd)
    Button btn_buy;
    @InjectView(R.id.txt_count_str_sd)
    TextView txt_count_str;
    @InjectView(R.id.img_bank_sd)
    ImageView img_bank;
    @InjectView(R.id.txt_price_str_sd)
    TextView txt_price_str;
    @InjectView(R.id.txt_total_price_str_sd)
    TextView txt_total_price_str;
    private OrderPresenter orderPresenter;
    /**
     * The quantity text last taken from the input; submitOrder sends it as typed.
     */
    private String count;
    private AssetPresenter assetPresenter;
    /**
     * The balance string from the last successful asset reply. It stays null until then, and while
     * it is empty the sell button is not limited by it.
     */
    private String balance;
    private MinePresenter minePresenter = new MinePresenter(this, this);
    private BindEmailDialog bindEmailDialog;
    private BindTelDialog bindTelDialog;
    /**
     * 0-页面打开时获取账户详情，显示可出售资产，1-点击全部
     */
    private int fillMode = 0;
    /**
     * Built on first use and reused for later prompts.
     */
    private SetPayPwdDialog payPwdDialog;

    /**
     * The light status bar is set through the helper on Android 6.0 and later, with the base-class
     * fallback below that. initToolBar and initData use the bound views, so they run after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initData();
    }

    /**
     * The toolbar's left-image click handler; it only closes the page.
     */
    private void goBack(View v) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::goBack);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_detail;
    }

    /**
     * The presenters are created before any request is dispatched. Without a bundle or entity
     * nothing is loaded. Otherwise the balance request starts with fillMode 0, so its reply only
     * sets the hint, while the page is filled and the input watcher is installed.
     */
    private void initData() {
        orderPresenter = new OrderPresenter(this, this);
        assetPresenter = new AssetPresenter(this, this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            orderDetail = bundle.getParcelable("entity");
            if (orderDetail != null) {
                fillMode = 0;
                requestAssetDetail();
                bindOrderInfo();
                initCountInput();
            }
        }
    }

    private void bindOrderInfo() {
        if (orderDetail.getBusiness_info() != null) {
            OrderDetailEntity.BusinessInfoBean businessInfo = orderDetail.getBusiness_info();
            BasicHelper.loadAvatarCircleImage(this, businessInfo.getAvatar(), img_avatar);
            txt_name.setText(businessInfo.getNickname());
            // The rate is (buy + sell) * 100 / trade count. For example, 3 buys and 5 sells over
            // 10 trades shows 80%. This branch keeps a zero count from becoming the divisor.
            if (businessInfo.getTrade_count() > 0) {
                txt_rate.setText(getResources().getString(R.string.chengjiao) + " "
                        + businessInfo.getTrade_count() + " | " + getResources().getString(R.string.chengjiao_rate)
                        + ((businessInfo.getBuy_count() + businessInfo.getSell_count()) * 100 / businessInfo.getTrade_count()) + "%");
            } else {
                txt_rate.setText(getResources().getString(R.string.chengjiao) + " 0 | " + getResources().getString(R.string.chengjiao_rate) + "0%");
            }
        }
        myToolBar.setTitle(getString(R.string.sell) + " " + orderDetail.getSymbol());
        // Only CNY and JPY are handled. For CNY the helper picks icons from the pay methods, for
        // JPY only the bank icon shows, and any other currency leaves the icons as laid out.
        switch (orderDetail.getMoney()) {
            case "CNY":
                BasicHelper.loadPayWayImageView(orderDetail.getPay_methods(), img_bank, img_alipay, img_wechat);
                break;
            case "JPY":
                img_bank.setVisibility(View.VISIBLE);
                img_alipay.setVisibility(View.GONE);
                img_wechat.setVisibility(View.GONE);
                break;
        }
        txt_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(orderDetail.getPrice()));
        txt_count_str.setText(getString(R.string.count) + "(" + orderDetail.getSymbol() + ")");
        txt_msg.setText(orderDetail.getRemarks());
        txt_price_str.setText(String.format(Locale.ENGLISH, getString(R.string.price_cny_s), orderDetail.getMoney()));
        txt_total_price_str.setText(String.format(Locale.ENGLISH, getString(R.string.amount_cny_s), orderDetail.getMoney()));
    }

    private void initCountInput() {
        edt_count.setFilters(new InputFilter[]{new DecimalInputFilter(2), new InputFilter.LengthFilter(20)});
        edt_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input shows a zero total and disables selling.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    txt_total_price.setText("0.00");
                    btn_buy.setEnabled(false);
                } else if (editable.toString().equals(".")) {
                    edt_count.setText("0.");
                    edt_count.setSelection(edt_count.getText().toString().length());
                } else {
                    // The total is quantity times the advertised price; for example, 1.5 at a
                    // price of 7 gives 10.5 before formatTwoDecimals. The button is enabled only
                    // when no balance is known yet or the quantity does not exceed it, so 12
                    // against a balance of 10 disables it.
                    count = editable.toString();
                    txt_total_price.setText("" + NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(Double.parseDouble(count), orderDetail.getPrice())));
                    if (!TextUtils.isEmpty(balance)) {
                        if (Double.parseDouble(balance) < Double.parseDouble(editable.toString())) {
                            btn_buy.setEnabled(false);
                        } else {
                            btn_buy.setEnabled(true);
                        }
                    } else {
                        btn_buy.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 提交卖出请求
     */
    private void submitOrder() {
        // Sends the advertisement id and the typed quantity under request code "61" through the
        // order presenter. The outcome is handled in OrderSuccess and OrderError, which hide the
        // loading view shown here.
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", "" + orderDetail.getId());
        map.put("quantity", count);
        map.put("pay_code", "");
        RequestDispatcher.dispatch(map, "61", orderPresenter);
    }

    /**
     * 查询单笔订单详情
     */
    private void requestOrderDetail(int order_id) {
        // Called only after a successful sale, with the new order's id. OTCOrderDetailSuccess and
        // OTCOrderDetailError both close this page afterwards.
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", "" + order_id);
        RequestDispatcher.dispatch(map, "57", orderPresenter);
    }

    /**
     * 获取账户信息
     */
    private void requestAssetDetail() {
        // Asks for the balance of the advertisement's coin id. AssetDetailSuccess reads fillMode
        // to decide whether to fill the input as well as the hint.
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("cid", "" + orderDetail.getCid());
        RequestDispatcher.dispatch(map, "14", assetPresenter);
    }

    /**
     * 获取用户信息
     */
    private void requestMineInfo() {
        // Sent with an empty parameter map. MineSuccess stores the returned flags and resumes
        // checkBindAndSell.
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        RequestDispatcher.dispatch(map, "3", minePresenter);
    }

    @OnClick({R.id.txt_all_sd, R.id.btn_sell_sd})
    public void onViewClicked(View view) {
        // Tapping all reloads the balance with fillMode 1, so the reply writes the sellable amount
        // into the input. Tapping sell runs the binding check right away only if user info was
        // loaded earlier; otherwise that info is fetched first.
        switch (view.getId()) {
            case R.id.txt_all_sd:
                fillMode = 1;
                requestAssetDetail();
                break;
            case R.id.btn_sell_sd:
                if (AppConstants.userInfoLoaded) {
                    checkBindAndSell();
                } else {
                    requestMineInfo();
                }
                break;
        }
    }

    /**
     * 判断所需身份验证和是否绑定支付密码
     */
    private void checkBindAndSell() {
        // The checks run in a fixed order (email, then mobile, then payment password), and only
        // the first missing item gets a dialog. No path here resubmits after setup, so the user
        // must tap sell again.
        if (AppConstants.bindEmail && AppConstants.bindMobile && AppConstants.payCodeSet) {
            submitOrder();
        } else {
            if (!AppConstants.bindEmail) {
                showBindEmailDialog();
            } else if (!AppConstants.bindMobile) {
                showBindTelDialog();
            } else {
                showPayPwdDialog();
            }
        }
    }

    /**
     * 显示绑定手机提示
     */
    private void showBindTelDialog() {
        // onBindTelDismiss offers the payment password dialog when none is set; it does not repeat
        // the mobile check.
        bindTelDialog = new BindTelDialog(this).build()
                .setBindClickListener(this::onBindTelClick)
                .setDismissListener(this::onBindTelDismiss);
        bindTelDialog.show();
    }

    /**
     * Opens the mobile binding page, then closes the prompt.
     */
    private void onBindTelClick(View v) {
        BasicHelper.startActivity(this, BindTelActivity.class);
        bindTelDialog.dismiss();
    }

    private void onBindTelDismiss(DialogInterface d) {
        if (!AppConstants.payCodeSet) {
            showPayPwdDialog();
        }
    }

    /**
     * 显示绑定邮箱提示
     */
    private void showBindEmailDialog() {
        // The flow matches the mobile prompt: onBindEmailDismiss moves on to the payment password
        // prompt if none is set, even when mobile is still unbound.
        bindEmailDialog = new BindEmailDialog(this).build()
                .setBindClickListener(this::onBindEmailClick)
                .setDismissListener(this::onBindEmailDismiss);
        bindEmailDialog.show();
    }

    private void onBindEmailClick(View v) {
        BasicHelper.startActivity(this, BindEmailActivity.class);
        bindEmailDialog.dismiss();
    }

    private void onBindEmailDismiss(DialogInterface d) {
        if (!AppConstants.payCodeSet) {
            showPayPwdDialog();
        }
    }

    /**
     * 创建设置资金密码的弹窗
     */
    private void showPayPwdDialog() {
        // Built lazily and reused, so repeated prompts share one dialog and its confirm listener.
        if (payPwdDialog == null) {
            payPwdDialog = new SetPayPwdDialog(this).build()
                    .setConfirmClickListener(this::onPayPwdClick);
        }
        payPwdDialog.show();
    }

    /**
     * Closes the dialog before the password setup page starts.
     */
    private void onPayPwdClick(View v) {
        payPwdDialog.dismiss();
        BasicHelper.startActivity(this, SetPayPwdActivity.class);
    }

    /**
     * The asset list, logout and invite code callbacks belong to the implemented view interfaces
     * but have empty bodies on this screen.
     */
    @Override
    public void AssetListSuccess(String tag, HttpResult<List<TokenEntity>> result) {

    }

    @Override
    public void AssetListError(Throwable e) {

    }

    @Override
    public void MineSuccess(String stasg, HttpResult<MineEntity> result) {
        // On code 0 with data, the shared AppConstants flags are refreshed from the profile and
        // the binding check runs again, continuing the user's sell tap. Integer flags count as set
        // when non-zero, and an empty invite code keeps the stored one. Any failure marks user
        // info as not loaded, so the next tap requests it again.
        hideLoading();
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                AppConstants.userInfoLoaded = true;
                AppConstants.inviteUrl = result.getData().getInvite_url();
                if (!TextUtils.isEmpty(result.getData().getInvite_code())) {
                    AppConstants.inviteCode = result.getData().getInvite_code();
                }
                AppConstants.authKey = result.getData().getAuth_key();
                AppConstants.bindMobile = result.getData().getBind_mobile() != 0;
                AppConstants.bindEmail = result.getData().getBind_email() != 0;
                AppConstants.bindGoogleAuth = result.getData().getBind_google_auth() != 0;
                AppConstants.payCodeSet = result.getData().isIs_set_pay_code();
                checkBindAndSell();
            } else {
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable e) {
        // Clearing the flag makes the next sell tap request user info again.
        hideLoading();
        AppConstants.userInfoLoaded = false;
    }

    @Override
    public void LogoutSuccess(String exitTag, HttpResult<Object> result) {

    }

    @Override
    public void LogoutError(Throwable e) {

    }

    @Override
    public void InviteCodeSuccess(String tag, HttpResult<InviteCodeEntity> result) {

    }

    @Override
    public void InviteCodeError(Throwable e) {

    }

    @Override
    public void OrderSuccess(String orderMarker, HttpResult<OrderEntity> result) {
        // On code 0 the caller gets result -1 (RESULT_OK) and the new order's detail is fetched,
        // or the page closes when there is no data. Code 40313 opens SetAccountMenuActivity
        // instead. Other codes only hide the loading view.
        hideLoading();
        if (result.getCode() == 0) {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.sell_suc));
            setResult(-1);
            if (result.getData() != null) {
                requestOrderDetail(result.getData().getOrder_id());
            } else {
                finish();
            }
        } else if (result.getCode() == 40313) {
            BasicHelper.startActivity(this, SetAccountMenuActivity.class);
        }
    }

    @Override
    public void OrderError(Throwable e1) {
        hideLoading();
    }

    @Override
    public void OTCOrderDetailSuccess(String stag, HttpResult<OTCOrderDetailEntity> result) {
        // The detail page opens only for code 0 with data, but this page closes in every case.
        hideLoading();
        if (result.getCode() == 0 && result.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity", result.getData());
            BasicHelper.startActivity(this, OTCDetailActivity.class, bundle);
        }
        finish();
    }

    @Override
    public void OTCOrderDetailError(Throwable e1) {
        // The sale already went through before this request, so the page closes even on failure.
        hideLoading();
        finish();
    }

    @Override
    public void AssetDetailSuccess(String stag, HttpResult<TokenEntity> result) {
        // The hint shows the smaller of the advertisement amount and the balance through
        // formatFourDecimals. Amount 50 with balance 30 shows 30, amount 20 with balance 30 shows
        // 20, and equal values take the balance branch. Only when fillMode is 1 is the same value
        // also written into the input, which fires the watcher to price it.
        hideLoading();
        if (result.getCode() == 0 && result.getData() != null) {
            balance = result.getData().getBalance();
            if (Double.parseDouble(orderDetail.getAmount()) < Double.parseDouble(balance)) {
                edt_count.setHint(getString(R.string.can_sell_count) + NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(orderDetail.getAmount())));
            } else {
                edt_count.setHint(getString(R.string.can_sell_count) + NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(balance)));
            }
            if (fillMode == 1) {
                if (Double.parseDouble(orderDetail.getAmount()) < Double.parseDouble(balance)) {
                    edt_count.setText(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(orderDetail.getAmount())));
                } else {
                    edt_count.setText(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(balance)));
                }
            }
        }
    }

    @Override
    public void AssetDetailError(Throwable e1) {
        // On failure the balance keeps its previous value. That value is null on first load, and
        // while it stays empty any typed quantity enables selling.
        hideLoading();
    }
}

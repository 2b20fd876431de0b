/*
 * Shows one offer to buy, passed in through the intent, and lets the user enter a quantity, see
 * the total and place the order. A buy tap first makes sure the profile is cached in AppConstants,
 * fetching it through MinePresenter if not. It then requires email, mobile and pay password to be
 * set, prompting with a dialog for the first missing one, and only then submits through
 * OrderPresenter. A successful order triggers a request for the created order's details, whose
 * callback opens OTCDetailActivity and closes this screen.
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
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.DecimalInputFilter;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.OrderPresenter;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.OrderView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.SetPayPwdDialog;
import com.welderia.library.ui2.ToastHelper;

import java.util.Locale;

public class BuyDetailActivity extends BaseActivity implements MineView, OrderView {

    @InjectView(R.id.myToolBar_bd)
    MyToolBar myToolBar;
    @InjectView(R.id.img_avatar_bd)
    ImageView img_avatar;
    @InjectView(R.id.txt_name_bd)
    TextView txt_name;
    @InjectView(R.id.txt_rate_bd)
    TextView txt_rate;
    @InjectView(R.id.img_alipay_bd)
    ImageView img_alipay;
    @InjectView(R.id.img_wechat_bd)
    ImageView img_wechat;
    @InjectView(R.id.txt_price_bd)
    TextView txt_price;
    @InjectView(R.id.edt_count_bd)
    EditText edt_count;
    @InjectView(R.id.txt_all_bd)
    TextView txt_all;
    @InjectView(R.id.txt_total_price_bd)
    TextView txt_total_price;
    @InjectView(R.id.txt_msg_bd)
    TextView txt_msg;
    @InjectView(R.id.btn_buy_bd)
    Button btn_buy;
    @InjectView(R.id.txt_count_str_bd)
    TextView txt_count_str;
    @InjectView(R.id.img_bank_bd)
    ImageView img_bank;
    @InjectView(R.id.txt_price_str_bd)
    TextView txt_price_str;
    @InjectView(R.id.txt_total_price_str_bd)
    TextView txt_total_price_str;

    /**
     * Target of both the order submission and the order-detail request; created in loadIntentData.
     */
    private OrderPresenter orderPresenter;
    /**
     * Offer being bought, read from the intent bundle; stays null if the bundle or its "entity"
     * parcelable is missing, and then nothing is bound.
     */
    private OrderDetailEntity orderDetail;
    /**
     * Last non-empty quantity text other than "."; sent as the quantity in submitOrder.
     */
    private String inputCount;

    private MinePresenter minePresenter = new MinePresenter(this, this);
    private BindEmailDialog bindEmailDialog; //绑定邮箱弹窗
    private BindTelDialog bindTelDialog;
    /**
     * Created lazily on first need and reused afterwards, unlike the bind dialogs, which are
     * rebuilt on each show.
     */
    private SetPayPwdDialog payPwdDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 23 and up switch the status bar to light mode via StatusBarHelper; older versions
        // use setStatusBarCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this,true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        loadIntentData();
    }

    private void initToolBar(){
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadIntentData(){
        orderPresenter = new OrderPresenter(this,this);
        // Expects the offer as a parcelable under "entity" inside a bundle extra named "bundle".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null){
            orderDetail = bundle.getParcelable("entity");
            if (orderDetail != null){
                // Binding and input setup both read orderDetail, so they run only once it is known
                // to be non-null.
                bindOrderInfo();
                setupCountInput();
            }
        }
    }

    private void bindOrderInfo(){
        if (orderDetail.getBusiness_info() != null){
            OrderDetailEntity.BusinessInfoBean businessInfoBean = orderDetail.getBusiness_info();
            BasicHelper.loadAvatarCircleImage(this,businessInfoBean.getAvatar(),img_avatar);
            txt_name.setText(businessInfoBean.getNickname());
            // The guard avoids dividing by zero; the rate is (buy_count + sell_count) * 100 /
            // trade_count, e.g. 5 buys and 5 sells over 20 trades gives "50%".
            if (businessInfoBean.getTrade_count() > 0){
                txt_rate.setText(getResources().getString(R.string.chengjiao) + " " + businessInfoBean.getTrade_count() + " | " +
                        getResources().getString(R.string.chengjiao_rate) + (businessInfoBean.getBuy_count() + businessInfoBean.getSell_count()) * 100 / businessInfoBean.getTrade_count() + "%");
            } else {
                txt_rate.setText(getResources().getString(R.string.chengjiao) + " 0 | " + getResources().getString(R.string.chengjiao_rate) + "0%");
            }
        }
        myToolBar.setTitle(getString(R.string.buy) + " " + orderDetail.getSymbol());
        // JPY offers show only the bank icon; CNY offers show whatever combination pay_methods
        // lists; any other currency leaves the icons as the layout defines them.
        switch (orderDetail.getMoney()){
            case "JPY":
                img_bank.setVisibility(View.VISIBLE);
                img_alipay.setVisibility(View.GONE);
                img_wechat.setVisibility(View.GONE);
                break;
            case "CNY":
                //人民币允许组合支付方式 例如支付宝 微信
                BasicHelper.loadPayWayImageView(orderDetail.getPay_methods(),img_bank,img_alipay,img_wechat);
                break;
        }
        txt_price.setText(NumberFormatter.INSTANCE.formatTwoDecimals(orderDetail.getPrice()));
        txt_count_str.setText(getString(R.string.count) + "(" + orderDetail.getSymbol() + ")");
        // The hint shows the available amount, parsed from its string form and formatted to four
        // decimals; the same value fills the field when txt_all is tapped.
        edt_count.setHint(getString(R.string.can_buy_count) + NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(orderDetail.getAmount())));
        txt_msg.setText(orderDetail.getRemarks());
        // Both labels insert the currency code into a format string using Locale.ENGLISH, so
        // formatting does not follow the device locale.
        txt_price_str.setText(String.format(Locale.ENGLISH, getString(R.string.price_cny_s), orderDetail.getMoney()));
        txt_total_price_str.setText(String.format(Locale.ENGLISH,getString(R.string.amount_cny_s),orderDetail.getMoney()));
    }

    private void setupCountInput(){
        // DecimalInputFilter is built with 2 and combined with a 20-character length cap; both
        // filters run on every edit.
        edt_count.setFilters(new InputFilter[]{new DecimalInputFilter(2), new InputFilter.LengthFilter(20)
        });
        edt_count.addTextChangedListener(new TextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())){
                    // A lone "." would make Double.parseDouble throw, so it is rewritten to "0."
                    // with the cursor at the end; that setText fires this watcher again, which
                    // then handles "0." as zero.
                    if (s.toString().equals(".")){
                        edt_count.setText("0.");
                        edt_count.setSelection(edt_count.getText().toString().length());
                        return;
                    }
                    inputCount = s.toString();
                    // Total is quantity times unit price through BasicHelper.doubleMultiply, shown
                    // with two decimals, e.g. 1.5 at 6.80 gives 10.20.
                    txt_total_price.setText("" +
                            NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(Double.parseDouble(inputCount),orderDetail.getPrice())));
                    btn_buy.setEnabled(true);
                } else {
                    // Clearing the field resets the total and disables the buy button, so an empty
                    // quantity cannot be submitted.
                    txt_total_price.setText("0.00");
                    btn_buy.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Sends request "61" with the offer id and the quantity held in inputCount, dispatched to
     * orderPresenter.
     */
    private void submitOrder(){
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", "" + orderDetail.getId());
        map.put("quantity", inputCount);
        map.put("pay_code", "");
        RequestDispatcher.dispatch(map, "61", orderPresenter);
    }

    /**
     * Called after a successful order with the new order id; sends request "57" carrying that id
     * as item_id.
     */
    private void requestOrderDetail(int id){
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", "" + id);
        RequestDispatcher.dispatch(map, "57", orderPresenter);
    }

    @OnClick({R.id.txt_all_bd, R.id.btn_buy_bd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_all_bd:
                // Fills in the whole available amount; the text watcher then recomputes the total
                // and enables the buy button.
                edt_count.setText(NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(orderDetail.getAmount())));
                break;
            case R.id.btn_buy_bd:
                //判断是否已获取用户个人信息
                if (AppConstants.userInfoLoaded){
                    checkSecurityThenBuy();
                } else {
                    fetchMineInfo();
                }
                break;
        }
    }

    //获取个人信息 成功后再执行买入操作
    private void fetchMineInfo(){
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        // Request "3" carries no parameters; the loading shown here is hidden again in MineSuccess
        // and MineError.
        RequestDispatcher.dispatch(map, "3", minePresenter);
    }

    //判断是否已设置安全信息 绑定手机号 邮箱 设置支付密码 任何一项未设置都无法买入
    private void checkSecurityThenBuy(){
        // Checks run in a fixed order, email, then mobile, then pay password, so a tap shows at
        // most one dialog; the bind dialogs' dismiss listeners may then chain to the pay-password
        // dialog.
        if (AppConstants.bindEmail && AppConstants.bindMobile && AppConstants.payCodeSet){
            submitOrder();
        } else {
            if (!AppConstants.bindEmail){
                //未绑定邮箱
                showBindEmailDialog();
            } else if (!AppConstants.bindMobile){
                //未绑定手机
                showBindTelDialog();
            } else {
                //未设置交易密码
                showSetPayPwdDialog();
            }
        }
    }

    /**
     * 展示绑定手机弹窗(消失后若未设置交易密码则显示设置密码弹窗)
     */
    private void showBindTelDialog() {
        // A new dialog is built on each call; its dismissal calls onBindTelDismissed.
        bindTelDialog = new BindTelDialog(this).build().setBindClickListener(this::onBindTelClicked).
                setDismissListener(this::onBindTelDismissed);
        bindTelDialog.show();
    }

    private void onBindTelClicked(View v) {
        BasicHelper.startActivity(this, BindTelActivity.class);
        // Dismissing fires the dismiss listener, so the pay-password dialog may appear while
        // BindTelActivity opens if the pay password is still unset.
        bindTelDialog.dismiss();
    }

    private void onBindTelDismissed(DialogInterface dialog) {
        if (!AppConstants.payCodeSet) {
            showSetPayPwdDialog();
        }
    }

    /**
     * 展示绑定邮箱弹窗(消失后若未设置交易密码则显示设置密码弹窗)
     */
    private void showBindEmailDialog(){
        // Built afresh on each call like the phone dialog; both the email and phone flows end by
        // offering the pay-password dialog.
        bindEmailDialog = new BindEmailDialog(this).build().setBindClickListener(this::onBindEmailClicked).
                setDismissListener(this::onBindEmailDismissed);
        bindEmailDialog.show();
    }

    private void onBindEmailClicked(View v) {
        BasicHelper.startActivity(this, BindEmailActivity.class);
        bindEmailDialog.dismiss();
    }

    private void onBindEmailDismissed(DialogInterface dialog) {
        if (!AppConstants.payCodeSet) {
            showSetPayPwdDialog();
        }
    }

    /**
     * 展示设置交易密码弹窗
     */
    private void showSetPayPwdDialog() {
        // The single instance is kept, so repeated prompts reuse one dialog and its listener.
        if (payPwdDialog == null) {
            payPwdDialog = new SetPayPwdDialog(this).build().setConfirmClickListener(this::onSetPayPwdClicked);
        }
        payPwdDialog.show();
    }

    private void onSetPayPwdClicked(View v) {
        payPwdDialog.dismiss();
        BasicHelper.startActivity(this, SetPayPwdActivity.class);
    }

    @Override
    public void OrderSuccess(String tag, HttpResult<OrderEntity> orderResult) {
        hideLoading();
        // Success marks the result OK for the caller, then either fetches the created order's
        // details, keeping this screen open until that callback finishes it, or closes at once
        // when no order data came back.
        if (orderResult.getCode() == 0) {
            ToastHelper.INSTANCE.showToast(this, getString(R.string.buy_suc));
            setResult(RESULT_OK);
            if (orderResult.getData() != null) {
                requestOrderDetail(orderResult.getData().getOrder_id());
            } else {
                finish();
            }
        } else if (orderResult.getCode() == 40313){
            BasicHelper.startActivity(this, SetAccountMenuActivity.class);
        }
    }

    @Override
    public void OrderError(Throwable error) {
        hideLoading();
    }

    @Override
    public void OTCOrderDetailSuccess(String tag, HttpResult<OTCOrderDetailEntity> orderDetailResult) {
        hideLoading();
        // Every outcome closes this screen; only a success with data first opens OTCDetailActivity
        // with the detail under "entity".
        if (orderDetailResult.getCode() == 0) {
            if (orderDetailResult.getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", orderDetailResult.getData());
                BasicHelper.startActivity(this, OTCDetailActivity.class, bundle);
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void OTCOrderDetailError(Throwable error) {
        hideLoading();
        finish();
    }

    /**
     * Caches the profile in AppConstants for other screens. userInfoLoaded becomes true only when
     * data is present, so a failed fetch is retried on the next buy tap.
     */
    @Override
    public void MineSuccess(String tag, HttpResult<MineEntity> mineResult) {
        hideLoading();
        if (mineResult.getCode() == 0) {
            if (mineResult.getData() != null) {
                AppConstants.userInfoLoaded = true;
                AppConstants.inviteUrl = mineResult.getData().getInvite_url();
                // An empty invite code from the server keeps the previously cached one.
                if (!TextUtils.isEmpty(mineResult.getData().getInvite_code())) {
                    AppConstants.inviteCode = mineResult.getData().getInvite_code();
                }
                AppConstants.authKey = mineResult.getData().getAuth_key();
                AppConstants.bindMobile = mineResult.getData().getBind_mobile() != 0;
                AppConstants.bindEmail = mineResult.getData().getBind_email() != 0;
                AppConstants.bindGoogleAuth = mineResult.getData().getBind_google_auth() != 0;
                AppConstants.payCodeSet = mineResult.getData().isIs_set_pay_code();
                // Resumes the buy tap that triggered the fetch, now using the fresh flags.
                checkSecurityThenBuy();
            } else {
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable error) {
        hideLoading();
        AppConstants.userInfoLoaded = false;
    }

    /**
     * These invite-code and logout callbacks of MineView are unused on this screen and left empty.
     */
    @Override
    public void InviteCodeError(Throwable error) {

    }

    @Override
    public void InviteCodeSuccess(String tag, HttpResult<InviteCodeEntity> result) {

    }

    @Override
    public void LogoutError(Throwable error) {

    }

    @Override
    public void LogoutSuccess(String tag, HttpResult<Object> result) {

    }
}

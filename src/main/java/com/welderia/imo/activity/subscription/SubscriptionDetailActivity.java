/*
 * Shows one subscription item passed in through the "entity" intent extra and keeps it current.
 * updateView writes the item into the bound views and, while its status is 0, drives a countdown
 * on the buy button. A pull to refresh, the end of the countdown or an already expired countdown
 * calls requestDetail; IMODetailSuccess then replaces entity and calls updateView again. The buy
 * button opens SelPayCurrencyActivity for a result, and an OK result there closes this screen with
 * OK as well. entity and expiredCountdownFetched are the state shared between rendering, the timer
 * callbacks and the network callbacks.
 */
package com.welderia.imo.activity.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOAttentionEntity;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.CountdownTimerHelper;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.IMOPresenter;
import com.welderia.imo.mvp.view.IMOView;

import java.util.List;
import java.util.Locale;

public class SubscriptionDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CountdownTimerHelper.CountdownListener, IMOView {
    /**
     * 返回
     */
    @InjectView(R.id.img_back_sd)
    ImageView img_back;
    /**
     * 头像
     */
    @InjectView(R.id.img_logo_sd)
    ImageView img_logo;
    /**
     * 名称
     */
    @InjectView(R.id.txt_name_sd)
    TextView txt_name;
    /**
     * 简介标题
     */
    @InjectView(R.id.txt_intro_title_sd)
    TextView txt_intro_title;
    /**
     * 简介内容
     */
    @InjectView(R.id.txt_intro_sd)
    TextView txt_intro;
    /**
     * 查看简介详情
     */
    @InjectView(R.id.txt_intro_detail_sd)
    TextView txt_intro_detail;
    /**
     * 轮次
     */
    @InjectView(R.id.txt_round_sd)
    TextView txt_round;
    /**
     * 购买进度
     */
    @InjectView(R.id.txt_rest_sd)
    TextView txt_rest;
    /**
     * 进度条
     */
    @InjectView(R.id.progressbar_sd)
    ProgressBar progressbar;
    /**
     * 已筹
     */
    @InjectView(R.id.txt_raised_money_sd)
    TextView txt_raised_money;
    /**
     * 锁仓比例
     */
    @InjectView(R.id.txt_locked_scale_sd)
    TextView txt_locked_scale;
    /**
     * 刷新
     */
    @InjectView(R.id.srl_sd)
    SwipeRefreshLayout srl;
    @InjectView(R.id.btn_buy_sd)
    Button btn_buy;
    /**
     * 解锁规则
     */
    @InjectView(R.id.txt_unlock_rule_sd)
    TextView txt_unlock_rule;
    /**
     * 单次最大购买数量
     */
    @InjectView(R.id.txt_max_buy_count_sd)
    TextView txt_max_buy_count;
    /**
     * 单次需要支付
     */
    @InjectView(R.id.txt_max_need_money_sd)
    TextView txt_max_need_money;

    private IMOEntity entity;
    private IMOPresenter presenter;
    /**
     * Starts true so that the first tap on the detail link, which adjustIntroLines shows only
     * after cutting the text to two lines, expands it.
     */
    private boolean introHasAdjusted = true;
    /**
     * True once the detail has been fetched for a run-out countdown, until a new countdown starts.
     */
    private boolean expiredCountdownFetched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The presenter must exist before updateView runs, since an expired countdown makes
        // updateView send a request at once.
        presenter = new IMOPresenter(this, this);
        img_back.setColorFilter(getResources().getColor(R.color.white));
        // Without the extra, nothing is rendered and no refresh listener is set, so the screen
        // keeps its layout defaults.
        entity = getIntent().getParcelableExtra("entity");
        if (entity != null) {
            updateView();
            initRefresh();
        }
    }

    /**
     * 更新View
     */
    private void updateView() {
        // Only statuses 0, 1 and 2 change the button; any other value leaves its enabled state,
        // colour and text as they were.
        switch (entity.getStatus()) {
            case 0:
                btn_buy.setEnabled(false);
                btn_buy.setTextColor(ContextCompat.getColor(this, R.color.color_F85550));
                // start_down is multiplied as a long into milliseconds, e.g. 90 gives 90000. A new
                // positive countdown clears the expired flag so that a later run-out may fetch
                // again.
                if (entity.getStart_down() > 0){
                    expiredCountdownFetched = false;
                    CountdownTimerHelper.start(entity.getStart_down() * 1000L, this);
                }else if (!expiredCountdownFetched) {
                    // The countdown has already run out, so the detail is fetched at once, a single
                    // time, to get the current status.
                    expiredCountdownFetched = true;
                    // The flag stops a loop: if the fetched detail still has status 0 and no time
                    // left, updateView runs again but sends no second request.
                    requestDetail(entity.getId() + "");
                }
                break;
            case 1:
                btn_buy.setEnabled(true);
                btn_buy.setTextColor(ContextCompat.getColor(this, R.color.white));
                btn_buy.setText(R.string.buy_now);
                break;
            case 2:
                btn_buy.setEnabled(false);
                btn_buy.setTextColor(ContextCompat.getColor(this, R.color.white));
                btn_buy.setText(R.string.imo_subscribe_finished);
                break;
        }
        if (!TextUtils.isEmpty(entity.getProject_icon()))
            BasicHelper.loadNormalImage(this, entity.getProject_icon(), img_logo);
        txt_name.setText(BasicHelper.initString(entity.getProject_name()));
        txt_intro_title.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.intro_s), BasicHelper.initString(entity.getProject_name())));
        txt_intro.setText(BasicHelper.initString(entity.getIntroduction()));
        // The line count is only known after layout, so the check is posted to run once txt_intro
        // has been laid out with the new text.
        txt_intro.post(() -> adjustIntroLines());
        txt_round.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.round_s), entity.getRounds()));
        // Sale and total each go through the eight-decimal formatter and removeAllEndZero, then
        // are joined as "sale/total" inside the buy_s string.
        txt_rest.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.buy_s),
                BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(entity.getSale())) + "/" + BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(entity.getTotal()))));
        // Divides before scaling, so 25 sold of 200 gives 0.125 * 100 = 12.5, which the int cast
        // truncates to 12.
        progressbar.setProgress((int) (entity.getSale() / entity.getTotal() * 100));
        // The rate shown is doubleDivide of 1.0 by pay_price with 8 as its last argument, e.g. a
        // pay_price of 0.5 gives 2, followed by "symbol / pay_symbol".
        txt_raised_money.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(BasicHelper.doubleDivide(1.0, entity.getPay_price(), 8))) + " " + entity.getSymbol() + " / " + entity.getPay_symbol());
        txt_max_buy_count.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(entity.getLimit_max())) + " " + entity.getSymbol());
        // The cost of the largest single purchase is limit_max times pay_price, e.g. 100 at 0.5
        // gives 50, shown in pay_symbol.
        txt_max_need_money.setText(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(BasicHelper.doubleMultiply(entity.getLimit_max(), entity.getPay_price()))) + " " + entity.getPay_symbol());
        // A ratio of 0.15 is scaled to 15 before two-decimal formatting; an exact zero skips the
        // formatter and shows "0%".
        if (entity.getLock_ratio() != 0f) {
            txt_locked_scale.setText(NumberFormatter.INSTANCE.formatTwoDecimals(entity.getLock_ratio() * 100) + "%");
        } else {
            txt_locked_scale.setText("0%");
        }
    }

    /**
     * 调整行数
     */
    private void adjustIntroLines() {
        // Texts longer than two lines are cut to two and the detail link appears; shorter ones
        // hide the link, so it only shows when there is more text to reveal.
        if (txt_intro.getLayout().getLineCount() > 2) {
            txt_intro.setMaxLines(2);
            introHasAdjusted = true;
            txt_intro_detail.setText(getResources().getString(R.string.indro_detail));
            txt_intro_detail.setVisibility(View.VISIBLE);
        } else {
            txt_intro_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(int day, int hour, int minute, int second) {
        // Pads hour, minute and second to two digits and leaves day as it is, so 1 day 5 h 3 min
        // 42 s shows as "1 : 05 : 03 : 42".
        String hh = hour < 10 ? "0" + hour : hour + "";
        String mm = minute < 10 ? "0" + minute : minute + "";
        String ss = second < 10 ? "0" + second : second + "";
        if (btn_buy == null) return; //防止倒计时没有提前结束，退出后在此空指针
        btn_buy.setText(day + " : " + hh + " : " + mm + " : " + ss);
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the detail is fetched again to pick up the new status.
        requestDetail(entity.getId() + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_detail;
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        // The offsets are given in dp and converted to pixels, so the spinner moves from 20 dp to
        // 50 dp.
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50));
        srl.setOnRefreshListener(this);
    }

    @OnClick({R.id.btn_buy_sd, R.id.img_back_sd, R.id.txt_intro_detail_sd, R.id.txt_unlock_rule_sd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy_sd:
                // Returns early when ClickThrottle.isFastClick reports a rapid repeat tap, so the
                // payment screen is not opened twice.
                if (ClickThrottle.isFastClick()) return;
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", entity);
                // Request code 10 is the one onActivityResult checks; the current entity travels
                // along under the same "entity" key this screen reads.
                BasicHelper.startActivityForResult(this, SelPayCurrencyActivity.class, 10, bundle);
                break;
            case R.id.img_back_sd:
                finish();
                break;
            case R.id.txt_intro_detail_sd:
                // Toggles between the two-line preview and the full text; the flag records which
                // of the two is showing.
                if (introHasAdjusted) {
                    introHasAdjusted = false;
                    txt_intro.setMaxLines(Integer.MAX_VALUE);
                    txt_intro_detail.setText(getResources().getString(R.string.hide_intro));
                } else {
                    introHasAdjusted = true;
                    txt_intro.setMaxLines(2);
                    txt_intro_detail.setText(getResources().getString(R.string.indro_detail));
                }
                break;
            case R.id.txt_unlock_rule_sd:
                // Does nothing when the item has no unlock-rule url.
                if (ClickThrottle.isFastClick() || TextUtils.isEmpty(entity.getUnlock_rule_url()))
                    return;
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", entity.getUnlock_rule_url());
                bundle2.putString("title", getString(R.string.unlock_rule));
                bundle2.putBoolean("isUseWebTitle", false);
                BasicHelper.startActivity(this, WebActivity.class, bundle2);
                break;
        }
    }

    /**
     * 请求详情
     */
    private void requestDetail(String item_id) {
        // The loading view and the refresh spinner are turned off again in IMODetailSuccess or
        // IMODetailError, whichever the presenter calls back.
        showLoading();
        ArrayMap<String, Object> parms = new ArrayMap<>();
        parms.put("item_id", item_id);
        // The request goes out with the tag "11" through this screen's presenter, which was built
        // with this activity as its view.
        RequestDispatcher.dispatch(parms, "11", presenter);
    }

    @Override
    public void onRefresh() {
        requestDetail(entity.getId() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started in updateView, so its callbacks stop reaching a finished
        // screen.
        CountdownTimerHelper.cancel();
        presenter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the payment screen started with request code 10 closes this screen and
        // passes OK on to its own caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The list, banner and attention callbacks are left empty; this screen only asks for the
     * detail.
     */
    @Override
    public void IMOListSuccess(String tag, HttpResult<List<IMOEntity>> result) {

    }

    @Override
    public void IMOListError(Throwable throwable) {

    }

    @Override
    public void IMODetailSuccess(String tag, HttpResult<IMOEntity> result) {
        hideLoading();
        srl.setRefreshing(false);
        // Only code 0 with non-null data replaces entity; any other answer keeps the old item on
        // screen.
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                entity = result.getData();
                updateView();
            }
        }
    }

    @Override
    public void IMODetailError(Throwable throwable) {
        // On failure, the item shown stays as it was, and only the loading indicators are cleared.
        hideLoading();
        srl.setRefreshing(false);
    }

    @Override
    public void IMOBannerSuccess(String tag, HttpResult<List<IMOBannerEntity>> result) {

    }

    @Override
    public void IMOBannerError(Throwable throwable) {

    }

    @Override
    public void IMOAttentionSuccess(String tag, HttpResult<IMOAttentionEntity> result) {

    }

    @Override
    public void IMOAttentionError(Throwable throwable) {

    }
}

/*
 * Shows one token's balance, frozen amount and estimated value, and a paged, pull-to-refresh list
 * of its trade records, with receive, send and transfer actions. The token arrives as a parcelable
 * "entity" extra; without it no views are filled and no list or swipe setup happens. Requests go
 * through RequestDispatcher with a key and assetPresenter, which answers through the
 * AssetDetailView callbacks here. pageIndex is shared between the request side and those
 * callbacks, which read it to tell a first-page load from a load-more. Results from child screens
 * trigger a fresh detail fetch and record reload.
 */
package com.welderia.imo.activity.asset;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.home.CurrencyTradeRecordAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.AssetDetailPresenter;
import com.welderia.imo.mvp.view.AssetDetailView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.ui2.ToastHelper;

import java.util.List;
import java.util.Locale;

/**
 * 代币详情页面
 */
public class CurrencyDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        AssetDetailView {
    @InjectView(R.id.myToolBar_cd)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_currency_cd)
    TextView txt_currency;
    @InjectView(R.id.txt_cash_cd)
    TextView txt_cash;
    @InjectView(R.id.layout_receive_cd)
    LinearLayout layout_receive;
    @InjectView(R.id.layout_send_cd)
    LinearLayout layout_send;
    @InjectView(R.id.recyclerView_cd)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_cd)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_cd)
    SwipeRefreshLayout srl;
    @InjectView(R.id.txt_freeze_cd)
    TextView txt_freeze;
    @InjectView(R.id.layout_freeze_cd)
    LinearLayout layout_freeze;

    /**
     * Created in loadData before any request is sent, and set to null in onDestroy.
     */
    private AssetDetailPresenter assetPresenter;

    private TokenEntity token;
    private CurrencyTradeRecordAdapter tradeRecordAdapter;
    /**
     * One-based page number of the record list. It is reset to 1 on refresh and stepped back by
     * one when a later page fails or comes back empty, so it again names the last page that
     * loaded.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_currency_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolBar();
        loadData();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The presenter is built before the token is read, so it exists even when the extra is
     * missing. initSwipeRefresh comes last because it posts the first record load, which needs the
     * adapter created by initRecordList.
     */
    private void loadData() {
        assetPresenter = new AssetDetailPresenter(this, this);

        token = getIntent().getParcelableExtra("entity");
        if (null != token) {
            showBalance();
            initRecordList();
            initSwipeRefresh();
        }
    }

    /**
     * Balance and frozen are strings parsed with Double.parseDouble, so they must be numeric or a
     * NumberFormatException is thrown. Lock balance is already a number.
     */
    private void showBalance() {
        if (null != token) {
            myToolBar.setTitle(String.format(Locale.ENGLISH, getResources().
                    getString(R.string.wallet_s), BasicHelper.initString(token.getSymbol())));
            txt_currency.setText(NumberFormatter.INSTANCE.
                    formatFourDecimals(Double.parseDouble(token.getBalance())) +
                    token.getSymbol());

            // The frozen total is lock balance plus parsed frozen. For example, lock 1.5 and
            // frozen "0.5" give 2.0, so the freeze row shows 2.0 through formatFourDecimals plus
            // the symbol. A total of 0 hides the row.
            if (token.getLock_balance() + Double.parseDouble(token.getFrozen()) > 0) {
                layout_freeze.setVisibility(View.VISIBLE);
                txt_freeze.setText(NumberFormatter.INSTANCE.formatFourDecimals(token.
                        getLock_balance() + Double.parseDouble(token.getFrozen())) + token.getSymbol());
            } else {
                layout_freeze.setVisibility(View.GONE);
            }

            // The estimate covers the whole holding: price times (balance + lock + frozen). With
            // price 2, balance "3", lock 1 and frozen "0" the product is 8, shown as "≈", the
            // formatTwoDecimals form of 8, then "USDM".
            txt_cash.setText("≈" + NumberFormatter.INSTANCE.formatTwoDecimals(
                    BasicHelper.doubleMultiply(token.getPrice(),
                            Double.parseDouble(token.getBalance()) +
                                    token.getLock_balance() + Double.parseDouble(token.getFrozen())))
                    + "USDM");
        }
    }

    /**
     * 资产详情
     *
     * @param cid 代币cid
     */
    private void requestAssetDetail(int cid) {
        // The reply lands in AssetDetailSuccess, which replaces token and redraws the balance.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", "" + cid);
        RequestDispatcher.dispatch(params, "14", assetPresenter);
    }

    private void initSwipeRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50));
        srl.setOnRefreshListener(this);
        // Posting defers the first load until the swipe layout is attached, so the spinner turned
        // on by reloadRecords is drawn.
        srl.post(this::reloadRecords);
    }

    /**
     * Used for the first load and after a child screen returns. Unlike onRefresh, it turns the
     * spinner on itself and does not fetch the asset detail.
     */
    private void reloadRecords() {
        srl.setRefreshing(true);
        pageIndex = 1;
        requestRecords();
    }

    private void initRecordList() {
        tradeRecordAdapter = new CurrencyTradeRecordAdapter();
        // Load-more calls onLoadMoreRequested when the list reaches its end, until
        // RecordListSuccess calls loadMoreEnd.
        tradeRecordAdapter.setEnableLoadMore(true);
        tradeRecordAdapter.setOnLoadMoreListener(this, recyclerView);
        tradeRecordAdapter.setOnItemClickListener(this::onRecordClicked);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(tradeRecordAdapter);
    }

    private void onRecordClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps inside ClickThrottle's window are dropped, so a quick double tap sends one detail
        // request.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Only the tapped record's id is sent; the full record comes back in RecordDetailSuccess.
        RecordEntity entity = (RecordEntity) adapter.getData().get(position);
        if (null != entity) {
            requestRecordDetail(entity.getId());
        }
    }

    private void requestRecordDetail(int itemId) {
        // The loading indicator is hidden again in both RecordDetailSuccess and RecordDetailError.
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("item_id", "" + itemId);
        RequestDispatcher.dispatch(params, "16", assetPresenter);
    }

    @OnClick({R.id.layout_receive_cd, R.id.layout_send_cd, R.id.layout_transfer_cd})
    public void onViewClicked(View view) {
        // All three ids are wired in the injector; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.layout_receive_cd:
                requestReceive();
                break;
            case R.id.layout_send_cd:
                openSendMoney();
                break;
            case R.id.layout_transfer_cd:
                //划转
                openTransfer();
                break;
        }
    }

    /**
     * The token goes under "entity", the same key this screen reads. A RESULT_OK from this child
     * makes onActivityResult reload balance and records.
     */
    private void openSendMoney() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", token);
        BasicHelper.startActivityForResult(this, SendMoneyActivity.class,
 8, bundle);
    }

    /**
     * Same hand-off as sending, with request code 15.
     */
    private void openTransfer() {
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("entity", token);
        BasicHelper.startActivityForResult(this, TransferActivity.class,
 15, bundle1);
    }

    /**
     * Serves the first load, refresh and load-more alike; the page sent is whatever pageIndex
     * holds at that moment.
     */
    private void requestRecords() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", "" + token.getCid());
        params.put("page", "" + pageIndex);
        RequestDispatcher.dispatch(params, "15", assetPresenter);
    }

    private void requestReceive() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", "" + token.getCid());
        RequestDispatcher.dispatch(params, "17", assetPresenter);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; the list callbacks undo this step when the page
        // fails or is empty.
        pageIndex++;
        requestRecords();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestRecords();
        requestAssetDetail(token.getCid());
    }

    @Override
    protected void onDestroy() {
        assetPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK causes a refresh. Request code 9, the receive-address
        // screen, refreshes whatever its result code. setResult lets this screen's own caller see
        // RESULT_OK as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            requestAssetDetail(token.getCid());
            reloadRecords();
        } else if (requestCode == 9) {
            setResult(RESULT_OK);
            requestAssetDetail(token.getCid());
            reloadRecords();
        }
    }

    @Override
    public void AssetDetailSuccess(String key, HttpResult<TokenEntity> result) {
        // Only a zero code with data replaces token; any other reply leaves the shown balance as
        // it was.
        if (result.getCode() == 0 && null != result.getData()) {
            token = result.getData();
            showBalance();
        }
    }

    @Override
    public void AssetDetailError(Throwable e) {

    }

    @Override
    public void RecordListError(Throwable e) {
        // On a first-page failure the spinner stops and the empty layout shows. On a later page,
        // pageIndex steps back so a retry asks for the same page, and loadMoreComplete lets
        // load-more fire again.
        if (pageIndex == 1) {
            srl.setRefreshing(false);
        }
        if (pageIndex == 1) {
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            pageIndex--;
            tradeRecordAdapter.loadMoreComplete();
        }
    }

    @Override
    public void RecordListSuccess(String key, HttpResult<List<RecordEntity>> result) {
        if (pageIndex == 1) {
            srl.setRefreshing(false);
        }
        if (result.getCode() == 0) {
            if (null != result.getData() && result.getData().size() > 0) {
                if (pageIndex == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    tradeRecordAdapter.setNewData(result.getData());
                } else {
                    tradeRecordAdapter.addData(result.getData());
                }

                // A page of fewer than 20 items is taken as the last one. For example, page 3 with
                // 7 items is appended and loadMoreEnd stops paging, while a full 20 keeps
                // load-more open.
                if (result.getData().size() < 20) {
                    tradeRecordAdapter.loadMoreEnd();
                } else {
                    tradeRecordAdapter.loadMoreComplete();
                }
            } else {
                // An empty later page rolls the page back and ends paging; an empty page 2 leaves
                // pageIndex at 1.
                if (pageIndex == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                    tradeRecordAdapter.loadMoreEnd();
                }
            }
        } else {
            // A nonzero code is handled the same way as RecordListError.
            if (pageIndex == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
                tradeRecordAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void RecordDetailError(Throwable e) {
        hideLoading();
    }

    @Override
    public void RecordDetailSuccess(String key, HttpResult<RecordEntity> result) {
        hideLoading();
        // A nonzero code only hides the loading indicator and shows no message.
        if (result.getCode() == 0) {
            if (null != result.getData()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", result.getData());
                BasicHelper.startActivity(this, TradeDetailActivity.class, bundle);
            } else {
                ToastHelper.INSTANCE.showToast(this,
                        getResources().getString(R.string.trade_record_no_detail));
            }
        }
    }

    @Override
    public void ReceiveError(Throwable e) {
        hideLoading();
    }

    @Override
    public void ReceiveSuccess(String key, HttpResult<ReceiveEntity> result) {
        hideLoading();
        // On success the token and the receive data go to ReceiveMoneyAddrActivity with request
        // code 9, which onActivityResult always treats as a reason to refresh. Empty data shows a
        // toast instead.
        if (result.getCode() == 0) {
            if (null != result.getData()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", token);
                bundle.putParcelable("receiveEntity", result.getData());
                BasicHelper.startActivityForResult(this, ReceiveMoneyAddrActivity.class,
 9, bundle);
            } else {
                ToastHelper.INSTANCE.showToast(this,
                        getResources().getString(R.string.cant_receive_money));
            }
        }
    }
}

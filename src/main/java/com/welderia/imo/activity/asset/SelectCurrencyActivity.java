/*
 * Shows a list of tokens handed in through the launching intent and, when one is tapped, fetches
 * data for it and opens the next screen for the chosen action. The int under "flag" picks the
 * path: 1 and 3 request the token's details with code "14", then open SendMoneyActivity (request
 * 8) or TransferActivity (request 15); 2 remembers the token, requests receive data with code "17"
 * and opens ReceiveMoneyAddrActivity (request 9). AssetDetailPresenter delivers replies through
 * the AssetDetailView callbacks, and the asset-detail and receive callbacks each hide the loading
 * indicator shown before the request. When any of those screens returns RESULT_OK, this activity
 * passes RESULT_OK back and closes.
 */
package com.welderia.imo.activity.asset;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.home.SelectCurrencyAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.AssetDetailPresenter;
import com.welderia.imo.mvp.view.AssetDetailView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.ui2.ToastHelper;

import java.util.List;

public class SelectCurrencyActivity extends BaseActivity implements AssetDetailView {

    private SelectCurrencyAdapter adapter;
    private AssetDetailPresenter presenter;
    /**
     * Parcelable list read from the intent's bundle; null or empty switches the screen to the
     * no-data layout.
     */
    private List<TokenEntity> tokenList;
    /**
     * flag 1 : 普通转账
     * flag 2 : 收款
     * flag 3 : 划转
     */
    private int flag;  // 标志为1，说明只做转账使用，为2的时候说明做收款使用
    /**
     * Set just before the receive request so ReceiveSuccess can forward it with the reply; the
     * other paths leave it untouched.
     */
    private TokenEntity selectedToken;  // 收款时选中的币种

    @InjectView(R.id.myToolBar_sc)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_sc)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_sc)
    LinearLayout layout_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views must be ready once super.onCreate returns, since initToolBar and
        // initData read them straight away.
        super.onCreate(savedInstanceState);
        // From API 23 the light status bar is set through StatusBarHelper; older versions use the
        // base class's compat method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_currcency;
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void initData() {
        presenter = new AssetDetailPresenter(this, this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // A bundle without "flag" defaults to 1, the plain transfer path.
            flag = bundle.getInt("flag", 1);
            tokenList = bundle.getParcelableArrayList("list");
        }
        // Only a list with at least one entry builds the adapter; otherwise the list is hidden,
        // the empty-state layout is shown and adapter stays null.
        if (tokenList != null && tokenList.size() >= 1) {
            initRecyclerView();
        } else {
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        adapter = new SelectCurrencyAdapter();
        adapter.setOnItemClickListener(this::onItemClicked);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(tokenList);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Throttled taps, and taps on a null item, return before any request is sent or the result
        // is set.
        if (ClickThrottle.isFastClick()) return;
        TokenEntity entity = (TokenEntity) adapter.getData().get(position);
        if (entity == null) return;
        // The int id goes out as a string, e.g. cid 7 is sent as "7".
        int cid = entity.getCid();
        // A flag other than 1, 2 or 3 sends no request but still reaches the setResult call below.
        switch (flag) {
            case 1:
                requestAssetDetail(cid + "");
                break;
            case 2:
                selectedToken = entity;
                requestReceive(cid + "");
                break;
            case 3:
                requestAssetDetail(cid + "");
                break;
        }
        // Set on every accepted tap, before any response arrives. Backing out afterwards
        // returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Loading is shown first and is hidden again in AssetDetailSuccess or AssetDetailError; "14"
     * is the request code handed to the dispatcher with the presenter.
     */
    private void requestAssetDetail(String cid) {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cid", cid);
        RequestDispatcher.dispatch(params, "14", presenter);
    }

    /**
     * Same pattern with request code "17"; the reply lands in ReceiveSuccess or ReceiveError.
     */
    private void requestReceive(String cid) {
        showLoading();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("cid", cid);
        RequestDispatcher.dispatch(params, "17", presenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 8, 9 and 15 are the three screens this activity opens; any of them finishing with
        // RESULT_OK closes this one with RESULT_OK too. Other codes or results leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 9:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 15:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void ReceiveSuccess(String requestCode, HttpResult<ReceiveEntity> result) {
        hideLoading();
        // A non-zero code only hides the loading indicator; with code 0 but no data, a toast says
        // receiving is not possible.
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", selectedToken);
                bundle.putParcelable("receiveEntity", result.getData());
                // Request code 9 is the one matched in onActivityResult.
                BasicHelper.startActivityForResult(this, ReceiveMoneyAddrActivity.class, 9, bundle);
            } else {
                ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.cant_receive_money));
            }
        }
    }

    @Override
    public void ReceiveError(Throwable error) {
        hideLoading();
    }

    @Override
    public void AssetDetailError(Throwable error) {
        hideLoading();
    }

    @Override
    public void AssetDetailSuccess(String requestCode, HttpResult<TokenEntity> result) {
        hideLoading();
        // Both a zero code and non-null data are needed; otherwise nothing opens.
        if (result.getCode() == 0 && result.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity", result.getData());
            switch (flag) {
                case 1:
                    BasicHelper.startActivityForResult(this, SendMoneyActivity.class, 8, bundle);
                    break;
                // This activity requests asset details only for flags 1 and 3, so this case opens
                // nothing.
                case 2:
                    break;
                case 3:
                    BasicHelper.startActivityForResult(this, TransferActivity.class, 15, bundle);
                    break;
            }
        }
    }

    /**
     * The record callbacks belong to AssetDetailView; this screen takes no action on them.
     */
    @Override
    public void RecordListError(Throwable error) {

    }

    @Override
    public void RecordListSuccess(String requestCode, HttpResult<List<RecordEntity>> result) {

    }

    @Override
    public void RecordDetailError(Throwable error) {

    }

    @Override
    public void RecordDetailSuccess(String requestCode, HttpResult<RecordEntity> result) {

    }
}

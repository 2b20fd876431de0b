/*
 * Shows a pull-to-refresh list of HQEntity rows fetched through HangQingPresenter, and swaps in an
 * empty-state panel when no rows have ever arrived. Views are bound in onCreateView. On lazy load,
 * initData builds the adapter, styles the refresh layout and posts an automatic first fetch.
 * Results come back through HQCurrencyListSuccess or HQCurrencyListError, which stop the spinner
 * and clear the loading flag that refreshIfNeeded checks. A tapped row opens a fixed web page in
 * the system browser.
 */
package com.welderia.imo.fragment.home;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.home.HangQingListAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.HangQingPresenter;
import com.welderia.imo.mvp.view.HangQingView;

import java.util.List;

public class HangQingFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, HangQingView {
    @InjectView(R.id.recyclerView_otc)
    RecyclerView recyclerView;
    @InjectView(R.id.srl_otc)
    SwipeRefreshLayout srl;
    @InjectView(R.id.layout_no_data_otc)
    LinearLayout layout_no_data;

    private HangQingListAdapter listAdapter;
    private HangQingPresenter presenter;
    /**
     * True from the automatic first fetch until a success or error callback arrives, so
     * refreshIfNeeded does not start a second request. Only initRefreshLayout sets it.
     */
    private boolean loading = false;
    /**
     * Becomes true after the first non-empty list and is never reset, so later empty responses
     * leave the old rows on screen instead of showing the empty panel.
     */
    private boolean hasData = false;

    @Override
    public void onLazyLoad() {
        initData();
    }

    @Override
    public void onInvisible() {

    }

    public void refreshIfNeeded()
    {
        if(!loading)
        {
            beginRefresh();
        }
    }

    private void initData() {
        // The presenter is created once per fragment instance. A repeated initData reuses it but
        // rebuilds the adapter and refresh wiring, because those hold view references.
        if (presenter == null) {
            presenter = new HangQingPresenter(this, this);
        }
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white)); // 改变背景颜色

        srl.setProgressViewOffset(false, BasicHelper.dip2px(20f), BasicHelper.dip2px(50f));
        srl.setOnRefreshListener(this);
        // Set before the post runs, so a refreshIfNeeded call in between sees a request as already
        // under way.
        loading = true;
        // Posted to the view's message queue, so the first fetch starts after the current
        // initialization finishes rather than inside it.
        srl.post(this::beginRefresh);
    }

    private void beginRefresh()
    {
        // srl is null after onDestroyView resets the bindings, so a late post or refreshIfNeeded
        // call does nothing.
        if(srl == null)
        {
            return;
        }

        srl.setRefreshing(true);

        requestHqList();
    }

    private void requestHqList() {
        // Sends an empty parameter map under request code "9", with the presenter as handler. The
        // list arrives later through a callback, not as a return value.
        RequestDispatcher.dispatch(new ArrayMap<>(), "9", presenter);
    }

    private void initRecyclerView() {
        listAdapter = new HangQingListAdapter();
        listAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that ClickThrottle reports as too fast are dropped. Every row opens the same page,
        // so position is not used.
        if (ClickThrottle.isFastClick()) return;
        BasicHelper.openSystemBrowser(getActivity(), "https://m.exchange.example/index");
    }

    @Override
    public void onRefresh() {
        //request data
        requestHqList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hang_qing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater,container,bundle);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped along with the views. initRecyclerView creates a fresh adapter on the next
        // initData.
        listAdapter = null;
        ButterKnife.reset(this);
    }


    @Override
    public void HQCurrencyListSuccess(String requestTag, HttpResult<List<HQEntity>> httpResult) {
        // Both are cleared before the code is checked, so a non-zero code still ends the refresh
        // but changes nothing else on screen.
        loading = false;
        srl.setRefreshing(false);
        if (httpResult.getCode() == 0) {
            if (httpResult.getData() != null && httpResult.getData().size() > 0) {
                if (!hasData)
                    hasData = true;
                // Panels switch back only when the empty state is showing, so repeated successful
                // loads skip the visibility changes.
                if (layout_no_data.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                }
                listAdapter.setNewData(httpResult.getData());
            } else {
                // Example: the first load returns 5 rows and the next returns 0. hasData is true,
                // so the 5 rows stay and the empty panel stays hidden.
                if (hasData)
                    return;
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void HQCurrencyListError(Throwable e) {
        loading = false;
        srl.setRefreshing(false);
    }

    @Override
    public void HQNoticeSuccess(String requestTag, HttpResult<TokenEntity> t) {

    }

    @Override
    public void HQNoticeError(Throwable e) {

    }
}

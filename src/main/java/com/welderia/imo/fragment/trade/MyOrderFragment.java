/*
 * Shows a paged, pull-to-refresh list of OTC orders for one tab type and opens a detail screen
 * when a row is tapped. Setup is lazy: onLazyLoad builds the presenter, reads the tab type from
 * the arguments, attaches the adapter and swipe layout, then posts the first page load. List and
 * detail requests go through RequestDispatcher to MyOrderListPresenter, which answers through the
 * MyOrderListView callbacks implemented here. pageNum is the shared paging cursor: a refresh
 * resets it to 1, load-more advances it before the request, and the callbacks roll it back when a
 * later page fails or comes back empty. A RESULT_OK from the detail screen reloads the list.
 */
package com.welderia.imo.fragment.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.activity.trade.OTCDetailActivity;
import com.welderia.imo.adapter.trade.MyOrderListAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OTCOrderListEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.MyOrderListPresenter;
import com.welderia.imo.mvp.view.MyOrderListView;

import java.util.List;

public class MyOrderFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyOrderListView {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SwipeRefreshLayout srl;

    private MyOrderListAdapter adapter;

    private MyOrderListPresenter presenter;
    /**
     * Page that the next list request asks for. The response callbacks test it against 1 to choose
     * between replacing the list and appending to it.
     */
    private int pageNum = 1;

    /**
     * Stores the tab type under the "type" key; initPresenter reads it back, and without arguments
     * the list is never set up.
     */
    public static MyOrderFragment newInstance(int type) {
        MyOrderFragment fragmentMine = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragmentMine.setArguments(bundle);
        return fragmentMine;
    }

    @Override
    public void onLazyLoad() {
        initPresenter();
    }

    /**
     * Read from the arguments and sent as tab_type with every list request.
     */
    private int tabType;

    /**
     * The presenter is created even without arguments, but the adapter and swipe layout are set up
     * only when arguments exist, so in that case no load ever starts.
     */
    private void initPresenter() {
        presenter = new MyOrderListPresenter(this, this);
        if (getArguments() != null) {
            tabType = getArguments().getInt("type");
            initAdapter();
            initRefresh();
        }
    }

    private void initRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20.0F), BasicHelper.dip2px(50.0F));
        srl.setOnRefreshListener(this);
        // Defers the first load to the swipe layout's message queue, so it runs after the current
        // setup has finished.
        srl.post(() -> refreshData());
    }

    /**
     * Used for loads the code starts itself, unlike a user swipe, so the spinner has to be
     * switched on here before page 1 is requested.
     */
    private void refreshData() {
        srl.setRefreshing(true);
        pageNum = 1;
        requestList(tabType);
    }

    private void initAdapter() {
        adapter = new MyOrderListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rapid repeat taps, as reported by ClickThrottle, are ignored. A tap only requests the
     * order's detail; the screen opens later, in MyOrderDetailSuccess.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick())
            return;
        OTCOrderListEntity entity = (OTCOrderListEntity) adapter.getItem(position);
        if (entity != null) {
            requestDetail(entity.getId());
        }
    }

    /**
     * Shows the loading indicator that MyOrderDetailSuccess or MyOrderDetailError hides. The id is
     * sent as a string under item_id.
     */
    private void requestDetail(int id) {
        showLoading();
        ArrayMap<String, Object> requestArgs = new ArrayMap<>();
        requestArgs.put("item_id", "" + id);
        RequestDispatcher.dispatch(requestArgs, "57", presenter);
    }

    /**
     * Sends the tab type and the current pageNum as strings; the reply arrives in
     * MyOrderListSuccess or MyOrderListError.
     */
    private void requestList(int type) {
        ArrayMap<String, Object> requestArgs = new ArrayMap<>();
        requestArgs.put("tab_type", "" + type);
        requestArgs.put("page", "" + pageNum);
        RequestDispatcher.dispatch(requestArgs, "56", presenter);
    }

    /**
     * Reloads only when the changed type matches this tab. onActivityResult passes tabType itself,
     * so a call from there always reloads.
     */
    private void onOrderChanged(int type) {
        if (this.tabType == type) {
            refreshData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // initAdapter and initRefresh dereference the @InjectView fields, so those fields need
        // this binding first.
        ButterKnife.inject(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes list responses that arrive after the view is gone return
        // early instead of touching dead views.
        adapter = null;
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestList(tabType);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        requestList(tabType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here; MyOrderDetailSuccess starts the detail screen with code 0.
        if (resultCode == Activity.RESULT_OK) {
            onOrderChanged(tabType);
        }
    }

    @Override
    public void MyOrderListSuccess(String message, HttpResult<List<OTCOrderListEntity>> entity) {
        if (adapter == null) return;
        // Only a page-1 load has the spinner running, so only its reply stops it.
        if (pageNum == 1) {
            srl.setRefreshing(false);
        }
        if (entity.getCode() == 0) {
            if (entity.getData() != null && entity.getData().size() > 0) {
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    adapter.setNewData(entity.getData());
                } else {
                    adapter.addData(entity.getData());
                }
                // A page shorter than 20 items is treated as the last one. For example, page 1
                // with 20 items calls loadMoreComplete, so scrolling asks for page 2; if page 2
                // then returns 7 items, loadMoreEnd stops further loading.
                if (entity.getData().size() < 20) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    // On an empty later page, the increment is undone so pageNum again names the
                    // last page that held data.
                    pageNum--;
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // On a non-zero code, page 1 shows the empty view. A later page rolls pageNum back and
            // calls loadMoreComplete, so the next load-more asks for the same page again.
            if (pageNum == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                pageNum--;
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void MyOrderListError(Throwable e) {
        // A failed first page shows the empty view; a failed later page is rolled back for a
        // retry, as in the non-zero-code case above.
        if (adapter == null) return;
        if (pageNum == 1) {
            srl.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            pageNum--;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void MyOrderDetailSuccess(String message, HttpResult<OTCOrderDetailEntity> entity) {
        // The loader is hidden even when the code is non-zero or the data is null and no screen
        // opens.
        hideLoading();
        if (entity.getCode() == 0 && entity.getData() != null) {
            Intent intent;
            intent = new Intent(getActivity(), OTCDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity", entity.getData());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void MyOrderDetailError(Throwable e) {
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void onInvisible() {

    }
}

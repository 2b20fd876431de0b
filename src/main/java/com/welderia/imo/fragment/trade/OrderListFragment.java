/*
 * Shows a paged, pull-to-refresh list of orders for one type within one cid, and opens a buy or
 * sell detail screen when a row's layout_buy_sell child is tapped. onLazyLoad creates the
 * presenter, reads type and cid from the arguments, attaches the adapter and swipe layout, then
 * posts refresh. Requests go through RequestDispatcher to OrderListPresenter, which answers
 * through the OrderListView callbacks implemented here. pageNum is the cursor these share: it is
 * reset on refresh, advanced on load-more and rolled back when a later page fails or is empty.
 * When cid is below 1, loading is replaced by a call to the ClickListener callback.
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
import com.welderia.imo.activity.trade.BuyDetailActivity;
import com.welderia.imo.activity.trade.SellDetailActivity;
import com.welderia.imo.adapter.trade.OrderListAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.callback.ClickListener;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OrderDetailEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.OrderListPresenter;
import com.welderia.imo.mvp.view.OrderListView;

import java.util.List;

public class OrderListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OrderListView {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl)
    SwipeRefreshLayout srl;

    private OrderListAdapter adapter;

    /**
     * type picks the endpoint code, the type value sent and which detail screen opens; cid must be
     * at least 1 for refresh to load.
     */
    private int type, cid;

    /**
     * Holds the last detail received; it is only used to fill the detail screen's bundle.
     */
    private OrderDetailEntity detailEntity;

    private OrderListPresenter presenter;
    private int pageNum = 1;
    /**
     * Runs in place of loading whenever cid is below 1. It may be null, in which case refresh does
     * nothing.
     */
    private ClickListener callback;

    public static OrderListFragment newInstance(int type, int cid) {
        OrderListFragment fragmentMine = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("cid", cid);
        fragmentMine.setArguments(bundle);
        return fragmentMine;
    }

    public void setCallback(ClickListener callback) {
        this.callback = callback;
    }

    /**
     * Updates cid and reloads. Before onLazyLoad, refresh returns early because presenter is still
     * null, and initPresenter then overwrites cid from the arguments.
     */
    public void setCid(int cid) {
        this.cid = cid;
        refresh();
    }

    @Override
    public void onLazyLoad() {
        initPresenter();
    }

    private void initPresenter() {
        presenter = new OrderListPresenter(this, this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            cid = getArguments().getInt("cid");
            initAdapter();
            initRefresh();
        }
    }

    private void initRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20.0F), BasicHelper.dip2px(50.0F));
        srl.setOnRefreshListener(this);
        // Defers the first load to the swipe layout's message queue, after the current setup has
        // finished.
        srl.post(this::refresh);
    }

    /**
     * Does nothing until the views and presenter exist, and again after onDestroyView clears the
     * presenter. With cid 0 it calls the callback and leaves the spinner off.
     */
    public void refresh() {
        if (srl != null && presenter != null) {
            if (cid < 1) {
                if (callback != null) {
                    callback.onClick();
                }
                return;
            }
            srl.setRefreshing(true);
            pageNum = 1;
            requestList();
        }
    }

    private void initAdapter() {
        adapter = new OrderListAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this);
        // Listens for child-view clicks rather than row clicks; onItemChildClick acts only on
        // layout_buy_sell.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick())
            return;
        // The item is read directly from the adapter's data list by its position.
        OrderDetailEntity entity = (OrderDetailEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.layout_buy_sell:
                if (entity != null) {
                    // The detail is requested only when BasicHelper.isLogin reports true;
                    // otherwise the tap does nothing here.
                    if (BasicHelper.isLogin(getActivity())) {
                        requestItemDetail("" + entity.getId());
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading indicator that OrderDetailSuccess or OrderDetailError hides.
     */
    private void requestItemDetail(String id) {
        showLoading();
        ArrayMap<String, Object> requestArgs = new ArrayMap<>();
        requestArgs.put("item_id", id);
        RequestDispatcher.dispatch(requestArgs, "63", presenter);
    }

    private void requestList() {
        ArrayMap<String, Object> requestArgs = new ArrayMap<>();
        requestArgs.put("cid", "" + cid);

        // The type value sent is the inverse of this.type: 0 sends "1" and any other value sends
        // "0". The same test picks the dispatch code below.
        if (this.type == 0) {
            requestArgs.put("type", "" + 1);
        } else {
            requestArgs.put("type", "" + 0);
        }
        requestArgs.put("page", "" + pageNum);
        if (this.type == 0) {
            RequestDispatcher.dispatch(requestArgs, "62", presenter);
        } else {
            RequestDispatcher.dispatch(requestArgs, "69", presenter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the presenter null, refresh is a no-op once the view is gone, and the adapter null
        // check stops late list replies.
        presenter = null;
        adapter = null;
    }

    @Override
    public void onRefresh() {
        // With cid below 1 and a callback set, the callback runs and the swipe spinner is stopped.
        // Without a callback, the request is still sent with that cid.
        if (cid < 1) {
            if (callback != null) {
                callback.onClick();
                srl.setRefreshing(false);
                return;
            }
        }
        pageNum = 1;
        requestList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The cursor advances before the request; the callbacks step it back if that page fails or
        // is empty.
        pageNum++;
        requestList();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; OrderDetailSuccess starts its screen with code 0.
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public void OrderListSuccess(String message, HttpResult<List<OrderDetailEntity>> entity) {
        // Replies arriving after onDestroyView are dropped.
        if (adapter == null) return;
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
                // A page under 20 items is taken as the last. For example, a page 2 with 7 items
                // calls loadMoreEnd, while 20 items keep load-more enabled.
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
                    // The empty page is undone, so pageNum names the last page that held data.
                    pageNum--;
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (pageNum == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                // The failed page is rolled back and load-more stays enabled, so the next scroll
                // retries the same page number.
                pageNum--;
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void OrderListError(Throwable e) {
        if (adapter == null) return;
        // Only a page-1 load started the spinner; a failure there also swaps in the empty view.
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
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void OrderDetailSuccess(String message, HttpResult<OrderDetailEntity> entity) {
        hideLoading();
        // Type 0 opens BuyDetailActivity and any other type opens SellDetailActivity. Both get the
        // entity under "entity" inside a "bundle" extra and report back through onActivityResult.
        if (entity.getCode() == 0 && entity.getData() != null) {
            this.detailEntity = entity.getData();
            Intent intent;
            if (this.type == 0) {
                intent = new Intent(getActivity(), BuyDetailActivity.class);
            } else {
                intent = new Intent(getActivity(), SellDetailActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity", detailEntity);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void OrderDetailError(Throwable e) {
        // Only the loader is cleared; the tap leaves no other trace.
        hideLoading();
    }
}

/*
 * Shows the user's subscription list page by page, with pull-to-refresh and load-more. currentPage
 * is the only paging state: refresh sets it to 1, load-more adds one, and requestList sends it as
 * "page" with request "43" through the presenter. The two result callbacks use currentPage to
 * choose between replacing the list, appending to it, or showing the empty layout. They roll it
 * back when a later page fails or comes back empty, so the next load-more asks for the same page
 * again.
 */
package com.welderia.imo.activity.subscription;

import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.MyIMOAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyIMOEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.MySubscriptionPresenter;
import com.welderia.imo.mvp.view.MySubscriptionView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

public class MySubscriptionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,MySubscriptionView {

    @InjectView(R.id.myToolBar_ms)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_ms)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_ms)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_ms)
    SwipeRefreshLayout srl;

    private MyIMOAdapter adapter;
    private MySubscriptionPresenter presenter;
    /**
     * Pages start at 1. Page 1 results replace the list and decide whether the empty view shows.
     */
    private int currentPage = 1;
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_subscription;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {

        myToolBar.setImgLeftClick(this::onBackClick);
    }

    private void initPresenter() {
        presenter = new MySubscriptionPresenter(this,this);
        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView() {
        adapter = new MyIMOAdapter();
        adapter.setEnableLoadMore(true);
        // Scrolling to the end calls onLoadMoreRequested while load-more stays enabled.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager( new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void initRefresh() {
        // 設定顏色
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20.0F), BasicHelper.dip2px(50.0F));
        srl.setOnRefreshListener(this);
        // Posted so that the first load, with its spinner, starts from the message queue after
        // onCreate returns.
        srl.post(this::refreshData);
    }


    private void refreshData(){
        // Only the first load sets the spinner here. On a pull gesture the layout shows it itself
        // before calling onRefresh.
        srl.setRefreshing(true);
        currentPage = 1;
        requestList();
    }

    private void requestList(){
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("page", currentPage);
        RequestDispatcher.dispatch(params,"43",presenter);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        requestList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after pages 1 and 2 have loaded, this asks for page 3.
        currentPage = currentPage + 1;
        requestList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void MyIMOListSuccess(String tag, HttpResult<List<MyIMOEntity>> result) {
        // Load-more uses the adapter's footer, so only page 1 has a spinner to stop.
        if (currentPage == 1){
            // 停止下拉刷新
            srl.setRefreshing(false);
        }
        if (result.getCode() == 0){
            // A null or empty list counts as no data.
            if (result.getData() != null && result.getData().size() > 0){
                if (currentPage == 1){
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    adapter.setNewData(result.getData());
                }else {
                    adapter.addData(result.getData());
                }
                // 完成加载更多
                if (result.getData().size()<20){
                    // A page of 20 items is treated as full. A shorter page, such as 12 items, is
                    // taken as the last one, and loadMoreEnd stops further requests. Exactly 20
                    // lets another load-more run.
                    adapter.loadMoreEnd();
                }else {
                    adapter.loadMoreComplete();
                }

            }else {
                if (currentPage == 1){
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }else {
                    // Example: an empty page 3 sets currentPage back to 2 and stops loading more.
                    currentPage = currentPage-1;
                    adapter.loadMoreEnd();
                }
            }
        }else {
            // A nonzero code on page 1 is shown as an empty list.
            if (currentPage == 1){
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }else {
                // Rolls back so that the next load-more retries the same page; loadMoreComplete
                // keeps loading more enabled.
                currentPage = currentPage-1;
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void MyIMOListError(Throwable throwable) {
        // A network failure follows the same page 1 and later-page rules as a nonzero result code.
        if (currentPage == 1){
            // 停止下拉刷新
            srl.setRefreshing(false);
        }
        if (currentPage == 1){
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }else {
            currentPage = currentPage-1;
            adapter.loadMoreComplete();
        }
    }
}

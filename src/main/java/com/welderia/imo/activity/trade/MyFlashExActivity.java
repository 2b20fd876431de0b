/*
 * Shows a paged list of flash exchange records, filled by pull-to-refresh and by load-more at the
 * end of the list. Both paths set the shared page counter and then call loadPage, which sends a
 * request carrying that page number through RequestDispatcher to the presenter. The presenter
 * answers through ListSuccess or ListError. Those callbacks read the same counter to choose
 * between replacing the list and showing the empty view (page 1) or appending and ending the
 * load-more (later pages). Views must be bound before onCreate reaches setupToolBar.
 */
package com.welderia.imo.activity.trade;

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
import com.welderia.imo.adapter.trade.MyFlashExAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.MyFlashExEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.MyFlashExPresenter;
import com.welderia.imo.mvp.view.MyFlashExView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

/**
 * The activity is its own refresh listener, load-more listener and presenter view, so all request
 * starts and results meet here.
 */
public class MyFlashExActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyFlashExView {

    @InjectView(R.id.myToolBar_mfe)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_mfe)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_mfe)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_mfe)
    SwipeRefreshLayout srl;

    private MyFlashExAdapter adapter;
    private MyFlashExPresenter presenter;
    /**
     * The 1-based page of the last request sent; callbacks read it to tell a first page from a
     * later one.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_flash_ex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolBar(true, myToolBar, false);
        initToolBar();
        initPresenter();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClick);
    }

    /**
     * The presenter is built before the list and refresh layout, because the posted refreshData
     * needs it to send the first request.
     */
    private void initPresenter() {
        presenter = new MyFlashExPresenter(this, this);
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20.0f), BasicHelper.dip2px(50.0f));
        srl.setOnRefreshListener(this);
        // The first load is posted so that it runs after the layout is attached, which lets the
        // refresh spinner show.
        srl.post(this::refreshData);
    }

    /**
     * The spinner is turned on by hand here, because no user pull started this load.
     */
    private void refreshData() {
        srl.setRefreshing(true);
        page = 1;
        loadPage();
    }

    private void loadPage() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page+"");
        // The page is sent as a string parameter; the presenter later receives the reply and calls
        // back into ListSuccess or ListError.
        RequestDispatcher.dispatch(params, "65", presenter);
    }

    private void initRecyclerView() {
        adapter = new MyFlashExAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * On a user pull the layout already shows its spinner, so only the page is reset.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadPage();
    }

    /**
     * Moves to the next page before loading it; the callbacks undo this if that page fails or
     * comes back empty. For example, a failure while loading page 3 sets page back to 2, so the
     * next load-more asks for 3 again.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadPage();
    }

    @Override
    public void ListError(Throwable throwable) {
        // A failed first page hides the list and shows the empty view, even if rows were on screen
        // before.
        if (page == 1) {
            srl.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }else {
            page--;
            // Ends the load-more state without marking the end, so the user can try again.
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void ListSuccess(String tag, HttpResult<List<MyFlashExEntity>> httpResult) {
        // Only a first-page load uses the refresh spinner, so only that load stops it.
        if (page == 1) {
            srl.setRefreshing(false);
        }
        // A code of 0 counts as success; any other code is handled like a failure below.
        if (httpResult.getCode() == 0) {
            List<MyFlashExEntity> exList = httpResult.getData();
            // A null list and an empty list are treated the same.
            if (exList == null || exList.size() <= 0){
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }else {
                    page--;
                    // The list has run out of records, so load-more is switched off.
                    adapter.loadMoreEnd();
                }
            }else {
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    // Page 1 replaces everything shown; later pages are appended below.
                    adapter.setNewData(exList);
                }else {
                    adapter.addData(exList);
                }
                // a page shorter than 20 items means there is nothing more to load
                if (exList.size() < 20)adapter.loadMoreEnd();
                else adapter.loadMoreComplete();
            }
        }else {
            if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }else {
                page--;
                adapter.loadMoreComplete();
            }
        }
    }
}

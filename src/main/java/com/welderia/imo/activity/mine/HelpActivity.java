/*
 * Shows a paged help list with pull-to-refresh and load-more, and its toolbar opens the feedback
 * screen. onCreate sets up the toolbar first. It then creates the presenter, the list and the
 * refresh layout, and the refresh layout posts the first request for page 1. Each request sends
 * the page counter through RequestDispatcher with the presenter, and the result arrives in
 * HelpListSuccess or HelpListError. The page field is shared state: refresh resets it to 1 and
 * load-more raises it before sending. Failure paths lower it again so the same page is asked for
 * next time.
 */
package com.welderia.imo.activity.mine;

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
import com.welderia.imo.adapter.mine.HelpListAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HelpEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.FeedbackPresenter;
import com.welderia.imo.mvp.view.FeedbackView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

public class HelpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, FeedbackView {
    @InjectView(R.id.myToolBar_h)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_h)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_h)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_h)
    SwipeRefreshLayout srl;

    private HelpListAdapter adapter;

    /**
     * One-based number of the page last requested. Both callbacks read it to choose between
     * replacing the list (page 1) and appending to it.
     */
    private int page = 1;
    private FeedbackPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the light status bar goes through StatusBarHelper; older versions use the
        // base class's compat call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initPresenter();
    }

    private void goBack(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> goBack(view));
        myToolBar.setImgRightClick(view -> openFeedback(view));
    }

    private void openFeedback(View view) {
        //跳转到反馈界面
        BasicHelper.startActivity(this, FeedbackActivity.class);
    }

    /**
     * The presenter is created before the list and refresh layout because refreshData, posted from
     * initRefreshLayout, dispatches with it. The adapter must also exist before any response
     * arrives.
     */
    private void initPresenter() {
        presenter = new FeedbackPresenter(this, this);
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50));
        srl.setOnRefreshListener(this);

        // Queues the first load on the view's message queue, so it runs after onCreate returns
        // rather than during setup.
        srl.post(() -> refreshData());
    }

    private void initRecyclerView() {
        adapter = new HelpListAdapter();
        adapter.setEnableLoadMore(true);
        // Giving the adapter the RecyclerView lets it watch scrolling and call onLoadMoreRequested
        // when the list end is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void requestHelpList() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The page goes out as a string, so page 3 is sent as "3".
        map.put("page", page + "");
        RequestDispatcher.dispatch(map, "24", presenter);
    }

    /**
     * Unlike onRefresh, this shows the spinner itself, because no swipe gesture has started it.
     */
    private void refreshData() {
        srl.setRefreshing(true);
        page = 1;
        requestHelpList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestHelpList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, and the failure paths undo this. Example: after
        // page 2 loads, a scroll sets page to 3; if that fails, page goes back to 2, and the next
        // scroll asks for 3 again.
        page++;
        requestHelpList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void HelpListError(Throwable throwable) {
        // A failure on page 1 stops the spinner and swaps the list for the no-data layout. On a
        // later page it undoes the increment and marks loading complete so load-more can fire
        // again.
        if (page == 1) {
            srl.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            page--;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void FeedbackError(Throwable throwable) {

    }

    @Override
    public void FeedbackSuccess(String requestCode, HttpResult<Object> body) {

    }

    @Override
    public void HelpListSuccess(String requestCode, HttpResult<List<HelpEntity>> body) {
        // Only page 1 uses the swipe spinner; later pages show their progress through the
        // adapter's load-more footer.
        if (page == 1) {
            srl.setRefreshing(false);
        }

        // Only code 0 is treated as data. Any other code goes through the error-like branch at the
        // bottom.
        if (body.getCode() == 0) {
            if (body.getData() != null && body.getData().size() > 0) {
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    adapter.setNewData(body.getData());
                } else {
                    adapter.addData(body.getData());
                }

                // a page shorter than 20 items is the last one
                int pageSize = body.getData().size();
                // Example: a full page of 20 calls loadMoreComplete, so the next scroll asks for
                // page+1. A page of 7 calls loadMoreEnd, which stops further loads until a
                // refresh.
                if (pageSize < 20) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }

            } else {
                // An empty page 1 shows the no-data layout. An empty later page undoes the
                // increment and ends loading, because nothing more exists.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    adapter.loadMoreEnd();
                }
            }

        } else {
            // A non-zero code is handled like a failure. The spinner was already stopped above for
            // page 1.
            if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                page--;
                adapter.loadMoreComplete();
            }
        }
    }
}

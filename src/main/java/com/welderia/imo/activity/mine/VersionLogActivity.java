/*
 * Shows a refreshable list of version records fetched through a presenter. onCreate sets up the
 * toolbar, then initPresenter builds the presenter, the list and the refresh control in that
 * order, and a posted first refresh starts the load. The first load and every swipe go through
 * loadVersionLog. The presenter answers on VersionLogSuccess or VersionLogError, which stop the
 * spinner and choose between the list and the empty layout.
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
import com.welderia.imo.adapter.mine.VersionLogAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.VersionLogPresenter;
import com.welderia.imo.mvp.view.VersionLogView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

public class VersionLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, VersionLogView {

    @InjectView(R.id.myToolBar_vl)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_vl)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_vl)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_vl)
    SwipeRefreshLayout srl;

    private VersionLogAdapter adapter;
    private VersionLogPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the status bar is set through StatusBarHelper; older versions fall back to
        // setStatusBarCompat.
        if (android.os.Build.VERSION.SDK_INT >= 23){
            StatusBarHelper.setLightStatusBar(this,true);
        }else{
            setStatusBarCompat(true);
        }
        initToolBar();
        initPresenter();
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void initToolBar(){
        myToolBar.setImgLeftClick(view -> onBackClicked(view));
    }


    private void initPresenter(){
        // The presenter must exist before initRefresh posts the first load, since loadVersionLog
        // passes it to the dispatcher.
        presenter = new VersionLogPresenter(VersionLogActivity.this, this);
        initRecyclerView();
        initRefresh();
    }

    private void initRecyclerView(){
        adapter = new VersionLogAdapter();
        // Load-more is bound to recyclerView here; each successful non-empty reply calls
        // loadMoreEnd, so the adapter offers no further page after a load.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(VersionLogActivity.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh(){
        srl.setColorSchemeResources(R.color.app_color); //设置进度条的样式
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50)); // 刷新停留时的位置
        srl.setOnRefreshListener(this);
        // Posting defers the first refresh until the layout is attached, so setRefreshing(true)
        // shows the spinner before any data is requested.
        srl.post(() -> startRefresh());
    }

    private void startRefresh(){
        srl.setRefreshing(true);
        loadVersionLog();
    }

    private void loadVersionLog(){
        ArrayMap<String,String> params = new ArrayMap<>();
        // Sends an empty parameter map with request code "34", along with the presenter that was
        // built with this activity as its view.
        RequestDispatcher.dispatch(params, "34", presenter);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so only the load is started, unlike
        // startRefresh.
        loadVersionLog();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    /*********************MVP监听**********************/
    @Override
    public void VersionLogSuccess(String msg, HttpResult<List<UpdateEntity>> result) {
        // The spinner stops on every reply, including a non-zero code, which leaves the list and
        // the empty layout as they were.
        srl.setRefreshing(false);
        if (result.getCode() == 0){
            if (result.getCode() == 0){
                // A null or empty list shows the no-data layout; otherwise the list replaces any
                // earlier data and loadMoreEnd marks that no more pages follow.
                if (result.getData() != null && result.getData().size() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    adapter.setNewData(result.getData());
                    adapter.loadMoreEnd();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }else {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void VersionLogError(Throwable e) {
        // A failed request only stops the spinner; the views keep whatever the last successful
        // reply showed.
        srl.setRefreshing(false);
    }

}

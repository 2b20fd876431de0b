/*
 * Shows a paged list of invitation records for one child, with pull-to-refresh and load-more. The
 * child id, a type and a name come from the "bundle" extra of the launching intent. The name fills
 * the toolbar title, the type is passed to the adapter, and the id goes with every request.
 * Without that bundle, the list and refresh layout are never set up and no request is sent. Paging
 * uses the page field: it is reset to 1 on refresh, raised before a load-more, and lowered again
 * when a later page fails or comes back empty.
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
import com.welderia.imo.adapter.mine.InvitationRecordListAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationRecordEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.InviteRecordPresenter;
import com.welderia.imo.mvp.view.InviteRecordView;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;
import java.util.Locale;

public class InvitationRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, InviteRecordView {
    @InjectView(R.id.myToolBar_mt)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_mt)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_mt)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_mt)
    SwipeRefreshLayout srl;

    private InvitationRecordListAdapter adapter;

    /**
     * One-based number of the page last requested. The callbacks read it to decide whether to
     * replace the list or append to it.
     */
    private int page = 1;
    private InviteRecordPresenter presenter;

    /**
     * Sent as child_id with each request. It stays 0 if the bundle lacks "id".
     */
    private int childId;
    private int type;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initPresenterAndData();
    }

    private void goBack(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> goBack(view));
    }

    private void initPresenterAndData() {
        presenter = new InviteRecordPresenter(this, this);
        // All setup after this depends on the bundle, so a launch without it leaves an empty
        // screen with only the toolbar.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            childId = bundle.getInt("id");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            // Formats with a fixed locale, so the title does not change with the device language.
            // The name replaces the placeholder in imo_record_de.
            myToolBar.setTitle(String.format(Locale.ENGLISH, getString(R.string.imo_record_de), name));
            initRecyclerView();
            initRefreshLayout();
        }
    }

    private void initRefreshLayout() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50));
        srl.setOnRefreshListener(this);

        // Posting delays the first load until after onCreate has returned.
        srl.post(() -> refreshData());
    }

    private void initRecyclerView() {
        adapter = new InvitationRecordListAdapter();
        // The type is given to the adapter before any data arrives, so every row is bound with it.
        adapter.setPlanLevel(type);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void requestRecordList() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Both values are sent as strings, for example child 15 on page 2 becomes "15" and "2".
        map.put("child_id", childId + "");
        map.put("page", page + "");
        RequestDispatcher.dispatch(map, "48", presenter);
    }

    private void refreshData() {
        srl.setRefreshing(true);
        page = 1;
        requestRecordList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestRecordList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before sending. Example: page 3 fails, page returns to 2, and the next scroll
        // asks for 3 again.
        page++;
        requestRecordList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void InvitationRecordListError(Throwable throwable) {
        // On page 1 the spinner stops and the no-data layout replaces the list. On a later page
        // the increment is undone and load-more is re-armed.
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
    public void InvitationRecordListSuccess(String requestCode, HttpResult<List<InvitationRecordEntity>> body) {
        // The swipe spinner is only used for page 1, so only page 1 stops it.
        if (page == 1) {
            srl.setRefreshing(false);
        }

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
                // Example: 20 rows re-arm load-more for the next page. 12 rows call loadMoreEnd,
                // so no further page is requested until a refresh.
                if (pageSize < 20) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }

            } else {
                // An empty later page undoes the increment and ends loading. An empty first page
                // shows the no-data layout.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // A non-zero code is treated as a failure.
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

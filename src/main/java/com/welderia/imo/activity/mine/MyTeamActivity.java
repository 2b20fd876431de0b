/*
 * Shows a paged list of team members with pull-to-refresh and load-more, and puts the server's
 * total count in the toolbar title. onCreate creates the presenter, adapter and refresh layout,
 * and a posted refreshData then fetches page 1. Refresh and load-more both go through requestList,
 * which passes a page query and the presenter to RequestDispatcher. Results come back through the
 * InviteView callbacks, which branch on the shared page field: page 1 replaces the list or shows
 * the empty layout, and later pages append rows or roll page back. Tapping a row opens
 * MyTeamSecondActivity for that member.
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
import com.welderia.imo.adapter.mine.MyInvitationList2Adapter;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InvitationEntity;
import com.welderia.imo.entity.InvitationEntity2;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.InvitePresenter;
import com.welderia.imo.mvp.view.InviteView;
import com.welderia.imo.widget.MyToolBar;

import java.util.Locale;

/**
 * Team page
 */
public class MyTeamActivity extends com.welderia.imo.base.BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, InviteView {

    //View
    @InjectView(R.id.myToolBar_mt)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_mt)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_mt)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_mt)
    SwipeRefreshLayout srl;

    //平台邀请好友列表适配器
    private MyInvitationList2Adapter adapter;


    //查询条件
    private int page = 1;

    //Presenter
    private InvitePresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolbar();
        initViews();
    }


    private void initToolbar() {
        // The title starts with a count of 0 and is replaced by the server total once a non-empty
        // page arrives.
        myToolBar.setTitle(String.format(Locale.ENGLISH, getString(R.string.my_team2_s), "0"));
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void initViews() {
        presenter = new InvitePresenter(this, this);
        initRecyclerView();
        initRefreshLayout();
    }


    /**
     * 初始化上下拉刷新控件
     */
    private void initRefreshLayout() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));

        srl.setProgressViewOffset(false, BasicHelper.dip2px(20.0F),
                BasicHelper.dip2px(50.0F));
        srl.setOnRefreshListener(this);
        // Posting runs refreshData after the current message, once the views are set up, so the
        // first load starts with the spinner showing.
        srl.post(this::refreshData);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {

        adapter = new MyInvitationList2Adapter();
        // Level 1 separates this list from MyTeamSecondActivity, which sets level 2 on the same
        // adapter class.
        adapter.setPlanLevel(1);
        adapter.setEnableLoadMore(true);
        // Scrolling recyclerView near its end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap that ClickThrottle reports as too soon after the previous one is ignored, so a
        // double tap does not open two screens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        InvitationEntity entity = (InvitationEntity) adapter.getData().get(position);
        if (entity != null) {
            Bundle bundle = new Bundle();
            // The key "entity" must match the key MyTeamSecondActivity reads in initData.
            bundle.putParcelable("entity", entity);
            BasicHelper.startActivity(this, MyTeamSecondActivity.class, bundle);
        }

    }


    /**
     * 查询数据
     */
    private void requestList() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // Only the page number is sent here; MyTeamSecondActivity also adds a pid.
        arrayMap.put("page", "" + page);
        RequestDispatcher.dispatch(arrayMap, "23", presenter);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        srl.setRefreshing(true);
        page = 1;
        requestList();
    }


    @Override
    public void onRefresh() {
        // A pull gesture already shows the spinner, so unlike refreshData this only resets page,
        // and the success handler then replaces the list instead of appending.
        page = 1;
        requestList();
    }


    @Override
    public void onLoadMoreRequested() {
        // page moves forward before the request so the callbacks know which page they are
        // answering; they step it back when that page fails or comes back empty.
        page++;
        requestList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }


    @Override
    public void InvitationListError(Throwable throwable) {
        // A failure on page 1 shows the empty layout. On a later page it steps page back, so
        // failing page 3 leaves page at 2 and the next scroll asks for 3 again.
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
    public void InvitationListSuccess(String fragmentFlag, HttpResult<InvitationEntity2> result) {
        // Only page 1 uses the swipe spinner; later pages use the adapter's load-more footer.
        if (page == 1) {
            srl.setRefreshing(false);
        }

        if (result.getCode() == 0) {
            if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                // getTotal is the server's full count, not the size of this page.
                myToolBar.setTitle(String.format(Locale.ENGLISH, getString(R.string.my_team2_s), "" + result.getData().getTotal()));
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    adapter.setNewData(result.getData().getList());
                } else {
                    adapter.addData(result.getData().getList());
                }
                // A page shorter than 20 rows counts as the last one. Twelve rows ends load-more,
                // while exactly 20 keeps it on and the next scroll requests the following page.
                if (result.getData().getList().size() < 20) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty first page resets the title to 0 and shows the empty layout. An empty
                // later page rolls page back and stops further load-more.
                if (page == 1) {
                    myToolBar.setTitle(String.format(Locale.ENGLISH, getString(R.string.my_team2_s), "0"));
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // A non-zero code is handled like a request error, except that the spinner was already
            // stopped above.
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

/*
 * Shows one team member's profile and the paged list of members they invited, with pull-to-refresh
 * and load-more. onCreate reads the InvitationEntity passed in the intent and fills in the avatar,
 * nickname, registration time and a zero record count. It then sets up the adapter and refresh
 * layout, and a posted refreshData fetches page 1. requestList sends that member's uid as pid
 * along with the current page. The InviteView callbacks branch on the shared page field to
 * replace, append or roll back, and they update the record count from the server total. The header
 * record label opens InvitationRecordActivity with type 1, and a row's record view opens it with
 * type 2.
 */
package com.welderia.imo.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.InjectView;
import butterknife.OnClick;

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
 * 二级团队页面
 */
public class MyTeamSecondActivity extends com.welderia.imo.base.BaseActivity implements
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

    @InjectView(R.id.img_avatar_mt)
    ImageView img_avatar;

    @InjectView(R.id.txt_nickname_mt)
    TextView txt_nickname;

    @InjectView(R.id.txt_imo_record_mt)
    TextView txt_imo_record;

    @InjectView(R.id.txt_time_mt)
    TextView txt_time;

    @InjectView(R.id.txt_record_count_mt)
    TextView txt_record_count;

    //邀请好友列表适配器
    private MyInvitationList2Adapter adapter;

    //查询条件
    private int page = 1;

    //用户ID
    private String userId;

    /**
     * Kept after initData so onViewClicked can reuse this member's uid and nickname.
     */
    private InvitationEntity entity;

    //Presenter
    private InvitePresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team2;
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
        // initData creates the presenter before the list setup whose posted refresh sends requests
        // through it.
        initData();
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void initToolbar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void initData() {
        presenter = new InvitePresenter(this, this);
        // The bundle is read from the intent extra "bundle", and the member from key "entity", the
        // key MyTeamActivity writes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            entity = bundle.getParcelable("entity");
            if (entity != null) {
                // The uid is stored as a string because it goes into the string request map as
                // pid.
                userId = "" + entity.getUid();
                // An empty or missing avatar URL falls back to the default profile image.
                if (!TextUtils.isEmpty(entity.getAvatar())) {
                    BasicHelper.loadAvatarCircleImage(this, entity.getAvatar(), img_avatar);
                } else {
                    BasicHelper.loadCircleImage(this, R.mipmap.profile_default, img_avatar);
                }

                txt_nickname.setText(entity.getNickname());
                // register_time is formatted with no arguments, and the converted created_at time
                // is appended after a full-width colon.
                txt_time.setText(String.format(Locale.ENGLISH, getString(R.string.register_time)) + "：" + BasicHelper.transferRightTimeZone(entity.getCreated_at()));

                // Shows 0 until the first non-empty page supplies the total.
                txt_record_count.setText(String.format(Locale.ENGLISH, getString(R.string.my_invite_record_s), "0"));
            }
        }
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
        srl.post(this::refreshData);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {

        adapter = new MyInvitationList2Adapter();
        // Level 2 separates this list from MyTeamActivity's, which sets level 1 on the same
        // adapter class.
        adapter.setPlanLevel(2);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Unlike MyTeamActivity, rows respond only to clicks on their child views, not on the
        // whole row.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the row's record view reacts. It sends that row's uid and nickname with type 2,
        // while the header label sends type 1.
        if (id == R.id.txt_imo_record) {
            InvitationEntity entity = (InvitationEntity) adapter.getData().get(position);
            if (entity != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", entity.getUid());
                bundle.putInt("type", 2);
                bundle.putString("name", entity.getNickname());
                BasicHelper.startActivity(this, InvitationRecordActivity.class, bundle);
            }
        }
    }


    /**
     * 查询数据
     */
    private void requestList() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        // pid limits the query to members under this screen's member; page counts from 1.
        arrayMap.put("pid", userId);
        arrayMap.put("page", "" + page);
        RequestDispatcher.dispatch(arrayMap, "23", presenter);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // This path starts from code rather than a pull, so it shows the spinner itself before
        // resetting to page 1.
        srl.setRefreshing(true);
        page = 1;
        requestList();
    }


    @Override
    public void onRefresh() {
        // The pull gesture already shows the spinner; resetting page makes the success handler
        // replace the list.
        page = 1;
        requestList();
    }


    @Override
    public void onLoadMoreRequested() {
        // page moves forward before the request; the callbacks step it back if that page fails or
        // is empty.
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
        // failing page 4 leaves page at 3 and the next scroll retries 4.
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
                // The total goes into the record count label rather than the toolbar, as it does
                // in MyTeamActivity.
                txt_record_count.setText(String.format(Locale.ENGLISH, getString(R.string.my_invite_record_s), "" + result.getData().getTotal()));
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    adapter.setNewData(result.getData().getList());
                } else {
                    adapter.addData(result.getData().getList());
                }
                // Fewer than 20 rows marks the last page. Seven rows ends load-more, while 20 rows
                // keeps it enabled for the next page.
                if (result.getData().getList().size() < 20) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty first page resets the count to 0 and shows the empty layout. An empty
                // later page rolls page back and stops load-more.
                if (page == 1) {
                    txt_record_count.setText(String.format(Locale.ENGLISH, getString(R.string.my_invite_record_s), "0"));
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // A non-zero code is handled like a request error; the spinner was already stopped
            // above for page 1.
            if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                page--;
                adapter.loadMoreComplete();
            }
        }
    }

    @OnClick(R.id.txt_imo_record_mt)
    public void onViewClicked() {
        // Ignores taps too close together so that only one record screen opens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Uses this screen's own member rather than a row, with type 1 where row taps send type 2.
        bundle.putInt("id", entity.getUid());
        bundle.putInt("type", 1);
        bundle.putString("name", entity.getNickname());
        BasicHelper.startActivity(this, InvitationRecordActivity.class, bundle);
    }
}

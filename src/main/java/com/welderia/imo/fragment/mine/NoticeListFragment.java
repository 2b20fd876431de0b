package com.welderia.imo.fragment.mine;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.activity.asset.TradeDetailActivity;
import com.welderia.imo.activity.mine.SysNoticeDetailActivity;
import com.welderia.imo.adapter.mine.SysNoticeListAdapter;
import com.welderia.imo.adapter.mine.TransNoticeListAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.callback.ToggleListener;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.NoticeCountEntity;
import com.welderia.imo.entity.ReceiveEntity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.SysNoticeEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.entity.TransNoticeEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.AssetDetailPresenter;
import com.welderia.imo.mvp.presenter.NoticePresenter;
import com.welderia.imo.mvp.view.AssetDetailView;
import com.welderia.imo.mvp.view.NoticeView;
import com.welderia.library.ui2.ToastHelper;

import java.util.List;

/**
 * Lists either fund notices (type 1) or system notices (type 2), chosen once from the "type"
 * argument. Only the matching adapter is ever created, so the other one stays null for the life of
 * the view.
 */
public class NoticeListFragment extends BaseFragment2
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        AssetDetailView,
        NoticeView {

    @InjectView(R.id.recyclerView_il)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_il)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_il)
    SwipeRefreshLayout srl;
    /**
     * 1 means fund notices and 2 means system notices. Any other value gets no adapter and sends
     * no list or mark-read requests.
     */
    private int type;// 1 资金，2系统
    /**
     * The page being requested, starting at 1. Load-more raises it before the request, and the
     * callbacks lower it again when that page fails or comes back empty.
     */
    private int page = 1;
    private TransNoticeListAdapter transAdapter;
    private SysNoticeListAdapter sysAdapter;
    private NoticePresenter noticePresenter;
    private AssetDetailPresenter assetDetailPresenter;
    private ToggleListener badgeListener;

    public static NoticeListFragment newInstance(int type, ToggleListener listener) {
        NoticeListFragment fragment = new NoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        // The listener is kept on this instance, not in the arguments. A fragment rebuilt from its
        // arguments alone has no badgeListener, so NoticeCountSuccess returns early.
        fragment.setBadgeListener(listener);
        return fragment;
    }

    public void setBadgeListener(ToggleListener listener) {
        this.badgeListener = listener;
    }

    @Override
    public void onLazyLoad() {
        initPresenters();
    }

    private void initPresenters() {
        noticePresenter = new NoticePresenter(this, this);
        assetDetailPresenter = new AssetDetailPresenter(this, this);
        // Without arguments, type stays 0 and neither the list nor the swipe refresh is set up.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            initRecyclerView();
            initSwipeRefresh();
        }
    }

    @Override
    public void onInvisible() {
    }

    private void initSwipeRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getActivity().getResources().getColor(R.color.white));
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20.0F), BasicHelper.dip2px(50.0F));
        srl.setOnRefreshListener(this);
        // Posting waits until the view is laid out, so the first load shows the spinner.
        srl.post(this::refreshList);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        switch (type) {
            case 1:
                transAdapter = new TransNoticeListAdapter();
                transAdapter.setEnableLoadMore(true);
                transAdapter.setOnLoadMoreListener(this, recyclerView);
                transAdapter.setOnItemClickListener(this::onTransItemClick);
                recyclerView.setAdapter(transAdapter);
                break;
            case 2:
                sysAdapter = new SysNoticeListAdapter();
                sysAdapter.setEnableLoadMore(true);
                sysAdapter.setOnLoadMoreListener(this, recyclerView);
                sysAdapter.setOnItemClickListener(this::onSysItemClick);
                recyclerView.setAdapter(sysAdapter);
                break;
        }
    }

    private void onTransItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops repeated taps so one tap does not send duplicate mark-read or detail requests.
        if (ClickThrottle.isFastClick()) return;
        TransNoticeEntity entity = (TransNoticeEntity) adapter.getData().get(position);
        if (entity != null) {
            if (!entity.isIs_read()) {
                // 未读
                markAsRead(entity.getId());
                // This recolours the bound row in place. The view is null when the row is not
                // currently laid out, so the null check is required.
                TextView txt_state = (TextView) adapter.getViewByPosition(position, R.id.txt_state);
                if (txt_state != null)
                    txt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999));
            }
            // 进入交易详情
            if (entity.getAr_id() > 0)
                requestRecordDetail(entity.getAr_id());
        }
    }

    private void onSysItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) return;
        SysNoticeEntity entity = (SysNoticeEntity) adapter.getData().get(position);
        if (entity != null) {
            if (!entity.isIs_read()) {
                // 未读
                markAsRead(entity.getId());
                TextView txt_state = (TextView) adapter.getViewByPosition(position, R.id.txt_state);
                if (txt_state != null)
                    txt_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999));
            }
            // 进入系统消息详情
            Bundle bundle = new Bundle();
            bundle.putString("content", entity.getContent());
            BasicHelper.startActivity(getActivity(), SysNoticeDetailActivity.class, bundle);
        }
    }

    /**
     * 获取未读消息
     */
    private void requestNoticeCount() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // Sends an empty map, so the server counts unread notices for both tabs in one reply.
        RequestDispatcher.dispatch(map, "40", noticePresenter);
    }

    /**
     * 标记为已读
     */
    private void markAsRead(int id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", "" + id);
        // The request is picked by type. On success (code 0) either reply triggers
        // requestNoticeCount to refresh the badges.
        switch (type) {
            case 1:
                RequestDispatcher.dispatch(map, "39", noticePresenter);
                break;
            case 2:
                RequestDispatcher.dispatch(map, "38", noticePresenter);
                break;
        }
    }

    /**
     * 获取交易记录详情
     */
    private void requestRecordDetail(int ar_id) {
        // Each showLoading is matched by hideLoading in RecordDetailSuccess or RecordDetailError.
        showLoading();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("item_id", "" + ar_id);
        RequestDispatcher.dispatch(map, "16", assetDetailPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Injection needs the view that super inflates from getLayoutId, so it must run after that
        // call.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invitation_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        switch (type) {
            case 1:
                transAdapter = null;
                break;
            case 2:
                sysAdapter = null;
                break;
        }
        // Clears the injected views, so any later callback that touches srl or recyclerView must
        // run while the view exists.
        ButterKnife.reset(this);
    }

    private void requestNoticeList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", "" + page);
        switch (type) {
            case 1:
                RequestDispatcher.dispatch(map, "42", noticePresenter);
                break;
            case 2:
                RequestDispatcher.dispatch(map, "41", noticePresenter);
                break;
        }
    }

    /**
     * Like onRefresh, this restarts from page 1 but does not show the spinner.
     */
    public void reload() {
        page = 1;
        requestNoticeList();
    }

    private void refreshList() {
        // Setting the spinner from code does not call onRefresh, so the request is sent here
        // directly.
        srl.setRefreshing(true);
        page = 1;
        requestNoticeList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestNoticeList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: on page 2, this asks for page 3. If that fails, the error handler sets page
        // back to 2, so the next load-more asks for page 3 again.
        page++;
        requestNoticeList();
    }

    // 设置已读
    @Override
    public void SysSetReadSuccess(String requestTag, HttpResult<Object> entity) {
        if (entity.getCode() == 0) {
            requestNoticeCount();
        }
    }

    @Override
    public void SysSetReadError(Throwable e) {

    }

    @Override
    public void TransSetReadSuccess(String requestTag, HttpResult<Object> entity) {
        if (entity.getCode() == 0) {
            requestNoticeCount();
        }
    }

    @Override
    public void TransSetReadError(Throwable e) {

    }

    @Override
    public void NoticeCountSuccess(String requestTag, HttpResult<NoticeCountEntity> entity) {
        // Returns with no badge update when no listener was given.
        if (badgeListener == null) return;
        if (entity.getCode() == 0 && entity.getData() != null) {
            // 1 资金
            if (entity.getData().getTransfer() > 0) {
                // The badge toggles get false when a count is positive, and true when it is zero
                // or less.
                badgeListener.onFirstToggle(false);
            } else {
                badgeListener.onFirstToggle(true);
            }
            // 2 系统
            if (entity.getData().getSys() > 0) {
                badgeListener.onSecondToggle(false);
            } else {
                badgeListener.onSecondToggle(true);
            }
        }
    }

    @Override
    public void NoticeCountError(Throwable e) {

    }

    // 系统消息
    @Override
    public void SysListSuccess(String requestTag, HttpResult<List<SysNoticeEntity>> entity) {
        // The spinner is only used for page 1. Load-more shows its own footer instead.
        if (page == 1) {
            srl.setRefreshing(false);
        }
        if (entity.getCode() == 0) {
            if (entity.getData() != null && entity.getData().size() > 0) {
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    // On page 1 the list is replaced. Later pages are appended.
                    sysAdapter.setNewData(entity.getData());
                } else {
                    sysAdapter.addData(entity.getData());
                }

                // Pages hold at most 20 rows, so fewer than 20 marks the last page. A page of
                // exactly 20 keeps load-more on, and if the next page comes back empty, page is
                // rolled back and the list ends there.
                if (entity.getData().size() < 20) {
                    sysAdapter.loadMoreEnd();
                } else {
                    sysAdapter.loadMoreComplete();
                }
            } else {
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    // Rolls back the increment from onLoadMoreRequested so page still names the
                    // last page that loaded.
                    page -= 1;
                    sysAdapter.loadMoreEnd();
                }
            }
        } else {
            // A non-zero code on page 1 shows the empty layout. On later pages, loadMoreComplete
            // leaves load-more on so the same page can be requested again.
            if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                page -= 1;
                sysAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void SysListError(Throwable e) {
        if (page == 1) {
            srl.setRefreshing(false);
        }

        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            page -= 1;
            sysAdapter.loadMoreComplete();
        }
    }

    // 资金通知
    @Override
    public void TransListSuccess(String requestTag, HttpResult<List<TransNoticeEntity>> entity) {
        // Same paging rules as SysListSuccess, applied to the fund adapter.
        if (page == 1) {
            srl.setRefreshing(false);
        }
        if (entity.getCode() == 0) {
            if (entity.getData() != null && entity.getData().size() > 0) {
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    transAdapter.setNewData(entity.getData());
                } else {
                    transAdapter.addData(entity.getData());
                }

                if (entity.getData().size() < 20) {
                    transAdapter.loadMoreEnd();
                } else {
                    transAdapter.loadMoreComplete();
                }
            } else {
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page -= 1;
                    transAdapter.loadMoreEnd();
                }
            }
        } else {
            if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                page -= 1;
                transAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void TransListError(Throwable e) {
        if (page == 1) {
            srl.setRefreshing(false);
        }

        if (page == 1) {
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            page -= 1;
            transAdapter.loadMoreComplete();
        }
    }

    @Override
    public void ReceiveSuccess(String requestTag, HttpResult<ReceiveEntity> entity) {

    }

    @Override
    public void ReceiveError(Throwable e) {

    }

    @Override
    public void AssetDetailSuccess(String requestTag, HttpResult<TokenEntity> entity) {

    }

    @Override
    public void AssetDetailError(Throwable e) {

    }

    @Override
    public void RecordListSuccess(String requestTag, HttpResult<List<RecordEntity>> entity) {

    }

    @Override
    public void RecordListError(Throwable e) {

    }

    @Override
    public void RecordDetailSuccess(String requestTag, HttpResult<RecordEntity> entity) {
        // Runs before the code check so the loading indicator always closes, even when the code is
        // non-zero.
        hideLoading();
        if (entity.getCode() == 0) {
            if (entity.getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("entity", entity.getData());
                BasicHelper.startActivity(getActivity(), TradeDetailActivity.class, bundle);
            } else {
                ToastHelper.showToast(getActivity(), getResources().getString(R.string.trade_record_no_detail));
            }
        }
    }

    @Override
    public void RecordDetailError(Throwable e) {
        hideLoading();
    }
}

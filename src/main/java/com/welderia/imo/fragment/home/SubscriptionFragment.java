/*
 * Runs the subscription screen: a looping banner pager with dot indicators, a paged list of items,
 * a notice link and a red-package button, all reloaded together. A refresh comes from the first
 * posted load, a swipe, refresh()/refreshIfNeeded() or a RESULT_OK from the detail screen. It
 * resets page to 1 and fires four presenter requests, each built by RequestHelper from a fresh
 * random nonce and a command code, with results returning through the IMOView, MineView and
 * RedPackageView callbacks. The loading flag is raised by each refresh and lowered only by the
 * list callbacks, and page is rolled back when a later page fails or comes back empty. A
 * background thread asks bannerHandler every five seconds to advance the pager until onDestroyView
 * interrupts it.
 */
package com.welderia.imo.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.welderia.imo.R;
import com.welderia.imo.activity.FullScreenWebActivity;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.activity.subscription.MySubscriptionActivity;
import com.welderia.imo.activity.subscription.SubscriptionDetailActivity;
import com.welderia.imo.adapter.home.SubcriptionListAdapter;
import com.welderia.imo.adapter.pager.BannerPagerAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.callback.RefreshListener;
import com.welderia.imo.callback.SelectListener;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.IMOAttentionEntity;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.RedPackageEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.CryptoUtils;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.helper.RequestHelper;
import com.welderia.imo.mvp.presenter.IMOPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.RedPackagePresenter;
import com.welderia.imo.mvp.view.IMOView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.RedPackageView;
import com.welderia.imo.widget.dialog.RedPackageDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.ui2.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each presenter is constructed with this fragment passed twice, and its results arrive in the
 * matching view-interface callbacks below. Of the ShareSDK PlatformActionListener callbacks, only
 * onError acts, by showing a toast.
 */
public class SubscriptionFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, PlatformActionListener, BaseQuickAdapter.RequestLoadMoreListener, SelectListener, RefreshListener, IMOView, MineView, RedPackageView, PermissionCallbacks {

    @InjectView(R.id.view_top_s)
    View view_top;
    @InjectView(R.id.viewPager_s)
    ViewPager viewPager;
    @InjectView(R.id.layout_dot_s)
    LinearLayout layout_dot;
    @InjectView(R.id.txt_my_sub_s)
    TextView txt_my_sub;
    @InjectView(R.id.recyclerView_s)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_s)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_s)
    SwipeRefreshLayout srl;
    @InjectView(R.id.layout_subscription_s)
    LinearLayout layout_subscription;
    @InjectView(R.id.appbar)
    AppBarLayout appBar;
    @InjectView(R.id.view_status_bar)
    View view_status_bar;
    @InjectView(R.id.img_red_package)
    ImageView img_red_package;
    @InjectView(R.id.txt_attention_s)
    TextView txt_attention;
    /**
     * True from resetAndLoad until a list response or list error arrives. refresh() and
     * refreshIfNeeded() skip while it is set. Load-more requests do not set it.
     */
    private boolean loading = false;
    private List<IMOBannerEntity> banners = new ArrayList<>();
    private List<ImageView> dotViews = new ArrayList<>();
    private BannerPagerAdapter bannerAdapter;
    private SubcriptionListAdapter subscriptionAdapter;
    /**
     * 1-based list page. The value 1 marks a refresh and selects the page-1 branches in the list
     * callbacks.
     */
    private int page = 1;
    /**
     * Set only when page 1 returns at least one item and never cleared here, so refreshIfNeeded
     * stops reloading after the first non-empty load.
     */
    private boolean dataLoaded = false;
    private IMOPresenter imoPresenter = new IMOPresenter(this, this);
    private MinePresenter minePresenter = new MinePresenter(this, this);
    private RedPackagePresenter redPackagePresenter = new RedPackagePresenter(this, this);
    private String attentionUrl;
    /**
     * Mode 0 is the check made on every refresh, which only sets the button's visibility. Mode 1
     * follows a tap and also shows and hides the loading state and opens the dialog.
     */
    private int redPackageMode;
    /**
     * selectedEntity and alarmImage are captured when a row's alarm icon is tapped and read later
     * in onPermissionGranted, so they always refer to the last tapped row.
     */
    private IMOEntity selectedEntity;
    private ImageView alarmImage;
    /**
     * Maps an item id, as a string, to 1 once a calendar reminder was added for it. It is
     * persisted under NOTICE_STATUS_MAP in PreferenceStore.
     */
    private ArrayMap<String, Integer> noticeStatusMap;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onLazyLoad() {
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscription;
    }

    /**
     * Reloads the reminder map. If none is stored, it saves an empty one, so a map exists when
     * onItemChildClick reads it back.
     */
    @Override
    public void onInvisible() {
        noticeStatusMap = PreferenceStore.getMap("NOTICE_STATUS_MAP", Integer.class);
        if (noticeStatusMap == null) {
            noticeStatusMap = new ArrayMap<>();
            PreferenceStore.saveMap("NOTICE_STATUS_MAP", noticeStatusMap);
        }
    }

    // 尚未加载过数据且不在加载中时才刷新
    public void refreshIfNeeded() {
        if (!dataLoaded && !loading) {
            refreshData();
        }
    }

    /**
     * initRefresh goes last and posts the first load, which therefore runs after the list, the
     * app-bar listener and the status-bar spacer are set up.
     */
    private void initViews() {
        initList();
        bindAppBarListener();
        initStatusBar();
        initRefresh();
    }

    /**
     * Sizes the spacer to the status-bar height. The RelativeLayout params assume the spacer's
     * parent is a RelativeLayout.
     */
    private void initStatusBar() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                BasicHelper.getStatusBarHeight()
        );
        view_status_bar.setLayoutParams(params);
    }

    private void bindAppBarListener() {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. With a 300 px scroll range, offset -300 shows view_top and disables swipe
        // refresh, while offset -100 hides view_top but still disables refresh.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            // 滑到顶部就开启下拉刷新，滑到下面就关闭下拉刷新
            if (verticalOffset >= 0) {
                srl.setEnabled(true);
            } else {
                srl.setEnabled(false);
            }
            // 展开就隐藏顶部那块View，收缩起来就显示顶部那块View
            if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
                view_top.setVisibility(View.VISIBLE);
            } else {
                view_top.setVisibility(View.GONE);
            }
        });
    }

    private void initRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        // The progress circle starts 20 dp from the top and settles at 50 dp.
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50));
        srl.setOnRefreshListener(this);
        // 首次加载放到 post 中执行
        srl.post(this::refreshData);
    }

    /**
     * srl can be null because this also runs from a posted runnable and from onActivityResult,
     * possibly after the views are reset. Unlike onRefresh, it starts the spinner itself, since
     * only a swipe starts it automatically.
     */
    private void refreshData() {
        if (srl == null) {
            return;
        }
        srl.setRefreshing(true);
        page = 1;
        resetAndLoad();
    }

    /**
     * All four requests go out at once and their responses may arrive in any order. Only the list
     * response clears loading and stops the spinner. redPackageMode is reset to 0 first, so a
     * refresh never opens the dialog.
     */
    private void resetAndLoad() {
        loading = true;
        loadAttention();
        loadBanners();
        loadList();
        redPackageMode = 0;
        loadRedPackage();
    }

    private void loadAttention() {
        String nonce = CryptoUtils.generateRandomString();
        imoPresenter.imoAttention(
                RequestHelper.buildSafeHeaders(nonce, "78"),
                RequestHelper.buildEncryptedBody(nonce, new ArrayMap<String, Object>())
        );
    }

    private void loadBanners() {
        ArrayMap<String, Object> paras = new ArrayMap<>();

        // The language index defaults to 0 when unset. Index 2 sends en and index 4 sends ja,
        // while 0, 1 and every other value send zh-CN.
        int languageIndex = (Integer) PreferenceStore.getValue("LANGUAGE", 0);

        switch (languageIndex) {
            case 1:
                paras.put("lang", "zh-CN");
                break;
            case 2:
                paras.put("lang", "en");
                break;
            case 4:
                paras.put("lang", "ja");
                break;
            default:
                paras.put("lang", "zh-CN");
                break;
        }

        String nonce = CryptoUtils.generateRandomString();
        imoPresenter.banner(
                RequestHelper.buildSafeHeaders(nonce, "6"),
                RequestHelper.buildEncryptedBody(nonce, paras)
        );
    }

    /**
     * Sends the current page. onLoadMoreRequested increments page before calling this, and the
     * list callbacks undo that increment on failure.
     */
    private void loadList() {
        ArrayMap<String, Object> paras = new ArrayMap<>();
        paras.put("page", page);
        String nonce = CryptoUtils.generateRandomString();
        imoPresenter.imoList(
                RequestHelper.buildSafeHeaders(nonce, "10"),
                RequestHelper.buildEncryptedBody(nonce, paras)
        );
    }

    /**
     * The loading state shown here is hidden in IMODetailSuccess or IMODetailError. On success,
     * IMODetailSuccess opens the detail screen.
     */
    private void loadDetail(String id) {
        showLoading();
        ArrayMap<String, Object> paras = new ArrayMap<>();
        paras.put("item_id", id);
        String nonce = CryptoUtils.generateRandomString();
        imoPresenter.imoDetail(
                RequestHelper.buildSafeHeaders(nonce, "11"),
                RequestHelper.buildEncryptedBody(nonce, paras)
        );
    }

    /**
     * Runs on every successful banner response and rebuilds the dots and the adapter from the
     * current banners list.
     */
    private void setupBanner() {
        setupDots(banners.size());
        bannerAdapter = new BannerPagerAdapter(banners, getActivity());
        bannerAdapter.setListener(this);
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start near 2000 and grow with auto-scroll, so the position is
                // reduced modulo the dot count. With 3 dots, position 1999 lights dot 1. With no
                // dots the loop body never runs, so the modulo never divides by zero.
                for (int i = 0; i < dotViews.size(); i++) {
                    // 取模得到实际索引
                    if (i == position % dotViews.size()) {
                        dotViews.get(i).setImageResource(R.drawable.shape_white_circle);
                    } else {
                        dotViews.get(i).setImageResource(R.drawable.shape_trans_20_white_circle);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 如果数量低于2，不执行
        if (banners.size() < 2) {
            return;
        }
        // 从 2000 往下找第一个能被 banners.size() 整除的位置作为当前页
        for (int i = 2000; i > 0; i--) {
            // With 3 banners the loop stops at 1998 (1998 % 3 == 0), a position that maps to the
            // first dot. If there are more than 2000 banners, no position matches and the current
            // item is not set.
            if (i % banners.size() == 0) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
        // Banners reload on every refresh, but only one auto-scroll thread is ever started per
        // fragment view.
        if (bannerStarted) {
            return;
        }
        bannerStarted = true;
        // The thread is kept in bannerThread so onDestroyView can interrupt it.
        bannerThread = new Thread(() -> startAutoScroll());
        bannerThread.start();
    }

    private boolean bannerStarted;
    private Thread bannerThread;
    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the fragment. This is how the worker thread's ticks reach the pager on that
     * thread.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Ticks can still arrive after the views are reset. A null pager makes the handler
                // drop them.
                if (viewPager == null) {
                    return;
                }
                int position = viewPager.getCurrentItem();
                // Advances one page per tick. From 1998 with 3 banners, the next tick shows 1999,
                // which lights dot 1.
                viewPager.setCurrentItem(position + 1);
            }
        }
    };

    /**
     * Runs on bannerThread, posting message 1 after each five-second sleep. An interrupt during
     * the sleep throws and returns. An interrupt between sleeps ends the loop at the next check.
     */
    private void startAutoScroll() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(5000);
                Message message = Message.obtain();
                message.what = 1;
                bannerHandler.sendMessage(message);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Builds num dim 2 dp dots with a 4 dp right margin, and onPageSelected lights the current
     * one. Clearing both the list and the container first keeps their sizes equal across
     * refreshes.
     */
    private void setupDots(int num) {
        if (layout_dot == null) {
            return;
        }
        dotViews.clear();
        layout_dot.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView dotView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    BasicHelper.dip2px(2),
                    BasicHelper.dip2px(2)
            );
            params.setMargins(0, 0, BasicHelper.dip2px(4), 0);
            dotView.setLayoutParams(params);
            dotView.setImageResource(R.drawable.shape_trans_20_white_circle);
            dotViews.add(dotView);
            layout_dot.addView(dotView);
        }
    }

    private void initList() {
        subscriptionAdapter = new SubcriptionListAdapter();
        subscriptionAdapter.setFinishListener(this);
        subscriptionAdapter.setEnableLoadMore(true);
        subscriptionAdapter.setOnLoadMoreListener(this, recyclerView);
        subscriptionAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        subscriptionAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(subscriptionAdapter);
    }

    /**
     * Rapid repeat taps and taps while isLogin returns false are ignored. Only items with status 1
     * act: they fetch the detail by id before the detail screen opens.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (!BasicHelper.isLogin(getActivity())) {
            return;
        }
        IMOEntity entity = (IMOEntity) adapter.getData().get(position);
        if (entity == null || entity.getStatus() != 1) {
            return;
        }
        loadDetail("" + entity.getId());
    }

    /**
     * Only the alarm icon is handled. The tap records the row's entity and icon view for
     * onPermissionGranted. Calendar permissions are requested only when a stored reminder map
     * exists.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.img_alarm:
                selectedEntity = (IMOEntity) adapter.getData().get(position);
                alarmImage = (ImageView) adapter.getViewByPosition(position, R.id.img_alarm);
                if (selectedEntity != null) {
                    noticeStatusMap = PreferenceStore.getMap("NOTICE_STATUS_MAP", Integer.class);
                    if (noticeStatusMap != null) {
                        PermissionHelper.requestPermissions(this, AppConstants.calendarPermissions, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        // 未设置过提醒且状态为 0 时才添加日历提醒
        if (noticeStatusMap.containsKey("" + selectedEntity.getId()) && noticeStatusMap.get("" + selectedEntity.getId()) == 1) {
            return;
        }
        // Only status 0 items get a reminder. The start time goes through transferRightTimeZone,
        // and the calendar is opened with the project name and round. The icon and the stored map
        // are then updated, so a later tap on the same item returns early.
        if (selectedEntity.getStatus() == 0) {
            String startTime = BasicHelper.transferRightTimeZone(selectedEntity.getStart_time());
            BasicHelper.OpenCalendar(getActivity(), startTime, getString(R.string.imo_will_start_soon), selectedEntity.getProject_name() + String.format(Locale.ENGLISH, getString(R.string.round_s), selectedEntity.getRounds()));
            alarmImage.setImageResource(R.mipmap.img_timing_light);
            noticeStatusMap.put("" + selectedEntity.getId(), 1);
            PreferenceStore.saveMap("NOTICE_STATUS_MAP", noticeStatusMap);
        }
    }

    @Override
    public void onPermissionDenied(String[] perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Swipe path: the layout already shows its spinner, so this only resets to page 1 and reloads,
     * without checking loading.
     */
    @Override
    public void onRefresh() {
        page = 1;
        resetAndLoad();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadList();
    }

    /**
     * Skips while a refresh is in flight. Unlike refreshIfNeeded, it reloads even when data was
     * already loaded.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        refreshData();
    }

    /**
     * The inject must follow the base call, because it looks views up in the returned root.
     * initViews later reads these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * Login is checked for the subscription and red-package actions, but not for the notice link.
     */
    @OnClick({R.id.txt_my_sub_s, R.id.img_red_package, R.id.txt_attention_s})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_my_sub_s:
                if (!BasicHelper.isLogin(getActivity())) {
                    return;
                }
                BasicHelper.startActivity(getActivity(), MySubscriptionActivity.class);
                break;
            case R.id.img_red_package:
                if (!BasicHelper.isLogin(getActivity())) {
                    return;
                }
                // Without an invite code, the tap only fetches the user profile, and MineSuccess
                // stores the code. The red-package flow then starts on a later tap.
                if (TextUtils.isEmpty(AppConstants.inviteCode)) {
                    requestMineInfo();
                    return;
                }
                redPackageMode = 1;
                loadRedPackage();
                break;
            case R.id.txt_attention_s:
                Bundle bundle2 = new Bundle();
                // attentionUrl stays null until IMOAttentionSuccess picks one. The link is made
                // visible only when that URL is non-empty.
                bundle2.putString("url", attentionUrl);
                bundle2.putBoolean("isUseWebTitle", true);
                BasicHelper.startActivity(getActivity(), WebActivity.class, bundle2);
                break;
        }
    }

    /**
     * Command "3" with an empty body goes through RequestDispatcher rather than the nonce
     * builders. MineSuccess and MineError both hide the loading state.
     */
    private void requestMineInfo() {
        showLoading();
        String cmd = "3";
        ArrayMap<String, Object> paras = new ArrayMap<>();
        RequestDispatcher.dispatch(paras, cmd, minePresenter);
    }

    /**
     * The loading state is shown only for a tap (mode 1). RedPackageSuccess and RedPackageError
     * hide it under the same condition.
     */
    private void loadRedPackage() {
        if (redPackageMode == 1) {
            showLoading();
        }
        String nonce = CryptoUtils.generateRandomString();
        redPackagePresenter.redPackage(
                RequestHelper.buildSafeHeaders(nonce, "77"),
                RequestHelper.buildEncryptedBody(nonce, new ArrayMap<String, Object>())
        );
    }

    /**
     * Receives a URL from the banner adapter's listener. It opens WebActivity only when the
     * language index is 4 and the URL is non-empty; otherwise it does nothing.
     */
    @Override
    public void onSelected(String url) {
        if ((Integer) PreferenceStore.getValue("LANGUAGE", 0) == 4 && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("isUseWebTitle", true);
            BasicHelper.startActivity(getActivity(), WebActivity.class, bundle);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastHelper.showToast(getActivity(), throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * The detail screen is started with request code 0, but any RESULT_OK result, whatever its
     * code, reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public void InviteCodeSuccess(String cmd, HttpResult<InviteCodeEntity> result) {

    }

    @Override
    public void InviteCodeError(Throwable ex) {

    }

    @Override
    public void LogoutSuccess(String cmd, HttpResult<Object> result) {

    }

    @Override
    public void LogoutError(Throwable ex) {

    }

    @Override
    public void IMOBannerSuccess(String cmd, HttpResult<List<IMOBannerEntity>> result) {
        // A non-zero code or null data leaves the current banners and pager untouched. An empty
        // list still rebuilds them, with no dots.
        if (result.getCode() != 0) {
            return;
        }
        if (result.getData() == null) {
            return;
        }
        banners = result.getData();
        setupBanner();
    }

    @Override
    public void IMOBannerError(Throwable ex) {

    }

    @Override
    public void IMOListSuccess(String cmd, HttpResult<List<IMOEntity>> result) {
        // Cleared for every page, including load-more responses.
        loading = false;
        // 结束刷新
        if (page == 1) {
            srl.setRefreshing(false);
        }
        if (result.getCode() == 0) {
            // An empty page 1 shows the no-data view. An empty later page steps page back and ends
            // load-more.
            if (result.getData() == null || result.getData().size() <= 0) {
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    page--;
                    subscriptionAdapter.loadMoreEnd();
                }
                return;
            }
            // Page 1 with 20 items replaces the list and leaves load-more on. Page 2 with 7 items
            // is appended and ends load-more.
            List<IMOEntity> lists = result.getData();
            if (page == 1) {
                dataLoaded = true;
                recyclerView.setVisibility(View.VISIBLE);
                layout_no_data.setVisibility(View.GONE);
                subscriptionAdapter.setNewData(lists);
            } else {
                subscriptionAdapter.addData(lists);
            }
            // 不足 20 条时结束加载更多
            if (lists.size() < 20) {
                subscriptionAdapter.loadMoreEnd();
            } else {
                subscriptionAdapter.loadMoreComplete();
            }
        } else {
            // For a non-zero code, page 1 shows no-data. A later page steps back and marks
            // load-more complete, so the next scroll retries that page.
            if (page == 1) {
                recyclerView.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            } else {
                page--;
                subscriptionAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void IMOListError(Throwable ex) {
        // Same handling as a non-zero code in IMOListSuccess, plus stopping the spinner on page 1.
        loading = false;
        if (page == 1) {
            srl.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        } else {
            page--;
            subscriptionAdapter.loadMoreComplete();
        }
    }

    @Override
    public void IMODetailSuccess(String cmd, HttpResult<IMOEntity> result) {
        // A non-zero code only hides the loading state, with no message. Null data shows the
        // no-detail toast.
        hideLoading();
        if (result.getCode() == 0) {
            IMOEntity projectEntity = result.getData();
            if (projectEntity != null) {
                Intent intent = new Intent(getActivity(), SubscriptionDetailActivity.class);
                intent.putExtra("entity", projectEntity);
                startActivityForResult(intent, 0);
            } else {
                ToastHelper.showToast(getActivity(), getResources().getString(R.string.no_detail));
            }
        }
    }

    @Override
    public void IMODetailError(Throwable ex) {
        hideLoading();
    }

    /**
     * The link stays hidden (INVISIBLE, keeping its space) unless the code is 0, data is present
     * and the current language's URL is non-empty. Indexes 1, 4, 5 and 6 pick their own field;
     * every other index, including 0 and 2, uses the English one.
     */
    @Override
    public void IMOAttentionSuccess(String cmd, HttpResult<IMOAttentionEntity> result) {
        if (result.getCode() != 0) {
            txt_attention.setVisibility(View.INVISIBLE);
        } else {
            if (result.getData() == null) {
                txt_attention.setVisibility(View.INVISIBLE);
            } else {
                IMOAttentionEntity attentionEntity = result.getData();
                int languageIndex = (Integer) PreferenceStore.getValue("LANGUAGE", 0);
                switch (languageIndex) {
                    case 1:
                        attentionUrl = attentionEntity.getZh_cn();
                        break;
                    case 4:
                        attentionUrl = attentionEntity.getJa_jp();
                        break;
                    case 5:
                        attentionUrl = attentionEntity.getKo_kr();
                        break;
                    case 6:
                        attentionUrl = attentionEntity.getRu_ru();
                        break;
                    default:
                        attentionUrl = attentionEntity.getEn_us();
                        break;
                }
                if (!TextUtils.isEmpty(attentionUrl)) {
                    txt_attention.setVisibility(View.VISIBLE);
                } else {
                    txt_attention.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void IMOAttentionError(Throwable ex) {
        txt_attention.setVisibility(View.INVISIBLE);
    }

    @Override
    public void MineSuccess(String cmd, HttpResult<MineEntity> result) {
        hideLoading();
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                // userInfoLoaded is true only for code 0 with data. Every other outcome sets it false.
                AppConstants.userInfoLoaded = true;
                MineEntity mineEntity = result.getData();
                AppConstants.inviteUrl = mineEntity.getInvite_url();
                AppConstants.authKey = result.getData().getAuth_key();
                // The bind flags arrive as numbers and become true for any non-zero value.
                AppConstants.bindMobile = result.getData().getBind_mobile() != 0;
                AppConstants.bindEmail = result.getData().getBind_email() != 0;
                AppConstants.bindGoogleAuth = result.getData().getBind_google_auth() != 0;
                AppConstants.payCodeSet = result.getData().isIs_set_pay_code();
                if (!TextUtils.isEmpty(mineEntity.getMobile())) {
                    String mobile = mineEntity.getMobile();
                    // The mobile value holds the area code and number joined by a comma. "a,b"
                    // saves AREA_CODE a and TEL b, while a value without a comma saves nothing.
                    String[] oriTel = mobile.split(",");
                    if (oriTel.length > 1) {
                        String areaCode = oriTel[0];
                        String tel = oriTel[1];
                        PreferenceStore.saveValue("AREA_CODE", areaCode);
                        PreferenceStore.saveValue("TEL", tel);
                    }
                }
                if (!TextUtils.isEmpty(mineEntity.getEmail())) {
                    PreferenceStore.saveValue("EMAIL", mineEntity.getEmail());
                }
                // The invite code is kept only when non-empty, so an empty value never overwrites
                // an earlier code. onViewClicked checks it before starting the red-package flow.
                if (!TextUtils.isEmpty(mineEntity.getInvite_code())) {
                    AppConstants.inviteCode = mineEntity.getInvite_code();
                }
            } else {
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable ex) {
        hideLoading();
        AppConstants.userInfoLoaded = false;
    }

    @Override
    public void RedPackageSuccess(String cmd, HttpResult<RedPackageEntity> result) {
        if (redPackageMode == 1) {
            hideLoading();
        }
        // In both modes the button is visible only when the code is 0, data is present, is_open is
        // true and is_disable is false; otherwise it is hidden.
        if (result.getCode() != 0) {
            img_red_package.setVisibility(View.GONE);
        } else {
            if (result.getData() == null) {
                img_red_package.setVisibility(View.GONE);
            } else {
                RedPackageEntity redPackageEntity = result.getData();
                if (redPackageEntity.isIs_open() && !redPackageEntity.isIs_disable()) {
                    img_red_package.setVisibility(View.VISIBLE);
                    // Only a tap (mode 1) opens the dialog. The refresh check just sets
                    // visibility.
                    if (redPackageMode == 1) {
                        String token = (String) PreferenceStore.getValue("TOKEN", "");
                        String lang;
                        // These language codes are two-letter: index 1 gives zh, 4 ja, 5 ko, 6 ru,
                        // and anything else en.
                        int languageIndex = (Integer) PreferenceStore.getValue("LANGUAGE", 0);
                        switch (languageIndex) {
                            case 1:
                                lang = "zh";
                                break;
                            case 4:
                                lang = "ja";
                                break;
                            case 5:
                                lang = "ko";
                                break;
                            case 6:
                                lang = "ru";
                                break;
                            default:
                                lang = "en";
                                break;
                        }
                        RedPackageDialog mask2Dialog = new RedPackageDialog(getActivity(), redPackageEntity.getSymbol());
                        mask2Dialog.build();
                        // Receiving closes the dialog and opens the red-package page full screen,
                        // with the stored token, the language and the invite code as query
                        // parameters.
                        mask2Dialog.setReceiveListener(v -> {
                            mask2Dialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://redpacket.example/red/#/?token=" + token + "&lang=" + lang + "&invite=" + AppConstants.inviteCode);
                            bundle.putBoolean("isUseWebTitle", true);
                            BasicHelper.startActivity(getActivity(), FullScreenWebActivity.class, bundle);
                        });
                        mask2Dialog.show();
                    }
                } else {
                    img_red_package.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void RedPackageError(Throwable ex) {
        // Button visibility stays as it was. Only the loading state from a tap is cleared.
        if (redPackageMode == 1) {
            hideLoading();
        }
    }

    /**
     * Stops the adapter's timers, interrupts the scroll thread, and clears bannerStarted so the
     * next view starts a new thread. It then drops pending ticks before nulling the view fields.
     * page, loading and dataLoaded are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptionAdapter != null) {
            subscriptionAdapter.cancelAllTimers();
            subscriptionAdapter = null;
        }
        if (bannerThread != null) {
            bannerThread.interrupt();
            bannerThread = null;
        }
        bannerStarted = false;
        bannerHandler.removeMessages(1);
        ButterKnife.reset(this);
    }
}

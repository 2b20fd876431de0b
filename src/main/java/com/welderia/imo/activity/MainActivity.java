/*
 * Hosts the app's five main pages in a ViewPager tied to a bottom navigation bar, and runs the
 * startup checks around them. onCreate and onNewIntent both run initPage, which reads the "status"
 * extra to decide loading state, tab and extra actions. It then builds the fragments, sends
 * update, rate and user-info requests and wires the navigation. onResume handles an incoming link
 * that carries r_id. Replies come back through the MineView, RateView and UpdateView callbacks.
 * UpdateSuccess chooses between the maintenance layout, an update dialog or a user-info request,
 * and MineSuccess stores the results in AppConstants and chains dialogs that ask to bind email,
 * phone or a pay password.
 */
package com.welderia.imo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welderia.imo.R;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.adapter.pager.TabFragmentAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.RatesEntity;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.fragment.home.AssetFragment;
import com.welderia.imo.fragment.home.HangQingFragment;
import com.welderia.imo.fragment.home.MineFragment;
import com.welderia.imo.fragment.home.SubscriptionFragment;
import com.welderia.imo.fragment.home.TradeFragment;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.AppManager;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.helper.ShiftModeHelper;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.RatePresenter;
import com.welderia.imo.mvp.presenter.UpdatePresenter;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.RateView;
import com.welderia.imo.mvp.view.UpdateView;
import com.welderia.imo.service.DownloadService;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.NormalNoticeDialog;
import com.welderia.imo.widget.dialog.SetPayPwdDialog;
import com.welderia.imo.widget.dialog.UpdateNoticeDialog;
import com.welderia.imo.widget.dialog.UpdateProgressDialog;
import com.welderia.library.ui2.ToastHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the view for its own three presenters, each built in initPage with this activity as both
 * context and view.
 */
public class MainActivity extends BaseActivity implements MineView, RateView, UpdateView {

    @InjectView(R.id.viewPager_main)
    ViewPager viewPager;
    @InjectView(R.id.bottomNavigationView)
    BottomNavigationViewEx bottomNavigationView;
    @InjectView(R.id.layout_no_weihu)
    RelativeLayout layout_no_weihu;
    @InjectView(R.id.layout_weihu)
    RelativeLayout layout_weihu;
    @InjectView(R.id.layout_loading)
    LinearLayout layout_loading;
    @InjectView(R.id.layout_update_placeholder)
    RelativeLayout layout_update_placeholder;
    @InjectView(R.id.txt_net_error)
    TextView txt_net_error;
    @InjectView(R.id.layout_net_error)
    RelativeLayout layout_net_error;
    /**
     * Menu item checked most recently. onPageSelected unchecks it before checking the new one;
     * while it is null, item 0 is unchecked instead.
     */
    private MenuItem currentMenuItem;
    private MenuItem navImoItem;
    private MenuItem navHangqingItem;
    private MenuItem navTradeItem;
    private MenuItem navAssetItem;
    private MenuItem navMineItem;
    /**
     * Static, so it is shared by every instance: true from onResume until onPause.
     */
    public static boolean isResumed;
    private TabFragmentAdapter pagerAdapter; // 首页Viewpage适配器
    private ArrayList<Fragment> fragments;// 首页ViewPager适配的Fragment集合
    /**
     * Copied from the "status" extra in initPage, defaulting to 0. Values 0 to 4 each get a case
     * there, and 3 also makes the Mine page (index 4) the first page shown.
     */
    private int startStatus;
    private UpdatePresenter updatePresenter;
    private RatePresenter ratePresenter;
    private MinePresenter minePresenter;
    private BindEmailDialog bindEmailDialog;
    private BindTelDialog bindTelDialog;
    private SetPayPwdDialog setPayPwdDialog;
    /**
     * Written only by hasToken, which runs only for status 0; UpdateSuccess reads it to avoid
     * asking for user info a second time.
     */
    private boolean hasLoggedIn;
    /**
     * Set when UpdateSuccess requests user info, so a later status-0 initPage (from onNewIntent)
     * does not send the same request again.
     */
    private boolean mineRequested;
    /**
     * Kept so that initBottomNavigation can remove the previous listener when initPage runs again;
     * without this, each new intent would add another listener and every page change would run its
     * handling several times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
    //创建Handler，在onReceiveResult中处理数据发送的progressDialog进度和安装
    @SuppressLint("RestrictedApi")
    private class DownloadReceiver extends ResultReceiver {

        @SuppressLint("RestrictedApi")
        DownloadReceiver(Handler handler) {
            super(handler);
        }

        /**
         * 处理从service传递到activity的数据，根据bundle里面的数据来更改progressDialog的进度
         * 当bundle给的确实为100%，则打开安装窗口，进行安装
         * A progress below 0 means the download failed.
         */
        @SuppressLint("RestrictedApi")
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only this result code is handled; any other code is ignored.
            if (resultCode == 8344) {
                //获得service传递回来的进度progress
                int progress = resultData.getInt("progress");
                //给progressDialog设置正在显示的progress
                downloadDialog.setProgress(progress);
                //若progress已经到达100%，则打开安装窗口，进行安装
                if (progress == 100) {
                    //安装前dismiss掉progressDialog
                    downloadDialog.dismiss();
                    //获得已下载文件的地址
                    String path = resultData.getString("path");
                    //初始化将要安装的文件地址
                    File apkFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + path);
                    //初始化intent，准备打开安装窗口
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is added because the installer runs outside this activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果手机系统为7.0或更高，设置intent的权限
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //设置intent的使用方法为安装包
                        intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, "com.welderia.imo.fileprovider", apkFile), "application/vnd.android.package-archive");
                        //打开安装窗口
                        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
                    } else {
                        //设置intent的使用方法为安装包
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        //打开安装窗口
                        startActivity(intent);
                    }

                } else if (progress < 0) {
                    // The download failed: the dialog, which can't be cancelled, closes.
                    downloadDialog.dismiss();
                    // The user is told that the download failed, since the dialog no longer shows
                    // any progress.
                    ToastHelper.INSTANCE.showToastResId(MainActivity.this, R.string.update_download_failed);
                }
            }
        }
    }

    /**
     * setIntent comes before initPage so that getIntent, there and in the next onResume, sees the
     * new extras and link data; the whole page, including presenters and fragments, is then
     * rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    /**
     * Handles a link that opens the app. LANGUAGE maps 0 to en, 1 to zh, 4 to ja, 5 to ko and 6 to
     * ru; any other value, such as 2, stays en.
     */
    @Override
    protected void onResume() {
        // isResumed is set before super.onResume, so it is already true during anything the base
        // class does on resume.
        isResumed = true;
        super.onResume();
        int languageType = (int) PreferenceStore.getValue("LANGUAGE", 0);//语言类型
        String language = "en";
        switch (languageType) {
            case 0:
                language = "en";
                break;
            case 1:
                language = "zh";
                break;
            case 4:
                language = "ja";
                break;
            case 5:
                language = "ko";
                break;
            case 6:
                language = "ru";
                break;
        }
        String token = (String) PreferenceStore.getValue("TOKEN", "");
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    // A link is used only when its scheme matches and r_id is present and is not
                    // the literal "undefined". With a token the red-pack page opens directly;
                    // without one, inv and r_id go to LoginActivity.
                    if (scheme.equals("imowallet")) {
                        String r_id = data.getQueryParameter("r_id");
                        if (!TextUtils.isEmpty(r_id) && !r_id.equals("undefined")) {
                            if (!TextUtils.isEmpty(token)) {
                                openRedPack(language, token, r_id);
                            } else {
                                String inv = data.getQueryParameter("inv");
                                Bundle bundle = new Bundle();
                                bundle.putString("inv", inv);
                                bundle.putString("r_id", r_id);
                                BasicHelper.startActivity(this, LoginActivity.class, bundle);
                            }
                        }
                    }
                }
            }
            // The data is cleared so that a later onResume, for example after returning from the
            // opened page, does not act on the same link again.
            intent.setData(null);
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    /**
     * Besides answering, it updates hasLoggedIn as a side effect; an empty stored TOKEN counts as
     * logged out.
     */
    private boolean hasToken(){
        String token = (String) PreferenceStore.getValue("TOKEN", "");
        hasLoggedIn=!TextUtils.isEmpty(token);
        return !TextUtils.isEmpty(token);
    }

    /**
     * initPage runs on every create and new intent. Status 0 is a plain start, 1 hides the update
     * placeholder, 2 also opens LoginActivity, 3 starts on the Mine page, and 4 opens the red-pack
     * page using the "r_id" extra. Statuses 0, 2, 3 and 4 show the loading layout when there is no
     * token; 1 never does.
     */
    private void initPage() {
        checkNotificationEnabled();
        updatePresenter = new UpdatePresenter(this, this);
        ratePresenter = new RatePresenter(this, this);
        minePresenter = new MinePresenter(this, this);
        startStatus = getIntent().getIntExtra("status", 0);
        String token = (String) PreferenceStore.getValue("TOKEN", "");
        switch (startStatus) {
            case 0:
                // With no token, the loading layout is shown and the TOKEN key is removed, so an
                // empty value is not left behind. With a token, user info is requested unless
                // UpdateSuccess already did so.
                if (!hasToken()) {
                    layout_loading.setVisibility(View.VISIBLE);
                    PreferenceStore.remove("TOKEN");//清除TOKEN
                }else if (!mineRequested){
                    requestMineInfo();
                }
                initFragments();
                break;
            case 1://更新完
                layout_update_placeholder.setVisibility(View.GONE);
                initFragments();
                break;
            case 2://未登录
                if (TextUtils.isEmpty(token)) {
                    layout_loading.setVisibility(View.VISIBLE);
                }
                initFragments();
                BasicHelper.startActivity(this, LoginActivity.class);
                break;
            case 3://登录完
                if (TextUtils.isEmpty(token)) {
                    layout_loading.setVisibility(View.VISIBLE);
                }
                initFragments();
                break;
            case 4:
                int languageType = (int) PreferenceStore.getValue("LANGUAGE", 0);//语言类型
                String language = "en";
                // Same language mapping as in onResume.
                switch (languageType) {
                    case 0:
                        language = "en";
                        break;
                    case 1:
                        language = "zh";
                        break;
                    case 4:
                        language = "ja";
                        break;
                    case 5:
                        language = "ko";
                        break;
                    case 6:
                        language = "ru";
                        break;
                }
                if (TextUtils.isEmpty(token)) {
                    layout_loading.setVisibility(View.VISIBLE);
                }
                initFragments();
                openRedPack(language, token, getIntent().getStringExtra("r_id"));
                break;
        }
        // These requests are sent whatever the status, and their replies arrive later through the
        // callbacks. initBottomNavigation must come after initFragments, because its page listener
        // indexes the fragments list.
        requestUpdate();
        requestRates();
        initBottomNavigation();
    }

    /**
     * Each value passes through Uri.encode before it goes into the query, so reserved characters
     * cannot split it; a token "a&b" is sent as "a%26b". The page opens in FullScreenWebActivity,
     * which takes its title from the web page.
     */
    private void openRedPack(String language, String token, String setRedId) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.wallet.example/red/#/?token="+ Uri.encode(token) + "&lang=" + Uri.encode(language) + "&his_redpack_id=" + Uri.encode(setRedId));
        bundle.putBoolean("isUseWebTitle", true);
        BasicHelper.startActivity(this, FullScreenWebActivity.class, bundle);
    }

    /**
     * Sends an empty parameter map under the key "3"; the reply goes to MineSuccess or MineError.
     */
    private void requestMineInfo(){
        ArrayMap arrayMap = new ArrayMap();
        RequestDispatcher.dispatch(arrayMap, "3", minePresenter);
    }

    /**
     * Key "13"; the reply goes to RateSuccess or RateError.
     */
    private void requestRates() {
        ArrayMap arrayMap = new ArrayMap();
        RequestDispatcher.dispatch(arrayMap, "13", ratePresenter);
    }

    /**
     * Runs on every initPage. When notifications are off, a cancellable notice is shown whose
     * confirm button leads to the settings screen.
     */
    private void checkNotificationEnabled() {
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isOpened) {
            NormalNoticeDialog dialog = new NormalNoticeDialog(this).build();
            dialog.setTitle(getResources().getString(R.string.hint))
                    .setContent(getResources().getString(R.string.open_notice_permission_hint))
                    .setCancelable(true)
                    .setConfirmText(getResources().getString(R.string.to_set))
                    .setConfirmListener(v -> openNotificationSettings(dialog, v))
                    .show();
        }
    }

    /**
     * The settings screen depends on the API level: Android 8.0 and later take EXTRA_APP_PACKAGE;
     * 5.0 to 7.1 take the "app_package" and "app_uid" extras; 4.4 opens the app's details page
     * instead.
     */
    private void openNotificationSettings(NormalNoticeDialog dialog, View v) {
        dialog.dismiss();
        Intent localIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", getPackageName());
            localIntent.putExtra("app_uid", getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(localIntent);
    }

    /**
     * Key "26"; the reply goes to UpdateSuccess or UpdateError. The net-error retry also calls
     * this.
     */
    private void requestUpdate() {
        ArrayMap arrayMap = new ArrayMap();
        RequestDispatcher.dispatch(arrayMap, "26", updatePresenter);
    }

    /**
     * The 23×23 icons, with animation and shifting turned off, keep all five items and their
     * labels fixed in place. The five menu items are cached here because selectTab swaps their
     * icons.
     */
    private void initBottomNavigation() {
        bottomNavigationView.setIconSize(23.0f, 23.0f);
        bottomNavigationView.enableAnimation(false);
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.enableItemShiftingMode(false);
        navImoItem = bottomNavigationView.getMenu().findItem(R.id.navigation_imo);
        navHangqingItem = bottomNavigationView.getMenu().findItem(R.id.navigation_hangqing);
        navTradeItem = bottomNavigationView.getMenu().findItem(R.id.navigation_trade);
        navAssetItem = bottomNavigationView.getMenu().findItem(R.id.navigation_asset);
        navMineItem = bottomNavigationView.getMenu().findItem(R.id.navigation_mine);
        // The highlighted icon matches the page that initFragments has already set: Mine for
        // status 3, otherwise the first tab.
        if (startStatus == 3) {
            selectTab("MINE");
        } else {
            selectTab("IMO");
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> onNavItemSelected(item));
        ShiftModeHelper.disableShiftMode(bottomNavigationView);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Menu item indices are assumed to match page indices 0 to 4. Pages 2 and 4 request a
            // light status bar and the rest do not; below Android 6.0, setStatusBarCompat is used
            // instead.
            @Override
            public void onPageSelected(int position) {
                if (currentMenuItem != null) {
                    currentMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                currentMenuItem = bottomNavigationView.getMenu().getItem(position);
                currentMenuItem.setChecked(true);
                switch (position) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarHelper.setLightStatusBar(MainActivity.this, false);
                        } else {
                            setStatusBarCompat(false);
                        }
                        selectTab("IMO");
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarHelper.setLightStatusBar(MainActivity.this, false);
                        } else {
                            setStatusBarCompat(false);
                        }
                        selectTab("HANGQING");
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarHelper.setLightStatusBar(MainActivity.this, true);
                        } else {
                            setStatusBarCompat(true);
                        }
                        selectTab("TRADE");
                        break;
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarHelper.setLightStatusBar(MainActivity.this, false);
                        } else {
                            setStatusBarCompat(false);
                        }
                        selectTab("ASSET");
                        break;
                    case 4:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarHelper.setLightStatusBar(MainActivity.this, true);
                        } else {
                            setStatusBarCompat(true);
                        }
                        selectTab("MINE");
                        break;
                }
                // Each page is cast to the type that initFragments put at that index, so the order
                // there and the order here must stay the same.
                if (fragments.get(position) == null) {
                    return;
                }
                switch (position) {
                    case 0:
                        ((SubscriptionFragment) fragments.get(position)).refreshIfNeeded();
                        break;
                    case 1:
                        ((HangQingFragment) fragments.get(position)).refreshIfNeeded();
                        break;
                    case 2:
                        // The trade page needs a login. Without one, the status bar is reset and
                        // the pager jumps back to page 0; that change fires onPageSelected again
                        // for page 0.
                        if (BasicHelper.isLogin(MainActivity.this)) {// 若已经登录
                            ((TradeFragment) fragments.get(position)).refresh();
                        } else {// 若未登录
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                StatusBarHelper.setLightStatusBar(MainActivity.this, false);
                            } else {
                                setStatusBarCompat(false);
                            }
                            viewPager.setCurrentItem(0);
                            bottomNavigationView.setCurrentItem(0);
                            selectTab("IMO");
                        }
                        break;
                    case 3:
                        ((AssetFragment) fragments.get(position)).refreshIfLoggedIn();
                        break;
                    case 4:
                        ((MineFragment) fragments.get(position)).refreshLoginState();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps a menu item to its page index. Returning true lets the bar show the item as selected,
     * and false is returned for an unknown id. The page listener then does the icon and refresh
     * work for that page.
     */
    private boolean onNavItemSelected(MenuItem item) {
        currentMenuItem = item;
        switch (item.getItemId()) {
            case R.id.navigation_imo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarHelper.setLightStatusBar(this, false);
                } else {
                    setStatusBarCompat(false);
                }
                viewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_hangqing:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarHelper.setLightStatusBar(this, false);
                } else {
                    setStatusBarCompat(false);
                }
                viewPager.setCurrentItem(1);
                return true;
            case R.id.navigation_trade:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarHelper.setLightStatusBar(this, true);
                } else {
                    setStatusBarCompat(true);
                }
                viewPager.setCurrentItem(2);
                return true;
            case R.id.navigation_asset:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarHelper.setLightStatusBar(this, false);
                } else {
                    setStatusBarCompat(false);
                }
                viewPager.setCurrentItem(3);
                return true;
            case R.id.navigation_mine:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarHelper.setLightStatusBar(this, true);
                } else {
                    setStatusBarCompat(true);
                }
                viewPager.setCurrentItem(4);
                return true;
        }
        return false;
    }

    /**
     * 初始化Fragments
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new SubscriptionFragment());
        fragments.add(new HangQingFragment());
        fragments.add(new TradeFragment());
        fragments.add(new AssetFragment());
        fragments.add(new MineFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is more than the four other pages, so every page stays attached and
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        // For status 3, the pager and bar jump to the Mine page and its login state is refreshed
        // straight away.
        if (startStatus == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarHelper.setLightStatusBar(this, true);
            } else {
                setStatusBarCompat(true);
            }
            viewPager.setCurrentItem(4);
            bottomNavigationView.setCurrentItem(4);
            ((MineFragment) fragments.get(4)).refreshLoginState();
        }
    }

    /**
     * Gives the chosen tab its "_b" icon and every other tab its "_a" icon; an unknown name leaves
     * all icons as they are.
     */
    private void selectTab(String tab) {
        // 选中TAB
        switch (tab) {
            case "IMO":
                navImoItem.setIcon(R.mipmap.tab_imo_b);
                navHangqingItem.setIcon(R.mipmap.tab_hangqing_a);
                navTradeItem.setIcon(R.mipmap.img_tab_deal_a);
                navAssetItem.setIcon(R.mipmap.tab_balance_a);
                navMineItem.setIcon(R.mipmap.tab_profile_a);
                break;
            case "TRADE":
                navImoItem.setIcon(R.mipmap.tab_imo_a);
                navHangqingItem.setIcon(R.mipmap.tab_hangqing_a);
                navTradeItem.setIcon(R.mipmap.img_tab_deal_b);
                navAssetItem.setIcon(R.mipmap.tab_balance_a);
                navMineItem.setIcon(R.mipmap.tab_profile_a);
                break;
            case "ASSET":
                navImoItem.setIcon(R.mipmap.tab_imo_a);
                navHangqingItem.setIcon(R.mipmap.tab_hangqing_a);
                navTradeItem.setIcon(R.mipmap.img_tab_deal_a);
                navAssetItem.setIcon(R.mipmap.tab_balance_b);
                navMineItem.setIcon(R.mipmap.tab_profile_a);
                break;
            case "MINE":
                navImoItem.setIcon(R.mipmap.tab_imo_a);
                navHangqingItem.setIcon(R.mipmap.tab_hangqing_a);
                navTradeItem.setIcon(R.mipmap.img_tab_deal_a);
                navAssetItem.setIcon(R.mipmap.tab_balance_a);
                navMineItem.setIcon(R.mipmap.tab_profile_b);
                break;
            case "HANGQING":
                navImoItem.setIcon(R.mipmap.tab_imo_a);
                navHangqingItem.setIcon(R.mipmap.tab_hangqing_b);
                navTradeItem.setIcon(R.mipmap.img_tab_deal_a);
                navAssetItem.setIcon(R.mipmap.tab_balance_a);
                navMineItem.setIcon(R.mipmap.tab_profile_a);
                break;
        }
    }

    /**
     * Time of the last back press in milliseconds; 0 means the back button has not been pressed
     * yet.
     */
    private long lastBackPressedTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms exits the app. For example, presses at t and t+1500 exit;
        // a press at t+2500 shows the toast again and restarts the window from that time.
        if (lastBackPressedTime > 0 && currentTime - lastBackPressedTime < 2000) {
            AppManager.getInstance().exitApp((Context) this);
        } else {
            lastBackPressedTime = currentTime;
            ToastHelper.INSTANCE.showToastResId(this, R.string.press_again_exit);
        }
    }

    /**
     * Created by startDownload and updated by DownloadReceiver, so progress can only be reported
     * after startDownload has run.
     */
    private UpdateProgressDialog downloadDialog;
    /**
     * new Handler() binds to the current thread's looper. Because this runs from a click, the
     * receiver's callbacks come back on the main thread, where the dialog can be changed.
     */
    private void startDownload(String url) {
        downloadDialog = new UpdateProgressDialog(this).build();
        downloadDialog.show();
        Intent intent =new Intent(this, DownloadService.class);
        //在intent里放入url和resultreciver
        intent.putExtra("url", url);
        intent.putExtra("receiver", new MainActivity.DownloadReceiver(new Handler()));
        //启动service，开始下载
        startService(intent);
    }

    /**
     * The net-error layout is disabled while the request is pending, so repeated taps cannot stack
     * requests. UpdateSuccess on failure or UpdateError enables it again.
     */
    @OnClick({R.id.layout_update_placeholder, R.id.layout_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_net_error:
                layout_net_error.setEnabled(false);
                txt_net_error.setText(getResources().getString(R.string.waiting_for_load));
                requestUpdate();
                break;
        }
    }

    @Override
    public void RateSuccess(String tag, HttpResult<RatesEntity> jsonBean) {
        if (jsonBean.getCode() == 0) {
            if (jsonBean.getData() != null) {
                jsonBean.getData().getRates();
            }
        }
    }

    @Override
    public void RateError(Throwable throwable) {
    }

    @Override
    public void JpushSuccess(String tag, HttpResult<Object> jsonBean) {
    }

    @Override
    public void JpushError(Throwable throwable) {
    }

    @Override
    public void LogoutSuccess(String tag, HttpResult<Object> jsonBean) {
    }

    @Override
    public void LogoutError(Throwable throwable) {
    }

    /**
     * On code 0, the placeholder and error layouts are hidden. In maintenance the layout_weihu
     * view replaces layout_no_weihu. Otherwise, a higher server version_code opens the update
     * dialog, and an up-to-date app may request user info.
     */
    @Override
    public void UpdateSuccess(String tag, HttpResult<UpdateEntity> jsonBean) {
        if (jsonBean.getCode() == 0) {
            layout_update_placeholder.setVisibility(View.GONE);
            layout_net_error.setVisibility(View.GONE);
            UpdateEntity updateEntity = jsonBean.getData();
            if (updateEntity != null) {
                if (updateEntity.isMaintenance()) {// 如果正在维护
                    layout_no_weihu.setVisibility(View.GONE);
                    layout_weihu.setVisibility(View.VISIBLE);
                } else {// 如果没有维护
                    String download_page = updateEntity.getDownload_page();
                    String android_file = updateEntity.getAndroid_file();
                    String change_log = updateEntity.getChange_log();
                    int version_code = updateEntity.getVersion_code();
                    if (version_code > BasicHelper.getAPPLocalVersionCode(this)) {// 需要去更新
                        UpdateNoticeDialog dialog = new UpdateNoticeDialog(this).build();
                        dialog.setTitle(getString(R.string.find_new_version) + updateEntity.getVersion())
                                .setContent(TextUtils.isEmpty(change_log) ? "" : change_log)
                                .setConfirmClickListener(v -> onUpdateClicked(android_file, download_page, v))
                                .show();
                    } else {// 不用更新
                        // User info is requested here only if there is now a token, hasToken did
                        // not already see one, and the status is not 3. This covers, for example,
                        // status 2, where hasLoggedIn is never set.
                        if (!hasLoggedIn && !TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", "")) && startStatus != 3) {
                            mineRequested = true;
                            requestMineInfo();
                        }
                    }
                }
            }
        } else {
            // A non-zero code shows the same retry layout as a network error.
            layout_net_error.setVisibility(View.VISIBLE);
            layout_net_error.setEnabled(true);
            txt_net_error.setText(getResources().getString(R.string.touch_again_for_load));
        }
    }

    @Override
    public void UpdateError(Throwable throwable) {
        layout_net_error.setVisibility(View.VISIBLE);
        layout_net_error.setEnabled(true);
        txt_net_error.setText(getResources().getString(R.string.touch_again_for_load));
    }

    /**
     * A direct APK address is preferred and downloaded in the app. Otherwise the download page
     * opens in the system browser, and if neither is set a toast says so.
     */
    private void onUpdateClicked(String android_file, String download_page, View v) {
        if (!TextUtils.isEmpty(android_file)) {// 直接下载
            startDownload(android_file);
        } else {// 跳转到下载界面下载
            if (!TextUtils.isEmpty(download_page)) {
                BasicHelper.openSystemBrowser(this, download_page);
            } else {
                ToastHelper.INSTANCE.showToast(this, getString(R.string.get_update_address_failed));
            }
        }
    }

    @Override
    public void InviteCodeSuccess(String tag, HttpResult<InviteCodeEntity> jsonBean) {
    }

    @Override
    public void InviteCodeError(Throwable throwable) {
    }

    /**
     * Stores the user's details in the static AppConstants fields. invite_code is kept only when
     * it is non-empty, and the bind fields count as true when they are non-zero.
     */
    @Override
    public void MineSuccess(String tag, HttpResult<MineEntity> jsonBean) {
        if (jsonBean.getCode() == 0) {
            if (jsonBean.getData() != null) {
                AppConstants.userInfoLoaded = true;
                MineEntity data = jsonBean.getData();
                AppConstants.inviteUrl = data.getInvite_url();
                if (!TextUtils.isEmpty(data.getInvite_code())) {
                    AppConstants.inviteCode = data.getInvite_code();
                }
                AppConstants.authKey = jsonBean.getData().getAuth_key();
                AppConstants.bindMobile = jsonBean.getData().getBind_mobile() != 0;//是否绑定了phone
                AppConstants.bindEmail = jsonBean.getData().getBind_email() != 0;//是否绑定了email
                AppConstants.bindGoogleAuth = jsonBean.getData().getBind_google_auth() != 0;//是否绑定了google
                AppConstants.payCodeSet = jsonBean.getData().isIs_set_pay_code();
                // At most one dialog is opened here, in the order email, phone, pay password. When
                // the email or phone dialog is dismissed, its dismiss handler may go on to the
                // pay-password dialog.
                if (!AppConstants.bindEmail) {
                    bindEmailDialog = new BindEmailDialog(this).build()
                            .setBindClickListener(v -> onBindEmailClicked(v))
                            .setDismissListener(dialog -> onBindEmailDismissed(dialog));
                    bindEmailDialog.show();
                } else if (!AppConstants.bindMobile) {//如果没有绑定phone
                    bindTelDialog = new BindTelDialog(this).build()
                            .setBindClickListener(v -> onBindTelClicked(v))
                            .setDismissListener(dialog -> onBindTelDismissed(dialog));
                    bindTelDialog.show();
                } else if (!AppConstants.payCodeSet) {//如果没有设置支付密码
                    showSetPayPwdDialog();
                }

                if (!TextUtils.isEmpty(data.getMobile())){//如果存在mobile
                    // The mobile field is expected as "area,number"; for "81,12345" the AREA_CODE
                    // is "81" and the TEL is "12345". A value with no comma saves nothing, and any
                    // parts after the second are ignored.
                    String[] split = data.getMobile().split(",");
                    if (split.length > 1){
                        PreferenceStore.saveValue("AREA_CODE", split[0]);
                        PreferenceStore.saveValue("TEL", split[1]);
                    }
                }

                if (!TextUtils.isEmpty(data.getEmail())){//如果存在email
                    PreferenceStore.saveValue("EMAIL", data.getEmail());
                }
            } else {
                // userInfoLoaded is cleared on null data, on a non-zero code and in MineError, so
                // it is true only after a complete reply.
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable throwable) {
        AppConstants.userInfoLoaded = false;
    }

    /**
     * Opens the bind-email screen before closing the prompt.
     */
    private void onBindEmailClicked(View v) {
        BasicHelper.startActivity(this, BindEmailActivity.class);
        bindEmailDialog.dismiss();
    }

    /**
     * After the email prompt closes, the pay-password prompt follows if no pay code is set.
     */
    private void onBindEmailDismissed(DialogInterface dialog) {
        if (!AppConstants.payCodeSet){// 如果未设置支付密码
            showSetPayPwdDialog();
        }

    }

    private void onBindTelClicked(View v) {
        BasicHelper.startActivity(this, BindTelActivity.class);
        bindTelDialog.dismiss();
    }

    private void onBindTelDismissed(DialogInterface dialog) {
        if (!AppConstants.payCodeSet){// 如果未设置支付密码
            showSetPayPwdDialog();
        }
    }

    /**
     * Each call builds a new dialog and replaces the field, which onSetPayPwdClicked then
     * dismisses.
     */
    private void showSetPayPwdDialog() {
        setPayPwdDialog = new SetPayPwdDialog(this).build()
                .setConfirmClickListener(v -> onSetPayPwdClicked(v));
        setPayPwdDialog.show();
    }

    /**
     * Opens the pay-password screen and closes the prompt that led to it.
     */
    private void onSetPayPwdClicked(View v) {
        BasicHelper.startActivity(this, SetPayPwdActivity.class);
        setPayPwdDialog.dismiss();
    }
}

/*
 * Shows the signed-in user's token balances as a list with a dollar total. The user can hide the
 * total, filter out zero-balance tokens, pull to refresh, switch to an OTC panel, and start
 * transfer, send or receive flows. Views are bound in onCreateView and released in onDestroyView.
 * onLazyLoad creates the presenters, restores the two saved toggles and wires the list and swipe
 * refresh. Each refresh dispatches a request, and AssetListSuccess splits the result into
 * allTokens and nonZeroTokens, picks the adapter's list from openZeroStatus and rebuilds
 * totalAssetText. Click handlers and callbacks share the refreshing, hideBalance, showWallet and
 * openZeroStatus flags.
 */
package com.welderia.imo.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.callback.StateListener;
import com.welderia.imo.activity.asset.CurrencyDetailActivity;
import com.welderia.imo.activity.asset.SelectCurrencyActivity;
import com.welderia.imo.activity.mine.ShareActivity2;
import com.welderia.imo.adapter.home.AssetListAdapter;
import com.welderia.imo.application.MyApplication;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.AssetPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.view.AssetView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.widget.dialog.NormalNoticeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the swipe refresh listener, as the adapter's StateListener for expand and collapse
 * events, and as the view for both the asset presenter and the mine presenter.
 */
public class AssetFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, StateListener, AssetView, MineView{
    @InjectView(R.id.recyclerView_a)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_a)
    LinearLayout layout_no_data;
    @InjectView(R.id.srl_a)
    SwipeRefreshLayout srl;
    @InjectView(R.id.txt_cash_a)
    TextView txt_cash;
    @InjectView(R.id.img_eye_a)
    ImageView img_eye;
    @InjectView(R.id.layout_receive_a)
    LinearLayout layout_receive;
    @InjectView(R.id.layout_send_a)
    LinearLayout layout_send;
    @InjectView(R.id.txt_my_asset_a)
    TextView txt_my_asset;
    @InjectView(R.id.txt_msg_a)
    TextView txt_msg;
    @InjectView(R.id.btn_next_a)
    Button btn_next;
    @InjectView(R.id.layout_otc_a)
    LinearLayout layout_otc;
    @InjectView(R.id.txt_wallet_a)
    TextView txt_wallet;
    @InjectView(R.id.txt_otc_a)
    TextView txt_otc;
    @InjectView(R.id.layout_transfer_a)
    LinearLayout layout_transfer;
    @InjectView(R.id.txt_open_zero_a)
    TextView txt_open_zero;
    @InjectView(R.id.img_open_zero_a)
    ImageView img_open_zero;

    /**
     * Replaced with a new instance on every setupList call and nulled in onDestroyView; the eye
     * handler checks it for null before use.
     */
    private AssetListAdapter listAdapter;
    private AssetPresenter assetPresenter;
    private MinePresenter minePresenter;
    /**
     * Set by requestAssetList and cleared only in AssetListSuccess and AssetListError;
     * refreshIfLoggedIn starts no second refresh while it is set.
     */
    private boolean refreshing = false;
    /**
     * When true, txt_cash shows totalAssetText and the adapter gets hide mode 0; when false, stars
     * are shown and the mode is 1. It is saved under IS_SHOW_OWN.
     */
    private boolean hideBalance = false;
    /**
     * Null until the first non-empty successful load and kept through later empty loads. The send,
     * receive and transfer handlers return early while it is null.
     */
    private List<TokenEntity> allTokens;
    /**
     * Written only by AssetListSuccess. The eye toggle puts it into txt_cash when the total
     * becomes visible.
     */
    private String totalAssetText;
    private NormalNoticeDialog hintDialog;
    /**
     * Cleared and refilled on each non-empty successful load with the tokens whose balance, lock
     * or frozen amount is above zero.
     */
    private List<TokenEntity> nonZeroTokens = new ArrayList<>();
    /**
     * True while the wallet list (srl) is showing and false while the OTC panel is showing; it
     * keeps repeated taps on the current tab from doing anything.
     */
    private boolean showWallet = true;
    /**
     * 1 means the list shows every token and 0 means it shows only nonZeroTokens. It is loaded
     * from OPEN_ZERO_STATUS with a default of 1.
     */
    private int openZeroStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_asset;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, so injection has to follow it; the bound fields stay
        // null until this point.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listAdapter = null;
        // After this the view fields are null, which is why startRefresh checks srl before using
        // it.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen started from here uses request code 0 and the code is not checked, so any
        // RESULT_OK return reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            startRefresh();
        }
    }

    @Override
    public void onLazyLoad() {
        // The presenters, toggles, list and swipe refresh are set up here on lazy load rather than
        // in onCreateView. No asset request is sent from this path.
        updateViews();
    }

    @Override
    public void onInvisible() {

    }

    /**
     * Being signed in means the TOKEN preference is non-empty. When it is empty, the list is
     * hidden and the no-data layout is shown instead of sending a request.
     */
    public void refreshIfLoggedIn() {
        if (!TextUtils.isEmpty((CharSequence) PreferenceStore.getValue("TOKEN", ""))) {
            if (!refreshing) {
                startRefresh();
            }
        } else {
            //未登录
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void updateViews() {

        // Presenters are created once and reused across later lazy loads; the fragment acts as
        // both their view and their second constructor argument.
        if (assetPresenter == null) assetPresenter = new AssetPresenter(this, this);
        if (minePresenter == null) minePresenter = new MinePresenter(this, this);

        // The cast to int relies on the value being stored as an int, as onViewClicked does when
        // it saves openZeroStatus.
        openZeroStatus = (int) PreferenceStore.getValue("OPEN_ZERO_STATUS",1);
        if(openZeroStatus == 0){
            img_open_zero.setImageResource(R.mipmap.img_assets_switch_open);
        }else {
            img_open_zero.setImageResource(R.mipmap.img_assets_switch_close);
        }

        // A signed-out user always sees stars and a closed eye, whatever IS_SHOW_OWN holds.
        if (TextUtils.isEmpty((CharSequence) PreferenceStore.getValue("TOKEN", ""))) {
            hideBalance = false;
            txt_cash.setText(getString(R.string.hide_star));
            img_eye.setImageResource(R.mipmap.eyes_close);
        } else {
            if ((boolean) PreferenceStore.getValue("IS_SHOW_OWN", false)) {
                hideBalance = true;
                // "~" stays until AssetListSuccess writes the real total, because that method
                // updates txt_cash only when hideBalance is true.
                txt_cash.setText("~");
                img_eye.setImageResource(R.mipmap.eyes_open);
            } else {
                hideBalance = false;
                txt_cash.setText(getString(R.string.hide_star));
                img_eye.setImageResource(R.mipmap.eyes_close);
            }
        }

        // setupList reads hideBalance, so it must follow the block above. It also builds an empty
        // adapter, so earlier rows disappear until the next load.
        setupList();
        updateBizpayHint();
        setupSwipeRefresh();

    }

    private void updateBizpayHint(){
        // The same installed check runs again in the btn_next handler, which either shows the jump
        // dialog or opens the download page.
        if (BasicHelper.isApkInstalled(MyApplication.Companion.getInstance(),"com.welderia.bizpay") ) {
            txt_msg.setText(getString(R.string.only_bizpay_use_otc));
            btn_next.setText(getString(R.string.click_open));
        }else {
            txt_msg.setText(getString(R.string.download_app_first));
            btn_next.setText(getString(R.string.to_download));
        }
    }

    private void setupList() {
        listAdapter = new AssetListAdapter();
        // Mode 0 when the total is visible and 1 when it is hidden, the same mapping the eye
        // handler applies.
        listAdapter.setHideMode(hideBalance ? 0 : 1);
        listAdapter.setExpandListener(this);
        listAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // onStateChanged casts the layout manager to LinearLayoutManager, so it has to stay a
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        // Taps that ClickThrottle reports as too fast are ignored, so one quick double tap does
        // not send two detail requests.
        if (ClickThrottle.isFastClick()) return;
        TokenEntity data = (TokenEntity) adapter.getData().get(position);
        // The numeric cid is turned into a String by concatenation before it goes into the request
        // map.
        if (data != null) requestDetail(data.getCid() + "");
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_detail:
                TokenEntity data = (TokenEntity) adapter.getData().get(position);
                if (data != null) requestDetail(data.getCid() + "");
                break;
            case R.id.btn_unlock:
                // A cached invite code opens the share screen right away. Otherwise an empty
                // request is sent through minePresenter, and InviteCodeSuccess caches the code and
                // opens the screen.
                if (!TextUtils.isEmpty(AppConstants.inviteCode)) {
                    BasicHelper.startActivity(getActivity(), ShareActivity2.class);
                } else {
                    ArrayMap map = new ArrayMap();
                    RequestDispatcher.dispatch(map, "30", minePresenter);
                }
                break;
        }
    }

    private void requestDetail(String cid) {
        // The loading indicator shown here is hidden in both AssetDetailSuccess and
        // AssetDetailError.
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("cid", cid);
        RequestDispatcher.dispatch(map, "14", assetPresenter);
    }

    private void setupSwipeRefresh() {
        srl.setColorSchemeResources(R.color.app_color);
        srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
        // Offsets are converted from dp, so the spinner appears at the same visual position on any
        // screen density.
        srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50));
        srl.setOnRefreshListener(this);
    }

    private void startRefresh() {
        // srl is null once onDestroyView has reset the bindings, so a late result or refresh call
        // does nothing.
        if (srl == null) return;
        srl.setRefreshing(true);
        requestAssetList();
    }

    private void requestAssetList() {
        // Marks a load as in flight before dispatching, so refreshIfLoggedIn cannot overlap it.
        refreshing = true;
        RequestDispatcher.dispatch(new ArrayMap(), "12", assetPresenter);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so only the request is sent here, without
        // going through startRefresh.
        requestAssetList();
    }

    @Override
    public void AssetListError(Throwable error) {
        // Both the flag and the spinner are cleared so the next pull or refreshIfLoggedIn can
        // start a new load.
        refreshing = false;
        srl.setRefreshing(false);
    }

    @Override
    public void AssetListSuccess(String tag, HttpResult<List<TokenEntity>> result) {
        refreshing = false;
        srl.setRefreshing(false);
        // A non-zero result code leaves the list unchanged and only resets the total text to "$0".
        if (result.getCode() == 0) {
            if (result.getData() != null && result.getData().size() > 0) {
                allTokens = result.getData();

                nonZeroTokens.clear();
                for (TokenEntity entity : allTokens) {
                    // A token is kept if any of its three amounts is above zero. For example,
                    // balance "0", lock 0 and frozen "0.5" is kept, while all zeros is dropped.
                    // parseDouble throws on non-numeric strings.
                    if (Double.parseDouble(entity.getBalance()) > 0 || entity.getLock_balance() > 0 || Double.parseDouble(entity.getFrozen()) > 0) {
                        nonZeroTokens.add(entity);
                    }
                }

                // The choice follows openZeroStatus as restored in updateViews or last toggled;
                // the no-data layout is hidden in both branches.
                if(openZeroStatus == 1){
                    listAdapter.setNewData(allTokens);
                    if (layout_no_data.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_no_data.setVisibility(View.GONE);
                    }
                }else {
                    listAdapter.setNewData(nonZeroTokens);
                    if (layout_no_data.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_no_data.setVisibility(View.GONE);
                    }
                }

                // Only nonZeroTokens contribute. Each token's balance, lock and frozen amounts are
                // summed, the sum is combined with the price through doubleMultiply, the result is
                // formatted and "$" is prefixed.
                double totalAsset = 0;
                for (TokenEntity entity : nonZeroTokens) {
                    totalAsset += BasicHelper.doubleMultiply(Double.parseDouble(entity.getBalance()) + entity.getLock_balance() + Double.parseDouble(entity.getFrozen()), entity.getPrice());
                }
                totalAssetText = "$" + BasicHelper.removeAllEndZero(BasicHelper.divideByComma(NumberFormatter.INSTANCE.formatFourDecimals(totalAsset), true));
                // When the total is hidden, txt_cash keeps its stars and the new text waits for
                // the next eye tap.
                if (hideBalance) txt_cash.setText(totalAssetText);
            } else {
                // An empty result after an earlier load leaves the old rows on screen; only an
                // empty first load shows the no-data layout.
                if (allTokens == null) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }
                totalAssetText = "$0";
                if (hideBalance) txt_cash.setText(totalAssetText);
            }
        } else {
            totalAssetText = "$0";
            if (hideBalance) txt_cash.setText(totalAssetText);
        }
    }

    @Override
    public void AssetDetailError(Throwable error) {
        hideLoading();
    }

    @Override
    public void AssetDetailSuccess(String tag, HttpResult<TokenEntity> result) {
        hideLoading();
        if (result.getCode() == 0 && result.getData() != null) {
            TokenEntity entity = result.getData();
            Intent intent = new Intent(getActivity(), CurrencyDetailActivity.class);
            intent.putExtra("entity", entity);
            // Request code 0 means that a RESULT_OK from the detail screen reloads the list
            // through onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void LogoutError(Throwable error) {

    }

    @Override
    public void LogoutSuccess(String tag, HttpResult<Object> result) {

    }

    @Override
    public void MineError(Throwable error) {

    }

    @Override
    public void MineSuccess(String tag, HttpResult<MineEntity> result) {

    }

    @Override
    public void InviteCodeSuccess(String tag, HttpResult<InviteCodeEntity> result) {
        // Only a successful result with a non-empty code is cached. The url and code are stored in
        // AppConstants so later unlock taps skip the request.
        if (result.getCode() == 0
                && result.getData() != null
                && !TextUtils.isEmpty(result.getData().getInvite_code())) {
            AppConstants.inviteUrl = result.getData().getInvite_url();
            AppConstants.inviteCode = result.getData().getInvite_code();
            BasicHelper.startActivity(getActivity(), ShareActivity2.class);
        }
    }

    @Override
    public void InviteCodeError(Throwable error) {

    }

    /**
     * Returns the first and last visible adapter positions as a pair; LinearLayoutManager reports
     * -1 for both when nothing is visible.
     */
    private int[] getVisiblePositions(LinearLayoutManager layoutManager) {
        int[] positions = new int[2];
        positions[0] = layoutManager.findFirstVisibleItemPosition();
        positions[1] = layoutManager.findLastVisibleItemPosition();
        return positions;
    }

    /**
     * When isShow is true for the item at the last visible position, the list scrolls by 166dp so
     * more of the content below that item comes into view. Other positions are left alone.
     */
    @Override
    public void onStateChanged(boolean isShow, int position) {
        int[] positions = getVisiblePositions((LinearLayoutManager) recyclerView.getLayoutManager());
        int lastItemPosition = positions[1];
        if (lastItemPosition == position && isShow) {
            recyclerView.smoothScrollBy(0, BasicHelper.dip2px(166));
        }
    }

    @OnClick({R.id.txt_otc_a, R.id.img_eye_a, R.id.layout_receive_a, R.id.layout_send_a, R.id.btn_next_a, R.id.txt_wallet_a, R.id.layout_transfer_a, R.id.img_open_zero_a})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_open_zero_a:
                if(BasicHelper.isLogin(getActivity())){
                    // The toggle swaps the adapter between the two lists from the last load
                    // without a new request, and the choice is saved for the next updateViews.
                    if(openZeroStatus == 0){
                        //当前是开，现在要关了
                        openZeroStatus = 1;
                        listAdapter.setNewData(allTokens);
                        img_open_zero.setImageResource(R.mipmap.img_assets_switch_close);
                    }else {
                        //当前是关，现在要开了
                        openZeroStatus = 0;
                        listAdapter.setNewData(nonZeroTokens);
                        img_open_zero.setImageResource(R.mipmap.img_assets_switch_open);
                    }
                    PreferenceStore.saveValue("OPEN_ZERO_STATUS",openZeroStatus);
                }
                break;
            case R.id.layout_transfer_a:
                //划转
                if(BasicHelper.isLogin(getActivity())){
                    // Without a loaded list there is nothing to choose from, so the tap is
                    // ignored.
                    if(allTokens == null){
                        return;
                    }
                    Intent intent1 = new Intent(getActivity(), SelectCurrencyActivity.class);
                    Bundle bundle1 = new Bundle();
                    // Only the flag value differs among the transfer, send and receive cases: 3
                    // here, 1 for send and 2 for receive. The cast needs allTokens to be an
                    // ArrayList at runtime.
                    bundle1.putInt("flag",3);
                    bundle1.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) allTokens);
                    intent1.putExtra("bundle",bundle1);
                    startActivityForResult(intent1, 0);
                }
                break;
            case R.id.txt_wallet_a:
                // Shows the wallet list, hides the OTC panel and moves the highlighted style from
                // txt_otc to txt_wallet.
                if(!showWallet){
                    showWallet = true;
                    srl.setVisibility(View.VISIBLE);
                    layout_otc.setVisibility(View.GONE);

                    txt_otc.setTextColor(getResources().getColor(R.color.white));
                    txt_otc.setBackground(null);
                    txt_wallet.setTextColor(getResources().getColor(R.color.app_color));
                    txt_wallet.setBackgroundResource(R.drawable.shape_white_radius_15dp);
                }
                break;
            case R.id.btn_next_a:
                if(BasicHelper.isApkInstalled(MyApplication.Companion.getInstance(), "com.welderia.bizpay")){
                    // The dialog is built once and reused on later taps; its confirm button calls
                    // openBizpay.
                    if(hintDialog == null) {
                        hintDialog = new NormalNoticeDialog(getActivity())
                                .build()
                                .setTitle(getResources().getString(R.string.hint))
                                .setContent(getResources().getString(R.string.jump_third_app_hint))
                                .setConfirmListener(view1 -> openBizpay(view1));
                    }
                    hintDialog.show();
                }else{
                    // Without the app installed, the same button opens AppConstants.downloadUrl in
                    // the system browser.
                    BasicHelper.openSystemBrowser(getActivity(), AppConstants.downloadUrl);
                }
                break;
            case R.id.layout_send_a:
                //转账
                if(BasicHelper.isLogin(getActivity())){
                    if(allTokens == null){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag",1);
                    bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) allTokens);
                    intent.putExtra("bundle",bundle);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.layout_receive_a:
                //收款
                if(BasicHelper.isLogin(getActivity())){
                    if(allTokens == null){
                        return;
                    }
                    Intent intent2 = new Intent(getActivity(), SelectCurrencyActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("flag",2);
                    bundle2.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) allTokens);
                    intent2.putExtra("bundle",bundle2);
                    startActivityForResult(intent2, 0);
                }
                break;
            case R.id.txt_otc_a:
                // The mirror of the txt_wallet case: hides the list, shows the OTC panel and moves
                // the highlight to txt_otc.
                if(showWallet){
                    showWallet = false;
                    srl.setVisibility(View.GONE);
                    layout_otc.setVisibility(View.VISIBLE);

                    txt_wallet.setTextColor(getResources().getColor(R.color.white));
                    txt_wallet.setBackground(null);
                    txt_otc.setTextColor(getResources().getColor(R.color.app_color));
                    txt_otc.setBackgroundResource(R.drawable.shape_white_radius_15dp);
                }
                break;
            case R.id.img_eye_a:

                // Needs an attached activity and a signed-in user; otherwise the saved preference
                // and the display stay unchanged.
                if(getActivity() == null) return;
                if (!BasicHelper.isLogin(getActivity())) return;

                // Displays the opposite of the current state and then flips the flag. For example,
                // when false (stars), it shows totalAssetText, becomes true, sets adapter mode 0
                // and saves true.
                if (hideBalance) {
                    txt_cash.setText(getString(R.string.hide_star));
                    img_eye.setImageResource(R.mipmap.eyes_close);
                } else {
                    txt_cash.setText(totalAssetText);
                    img_eye.setImageResource(R.mipmap.eyes_open);
                }
                hideBalance = !hideBalance;
                if (listAdapter != null) {
                    listAdapter.setHideMode(hideBalance ? 0 : 1);
                    listAdapter.notifyDataSetChanged();
                }
                PreferenceStore.saveValue("IS_SHOW_OWN", hideBalance);
                break;
        }
    }

    /**
     * 关闭提示框并打开 bizpay 应用
     * */
    private void openBizpay(View view) {
        // The dialog is dismissed before leaving. startActivity throws ActivityNotFoundException
        // if nothing handles the bizpay scheme.
        hintDialog.dismiss();
        Uri uri = Uri.parse("bizpay://");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

}

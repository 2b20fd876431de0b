/*
 * Shows the user's own published orders with the available and frozen balance of one coin, and
 * drives the steps that lead to PublishOrderActivity. Requests go out through RequestDispatcher to
 * presenters, and results come back through this fragment's AssetView, MineView, PayWayView and
 * PublishOrderListView callbacks. Refresh resets page to 1 and loads both the order list and the
 * asset detail; load-more advances page, and the list callbacks roll it back when a later page is
 * empty or fails. Publishing is a chain: user info if it is not cached, then binding checks, then
 * asset detail with pendingPublish set to 1, then a CNY or JPY choice, then the pay-way list, then
 * the activity. cid, symbol, balance, moneyType and pendingPublish carry state between these
 * asynchronous steps, and a cid below 1 hands control to emptyCallback instead.
 */
package com.welderia.imo.fragment.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.mine.BindEmailActivity;
import com.welderia.imo.activity.mine.BindTelActivity;
import com.welderia.imo.activity.mine.SetAccountMenuActivity;
import com.welderia.imo.activity.mine.SetPayPwdActivity;
import com.welderia.imo.activity.trade.PublishOrderActivity;
import com.welderia.imo.adapter.trade.PublishOrderListAdapter;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.callback.ClickListener;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.entity.PublishOrderListEntity;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.AssetPresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.PayWayPresenter;
import com.welderia.imo.mvp.presenter.PublishOrderListPresenter;
import com.welderia.imo.mvp.view.AssetView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.PayWayView;
import com.welderia.imo.mvp.view.PublishOrderListView;
import com.welderia.imo.widget.dialog.BindAlipayOrWechatDialog;
import com.welderia.imo.widget.dialog.BindEmailDialog;
import com.welderia.imo.widget.dialog.BindJpyBankDialog;
import com.welderia.imo.widget.dialog.BindTelDialog;
import com.welderia.imo.widget.dialog.CancelPublishOrderDialog;
import com.welderia.imo.widget.dialog.MoneyTypeDialog;
import com.welderia.imo.widget.dialog.SetPayPwdDialog;

import java.util.List;

public class PublishOrderFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter
		.RequestLoadMoreListener, AssetView, MineView, PayWayView, PublishOrderListView {

	@InjectView(R.id.img_publish)
	ImageView img_publish;
	@InjectView(R.id.srl)
	SwipeRefreshLayout srl;
	@InjectView(R.id.txt_use)
	TextView txt_use;
	@InjectView(R.id.txt_freeze)
	TextView txt_freeze;
	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	@InjectView(R.id.layout_no_data)
	LinearLayout layout_no_data;
	@InjectView(R.id.layout_info)
	LinearLayout layout_info;
	@InjectView(R.id.layout_no_pub_data)
	LinearLayout layout_no_pub_data;
	@InjectView(R.id.layout_login)
	LinearLayout layout_login;
	@InjectView(R.id.btn_login)
	Button btn_login;
	@InjectView(R.id.btn_publish)
	Button btn_publish;

	/**
	 * 币种ID
	 */
	private int cid;
	/**
	 * 币种名称
	 */
	private String symbol;
	/**
	 * 币种余额
	 */
	private String balance;
	/**
	 * Created in setupRecyclerView and nulled in onDestroyView; both list callbacks return early
	 * while it is null, so responses arriving after the view is destroyed are dropped.
	 */
	private PublishOrderListAdapter adapter;
	/**
	 * 1-based page of the order list. It is reset to 1 by every refresh and incremented by
	 * load-more, then decremented again when a later page comes back empty or fails, so the next
	 * load-more asks for the same page.
	 */
	private int page = 1;

	/**
	 * Both presenters are created only while a token is stored, in loadData or setSymbolAndCid,
	 * and are cleared in onDestroyView.
	 */
	private PublishOrderListPresenter publishOrderListPresenter;
	private AssetPresenter assetPresenter;//资产详情
	// 用户信息
	private MinePresenter minePresenter = new MinePresenter(this, this);
	/* 支付方式列表 */
	private PayWayPresenter payWayPresenter = new PayWayPresenter(this, this);

	/**
	 * Built on first use and then reused; moneyTypeDialog below follows the same pattern.
	 */
	private SetPayPwdDialog payPwdDialog;
	private MoneyTypeDialog moneyTypeDialog;
	// 待发布标识
	private int pendingPublish = 0;
	/**
	 * Set to "CNY" or "JPY" by the currency dialog; PayWayListSuccess switches on it to choose
	 * which pay-way types are required, and it is sent on as money_type.
	 */
	private String moneyType;

	// 取消确认弹窗
	private CancelPublishOrderDialog cancelOrderDialog;
	// 绑定邮箱弹窗
	private BindEmailDialog bindEmailDialog;
	// 绑定手机号弹窗
	private BindTelDialog bindTelDialog;
	// 无有效币种时的回调
	private ClickListener emptyCallback;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment, so the coin
	 * is passed through newInstance arguments instead.
	 */
	public PublishOrderFragment() {
	}

	/**
	 * loadData reads symbol and cid back from this Bundle under the same keys.
	 */
	public static PublishOrderFragment newInstance(String symbol, int cid) {
		PublishOrderFragment fragment = new PublishOrderFragment();
		Bundle args = new Bundle();
		args.putString("symbol", symbol);
		args.putInt("cid", cid);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Invoked whenever an action needs a coin but cid is below 1; with no callback set, most of
	 * those actions simply return.
	 */
	public void setEmptyCallback(ClickListener clickListener) {
		this.emptyCallback = clickListener;
	}

	/**
	 * 设置参数
	 */
	public void setSymbolAndCid(String symbol, int cid) {
		// Takes the coin directly instead of from arguments. With a token stored it builds new
		// presenters and a new list and starts a refresh; otherwise it hides the list and the
		// publish icon and shows the login prompt.
		this.symbol = symbol;
		this.cid = cid;
		// A non-empty TOKEN preference is treated as logged in here and in loadData.
		if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
			publishOrderListPresenter = new PublishOrderListPresenter(this, this);
			assetPresenter = new AssetPresenter(this, this);
			setupRecyclerView();
			setupRefresh();
		} else {
			srl.setVisibility(View.GONE);
			img_publish.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onInvisible() {

	}

	@Override
	public void onLazyLoad() {
		loadData();
	}

	private void loadData() {

		// Presenters are recreated on every load because onDestroyView nulls them. When there are
		// no arguments, nothing is set up even if logged in.
		if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
			publishOrderListPresenter = new PublishOrderListPresenter(this, this);
			assetPresenter = new AssetPresenter(this, this);
			if (getArguments() != null) {
				symbol = getArguments().getString("symbol");
				cid = getArguments().getInt("cid");
				setupRecyclerView();
				setupRefresh();
			}

		} else {
			srl.setVisibility(View.GONE);
			img_publish.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
		}
	}

	private void setupRefresh() {
		//设置刷新时动画的颜色
		srl.setColorSchemeResources(R.color.app_color);
		srl.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.white));//设置下拉刷新组件背景颜色
		srl.setProgressViewOffset(false, BasicHelper.dip2px(20), BasicHelper.dip2px(50)); //设置刷新的距离
		srl.setOnRefreshListener(this);
		// Posting runs the first refresh on a later turn of the main thread instead of during
		// setup.
		srl.post(() -> refreshOrders());
	}

	/**
	 * 刷新发布记录及资产信息
	 */
	private void refreshOrders() {
		// With no valid coin no request is sent, and the spinner has not been started, so nothing
		// needs to be stopped.
		if (cid < 1) {
			if (emptyCallback != null) {
				emptyCallback.onClick();
			}
			return;
		}
		srl.setRefreshing(true);
		// 每次刷新，分页page重置
		page = 1;
		// The list request goes out regardless of login, but the asset request and the balance row
		// only when a token is stored. pendingPublish is cleared so the asset reply only updates
		// balances and does not open the currency dialog.
		requestOrderList();
		if (!TextUtils.isEmpty((String) PreferenceStore.getValue("TOKEN", ""))) {
			pendingPublish = 0;
			requestAssetDetail();
			layout_info.setVisibility(View.VISIBLE);
		} else {
			layout_info.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置RecyclerView的adapter、布局及加载更多
	 */
	private void setupRecyclerView() {
		adapter = new PublishOrderListAdapter();
		// recyclerView滚动到最后一个item时，再次请求数据
		adapter.setEnableLoadMore(true);
		// onLoadMoreRequested fires when the list reaches its end; PublishOrderListSuccess then
		// ends or completes load-more based on the size of the page.
		adapter.setOnLoadMoreListener(this, recyclerView);
		// RecyclerViewItem点击事件处理
		adapter.setOnItemChildClickListener((adapter, view, position) -> {
			onItemChildClick(adapter, view, position);
		});
		//setAdapter
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		recyclerView.setAdapter(adapter);
	}

	/**
	 * RecyclerViewItem点击处理
	 */
	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// Only the cancel child view is handled. The confirm listener captures this entity, so the
		// id that gets cancelled is the one for the row that was tapped.
		PublishOrderListEntity entity = (PublishOrderListEntity) adapter.getData().get(position);
		if (entity == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.txt_cancel:
				cancelOrderDialog = new CancelPublishOrderDialog(getActivity()).build().setConfirmClickListener(v ->
						onCancelConfirm(entity, v));

				cancelOrderDialog.show();
				break;
		}
	}

	private void onCancelConfirm(PublishOrderListEntity entity, View v) {
		cancelOrderDialog.dismiss();
		// After the request, PublishOrderCancelSuccess refreshes from page 1 when the server
		// returns code 0.
		requestCancelOrder(entity.getId());
	}

	/* 以下为网络请求 */

	/**
	 * 请求资产详情
	 */
	private void requestAssetDetail() {
		ArrayMap<String, String> params = new ArrayMap<>();
		// cid is sent as a decimal string. The reply lands in AssetDetailSuccess, which reads
		// pendingPublish to decide whether to continue publishing.
		params.put("cid", "" + cid);
		RequestDispatcher.dispatch(params, "14", assetPresenter);
	}

	/**
	 * 获取发布记录
	 */
	private void requestOrderList() {
		ArrayMap<String, String> params = new ArrayMap<>();
		// Only the page number is sent with this request.
		params.put("page", "" + page);
		RequestDispatcher.dispatch(params, "53", publishOrderListPresenter);
	}

	/**
	 * 请求取消订单
	 */
	private void requestCancelOrder(int orderId) {
		// Paired with hideLoading in PublishOrderCancelSuccess and PublishOrderCancelError.
		showLoading();
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("id", "" + orderId);
		RequestDispatcher.dispatch(params, "54", publishOrderListPresenter);
	}

	/**
	 * 获取用户信息
	 */
	private void requestMineInfo() {
		// The loading indicator shown here is hidden by MineSuccess or MineError, and MineSuccess
		// then calls checkBindingsAndPublish to continue the publish flow.
		showLoading();
		RequestDispatcher.dispatch(new ArrayMap<>(), "3", minePresenter);
	}

	/**
	 * 监测绑定情况，发布订单
	 */
	private void checkBindingsAndPublish() {
		// The flags come from AppConstants, which MineSuccess fills. Publishing proceeds only when
		// all three are set; otherwise one dialog is shown for the first missing item, in the
		// order email, mobile, pay password.
		if (AppConstants.bindEmail && AppConstants.bindMobile && AppConstants.payCodeSet) {
			if (cid < 1) {
				if (emptyCallback != null) {
					emptyCallback.onClick();
				}
				return;
			}
			// Marks the coming asset reply as part of publishing, so AssetDetailSuccess opens the
			// currency dialog after it updates the balances.
			pendingPublish = 1;
			requestAssetDetail();
		} else if (!AppConstants.bindEmail) {
			// 未绑定邮箱
			showBindEmailDialog();
		} else if (!AppConstants.bindMobile) {
			// 未绑定手机号
			showBindTelDialog();
		} else {
			// 未设置支付密码
			showPayPwdDialog();
		}
	}

	/*-------------------------绑定手机号----------------------- START */

	private void showBindTelDialog() {
		// A new dialog is built on every call, unlike the pay-password dialog, which is cached.
		bindTelDialog = new BindTelDialog(getActivity()).build().setBindClickListener(v ->
				onBindTelClick(v)).setDismissListener(di ->
				onBindTelDismiss(di));
		bindTelDialog.show();
	}

	/**
	 * 绑定手机号弹窗绑定回调
	 */
	private void onBindTelClick(View v) {
		BasicHelper.startActivity(getActivity(), BindTelActivity.class);
		bindTelDialog.dismiss();
	}

	/**
	 * 绑定手机号弹窗关闭回调
	 */
	private void onBindTelDismiss(DialogInterface di) {
		// Runs when the dialog is dismissed; if the pay password is still unset, that prompt
		// follows, so the remaining missing steps appear one after another.
		if (!AppConstants.payCodeSet) {
			showPayPwdDialog();
		}
	}

	/*-------------------------绑定手机号----------------------- END */

	/*-------------------------绑定邮箱----------------------- START */

	/**
	 * 绑定邮箱弹窗
	 */
	private void showBindEmailDialog() {
		bindEmailDialog = new BindEmailDialog(getActivity()).build().setBindClickListener(v ->
				onBindEmailClick(v)).setDismissListener(di ->
				onBindEmailDismiss(di));
		bindEmailDialog.show();
	}

	/**
	 * 绑定邮箱弹窗绑定回调
	 */
	private void onBindEmailClick(View v) {
		BasicHelper.startActivity(getActivity(), BindEmailActivity.class);
		bindEmailDialog.dismiss();
	}

	/**
	 * 绑定邮箱弹窗关闭回调
	 */
	private void onBindEmailDismiss(DialogInterface di) {
		// Same chaining as onBindTelDismiss: an unset pay password brings up its prompt next.
		if (!AppConstants.payCodeSet) {
			showPayPwdDialog();
		}
	}

	/*-------------------------绑定邮箱----------------------- END */

	/*-------------------------设置支付密码----------------------- START */

	/**
	 * 设置支付密码弹窗
	 */
	private void showPayPwdDialog() {
		// Built once and then reused; the listener reads the payPwdDialog field, so it dismisses
		// the instance that is currently shown.
		if (payPwdDialog == null) {
			payPwdDialog = new SetPayPwdDialog(getActivity()).build().setConfirmClickListener(v ->
					onPayPwdClick(v));
		}
		payPwdDialog.show();
	}

	/**
	 * 设置支付密码弹窗绑定回调
	 */
	private void onPayPwdClick(View v) {
		payPwdDialog.dismiss();
		BasicHelper.startActivity(getActivity(), SetPayPwdActivity.class);
	}

	/*-------------------------设置支付密码----------------------- END */

	/**
	 * 请求支付方式列表
	 */
	private void requestPayWayList() {
		showLoading();
		// The reply goes to PayWayListSuccess, which checks the user's accounts against moneyType
		// before opening the publish page.
		RequestDispatcher.dispatch(new ArrayMap<>(), "49", payWayPresenter);
	}

	/* 生命周期 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// BaseFragment2 inflates the layout from getLayoutId, and injection then fills the
		// @InjectView fields from that view before anything else uses them.
		View view = super.onCreateView(inflater, container, bundle);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With adapter set to null, late list replies return early; the presenters are created
		// again on the next load.
		adapter = null;
		publishOrderListPresenter = null;
		assetPresenter = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_publish_order;
	}

	@Override
	public void onRefresh() {
		// With no coin and a callback set, the callback runs and the swipe spinner is stopped here
		// before returning.
		if (cid < 1) {
			if (emptyCallback != null) {
				emptyCallback.onClick();
				srl.setRefreshing(false);
				return;
			}
		}
		// 每次刷新，分页page重置
		page = 1;
		// page was just reset to 1, so the reply replaces the list instead of appending to it;
		// pendingPublish is cleared so the asset reply only updates balances.
		requestOrderList();
		pendingPublish = 0;
		requestAssetDetail();
	}

	@Override
	public void onLoadMoreRequested() {
		// Incremented before the request is sent. For example, at page 2 a scroll sends page 3; an
		// empty reply puts page back to 2 and ends load-more.
		page = page + 1;
		requestOrderList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result, including one from
		// PublishOrderActivity started with code 0, reloads orders and balances from page 1
		// without reopening the currency dialog.
		if (resultCode == Activity.RESULT_OK) {
			// 刷新
			pendingPublish = 0;
			refreshOrders();
		}
	}

	/**
	 * 点击中转处理
	 */
	@OnClick({R.id.img_publish, R.id.btn_publish, R.id.btn_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// 发布
			case R.id.btn_publish:
				// BasicHelper.isLogin decides whether the user counts as logged in; when it
				// returns false, nothing more happens for this click.
				if (!BasicHelper.isLogin(getActivity())) {
					return;
				}
				// 获取用户信息
				if (AppConstants.userInfoLoaded) {
					// MineSuccess caches user info in AppConstants, so the fetch is skipped once
					// userInfoLoaded is true.
					checkBindingsAndPublish();
				} else {
					requestMineInfo();
				}
				break;
			// The publish icon skips the binding checks and goes straight to the asset request
			// with pendingPublish set.
			case R.id.img_publish:
				if (!BasicHelper.isLogin(getActivity())) {
					return;
				}
				if (cid < 1) {
					if (emptyCallback != null) {
						emptyCallback.onClick();
					}
					return;
				}
				pendingPublish = 1;
				requestAssetDetail();
				break;
			case R.id.btn_login:
				BasicHelper.startActivity(getActivity(), LoginActivity.class);
				break;
			default:
				break;
		}
	}

	/* 网络处理结果 */

	/**
	 * 发布订单列表
	 */
	@Override
	public void PublishOrderListSuccess(String TAG, HttpResult<List<PublishOrderListEntity>> result) {
		// Returns early after onDestroyView has nulled the adapter.
		if (adapter == null) return;
		// Only page-1 requests come from a refresh that started the spinner, so only they stop it.
		if (page == 1) {
			srl.setRefreshing(false);
		}
		// Code 0 means success; any other code is handled the same way as a failed request.
		if (result.getCode() == 0) {
			// 有数据
			if (result.getData() != null && result.getData().size() > 0) {
				if (page == 1) {
					img_publish.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.VISIBLE);
					layout_no_data.setVisibility(View.GONE);
					layout_no_pub_data.setVisibility(View.GONE);
					adapter.setNewData(result.getData());
				} else {
					adapter.addData(result.getData());
				}
				// A page with fewer than 20 items is treated as the last one, so loadMoreEnd stops
				// further loading; a full page of 20 allows it again. For example, page 1 with 20
				// items keeps load-more on, and page 2 with 7 items ends it.
				if (result.getData().size() < 20) {
					adapter.loadMoreEnd();
				} else {
					adapter.loadMoreComplete();
				}
			} else {
				// 无数据
				if (page == 1) {
					// An empty first page shows layout_no_pub_data; layout_no_data is kept for
					// failed requests.
					img_publish.setVisibility(View.GONE);
					recyclerView.setVisibility(View.GONE);
					layout_no_data.setVisibility(View.GONE);
					layout_no_pub_data.setVisibility(View.VISIBLE);
				} else {
					// An empty later page rolls page back, so page stays on the last page that had
					// data.
					page = page - 1;
					adapter.loadMoreEnd();
				}
			}

		} else {
			// 请求失败
			if (page == 1) {
				img_publish.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
				layout_no_data.setVisibility(View.VISIBLE);
				layout_no_pub_data.setVisibility(View.GONE);
			} else {
				// A failed later page rolls page back and completes load-more instead of ending
				// it, so scrolling again retries that same page.
				page = page - 1;
				adapter.loadMoreComplete();
			}
		}
	}

	@Override
	public void PublishOrderListError(Throwable e) {
		// Handles a failure the same way as a nonzero code, except that the publish icon's
		// visibility is left unchanged.
		if (adapter == null) return;
		if (page == 1) {
			srl.setRefreshing(false);
			recyclerView.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.VISIBLE);
			layout_no_pub_data.setVisibility(View.GONE);
		} else {
			page = page - 1;
			adapter.loadMoreComplete();
		}
	}

	/**
	 * 取消订单
	 */
	@Override
	public void PublishOrderCancelSuccess(String TAG, HttpResult<Object> result) {
		// Only a code-0 reply refreshes the list and the balances; any other code leaves them as
		// they are.
		hideLoading();
		if (result.getCode() == 0) {
			pendingPublish = 0;
			refreshOrders();
		}
	}

	@Override
	public void PublishOrderCancelError(Throwable e) {
		hideLoading();
	}

	/**
	 * 获取资产详情，显示资产信息
	 */
	@Override
	public void AssetDetailSuccess(String TAG, HttpResult<TokenEntity> result) {
		if (result.getCode() == 0) {
			if (result.getData() != null) {
				// balance is kept as a string formatted to four decimals and later sent to
				// PublishOrderActivity as use_asset. The frozen figure adds lock_balance to
				// frozen; for example, frozen "1.5" and lock 0.25 give 1.75 before formatting.
				balance = NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(result.getData().getBalance()));
				txt_use.setText(balance + result.getData().getSymbol());
				txt_freeze.setText(NumberFormatter.INSTANCE.formatFourDecimals((Double.parseDouble(result.getData().getFrozen()) + result.getData().getLock_balance())) + result.getData().getSymbol());
				// 发布
				if (pendingPublish == 1) {
					// The currency dialog opens only when this reply came from the publish flow;
					// it is built once, with its two options bound to CNY and JPY.
					if (moneyTypeDialog == null) {
						moneyTypeDialog = new MoneyTypeDialog(getActivity()).build().setOptionListeners(v ->
								onCnySelected(v), v -> onJpySelected(v));
					}
					moneyTypeDialog.show();
				}
			}
		}
	}

	/**
	 * Asset failures are ignored: the balances keep their last values and a pending publish does
	 * not continue.
	 */
	@Override
	public void AssetDetailError(Throwable e) {
	}

	/**
	 * 法币选择----人民币
	 */
	private void onCnySelected(View v) {
		// Records the choice that PayWayListSuccess later reads, then fetches the accounts.
		moneyTypeDialog.dismiss();
		moneyType = "CNY";
		// 请求支付方式列表
		requestPayWayList();
	}

	/**
	 * 法币选择----日元
	 */
	private void onJpySelected(View v) {
		// Same as onCnySelected, but for JPY.
		moneyTypeDialog.dismiss();
		moneyType = "JPY";
		// 请求支付方式列表
		requestPayWayList();
	}

	/**
	 * 跳至发布订单页面
	 *
	 * @param useAsset 可用余额
	 */
	private void openPublishActivity(String useAsset) {
		// All values go as strings in a nested Bundle under the key "bundle", and cid is converted
		// to text. Request code 0 routes the result back to onActivityResult.
		Intent intent = new Intent(getActivity(), PublishOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cid", "" + cid);
		bundle.putString("symbol", symbol);
		bundle.putString("money_type", moneyType);
		bundle.putString("use_asset", useAsset);
		intent.putExtra("bundle", bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * 显示用户信息
	 */
	@Override
	public void MineSuccess(String TAG, HttpResult<MineEntity> result) {
		hideLoading();
		if (result.getCode() == 0) {
			if (result.getData() != null) {
				// Copies the profile flags into AppConstants, where checkBindingsAndPublish and
				// the publish button read them; any nonzero bind value counts as bound.
				AppConstants.userInfoLoaded = true;
				AppConstants.inviteUrl = result.getData().getInvite_url();
				if (!TextUtils.isEmpty(result.getData().getInvite_code())) {
					AppConstants.inviteCode = result.getData().getInvite_code();
				}
				AppConstants.authKey = result.getData().getAuth_key();
				AppConstants.bindMobile = result.getData().getBind_mobile() == 0 ? false : true;
				AppConstants.bindEmail = result.getData().getBind_email() == 0 ? false : true;
				AppConstants.bindGoogleAuth = result.getData().getBind_google_auth() == 0 ? false : true;
				AppConstants.payCodeSet = result.getData().isIs_set_pay_code();

				// requestMineInfo is called only from the publish button, so a successful load
				// moves straight on to the binding checks.
				checkBindingsAndPublish();
			}else {
				// A missing body here, or a nonzero code below, clears userInfoLoaded so the next
				// publish tap fetches user info again.
				AppConstants.userInfoLoaded = false;
			}
		}else {
			AppConstants.userInfoLoaded = false;
		}
	}

	@Override
	public void MineError(Throwable e) {
		hideLoading();
		AppConstants.userInfoLoaded = false;
	}

	@Override
	public void PayWayListError(Throwable e) {
		hideLoading();
	}

	@Override
	public void PayWayListSuccess(String TAG, HttpResult<List<PayWayListEntity>> result) {
		hideLoading();
		if (result.getCode() == 0) {
			if (result.getData() != null && result.getData().size() > 0) {
				/*
				 * 日元需有type为0的收款方式，人民币需有type为1或2的收款方式，
				 * 有则跳转，无则弹窗提示去设置
				 */
				boolean isAliPay = false;
				boolean isWeChat = false;
				boolean isBankTransfer = false;
				// Each entity sets the flag for its type; other type values are ignored, and
				// duplicate types just set the same flag again.
				for (PayWayListEntity entity : result.getData()) {
					switch (entity.getType()) {
						case 0:
							isAliPay = true;
							break;
						case 1:
							isWeChat = true;
							break;
						case 2:
							isBankTransfer = true;
							break;
					}
				}
				// For example, with moneyType JPY and accounts of types 1 and 2 only, the type-0
				// flag stays false, so the bind dialog is shown instead of the publish page.
				switch (moneyType) {
					case "JPY":
						if (isAliPay) {
							// 可以跳转
							openPublishActivity(balance);
						} else {
							// 跳至设置收款方式
							BindJpyBankDialog jpyBankDialog = new BindJpyBankDialog(getActivity());
							jpyBankDialog.build();
							jpyBankDialog.setBindClickListener(v -> onPayWayTipSetAccountFromList(jpyBankDialog, v));
							jpyBankDialog.show();
						}
						break;
					case "CNY":
						if (isWeChat || isBankTransfer) {
							// 可以跳转
							openPublishActivity(balance);
						} else {
							// 跳至设置收款账号
							BindAlipayOrWechatDialog alipayOrWechatDialog = new BindAlipayOrWechatDialog
									(getActivity());
							alipayOrWechatDialog.build();
							alipayOrWechatDialog.setBindClickListener(v -> onNoPayWaySetAccountFromList
									(alipayOrWechatDialog, v));
							alipayOrWechatDialog.show();
						}
						break;
				}
			} else {
				// 无数据
				// 跳至设置收款方式
				switch (moneyType) {
					// An empty or missing list shows the bind dialog for the chosen currency
					// without checking any types.
					case "JPY":
						BindJpyBankDialog jpyBankDialog = new BindJpyBankDialog(getActivity());
						jpyBankDialog.build();
						jpyBankDialog.setBindClickListener(v -> onPayWayTipSetAccount(jpyBankDialog, v));
						jpyBankDialog.show();
						break;
					case "CNY":
						BindAlipayOrWechatDialog alipayOrWechatDialog = new BindAlipayOrWechatDialog
								(getActivity());
						alipayOrWechatDialog.build();
						alipayOrWechatDialog.setBindClickListener(v -> onNoPayWaySetAccount
								(alipayOrWechatDialog, v));
						alipayOrWechatDialog.show();
						break;
				}
			}
		}
	}

	/**
	 * 跳至银行卡收款方式
	 */
	private void onPayWayTipSetAccountFromList(BindJpyBankDialog jpyBankDialog, View v) {
		// Each of the four handlers dismisses its dialog and opens SetAccountMenuActivity; they
		// differ only in which dialog type they take.
		jpyBankDialog.dismiss();
		// 去设置
		BasicHelper.startActivity(getActivity(), SetAccountMenuActivity.class);
	}

	/**
	 * 跳至支付方式
	 */
	private void onNoPayWaySetAccountFromList(BindAlipayOrWechatDialog alipayOrWechatDialog, View v) {
		alipayOrWechatDialog.dismiss();
		// 去设置
		BasicHelper.startActivity(getActivity(), SetAccountMenuActivity.class);
	}

	/**
	 * 跳至银行卡收款方式
	 */
	private void onPayWayTipSetAccount(BindJpyBankDialog jpyBankDialog, View v) {
		jpyBankDialog.dismiss();
		// 去设置
		BasicHelper.startActivity(getActivity(), SetAccountMenuActivity.class);
	}

	/**
	 * 跳至支付方式
	 */
	private void onNoPayWaySetAccount(BindAlipayOrWechatDialog alipayOrWechatDialog, View v) {
		alipayOrWechatDialog.dismiss();
		// 去设置
		BasicHelper.startActivity(getActivity(), SetAccountMenuActivity.class);
	}


	/* 不需要处理 */
	@Override
	public void AssetListError(Throwable e) {

	}

	/**
	 * Required by the implemented view interfaces; these callbacks are left empty here.
	 */
	@Override
	public void AssetListSuccess(String TAG, HttpResult<List<TokenEntity>> result) {

	}

	@Override
	public void InviteCodeError(Throwable e) {
	}

	@Override
	public void InviteCodeSuccess(String TAG, HttpResult<InviteCodeEntity> result) {
	}

	@Override
	public void LogoutError(Throwable e) {
	}

	@Override
	public void LogoutSuccess(String TAG, HttpResult<Object> result) {
	}

	@Override
	public void ModifyPayWayStatusError(Throwable e) {
	}

	@Override
	public void ModifyPayWayStatusSuccess(String TAG, HttpResult<Object> result) {
	}
}

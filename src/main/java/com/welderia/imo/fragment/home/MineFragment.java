/*
 * Shows the account screen: either a login prompt or a profile panel, chosen by whether the stored
 * "TOKEN" preference is empty, plus rows that lead to other screens. When a token exists,
 * refreshLoginState fetches the profile through MinePresenter. MineSuccess then fills in the
 * avatar, nickname and UID, and copies flags, invite data and contact details into AppConstants
 * and PreferenceStore for other screens. Most rows pass a login check before opening their
 * activity, and the invite row may first fetch a missing invite code. Views are bound in
 * onCreateView and cleared in onDestroyView, and callers that arrive before binding are retried
 * later.
 */
package com.welderia.imo.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.activity.mine.AboutUsActivity;
import com.welderia.imo.activity.mine.AddressActivity;
import com.welderia.imo.activity.mine.HelpActivity;
import com.welderia.imo.activity.mine.MyTeamActivity;
import com.welderia.imo.activity.mine.NoticeActivity;
import com.welderia.imo.activity.mine.PersonInfoActivity;
import com.welderia.imo.activity.mine.SetAccountMenuActivity;
import com.welderia.imo.activity.mine.ShareActivity2;
import com.welderia.imo.activity.setting.SetLanguageActivity;
import com.welderia.imo.activity.setting.SettingActivity;
import com.welderia.imo.base.BaseFragment2;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.view.MineView;

public class MineFragment extends BaseFragment2 implements MineView {

    @InjectView(R.id.layout_no_login_mine)
    LinearLayout layout_no_login;
    @InjectView(R.id.img_avatar_mine)
    ImageView img_avatar;
    @InjectView(R.id.txt_nickname_mine)
    TextView txt_nickname;
    @InjectView(R.id.layout_login_mine)
    LinearLayout layout_login;
    @InjectView(R.id.layout_address_mine)
    LinearLayout layout_address;
    @InjectView(R.id.layout_notice_mine)
    LinearLayout layout_notice;
    @InjectView(R.id.layout_team_mine)
    LinearLayout layout_team;
    @InjectView(R.id.layout_invite_mine)
    LinearLayout layout_invite;
    @InjectView(R.id.layout_setting_mine)
    LinearLayout layout_setting;
    @InjectView(R.id.layout_help_mine)
    LinearLayout layout_help;
    @InjectView(R.id.layout_protocol_mine)
    LinearLayout layout_protocol;
    @InjectView(R.id.layout_about_us_mine)
    LinearLayout layout_about_us;
    @InjectView(R.id.layout_language_setting_mine)
    LinearLayout layout_language_setting;

    @InjectView(R.id.layout_set_account_mine)
    LinearLayout layout_set_account;
    @InjectView(R.id.txt_uid_mine)
    TextView txt_uid;

    /**
     * Created in the constructor with this fragment as its view, so it exists before any view is
     * bound.
     */
    private MinePresenter presenter;

    public MineFragment(){
        presenter = new MinePresenter(this, this);
    }

    @Override
    public void onLazyLoad() {
        // Only toggles the two panels from the stored token. The profile itself is fetched by
        // refreshLoginState, onActivityResult or a tap on the profile row, not here.
        updateLoginView();
    }

    @Override
    public void onInvisible() {

    }

    private void updateLoginView() {
        // A missing token reads as the empty default, so a fresh install shows the login prompt.
        String token = (String) PreferenceStore.getValue("TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            layout_no_login.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
        } else {
            layout_no_login.setVisibility(View.GONE);
            layout_login.setVisibility(View.VISIBLE);
        }
    }
    private void requestMineInfo() {
        if(presenter == null) return;

        // Every showLoading is matched by a hideLoading in MineSuccess or in MineError.
        showLoading();
        // Sends request code "3" with an empty parameter map, with the presenter as handler.
        RequestDispatcher.dispatch(new ArrayMap<>(), "3", presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater,container,bundle);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * May be called from outside at any time, even before the views exist. Example: called right
     * after construction, layout_no_login is null, so the method reposts itself every 300 ms
     * through the shared handler. Once onCreateView has bound the views, it runs the normal
     * branch.
     */
    public void refreshLoginState(){
        if(layout_no_login != null) {
            String token = (String) PreferenceStore.getValue("TOKEN", "");
            if (!TextUtils.isEmpty(token)) {
                // Panels switch only when they disagree with the token, and every call with a
                // token then requests the profile again.
                if (layout_no_login.getVisibility() == View.VISIBLE) {
                    layout_no_login.setVisibility(View.GONE);
                    layout_login.setVisibility(View.VISIBLE);
                }
                if(presenter == null)
                    layout_login.post(this::requestMineInfo);
                else
                    requestMineInfo();
            } else {
                if (layout_no_login.getVisibility() == View.GONE) {
                    layout_no_login.setVisibility(View.VISIBLE);
                    layout_login.setVisibility(View.GONE);
                }
            }
        }else{
            // Retries have no limit: each 300 ms pass checks layout_no_login again and reposts
            // while it is still null.
            BasicHelper.getHandler().postDelayed(this::refreshLoginStateDelayed,300);
        }
    }

    private void refreshLoginStateDelayed(){
        refreshLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK triggers a profile refetch, whatever the
        // request code. PersonInfoActivity is started this way with code 0.
        if(resultCode == Activity.RESULT_OK)
            requestMineInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the view fields are null, so a refreshLoginState call goes back to retrying
        // through the handler.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.layout_no_login_mine, R.id.layout_login_mine, R.id.layout_address_mine,
            R.id.layout_notice_mine, R.id.layout_team_mine,
             R.id.layout_invite_mine, R.id.layout_setting_mine, R.id.layout_help_mine, R.id.layout_protocol_mine, R.id.layout_about_us_mine, R.id.layout_language_setting_mine,  R.id.layout_set_account_mine})
    public void onViewClicked(View view) {
        // Taps that ClickThrottle reports as too fast are dropped before any branch runs.
        if (ClickThrottle.isFastClick()) return;
        switch (view.getId()) {
            case R.id.layout_no_login_mine:
                // No login check here, since this row is the way to log in.
                BasicHelper.startActivity(getActivity(), LoginActivity.class);
                break;
            case R.id.layout_login_mine:
                // Opens the profile editor only once a profile has loaded. Otherwise the tap
                // retries the fetch, and the user needs a second tap after MineSuccess sets the
                // flag.
                if (AppConstants.userInfoLoaded){
                    startActivityForResult(new Intent(getContext(), PersonInfoActivity.class), 0);
                } else {
                    requestMineInfo();
                }
                break;
            case R.id.layout_address_mine:
                // Rows gated by BasicHelper.isLogin open nothing when it returns false. Any prompt
                // shown to the user is up to that helper.
                if(BasicHelper.isLogin(getActivity()))
                    BasicHelper.startActivity(getActivity(), AddressActivity.class);
                break;
            case R.id.layout_notice_mine:
                if(BasicHelper.isLogin(getActivity()))
                    BasicHelper.startActivity(getActivity(), NoticeActivity.class);
                break;
            case R.id.layout_invite_mine:
                if(BasicHelper.isLogin(getActivity())) {
                    // Example: inviteCode is empty, so request "30" goes out. InviteCodeSuccess
                    // opens the share screen only if the reply carries a non-empty code, and a
                    // failure opens nothing.
                    if (!TextUtils.isEmpty(AppConstants.inviteCode)) {
                        BasicHelper.startActivity(getActivity(), ShareActivity2.class);
                    } else {
                        RequestDispatcher.dispatch(new ArrayMap<>(), "30", presenter);
                    }
                }
                break;
            case R.id.layout_setting_mine:
                if(BasicHelper.isLogin(getActivity()))
                    BasicHelper.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.layout_help_mine:
                if(BasicHelper.isLogin(getActivity()))
                    BasicHelper.startActivity(getActivity(), HelpActivity.class);
                break;
            case R.id.layout_protocol_mine:
                if (BasicHelper.isLogin(getActivity())){
                    Bundle b = new Bundle();
                    // WebActivity receives a page bundled in the app's assets, a localized title
                    // and the isUseWebTitle flag set to false.
                    b.putString("url", "file:///android_asset/imo_rule.html");
                    b.putString("title", getString(R.string.user_protocol_title));
                    b.putBoolean("isUseWebTitle", false);
                    BasicHelper.startActivity(getActivity(), WebActivity.class, b);
                }
                break;
            case R.id.layout_about_us_mine:
                if (BasicHelper.isLogin(getActivity()))
                    BasicHelper.startActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.layout_language_setting_mine:
                // Language is the only row, besides the login prompt, that opens with no login
                // check.
                BasicHelper.startActivity(getActivity(), SetLanguageActivity.class);
                break;
            case R.id.layout_team_mine:
                if(BasicHelper.isLogin(getActivity()))
                    BasicHelper.startActivity(getActivity(), MyTeamActivity.class);
                break;
            case R.id.layout_set_account_mine:
                if(BasicHelper.isLogin(getActivity())) {
                    BasicHelper.startActivity(getActivity(), SetAccountMenuActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void MineSuccess(String requestTag, HttpResult<MineEntity> httpResult) {
        // Loading ends first, so every outcome, including a non-zero code or null data, closes the
        // indicator opened in requestMineInfo.
        hideLoading();
        if (httpResult.getCode() == 0) {
            if (httpResult.getData() != null) {
                txt_uid.setText("UID:"+httpResult.getData().getUid());
                // Set before the optional fields are handled, so from now on the profile row opens
                // the editor. A non-zero code, null data or MineError sets it back to false.
                AppConstants.userInfoLoaded = true;
                if (!TextUtils.isEmpty(httpResult.getData().getAvatar())) {
                    BasicHelper.loadAvatarCircleImage(getActivity(), httpResult.getData().getAvatar(), img_avatar);
                } else {
                    // With no avatar URL, the bundled default image is loaded, replacing whatever
                    // the view showed before.
                    BasicHelper.loadCircleImage(getActivity(), R.mipmap.profile_default, img_avatar);
                }

                // An empty nickname leaves whatever text the view already had.
                if (!TextUtils.isEmpty(httpResult.getData().getNickname())) {
                    txt_nickname.setText(httpResult.getData().getNickname());
                }

                // inviteUrl is overwritten with whatever arrives, even an empty value. inviteCode
                // keeps its old value unless a non-empty one comes, and the invite row checks only
                // inviteCode.
                AppConstants.inviteUrl = httpResult.getData().getInvite_url();
                if (!TextUtils.isEmpty(httpResult.getData().getInvite_code())) {
                    AppConstants.inviteCode = httpResult.getData().getInvite_code();
                }

                AppConstants.authKey = httpResult.getData().getAuth_key();
                // Bind flags arrive as numbers and any non-zero value counts as bound, so 2
                // becomes true and 0 becomes false.
                AppConstants.bindMobile = httpResult.getData().getBind_mobile() != 0;
                AppConstants.bindEmail = httpResult.getData().getBind_email() != 0;
                AppConstants.bindGoogleAuth = httpResult.getData().getBind_google_auth() != 0;
                AppConstants.payCodeSet = httpResult.getData().isIs_set_pay_code();

                if(!TextUtils.isEmpty(httpResult.getData().getMobile()))
                {
                    // Mobile holds an area code and a number joined by a comma. Example: "44,123"
                    // saves AREA_CODE "44" and TEL "123". A value with no comma saves nothing, and
                    // any parts after the second are ignored.
                    String[] areaTel = httpResult.getData().getMobile().split(",");
                    if(areaTel.length > 1)
                    {
                        PreferenceStore.saveValue("AREA_CODE", areaTel[0]);
                        PreferenceStore.saveValue("TEL", areaTel[1]);
                    }
                }

                if(!TextUtils.isEmpty(httpResult.getData().getEmail()))
                {
                    // Email is saved only when non-empty, so an empty value leaves the previously
                    // stored one in place.
                    PreferenceStore.saveValue("EMAIL", httpResult.getData().getEmail());
                }

            } else {
                AppConstants.userInfoLoaded = false;
            }
        } else {
            AppConstants.userInfoLoaded = false;
        }
    }

    @Override
    public void MineError(Throwable e) {
        hideLoading();
        // A failed fetch clears the flag, so the next tap on the profile row retries the request
        // instead of opening the editor.
        AppConstants.userInfoLoaded = false;
    }

    @Override
    public void InviteCodeSuccess(String requestTag, HttpResult<InviteCodeEntity> httpResult) {
        // Only a zero code with a non-empty invite code stores the invite data and opens the share
        // screen. Any other reply changes nothing in AppConstants and opens nothing.
        if (httpResult.getCode() == 0) {
            if (httpResult.getData() != null) {
                if (!TextUtils.isEmpty(httpResult.getData().getInvite_code())) {
                    AppConstants.inviteUrl = httpResult.getData().getInvite_url();
                    AppConstants.inviteCode = httpResult.getData().getInvite_code();
                    BasicHelper.startActivity(getActivity(), ShareActivity2.class);
                }
            }
        }
    }

    @Override
    public void InviteCodeError(Throwable e) {

    }

    @Override
    public void LogoutSuccess(String requestTag, HttpResult<Object> t) {

    }

    @Override
    public void LogoutError(Throwable e) {

    }
}

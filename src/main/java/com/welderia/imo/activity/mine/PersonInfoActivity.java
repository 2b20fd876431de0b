/*
 * Shows the account's profile screen. From it the user can change the avatar and nickname, open
 * the password, phone, email and Google authenticator screens, copy the UID and log out. Most
 * actions become a request handed to RequestDispatcher with a string key and a presenter. The
 * presenter answers through the matching view callback below, which hides the loading indicator
 * and acts only when the result code is 0. The avatar change runs through a dialog, a permission
 * request, the camera or album, a crop, an upload, and then a second request that saves the
 * uploaded URL. The fetched MineEntity fills the labels and sets the googleAuthBound flag that the
 * Google row's click depends on.
 */
package com.welderia.imo.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.callback.TextHandler;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.GoogleCodeEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.InviteCodeEntity;
import com.welderia.imo.entity.MineEntity;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.GoogleCodePresenter;
import com.welderia.imo.mvp.presenter.MinePresenter;
import com.welderia.imo.mvp.presenter.ModifyAvatarPresenter;
import com.welderia.imo.mvp.presenter.ModifyNicknamePresenter;
import com.welderia.imo.mvp.presenter.UploadPresenter;
import com.welderia.imo.mvp.view.GoogleCodeView;
import com.welderia.imo.mvp.view.MineView;
import com.welderia.imo.mvp.view.ModifyAvatarView;
import com.welderia.imo.mvp.view.ModifyNicknameView;
import com.welderia.imo.mvp.view.UploadView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.ModifyNicknameDialog;
import com.welderia.imo.widget.dialog.NormalNoticeDialog;
import com.welderia.imo.widget.dialog.TakePhotoDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.util.CameraUtils;
import com.welderia.library.util.CropOptions;
import com.welderia.library.util.FileUtils;
import com.welderia.library.util.ImageCropper;
import com.welderia.library.ui2.ToastHelper;

/**
 * Acts as the view for five presenters and also receives text input, photo-dialog choices and
 * permission results, so all of these callbacks land on this one object and share its fields.
 */
public class PersonInfoActivity extends BaseActivity implements TextHandler, GoogleCodeView, MineView, ModifyAvatarView,
        ModifyNicknameView, UploadView, TakePhotoDialog.TakePhotoListener, PermissionCallbacks {
    @InjectView(R.id.img_avatar_pi)
    ImageView img_avatar;
    @InjectView(R.id.myToolBar_pi)
    MyToolBar myToolBar;
    @InjectView(R.id.layout_avatar_pi)
    RelativeLayout layout_avatar;
    @InjectView(R.id.txt_nickname_pi)
    TextView txt_nickname;
    @InjectView(R.id.layout_nickname_pi)
    RelativeLayout layout_nickname;
    @InjectView(R.id.txt_name_pi)
    TextView txt_name;
    @InjectView(R.id.txt_time_pi)
    TextView txt_time;
    @InjectView(R.id.btn_logout_pi)
    Button btn_logout;
    @InjectView(R.id.txt_email_pi)
    TextView txt_email;
    @InjectView(R.id.img_email_pi)
    ImageView img_email;
    @InjectView(R.id.layout_email_pi)
    RelativeLayout layout_email;
    @InjectView(R.id.layout_uid_pi)
    RelativeLayout layout_uid;
    /**
     * Rebuilt on every logout click; onLogoutConfirmed dismisses whichever instance was built
     * last.
     */
    private NormalNoticeDialog logoutDialog;
    @InjectView(R.id.txt_google_auth_pi)
    TextView txt_google_auth;
    @InjectView(R.id.img_google_auth_pi)
    ImageView img_google_auth;
    @InjectView(R.id.layout_google_auth_pi)
    RelativeLayout layout_google_auth;
    @InjectView(R.id.txt_pwd_pi)
    TextView txt_pwd;
    @InjectView(R.id.img_pwd_pi)
    ImageView img_pwd;
    @InjectView(R.id.layout_pwd_pi)
    RelativeLayout layout_pwd;
    @InjectView(R.id.txt_tel_pi)
    TextView txt_tel;
    @InjectView(R.id.img_tel_pi)
    ImageView img_tel;
    @InjectView(R.id.layout_tel_pi)
    RelativeLayout layout_tel;

    // 图片裁剪操作
    private ImageCropper imageCropper;
    /**
     * Created on the first nickname click and reused after that; ModifyNicknameSuccess dismisses
     * it.
     */
    private ModifyNicknameDialog nicknameDialog;
    /**
     * Path chosen just before the camera opens. onActivityResult crops from it when the camera
     * returns, so it must still hold that value then.
     */
    private String cameraImagePath;
    private MinePresenter minePresenter;
    private ModifyAvatarPresenter modifyAvatarPresenter;
    private ModifyNicknamePresenter modifyNicknamePresenter;
    private UploadPresenter uploadPresenter;
    private GoogleCodePresenter googleCodePresenter;

    /**
     * 0 means the pending permission request is for the camera and 1 means it is for the album;
     * onPermissionGranted reads it to decide what to open.
     */
    private int permissionRequestType;
    /**
     * Mirrors the last fetched bind_google_auth value. It is false until MineSuccess runs, so a
     * Google-row click before the profile loads requests a new code instead of opening the unbind
     * screen.
     */
    private boolean googleAuthBound;

    /**
     * Last profile returned with code 0. It is null until then, which is why the UID click checks
     * it.
     */
    private MineEntity mineInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 onward the helper sets a light status bar; older versions fall back to
        // setStatusBarCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        // myToolBar must already be bound when super.onCreate returns, because initToolBar uses it
        // straight away. initPresenters comes last because it creates minePresenter and then fires
        // the profile request through it.
        initToolBar();
        initPresenters();
    }

    @Override
    public String getPageName() {
        return "";
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClick);
    }

    private void initPresenters() {
        // The cropper is built with size 400, and the camera and album paths in onActivityResult
        // both use it.
        imageCropper = new ImageCropper(this, new CropOptions.Builder().setSize(400).build());
        minePresenter = new MinePresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        modifyAvatarPresenter = new ModifyAvatarPresenter(this, this);
        modifyNicknamePresenter = new ModifyNicknamePresenter(this, this);
        googleCodePresenter = new GoogleCodePresenter(this, this);
        requestMineInfo();
    }

    private void requestMineInfo() {
        // The indicator stays up until MineSuccess or MineError hides it.
        showLoading();
        RequestDispatcher.dispatch(new ArrayMap<>(), "3", minePresenter);
    }

    /**
     * Shows no loading indicator, because LogoutSuccess and LogoutError both call
     * BasicHelper.logout; the local logout follows whatever the server answers.
     */
    private void requestLogout() {
        RequestDispatcher.dispatch(new ArrayMap<>(), "2", minePresenter);
    }

    /**
     * Second step of the avatar change, called only from UploadSuccess with the uploaded URL. It
     * shows no indicator of its own and relies on the one shown in onCropped, which
     * ModifyAvatarSuccess or ModifyAvatarError then hides.
     */
    private void uploadAvatarUrl(String url) {
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("avatar", url);
        RequestDispatcher.dispatch(param, "5", modifyAvatarPresenter);
    }

    @OnClick({R.id.btn_logout_pi, R.id.layout_avatar_pi, R.id.layout_google_auth_pi, R.id.layout_pwd_pi,
            R.id.layout_tel_pi, R.id.layout_email_pi, R.id.layout_nickname_pi, R.id.layout_uid_pi})
    public void onViewClicked(View view) {
        // The ids handled here are the ones listed in @OnClick, and the view injector gives each
        // of them a listener that calls this method.
        switch (view.getId()) {
            case R.id.btn_logout_pi:
                // A fresh dialog is built per click. Confirming runs onLogoutConfirmed, which
                // dismisses it and sends the logout request.
                logoutDialog = new NormalNoticeDialog(this);
                logoutDialog.build();
                logoutDialog.setContent(getResources().getString(R.string.hint_logout));
                logoutDialog.setConfirmListener(this::onLogoutConfirmed);
                logoutDialog.show();
                break;
            case R.id.layout_avatar_pi:
                new TakePhotoDialog(this).build().show();
                break;
            case R.id.layout_email_pi:
                // Child screens are started with request code 0. When one returns RESULT_OK,
                // onActivityResult falls into its default branch and reloads the profile.
                BasicHelper.startActivityForResult(this, BindEmailActivity.class, 0);
                break;
            case R.id.layout_google_auth_pi:
                // A bound account opens the unbind screen and returns at once. Otherwise a key and
                // QR code are requested, and GoogleCodeSuccess opens the QR screen with them.
                if (googleAuthBound) {
                    BasicHelper.startActivityForResult(this, UnBindGoogleActivity.class, 0);
                    return;
                }
                requestGoogleCode();
                break;
            case R.id.layout_nickname_pi:
                // The dialog is created once, given the nickname shown at that moment, and then
                // reused; a later profile refresh does not rebuild it.
                if (nicknameDialog == null) {
                    nicknameDialog = new ModifyNicknameDialog(this, txt_nickname.getText().toString())
                            .build();
                    nicknameDialog.setListener(this);
                }
                nicknameDialog.show();
                break;
            case R.id.layout_pwd_pi:
                BasicHelper.startActivityForResult(this, PwdSettingActivity.class, 0);
                break;
            case R.id.layout_tel_pi:
                BasicHelper.startActivityForResult(this, BindTelActivity.class, 0);
                break;
            case R.id.layout_uid_pi:
                // Without a loaded profile the click does nothing. With uid 1024, copy receives
                // the string "1024", built by concatenating with an empty string.
                if (mineInfo != null) {
                    BasicHelper.copy("" + mineInfo.getUid());
                }
                break;
            default:
                break;
        }
    }

    private void onLogoutConfirmed(View view) {
        logoutDialog.dismiss();
        requestLogout();
    }

    @Override
    public void onTakePhoto() {
        // The camera requests both the camera and storage permissions, while the album requests
        // only write storage. The type is stored first because the grant arrives later, in
        // onPermissionGranted.
        permissionRequestType = 0;
        PermissionHelper.requestPermissions(this, AppConstants.cameraAndStoragePermissions, this);
    }

    @Override
    public void onChooseFromAlbum() {
        permissionRequestType = 1;
        PermissionHelper.requestPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", this);
    }

    @Override
    public void onPermissionDenied(String[] permissions) {

    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        // A new image path is created before each camera launch so onActivityResult knows where
        // the photo was written. Any other type value opens nothing.
        switch (permissionRequestType) {
            case 0:
                cameraImagePath = CameraUtils.createImagePath(this);
                AppSettingsHelper.openCamera(this, cameraImagePath);
                break;
            case 1:
                AppSettingsHelper.openAlbum(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarding lets PermissionHelper match this result to the request made in onTakePhoto or
        // onChooseFromAlbum and report it through this activity's PermissionCallbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code, so a child screen
        // closed without RESULT_OK causes no reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 22: photo taken with the camera, 24: picture chosen from the album
        switch (requestCode) {
            case AppSettingsHelper.REQUEST_CAMERA:
                // Both capture paths end the same way: the cropped file is uploaded with the
                // loading indicator shown, and UploadSuccess carries on from there.
                imageCropper.crop(cameraImagePath, new ImageCropper.Callback() {
                    @Override
                    public void onCropped(String path) {
                        showLoading();
                        uploadPresenter.upload(path);
                    }

                    @Override
                    public void onCropFailed(String path, String message) {

                    }
                });
                break;
            case AppSettingsHelper.REQUEST_ALBUM:
                // The album result carries a Uri in data, which FileUtils turns into a file path
                // for the cropper.
                String filePath = FileUtils.getPath(this, data.getData());
                imageCropper.crop(filePath, new ImageCropper.Callback() {
                    @Override
                    public void onCropped(String path) {
                        showLoading();
                        uploadPresenter.upload(path);
                    }

                    @Override
                    public void onCropFailed(String path, String message) {

                    }
                });
                break;
            default:
                // Any other request code with RESULT_OK, such as a child screen started with code
                // 0, reloads the profile and also sets RESULT_OK as this activity's own result.
                requestMineInfo();
                setResult(Activity.RESULT_OK);
                break;
        }
    }

    public void requestGoogleCode() {
        showLoading();
        // Shows the indicator, which GoogleCodeSuccess or GoogleCodeError hides.
        RequestDispatcher.dispatch(new ArrayMap<>(), "27", googleCodePresenter);
    }

    @Override
    public void onTextInput(String text) {
        showLoading();
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("nickname", text);
        RequestDispatcher.dispatch(param, "4", this.modifyNicknamePresenter);
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the presenters before the base teardown runs.
        minePresenter = null;
        uploadPresenter = null;
        modifyAvatarPresenter = null;
        modifyNicknamePresenter = null;
        googleCodePresenter = null;
        super.onDestroy();
    }

    /**
     * 修改头像失败
     */
    @Override
    public void ModifyAvatarError(Throwable throwable) {
        hideLoading();
    }

    /**
     * 修改头像成功
     */
    @Override
    public void ModifyAvatarSuccess(String methodName, HttpResult<Object> result) {
        hideLoading();
        // On code 0 the profile is fetched again so the new avatar appears, and RESULT_OK is set
        // for this activity's caller. Any other code only hides the indicator.
        if (result.getCode() == 0) {
            ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.modify_avatar_success));
            requestMineInfo();
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * 上传图片失败
     */
    @Override
    public void UploadError(Throwable throwable) {
        hideLoading();
    }

    /**
     * 上传图片成功
     */
    @Override
    public void UploadSuccess(String methodName, HttpResult<UploadEntity> result) {
        // Loading stays visible only when a non-empty URL came back, because uploadAvatarUrl
        // continues the same operation. Every other outcome ends it here.
        if (result.getCode() == 0) {
            if (result.getData() != null && !TextUtils.isEmpty(result.getData().getUrl())) {
                uploadAvatarUrl(result.getData().getUrl());
                return;
            }
            hideLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void LogoutSuccess(String methodName, HttpResult<Object> result) {
        BasicHelper.logout(this);
    }

    @Override
    public void LogoutError(Throwable throwable) {
        BasicHelper.logout(this);
    }

    @Override
    public void MineSuccess(String methodName, HttpResult<MineEntity> result) {
        hideLoading();
        // A non-zero code leaves all labels as they were. Data that is null with code 0 clears
        // mineInfo but changes no view.
        if (result.getCode() == 0) {
            mineInfo = result.getData();
            if (mineInfo != null) {
                if (!TextUtils.isEmpty(mineInfo.getAvatar())) {
                    BasicHelper.loadAvatarCircleImage(this, mineInfo.getAvatar(), img_avatar);
                } else {
                    BasicHelper.loadCircleImage(this, R.mipmap.profile_default, img_avatar);
                }
                // An empty nickname keeps whatever text the label already had.
                if (!TextUtils.isEmpty(mineInfo.getNickname())) {
                    txt_nickname.setText(mineInfo.getNickname());
                }
                // For uid 1024 the label reads "UID:1024".
                txt_name.setText("UID:" + mineInfo.getUid());
                txt_time.setText(BasicHelper.transferRightTimeZone(mineInfo.getCreated_at()));

                // The auth key is kept in a static field of AppConstants rather than on this
                // screen, and every successful load overwrites it.
                AppConstants.authKey = result.getData().getAuth_key();

                // When no pay code is set, the row shows a prompt in the app colour. Once it is
                // set, the text is cleared and the icon is greyed.
                if (!mineInfo.isIs_set_pay_code()) {
                    txt_pwd.setText(getString(R.string.to_set));
                    txt_pwd.setTextColor(getResources().getColor(R.color.app_color));
                    img_pwd.setColorFilter(getResources().getColor(R.color.app_color));
                } else {
                    txt_pwd.setText("");
                    img_pwd.setColorFilter(getResources().getColor(R.color.color_9B));
                }

                // Bind flags are read as 0 for unbound and 1 for bound; any other value leaves the
                // row unchanged. A bound row is disabled so taps no longer trigger its click, and
                // its arrow icon is hidden.
                if (mineInfo.getBind_mobile() == 0) {
                    layout_tel.setEnabled(true);
                    txt_tel.setText(getString(R.string.to_bind));
                    txt_tel.setTextColor(getResources().getColor(R.color.app_color));
                    img_tel.setVisibility(View.VISIBLE);
                    img_tel.setColorFilter(getResources().getColor(R.color.app_color));
                } else if (mineInfo.getBind_mobile() == 1) {
                    layout_tel.setEnabled(false);
                    txt_tel.setText(BasicHelper.encryptTel(mineInfo.getMobile()));
                    txt_tel.setTextColor(getResources().getColor(R.color.color_999));
                    img_tel.setVisibility(View.GONE);
                }

                if (mineInfo.getBind_email() == 0) {
                    layout_email.setEnabled(true);
                    txt_email.setText(getString(R.string.to_bind));
                    txt_email.setTextColor(getResources().getColor(R.color.app_color));
                    img_email.setVisibility(View.VISIBLE);
                    img_email.setColorFilter(getResources().getColor(R.color.app_color));
                } else if (mineInfo.getBind_email() == 1) {
                    layout_email.setEnabled(false);
                    txt_email.setText(BasicHelper.encryptEmail(mineInfo.getEmail()));
                    txt_email.setTextColor(getResources().getColor(R.color.color_999));
                    img_email.setVisibility(View.GONE);
                }

                // Besides the label, this sets googleAuthBound, which decides in onViewClicked
                // whether the row opens the unbind screen or requests a new code. Unlike the phone
                // and email rows, this row stays enabled when bound.
                if (mineInfo.getBind_google_auth() == 0) {
                    googleAuthBound = false;
                    txt_google_auth.setText(getString(R.string.to_bind));
                    txt_google_auth.setTextColor(getResources().getColor(R.color.app_color));
                    img_google_auth.setColorFilter(getResources().getColor(R.color.app_color));
                } else if (mineInfo.getBind_google_auth() == 1) {
                    googleAuthBound = true;
                    txt_google_auth.setText(getString(R.string.hava_bound));
                    txt_google_auth.setTextColor(getResources().getColor(R.color.color_999));
                    img_google_auth.setColorFilter(getResources().getColor(R.color.color_9B));
                }
            }
        }
    }

    @Override
    public void MineError(Throwable throwable) {
        hideLoading();
    }

    /**
     * 修改昵称失败
     */
    @Override
    public void ModifyNicknameError(Throwable throwable) {
        hideLoading();
    }

    /**
     * 修改昵称成功
     */
    @Override
    public void ModifyNicknameSuccess(String methodName, HttpResult<Object> result) {
        hideLoading();
        // On code 0 the dialog closes and the profile reloads, so the new nickname appears in the
        // label.
        if (result.getCode() == 0) {
            nicknameDialog.dismiss();
            ToastHelper.INSTANCE.showToast(this, getResources().getString(R.string.modify_nickname_success));
            requestMineInfo();
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void GoogleCodeSuccess(String methodName, HttpResult<GoogleCodeEntity> result) {
        hideLoading();
        if (result.getCode() == 0) {
            if (result.getData() != null) {
                String key = result.getData().getKey();
                String codeUrl = result.getData().getQr_code();
                // The QR screen opens only when a non-empty key came back; the QR code URL is
                // passed along even if it is empty. The screen is started with request code 0, so
                // a RESULT_OK return reloads the profile through onActivityResult.
                if (!TextUtils.isEmpty(key)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    bundle.putString("qr_code", codeUrl);
                    BasicHelper.startActivityForResult(this, GoogleQRActivity.class, 0, bundle);
                }
            }
        }
    }

    @Override
    public void GoogleCodeError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void BindGoogleError(Throwable throwable) {

    }

    @Override
    public void BindGoogleSuccess(String methodName, HttpResult<Object> result) {

    }

    @Override
    public void InviteCodeError(Throwable throwable) {

    }

    @Override
    public void InviteCodeSuccess(String methodName, HttpResult<InviteCodeEntity> result) {

    }
}

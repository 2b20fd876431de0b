/*
 * Screen for filing an appeal on an order: it reads the item id and order number from the intent's
 * "bundle" extra, lets the user pick and upload a proof image, then sends the typed reason with
 * the uploaded image URL. Picking runs from the proof image click through a storage permission
 * request, the album, onActivityResult and UploadPresenter to UploadSuccess, which stores
 * proofUrl. Submitting runs through requestAppeal and AppealPresenter to AppealSuccess or
 * AppealError. The text watcher, the delete click and UploadSuccess each enable the submit button
 * when both the reason and proofUrl are non-empty, and disable it otherwise.
 */
package com.welderia.imo.activity.trade;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welderia.imo.R;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.imo.helper.RoundedCornersTransform;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.AppealPresenter;
import com.welderia.imo.mvp.presenter.UploadPresenter;
import com.welderia.imo.mvp.view.AppealView;
import com.welderia.imo.mvp.view.UploadView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.util.FileUtils;
import com.welderia.library.ui2.ToastHelper;

public class AppealActivity extends BaseActivity
    implements AppealView, UploadView, PermissionCallbacks {

  @InjectView(R.id.myToolBar_a)
  MyToolBar myToolBar;
  @InjectView(R.id.txt_order_num_a)
  TextView txt_order_num;
  @InjectView(R.id.edt_content_a)
  EditText edt_content;
  @InjectView(R.id.img_proof_a)
  ImageView img_proof;
  @InjectView(R.id.btn_appeal)
  Button btn_appeal;
  @InjectView(R.id.img_del_a)
  ImageView img_del;

  /**
   * Copied from the input only when submit is clicked, not on each keystroke.
   */
  private String reason;
  /**
   * Sent as item_id; stays 0 when the bundle lacks an id.
   */
  private int itemId;
  /**
   * URL returned by the upload; null or empty means no proof, which keeps the submit button
   * disabled in the watcher.
   */
  private String proofUrl;
  private String orderNum;

  /**
   * Both presenters receive this activity as context and as the view that gets their callbacks.
   */
  private AppealPresenter appealPresenter;
  private UploadPresenter uploadPresenter;

  @Override
  public String getPageName() {
    return "";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_appeal;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StatusBarHelper.setLightStatusBar(this, true);
    } else {
      setStatusBarCompat(true);
    }
    initToolBar();
    initData();
  }

  private void onBackClick(View v) {
    finish();
  }

  private void initToolBar() {
    myToolBar.setImgLeftClick(v -> onBackClick(v));
  }

  private void initData() {
    appealPresenter = new AppealPresenter(this, this);
    uploadPresenter = new UploadPresenter(this, this);
    // Without this extra, itemId stays 0, the order number is not shown and no text watcher is
    // attached.
    Bundle bundle = getIntent().getBundleExtra("bundle");
    if (bundle != null) {
      itemId = bundle.getInt("id", 0);
      orderNum = bundle.getString("order_num", "");
      txt_order_num.setText(orderNum);
      initContentWatcher();
    }
  }

  /**
   * 实时监听申诉内容输入框改变
   */
  private void initContentWatcher() {
    edt_content.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Both conditions are checked on every edit, e.g. typing a reason before any upload leaves
        // the button disabled because proofUrl is still empty.
        if (s == null || TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(proofUrl)) {
          btn_appeal.setEnabled(false);
        } else {
          btn_appeal.setEnabled(true);
        }
      }
    });
  }

  @OnClick({ R.id.img_proof_a, R.id.img_del_a, R.id.btn_appeal })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_proof_a:
        // The album opens only from onPermissionGranted, so picking a proof waits on the
        // write-storage permission.
        PermissionHelper.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
        break;
      case R.id.img_del_a:
        // Clearing proofUrl and disabling the button together keep a later submit from sending the
        // removed image; the placeholder drawable is restored.
        proofUrl = "";
        img_del.setVisibility(View.GONE);
        img_proof.setImageResource(R.mipmap.img_pay_upload_zhifubao);
        btn_appeal.setEnabled(false);
        break;
      case R.id.btn_appeal:
        submitAppeal();
        break;
    }
  }

  /**
   * 提交申诉
   */
  private void submitAppeal() {
    reason = edt_content.getText().toString();
    requestAppeal();
  }

  private void requestAppeal() {
    showLoading();
    ArrayMap<String, String> params = new ArrayMap<>();
    // Every value is sent as a string; itemId is concatenated, e.g. 12 becomes "12".
    params.put("item_id", itemId + "");
    params.put("image", proofUrl);
    params.put("reason", reason);
    // The "64" tag is passed along as is; the reply arrives in AppealSuccess or AppealError.
    RequestDispatcher.dispatch(params, "64", appealPresenter);
  }

  @Override
  public void onPermissionDenied(String[] perms) {
  }

  @Override
  public void onPermissionGranted(String[] perms) {
    AppSettingsHelper.openAlbum(this);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the grant results and request code to PermissionHelper after the base class sees them.
    PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 选择凭证图片返回
    if (RESULT_OK == resultCode && 24 == requestCode) {
      String cover = FileUtils.getPath(this, data.getData());
      showLoading();
      uploadPresenter.upload(cover);
    }
  }

  @Override
  public void AppealError(Throwable t) {
    // Only hides the loading indicator; no message is shown and the screen stays open.
    hideLoading();
  }

  @Override
  public void AppealSuccess(String tag, HttpResult<Object> httpResult) {
    hideLoading();
    // A non-zero code leaves the screen open with no message; code 0 returns RESULT_OK to the
    // caller and closes.
    if (0 == httpResult.getCode()) {
      ToastHelper.showToast(this, getString(R.string.appeal_suc));
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void UploadError(Throwable t) {
    hideLoading();
  }

  @Override
  public void UploadSuccess(String tag, HttpResult<UploadEntity> httpResult) {
    hideLoading();
    // proofUrl changes only when code is 0 and a non-empty URL comes back, so a failed upload
    // keeps any earlier proof.
    if (0 == httpResult.getCode() && httpResult.getData() != null) {
      if (!TextUtils.isEmpty(httpResult.getData().getUrl())) {
        proofUrl = httpResult.getData().getUrl();
        // Radius is 5 dp converted to pixels before it is given to the transform.
        RoundedCornersTransform transform = new RoundedCornersTransform(this, BasicHelper.dip2px(5.0F));
        transform.setRoundedCorners(false, false, false, false);
        Glide.with(this)
            .load(proofUrl)
            .asBitmap()
            .centerCrop()
            .transform(new com.bumptech.glide.load.Transformation[] { transform })
            .into(img_proof);
        // Reveals the delete control so the newly uploaded proof can be removed.
        if (img_del.getVisibility() == View.GONE) {
          img_del.setVisibility(View.VISIBLE);
        }
        // Repeats the watcher's rule here because the upload may finish after the reason was
        // typed, and the watcher runs only on edits.
        if (!TextUtils.isEmpty(edt_content.getText().toString())) {
          btn_appeal.setEnabled(true);
        } else {
          btn_appeal.setEnabled(false);
        }
      }
    }
  }
}

/*
 * Collects a feedback title, description, optional email and images, and sends them to the server.
 * Images come through a chain of callbacks: TakePhotoDialog leads to a permission request, the
 * granted callback opens the camera or album, and onActivityResult crops the file and hands it to
 * the upload presenter. UploadSuccess then adds the returned URL to both the adapter and the
 * images list. On submit the input is checked, the image URLs are joined with commas, and the
 * fields go through RequestDispatcher with tag "25" to the feedback presenter. permissionType and
 * cameraPath carry state from a request to its later callback.
 */
package com.welderia.imo.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.adapter.ImagePickAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HelpEntity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ImageEntity;
import com.welderia.imo.entity.UploadEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.FeedbackPresenter;
import com.welderia.imo.mvp.presenter.UploadPresenter;
import com.welderia.imo.mvp.view.FeedbackView;
import com.welderia.imo.mvp.view.UploadView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.TakePhotoDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.util.AppSettingsHelper;
import com.welderia.library.util.CameraUtils;
import com.welderia.library.util.FileUtils;
import com.welderia.library.util.ImageCropper;
import com.welderia.library.util.CropOptions;
import com.welderia.library.ui2.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements ImagePickAdapter.ImageActionListener, FeedbackView, UploadView, TakePhotoDialog.TakePhotoListener, PermissionCallbacks {

    /**
     * The annotated fields are filled by FeedbackActivity$$ViewInjector from these ids and set
     * back to null by its reset.
     */
    @InjectView(R.id.myToolBar_f)
    MyToolBar myToolBar;
    @InjectView(R.id.edt_title_f)
    EditText edt_title;
    @InjectView(R.id.edt_desc_f)
    EditText edt_desc;
    @InjectView(R.id.txt_count_f)
    TextView txt_count;
    @InjectView(R.id.recyclerView_f)
    RecyclerView recyclerView;
    @InjectView(R.id.edt_email_f)
    EditText edt_email;
    @InjectView(R.id.btn_feedback)
    Button btn_feedback;
    /**
     * title, content and email hold the trimmed input of the last submit, and submitFeedback reads
     * them from here.
     */
    private String title;
    private String content;
    private String email;
    private ImagePickAdapter imageAdapter;
    private ImageCropper imagePicker;
    private FeedbackPresenter feedbackPresenter;
    private UploadPresenter uploadPresenter;
    /**
     * URLs of uploaded images, in the order they were added. onDeleteClick removes the same
     * position here and in imageAdapter, so both must list the images in the same order.
     */
    private List<ImageEntity> images = new ArrayList<>();
    private StringBuilder imageUrls = new StringBuilder();
    /**
     * Set just before the camera opens, then read in onActivityResult to find the photo that was
     * taken.
     */
    private String cameraPath = "";
    /**
     * 0 means camera and 1 means album. It is set before the permission request and read in
     * onPermissionGranted to decide what to open.
     */
    private int permissionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up StatusBarHelper sets a light status bar; older versions use the base
        // class's compat method instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initComponents();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(view -> {
            onBackClick(view);
        });
    }

    // 方法类初始化
    private void initComponents() {
        // One cropper serves both album and camera results, with a max size of 1200 passed through
        // CropOptions.
        imagePicker = new ImageCropper(this, new CropOptions.Builder().setMaxSize(1200).build());
        feedbackPresenter = new FeedbackPresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        initRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    // 图片RecyclerView
    private void initRecyclerView() {
        imageAdapter = new ImagePickAdapter(this);
        imageAdapter.setListener(this);
        // Picked images are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(imageAdapter);
    }

    @OnClick(R.id.btn_feedback)
    public void onViewClicked() {
        submit();
    }

    // 提交反馈或建议
    private void submit() {
        // Checks run in order: title, then description, then email. The first one that fails shows
        // a toast and returns without sending anything.
        title = edt_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.showToast(this, getString(R.string.input_title));
            return;
        }
        content = edt_desc.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // For an empty description the toast reuses the field's hint text as its message.
            ToastHelper.showToast(this, edt_desc.getHint().toString());
            return;
        }
        // With one image the URL is used as is; with more, every URL but the last gets a comma
        // after it. Emptied first, so images deleted since an earlier try are not sent.
        imageUrls.delete(0, imageUrls.length());
        if (images.size() > 0) {
            if (images.size() == 1) {
                imageUrls.append(images.get(0).getImageUrl());
            } else {
                for (int i = 0; i < images.size(); i++) {
                    ImageEntity image = images.get(i);
                    if (i != images.size() - 1) {
                        imageUrls.append(image.getImageUrl()).append(",");
                    } else {
                        imageUrls.append(image.getImageUrl());
                    }
                }
            }
        }
        // Email is optional. When it is empty the format check is skipped; when it is filled in,
        // it must pass BasicHelper.isEmail.
        email = edt_email.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            if (!BasicHelper.isEmail(email)) {
                ToastHelper.showToast(this, getString(R.string.warn_mail));
                return;
            }
        }
        // Reached only after every check has passed.
        submitFeedback();
    }

    @Override
    public void onAddClick(int position) {
        // 选择/拍摄
        new TakePhotoDialog(this).build().show();
    }

    @Override
    public void onDeleteClick(int position) {
        // For example, deleting position 1 of three images leaves two in images, and the counter
        // then shows "2".
        imageAdapter.removeImage(position);
        images.remove(position);
        txt_count.setText(images.size() + "");
    }

    @Override
    public void onPreviewClick(int position) {

    }

    @Override
    public void onTakePhoto() {
        // camera
        permissionType = 0;
        // The camera path asks for the camera and storage permissions listed in AppConstants.
        PermissionHelper.requestPermissions(this, AppConstants.cameraAndStoragePermissions, this);
    }

    @Override
    public void onChooseFromAlbum() {
        // album
        permissionType = 1;
        // The album path asks only for the storage write permission.
        PermissionHelper.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        // 已获取权限
        switch (permissionType) {
            case 0:
                // The image path is created before the camera opens, so onActivityResult can crop
                // that same file.
                cameraPath = CameraUtils.createImagePath(this);
                AppSettingsHelper.openCamera(this, cameraPath);
                break;
            case 1:
                AppSettingsHelper.openAlbum(this);
                break;
        }
    }

    @Override
    public void onPermissionDenied(String[] perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionHelper, which was given this activity as its
        // callback in requestPermissions.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 提交问题/建议到服务器
    private void submitFeedback() {
        showLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("title", title);
        map.put("content", content);
        // "images" is sent only when at least one URL was collected, and "email" only when one was
        // entered.
        if (!TextUtils.isEmpty(imageUrls.toString())) {
            map.put("images", imageUrls);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        // Tag "25" sends the map to feedbackPresenter, and the answer arrives in FeedbackSuccess
        // or FeedbackError.
        RequestDispatcher.dispatch(map, "25", feedbackPresenter);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled picks and cancelled photos are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppSettingsHelper.REQUEST_ALBUM:
                    // The album returns a content URI, which FileUtils turns into a file path for
                    // the cropper.
                    if (data != null && null != data.getData()) {
                        String path = FileUtils.getPath(this, data.getData());
                        imagePicker.crop(path, new ImageCropper.Callback() {
                            @Override
                            public void onCropped(String path) {
                                // The cropped file is uploaded, and its URL reaches the list only
                                // through UploadSuccess.
                                FeedbackActivity.this.uploadPresenter.upload(path);
                            }

                            @Override
                            public void onCropFailed(String path, String msg) {

                            }
                        });
                    }
                    break;
                case AppSettingsHelper.REQUEST_CAMERA:
                    // The camera wrote its photo to cameraPath, so the crop reads that file rather
                    // than the returned intent.
                    imagePicker.crop(cameraPath, new ImageCropper.Callback() {
                        @Override
                        public void onCropped(String path) {
                            FeedbackActivity.this.uploadPresenter.upload(path);
                        }

                        @Override
                        public void onCropFailed(String path, String msg) {

                        }
                    });
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenters are dropped when the activity is destroyed.
        this.feedbackPresenter = null;
        this.uploadPresenter = null;
    }

    @Override
    public void FeedbackError(Throwable ex) {
        hideLoading();
    }

    @Override
    public void FeedbackSuccess(String tag, HttpResult<Object> result) {
        hideLoading();
        // Only code 0 counts as success and closes the page. Any other code hides the loading
        // indicator and leaves the input in place.
        if (result.getCode() == 0) {
            ToastHelper.showToast(this, getString(R.string.feedback_suc));
            finish();
        }
    }

    @Override
    public void UploadError(Throwable ex) {
        hideLoading();
    }

    @Override
    public void UploadSuccess(String tag, HttpResult<UploadEntity> result) {
        hideLoading();
        // A URL is added only when the code is 0, data is present and the URL is not empty. The
        // adapter, the images list and the counter are then updated together so they stay in step.
        if (result.getCode() == 0 && result.getData() != null) {
            if (!TextUtils.isEmpty(result.getData().getUrl())) {
                imageAdapter.addImage("", result.getData().getUrl());
                ImageEntity image = new ImageEntity();
                image.setImageUrl(result.getData().getUrl());
                images.add(image);
                txt_count.setText(images.size() + "");
            }
        }
    }

    /**
     * The HelpList callbacks come from FeedbackView and do nothing on this screen.
     */
    @Override
    public void HelpListError(Throwable ex) {
    }

    @Override
    public void HelpListSuccess(String tag, HttpResult<List<HelpEntity>> result) {
    }
}

/*
 * Runs the invite-sharing screen: it shows the invite code and a QR code of the invite URL, copies
 * either to the clipboard, opens a share page for one language and lets the user pick and save a
 * poster. All network work goes through RequestDispatcher with the one presenter, which answers on
 * the ShareView callbacks further down. Two int flags, openUrlAfterFetch and posterRequested,
 * record whether a fetch was started by a click, so its callback either just stores the result or
 * also acts on it. Saving a poster runs in this order: download request, bitmap decode task,
 * storage permission, background file write, then a toast.
 */
package com.welderia.imo.activity.mine;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welderia.imo.R;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.ShareUrlEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.QrCodeGenerator;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.SharePresenter;
import com.welderia.imo.mvp.view.ShareView;
import com.welderia.imo.widget.MyToolBar;
import com.welderia.imo.widget.dialog.SharePosterDialog;
import com.welderia.library.permission.PermissionCallbacks;
import com.welderia.library.permission.PermissionHelper;
import com.welderia.library.ui2.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShareActivity extends BaseActivity implements PlatformActionListener, ShareView, PermissionCallbacks {

    @InjectView(R.id.myToolBar_s)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_code_s)
    TextView txt_code;
    @InjectView(R.id.txt_copy_s)
    TextView txt_copy;
    @InjectView(R.id.img_qr_s)
    ImageView img_qr;
    @InjectView(R.id.btn_share_s)
    Button btn_share;
    @InjectView(R.id.btn_copy_url_s)
    Button btn_copy_url;
    @InjectView(R.id.img_share_s)
    ImageView img_share;

    /**
     * Page address from the last successful share-URL reply; it stays null until then, and
     * img_share checks it before deciding to fetch again.
     */
    private String shareUrl;
    //share poster string list and position to choose
    private List<String> posterUrls;
    /**
     * Built lazily on the first btn_share click once posters are loaded, or by PosterListSuccess
     * when a click asked for the list; later clicks reuse it.
     */
    private SharePosterDialog shareDialog;
    /**
     * Public and static; it is reset to 0 each time a dialog is built, and downloadPoster sends
     * whatever value it holds at that moment.
     */
    public static int dialogSelection;
    //when to open url ,0-no click event,1-click
    private int openUrlAfterFetch;
    //when to open poster dialog,0-fetch poster list first,1-request from share button click
    private int posterRequested;

    /**
     * Set on the main thread by PosterLoadTask.showBitmap and read on the worker thread in
     * savePosterToFile after the permission is granted.
     */
    private Bitmap posterBitmap;

    /**
     * Created with this activity as both arguments and passed to every dispatch, so replies to all
     * three requests come back through this activity's ShareView methods.
     */
    private SharePresenter presenter = new SharePresenter(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marshmallow and above get light status-bar styling from the helper; older versions use
        // the base class fallback.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            StatusBarHelper.setLightStatusBar(this,true);
        }else setStatusBarCompat(true);
        initToolBar();
        initViews();
    }

    private void onBackClick(View v){
        finish();
    }
    private void initToolBar(){
        myToolBar.setImgLeftClick(v -> onBackClick(v));
    }

    private void initViews(){
        // The invite code goes into a format string with an English locale, so the formatting does
        // not follow the device locale.
        txt_code.setText(String.format(Locale.ENGLISH,getResources().getString(R.string.invite_code_s),AppConstants.inviteCode));
        // Posting defers QR generation until after layout, when img_qr reports its real width and
        // height; run directly from onCreate, both would still be 0.
        img_qr.post(() -> {
            loadQrCode();
        });
        loadData();
    }

    private void loadQrCode(){
        Bitmap qrCode=QrCodeGenerator.createQrCode(AppConstants.inviteUrl,img_qr.getWidth(),img_qr.getHeight());
        img_qr.setImageBitmap(qrCode);
    }

    /**
     * Both flags are cleared first, so the two initial fetches only store their results and open
     * no page or dialog.
     */
    private void loadData(){
        openUrlAfterFetch=0;
        posterRequested=0;
        fetchShareUrl();
        fetchPosterList();
    }

    private void fetchShareUrl(){
        // Shows the loading indicator; ShareUrlSuccess and ShareUrlError both hide it.
        showLoading();
        ArrayMap<String,Object> map=new ArrayMap<>();
        // The stored LANGUAGE value picks the lang parameter: 2 gives en, 4 gives ja, and 1 or any
        // other value, for example 3, falls to zh-CN.
        int langType = (Integer) PreferenceStore.getValue("LANGUAGE", 0);
        switch (langType){
            case 2:
                map.put("lang","en");
                break;
            case 4:
                map.put("lang","ja");
                break;
            case 1:
                map.put("lang","zh-CN");
                break;
            default:
                map.put("lang","zh-CN");
                break;
        }
        RequestDispatcher.dispatch(map,"71",presenter);
    }

    /**
     * Shows no loading indicator itself: during loadData the one from fetchShareUrl is already up,
     * and the btn_share path shows its own before calling here.
     */
    private void fetchPosterList(){
        ArrayMap<String,Object> map=new ArrayMap<>();
        RequestDispatcher.dispatch(map,"72",presenter);
    }

    /**
     * Sends dialogSelection as a decimal string under p, so 2 becomes "2"; the reply arrives in
     * DownloadPosterSuccess.
     */
    private void downloadPoster(){
        showLoading();
        ArrayMap<String,Object> map=new ArrayMap<>();
        map.put("p",dialogSelection+"");
        RequestDispatcher.dispatch(map,"73",presenter);
    }

    /**
     * One handler serves all four clickable views and branches on the view id.
     */
    @OnClick({R.id.img_share_s,R.id.txt_copy_s, R.id.btn_share_s, R.id.btn_copy_url_s})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_share_s:
                // img_share acts only when LANGUAGE is 4. With a stored URL it opens WebActivity
                // at once; otherwise it sets openUrlAfterFetch so that ShareUrlSuccess opens the
                // page when the fetch returns. Any other language ignores the click.
                int lang = (Integer) PreferenceStore.getValue("LANGUAGE", 0);
                if (lang == 4) {
                    if (!TextUtils.isEmpty(shareUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", shareUrl);
                        bundle.putBoolean("isUseWebTitle", true);
                        BasicHelper.startActivity(this, WebActivity.class, bundle);
                    } else {
                        openUrlAfterFetch = 1;
                        fetchShareUrl();
                    }
                }
                break;
            case R.id.txt_copy_s:
                BasicHelper.copy(AppConstants.inviteCode);
                break;
            case R.id.btn_share_s:
                // With posters already loaded, the dialog is built once and then reused. With none
                // yet, posterRequested makes PosterListSuccess build and show the dialog when the
                // list arrives.
                if(posterUrls!=null&&posterUrls.size()>0) {
                    if (shareDialog == null) {
                        dialogSelection=0;
                        shareDialog = new SharePosterDialog(this, posterUrls)
                                .build()
                                .setDownloadClickListener(v -> onSharePosterClick(v));
                    }
                    shareDialog.show();
                }else{
                    posterRequested=1;
                    showLoading();
                    fetchPosterList();
                }
                break;
            case R.id.btn_copy_url_s:
                BasicHelper.copy(AppConstants.inviteUrl);
                break;
        }
    }

    /**
     * Dismisses the dialog before starting the poster request, which then shows the loading
     * indicator.
     */
    private void onSharePosterClick(View v){
        shareDialog.dismiss();
        downloadPoster();
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Decodes the poster URL off the main thread. onPostExecute runs on the main thread, keeps the
     * bitmap and asks for storage permission; the file is written only from onPermissionGranted.
     */
    public class PosterLoadTask extends AsyncTask<String, Integer, Bitmap>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        /**
         * Runs on the worker thread and uses only the first URL passed to execute.
         */
        protected Bitmap decodeBitmap(String... params){
            String url=params[0];
            Bitmap bitmap=BasicHelper.returnBitMap(url);
            return bitmap;
        }

        protected void onProgress(Integer... values){

        }

        protected void showBitmap(Bitmap bitmap){
            // A null bitmap ends the flow with no permission request and no save.
            if(bitmap==null){
                return;
            }
            posterBitmap=bitmap;
            PermissionHelper.requestPermissions(ShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , ShareActivity.this);
        }
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        // Writes the file on a new thread, so the disk work does not block the main thread.
        new Thread(()-> savePosterToFile()).start();
    }

    @Override
    public void onPermissionDenied(String[] perms) {

    }

    private void savePosterToFile(){
        BasicHelper.save2File(this,posterBitmap);
        // The toast is posted back to the main thread, because this method runs on the worker
        // thread started by onPermissionGranted.
        runOnUiThread(() -> showSaveSuccess());
    }

    private void showSaveSuccess(){
        ToastHelper.showToastResId(this, R.string.qr_save_ok);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to PermissionHelper, which received this activity as its
        // callback when showBitmap requested the storage permission.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions,grantResults);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastHelper.showToast(this,throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void ShareUrlError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void ShareUrlSuccess(String requestTag, HttpResult<ShareUrlEntity> httpResult) {
        hideLoading();
        // Only a zero code with data stores the URL. The page opens only if a click set
        // openUrlAfterFetch and LANGUAGE is still 4 when the reply arrives.
        if (httpResult.getCode()==0&&httpResult.getData()!=null) {
            shareUrl = httpResult.getData().getUrl();
            if (openUrlAfterFetch == 1) {
                int lang = (Integer) PreferenceStore.getValue("LANGUAGE", 0);
                if (lang == 4){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", shareUrl);
                    bundle.putBoolean("isUseWebTitle", true);
                    BasicHelper.startActivity(this, WebActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void PosterListError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void PosterListSuccess(String requestTag, HttpResult<List<String>> httpResult) {
        hideLoading();
        // Any zero-code reply replaces posterUrls, including the one from loadData that opens no
        // dialog.
        if (httpResult.getCode()==0&&httpResult.getData()!=null){
            posterUrls=httpResult.getData();
            // The first delivery while the flag is 1 builds and shows the dialog and clears the
            // flag, so a later delivery builds no second one.
            if(posterRequested==1){
                posterRequested=0;
                dialogSelection=0;
                shareDialog = new SharePosterDialog(this, posterUrls)
                        .build()
                        .setDownloadClickListener(v -> onPosterDialogConfirm(v));
                shareDialog.show();
            }
        }
    }

    /**
     * Same steps as onSharePosterClick, used by dialogs that PosterListSuccess builds.
     */
    private void onPosterDialogConfirm(View v){
        shareDialog.dismiss();
        downloadPoster();
    }

    @Override
    public void DownloadPosterError(Throwable throwable) {
        hideLoading();
    }

    @Override
    public void DownloadPosterSuccess(String requestTag, HttpResult<ShareUrlEntity> httpResult) {
        hideLoading();
        // A zero code with a non-empty URL starts PosterLoadTask; anything else only hides the
        // loading indicator.
        if(httpResult.getCode()==0&&httpResult.getData()!=null){
            if(!TextUtils.isEmpty(httpResult.getData().getUrl())) {
                new PosterLoadTask().execute(httpResult.getData().getUrl());
            }
        }
    }
}

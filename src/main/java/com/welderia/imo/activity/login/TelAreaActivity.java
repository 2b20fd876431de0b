/*
 * Lets the user pick a phone area code from a list and returns the choice to the caller. The list
 * comes from a process-wide cache in AppConstants when present. Otherwise a request tagged "1"
 * goes through TelAreaPresenter, and its reply lands in AreaSuccess, which fills both the cache
 * and the adapter. A tapped row is saved as the default area and sent back as a Parcelable extra
 * with RESULT_OK, and then the screen closes.
 */
package com.welderia.imo.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.TelAreaAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.TelAreaEntity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.imo.helper.RequestDispatcher;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.mvp.presenter.TelAreaPresenter;
import com.welderia.imo.mvp.view.TelAreaView;

import java.util.List;
import java.util.Locale;

public class TelAreaActivity extends BaseActivity implements TelAreaView {

    @InjectView(R.id.recyclerView_tel_area) RecyclerView recyclerView;
    @InjectView(R.id.img_back_tel_area) ImageView img_back;
    private TelAreaAdapter adapter;
    private TelAreaPresenter presenter;

    @Override protected int getLayoutId() {
        return R.layout.activity_tel_area;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.makeStatusBarTransparent(this);
        // API 23 and up switch the status bar to light mode directly; older versions use the
        // base-class fallback.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initData();
    }

    private void initData() {
        presenter = new TelAreaPresenter(this, this);
        // The adapter must exist before either branch below, because both end in
        // adapter.setNewData, either here or later in AreaSuccess.
        initRecyclerView();
        // The cache is filled only by a successful reply, so after an error or a non-zero code it
        // stays null and the next opening requests the list again.
        if (AppConstants.telAreaList == null) {
            loadAreas();
        } else {
            adapter.setNewData(AppConstants.telAreaList);
        }
    }

    private void loadAreas() {
        showLoading();
        ArrayMap params = new ArrayMap<>();
        RequestDispatcher.dispatch(params, "1", presenter);
    }

    private void initRecyclerView() {
        adapter = new TelAreaAdapter();
        // Rows use Chinese names only when the default locale's country is "CN"; any other country
        // value gets the other name.
        if ("CN".equals(Locale.getDefault().getCountry())) {  //判断系统地区是不是中国
            adapter.setUseChineseName(true);
        } else {
            adapter.setUseChineseName(false);
        }
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null entry leaves the screen open with no result. Otherwise the entity is stored under
        // "DEFAULT_TEL_AREA", and it must be Parcelable for the extra below.
        TelAreaEntity entity = (TelAreaEntity) adapter.getData().get(position);
        if (entity != null) {
            PreferenceStore.saveObject("DEFAULT_TEL_AREA", entity);
            Intent intent = new Intent();
            intent.putExtra("entity", (Parcelable) entity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override public void AreaSuccess(String tag, HttpResult<List<TelAreaEntity>> result) {
        hideLoading();
        // The loading indicator is hidden first, so it closes even when a non-zero code leaves the
        // list as it was.
        if (result.getCode() == 0 && result.getData() != null) {
            AppConstants.telAreaList = result.getData();
            adapter.setNewData(result.getData());
        }
    }

    @Override public void AreaError(Throwable e) {
        hideLoading();
    }

    @Override protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @OnClick(R.id.img_back_tel_area)
    public void onViewClicked() {
        finish();
    }
}

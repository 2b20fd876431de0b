/*
 * Lists the contact addresses that PreferenceStore keeps under the "ADDRESS" key. Depending on a
 * status passed in the launching intent's "bundle", a tap either opens the entry or returns its
 * address. Adding, viewing, editing and deleting all go through AddressEditActivity with request
 * code 4, and any RESULT_OK return makes loadAddresses reread the store and rebuild the list. The
 * list shows only when at least one entry exists; otherwise the empty-state layout takes its
 * place.
 */
package com.welderia.imo.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welderia.imo.R;
import com.welderia.imo.adapter.mine.AddressAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.AddressEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.imo.helper.PreferenceStore;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

public class AddressActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_address)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_address)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_address)
    LinearLayout layout_no_data;

    private List<AddressEntity> addressList;

    private AddressAdapter adapter;
    /**
     * 0 (the default) opens a tapped entry in AddressEditActivity; 1 returns the tapped entry's
     * address to the caller.
     */
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        loadAddresses();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
        myToolBar.setImgRightClick(this::onAddClicked);
    }

    private void onAddClicked(View view) {
        Bundle bundle = new Bundle();
        // Status 0 starts AddressEditActivity in its create mode.
        bundle.putInt("status", 0);
        BasicHelper.startActivityForResult(this, AddressEditActivity.class, 4, bundle);

    }

    private void loadAddresses() {
        // The status is read again on every reload, so it always matches what the launching intent
        // carried.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            status = bundle.getInt("status", 0);
        }
        addressList = PreferenceStore.getList("ADDRESS", AddressEntity.class);
        if (addressList.size() > 0) {
            initRecyclerView();
            recyclerView.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        // Each reload builds a new adapter and fills it with the freshly read list.
        adapter = new AddressAdapter();
        adapter.setOnItemClickListener(this::onItemClicked);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(addressList);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Drops taps that ClickThrottle counts as too quick, so a double tap does not open two
        // screens.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        AddressEntity entity = (AddressEntity) adapter.getData().get(position);
        if (entity != null) {
            switch (status) {
                case 0://编辑联系人
                    Bundle bundle = new Bundle();
                    // The edit screen rereads the list under the same key and indexes it by this
                    // position, so the adapter order must match the stored order; status 1 opens
                    // that screen read-only.
                    bundle.putInt("position", position);
                    bundle.putInt("status", 1);
                    BasicHelper.startActivityForResult(this, AddressEditActivity.class, 4, bundle);
                    break;
                case 1://选择联系人
                    Intent intent = new Intent();
                    // Picking finishes this screen at once; the caller reads the chosen address
                    // from the "address" extra of the result.
                    intent.putExtra("address", entity.getAddress());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, because adding, editing and deleting all use 4 and each
        // reports RESULT_OK after changing the store.
        if (resultCode == RESULT_OK) {
            loadAddresses();
        }
    }
}

/*
 * Lists the payment options of an IMOEntity received under "entity" in the intent's "bundle"
 * extra. A tap opens SubscriptionActivity for result, passing the entity and the chosen option. A
 * RESULT_OK from that screen is passed on to this activity's caller and closes this screen too, so
 * a finished subscription unwinds both.
 */
package com.welderia.imo.activity.subscription;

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
import com.welderia.imo.adapter.SelPayCurrencyAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.ClickThrottle;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

import java.util.List;

public class SelPayCurrencyActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_sc)
    MyToolBar myToolBar;
    @InjectView(R.id.recyclerView_sc)
    RecyclerView recyclerView;
    @InjectView(R.id.layout_no_data_sc)
    LinearLayout layout_no_data;
    /**
     * Taken from entity in loadPayments, and handed as-is to the adapter.
     */
    private List<IMOEntity.PaymentsBean> payments;
    private SelPayCurrencyAdapter adapter;
    private IMOEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        loadPayments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sel_pay_currcency;
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {

        myToolBar.setImgLeftClick(this::onBackClick);
    }

    private void loadPayments() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // With no bundle or no entity, neither the list nor the empty layout is changed, and no
        // adapter is set.
        if (bundle != null){
            entity = bundle.getParcelable("entity");
            if (entity != null){
                payments = entity.getPayments();
                // A null or empty list shows the empty layout instead.
                if (payments != null && payments.size()>=1){
                    initList();
                }else {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }

        }

    }


    private void initList() {
        adapter = new SelPayCurrencyAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(payments);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are dropped, so SubscriptionActivity is not opened twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // The item is read from the adapter's data, which is the payments list set in initList.
        IMOEntity.PaymentsBean bean = (IMOEntity.PaymentsBean) adapter.getData().get(position);
        if (entity != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity",entity);
            bundle.putParcelable("bean",bean);
            // Request code 0; its result is handled in onActivityResult.
            BasicHelper.startActivityForResult(this,SubscriptionActivity.class,0,bundle);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here. A result other than RESULT_OK leaves the user on this
        // list to choose again.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}

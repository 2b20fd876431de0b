/*
 * Shows one transaction record passed in the launching intent: amount with symbol, icon, a state
 * label, time, transaction id, from and to addresses, and a short list of extra rows. initData
 * reads the RecordEntity from the "bundle" extra, fills the header views, builds the rows for
 * TradeDetailAdapter and only then sets up the list. If the bundle or the record is missing, every
 * view keeps its layout defaults and the list gets no adapter. The three copy icons copy the id or
 * an address, but only when that text is not empty.
 */
package com.welderia.imo.activity.asset;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.welderia.imo.R;
import com.welderia.imo.adapter.home.TradeDetailAdapter;
import com.welderia.imo.base.BaseActivity;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.entity.TradeDetailRestEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;
import com.welderia.library.ui2.StatusBarHelper;
import com.welderia.imo.widget.MyToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录详情页
 */
public class TradeDetailActivity extends BaseActivity {

    private TradeDetailAdapter adapter;
    private List<TradeDetailRestEntity> detailList;
    /**
     * Set only from the intent in initData; stays null when the extra is absent.
     */
    private RecordEntity record;

    @InjectView(R.id.myToolBar_td)
    MyToolBar myToolBar;
    @InjectView(R.id.img_currency_td)
    ImageView img_currency;
    @InjectView(R.id.txt_currency_td)
    TextView txt_currency;
    @InjectView(R.id.txt_state_td)
    TextView txt_state;
    @InjectView(R.id.txt_time_td)
    TextView txt_time;
    @InjectView(R.id.txt_id_td)
    TextView txt_id;
    @InjectView(R.id.img_copy_td)
    ImageView img_copy;
    @InjectView(R.id.txt_origin_td)
    TextView txt_origin;    // from
    @InjectView(R.id.txt_target_td)
    TextView txt_target;    // to
    @InjectView(R.id.recyclerView_td)
    RecyclerView recyclerView;
    @InjectView(R.id.img_copy_origin_td)
    ImageView img_copy_origin;
    @InjectView(R.id.img_copy_target_td)
    ImageView img_copy_target;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views must be ready once super.onCreate returns, because initToolBar and
        // initData use them at once.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setLightStatusBar(this, true);
        } else {
            setStatusBarCompat(true);
        }
        initToolBar();
        initData();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            record = bundle.getParcelable("entity");
            if (null != record) {

                // The amount is shown without its sign, formatted to eight decimals with trailing
                // zeros removed, then the symbol is appended; e.g. -1.5 and 1.5 both pass 1.5 to
                // the formatter.
                txt_currency.setText(BasicHelper.removeAllEndZero
                        (NumberFormatter.INSTANCE.formatEightDecimals(Math.abs(record.getAmount())))
                        + record.getSymbol());

                // A null or empty icon URL shows the circle placeholder drawable instead of
                // loading an image.
                String url = record.getIcon();
                if (!TextUtils.isEmpty(url)) {
                    BasicHelper.loadCircleImage(this, url, img_currency);
                } else {
                    BasicHelper.loadCircleImage(this, R.drawable.shape_d8_circle, img_currency);
                }

                // 0 -- wait, 1 -- pending, 2 -- confirming, 3 -- succeed, 4 -- failed, 5 -- refund
                switch (record.getState()) {
                    // States 0 to 2 share one background, 3 has its own, and 4 and 5 share a
                    // third; a state outside 0 to 5 leaves the label as the layout set it.
                    case 0:
                        txt_state.setText(R.string.wait_for_handling);
                        txt_state.setBackgroundResource(R.drawable.shape_ffbe71_radius_2dp);
                        break;
                    case 1:
                        txt_state.setText(R.string.handling);
                        txt_state.setBackgroundResource(R.drawable.shape_ffbe71_radius_2dp);
                        break;
                    case 2:
                        txt_state.setText(R.string.confirming);
                        txt_state.setBackgroundResource(R.drawable.shape_ffbe71_radius_2dp);
                        break;
                    case 3:
                        txt_state.setText(R.string.succeed);
                        txt_state.setBackgroundResource(R.drawable.shape_9cb5fd_radius_2dp);
                        break;
                    case 4:
                        txt_state.setText(R.string.failed);
                        txt_state.setBackgroundResource(R.drawable.shape_ff9b9b_radius_2dp);
                        break;
                    case 5:
                        txt_state.setText(R.string.refund);
                        txt_state.setBackgroundResource(R.drawable.shape_ff9b9b_radius_2dp);
                        break;
                }
                // The creation time is passed through BasicHelper.transferRightTimeZone before
                // display.
                txt_time.setText(BasicHelper.transferRightTimeZone(record.getCreated_at()));

                // 不允许再次输入
                txt_id.setText(record.getTx_id());
                txt_id.setEnabled(false);
                txt_id.setTextColor(getResources().getColor(R.color.color_222));

                txt_origin.setText(record.getFrom_address());
                txt_target.setText(record.getTo_address());
                // The list always gets exactly three rows, in this order: note, block height, fee.
                detailList = new ArrayList<>();
                recyclerView.setVisibility(View.VISIBLE);
                TradeDetailRestEntity entity;
                // Empty remarks still produce a note row, filled with the "no" string.
                if (!TextUtils.isEmpty(record.getRemarks())) {
                    entity = new TradeDetailRestEntity();
                    entity.setType(getResources().getString(R.string.note));
                    entity.setValue(record.getRemarks());
                    detailList.add(entity);
                } else {
                    entity = new TradeDetailRestEntity();
                    entity.setType(getResources().getString(R.string.note));
                    entity.setValue(getResources().getString(R.string.no));
                    detailList.add(entity);
                }
                // On-chain records show the block number as text, e.g. 123456 becomes "123456";
                // inner transfers put the inner-transfer label in the same row instead.
                if (!record.isIs_inner()) {
                    entity = new TradeDetailRestEntity();
                    entity.setType(getResources().getString(R.string.block_chain_height));
                    entity.setValue(record.getBlock_number() + "");
                    detailList.add(entity);
                } else {
                    entity = new TradeDetailRestEntity();
                    entity.setType(getResources().getString(R.string.block_chain_height));
                    entity.setValue(getString(R.string.inner_transfer));
                    detailList.add(entity);
                }

                // Only the fee label gets a trailing colon. A fee of zero or below shows "no"; a
                // positive fee is formatted like the amount and followed by fee_symbol, not by the
                // record's symbol.
                entity = new TradeDetailRestEntity();
                entity.setType(getResources().getString(R.string.fee) + ":");
                if (record.getFee() > 0) {
                    entity.setValue(BasicHelper.removeAllEndZero
                            (NumberFormatter.INSTANCE.formatEightDecimals(record.getFee()))
                            + record.getFee_symbol());
                } else {
                    entity.setValue(getResources().getString(R.string.no));
                }
                detailList.add(entity);

                // The adapter is created only after detailList is complete, so setNewData receives
                // all three rows.
                initRecyclerView();
            }
        }
    }

    private void initRecyclerView() {
        adapter = new TradeDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(detailList);
    }

    /**
     * Each icon copies its matching text view, and only when that text is non-empty; the id
     * checked is that of the view passed in by the click listener.
     */
    @OnClick({R.id.img_copy_td, R.id.img_copy_origin_td, R.id.img_copy_target_td})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_copy_td:
                if (!TextUtils.isEmpty(txt_id.getText().toString())) {
                    BasicHelper.copy(txt_id);
                }
                break;
            case R.id.img_copy_origin_td:
                if (!TextUtils.isEmpty(txt_origin.getText().toString())) {
                    BasicHelper.copy(txt_origin);
                }
                break;
            case R.id.img_copy_target_td:
                if (!TextUtils.isEmpty(txt_target.getText().toString())) {
                    BasicHelper.copy(txt_target);
                }
                break;
        }
    }
}

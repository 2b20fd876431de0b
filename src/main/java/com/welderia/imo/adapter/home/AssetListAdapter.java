/*
 * Shows a list of token balances. Each row holds three amounts, or masked stars, plus a symbol, a
 * circular icon and a collapsible section. The expand state is stored for each adapter position,
 * so a row that is bound again gets the same state back. Tapping the top area toggles the section
 * and records the new state. After 450 ms the listener set through setExpandListener receives that
 * state and the row's layout position. Clicks on the detail and unlock buttons are passed on
 * through the base adapter's child-click listener.
 */
package com.welderia.imo.adapter.home;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.callback.StateListener;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AssetListAdapter extends BaseQuickAdapter<TokenEntity, BaseViewHolder> {
    /**
     * Keyed by adapter position. A position that was never stored reads as false, so the row binds
     * collapsed.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private StateListener expandListener;
    /**
     * When this is 0 the amounts are shown; any other value replaces all three with the hide_star
     * string. A change only shows up when rows are bound again.
     */
    private int hideMode;

    public AssetListAdapter() {
        super(R.layout.layout_asset_list);
    }

    public void setHideMode(int mode) {
        this.hideMode = mode;
    }

    /**
     * Set this before any top-area tap, because the delayed notifyExpandChanged calls it directly.
     */
    public void setExpandListener(StateListener listener) {
        this.expandListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TokenEntity item) {
        convertAsset(helper, item);
    }

    protected void convertAsset(final BaseViewHolder ho, TokenEntity item) {
        // Show the counts or hide them depending on the hide mode
        if (hideMode == 0) {
            // Balance and frozen arrive as strings and are parsed, so a non-numeric value throws
            // while binding. For example, balance "1.5", lock_balance 0.25 and frozen "0.25" give
            // a total of 2.0, an available amount of 1.5 and a frozen amount of 0.5, each passed
            // through formatFourDecimals.
            ho.setText(R.id.txt_count, NumberFormatter.INSTANCE.formatFourDecimals((Double.parseDouble(item.getBalance()) + item.getLock_balance() + Double.parseDouble(item.getFrozen()))))
                    .setText(R.id.txt_use_count, NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(item.getBalance())))
                    .setText(R.id.txt_freeze_count, NumberFormatter.INSTANCE.formatFourDecimals((item.getLock_balance() + Double.parseDouble(item.getFrozen()))));
        } else {
            ho.setText(R.id.txt_count, mContext.getString(R.string.hide_star))
                    .setText(R.id.txt_use_count, mContext.getString(R.string.hide_star))
                    .setText(R.id.txt_freeze_count, mContext.getString(R.string.hide_star));
        }
        // Set text properties
        ho.setText(R.id.txt_currency, BasicHelper.initString(item.getSymbol()));
        // Load image
        if (!TextUtils.isEmpty(item.getIcon())) {
            BasicHelper.loadCircleImage(ho.itemView.getContext(), item.getIcon(), (ImageView) ho.itemView.findViewById(R.id.img_currency));
        } else {
            // A null or empty icon URL falls back to the plain circle drawable.
            BasicHelper.loadCircleImage(ho.itemView.getContext(), R.drawable.shape_d8_circle, (ImageView) ho.itemView.findViewById(R.id.img_currency));
        }
        // Get expand layout
        final ExpandableLayout layout = ho.getView(R.id.expandLayout);
        // Get current expand state
        boolean isExpand = expandedStates.get(ho.getAdapterPosition(), false);
        // This runs on every bind because row views are recycled; otherwise a reused view would
        // keep the previous row's expand state.
        layout.setExpanded(isExpand);
        // Handle top layout click event
        ho.getView(R.id.layout_top).setOnClickListener(v -> onTopClick(layout, ho, v));
        // Add click events for other buttons
        ho.addOnClickListener(R.id.btn_detail);
        // These clicks reach the adapter's item-child click listener, not the top-area handler.
        ho.addOnClickListener(R.id.btn_unlock);
    }

    private void onTopClick(ExpandableLayout layout, BaseViewHolder helper, View v) {
        layout.toggle();
        // The listener reads isExpanded() when the delayed task runs, not the value at the moment
        // of the tap.
        BasicHelper.getHandler().postDelayed(() -> notifyExpandChanged(layout, helper), 450);
        // Stores what layout.isExpanded() returns right after layout.toggle(), not the value it had
        // before the click.
        expandedStates.put(helper.getAdapterPosition(), layout.isExpanded());
    }

    private void notifyExpandChanged(ExpandableLayout layout, BaseViewHolder helper) {
        if (layout.isExpanded()) {
            // getLayoutPosition is read when the callback fires, so it reflects the list as it is
            // then.
            expandListener.onStateChanged(true, helper.getLayoutPosition());
        } else {
            expandListener.onStateChanged(false, helper.getLayoutPosition());
        }
    }
}

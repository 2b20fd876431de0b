/*
 * Shows two-text rows, setting the type and the value exactly as the entity returns them, with no
 * formatting or null handling.
 */
package com.welderia.imo.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.TradeDetailRestEntity;

public class TradeDetailAdapter extends BaseQuickAdapter<TradeDetailRestEntity, BaseViewHolder> {

    public TradeDetailAdapter() {
        super(R.layout.layout_trade_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeDetailRestEntity item) {
        convertDetail(helper, item);
    }

    protected void convertDetail(BaseViewHolder ho, TradeDetailRestEntity item) {
        ho.setText(R.id.txt_type, item.getType())
                .setText(R.id.txt_value, item.getValue());
    }
}

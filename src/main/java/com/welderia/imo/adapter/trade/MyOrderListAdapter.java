/*
 * Binds one row of the user's trade-order list. It sets a buy or sell badge from the trade type,
 * the pair as symbol/money, the creation time after time-zone conversion, the price, quantity and
 * total, and a coloured status label. The status comes from the appeal flag first and from the
 * numeric order state second.
 */
package com.welderia.imo.adapter.trade;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.OTCOrderListEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

public class MyOrderListAdapter extends BaseQuickAdapter<OTCOrderListEntity, BaseViewHolder> {

    public MyOrderListAdapter() {
        super(R.layout.layout_my_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OTCOrderListEntity item) {
        switch (item.getTrade_type()) {
            case 0:
                //买单
                helper.setImageResource(R.id.img_type, R.mipmap.img_otc_buy);
                break;
            case 1:
                //卖单
                helper.setImageResource(R.id.img_type, R.mipmap.img_otc_sell);
                break;
        }
        // Price and total use two decimals and the quantity uses four. The quantity is a string
        // and must parse as a number, or Double.parseDouble throws.
        helper.setText(R.id.txt_trans, item.getSymbol() + "/" + item.getMoney())
                .setText(R.id.txt_time, BasicHelper.transferRightTimeZone(item.getCreated_at()))
                .setText(R.id.txt_price, NumberFormatter.INSTANCE.formatTwoDecimals(item.getPrice()))
                .setText(R.id.txt_count, NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(item.getQuantity())))
                .setText(R.id.txt_total_price, NumberFormatter.INSTANCE.formatTwoDecimals(item.getAmount()) + " " + item.getMoney());
        // An order under appeal shows the appealing label in color_FF6C57 whatever its state, so
        // the state switch below runs only when no appeal is set.
        if (item.isIs_appeal()) {
            helper.setText(R.id.txt_status, helper.itemView.getContext().getResources().getString(R.string.appealing))
                    .setTextColor(R.id.txt_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_FF6C57));
        } else {
            // States 0 (not_pay) and 1 (not_fangbi) use app_color, and states 2 (finished) and 3
            // (canceled) use color_80; the text and the colour are set together in each case.
            switch (item.getState()) {
                case 0:
                    helper.setText(R.id.txt_status, mContext.getResources().getString(R.string.not_pay))
                            .setTextColor(R.id.txt_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.app_color));
                    break;
                case 1:
                    helper.setText(R.id.txt_status, mContext.getResources().getString(R.string.not_fangbi))
                            .setTextColor(R.id.txt_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.app_color));
                    break;
                case 2:
                    helper.setText(R.id.txt_status, helper.itemView.getContext().getResources().getString(R.string.finished))
                            .setTextColor(R.id.txt_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_80));
                    break;
                case 3:
                    helper.setText(R.id.txt_status, helper.itemView.getContext().getResources().getString(R.string.canceled))
                            .setTextColor(R.id.txt_status, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_80));
                    break;
            }
        }
    }
}

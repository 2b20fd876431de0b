/*
 * Shows rows of transaction records: a time converted by transferRightTimeZone, a shortened
 * counterpart address, a direction icon and a coloured amount. Type 0 shows the sender address
 * with a plus sign and app_color. Type 1 shows the receiver address in color_19A893 with no sign
 * added. For any other type only the time is set, so the remaining views keep what the recycled
 * row held.
 */
package com.welderia.imo.adapter.home;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.RecordEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

public class CurrencyTradeRecordAdapter extends BaseQuickAdapter<RecordEntity, BaseViewHolder> {

    public CurrencyTradeRecordAdapter() {
        super(R.layout.layout_currency_trade_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordEntity item) {
        convertRecord(helper, item);
    }

    protected void convertRecord(BaseViewHolder ho, RecordEntity item) {
        ho.setText(R.id.txt_time, BasicHelper.transferRightTimeZone(item.getCreated_at()));
        // Handle the different transaction types
        if (item.getType() == 0) {
            // When receive, show sender address
            if (!TextUtils.isEmpty(item.getFrom_address()) && item.getFrom_address().length() > 20) {
                // An address longer than 20 characters keeps its first 10 and last 10 characters
                // around "..."; for example, a 42-character address shows as 23 characters. An
                // empty or short address is shown whole.
                ho.setText(R.id.txt_address, item.getFrom_address().substring(0, 10) + "..." + item.getFrom_address().substring(item.getFrom_address().length() - 10));
            } else {
                ho.setText(R.id.txt_address, item.getFrom_address());
            }
            // The amount is formatted to eight decimals and its trailing zeros are stripped by
            // removeAllEndZero; "+" is prefixed only in this branch.
            ho.setImageResource(R.id.img_type, R.mipmap.wallet_record_right)
                    .setTextColor(R.id.txt_currency, ho.itemView.getResources().getColor(R.color.app_color))
                    .setText(R.id.txt_currency, "+" + BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(item.getAmount())));
        } else if (item.getType() == 1) {
            // When transfer, show receiver address
            if (!TextUtils.isEmpty(item.getTo_address()) && item.getTo_address().length() > 20) {
                // Same 10 + "..." + 10 shortening as the receive branch, applied to the receiver
                // address.
                ho.setText(R.id.txt_address, item.getTo_address().substring(0, 10) + "..." + item.getTo_address().substring(item.getTo_address().length() - 10));
            } else {
                ho.setText(R.id.txt_address, item.getTo_address());
            }
            ho.setImageResource(R.id.img_type, R.mipmap.wallet_record_left)
                    .setTextColor(R.id.txt_currency, ho.itemView.getResources().getColor(R.color.color_19A893))
                    .setText(R.id.txt_currency, BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(item.getAmount())));
        }
    }
}

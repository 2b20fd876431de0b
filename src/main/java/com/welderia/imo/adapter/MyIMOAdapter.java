/*
 * Binds each subscription record to a layout_my_imo row: the two symbols, a time-zone-adjusted
 * creation time, the amount at four decimals and a price line. convert delegates to bindItem,
 * which subclasses can override.
 */
package com.welderia.imo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.application.MyApplication;
import com.welderia.imo.entity.MyIMOEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

public class MyIMOAdapter extends BaseQuickAdapter<MyIMOEntity, BaseViewHolder> {
    public MyIMOAdapter() {
        super(R.layout.layout_my_imo);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyIMOEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, MyIMOEntity myCurrency) {
        // txt_scale shows the price and the price times the amount, joined by a slash, each cut to
        // eight decimals with trailing zeros removed; a price of 0.5 and an amount of 4 give a
        // product of 2. A price of exactly 0 skips the math and shows 0/0. The label is the
        // resource string with the pay symbol filled in.
        holder.setText(R.id.txt_currency, myCurrency.getSymbol())
                .setText(R.id.txt_trans_currency, myCurrency.getPay_symbol())
                .setText(R.id.txt_time, BasicHelper
                        .transferRightTimeZone(myCurrency.getCreated_at()))
                .setText(R.id.txt_count, NumberFormatter.INSTANCE.formatFourDecimals(myCurrency.getAmount()))
                .setText(R.id.txt_scale_str,
                        String.format(MyApplication.Companion.getInstance().getResources().getString(R.string.subscription_price_scale_s), myCurrency.getPay_symbol()))
                .setText(R.id.txt_scale, myCurrency.getPrice() != 0 ?
                BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(myCurrency.getPrice()))+"/"+
                BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(BasicHelper.doubleMultiply(myCurrency.getPrice(), myCurrency.getAmount())))
                        : "0/0");
    }
}

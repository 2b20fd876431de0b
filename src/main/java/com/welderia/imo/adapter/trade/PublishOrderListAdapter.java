/*
 * Binds one row of the user's published orders. It sets a buy or sell badge, the pair, the
 * creation time, the success count, price, amount, total value and success rate. It also registers
 * the cancel button as a child click for the hosting screen.
 */
package com.welderia.imo.adapter.trade;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.PublishOrderListEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

public class PublishOrderListAdapter extends BaseQuickAdapter<PublishOrderListEntity, BaseViewHolder> {

    public PublishOrderListAdapter() {
        super(R.layout.layout_publish_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishOrderListEntity item) {
        switch (item.getType()) {
            case 0:
                //买单
                helper.setImageResource(R.id.img_type, R.mipmap.img_otc_buy);
                break;
            case 1:
                //卖单
                helper.setImageResource(R.id.img_type, R.mipmap.img_otc_sell);
                break;
        }
        helper.setText(R.id.txt_trans_pair, item.getSymbol() + "/" + item.getMoney())
                .setText(R.id.txt_time, BasicHelper.transferRightTimeZone(item.getCreated_at()))
                .setText(R.id.txt_order_count, helper.itemView.getContext().getResources().getString(R.string.chengjiao) + " " + item.getSuccess_count())
                .setText(R.id.txt_price, NumberFormatter.INSTANCE.formatTwoDecimals(item.getPrice()))
                .setText(R.id.txt_count, NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(item.getAmount())) + item.getSymbol())
                .setText(R.id.txt_total_price, NumberFormatter.INSTANCE.formatTwoDecimals(BasicHelper.doubleMultiply(item.getPrice(), Double.parseDouble(item.getAmount()))) + " " + item.getMoney())
                .addOnClickListener(R.id.txt_cancel);
        // The rate is success × 100 / (success + fail). Requiring success above zero keeps the
        // divisor positive when fail is non-negative; for example, 3 successes and 1 failure show
        // 75%, and no successes show 0%.
        if (item.getSuccess_count() > 0) {
            helper.setText(R.id.txt_rate, helper.itemView.getContext().getResources().getString(R.string.chengjiao_rate) + " " + item.getSuccess_count() * 100 / (item.getSuccess_count() + item.getFail_count()) + "%");
        } else {
            helper.setText(R.id.txt_rate, helper.itemView.getContext().getResources().getString(R.string.chengjiao_rate) + " 0%");
        }
    }
}

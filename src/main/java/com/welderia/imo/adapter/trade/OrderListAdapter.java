/*
 * Binds one row of the order market list. It shows the business info's nickname, trade count and
 * completion rate, then the amount, limits and price, the payment-method icons and the buy or sell
 * button label. Clicks on the shop area and on the buy/sell button are registered as child clicks,
 * so the hosting screen handles them through the adapter's item-child click listener.
 */
package com.welderia.imo.adapter.trade;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.OrderDetailEntity;
import com.welderia.imo.helper.NumberFormatter;

public class OrderListAdapter extends BaseQuickAdapter<OrderDetailEntity, BaseViewHolder> {
    public OrderListAdapter() {
        super(R.layout.layout_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailEntity item) {
        // Without business info, the name, count and rate views are left untouched.
        if (item.getBusiness_info() != null) {
            OrderDetailEntity.BusinessInfoBean businessInfo = item.getBusiness_info();
            helper.setText(R.id.txt_name, businessInfo.getNickname())
                    .setText(R.id.txt_order_count, mContext.getResources().getString(R.string.chengjiao) + " " + businessInfo.getTrade_count());
            // The rate is (buys + sells) × 100 / trades. The guard makes a zero trade count show
            // 0% instead of dividing by zero; for example, 3 buys and 2 sells over 10 trades show
            // 50%.
            if(businessInfo.getTrade_count() > 0) {
                helper.setText(R.id.txt_rate, mContext.getResources().getString(R.string.chengjiao_rate) + " " + ((businessInfo.getBuy_count() + businessInfo.getSell_count()) * 100 / (businessInfo.getTrade_count())) + "%");
            }else{
                helper.setText(R.id.txt_rate, mContext.getResources().getString(R.string.chengjiao_rate) + " 0%");
            }
        }
        helper.setText(R.id.txt_count, NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(item.getAmount())) + item.getSymbol())
                .setText(R.id.txt_limit, item.getMin_limit() + "-" + item.getMax_limit() + " " + item.getSymbol())
                .setText(R.id.txt_price, NumberFormatter.INSTANCE.formatTwoDecimals(item.getPrice()) + " " + item.getMoney())
                .addOnClickListener(R.id.layout_shop)
                .addOnClickListener(R.id.layout_buy_sell);
        // Payment icons follow the money code. JPY shows only the bank icon. CNY hides the bank
        // icon and shows Alipay and WeChat according to pay_methods, or hides all three when
        // pay_methods is empty.
        switch (item.getMoney()) {
            case "JPY":
                helper.setGone(R.id.img_alipay, false)
                        .setGone(R.id.img_wechat, false)
                        .setGone(R.id.img_bank, true);
                break;
            case "CNY":
                if (!TextUtils.isEmpty(item.getPay_methods())) {
                    helper.setGone(R.id.img_bank, false);
                    // contains is a substring test on the pay_methods text: "1" shows Alipay and
                    // "2" shows WeChat, so "1,2" shows both.
                    if (item.getPay_methods().contains("1")) {
                        //支持支付宝
                        helper.setGone(R.id.img_alipay, true);
                    } else {
                        helper.setGone(R.id.img_alipay, false);
                    }
                    if (item.getPay_methods().contains("2")) {
                        helper.setGone(R.id.img_wechat, true);
                    } else {
                        helper.setGone(R.id.img_wechat, false);
                    }
                } else {
                    helper.setGone(R.id.img_alipay, false)
                            .setGone(R.id.img_wechat, false)
                            .setGone(R.id.img_bank, false);
                }
                break;
        }
        switch (item.getType()) {
            case 0:
                helper.setText(R.id.txt_buy_sell, mContext.getString(R.string.to_sell));
                break;
            case 1:
                helper.setText(R.id.txt_buy_sell, mContext.getString(R.string.to_buy));
                break;
        }
    }
}

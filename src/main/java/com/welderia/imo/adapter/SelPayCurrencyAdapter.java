/*
 * Renders each payment currency option as a circular icon next to its symbol; convert delegates to
 * bindCurrency.
 */
package com.welderia.imo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.IMOEntity;
import com.welderia.imo.helper.BasicHelper;

public class SelPayCurrencyAdapter extends BaseQuickAdapter<IMOEntity.PaymentsBean, BaseViewHolder> {
    public SelPayCurrencyAdapter() {
        super(R.layout.layout_sel_pay_currency);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMOEntity.PaymentsBean item) {
        bindCurrency(helper, item);
    }

    protected void bindCurrency(BaseViewHolder holder, IMOEntity.PaymentsBean payCurrency) {
        ImageView imgAvatar = holder.itemView.findViewById(R.id.img_currency);
        // TextUtils.isEmpty is true for both null and an empty string, so a missing icon loads the
        // local circle drawable instead. Both branches load an image, so a recycled row always
        // gets a new one.
        if (!TextUtils.isEmpty(payCurrency.getIcon())){
            BasicHelper.loadCircleImage(holder.itemView.getContext(), payCurrency.getIcon(), imgAvatar);
        }else{
            BasicHelper.loadCircleImage(holder.itemView.getContext(), R.drawable.shape_d8_circle, imgAvatar);
        }

        holder.setText(R.id.txt_currency, payCurrency.getSymbolX());
    }
}

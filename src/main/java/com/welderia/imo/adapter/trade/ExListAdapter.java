/*
 * Binds each exchange-pair row of a list. The source and the target currency each get a round icon
 * loaded from its URL and a symbol label. The list library calls convert once for each row it
 * binds, so every view touched here is set again on each call.
 */
package com.welderia.imo.adapter.trade;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.ExEntity;
import com.welderia.imo.helper.BasicHelper;

public class ExListAdapter extends BaseQuickAdapter<ExEntity, BaseViewHolder> {
    public ExListAdapter() {
        super(R.layout.layout_ex_currency);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExEntity item) {
        ImageView currencyImg = helper.itemView.findViewById(R.id.img_currency);
        ImageView toCurrencyImg = helper.itemView.findViewById(R.id.img_to_currency);
        // An icon is loaded only when its URL is non-empty. Otherwise the image view is
        // cleared, so nothing a recycled row left in it remains.
        if (!TextUtils.isEmpty(item.getSource_icon())) {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getSource_icon(), currencyImg);
        } else {
            currencyImg.setImageDrawable(null);
        }
        // Symbols are set on every bind, so a recycled row never keeps a previous item's text.
        helper.setText(R.id.txt_currency, item.getSource_symbol());
        if (!TextUtils.isEmpty(item.getTo_icon())) {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getTo_icon(), toCurrencyImg);
        } else {
            toCurrencyImg.setImageDrawable(null);
        }
        helper.setText(R.id.txt_to_currency, item.getTo_symbol());
    }
}

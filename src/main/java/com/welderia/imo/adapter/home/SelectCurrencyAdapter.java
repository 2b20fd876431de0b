/*
 * Shows rows of the currency picker: a circular icon, or the fallback circle when the icon URL is
 * empty, plus the symbol and the introduction text.
 */
package com.welderia.imo.adapter.home;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.TokenEntity;
import com.welderia.imo.helper.BasicHelper;

public class SelectCurrencyAdapter  extends BaseQuickAdapter<TokenEntity, BaseViewHolder> {

    public SelectCurrencyAdapter() {
        super(R.layout.layout_add_currency);
    }

    @Override
    protected void convert(BaseViewHolder helper, TokenEntity item) {
        convertCurrency(helper, item);
    }

    protected void convertCurrency(BaseViewHolder ho, TokenEntity item) {
        ImageView imgCurrency = ho.itemView.findViewById(R.id.img_currency);
        // Load icon
        if (!TextUtils.isEmpty(item.getIcon())) {
            BasicHelper.loadCircleImage(ho.itemView.getContext(), item.getIcon(), imgCurrency);
        } else {
            BasicHelper.loadCircleImage(ho.itemView.getContext(), R.drawable.shape_d8_circle, imgCurrency);
        }
        // Symbol and introduction are set exactly as received, without initString or formatting.
        ho.setText(R.id.txt_currency, item.getSymbol())
                .setText(R.id.txt_intro, item.getIntroduction());
    }
}

/*
 * Binds one currency-exchange record row: the source amount, the target amount and the rate. Each
 * amount is parsed from a string and shown with four decimals beside its symbol, and a round icon
 * is loaded for each side whose URL is non-empty.
 */
package com.welderia.imo.adapter.trade;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.MyFlashExEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

public class MyFlashExAdapter extends BaseQuickAdapter<MyFlashExEntity, BaseViewHolder> {
    public MyFlashExAdapter() {
        super(R.layout.layout_my_flash_ex);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFlashExEntity item) {
        if (!TextUtils.isEmpty(item.getSource_icon())) {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getSource_icon(), (ImageView) helper.itemView.findViewById(R.id.img_use_currency));
        }
        // Source and target amounts arrive as strings, and Double.parseDouble throws on null or
        // non-numeric text, so both must be numeric.
        helper.setText(R.id.txt_use_count, NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(item.getSource_amount())) + " " + item.getSource_symbol());
        if(!TextUtils.isEmpty(item.getTo_icon())){
            BasicHelper.loadCircleImage(helper.itemView.getContext(), item.getTo_icon(), (ImageView) helper.itemView.findViewById(R.id.img_ex_currency));
        }
        helper.setText(R.id.txt_ex_count, NumberFormatter.INSTANCE.formatFourDecimals(Double.parseDouble(item.getTo_amount())) + " " + item.getTo_symbol());
        // The price is already numeric and is shown as a single-unit rate in the form 1
        // <source>≈<price> <target>.
        helper.setText(R.id.txt_rate, "1 " + item.getSource_symbol() + "≈" + NumberFormatter.INSTANCE.formatFourDecimals(item.getPrice()) + " " + item.getTo_symbol());
    }
}

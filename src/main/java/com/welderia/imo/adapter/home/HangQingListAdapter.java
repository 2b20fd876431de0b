/*
 * Shows rows of market quotes: the token with a "/market" suffix, a circular logo or a fallback
 * shape, the USD price prefixed with "$", and a change badge. The change value is multiplied by
 * 100 before formatting. Its sign chooses the badge text prefix and the background: grey for
 * exactly zero, green with "+" when positive, red when negative.
 */
package com.welderia.imo.adapter.home;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.HQEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

public class HangQingListAdapter extends BaseQuickAdapter<HQEntity, BaseViewHolder> {

    public HangQingListAdapter() {
        super(R.layout.layout_hang_qing_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HQEntity item) {
        convertQuote(helper, item);
    }

    protected void convertQuote(BaseViewHolder ho, HQEntity item) {
        // Cache the percentage textView for changing its background
        TextView txtPercent = ho.itemView.findViewById(R.id.txt_percent);
        // Set all data to the textViews
        ho.setText(R.id.txt_currency, item.getToken());
        ho.setText(R.id.txt_trans_currency, "/" + item.getMarket());
        if (!TextUtils.isEmpty(item.getLogo())) {
            BasicHelper.loadCircleImage(ho.itemView.getContext(), item.getLogo(), (ImageView) ho.itemView.findViewById(R.id.img_token));
        } else {
            BasicHelper.loadCircleImage(ho.itemView.getContext(), R.drawable.shape_d8_circle, (ImageView) ho.itemView.findViewById(R.id.img_token));
        }
        ho.setText(R.id.txt_dollar, "$" + NumberFormatter.INSTANCE.formatFourDecimals(item.getPrice_usd()));
        // This is an exact double comparison, so any nonzero value, however small, takes a signed
        // branch.
        if (item.getPercent_change() == 0) {
            // No change, grey background
            txtPercent.setText("0.00%");
            txtPercent.setBackgroundResource(R.drawable.shape_999_radius_6dp);
        } else if (item.getPercent_change() > 0) {
            // Increase, green background
            txtPercent.setText("+" + NumberFormatter.INSTANCE.formatTwoDecimals(item.getPercent_change() * 100) + "%");
            txtPercent.setBackgroundResource(R.drawable.shape_19ab93_radius_6dp);
        } else {
            // Decrease, red background
            txtPercent.setText(NumberFormatter.INSTANCE.formatTwoDecimals(item.getPercent_change() * 100) + "%");
            txtPercent.setBackgroundResource(R.drawable.shape_ec6060_radius_6dp);
        }
    }
}

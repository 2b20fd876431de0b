/*
 * Shows phone area codes, each row with a country name and the code prefixed with a plus sign.
 */
package com.welderia.imo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.TelAreaEntity;

public class TelAreaAdapter extends BaseQuickAdapter<TelAreaEntity, BaseViewHolder> {
    public TelAreaAdapter() {
        super(R.layout.item_tel_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, TelAreaEntity item) {
        bindArea(helper, item);
    }

    /**
     * When true, getName_cn is shown instead of getName; it is false by default.
     */
    private boolean useChineseName;


    protected void bindArea(BaseViewHolder holder, TelAreaEntity area) {
        if (useChineseName)
            holder.setText(R.id.txt_country_ita, area.getName_cn());
        else
            holder.setText(R.id.txt_country_ita, area.getName());
        holder.setText(R.id.txt_area_num_ita, "+" + area.getCode());
    }

    /**
     * Affects only rows bound afterwards; rows already on screen change only after a refresh.
     */
    public void setUseChineseName(boolean useChineseName) {
        this.useChineseName = useChineseName;
    }
}

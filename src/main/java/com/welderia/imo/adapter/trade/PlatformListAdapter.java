/*
 * Binds each platform row by writing the item's name into txt_platform, the only view set here;
 * the constructor fixes the row layout.
 */
package com.welderia.imo.adapter.trade;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.PlatformEntity;

public class PlatformListAdapter extends BaseQuickAdapter<PlatformEntity, BaseViewHolder> {

    public PlatformListAdapter() {
        super(R.layout.layout_platform);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformEntity item) {
        helper.setText(R.id.txt_platform, item.getName());
    }
}

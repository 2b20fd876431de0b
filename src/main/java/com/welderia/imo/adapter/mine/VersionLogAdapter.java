/*
 * Displays version history rows: each UpdateEntity becomes a header of version plus converted
 * creation time, and a body holding its change log.
 */
package com.welderia.imo.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.UpdateEntity;
import com.welderia.imo.helper.BasicHelper;

public class VersionLogAdapter extends BaseQuickAdapter<UpdateEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, UpdateEntity updateEntity) {
        bindVersion(baseViewHolder, updateEntity);
    }

    public VersionLogAdapter() {
        super(R.layout.layout_version_log);
    }

    protected void bindVersion(BaseViewHolder helper, UpdateEntity item) {
        // The header reads the version followed by the time in parentheses, so version 1.2 created
        // at T shows as 1.2 (T); the change log passes through BasicHelper.initString first.
        helper.setText(R.id.txt_version, item.getVersion() + " (" + BasicHelper.transferRightTimeZone(item.getCreated_at()) + ")")
                .setText(R.id.txt_title, BasicHelper.initString(item.getChange_log()));
    }
}

/*
 * Binds system notices into rows of title, converted time and message, then tints the title by
 * read state: color_999 for read notices and color_333 for unread ones.
 */
package com.welderia.imo.adapter.mine;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.SysNoticeEntity;
import com.welderia.imo.helper.BasicHelper;

public class SysNoticeListAdapter extends BaseQuickAdapter<SysNoticeEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SysNoticeEntity sysNoticeEntity) {
        bindNotice(baseViewHolder, sysNoticeEntity);
    }

    public SysNoticeListAdapter() {
        super(R.layout.layout_notice_list);
    }

    protected void bindNotice(BaseViewHolder helper, SysNoticeEntity item) {
        // created_at goes through transferRightTimeZone before display, as in the other lists
        // here.
        helper.setText(R.id.txt_state, item.getTitle())
                .setText(R.id.txt_time, BasicHelper.transferRightTimeZone(item.getCreated_at()))
                .setText(R.id.txt_msg, item.getContent());

        // Both branches set the color because a recycled row would otherwise keep the previous
        // notice's read-state tint.
        if (item.isIs_read()) {
            helper.setTextColor(R.id.txt_state, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_999));
        } else {
            helper.setTextColor(R.id.txt_state, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_333));
        }
    }
}

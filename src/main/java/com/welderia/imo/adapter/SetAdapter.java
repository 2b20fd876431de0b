/*
 * Lists messages and shows a check mark on the single row whose layout position matches
 * selectedPosition.
 */
package com.welderia.imo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.MsgEntity;

public class SetAdapter extends BaseQuickAdapter<MsgEntity, BaseViewHolder> {
    /**
     * Layout position of the checked row; it defaults to 0, so the first row is checked until it
     * is set.
     */
    private int selectedPosition;
    public SetAdapter() {
        super(R.layout.layout_set);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgEntity item) {
        bindMessage(helper, item);
    }

    protected void bindMessage(BaseViewHolder holder, MsgEntity msg) {
        ImageView imgCheck = holder.itemView.findViewById(R.id.img_check);
        holder.setText(R.id.txt_msg, msg.getMsg());
        // INVISIBLE keeps the icon's space, so the text lines up the same on every row.
        if (holder.getLayoutPosition() == selectedPosition) {
            imgCheck.setVisibility(View.VISIBLE);
        } else {
            imgCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the rows to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}

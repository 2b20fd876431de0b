/*
 * Shows help entries as question-and-answer rows: convert passes each HelpEntity to bindHelp,
 * which puts the title into the question view and the content into the answer view.
 */
package com.welderia.imo.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.HelpEntity;

public class HelpListAdapter extends BaseQuickAdapter<HelpEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HelpEntity helpEntity) {
        bindHelp(baseViewHolder, helpEntity);
    }

    public HelpListAdapter() {
        super(R.layout.layout_help_list);
    }

    protected void bindHelp(BaseViewHolder helper, HelpEntity item) {
        helper.setText(R.id.txt_question, item.getTitle())
                .setText(R.id.txt_answer, item.getContent());
    }
}

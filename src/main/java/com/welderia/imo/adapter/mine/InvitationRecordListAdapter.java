/*
 * Renders invitation records as list rows: convert passes each record to bindRecord, which fills
 * currency, time, amount and price-scale text and then, when the record carries a plan, the frozen
 * and reward figures. Which of the plan's two rate pairs is used depends on planLevel, so
 * setPlanLevel has to be called before rows are bound, or followed by a refresh, for the rows to
 * match the level.
 */
package com.welderia.imo.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.application.MyApplication;
import com.welderia.imo.entity.InvitationRecordEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.NumberFormatter;

import java.util.Locale;

public class InvitationRecordListAdapter extends BaseQuickAdapter<InvitationRecordEntity, BaseViewHolder> {
    /**
     * Selects the rate pair: 1 uses rebate_1 and superior_1, and any other value, including the
     * default 0, uses rebate_2 and superior_2.
     */
    private int planLevel;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvitationRecordEntity invitationRecordEntity) {
        bindRecord(baseViewHolder, invitationRecordEntity);
    }

    public InvitationRecordListAdapter() {
        super(R.layout.layout_invitation_record_list);
    }

    public void setPlanLevel(int planLevel) {
        this.planLevel = planLevel;
    }

    protected void bindRecord(BaseViewHolder helper, InvitationRecordEntity item) {
        // The scale reads price over total, where total is price times amount formatted to eight
        // decimals with trailing zeros trimmed; price 0.5 and amount 4 show 0.5 over the formatted
        // product 2. A price of exactly 0 skips the formatting and shows 0/0.
        helper.setText(R.id.txt_currency, item.getSymbol())
                .setText(R.id.txt_trans_currency, item.getPay_symbol())
                .setText(R.id.txt_time, BasicHelper.transferRightTimeZone(item.getCreated_at()))
                .setText(R.id.txt_count, item.getAmount() + "")
                .setText(R.id.txt_scale_str, String.format(Locale.ENGLISH, MyApplication.Companion.getInstance().getResources().getString(R.string.subscription_price_scale_s), item.getPay_symbol()))
                .setText(R.id.txt_scale, item.getPrice() != 0 ? BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(item.getPrice())) + "/" + BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(BasicHelper.doubleMultiply(item.getPrice(), item.getAmount()))) : "0/0");

        // Rows with no plan show the frozen and reward views empty.
        if (item.getPlan() != null) {
            // Frozen amount is amount times the rebate rate; reward is the formatted
            // price-times-amount total parsed back to a double, times the superior rate. Rates
            // show as percentages by multiplying by 100, so 0.5 appears as 50.0%. With price 2,
            // amount 10 and both rates 0.5, frozen shows 5.0 and reward 10.0.
            if (planLevel == 1) {
                helper.setText(R.id.txt_my_frozen_amount_str, String.format(Locale.ENGLISH, helper.itemView.getContext().getString(R.string.my_frozen_amount_s), item.getPlan().getRebate_1() * 100.0 + "%"))
                        .setText(R.id.txt_my_frozen_amount, (item.getAmount() * item.getPlan().getRebate_1()) + "")
                        .setText(R.id.txt_my_reward_amount_str, String.format(Locale.ENGLISH, helper.itemView.getContext().getString(R.string.my_reward_amount_s), item.getPay_symbol(), item.getPlan().getSuperior_1() * 100.0 + "%"))
                        .setText(R.id.txt_my_reward_amount,
                                (Double.parseDouble(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(BasicHelper.doubleMultiply(item.getPrice(), item.getAmount())))) * item.getPlan().getSuperior_1()) + "");
            } else {
                // Same computation as level 1, but with rebate_2 and superior_2, and used for
                // every planLevel other than 1.
                helper.setText(R.id.txt_my_frozen_amount_str, String.format(Locale.ENGLISH, helper.itemView.getContext().getString(R.string.my_frozen_amount_s), item.getPlan().getRebate_2() * 100.0 + "%"))
                        .setText(R.id.txt_my_frozen_amount, (item.getAmount() * item.getPlan().getRebate_2()) + "")
                        .setText(R.id.txt_my_reward_amount_str, String.format(Locale.ENGLISH, helper.itemView.getContext().getString(R.string.my_reward_amount_s), item.getPay_symbol(), item.getPlan().getSuperior_2() * 100.0 + "%"))
                        .setText(R.id.txt_my_reward_amount,
                                (Double.parseDouble(BasicHelper.removeAllEndZero(NumberFormatter.INSTANCE.formatEightDecimals(BasicHelper.doubleMultiply(item.getPrice(), item.getAmount())))) * item.getPlan().getSuperior_2()) + "");
            }
        } else {
            // Rows are recycled, so without blanking these four views a plan-less row would keep
            // the figures of the row bound before it.
            helper.setText(R.id.txt_my_frozen_amount_str, "")
                    .setText(R.id.txt_my_frozen_amount, "")
                    .setText(R.id.txt_my_reward_amount_str, "")
                    .setText(R.id.txt_my_reward_amount, "");
        }
    }
}

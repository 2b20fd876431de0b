/*
 * Lists invited users with avatar, nickname and a registration-time line, and switches the row's
 * trailing control by planLevel: level 1 shows an arrow, any other level shows a clickable record
 * link. Clicks on that link go through the adapter's child-click mechanism, so the hosting screen
 * handles them in its item-child click listener.
 */
package com.welderia.imo.adapter.mine;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.InvitationEntity;
import com.welderia.imo.helper.BasicHelper;

import java.util.Locale;

public class MyInvitationList2Adapter extends BaseQuickAdapter<InvitationEntity, BaseViewHolder> {
    private int planLevel;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvitationEntity invitationEntity) {
        bindInvitation(baseViewHolder, invitationEntity);
    }

    public MyInvitationList2Adapter() {
        super(R.layout.layout_my_invitation2_list);
    }

    public void setPlanLevel(int planLevel) {
        this.planLevel = planLevel;
    }

    protected void bindInvitation(BaseViewHolder helper, InvitationEntity item) {
        // A null or empty avatar falls back to the bundled default profile image, so a recycled
        // row gets an image either way.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            BasicHelper.loadAvatarCircleImage(helper.itemView.getContext(), item.getAvatar(), (ImageView) helper.itemView.findViewById(R.id.img_avatar));
        } else {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), R.mipmap.profile_default, (ImageView) helper.itemView.findViewById(R.id.img_avatar));
        }

        // The label string is formatted with no arguments and joined to the converted time by a
        // full-width colon.
        helper.setText(R.id.txt_nickname, item.getNickname())
                .setText(R.id.txt_time, String.format(Locale.ENGLISH, helper.itemView.getContext().getString(R.string.register_time)) + "：" + BasicHelper.transferRightTimeZone(item.getCreated_at()));
        if (planLevel == 1) {
            helper.setGone(R.id.img_arrow, true)
                    .setGone(R.id.txt_imo_record, false);
        } else {
            // The record link is registered for child clicks only in this branch; level-1 rows
            // hide the link and register nothing.
            helper.setGone(R.id.img_arrow, false)
                    .setGone(R.id.txt_imo_record, true)
                    .addOnClickListener(R.id.txt_imo_record);
        }
    }
}

/*
 * Lists invited users as rows of avatar, nickname and creation time, the time first converted by
 * BasicHelper.transferRightTimeZone; convert hands each InvitationEntity to bindInvitation.
 */
package com.welderia.imo.adapter.mine;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.entity.InvitationEntity;
import com.welderia.imo.helper.BasicHelper;

public class MyInvitationListAdapter extends BaseQuickAdapter<InvitationEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvitationEntity invitationEntity) {
        bindInvitation(baseViewHolder, invitationEntity);
    }

    public MyInvitationListAdapter() {
        super(R.layout.layout_my_invitation_list);
    }

    protected void bindInvitation(BaseViewHolder helper, InvitationEntity item) {
        // A null or empty avatar URL loads the bundled default profile picture instead, so every
        // bound row requests an image rather than leaving the recycled one in place.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            BasicHelper.loadAvatarCircleImage(helper.itemView.getContext(), item.getAvatar(), (ImageView) helper.itemView.findViewById(R.id.img_avatar));
        } else {
            BasicHelper.loadCircleImage(helper.itemView.getContext(), R.mipmap.profile_default, (ImageView) helper.itemView.findViewById(R.id.img_avatar));
        }

        helper.setText(R.id.txt_nickname, item.getNickname())
                .setText(R.id.txt_time, BasicHelper.transferRightTimeZone(item.getCreated_at()));
    }
}

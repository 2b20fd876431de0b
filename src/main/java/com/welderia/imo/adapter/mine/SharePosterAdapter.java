/*
 * Shows share posters from a list of image URLs, each row holding a poster image and a selection
 * mark.
 */
package com.welderia.imo.adapter.mine;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welderia.imo.R;
import com.welderia.imo.helper.BasicHelper;

public class SharePosterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, String posterUrl) {
        bindPoster(baseViewHolder, posterUrl);
    }

    public SharePosterAdapter() {
        super(R.layout.layout_share_poster);
    }

    protected void bindPoster(BaseViewHolder helper, String item) {
        // The mark depends only on layout position, not on any stored choice, so whatever poster
        // comes first shows as selected.
        if (helper.getLayoutPosition() == 0) { //选中
            helper.setImageResource(R.id.img_sel, R.mipmap.img_share_selected);
        } else {
            helper.setImageResource(R.id.img_sel, R.mipmap.img_share_unselected);
        }

        // An empty or null URL clears the image instead of loading one, so a recycled row does not
        // keep the previous poster.
        if (!TextUtils.isEmpty(item)) {
            BasicHelper.loadNormalImage(helper.itemView.getContext(), item, (ImageView) helper.itemView.findViewById(R.id.img_poster));
        } else {
            helper.setImageResource(R.id.img_poster, 0); //资源 0 即清空图片
        }
    }

}

/*
 * Supplies the pages of a swipeable full-screen image viewer, one page for each URL in the list.
 * instantiateItem inflates a page, loads its image, writes a position counter and adds the page to
 * the pager container, and destroyItem removes it again. Tapping any page closes the viewer when
 * the context is an ImageViewerActivity.
 */
package com.welderia.imo.adapter.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welderia.imo.R;
import com.welderia.imo.activity.trade.ImageViewerActivity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.widget.PinchImageView;

import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls;
    /**
     * Both fields are overwritten on every instantiateItem call, so they refer to the most
     * recently built page, not necessarily the one on screen.
     */
    private PinchImageView currentImage;
    private TextView countText;

    public ImageViewerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key that instantiateItem returns is the page view itself, so an identity comparison
        // is enough.
        return view == object;
    }

    // 销毁当前的page
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    // 初始化page
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imvViewItem = LayoutInflater.from(context).inflate(R.layout.item_img_viewer, null);
        currentImage = imvViewItem.findViewById(R.id.pinchImg);
        countText = imvViewItem.findViewById(R.id.txt_count);
        // The counter is one-based, so position 0 of three URLs shows 1/3.
        countText.setText((position + 1) + "/" + imageUrls.size());
        BasicHelper.loadNormalImage(container.getContext(), imageUrls.get(position), currentImage);
        imvViewItem.setOnClickListener(this::onImageClick);
        container.addView(imvViewItem);
        return imvViewItem;
    }

    // 点击图片退出预览界面
    private void onImageClick(View view) {
        if (context instanceof ImageViewerActivity) {
            ((ImageViewerActivity) context).finish();
        }
    }
}

/*
 * Feeds a ViewPager with banner pages that repeat endlessly when there are two or more banners.
 * Each page index is mapped to a banner by position modulo the list size, and the image is loaded
 * with Glide. A tap opens the banner link in WebActivity or passes outside links to a
 * SelectListener. Nothing happens on a tap unless the login check passes.
 */
package com.welderia.imo.adapter.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welderia.imo.R;
import com.welderia.imo.activity.WebActivity;
import com.welderia.imo.callback.SelectListener;
import com.welderia.imo.entity.IMOBannerEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.PreferenceStore;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<IMOBannerEntity> banners;
    private Context context;
    /**
     * Overwritten by each instantiateItem call, so it refers only to the last page built.
     */
    private ImageView currentImage;
    private SelectListener listener;
    public BannerPagerAdapter(List<IMOBannerEntity> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make the pager effectively endless; with 0 or 1 banner a single
        // page is reported. For example, with 3 banners page 7 maps to index 7 % 3 = 1.
        return banners.size() < 2 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container here, because the returned
        // view is also the key object for the page.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, null);
        currentImage = view.findViewById(R.id.img_ad);
        // The size check avoids a modulo by zero on an empty list; a null entry or an empty image
        // string leaves the page blank.
        if (this.banners.size() > 0) {
            if (banners.get(position % banners.size())!= null){
                if (!TextUtils.isEmpty(banners.get(position % banners.size()).getImage())) {
                    RequestManager requestBuilder = Glide.with(context);
                    requestBuilder.load(banners.get(position % banners.size()).getImage()).asBitmap().centerCrop()
                            .skipMemoryCache(true).into(currentImage);
                }
            }

        }
        // The lambda captures the raw pager position; onBannerClicked applies the same modulo.
        currentImage.setOnClickListener(v -> onBannerClicked(position, v));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This works because instantiateItem returns the view itself, which is what
        // isViewFromObject compares.
        container.removeView((View) object);
    }

    /**
     * 广告图标点击
     */
    private void onBannerClicked(int position, View view) {
        // isLogin is called with true, and the rest of the method runs only when it returns true.
        if(BasicHelper.isLogin(context, true)){
            if (!banners.isEmpty() && !TextUtils.isEmpty(banners.get(position % banners.size()
            ).getUrl()))
            {
                if (!banners.get(position % banners.size()).isOut()) {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", banners.get(position % banners.size()).getUrl());
                    intent.putExtra("bundle", bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Outside links go to the listener only when the stored LANGUAGE value, which
                    // defaults to 0, equals 4; otherwise the tap is ignored.
                    if ((Integer)PreferenceStore.getValue("LANGUAGE", 0)==4){
                        listener.onSelected(banners.get(position % banners.size()).getUrl());
                    }

                }
            }
        }

    }
}

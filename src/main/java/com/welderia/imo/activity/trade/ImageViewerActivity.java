/*
 * Shows one image, given by the "url" intent extra, inside a ViewPager: initData wraps the URL in
 * a one-element list and initAdapter hands that list to ImageViewerAdapter.
 */
package com.welderia.imo.activity.trade;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.InjectView;

import com.welderia.imo.R;
import com.welderia.imo.adapter.trade.ImageViewerAdapter;
import com.welderia.imo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    private List<String> imageUrls;
    private String url = "";
    private ImageViewerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_viewer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            imageUrls = new ArrayList<>();
            url = getIntent().getStringExtra("url");
            // Only one URL is added, so the pager shows a single page.
            imageUrls.add(url);
        }
        // The adapter is created after the list is filled so it receives the URL.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ImageViewerAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
    }
}

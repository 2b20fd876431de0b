/*
 * Compound toolbar view that inflates layout_my_toolbar into itself and configures it from
 * MyToolBar XML attributes. The layout holds a status bar strip, a bar with a title and a left and
 * a right slot, and optional bottom line and bottom area views; each slot holds either a text or
 * an image. The constructor applies the attributes once. The public setters later change text,
 * images, colors, click listeners and backgrounds of the same child views, and the slot setters
 * switch which of a slot's text or image is shown.
 */
package com.welderia.imo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderia.imo.R;

public class MyToolBar extends LinearLayout {
    private View bottomLineBar, bottomAreaBar, statusBar;
    private LinearLayout layoutBg;
    private TextView txtLeft, txtTitle, txtRight;
    private ImageView imgLeft, imgRight;
    private RelativeLayout layoutToolBar;

    private boolean showBottomLine, showBottomArea;
    private int imgRightRes, imgLeftRes;
    private String leftText, titleText, rightText;
    private int layoutBgRes, statusBarRes, toolBarRes;
    private int leftTextColor, titleColor, rightTextColor, leftFilterColor, rightFilterColor;

    public MyToolBar(Context context) {
        // Delegates with null attributes, so every attribute falls back to its default and only
        // the layout's own look remains.
        this(context, null);
    }

    public MyToolBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated children directly to this LinearLayout, so
        // the returned view is this toolbar.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_my_toolbar, this);
        bottomLineBar = view.findViewById(R.id.bottom_line_bar);
        bottomAreaBar = view.findViewById(R.id.bottom_area_bar);
        layoutBg = view.findViewById(R.id.layout_bg_bar);
        statusBar = view.findViewById(R.id.status_bar);

        imgLeft = view.findViewById(R.id.img_left_bar);
        imgRight = view.findViewById(R.id.img_right_bar);
        txtLeft = view.findViewById(R.id.txt_left_bar);
        txtTitle = view.findViewById(R.id.txt_title_bar);
        txtRight = view.findViewById(R.id.txt_right_bar);
        layoutToolBar = view.findViewById(R.id.layout_tool_bar);
        // Attributes are read by their position in the R.styleable.MyToolBar array, so reordering
        // the declared attributes changes which value each read gets. Resource ids and colors
        // default to 0, which the code below treats as not set.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyToolBar);
        showBottomLine = array.getBoolean(2, false);
        showBottomArea = array.getBoolean(1, false);
        imgRightRes = array.getResourceId(4, 0);
        imgLeftRes = array.getResourceId(3, 0);

        leftText = array.getString(13);
        titleText = array.getString(10);
        rightText = array.getString(14);

        layoutBgRes = array.getResourceId(0, 0);
        statusBarRes = array.getResourceId(9, 0);
        toolBarRes = array.getResourceId(12, 0);

        leftTextColor = array.getInteger(5, 0);
        titleColor = array.getInteger(11, 0);
        rightTextColor = array.getInteger(7, 0);

        leftFilterColor = array.getInteger(6, 0);
        rightFilterColor = array.getInteger(8, 0);
        // The TypedArray must be recycled after the last read and not used afterwards.
        array.recycle();

        if (showBottomLine) bottomLineBar.setVisibility(View.VISIBLE);
        else bottomLineBar.setVisibility(View.GONE);
        if (showBottomArea) bottomAreaBar.setVisibility(View.VISIBLE);
        else bottomAreaBar.setVisibility(View.GONE);

        // Text wins over image in each slot. A non-empty text shows the text view and leaves the
        // image untouched; otherwise the image is shown if a resource is set, or made INVISIBLE so
        // it still keeps its space. The text view's visibility changes only when text is given.
        if (TextUtils.isEmpty(leftText)) {
            if (imgLeftRes != 0) {
                imgLeft.setImageResource(imgLeftRes);
                imgLeft.setVisibility(VISIBLE);
            } else imgLeft.setVisibility(INVISIBLE);
        } else {
            txtLeft.setText(leftText);
            txtLeft.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(rightText)) {
            if (imgRightRes != 0) {
                imgRight.setImageResource(imgRightRes);
                imgRight.setVisibility(VISIBLE);
            } else imgRight.setVisibility(INVISIBLE);
        } else {
            txtRight.setText(rightText);
            txtRight.setVisibility(VISIBLE);
        }

        // A missing title clears any text the layout defined.
        if (!TextUtils.isEmpty(titleText)) {
            txtTitle.setText(titleText);
        } else {
            txtTitle.setText("");
        }

        if (layoutBgRes != 0) {
            layoutBg.setBackgroundResource(layoutBgRes);
        }
        if (statusBarRes != 0) {
            statusBar.setBackgroundResource(statusBarRes);
        }
        if (toolBarRes != 0) {
            layoutToolBar.setBackgroundResource(toolBarRes);
        }

        // A color of 0 is skipped, so transparent black cannot be set from XML; the setters below
        // can set it.
        if (leftTextColor != 0) {
            txtLeft.setTextColor(leftTextColor);
        }
        if (titleColor != 0) {
            txtTitle.setTextColor(titleColor);
        }
        if (rightTextColor != 0) {
            txtRight.setTextColor(rightTextColor);
        }
        if (leftFilterColor != 0) {
            imgLeft.setColorFilter(leftFilterColor);
        }
        if (rightFilterColor != 0) {
            imgRight.setColorFilter(rightFilterColor);
        }
    }

    /**
     * Besides the listener, forces the left image visible and the left text GONE, unlike
     * setImgRightClick, which changes no visibility.
     */
    public void setImgLeftClick(View.OnClickListener clickListener) {
        imgLeft.setVisibility(VISIBLE);
        txtLeft.setVisibility(GONE);
        imgLeft.setOnClickListener(clickListener);
    }

    /**
     * The slot setters hide the other view with GONE, which frees its space, whereas the
     * constructor uses INVISIBLE for an unset image.
     */
    public void setImgLeft(int resId) {
        imgLeft.setImageResource(resId);
        imgLeft.setVisibility(VISIBLE);
        txtLeft.setVisibility(GONE);
    }

    public void setTxtLeftText(String text) {
        txtLeft.setText(text);
        txtLeft.setVisibility(VISIBLE);
        imgLeft.setVisibility(GONE);
    }

    public void setImgRightClick(View.OnClickListener clickListener) {
        imgRight.setOnClickListener(clickListener);
    }

    public void setTxtLeftClick(View.OnClickListener clickListener) {
        txtLeft.setOnClickListener(clickListener);
    }

    public void setTxtRightClick(View.OnClickListener clickListener) {
        txtRight.setOnClickListener(clickListener);
    }

    public void setTitleClick(View.OnClickListener clickListener) {
        txtTitle.setOnClickListener(clickListener);
    }

    public void setTxtRightEnabled(boolean isEnabled) {
        txtRight.setEnabled(isEnabled);
    }

    public void setImgRight(int resId) {
        imgRight.setImageResource(resId);
        imgRight.setVisibility(VISIBLE);
        txtRight.setVisibility(GONE);
    }

    public void setTxtLeftColor(int color) {
        txtLeft.setTextColor(color);
    }

    public void setTxtRightColor(int color) {
        txtRight.setTextColor(color);
    }

    public void setTxtRightText(String text) {
        txtRight.setText(text);
        txtRight.setVisibility(VISIBLE);
        imgRight.setVisibility(GONE);
    }


    public void setTitleColor(int color) {
        txtTitle.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the size in scaled pixels (sp).
     */
    public void setTitleSize(float size) {
        txtTitle.setTextSize(size);
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Applies the same background to the status bar and the bar layout but not to layoutBg, which
     * only the layoutBgRes attribute sets.
     */
    public void setMyBackground(int resId) {
        statusBar.setBackgroundResource(resId);
        layoutToolBar.setBackgroundResource(resId);
    }

    public void setStatusBarVisible(boolean isShow) {
        if (!isShow) {
            statusBar.setVisibility(GONE);
        } else {
            statusBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Tints both images with one color; the one-sided setters below tint only one.
     */
    public void setColorFilter(int color) {
        imgLeft.setColorFilter(color);
        imgRight.setColorFilter(color);
    }

    public void setLeftColorFilter(int color) {
        imgLeft.setColorFilter(color);
    }

    public void setRightColorFilter(int color) {
        imgRight.setColorFilter(color);
    }
}

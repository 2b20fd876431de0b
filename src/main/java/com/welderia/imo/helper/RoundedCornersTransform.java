/*
 * A Glide Transformation that centre-crops the source to the aspect ratio of the requested output
 * size and draws it with rounded corners. The crop is sized in source pixels, so the radius is
 * scaled by the crop-to-output height ratio. setRoundedCorners can square off any corner
 * afterwards. The result bitmap comes from Glide's BitmapPool when one is free and goes back to it
 * when released.
 */
package com.welderia.imo.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 圆角处理类
 */
public class RoundedCornersTransform implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;
    /**
     * Corner radius in output pixels; transform scales it to source pixels.
     */
    private float radius;
    /**
     * All four flags start false, which leaves every corner rounded until setRoundedCorners is
     * called.
     */
    private boolean topLeftRounded;
    private boolean topRightRounded;
    private boolean bottomLeftRounded;
    private boolean bottomRightRounded;

    /**
     * 设置哪个角不需要圆角
     */
    public void setRoundedCorners(boolean topLeftRounded, boolean topRightRounded, boolean bottomLeftRounded, boolean bottomRightRounded) {
        this.topLeftRounded = topLeftRounded;
        this.topRightRounded = topRightRounded;
        this.bottomLeftRounded = bottomLeftRounded;
        this.bottomRightRounded = bottomRightRounded;
    }

    public RoundedCornersTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width;
        int height;
        // For a wide output, the crop keeps the full source width. Source 1000x1000 with output
        // 300x150 gives a 1000x500 crop. If that is taller than the source, height is clamped
        // instead: source 1000x300 gives a 600x300 crop.
        if (outWidth > outHeight) {
            float f = (float) outHeight / (float) outWidth;
            width = source.getWidth();
            height = (int) (f * source.getWidth());
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (height * ((float) outWidth / outHeight));
            }
        } else if (outWidth < outHeight) {
            // The tall case mirrors the wide one: source 1000x1000 with output 150x300 gives a
            // 500x1000 crop.
            float f = (float) outWidth / (float) outHeight;
            height = source.getHeight();
            width = (int) (f * source.getHeight());
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (width * ((float) outHeight / outWidth));
            }
        } else {
            // A square output uses the shorter source side for both sides, cropping the longer one
            // around the centre.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }
        //实际/预设放大倍数
        float scale = 1.0f * height / outHeight;
        // In the 1000x500 example, scale is 500 / 150 ≈ 3.33, so a radius of 10 becomes about 33
        // source pixels and looks like 10 once the crop is shown at 300x150.
        float radius = this.radius * scale;
        Bitmap target = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // When the pool has no bitmap of this size to reuse, a new one is created.
        if (target == null) target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Half the removed width and height. For example, a 1000 px wide source cropped to 600
        // gives dx 200, and the shader is shifted by that amount so the crop is centred.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        //绘制圆角矩形
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // A true flag paints a plain square over that corner after the rounded rectangle, so the
        // corner comes out square rather than rounded.
        if (topLeftRounded) canvas.drawRect(0, 0, radius, radius, paint);
        if (topRightRounded) canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        if (bottomLeftRounded) canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        if (bottomRightRounded)
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        // Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
        // released.
        return BitmapResource.obtain(target, bitmapPool);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}

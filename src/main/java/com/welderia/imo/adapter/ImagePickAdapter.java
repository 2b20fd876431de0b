/*
 * Shows picked images in a RecyclerView, followed by one add tile while fewer than maxCount images
 * are held. getItemViewType and getItemCount both compare images.size() to maxCount, so the extra
 * tile sits at index images.size() and disappears once the limit is reached. onBindViewHolder
 * draws each kind of row and forwards taps to the single ImageActionListener, passing the holder's
 * position at click time. addImage and removeImage change the list and rebind every row.
 */
package com.welderia.imo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.welderia.imo.R;
import com.welderia.imo.entity.ImageEntity;
import com.welderia.imo.helper.BasicHelper;
import com.welderia.imo.helper.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class ImagePickAdapter extends RecyclerView.Adapter<ImagePickAdapter.ImageViewHolder> {

    /**
     * Backing list of picked images; its size decides whether the add tile exists, and each row i
     * below that size shows images.get(i).
     */
    private List<ImageEntity> images = new ArrayList<>();
    private Context context;
    private RoundedCornersTransform roundTransform;
    /**
     * Number of images at which the add tile is hidden; the one-argument constructor sets it to 5.
     * addImage itself does not check it.
     */
    private int maxCount;
    /**
     * Receives add, delete and preview taps; while it is null, taps do nothing.
     */
    private ImageActionListener listener;

    public ImagePickAdapter(Context context) {
        this(context, 5);
    }

    public ImagePickAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageViewHolder viewHolder = new ImageViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_image, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder viewHolder, final int i) {
        switch (getItemViewType(i)) {
            case 0:
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                ImageEntity imageEntity = images.get(i);
                // A new transform is built on each bind, with a 6 dp radius converted to pixels.
                roundTransform = new RoundedCornersTransform(context, BasicHelper.dip2px(6));
                roundTransform.setRoundedCorners(false, false, false, false);
                // Center crop runs before the corner transform; skipMemoryCache(true) makes Glide
                // decode again instead of reusing an in-memory bitmap.
                Glide.with(context)
                        .load(imageEntity.getImageUrl())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .transform(new Transformation[]{
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                                roundTransform
                        })
                        .into(viewHolder.photo);

                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            // The position is read when the tap happens rather than using i, so
                            // after a removal shifts rows the reported index still matches images.
                            getListener().onDeleteClick(viewHolder.getAdapterPosition());
                        }
                    }
                });

                viewHolder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            getListener().onPreviewClick(viewHolder.getAdapterPosition());
                        }
                    }
                });
                break;
            case 1:
                // INVISIBLE rather than GONE keeps the delete icon's layout space, so the add tile
                // keeps the same layout as an image row.
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
                viewHolder.photo.setImageResource(R.mipmap.mine_btn_pic);
                // The add tile sets no delete listener; its position equals images.size().
                viewHolder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            getListener().onAddClick(viewHolder.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With maxCount 5, three images give type 1 only at position 3; five images give type 0
        // everywhere because the size test fails.
        return images.size() < maxCount && position == images.size() ? 1 : 0;

    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while under the limit: 3 images and maxCount 5 give 4
        // rows, and 5 images give 5.
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    public void addImage(String url, String path) {
        images.add(new ImageEntity(url, path));
        // notifyDataSetChanged rebinds every row, which also moves the add tile one place to the
        // right.
        notifyDataSetChanged();
    }

    public void removeImage(int position) {
        // position must index images (0 to size minus 1); passing the add tile's position throws
        // IndexOutOfBoundsException.
        images.remove(position);
        // A full rebind brings the add tile back when the count drops below maxCount.
        notifyDataSetChanged();
    }

    /**
     * Holds the photo and delete icons from item_image; both view types share it.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView photo, deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.iv_photo);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }

    }

    /**
     * Positions given here are adapter positions; for onAddClick it equals the current image
     * count.
     */
    public interface ImageActionListener {
        void onAddClick(int position);

        void onDeleteClick(int position);

        void onPreviewClick(int position);
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public ImageActionListener getListener() {
        return listener;
    }
}

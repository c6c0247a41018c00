/*
 * Supplies square color tiles sized from a caller-given cell size, each filled with a
 * ColorBackgroundDrawable of its parsed color. Binding keeps the color string in the row's tag.
 * The adapter is registered as the click listener on every view it creates and hands that string
 * to the OnGalleryClickListener.
 */
package com.galvitra.maker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Example.threedframemaker.R;
import com.galvitra.maker.util.ColorBackgroundDrawable;
import com.galvitra.maker.utils.DensityUtil;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> implements View.OnClickListener {
    private OnGalleryClickListener listener = null;
    private String[] colors;
    private Context context;
    /**
     * Outer cell edge in pixels; the tile image is inset from it by padding.
     */
    private int size;
    private int padding;

    public GalleryAdapter(String[] colors, final Context context, int size) {

        this.colors = colors;
        this.context = context;
        this.size = size;
        // 10dp converted to pixels for the current display, computed once per adapter.
        padding = DensityUtil.dpToPx(this.context, 10.0F);

    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    public void setListener(OnGalleryClickListener listener) {

        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(final GalleryHolder holder, final int position) {
        // For example, with size 300 and padding 30, the image is 240 by 240, with 30 px margins
        // on the left, top and bottom and none on the right; size must exceed 2 * padding to give
        // a positive square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size - padding * 2, size - padding * 2);
        params.setMargins(padding, padding, 0, padding);

        holder.image.setLayoutParams(params);
        // setBackground needs API 16, so earlier versions use setBackgroundDrawable;
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.image.setBackgroundDrawable(new ColorBackgroundDrawable(Color.parseColor(this.colors[position])));
        } else {
            holder.image.setBackground(new ColorBackgroundDrawable(Color.parseColor(this.colors[position])));
        }

        // Rewriting the tag on each bind keeps recycled views reporting their current color when
        // clicked.
        holder.itemView.setTag(this.colors[position]);
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        GalleryHolder holder = new GalleryHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View view) {
        // No callback fires until setListener has been called.
        if (listener != null) {

            listener.onItemClick(view, (String) view.getTag());
        }
    }

    public static class GalleryHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GalleryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_sticker);


        }
    }

    public interface OnGalleryClickListener {
        void onItemClick(View view, String value);
    }
}

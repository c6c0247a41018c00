/*
 * Supplies a RecyclerView with one swatch per color string, painting each item's image with a
 * ColorBackgroundDrawable built from the parsed color. Binding stores the color string as the row
 * view's tag. The adapter itself is the click handler for every row: it reads that tag back and
 * forwards it to the registered OnColorClickListener, so no position lookup is needed.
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

import com.Example.threedframemaker.R;
import com.galvitra.maker.util.ColorBackgroundDrawable;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> implements View.OnClickListener {
    private OnColorClickListener listener = null;
    private String[] colors;


    public ColorAdapter(String[] colors, final Context context) {

        this.colors = colors;


    }

    @Override public int getItemCount() {
        return this.colors.length;
    }

    public void setListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
     * entry must be a valid color string such as "#FF0000".
     */
    @Override public void onBindViewHolder(final ColorHolder holder, final int position) {


        // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.image.setBackgroundDrawable(new ColorBackgroundDrawable(Color.parseColor(this.colors[position])));
        } else {
            holder.image.setBackground(new ColorBackgroundDrawable(Color.parseColor(this.colors[position])));
        }

        // The tag is rewritten on every bind because recycled views move between positions, and
        // onClick relies on it.
        holder.itemView.setTag(this.colors[position]);
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        ColorHolder holder = new ColorHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setListener has been called are dropped.
        if (listener != null) {

            listener.onItemClick(view,(String) view.getTag());
        }
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ColorHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);


        }
    }
    public interface OnColorClickListener {
        void onItemClick(View view, String color);
    }
}

/*
 * Shows each font asset as a sample label and keeps one selected row, which gets a highlighted
 * background and an animation while the other rows get a plain border. Tapping a row calls
 * setSelectedPosition, which rebinds the visible rows, and then passes the asset path from the
 * row's tag to the OnFontClickListener. Binding records the selected row's holder in
 * selectedHolder. The adapter listens to its own animations, and onAnimationEnd switches that
 * holder's container from toMiddleAnim to fromMiddleAnim.
 */
package com.galvitra.maker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Example.threedframemaker.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> implements View.OnClickListener, Animation.AnimationListener {
    private OnFontClickListener listener = null;
    private String[] fonts;
    private Context context;
    /**
     * -1 means nothing is selected, since no adapter position equals it.
     */
    private int selectedPosition = -1;
    private Animation fromMiddleAnim, toMiddleAnim;
    FontHolder selectedHolder;

    public FontAdapter(String[] fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.fonts.length;
    }

    public void setListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FontHolder holder, final int position) {

        // Both animations are reloaded on every bind, so the fields hold the pair from the most
        // recent bind, and onAnimationEnd starts and compares against those.
        this.toMiddleAnim = AnimationUtils.loadAnimation(this.context, R.anim.to_middle);
        toMiddleAnim.setAnimationListener(this);
        this.fromMiddleAnim = AnimationUtils.loadAnimation(this.context, R.anim.from_middle);
        fromMiddleAnim.setAnimationListener(this);
        // Each fonts entry is a path inside the app's assets; Typeface.createFromAsset fails if
        // the asset is missing, and a new Typeface is created on each bind.
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        holder.itemView.setTag(fonts[position]);

        // For example, after a tap on row 2, selectedPosition is 2, so row 2 binds with
        // selectedplus and runs toMiddleAnim while rows 0, 1 and 3 get border.
        if (position == selectedPosition) {
            selectedHolder = holder;

            holder.container.setBackgroundResource(R.drawable.selectedplus);


            holder.container.setAnimation(toMiddleAnim);
            holder.container.startAnimation(toMiddleAnim);

        } else {
            holder.container.setBackgroundResource(R.drawable.border);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is the value captured when this row was last bound; the selection
                // changes even when no listener is set.
                setSelectedPosition(position);
                if (listener != null) {

                    listener.onItemClick(v,(String) v.getTag());
                }

            }
        });
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);

        return new FontHolder(view);
    }

    /**
     * Rows never register the adapter as their click listener, so taps arrive only through the
     * per-row listener set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {

    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding every row moves the highlight off the previous selection and starts the
        // animation on the new one.
        notifyDataSetChanged();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Whichever animation ended, the selected container is switched to fromMiddleAnim; when
        // the one that ended is fromMiddleAnim itself, the check below clears it right after the
        // restart.
        selectedHolder.container.clearAnimation();
        selectedHolder.container.setAnimation(fromMiddleAnim);
        selectedHolder.container.startAnimation(fromMiddleAnim);

        if (animation == fromMiddleAnim) {
            selectedHolder.container.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView label;
        RelativeLayout container;

        public FontHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text);
            container = itemView.findViewById(R.id.rel);

        }
    }

    public interface OnFontClickListener {
        void onItemClick(View view,String font);
    }

}

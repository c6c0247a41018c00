/*
 * Displays image files as thumbnails and keeps one selected row, which is highlighted and animated
 * while the rest get a border. Tapping a row selects it through setSelectedPosition, which rebinds
 * the visible rows, and then reports the file path from the row's tag to the OnPhotoClickListener.
 * Binding stores the selected row's holder in selectedHolder. As listener of both animations it
 * loads, the adapter runs toMiddleAnim and then fromMiddleAnim on that holder's container. Rows
 * reuse the item_gallery layout and read its item_sticker image and rel container.
 */
package com.galvitra.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Example.threedframemaker.R;
import com.galvitra.maker.imaging.ThumbnailUtil;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> implements View.OnClickListener, Animation.AnimationListener {
    private OnPhotoClickListener listener = null;
    private String[] paths;
    private Context context;
    private int selectedPosition = -1;
    private Animation fromMiddleAnim, toMiddleAnim;
    PhotoHolder selectedHolder;

    public PhotoAdapter(String[] paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.paths.length;
    }

    /**
     * Delegates to RecyclerView.Adapter's default, which returns NO_ID, so items carry no stable
     * ids.
     */
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, final int position) {

        // Animations are reloaded on every bind, so the fields hold the pair from the latest bind,
        // which onAnimationEnd starts and compares against.
        this.toMiddleAnim = AnimationUtils.loadAnimation(this.context, R.anim.to_middle);
        toMiddleAnim.setAnimationListener(this);
        fromMiddleAnim = AnimationUtils.loadAnimation(this.context, R.anim.from_middle);
        fromMiddleAnim.setAnimationListener(this);

        // Decodes the file at this path through ThumbnailUtil with a 200 by 200 target,
        // synchronously within each bind.
        holder.image.setImageBitmap(ThumbnailUtil.decodeSampledBitmap(context, new int[]{200, 200}, this.paths[position]));
        holder.itemView.setTag(paths[position]);

        // For example, selectedPosition starts at -1, so every row binds with border until the
        // first tap; tapping row 4 sets it to 4, and row 4 rebinds with selectedplus and
        // toMiddleAnim.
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
                // The selection is updated before the listener runs, so the highlight changes even
                // when no listener is set; position is the value captured at bind time.
                setSelectedPosition(position);

                if (listener != null) {

                    listener.onItemClick(v,(String) v.getTag());
                }
            }
        });
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);

        return new PhotoHolder(view);
    }

    /**
     * Rows never register the adapter as their click listener, so taps arrive only through the
     * listener set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {

    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // When toMiddleAnim ends, the selected container switches to fromMiddleAnim; when
        // fromMiddleAnim ends, it is restarted and then cleared at once by the identity check
        // below.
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

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        RelativeLayout container;

        public PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_sticker);
            container = itemView.findViewById(R.id.rel);

        }
    }

    public interface OnPhotoClickListener {
        void onItemClick(View view,String path);
    }


}

/*
 * Subclasses supply the data through drawableAt and onPick. onCreateViewHolder inflates
 * item_thumb, and onBindViewHolder shows the id from drawableAt and wires a tap to onPick with
 * that same id.
 */
package com.evrifen.photopenamelikhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrifen.photopenamelikhe.R;

/**
 * The row shared by the frame, gradient and crown lists: the item's drawable as a thumbnail, and a
 * tap hands that drawable id to the list's listener.
 */
abstract class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {

    /**
     * Must return a drawable resource id, since the id goes straight to setImageResource.
     */
    abstract int drawableAt(int position);

    abstract void onPick(int drawableId);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final int id = drawableAt(position);
        holder.ivThumb.setImageResource(id);
        // Set again on every bind because holders are reused. The final id captured here is the
        // one just bound, so a recycled row never reports its old item.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPick(id);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;

        Holder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.ivThumb);
        }
    }
}

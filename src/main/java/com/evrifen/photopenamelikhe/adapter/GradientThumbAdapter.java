/*
 * Feeds a list of GradientDataList to ThumbAdapter: each row shows the item's gradient_id as a
 * drawable, and a tap passes that id to onGradientItemClick. The list is held by reference and is
 * not copied.
 */
package com.evrifen.photopenamelikhe.adapter;

import com.evrifen.photopenamelikhe.gettersetter.GradientDataList;
import com.evrifen.photopenamelikhe.helper.GradientItemClickListener;

import java.util.ArrayList;

public class GradientThumbAdapter extends ThumbAdapter {
    private final ArrayList<GradientDataList> list;
    private final GradientItemClickListener listener;

    public GradientThumbAdapter(ArrayList<GradientDataList> list, GradientItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    int drawableAt(int position) {
        return list.get(position).getGradient_id();
    }

    @Override
    void onPick(int drawableId) {
        listener.onGradientItemClick(drawableId);
    }
}

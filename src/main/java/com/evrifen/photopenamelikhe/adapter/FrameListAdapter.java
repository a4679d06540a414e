/*
 * Feeds a list of DataList to ThumbAdapter: each row shows the item's img_id as a drawable, and a
 * tap passes that id to onFrameItemClick. The list is held by reference and is not copied.
 */
package com.evrifen.photopenamelikhe.adapter;

import com.evrifen.photopenamelikhe.gettersetter.DataList;
import com.evrifen.photopenamelikhe.helper.FrameItemClickListener;

import java.util.ArrayList;

public class FrameListAdapter extends ThumbAdapter {
    private final ArrayList<DataList> list;
    private final FrameItemClickListener listener;

    public FrameListAdapter(ArrayList<DataList> list, FrameItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    int drawableAt(int position) {
        return list.get(position).getImg_id();
    }

    @Override
    void onPick(int drawableId) {
        listener.onFrameItemClick(drawableId);
    }
}

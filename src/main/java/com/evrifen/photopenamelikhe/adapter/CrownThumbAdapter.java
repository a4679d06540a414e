/*
 * Feeds a list of CrownDataList to ThumbAdapter: each row shows the item's crown_id as a drawable,
 * and a tap passes that same id to onCrownItemClick. The list is kept by reference, so the row
 * count is read from it each time.
 */
package com.evrifen.photopenamelikhe.adapter;

import com.evrifen.photopenamelikhe.gettersetter.CrownDataList;
import com.evrifen.photopenamelikhe.helper.CrownItemClickListener;

import java.util.ArrayList;

public class CrownThumbAdapter extends ThumbAdapter {
    private final ArrayList<CrownDataList> list;
    private final CrownItemClickListener listener;

    public CrownThumbAdapter(ArrayList<CrownDataList> list, CrownItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    int drawableAt(int position) {
        return list.get(position).getCrown_id();
    }

    @Override
    void onPick(int drawableId) {
        listener.onCrownItemClick(drawableId);
    }
}

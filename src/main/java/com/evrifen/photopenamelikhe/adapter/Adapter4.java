package com.evrifen.photopenamelikhe.adapter;

import com.evrifen.photopenamelikhe.gettersetter.DataList4;
import com.evrifen.photopenamelikhe.helper.ItemClickListener4;

import java.util.ArrayList;

public class Adapter4 extends ThumbAdapter {
    private final ArrayList<DataList4> list;
    private final ItemClickListener4 listener;

    public Adapter4(ArrayList<DataList4> list, ItemClickListener4 listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    int drawableAt(int position) {
        return list.get(position).getEye_id4();
    }

    @Override
    void onPick(int drawableId) {
        listener.onItemClick4(drawableId);
    }
}

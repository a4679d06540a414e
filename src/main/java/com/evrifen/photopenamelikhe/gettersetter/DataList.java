/*
 * Holds one drawable id, which FrameListAdapter shows and reports on a tap.
 */
package com.evrifen.photopenamelikhe.gettersetter;

public class DataList {
    private int img_id;

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}

package com.evrifen.photopenamelikhe.helper;

public interface FrameItemClickListener {
    void onframeItemClick(int frameDataList);
}

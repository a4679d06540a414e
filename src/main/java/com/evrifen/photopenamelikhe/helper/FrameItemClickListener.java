/*
 * Receives the drawable id of the frame row the user tapped.
 */
package com.evrifen.photopenamelikhe.helper;

public interface FrameItemClickListener {
    void onFrameItemClick(int frameID);
}

/*
 * Called on every touch down on a MultiTouchListener's view.
 */
package com.evrifen.photopenamelikhe.helper;

public interface OnTouch {
    void removeBorder();
}

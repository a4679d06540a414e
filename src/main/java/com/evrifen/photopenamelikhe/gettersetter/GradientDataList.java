/*
 * Holds one drawable id, which GradientThumbAdapter shows as a row and reports on a tap.
 */
package com.evrifen.photopenamelikhe.gettersetter;

public class GradientDataList {
    private int gradient_id;

    public int getGradient_id() {
        return gradient_id;
    }

    public void setGradient_id(int gradient_id) {
        this.gradient_id = gradient_id;
    }
}

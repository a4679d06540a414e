/*
 * Receives the drawable id of the gradient row the user tapped.
 */
package com.evrifen.photopenamelikhe.helper;

public interface GradientItemClickListener {
    void onGradientItemClick(int gradientID);
}

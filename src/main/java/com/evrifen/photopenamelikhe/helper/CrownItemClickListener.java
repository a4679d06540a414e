/*
 * Receives the drawable id of the crown row the user tapped.
 */
package com.evrifen.photopenamelikhe.helper;

public interface CrownItemClickListener {
    void onCrownItemClick(int crownID);
}

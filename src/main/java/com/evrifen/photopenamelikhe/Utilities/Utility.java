/*
 * A single static slot that outlives any one screen and is overwritten by each writer.
 */
package com.evrifen.photopenamelikhe.Utilities;

import android.graphics.Bitmap;

public class Utility {
    /** The picked photo on its way to Crope, and the cropped part on its way back. */
    public static Bitmap selectedBitmap;
}

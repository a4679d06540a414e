package com.evrifen.photopenamelikhe.helper;

public interface ItemClickListener4 {
    void onItemClick4(int eyeID4);
}

/*
 * Passes Utility.selectedBitmap to the CropView. The crop button puts the cut in its place and
 * finishes with RESULT_OK, so the caller must read the field only after that result.
 */
package com.evrifen.photopenamelikhe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evrifen.photopenamelikhe.Utilities.Utility;

/**
 * Crops Utility.selectedBitmap to the rectangle chosen in CropView and hands the cut back in the
 * same field.
 */
public class Crope extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crope);
        final CropView cropView = (CropView) findViewById(R.id.cropView);
        // Called before layout, so the view fits the bitmap once it gets its size.
        cropView.setBitmap(Utility.selectedBitmap);
        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.selectedBitmap = cropView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Decodes the file named by the IMAGE_PATH extra once, when the screen is created. Each share tap
 * wraps an ACTION_SEND intent carrying that file's Uri in a chooser.
 */
package com.evrifen.photopenamelikhe;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved image at IMAGE_PATH and shares it through an ACTION_SEND chooser.
 */
public class ShareingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shareing);
        final String path = getIntent().getStringExtra("IMAGE_PATH");
        ((ImageView) findViewById(R.id.ivShare)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // A file Uri built from the same path the preview was decoded from, so the file
                // shared is the one shown.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}

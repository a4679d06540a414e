/*
 * Measures the typed text with a black anti-aliased paint, draws it into a bitmap of exactly that
 * size and stores it in the static textBitmap before finishing with RESULT_OK, so the caller reads
 * the field once that result arrives. Empty input only shows a toast, leaving the screen open with
 * no result set.
 */
package com.evrifen.photopenamelikhe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Renders the typed text into textBitmap, which MainActivity turns into a text sticker.
 */
public class AddTextActivity extends AppCompatActivity {

    /**
     * Overwritten by every Done, so it holds only the latest text.
     */
    public static Bitmap textBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText etText = (EditText) findViewById(R.id.etText);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please Write Something..!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // ascent is negative, so descent - ascent is the full height and -ascent is the
                // baseline: with ascent -37 and descent 10 the bitmap is 47 pixels tall, and
                // drawing at y 37 puts the tops of the glyphs at row 0.
                textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        (int) Math.ceil(fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
                new Canvas(textBitmap).drawText(text, 0, -fm.ascent, paint);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

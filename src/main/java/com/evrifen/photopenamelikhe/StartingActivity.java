/*
 * Start copies the box's text into Glob for the editor and then opens MainActivity. This screen
 * never finishes, so it stays under the editor.
 */
package com.evrifen.photopenamelikhe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Launcher: an optional preset text for the editor, then Start opens MainActivity.
 */
public class StartingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        final EditText etPreset = (EditText) findViewById(R.id.etPreset);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glob.sayri = etPreset.getText().toString();
                // An empty box clears the flag, so a preset from an earlier start is not carried
                // over.
                Glob.issayri = !Glob.sayri.isEmpty();
                startActivity(new Intent(StartingActivity.this, MainActivity.class));
            }
        });
    }
}

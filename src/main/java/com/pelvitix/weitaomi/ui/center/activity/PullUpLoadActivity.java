/*
 * Activity that runs only the base onCreate and sets no layout, so it shows an empty window.
 */
package com.pelvitix.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PullUpLoadActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

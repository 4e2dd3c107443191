/*
 * Shows the about layout, then wires its back control to an AboutBackListener holding this
 * activity; initViews runs after setContentView because the control is looked up in that layout.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Static page about the app with a back control.
 */
public class AboutActivity extends Activity {

    private LinearLayout backButton = null;

    private void initViews() {

        backButton = (LinearLayout) findViewById(R.id.button_back);

        backButton.setOnClickListener(new AboutBackListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
        initViews();

    }

}

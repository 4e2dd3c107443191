/*
 * Shows the FAQ layout with a back control whose listener is built with this activity. The layout
 * is set before initViews so that the back view can be found.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class FaqActivity extends Activity {

    private LinearLayout backButton = null;

    private void initViews() {

        backButton = (LinearLayout) findViewById(R.id.button_back);

        backButton.setOnClickListener(new FaqBackListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.faq);
        initViews();

    }

}

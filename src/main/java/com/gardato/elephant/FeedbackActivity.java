/*
 * Shows a feedback form with a message field, a contact field, a submit button and a back control.
 * Submitting, touches on the scroll view and the back control are each handled by a separate
 * listener class built with this activity. The BackgroundTask callback is also built with this
 * activity.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gardato.elephant.util.BackgroundTask;

public class FeedbackActivity extends Activity {

    Context activityContext = null;

    EditText feedbackInfoEdit = null;
    EditText contactEdit = null;

    private Button submitButton = null;
    private ScrollView scrollView = null;
    private LinearLayout backButton = null;

    private View.OnClickListener submitClickListener = new FeedbackSubmitListener(this);
    private View.OnTouchListener touchListener = new FeedbackTouchListener(this);

    BackgroundTask callback = new FeedbackCallback(this);

    private void initViews() {

        feedbackInfoEdit = (EditText) findViewById(R.id.editText_feedback_info);
        contactEdit = (EditText) findViewById(R.id.editText_contact);

        submitButton = (Button) findViewById(R.id.button_submit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        backButton = (LinearLayout) findViewById(R.id.button_back);

        submitButton.setOnClickListener(submitClickListener);

        scrollView.setOnTouchListener(touchListener);

        backButton.setOnClickListener(new FeedbackBackListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        // The layout is set before initViews, because the view lookups there return null without
        // it.
        setContentView(R.layout.feedback);
        initViews();

    }

}

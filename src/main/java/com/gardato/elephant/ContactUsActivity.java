/*
 * Shows the contact details. onCreate lays out the screen, wires the website and email texts to
 * ContactClickListener and the back control to ContactCloseListener, then starts ContactLoadTask
 * with the server's contact URL. The task fills website, email and the text views through this
 * activity's package-visible fields. progressDialog is shared with that task and is cancelled in
 * onDestroy so no dialog outlives the screen.
 */
package com.gardato.elephant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.elephant.net.Server;

/**
 * Shows the QQ number, website and email that ContactLoadTask reads from the cache and the server.
 */
public class ContactUsActivity extends Activity {

    Context context;

    /** filled by ContactLoadTask **/
    String website;
    String email;

    TextView qqText;
    TextView websiteText;
    TextView emailText;

    ProgressDialog progressDialog;

    private LinearLayout backButton;

    private View.OnClickListener clickListener = new ContactClickListener(this);

    private void initViews() {

        qqText = (TextView) findViewById(R.id.textView_contact_qq);
        websiteText = (TextView) findViewById(R.id.textView_contact_website);
        emailText = (TextView) findViewById(R.id.textView_contact_email);

        backButton = (LinearLayout) findViewById(R.id.button_back);

        websiteText.setOnClickListener(clickListener);
        emailText.setOnClickListener(clickListener);

        backButton.setOnClickListener(new ContactCloseListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.contact);
        initViews();

        // Started after initViews, so the text views the task fills already exist.
        new ContactLoadTask(this).execute(new String[]{Server.getInstance().getContactURL()});

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

    }

}

/*
 * Turns taps on the contact screen's website and email texts into ACTION_VIEW and ACTION_SENDTO
 * intents. The website and email strings come from activity fields that the contact loader fills.
 * A null or empty value makes the tap do nothing. If starting the intent throws, the error is
 * logged and a toast says no browser or no mail app was found.
 */
package com.gardato.elephant;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 联系网页点击事件监听器
 */
class ContactClickListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView_contact_website) {
            // Until the contact data is shown, website can be null or empty and the tap is
            // ignored.
            if (activity.website != null && activity.website.length() != 0) {
                try {
                    Uri uri = Uri.parse(activity.website);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity.context, R.string
                            .help_contact_no_web_browser, Toast
                            .LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.textView_contact_email) {
            if (activity.email != null && activity.email.length() != 0) {
                try {
                    // The mailto: scheme limits ACTION_SENDTO to apps that handle email addresses.
                    Uri uri = Uri.parse("mailto:" + activity.email);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity.context, R.string
                            .help_contact_no_email_client, Toast
                            .LENGTH_SHORT).show();
                }
            }
        }
    }

}

/*
 * Closes the contact screen when its close button is clicked, with no result set.
 */
package com.gardato.elephant;

import android.view.View;

/**
 * 联系网页关闭按钮点击事件监听器
 */
class ContactCloseListener implements View.OnClickListener {

    final ContactUsActivity activity;

    ContactCloseListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

/*
 * Finishes the title view's activity when its back area is tapped.
 */
package com.gardato.elephant.recommend;

import android.view.View;

import com.gardato.elephant.R;

class TitleViewClickListener implements View.OnClickListener {

	final TitleView titleView;

	TitleViewClickListener(TitleView titleView) {
		this.titleView = titleView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linearLayout_apps_control_title_back) {
			titleView.activity.finish();
		}
	}
}

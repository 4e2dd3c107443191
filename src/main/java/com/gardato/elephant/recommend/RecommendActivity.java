/*
 * Lists two recommended apps as tappable rows under a TitleView. Both rows share one
 * RecommendClickListener, which builds an AppInfo for the tapped row and opens AppDetailsActivity.
 */
package com.gardato.elephant.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gardato.elephant.R;

public class RecommendActivity extends Activity {

	Context context;
	// 点击事件
	private View.OnClickListener clickListener;
	// 标题栏
	private TitleView titleView;
	// 程序
	private LinearLayout mcLayout, ifmLayout;

	// 初始化界面
	private void initViews() {

		// 初始化事件
		clickListener = new RecommendClickListener(this);

		// 标题栏
		titleView = (TitleView) findViewById(R.id.apps_control_title);
		// Lets the title's back control finish this activity.
		titleView.setActivity(this);
		titleView.setTitle(R.string.apps_title);

		mcLayout = (LinearLayout) findViewById(R.id.linearLayout_app_mc);
		ifmLayout = (LinearLayout) findViewById(R.id.linearLayout_app_ifm);

		// One listener serves both rows and tells them apart by view id.
		mcLayout.setOnClickListener(clickListener);
		ifmLayout.setOnClickListener(clickListener);
	}

	// 创建界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.apps);
		// Must follow setContentView, because the views are looked up in that layout.
		initViews();
	}

	// 销毁界面
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

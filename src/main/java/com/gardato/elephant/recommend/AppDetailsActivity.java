/*
 * Shows the details of one recommended app, which arrives as a serialized AppInfo extra. It puts
 * the name in a TitleView and the description in a text view. A button hands off to
 * AppDetailsClickListener, which opens the store page for the app's package.
 */
package com.gardato.elephant.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.gardato.elephant.R;

public class AppDetailsActivity extends Activity {

	/**
	 * Read by AppDetailsClickListener when it shows its toast.
	 */
	Context context;

	// 标题栏
	private TitleView titleView;
	// 应用信息
	private TextView infoView;
	// 应用市场按钮
	private Button marketButton;
	// 应用信息，外部传递进来
	AppInfo appInfo;

	// 初始化界面
	private void initViews() {
		// 应用信息，外部传递进来
		appInfo = (AppInfo) getIntent().getSerializableExtra("app_info");

		// 标题栏
		titleView = (TitleView) findViewById(R.id.apps_control_title);
		// The title view needs this activity so that its back control can finish it.
		titleView.setActivity(this);
		titleView.setTitle(appInfo.name);

		infoView = (TextView) findViewById(R.id.textView_app_info);

		marketButton = (Button) findViewById(R.id.button_go_market);

		// 程序界面信息
		infoView.setText(appInfo.description);

		// 点击前往应用市场
		marketButton.setOnClickListener(new AppDetailsClickListener(this));

	}

	// 创建界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.apps_details);
		// This runs after setContentView, because initViews looks up views in the inflated layout.
		initViews();
	}

	// 销毁界面
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * A compound title bar that inflates its own layout into itself and shows a title set from a
 * resource id or a string. Its back area is wired to TitleViewClickListener, which finishes
 * whichever activity was passed to setActivity. Callers must call setActivity before the back area
 * is tapped.
 */
package com.gardato.elephant.recommend;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.elephant.R;

public class TitleView extends LinearLayout {

	private Context context;
	Activity activity;
	private View.OnClickListener clickListener;
	private LinearLayout backLayout;
	private TextView titleText;

	/**
	 * This constructor is the one used when the view is declared in an XML layout.
	 */
	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initViews();
	}

	public TitleView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	private void initViews() {
		clickListener = new TitleViewClickListener(this);

		// Passing this as the root attaches the inflated children directly inside this
		// LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.apps_control_title, this);

		backLayout = (LinearLayout) findViewById(R.id.linearLayout_apps_control_title_back);
		titleText = (TextView) findViewById(R.id.textView_apps_control_title);

		backLayout.setOnClickListener(clickListener);

	}

	public void setActivity(Activity activity) {
		// Read by TitleViewClickListener. Until this is set, the field is null.
		this.activity = activity;
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

}

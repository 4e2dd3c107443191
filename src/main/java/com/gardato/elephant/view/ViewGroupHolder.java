/*
 * Holds a ViewGroup container that can be emptied of its child views; setContainer ignores null
 * and keeps the previous container, and clearViews does nothing until a container is set.
 */
package com.gardato.elephant.view;

import android.content.Context;
import android.view.ViewGroup;

public class ViewGroupHolder {
	private static int instanceCount = 0;
	private Context context;
	private ViewGroup container = null;

	public ViewGroupHolder(Context context) {
		this.context = context;
	}

	public void clearViews() {
		if (this.container != null) {
			this.container.removeAllViews();
		}
	}

	public void setContainer(ViewGroup container) {
		if (container != null) {
			this.container = container;
		}
	}
}

/*
 * Shows a toast with the given text and duration, centered on screen instead of at the default
 * position.
 */
package com.gardato.elephant.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	
	public static void showToast(final Context context, final String s, final int duration){
		Toast toast = Toast.makeText(context, s, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}

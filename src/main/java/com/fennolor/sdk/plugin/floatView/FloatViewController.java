/*
 * Inflates a floating toolbar and adds it to the given activity's window manager as its own
 * window. The window manager and the view are kept in fields so that removeAllWindow can take the
 * same view away later. The constructor sets two click listeners that share the bar background and
 * the user icon. The float button shows or hides both together, and the user icon hides both and
 * then calls FennoLorSDK.startUserCenter. When the layout resource does not resolve, nothing is
 * added, both fields stay null, and removeAllWindow does nothing.
 */
package com.fennolor.sdk.plugin.floatView;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.sdk.util.LogUtil;

/**
 * 悬浮工具条
 * The constructor adds layout "sdk_float_view" to the activity's window at its left edge, and
 * removeAllWindow takes it away. The float button sdk_buttonpress_float opens and folds the bar
 * (float_bg_left behind icon_user); icon_user opens the user center.
 */
public class FloatViewController {

	private WindowManager mWindowManager = null;
	private View mFloatView = null;

	public FloatViewController(Activity activity) {
		int layoutId = FennoLorSDK.getResourceId("sdk_float_view", "layout");
		// A result of zero or less counts as not found; returning here leaves both fields null,
		// which removeAllWindow checks for.
		if (layoutId <= 0) {
			LogUtil.LogE("FloatViewController layout sdk_float_view not found!");
			return;
		}
		mFloatView = LayoutInflater.from(activity).inflate(layoutId, null);

		View floatButton = mFloatView.findViewById(FennoLorSDK.getResourceId("sdk_buttonpress_float", "id"));
		final View barBg = mFloatView.findViewById(FennoLorSDK.getResourceId("float_bg_left", "id"));
		final View iconUser = mFloatView.findViewById(FennoLorSDK.getResourceId("icon_user", "id"));
		// Both views start hidden, so the first tap on the float button shows the bar.
		barBg.setVisibility(View.GONE);
		iconUser.setVisibility(View.GONE);

		floatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only barBg's visibility is read, and both listeners always set the two views
				// together, so the user icon follows the same state.
				int visibility = barBg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				barBg.setVisibility(visibility);
				iconUser.setVisibility(visibility);
			}
		});
		iconUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar is folded before the user center opens, so it is closed when the user
				// comes back.
				barBg.setVisibility(View.GONE);
				iconUser.setVisibility(View.GONE);
				FennoLorSDK.startUserCenter();
			}
		});

		// WRAP_CONTENT sizes the window to the bar, TYPE_APPLICATION makes it an application
		// window on the activity, and FLAG_NOT_FOCUSABLE leaves key input to the activity
		// underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		mWindowManager = activity.getWindowManager();
		mWindowManager.addView(mFloatView, params);
	}

	/**
	 * Removes the toolbar from the activity's window.
	 */
	public void removeAllWindow() {
		if (mWindowManager != null && mFloatView != null) {
			mWindowManager.removeView(mFloatView);
		}
		// Clearing the view makes a second call do nothing; mWindowManager is kept.
		mFloatView = null;
	}
}

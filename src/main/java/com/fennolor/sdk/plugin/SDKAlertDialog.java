/*
 * Builds the SDK's two-button message dialog. The Builder collects the message, button texts and
 * listeners, and create inflates the layout and fills it. The style and the view ids are looked up
 * by name through FennoLorSDK at create time, so the layout must contain all three views. Each
 * button's listener is wrapped, so a click always closes the dialog first.
 */
package com.fennolor.sdk.plugin;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 提示对话框
 * Built by Builder from the given layout, which holds text_msg, button_positive and
 * button_negative. Each button dismisses the dialog before calling its listener.
 */
public class SDKAlertDialog extends Dialog {

	/**
	 * Private, so Builder is the only way to make one.
	 */
	private SDKAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private int layoutId;
		private String message;
		private String positiveText;
		private String negativeText;
		private View.OnClickListener positiveListener;
		private View.OnClickListener negativeListener;

		/**
		 * @param context
		 * @param layoutId layout resource id, e.g. of "sdk_alert_dialog_portrait"
		 */
		public Builder(Context context, int layoutId) {
			this.context = context;
			this.layoutId = layoutId;
		}

		public Builder setAlertMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public SDKAlertDialog create() {
			// The style is looked up when create runs, so a missing style shows up here rather
			// than when the Builder is set up.
			final SDKAlertDialog dialog = new SDKAlertDialog(context, FennoLorSDK.getResStyleId("dialog_style"));
			View myView = LayoutInflater.from(context).inflate(layoutId, null);
			dialog.setContentView(myView);

			// If the layout lacks text_msg, findViewById gives null and setText throws
			// NullPointerException.
			TextView msg = (TextView) myView.findViewById(FennoLorSDK.getResourceId("text_msg"));
			msg.setText(message);

			// Both buttons are always wired. A null text leaves the button blank, and a null
			// listener makes the button only dismiss.
			setButton(dialog, (Button) myView.findViewById(FennoLorSDK.getResourceId("button_positive")),
					positiveText, positiveListener);
			setButton(dialog, (Button) myView.findViewById(FennoLorSDK.getResourceId("button_negative")),
					negativeText, negativeListener);
			return dialog;
		}

		private void setButton(final SDKAlertDialog dialog, Button button, String text,
				final View.OnClickListener listener) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before the listener runs, so the dialog is gone even if the
					// listener throws.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		}
	}
}

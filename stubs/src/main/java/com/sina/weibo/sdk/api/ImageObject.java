/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
	private Bitmap mImage;

	public void setImageObject(Bitmap image) {
		mImage = image;
	}
}

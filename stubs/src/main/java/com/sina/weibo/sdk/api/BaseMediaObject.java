/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), not the real SDK. Only what this project calls.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Something shared to Weibo: a web page, music, video, voice, text or image.
 */
public abstract class BaseMediaObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	private Bitmap mThumbImage;

	public void setThumbImage(Bitmap thumbImage) {
		mThumbImage = thumbImage;
	}
}

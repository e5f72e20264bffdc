package com.fennolor.sharesdk;

import android.app.Activity;

/**
 * Content to share on one platform.
 */
public abstract class ZLThirdSDKShareInfo {

	public ZLThirdSDKShareInfo() {
	}

	/**
	 * @return the share type: 2002 QZone, 2003 Weibo, 2004 WeChat
	 */
	public abstract int getType();

	/**
	 * @return the platform id the content goes to (1001 QQ, 1002 WeChat, 1003 Weibo)
	 */
	public abstract int getPlatform();

	/**
	 * Shares this content.
	 * @param activity the current activity
	 * @param _callback the share result
	 */
	public abstract void share(Activity activity, ZLThirdSDKShareCallback _callback);
}

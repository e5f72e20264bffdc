package com.fennolor.sdk.http;

public class HttpUrlMgr {

	private static final String TAG = HttpUrlMgr.class.getSimpleName();
	/*
	 * 获取类实例
	 */
	public static HttpUrlMgr getInstance() {
		if (instance == null) {
			synchronized (HttpUrlMgr.class) {
				if (instance == null)
					instance = new HttpUrlMgr();
			}
		}
		return instance;
	}
	private static HttpUrlMgr instance = null;
	
	private static String curHttpUrl = "";//当前获取到的http地址
}

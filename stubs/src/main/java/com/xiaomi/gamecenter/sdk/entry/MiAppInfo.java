// Stand-in for Xiaomi's game-centre SDK (com.xiaomi.gamecenter.sdk): only what MiSDK calls.
package com.xiaomi.gamecenter.sdk.entry;

/** The game's Xiaomi app id and key, given to MiCommplatform.Init. */
public class MiAppInfo
{
	private String appId;
	private String appKey;

	public String getAppId()
	{
		return appId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}
}

// Stand-in for Xiaomi's game-centre SDK (com.xiaomi.gamecenter.sdk): only what MiSDK calls.
package com.xiaomi.gamecenter.sdk.entry;

/** The signed-in Xiaomi account. */
public class MiAccountInfo
{
	private final long uid;
	private final String sessionId;

	public MiAccountInfo(long uid, String sessionId)
	{
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid()
	{
		return uid;
	}

	public String getSessionId()
	{
		return sessionId;
	}
}

// Stand-in for Xiaomi's game-centre SDK (com.xiaomi.gamecenter.sdk): only what MiSDK calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** Gets the sign-in answer: code 0 with the account, or an error code. */
public interface OnLoginProcessListener
{
	public void finishLoginProcess(int code, MiAccountInfo accountInfo);
}

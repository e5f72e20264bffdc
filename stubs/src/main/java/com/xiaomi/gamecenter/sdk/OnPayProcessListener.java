// Stand-in for Xiaomi's game-centre SDK (com.xiaomi.gamecenter.sdk): only what MiSDK calls.
package com.xiaomi.gamecenter.sdk;

/** Gets the payment answer: 0 paid, -18004 or -12 cancelled, -18003 or -18005 failed. */
public interface OnPayProcessListener
{
	public void finishPayProcess(int code);
}

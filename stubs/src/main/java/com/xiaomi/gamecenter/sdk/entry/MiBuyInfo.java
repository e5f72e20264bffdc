// Stand-in for Xiaomi's game-centre SDK (com.xiaomi.gamecenter.sdk): only what MiSDK calls.
package com.xiaomi.gamecenter.sdk.entry;

/** One purchase: the game's order id, its pass-through text and the amount in yuan. */
public class MiBuyInfo
{
	private String cpOrderId;
	private String cpUserInfo;
	private int amount;

	public String getCpOrderId()
	{
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId)
	{
		this.cpOrderId = cpOrderId;
	}

	public String getCpUserInfo()
	{
		return cpUserInfo;
	}

	public void setCpUserInfo(String cpUserInfo)
	{
		this.cpUserInfo = cpUserInfo;
	}

	public int getAmount()
	{
		return amount;
	}

	public void setAmount(int amount)
	{
		this.amount = amount;
	}
}

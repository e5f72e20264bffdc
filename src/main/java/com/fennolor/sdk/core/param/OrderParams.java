/*
 * A mutable carrier of one order that the game fills before SDKBase.pay. Nothing is checked: text
 * fields start as null, and price and exchangeRate start as 0. SDKBase keeps the object given to
 * pay and reads the common order id and message from it while the payment runs, so changing it
 * during that time changes what the channel sees.
 */
package com.fennolor.sdk.core.param;

/**
 * The game's order for SDKBase.pay. The game fills it with the setters; the price is in cents (fen).
 * The common order id is the game's own order id and the common order message its pass-through
 * text; the channel sends both with the payment.
 */
public class OrderParams
{
	private String commonOrderId;
	private String commonOrderMsg;
	private String roleId;
	private String roleName;
	private String lv;
	/**
	 * An int in cents, so setPrice(650) stands for 6.50 and the largest price is 2147483647 cents.
	 */
	private int price;
	/**
	 * Stored as given. No code in this class converts price with it.
	 */
	private int exchangeRate;
	private String productId;
	/**
	 * Text like the other fields, unlike the int price, so "2" must be parsed by whoever reads it.
	 */
	private String productCount;
	private String currencyName;
	private String appName;
	private String serverName;
	private String balance;
	private String vip;
	private String partyName;
	private String company;
	/**
	 * Free text, carried as given.
	 */
	private String ext;

	public String getCommonOrderId() { return commonOrderId; }
	public void setCommonOrderId(String _commonOrderId) { commonOrderId = _commonOrderId; }

	public String getCommonOrderMsg() { return commonOrderMsg; }
	public void setCommonOrderMsg(String _commonOrderMsg) { commonOrderMsg = _commonOrderMsg; }

	public String getRoleId() { return roleId; }
	public void setRoleId(String _roleId) { roleId = _roleId; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String _roleName) { roleName = _roleName; }

	public String getLv() { return lv; }
	public void setLv(String _lv) { lv = _lv; }

	/** The price in cents (fen). */
	public int getPrice() { return price; }
	public void setPrice(int _price) { price = _price; }

	public int getExchangeRate() { return exchangeRate; }
	public void setExchangeRate(int _exchangeRate) { exchangeRate = _exchangeRate; }

	public String getProductId() { return productId; }
	public void setProductId(String _productId) { productId = _productId; }

	public String getProductCount() { return productCount; }
	public void setProductCount(String _productCount) { productCount = _productCount; }

	public String getCurrencyName() { return currencyName; }
	public void setCurrencyName(String _currencyName) { currencyName = _currencyName; }

	public String getAppName() { return appName; }
	public void setAppName(String _appName) { appName = _appName; }

	public String getServerName() { return serverName; }
	public void setServerName(String _serverName) { serverName = _serverName; }

	public String getBalance() { return balance; }
	public void setBalance(String _balance) { balance = _balance; }

	public String getVip() { return vip; }
	public void setVip(String _vip) { vip = _vip; }

	public String getPartyName() { return partyName; }
	public void setPartyName(String _partyName) { partyName = _partyName; }

	public String getCompany() { return company; }
	public void setCompany(String _company) { company = _company; }

	public String getExt() { return ext; }
	public void setExt(String _ext) { ext = _ext; }
}

/*
 * Connects the Mi game center SDK to the SDKBase flow. Init, login, logout and pay each run the Mi
 * call or a plain step and report the outcome through the base class's succeed, failed or
 * cancelled methods. The channel id and key come from the static fields that MiConfigReader fills.
 * Login and pay results come back later in listener callbacks, which map Mi result codes onto the
 * base class outcomes. BI step codes are logged around init and login, and most lifecycle hooks
 * just forward to the base class.
 */
package com.fennolor.unisdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.fennolor.nx.bilogutil.BiLogHelper;
import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.UserInfo;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;

public final class MiSDK extends SDKBase
{
	/**
	 * Besides identifying the channel, this value is passed to BiLogHelper in initImpl, so it also
	 * tags the BI step records.
	 */
	private static final int CHANNEL_ID = 93;
	private static final String CHANNEL_NAME = "Mi";
	private static final String VERSION = "0.0.1";
	private static final String TAG = MiSDK.class.getName();

	@Override
	public int getChannelId()
	{
		return CHANNEL_ID;
	}

	@Override
	public String getChannelName()
	{
		return CHANNEL_NAME;
	}

	@Override
	protected String getVersion()
	{
		return VERSION;
	}
	
	@Override
	public String getChannelAppid() {
		// Reads the "appId" entry that MiConfigReader puts into the init config.
		return getInitConfig().get("appId").getStringValue();
	}

	@Override
	protected ConfigReader getConfigReader()
	{
		return new MiConfigReader(getActivity());
	}
	
	@Override
	public String customAction(String functionName,HashMap<String, String> params, CustomActionCallBack customActionCallback) {

		String customActionRes = null;
		// A null result means the plugin did not handle the action, so the base class gets it.
		String handleRes = UnisdkInterfacePlugin.onCustomAction(this, getInitConfig(), getLoginConfig(), getPayConfig(), functionName, params, customActionCallback);
		if(handleRes == null){
			customActionRes = super.customAction(functionName, params, customActionCallback);
		}else{
			customActionRes = handleRes;
		}
		
		return customActionRes;

	}

	@Override
	protected void initImpl()
	{
		LogUtil.d(TAG, "sdk init");

		// mBiLogHelper is created only here, and doLoginImpl uses it, so a login before initImpl
		// would throw NullPointerException.
		mBiLogHelper = new BiLogHelper(CHANNEL_ID, getChannelChildid());
		// The step codes follow the order of the calls: 20110 before Init, 20130 after Init
		// returns, and 20120 after initSucceed.
		mBiLogHelper.LogStepCode(20110);
		MiAppInfo appInfo = new MiAppInfo();
		
		// Taken from the statics set by MiConfigReader, so the init params must be read before
		// this runs. Otherwise both id and key are null.
		appInfo.setAppId(MiConfigReader.CHANNEL_APPID);
		appInfo.setAppKey(MiConfigReader.CHANNEL_APPKEY);
		MiCommplatform.Init(getActivity(), appInfo);

		mBiLogHelper.LogStepCode(20130);
		// Success is reported as soon as Init returns. No result from Init is checked.
		initSucceed("sdk init success info");
		mBiLogHelper.LogStepCode(20120);
	}

	@Override
	protected void doLoginImpl()
	{
		LogUtil.d(TAG, "user login");
		// 20150 is logged before miLogin and 20160 when miLogin returns. 20170 or 20180 is logged
		// from the listener, so 20160 may come before the login result.
		mBiLogHelper.LogStepCode(20150);
		MiCommplatform.getInstance().miLogin(getActivity(), new OnLoginProcessListener() {
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// Only code 0 counts as success. Any other code goes to loginFailed with the code
				// appended, so -12 gives "login failed info:-12".
				if (code == 0) {
					//登陆成功
					mBiLogHelper.LogStepCode(20170);
					// accountInfo is read only on the success branch.
					String sessionID = accountInfo.getSessionId();
					String uid = Long.toString(accountInfo.getUid());
					// The channel uid gets a fixed suffix, so uid 12345 becomes "12345$xiaomi".
					getAccount().setUserId(uid + "$xiaomi");
					// Joins the session id and the app id with "$". Session "s1" with app id "100"
					// gives "s1$100".
					getAccount().setToken(sessionID + "$" + MiConfigReader.CHANNEL_APPID);
					loginSucceed("login success info");
				} else {
					//登录失败
					mBiLogHelper.LogStepCode(20180);
					loginFailed("login failed info:" + code);
				}
			}
		});
		mBiLogHelper.LogStepCode(20160);
	}

	@Override
	protected void doLogoutImpl()
	{
		LogUtil.d(TAG, "user logout");
		// No Mi API is called, and success is reported at once.
		logoutSucceed();
	}

	@Override
	protected void doPayImpl(OrderParams _orderParams)
	{
		LogUtil.d(TAG, "doPayImpl begin");
		String roleId = _orderParams.getRoleId();
		String roleName = _orderParams.getRoleName();
		String vipLevel = _orderParams.getLv();
		int price = _orderParams.getPrice();
		int exchangeRate = _orderParams.getExchangeRate();
		String productId = _orderParams.getProductId();
		String productCount = _orderParams.getProductCount();
		String currencyName = _orderParams.getCurrencyName();
		String appName = _orderParams.getAppName();
		String serverName = _orderParams.getServerName();
		String balance = _orderParams.getBalance();
		String vip = _orderParams.getVip();
		String partyName = _orderParams.getPartyName();
		String company = _orderParams.getCompany();
		String chExt = _orderParams.getExt();
		LogUtil.d(TAG, "commonOrderId: "+getCommonOrderId()+", commonOrderMsg: "+getCommonOrderMsg()+", ext: "+chExt);
		
		// MiBuyInfo is given only three values: the common order id, the common order message and
		// the amount.
		MiBuyInfo info = new MiBuyInfo();
    	info.setCpOrderId(getCommonOrderId());
    	info.setCpUserInfo(getCommonOrderMsg());
    	// The price is divided by 100 with integer division. 600 gives 6, 650 also gives 6, and
    	// any price below 100 gives 0.
    	info.setAmount(_orderParams.getPrice() / 100);
    	
    	// The catch covers only exceptions thrown while miUniPay is called. In that case no pay
    	// outcome is reported and doPayImpl still logs its end and returns.
    	try {
			MiCommplatform.getInstance().miUniPay(getActivity(), info, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // 0 reports success, -18004 and -12 report cancellation, and -18005, -18003
                    // and any other code report failure.
                    switch (code) {
                        case 0:
                        	paySucceed("pay success info");
                            break;
                        case -18004:
                        case -12:
                        	payCancelled("pay cancelled info");
                            break;
                        case -18005:
                        case -18003:
                        	payFailed("pay failed info");
                        	break;
                        default:
                        	payFailed("pay failed info");
                        	break;
                    }
                }
            
			});
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		LogUtil.d(TAG, "doPayImpl end");
	}

	@Override
	public void submitUserInfo(UserInfoType userInfoType,
			UserInfo userInfo,
			CompleteCallBack completeCallBack)
	{
		super.submitUserInfo(userInfoType, userInfo, completeCallBack);
	}

	@Override
	public void onActivityResult(int _requestCode,
			int _resultCode,
			Intent _data,
			CompleteCallBack _callBack)
	{
		super.onActivityResult(_requestCode, _resultCode, _data, _callBack);

	}

	@Override
	public void onCreate(Bundle bundle, CompleteCallBack _callBack)
	{
		super.onCreate(bundle, _callBack);

	}

	/**
	 * Returns false without calling the base class or _callBack.
	 */
	@Override
	public boolean onKeyDown(int _keyCode,KeyEvent _event,CompleteCallBack _callBack){
		return false;
	}

	
	/**
	 * Does nothing. It calls neither the base class nor _callBack.
	 */
	@Override
	public void onNewIntent(Intent intent,CompleteCallBack _callBack){
		
	}
	
	@Override
	public void onPause(CompleteCallBack _callBack){

		super.onPause(_callBack);
	}
	
	@Override
	public void onRestart(CompleteCallBack _callBack){

		super.onRestart(_callBack);
	}
	
	@Override
	public void onResume(CompleteCallBack _callBack){

		super.onResume(_callBack);
		
	}
	
	@Override
	public void onStart(CompleteCallBack _callBack){

		super.onStart(_callBack);
	}
	
	@Override
	public void onStop(CompleteCallBack _callBack){
		
		super.onStop(_callBack);
	}
	
	/**
	 * Null until initImpl runs, then used for the BI step logging in init and login.
	 */
	private BiLogHelper mBiLogHelper;
}

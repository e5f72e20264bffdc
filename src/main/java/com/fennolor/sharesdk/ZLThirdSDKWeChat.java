/*
 * Wraps the WeChat IWXAPI for login and share, keeping each request's callback until the entry
 * activity reports the result. init() keeps the API only when the client is installed and supports
 * the API, so a non-null mWXSDKAPI also means the client is available. login() and share() send a
 * request and store their callback and the caller's class name. ZLThirdSDKWXEntryActivityBase
 * later calls onResp or onShareResp, which map the error code to success, cancel or failure and
 * then clear the callback, so each stored callback is answered at most once.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ZLThirdSDKWeChat extends ZLThirdSDKBase {
	private final static String TAG_HEAD = "ZLThirdSDKWeChat ";

	// appid
	private String mAppid = null;
	// 微信的sdk对象					
	private IWXAPI mWXSDKAPI = null;
	/**
	 * Each field holds at most one pending request. A new login or share overwrites it, and the
	 * earlier callback then never hears back.
	 */
	private ZLThirdSDKLoginCallBack mLoginCallback = null;
	private ZLThirdSDKShareCallback mShareCallback = null;
	// 发起登录或分享的activity类名
	private String mOperateActivityName;
	
	/**
	 * This is sent as the state of every auth request; the state in the response is not checked
	 * here.
	 */
	private static final String LOGIN_STATE = "fennolor_third_sdk_wx_login";
	
	private static final int SCOPE_BASE = 0;
	private static final int SCOPE_USERINFO = 1;
	

	public IWXAPI getWXSDKAPI() { return mWXSDKAPI;	}
	public String getOperateActivityName() { return mOperateActivityName; }

	@Override
	public int getType() { return 1002;	}

	/**
	 * 初始化微信的SDK
	 * @param activity 进行初始化的activity
	 * @param appid app的Id
	 * @param appkey app的key
	 * @param _callback 回调
	 */
	@Override
	public void init(final Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback) {
		super.init(activity, appid, appkey, _callback);
		mAppid = appid;
		// The third argument, false, turns off the SDK's signature check.
		mWXSDKAPI = WXAPIFactory.createWXAPI(activity, mAppid, false);
		if(mWXSDKAPI == null){
			ZLThirdLogUtil.logE(TAG_HEAD + "create wx api failed");
			_callback.onFailed("init failed");
		} else if(mWXSDKAPI.isWXAppInstalled() && mWXSDKAPI.isWXAppSupportAPI()){
			mWXSDKAPI.registerApp(mAppid);
			_callback.onSuccess("init success");
		} else {
			// The API is discarded when the client is missing or lacks API support, so isInitted()
			// then returns false.
			mWXSDKAPI = null;
			_callback.onFailed("init failed");
		}
	}

	/**
	 * 微信的SDK是否已经初始化
	 * @return 返回微信的SDK是否已经初始化
	 */
	@Override
	public boolean isInitted(){
		return !(mWXSDKAPI == null) ? true : false;
	}

	/**
	 * 微信客户端是否支持API调用
	 * @return 微信客户端是否支持API调用
	 */
	@Override
	public boolean isPlatformApiSupported(){
		return !isInitted() ? false : mWXSDKAPI.isWXAppSupportAPI();
	}

	/**
	 * 当前平台的客户端是否已经安装
	 * @return 当前平台的客户端是否已经安装
	 */
	@Override
	public boolean isPlatformClientInstalled(){
		return !isInitted() ? false : mWXSDKAPI.isWXAppInstalled();
	}

	/**
	 * 当前微信API是进行用户登录
	 * @param activity activity对象
	 * @param _callback  登录回调
	 */
	@Override
	public void login(final Activity activity, final ZLThirdSDKLoginCallBack _callback) {
		// Without an API the method returns without calling the callback.
		if(mWXSDKAPI == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "wxapi is null ,maybe uninitted");
			return;
		}
		if (mWXSDKAPI.isWXAppInstalled() && mWXSDKAPI.isWXAppSupportAPI())
		{
			mOperateActivityName = activity.getClass().getName();
			
			final SendAuth.Req req = new SendAuth.Req();
			// SCOPE_USERINFO gives "snsapi_userinfo".
			req.scope = getScope(SCOPE_USERINFO);
			req.state = LOGIN_STATE;
			mWXSDKAPI.sendReq(req);
			mLoginCallback = _callback;
		} else {
			// When the client is missing or unsupported, only a toast is shown and the callback is
			// not called.
			String error_str = ZLResourceUtil.getResString(activity, "error_wx_not_install");
			Toast.makeText(activity, error_str, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * logout登出
	 * @param activity 当前的activity对象
	 * @param _callback 登出回调
	 */
	@Override
	public void logout(final Activity activity, final ZLThirdSDKLogoutCallback _callback) {
		super.logout(activity, _callback);
	}

	/**
	 * 分享
	 * @param activity 当前的activity
	 * @param shareInfo 分享的消息
	 * @param _callback 分享回调
	 */
	@Override
	public void share(final Activity activity, final ZLThirdSDKShareInfo shareInfo,
			final ZLThirdSDKShareCallback _callback) {
		super.share(activity, shareInfo, _callback);
		if(mWXSDKAPI == null)
		{
			ZLThirdLogUtil.logE(TAG_HEAD + "wechat sdk uninitted");
			return;
		}

		// Only type 2004 is accepted, and only that type is cast to ZLThirdSDKWechatShareInfo.
		// Rejected shares are logged and the callback is not called.
		if(_callback == null || shareInfo == null || shareInfo.getType()  != 2004) {
			ZLThirdLogUtil.logE(TAG_HEAD + "share info invalid");
			return;
		}

		mOperateActivityName = activity.getClass().getName();
		mShareCallback = _callback;
		mWXSDKAPI.sendReq(((ZLThirdSDKWechatShareInfo)shareInfo).getReq());


	}

	/**
	 * 获得用户的基础信息
	 * @param activity 登录的activity
	 * @param _callback 回调
	 */
	@Override
	@Deprecated
	public void getUserInfo(Activity activity,final ZLThirdSDKLoginCallBack _callback) {}
	/**
     * activity创建时调用，检查是否已经初始化
     * @param activity  当前的activity对象
     * @param savedInstanceState Android系统默认的传递参数
 	 */
	@Override
	public void onCreate(Activity activity,Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);

		if(mAppid == null) {
			ZLThirdLogUtil.logE(TAG_HEAD + "uninitted ,appid is null");
		}
		
		ZLThirdLogUtil.logI(TAG_HEAD + "onCreate");
	}
	 /**
     * 跳转到其他Activity并返回时此方法被调用
     * @param activity 当前的activity对象
     * @param requestCode  请求跳转时的参数
     * @param resultCode       跳转Activity时返回的参数值
     * @param data                  跳转回来时携带的参数
     */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	/**
	 * Unknown values fall back to "snsapi_base", the same as SCOPE_BASE.
	 */
	private String getScope(int scope) {
		String str_scope;
		switch (scope) {
        case SCOPE_USERINFO:
        	str_scope = "snsapi_userinfo";
            break;
        case SCOPE_BASE:
        	str_scope = "snsapi_base";
            break;
        default:
        	str_scope = "snsapi_base";
            break;
		}
		return str_scope;
	}

    /**
     * Called from the entry activity for auth responses, to the callback login() stored. A
     * response with no login waiting for it is dropped.
     */
    public void onResp(int errCode, String code, String transaction, String errStr) {
        if (mLoginCallback == null)
            return;
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // On success the first argument is null, the auth code takes the second argument, and
            // the transaction string takes the third.
            mLoginCallback.onSuccess(null,code,transaction,errStr);
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
            mLoginCallback.onCancel();
        } else {
            mLoginCallback.onFailed(errStr);
        }
        // Clearing the callback makes any later response with no new login() return early above.
        mLoginCallback = null;
    }

    /**
     * Called from the entry activity for share responses, to the callback share() stored.
     */
    public void onShareResp(int errCode, String errStr) {
        if (mShareCallback == null)
            return;
        // ERR_OK gives success and ERR_USER_CANCEL gives cancel. Every other code gives onFailed
        // with errStr, and the callback is then cleared.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            mShareCallback.onSuccess("share success");
        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode) {
            mShareCallback.onCancel();
        } else {
            mShareCallback.onFailed(errStr);
        }
        mShareCallback = null;
    }
}

/*
 * Holds the state that every channel shares and sends the game's calls on to the channel. init
 * must come first: it stores the Activity and SDKCallBack, reads the settings through
 * getConfigReader and copies the three maps and the child id. Only when that succeeds does it run
 * initImpl. login, logout and pay forward to their *Impl methods, and the channel answers through
 * the protected helpers, which call the stored SDKCallBack. The lifecycle hooks do nothing in this
 * class except call their CompleteCallBack.
 */
package com.fennolor.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Base of a channel. The game creates the channel (e.g. new MiSDK()), calls init with its Activity
 * and an SDKCallBack, then login, logout and pay; each call runs the channel's *Impl method, which
 * reports through initSucceed, loginSucceed, paySucceed and the like to the game's SDKCallBack.
 */
public abstract class SDKBase
{
	private static final String TAG = SDKBase.class.getName();

	/** The game's callback for init, login, logout and pay. */
	public interface SDKCallBack
	{
		public void onInitSucceed(String _msg);

		public void onInitFailed(String _msg);

		public void onLoginSucceed(String _msg);

		public void onLoginFailed(String _msg);

		public void onLogoutSucceed();

		public void onPaySucceed(String _msg);

		public void onPayCancelled(String _msg);

		public void onPayFailed(String _msg);
	}

	/** Called when a lifecycle call or submitUserInfo is done. */
	public interface CompleteCallBack
	{
		public void onComplete();
	}

	/** Gets the answer of a custom action. */
	public interface CustomActionCallBack
	{
		public void onCustomActionResult(String _functionName, String _result);
	}

	/** What the game's role just did, for submitUserInfo. */
	public enum UserInfoType
	{
		CREATE_ROLE, ENTER_GAME, LEVEL_UP
	}

	/** The channel account of the logged-in user. */
	public static class Account
	{
		private String mUserId;
		private String mToken;

		public String getUserId()
		{
			return mUserId;
		}

		public void setUserId(String _userId)
		{
			mUserId = _userId;
		}

		public String getToken()
		{
			return mToken;
		}

		public void setToken(String _token)
		{
			mToken = _token;
		}
	}

	private Activity mActivity;
	/**
	 * Set by init. The report helpers call it without a null check, so any report made before init
	 * throws NullPointerException.
	 */
	private SDKCallBack mCallBack;
	/**
	 * Null until init has read the settings successfully.
	 */
	private Map<String, Param> mInitConfig;
	private Map<String, Param> mLoginConfig;
	private Map<String, Param> mPayConfig;
	private String mChannelChildid = "";
	/**
	 * One object for the channel's whole life. Login fills it and logoutSucceed clears it, so
	 * getAccount always returns the same instance.
	 */
	private final Account mAccount = new Account();
	/**
	 * Null until the first pay; each later pay replaces it.
	 */
	private OrderParams mOrderParams;

	public abstract int getChannelId();

	public abstract String getChannelName();

	protected abstract String getVersion();

	public abstract String getChannelAppid();

	/** The reader of this channel's settings; called by init once the Activity is set. */
	protected abstract ConfigReader getConfigReader();

	protected abstract void initImpl();

	protected abstract void doLoginImpl();

	protected abstract void doLogoutImpl();

	protected abstract void doPayImpl(OrderParams _orderParams);

	/**
	 * Reads the channel's settings, then runs initImpl. Unreadable settings report initFailed.
	 */
	public void init(Activity _activity, SDKCallBack _callBack)
	{
		// Stored before the settings are read, so initFailed for a bad settings file reaches this
		// callback.
		mActivity = _activity;
		mCallBack = _callBack;
		LogUtil.d(TAG, "init " + getChannelName() + " " + getVersion());
		ConfigReader reader = getConfigReader();
		try
		{
			reader.read();
		}
		catch (IOException e)
		{
			initFailed("read channel config failed: " + e.getMessage());
			return;
		}
		catch (JSONException e)
		{
			initFailed("read channel config failed: " + e.getMessage());
			return;
		}
		// Keeps the reader's current map references. A later read by the same reader assigns new
		// maps and leaves these unchanged.
		mInitConfig = reader.getInitParams();
		mLoginConfig = reader.getLoginParams();
		mPayConfig = reader.getPayParams();
		mChannelChildid = reader.getChildid();
		initImpl();
	}

	public void login()
	{
		doLoginImpl();
	}

	public void logout()
	{
		doLogoutImpl();
	}

	/** Pays the game's order; its common order id and message travel with the payment. */
	public void pay(OrderParams _orderParams)
	{
		// Stored before doPayImpl, so the channel can call getCommonOrderId and getCommonOrderMsg
		// while it pays.
		mOrderParams = _orderParams;
		doPayImpl(_orderParams);
	}

	/**
	 * Answers the actions every channel knows: "getChannelId", "getChannelName" and
	 * "getChannelVersion". Returns null for any other; the answer also goes to the callback if given.
	 */
	public String customAction(String _functionName, HashMap<String, String> _params, CustomActionCallBack _callBack)
	{
		String result = null;
		if ("getChannelId".equals(_functionName))
		{
			// With a channel id of 5 the answer is "5".
			result = String.valueOf(getChannelId());
		}
		else if ("getChannelName".equals(_functionName))
		{
			result = getChannelName();
		}
		else if ("getChannelVersion".equals(_functionName))
		{
			result = getVersion();
		}
		// An unknown name gives null and never reaches the callback. _params is not read.
		if (result != null && _callBack != null)
		{
			_callBack.onCustomActionResult(_functionName, result);
		}
		return result;
	}

	public void submitUserInfo(UserInfoType _userInfoType, UserInfo _userInfo, CompleteCallBack _callBack)
	{
		// In this class submitUserInfo only completes; the role info is not read.
		complete(_callBack);
	}

	public void onActivityResult(int _requestCode, int _resultCode, Intent _data, CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public void onCreate(Bundle _bundle, CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	/** Returns true when the channel used the key. */
	public boolean onKeyDown(int _keyCode, KeyEvent _event, CompleteCallBack _callBack)
	{
		complete(_callBack);
		// The base never consumes a key.
		return false;
	}

	public void onNewIntent(Intent _intent, CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public void onPause(CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public void onRestart(CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public void onResume(CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public void onStart(CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public void onStop(CompleteCallBack _callBack)
	{
		complete(_callBack);
	}

	public Activity getActivity()
	{
		return mActivity;
	}

	public Map<String, Param> getInitConfig()
	{
		return mInitConfig;
	}

	public Map<String, Param> getLoginConfig()
	{
		return mLoginConfig;
	}

	public Map<String, Param> getPayConfig()
	{
		return mPayConfig;
	}

	/** The child id from the settings file, "" when it has none. */
	public String getChannelChildid()
	{
		return mChannelChildid;
	}

	/** The channel account; set by the channel at login, cleared at logout. */
	public Account getAccount()
	{
		return mAccount;
	}

	/** The game's order id of the payment under way. */
	public String getCommonOrderId()
	{
		// Throws NullPointerException before the first pay, because mOrderParams is still null
		// then.
		return mOrderParams.getCommonOrderId();
	}

	/** The game's pass-through message of the payment under way. */
	public String getCommonOrderMsg()
	{
		return mOrderParams.getCommonOrderMsg();
	}

	protected void initSucceed(String _msg)
	{
		mCallBack.onInitSucceed(_msg);
	}

	protected void initFailed(String _msg)
	{
		mCallBack.onInitFailed(_msg);
	}

	protected void loginSucceed(String _msg)
	{
		mCallBack.onLoginSucceed(_msg);
	}

	protected void loginFailed(String _msg)
	{
		mCallBack.onLoginFailed(_msg);
	}

	protected void logoutSucceed()
	{
		// Cleared before the game hears of it, so onLogoutSucceed already sees a null user id and
		// token.
		mAccount.setUserId(null);
		mAccount.setToken(null);
		mCallBack.onLogoutSucceed();
	}

	protected void paySucceed(String _msg)
	{
		mCallBack.onPaySucceed(_msg);
	}

	protected void payCancelled(String _msg)
	{
		mCallBack.onPayCancelled(_msg);
	}

	protected void payFailed(String _msg)
	{
		mCallBack.onPayFailed(_msg);
	}

	private void complete(CompleteCallBack _callBack)
	{
		// Every CompleteCallBack is optional; null is skipped.
		if (_callBack != null)
		{
			_callBack.onComplete();
		}
	}
}

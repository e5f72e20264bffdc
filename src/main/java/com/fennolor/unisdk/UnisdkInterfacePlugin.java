package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKBase.CustomActionCallBack;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * The place for custom actions of this channel's own. The Xiaomi channel has none, so every action
 * goes on to SDKBase.customAction.
 */
public class UnisdkInterfacePlugin
{
	/**
	 * @return the answer of an action handled here, or null when it is not handled here
	 */
	public static String onCustomAction(SDKBase _sdk,
			Map<String, Param> _initConfig,
			Map<String, Param> _loginConfig,
			Map<String, Param> _payConfig,
			String _functionName,
			HashMap<String, String> _params,
			CustomActionCallBack _callBack)
	{
		return null;
	}
}

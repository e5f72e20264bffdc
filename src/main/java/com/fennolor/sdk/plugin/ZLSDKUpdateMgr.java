/*
 * Starts a game version check. It reads the installed app's versionCode, shows a loading dialog,
 * and posts the app id, device id, version and local signature to the server's get_latest_version
 * endpoint. CheckUpdateResponse handles the reply. The activity passed in is kept in a static
 * field. If the version cannot be read, the listener gets code 1 and no request is sent; a null
 * activity returns with no callback at all.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLCallbackListener;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.util.Hashtable;

public class ZLSDKUpdateMgr 
{
	
    private static Activity mContext = null;
    
	/**
	 * Returns -1 for a null activity, a null PackageInfo or any exception from the package
	 * manager, so callers need to test only that one value.
	 */
	private static int getCurVersionCode(Activity mcontext)
    {
    	if(mcontext == null){
    		LogUtil.LogE("ZLSDKUpdateMgr getCurVersionCode Context null!");
    		return -1;
    	}
    	
    	int versionCode = -1;
    	PackageInfo mpackageinfo  = null;
        try
        {
        	mpackageinfo = mcontext.getPackageManager().getPackageInfo( mcontext.getPackageName(), 0 );
        	
            if(mpackageinfo == null)
            {
            	LogUtil.LogE("ZLSDKUpdateMgr getCurVersionCode mpackageinfo null!");
            	return -1;
            }
            
        	versionCode = mpackageinfo.versionCode;
        }
        catch(Exception ex)
        {
        	LogUtil.LogE("ZLSDKUpdateMgr getCurVersionCode Exception!");
        	ex.printStackTrace();
            
        }

        return versionCode;
    }
    
	public static void checkGameUpdate(Activity mcontext, ZLCallbackListener zlCallbackListener)
	{
		
		if(mcontext == null)
		{
			LogUtil.LogE("ZLSDKUpdateMgr checkGameUpdate Context null!");
			return;
		}
		
		//检查更新
		mContext = mcontext;
		int curversion = getCurVersionCode(mContext);
		if(curversion == -1)
		{
			LogUtil.LogE("ZLSDKUpdateMgr checkGameUpdate versioncode error!");
			// This path fails before the loading dialog is shown, so there is no dialog left open
			// here.
			zlCallbackListener.onResponse(1,"checkGameUpdate");
			return;
		}
		
		FennoLorSDK.showDailogLoading(mContext, FennoLorSDK.getResourceMsg("info_check_update"));
		
		Hashtable<String, String> tempInfoTable = StringUtil.ofTable(
				"appid",		HttpConstant.getZlAppId(),
				"device_uuid", 	FennoLorSDK.getDeviceId(), 
				"version", 		String.valueOf(curversion),
				"sig", 			FennoLorSDK.getLocalSignature());
		
		CheckUpdateResponse httpResponse = new CheckUpdateResponse(mContext, curversion, zlCallbackListener);
		HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_latest_version", tempInfoTable, httpResponse);
		
	}
}

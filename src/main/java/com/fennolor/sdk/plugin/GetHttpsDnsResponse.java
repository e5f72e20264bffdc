/*
 * Handles an HTTP DNS lookup reply for a server host and feeds the returned IPs into the SDK's
 * server URL list. New URLs are appended through HttpConstant.addHttpDnsUrl. The index is then
 * placed just before the first new entry, changeNextUrl is called, and on success signature info
 * is requested. Every failure goes to onGetHttpDnsError, which moves on to the next server URL.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpResponseListener;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;

import java.util.List;
import java.util.Map;

public class GetHttpsDnsResponse implements HttpResponseListener
{
	protected Activity mContext;
	protected String urlStr;

	public GetHttpsDnsResponse(Activity mContext, String urlStr)
	{
		this.mContext = mContext;
		this.urlStr = urlStr;
	}

	@Override
	public void onResponse(String body)
	{
		LogUtil.LogD("GetHttpsDnsResponse=" + body);

		Map<String, String> retMap = JSONUtil.getStringMap(body);

		FennoLorSDK.closeDailog();

		String host = retMap.get("host");
		String ips = retMap.get("ips");

		if (host == null || "".equals(host) || ips == null || "".equals(ips))
		{
			onGetHttpDnsError();
			return;
		}

		try 
		{	
			List<String> ipList = JSONUtil.getStringList(ips);
			if (ipList == null || ipList.size() == 0)
			{
				onGetHttpDnsError();
				return;
			}
			
			int oldUrlSize = HttpConstant.getZlSvrUrlArr().size();
			for (String ipStr : ipList)
			{
				HttpConstant.addHttpDnsUrl(urlStr, ipStr);
			}

			if (HttpConstant.getZlSvrUrlArr().size() > oldUrlSize)
			{
				// For example, with 3 URLs before and 2 IPs added, the size grows to 5 and the
				// index is set to 2, the slot before the first appended URL.
				HttpConstant.setZlSvrIndex(oldUrlSize -1);
				if (HttpConstant.changeNextUrl())
				{
					FennoLorSDK.getSignaInfo();
				}
				else
					onGetHttpDnsError();
			}
			else
				onGetHttpDnsError();
		}
		catch (Exception e)
		{
			e.printStackTrace();
            FennoLorSDK.showDailogError(mContext, FennoLorSDK.getResourceString("parameter_error"), null);
		}
	}

	@Override
	public void onError(String errorCode) 
	{
		FennoLorSDK.closeDailog();
		onGetHttpDnsError();
	}
	
	private void onGetHttpDnsError()
	{
		LogUtil.LogE("GetHttpsDnsResponse error: get httpdns error!");
		// When changeNextUrl returns false, the listener gets -10001 with the current index.
		// Otherwise, if an HTTP DNS URL is configured, a new lookup starts for the server URL now
		// selected.
		if (!HttpConstant.changeNextUrl())
		{
			if(FennoLorSDK.mListener!=null)
				FennoLorSDK.mListener.onResponse(-10001, String.valueOf(HttpConstant.getZlSvrIndex()));
		}
		else
		{
			String aliYun = HttpConstant.getAliyun_HttpDnsUrl();
			if (aliYun != null && !aliYun.isEmpty())
				FennoLorSDK.getHttpDnsIps(HttpConstant.getZlSvrUrl());
		}
	}
}

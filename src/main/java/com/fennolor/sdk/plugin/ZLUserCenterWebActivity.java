/*
 * Shows the account user center as a web page. The account id and token from the intent are
 * posted, with app and device details, into a WebView with JavaScript on and no cache. The page
 * talks back through a "usercenter" JavaScript object that can rewrite the current stored account
 * or close the SDK's activities. Its alert and confirm calls become native dialogs. The WebView
 * client shows a loading dialog while each page loads and closes it on finish, or after 15 seconds
 * if the load is still running.
 */
package com.fennolor.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.constant.UserExtInfoConstant;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Map;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class ZLUserCenterWebActivity extends Activity {
	
	private WebView mWebview = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		final int layoutId = FennoLorSDK.getResourceId("sdk_usercenter_webview" + FennoLorSDK.getLayoutPostfix(), "layout");
		if(layoutId <= 0)
		{
			this.finish();
			return;
		}
		super.setContentView(layoutId);
		FennoLorSDK.addActivity(this);
		FennoLorSDK.setActivityScreenOrientation(this);
	    
	    Intent intent = getIntent();
		
		mWebview = (WebView) findViewById(FennoLorSDK.getResourceId("webview_sdk_usercenter"));
		// The cache is both disabled and cleared, so each visit fetches the page again.
		mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.clearCache(true);
		mWebview.setWebViewClient(new MyWebViewClient());
		mWebview.setWebChromeClient(new MyWebChromeClient());
		mWebview.getSettings().setJavaScriptEnabled(true);
	    
	    mWebview.addJavascriptInterface(new ObjectForJS(), "usercenter");	
	    
	    Bundle bundle = intent.getExtras();
	    // Without extras the screen closes before anything is posted, though the WebView is
	    // already set up.
	    if(bundle == null)
	    {
	    	LogUtil.LogE("usercenter intent param error");
	    	finish();
			return;
	    }
	    
	    Hashtable<String, String> paramTable = StringUtil.ofTable(
				"appid",		HttpConstant.getZlAppId(), 
				"openid", 			bundle.getString("userid"),
				"sig", 		FennoLorSDK.getLocalSignature(),
				"device_uuid",	FennoLorSDK.getDeviceId(),
				"token",			bundle.getString("token"),
				"device_type",	DeviceUtil.getDeviceType(this),
				"ext_from_auany",	UserExtInfoConstant.getUserAuanyExtInfoStr());
    	
    	try {
    		String urlfunadd = bundle.getString("urlFunAdd");
    		// A missing or empty urlFunAdd falls back to the default user center path on the same
    		// server.
    		if(urlfunadd == null || urlfunadd.isEmpty())
			{
				urlfunadd = "/usercenter/getusercenterjsp";
			}
			// The body is the text StringUtil.formatParams builds from the table, turned into
			// bytes with the platform default charset; if formatting throws, no page is loaded.
			mWebview.postUrl(HttpConstant.getZlSvrUrl() + urlfunadd ,StringUtil.formatParams(paramTable).getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
    	// Only the key names are logged, not the token or other values.
    	LogUtil.LogD("ZLUserCenterWebActivity param=" + paramTable.keySet().toString());
    	
    	LogUtil.LogE("ZLUserCenterWebActivity start!");
	}
	
	private class ObjectForJS
	{
		public ObjectForJS()
		{
			
		}
			
		/**
		 * Called from page script on the WebView's JavaScript bridge thread, not the UI thread.
		 * The update goes through only when account info, a current account and a non-empty map
		 * all exist, and the stored userid equals the openid given.
		 */
		@JavascriptInterface
		public void updateTokenToClient(String openid,String showname,String showtype,
				String usertype, String token, String cellphone, String email, String last_logintime){
			
			if(FennoLorSDK.mAccountInfo == null){
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : account info is null");
				return;
			}
			
			AccountKey curAccountKey = FennoLorSDK.mAccountInfo.getCurAccount();
			if(curAccountKey == null){
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : cur account key is null");
				return;
			}
			
			Map<String, String> curAccountMap = FennoLorSDK.mAccountInfo.getAccountMap(curAccountKey);
			if(curAccountMap == null || curAccountMap.isEmpty()){
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : account info is empty");
				return;
			}
			
			String saveUserid = curAccountMap.get("userid");
			if(!saveUserid.equals(openid)){
				LogUtil.LogE("ZLUserCenterWebActivity    updateTokenToClient : update opendi not match local info");
				return;
			}
			
			curAccountMap.put("userid", openid);
			curAccountMap.put("token", token);
			curAccountMap.put("usertype", usertype);
			curAccountMap.put("showname", showname);
			curAccountMap.put("showtype", showtype);
			curAccountMap.put("cellphone", cellphone);
			curAccountMap.put("email", email);
			
			// The entry is removed under the current key and saved again keyed by the page's
			// usertype, so a changed usertype moves the account. The usertype is parsed first, so a
			// non-numeric one leaves the stored account as it was.
			int accountType = Integer.valueOf(usertype);
			FennoLorSDK.mAccountInfo.removeAccountType(curAccountKey);
			FennoLorSDK.mAccountInfo.saveAccountInfo(accountType, curAccountMap);
		}
		
		@JavascriptInterface
		public void closeUsercenter(){
			FennoLorSDK.clearActivitys();
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient
	{
		
		@Override  
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  
	    {  
				AlertDialog.Builder builder = new AlertDialog.Builder(ZLUserCenterWebActivity.this);   
	            builder.setMessage(message).setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), null);  
	            builder.create().show(); 
	        // The result is confirmed as soon as the dialog is shown, so the page's script goes on
	        // without waiting for the tap. Returning true stops the WebView's own dialog.
	        result.confirm();  
	        return true;
	    }
		
		/**
		 * The page's confirm() result is set by the OK or Cancel button; closing the dialog with
		 * back or an outside tap cancels it.
		 */
		@Override  
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)  
	    {  
				AlertDialog.Builder b = new AlertDialog.Builder(ZLUserCenterWebActivity.this);  
	            b.setMessage(message).setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), new DialogInterface.OnClickListener() { 
	                public void onClick(DialogInterface dialog, int which) { 
	                        result.confirm();  
	                    } 
	                }).setNegativeButton(FennoLorSDK.getResourceString("plugin_tip_cancel"), new DialogInterface.OnClickListener() { 
	                    public void onClick(DialogInterface dialog, int which) { 
	                            result.cancel();  
	                        } 
	                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
	                    public void onCancel(DialogInterface dialog) {
	                            result.cancel();
	                        }
	                    });  
	            b.create().show(); 
	        return true;  
	    }
	}
	
	private class MyWebViewClient extends WebViewClient{
		
		private Handler mHandler;
		/**
		 * Shared across page loads: true from a page start until it finishes or hits an SSL error,
		 * and read by the timeout.
		 */
		private boolean loadingflag = true;
		private Runnable mTimer;
		@Override
		public void onPageFinished(WebView view, String url){
			
			super.onPageFinished(view, url);
			
			dismissProgressDialog();
			
			loadingflag = false;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
			
			LogUtil.LogD("ZLUserCenterWebActivity"+ url);
			
			showProgressDialog();
			
			loadingflag = true;
			
			//启动定时器
			mHandler = new Handler();
			// Runs once, 15000 ms after the page starts. If the page finished at, say, 3 s, the
			// flag is false and the run does nothing; otherwise it drops the handler and itself
			// and closes the dialog.
			mTimer = new Runnable(){         
		        public void run(){
		        	//加载超时仍未完成时关闭加载框
		        	if(loadingflag)
		        	{
		        		if(mHandler != null)
		        		{
		        			mHandler.removeCallbacks(mTimer);
		        			mHandler = null;
		        		}
		        		
		        		if(mTimer != null)
		        		{
		        			mTimer = null;
		        		}
		        		
		        		FennoLorSDK.closeDailog();
		        		
		        	}   
		        }               
		    };   
		  
		    mHandler.postDelayed(mTimer,15000L);
		}
		
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler,
				SslError error) {
			// Cancelling refuses the certificate and stops the load; clearing the flag keeps the
			// timeout from acting on it.
			handler.cancel();
			loadingflag = false;
		}
		
		/**
		 * For a URL containing order/ret.do, it decodes the URL and splits the query after "?" on
		 * "&". It parses the value of the first item holding "code=" as an integer and discards
		 * it, so only a parse error is logged. It then stops the load and returns true. Example:
		 * .../order/ret.do?a=1&code=0 gives items a=1 and code=0 and parses 0. Other URLs return
		 * false untouched.
		 */
		public boolean urlIntercept(WebView view, String url)
		{
			boolean ret = false;
			if(url.contains("order/ret.do"))
			{
				try
				{
					String curl = URLDecoder.decode(url);
					String tempurl = curl.substring(curl.indexOf("?")+1);
					
					String[] tempsstring = tempurl.split("\\&");
					if(tempsstring !=null && tempsstring.length > 0)
					{
						for(String item : tempsstring)
						{
							if(item.contains("code="))
							{
								tempurl = item.substring(item.indexOf("=")+1);
								Integer.parseInt(tempurl);
								break;
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			
				view.stopLoading();
				
				ret = true;
			}
			
			return ret;
		}
	}
	
	private void dismissProgressDialog(){
		
		FennoLorSDK.closeDailog();
	}
	
	private void showProgressDialog(){
		
		// The loading dialog uses the info_msg_paying text for every page on this screen.
		FennoLorSDK.showDailogLoading(ZLUserCenterWebActivity.this, FennoLorSDK.getResourceMsg("info_msg_paying"));
	}
}

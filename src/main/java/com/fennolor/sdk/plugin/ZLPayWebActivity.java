/*
 * Hosts the payment web page and connects it to the native payment channels. onCreate checks the
 * ZLPayInfo passed in the intent, then POSTs the player and order fields to the server's
 * get_payjsp_with_openid page. The page calls back through the "payment" JavaScript object, whose
 * callPaymentType stores the order in FennoLorSDK and starts an async bill request for the chosen
 * channel. The static canSubmit flag blocks a second request until a result handler or
 * resetCanSubmit sets it back. Every outcome (bad input, the back key, or a result delivered to
 * onActivityResult) closes the SDK activities and reports a code plus the stored bill_id to
 * FennoLorSDK.mPayListener.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sdk.util.UnionRSAUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZLPayWebActivity extends Activity {
	/**
	 * Extra key under which the caller must put a Serializable ZLPayInfo; onCreate reads it back
	 * with the same key.
	 */
	private static final String IntentTag = "payInfo";
	private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	/**
	 * Mode string handed to UnionRSAUtil.verify when signed result data is checked in
	 * onActivityResult.
	 */
	private final String mMode = "01";
	private WebView mWebview; //支付的视图载体
	/**
	 * Static, so it is shared by every instance and outlives the activity: once a channel request
	 * starts, it stays false until a result handler or resetCanSubmit sets it back, and
	 * callPaymentType ignores calls in the meantime.
	 */
	private static boolean canSubmit = true;
	/**
	 * Set in onCreate and read later by the JavaScript bridge, so callPaymentType depends on
	 * onCreate having accepted the info.
	 */
	private static ZLPayInfo payInfo;
	/**
	 * Kept for onPageFinished, which checks it against the guest account on every page load.
	 */
	private static String openid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout name gets the SDK's layout postfix; an id of zero or less means the resource
		// was not found, and the activity then finishes at once without calling the listener.
		int	resId = FennoLorSDK.getResourceId("sdk_pay_webview" + FennoLorSDK.getLayoutPostfix(), "layout");
		
		if( resId <= 0){
			finish();
		} else {
			super.setContentView(resId);
			FennoLorSDK.addActivity(this);
			FennoLorSDK.setActivityScreenOrientation(this);
			payInfo = (ZLPayInfo) getIntent().getSerializableExtra(IntentTag);
			
			//判断支付信息
			if (payInfo == null || payInfo.getOrderId() == null || !payInfo.checkPayInfo()) {
				// Reached when the info is missing, has no order id or fails checkPayInfo: the SDK
				// activities are closed and the listener gets -12 with the stored bill_id, or an
				// empty string when none is stored.
				FennoLorSDK.clearActivitys();			
				if (FennoLorSDK.mPayListener != null) {
					String bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
					if (bill_id == null || "".equals(bill_id))
						bill_id = "";
					FennoLorSDK.mPayListener.onResponse(-12, bill_id);
				}
			} else {
				openid = payInfo.getOpenid();
				mWebview = (WebView) findViewById(FennoLorSDK.getResourceId("webview_sdk_pay"));
				// No cache, and the old cache is cleared, so each visit fetches the pay page fresh
				// from the server.
				mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
				mWebview.clearCache(true);
				mWebview.setWebViewClient(new MyWebViewClient());
				mWebview.setWebChromeClient(new MyWebChromeClient());
				mWebview.getSettings().setJavaScriptEnabled(true); //支持JavaScript脚本语言
				// Exposes ObjectForJS to page scripts as window.payment; Android runs its
				// annotated methods on a WebView background thread, not the UI thread.
				mWebview.addJavascriptInterface(new ObjectForJS(), "payment"); //添加供网页调用的接口
				// StringUtil.ofTable takes alternating key and value arguments. Compared with the
				// later bill request, this form has no order_id, callback_url or pay_type, and it
				// adds payflag.
				Hashtable<String, String> formTable = StringUtil.ofTable(
						"appid", HttpConstant.getZlAppId(),
						"openid", payInfo.getOpenid(),
						"sig", FennoLorSDK.getLocalSignature(),
						"token", FennoLorSDK.getAccessToken(),
						"server_id", payInfo.getServer_id(),
						"product_id", payInfo.getProduct_id(),
						"amount", payInfo.getAmount(), 
						"currency", payInfo.getCurrency(),
						"device_uuid", FennoLorSDK.getDeviceId(), 
						"device_type", DeviceUtil.getDeviceType(this),
						"device_os", DeviceUtil.getAndroidSysVersion(), 
						"ext_info", payInfo.getExtInfo(),
						"payflag",FennoLorSDK.getPayFlag());
				try {
					// The page is fetched by POST with the form-encoded table as its body; if
					// formatParams throws UnsupportedEncodingException, the trace is printed and
					// no page is loaded.
					mWebview.postUrl(HttpConstant.getZlSvrUrl() + "/get_payjsp_with_openid", StringUtil.formatParams(formTable).getBytes());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogUtil.LogE("ZLRegisterCheckActivity start!");
			}
		}
	}
	
	/** 设置返回键动作 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the whole pay flow: the listener gets -7 with the stored bill_id
		// (empty if none). Returning false without calling super skips the superclass's own back
		// handling here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FennoLorSDK.clearActivitys();
			if (FennoLorSDK.mPayListener != null) {
				String bill_id = "";
				Hashtable<String, String> hash = FennoLorSDK.get_curPayInfo();
				if (hash != null && !hash.isEmpty()) {
					bill_id = hash.get("bill_id");					
					if (bill_id == null || "".equals(bill_id))
						bill_id = "";
				}
				FennoLorSDK.mPayListener.onResponse(-7, bill_id);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出时把进度窗口去掉 */
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the loading dialogs opened by page loads and bill requests, so none outlives
		// the activity.
		FennoLorSDK.dismiss();
	};
	
	/**
	 * Public and static, so it can be called without an instance to let callPaymentType accept a
	 * new channel request.
	 */
	public static void resetCanSubmit() {
		canSubmit = true;
	}
	
	/** 回调支付结果响应 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//处理银联手机支付控件返回的支付结果
		if (data == null) {
			// Null data means no result came back: only a dialog is shown, canSubmit keeps its
			// value and the listener is not called.
			FennoLorSDK.showDailogWithType(this, FennoLorSDK.getResourceString("info_unionpay_unknow_error"), null);
			return;
		}

		// The pay_result values success, fail and cancel map to listener codes 8, 9 and 10; any
		// other value reports nothing.
		String s = data.getExtras().getString("pay_result");
        if (s.equalsIgnoreCase("success")) {
			// 有签名信息时对结果数据验签
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					// 此处的verify建议送去商户后台做验签，如要放在手机端验，则代码必须支持更新证书
					boolean ret = UnionRSAUtil.verify(dataOrg, sign, mMode);
					if (ret) {
						// 验证通过
						unionPaySuccess();
					} else {
						// 验证不通过
						unionPayFail();
					}
				} catch (JSONException e) {
				}
			} else {
				// 未收到签名信息
				unionPaySuccess();
			}
		} else if (s.equalsIgnoreCase("fail")) {
			unionPayFail();
		} else if (s.equalsIgnoreCase("cancel")) {
			unionPayCancel();
		}
	}
	
	private void dismissProgressDialog() {
		FennoLorSDK.closeDailog();
	}
	
	private void showProgressDialog() {
		// Opened on each page start and closed by onPageFinished or by the 15-second timer.
		FennoLorSDK.showDailogLoading(ZLPayWebActivity.this, FennoLorSDK.getResourceMsg("info_msg_paying"));
	}
	
	/**
	 * The three result handlers share one shape: reopen submission, close the SDK activities, then
	 * report 9 (fail), 10 (cancel) or 8 (success). The bill_id comes from the current pay info and
	 * falls back to an empty string when the table is empty or the key is missing.
	 */
	private void unionPayFail() {
		LogUtil.LogE("Union payFail!");
		resetCanSubmit();
		FennoLorSDK.clearActivitys();
		if (FennoLorSDK.mPayListener != null) {
			String bill_id = "";
			Hashtable<String, String> hash = FennoLorSDK.get_curPayInfo();
			if (hash != null && !hash.isEmpty()) {
				bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
				
				if (bill_id == null || "".equals(bill_id))
					bill_id = "";
			}
			FennoLorSDK.mPayListener.onResponse(9, bill_id);
		}
	}
	
	private void unionPayCancel() {
		LogUtil.LogE("Union payCancel!");
		resetCanSubmit();
		FennoLorSDK.clearActivitys();
		if (FennoLorSDK.mPayListener != null) {
			String bill_id = "";
			Hashtable<String, String> hash = FennoLorSDK.get_curPayInfo();
			if (hash != null && !hash.isEmpty()) {
				bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
				
				if (bill_id == null || "".equals(bill_id))
					bill_id = "";
			}
			FennoLorSDK.mPayListener.onResponse(10, bill_id);
		}
	}
	
	private void unionPaySuccess() {
		LogUtil.LogE("Union PaySuccess!");
		resetCanSubmit();
		FennoLorSDK.clearActivitys();
		if (FennoLorSDK.mPayListener != null) {
			String bill_id = "";
			Hashtable<String, String> hash = FennoLorSDK.get_curPayInfo();
			if (hash != null && !hash.isEmpty()) {
				bill_id = FennoLorSDK.get_curPayInfo().get("bill_id");
				
				if (bill_id == null || "".equals(bill_id))
					bill_id = "";
			}
			FennoLorSDK.mPayListener.onResponse(8, bill_id);
		}
	}
	
	/** 供网页JS调用的接口 */
	private class ObjectForJS{
		@JavascriptInterface
		public void callPaymentType(String pluginType) {
			LogUtil.LogD("ZLPayWebActivity    callPlugin : " + pluginType);
			// Drops repeated taps while a channel request is in flight.
			if (!canSubmit) {
				return;
			}
			
			//检查网络连接
			if (!DeviceUtil.isNetworkAvailable(ZLPayWebActivity.this)) {
				LogUtil.LogE(" register isNetworkAvailable error !");
				FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
				return;
			}
			
			// Built from the payInfo saved in onCreate plus the chosen pluginType. The table is
			// then stored as the current pay info, the same table the result handlers and the back
			// key later read bill_id from.
			Hashtable<String, String> msgTable = StringUtil.ofTable(
					"appid", HttpConstant.getZlAppId(),
					"openid", payInfo.getOpenid(),
					"sig", FennoLorSDK.getLocalSignature(),
					"token", FennoLorSDK.getAccessToken(),
					"order_id", payInfo.getOrderId(),
					"server_id", payInfo.getServer_id(),
					"product_id", payInfo.getProduct_id(),
					"amount", payInfo.getAmount(),
					"currency", payInfo.getCurrency(),
					"callback_url", payInfo.getGm_callback_url(),
					"pay_type", pluginType,
					"device_uuid", FennoLorSDK.getDeviceId(),
					"device_type", DeviceUtil.getDeviceType(ZLPayWebActivity.this),
					"device_os", DeviceUtil.getAndroidSysVersion(),
					"ext_info", payInfo.getExtInfo()
					);
			
			//提示正在请求支付订单
			FennoLorSDK.showDailogLoading(ZLPayWebActivity.this, FennoLorSDK.getResourceMsg("info_get_pay_orderinfo"));
			
			//当前订单信息暂存
			FennoLorSDK.set_curPayInfo(msgTable);
			
			// Each recognised channel sets canSubmit to false and posts msgTable asynchronously to
			// its own endpoint, with a response object holding this activity and payInfo; an
			// unrecognised type sends nothing.
			if (pluginType.equals("alipay")) {
				//从sdk-server获取支付平台的订单信息
				canSubmit = false;
				GetAliPayBindInfoResponse rp = new GetAliPayBindInfoResponse(ZLPayWebActivity.this, payInfo);
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_alipay_billid_with_openid", msgTable, rp);
			} else if (pluginType.equals("wechatpay")) {
				LogUtil.LogE("ZLPayWebActivity    start wxpay!");
				//从sdk-server获取支付平台的订单信息
				canSubmit = false;
				// If the wechatpay app check fails, an error dialog is shown and canSubmit is set
				// back to true so another channel can be picked.
				if (!ZLWXPay.getWXappfalg(ZLPayWebActivity.this)) {
					FennoLorSDK.showDailogError(ZLPayWebActivity.this, FennoLorSDK.getResourceString("error_get_wxpayapp_info"), null);
					LogUtil.LogE("wxapp not installed or support!");
					canSubmit = true;
					return ;
				}
				GetWXPayBindInfoResponse rp = new GetWXPayBindInfoResponse(ZLPayWebActivity.this, payInfo);
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_wxpay_billid_with_openid", msgTable, rp);
			} else if (pluginType.equals("unionpay")) {				
				//从sdk-server获取支付平台的订单信息
				canSubmit = false;
				GetUnionPayBindInfoResponse rp = new GetUnionPayBindInfoResponse(ZLPayWebActivity.this, payInfo);
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_unionpay_billid", msgTable, rp);
			} else if (pluginType.equals("mqqopenpay")) {
				// mqqopenpay first needs an IOpenApi instance and an installed mobile QQ; without
				// them it logs and returns with canSubmit still true. It then posts to the
				// unionpay bill endpoint with the same response type as unionpay.
				IOpenApi api = OpenApiFactory.getInstance(ZLPayWebActivity.this, "");
				if (api == null) {
					LogUtil.LogE("ZLPayWebActivity    start mqqopenpay!");
					return;
				}
				if (!api.isMobileQQInstalled()) {
					LogUtil.LogE("ZLPayWebActivity    start mqqopenpay!");
					return ;
				}
				LogUtil.LogE("ZLPayWebActivity    start mqqopenpay!");
				
				//从sdk-server获取支付平台的订单信息
				canSubmit = false;
				GetUnionPayBindInfoResponse rp = new GetUnionPayBindInfoResponse(ZLPayWebActivity.this, payInfo);
				HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/get_unionpay_billid", msgTable, rp);
			}
		}
		   @JavascriptInterface
		   public void close(){
				LogUtil.LogE("ZLPayWebActivity    close web pay!");
				FennoLorSDK.clearActivitys();
		   }
	}
	
	private class MyWebViewClient extends WebViewClient { 
		/**
		 * True from a page start until the page finishes or an SSL error occurs; the timer acts
		 * only while it is still true.
		 */
		private boolean loadingflag = true;
		private Handler mHandler;
		private Runnable mTimer;
        
		/**
		 * Matches any URL containing order/ret.do. The query after ? is decoded and split on &,
		 * and the first parameter containing code= is parsed as an int; the value is discarded and
		 * a parse failure is only printed. Every matching URL is stopped and true is returned.
		 */
		public boolean urlIntercept(WebView view, String url) {
			boolean intercept = false;
			if (url.contains("order/ret.do")) {
				try {
					String decodeUrl = URLDecoder.decode(url);
					// With no ? in the URL, indexOf gives -1, so substring(0) keeps the whole
					// decoded URL.
					int start = decodeUrl.indexOf("?");
					decodeUrl = decodeUrl.substring(start + 1);
					String[] params = decodeUrl.split("\\&");
					if (params != null && params.length > 0) {
						for (String param : params) {
							if (param.contains("code=")) {
								start = param.indexOf("=");
								Integer.parseInt(param.substring(start + 1));
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				intercept = true;
				view.stopLoading();
			}
			return intercept;
		}
        
		//计时线程
        class Timercount implements Runnable {
            public void run() {
            	// Runs 15 seconds after a page start. If the page has not finished by then, it
            	// removes its own callback, drops the handler and timer, and closes the loading
            	// dialog so a stalled page does not stay covered.
            	if (loadingflag) {
            		//页面没有完成加载，页面显示没有完成
                    if (MyWebViewClient.this.mHandler != null) {
                        MyWebViewClient.this.mHandler.removeCallbacks(MyWebViewClient.this.mTimer);
                        MyWebViewClient.this.mHandler = null;
                    }
                    if (MyWebViewClient.this.mTimer != null) {
                        MyWebViewClient.this.mTimer = null;
                    }
                    FennoLorSDK.closeDailog();
            	}
            }
        }
        
        @Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// Closes the dialog opened in onPageStarted; once loadingflag is false, a timer firing
			// later does nothing.
			dismissProgressDialog();

            // A guest openid gets a toast naming the account and asking the user to bind it.
            if (FennoLorSDK.mAccountInfo.checkGuestUser(openid)) {
            	FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_guest_account") + openid + "，"
				+ FennoLorSDK.getResourceString("info_bind_guest_account"));
            }
            loadingflag = false;
		}  
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	super.onPageStarted(view, url, favicon);
        	
        	LogUtil.LogD("ZLPayWebActivity" + url);
			showProgressDialog();
			loadingflag = true;
            // Each page start creates a fresh Handler and timer in these fields, replacing the
            // ones stored earlier.
            MyWebViewClient.this.mHandler = new Handler();
            MyWebViewClient.this.mTimer = new Timercount();
            MyWebViewClient.this.mHandler.postDelayed(MyWebViewClient.this.mTimer, 15000);
        }
        
        @Override  
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
            // Any certificate error cancels the load; loadingflag is cleared, so the 15-second
            // timer will not close the dialog.
            handler.cancel(); //证书错误时停止加载页面内容
            loadingflag = false;
        }
    }
	
	//	处理alert，confirm事件
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Shows the message in a native dialog and confirms at once, so the script continues
			// without waiting for the tap.
			final AlertDialog.Builder builder = new AlertDialog.Builder(ZLPayWebActivity.this);
			builder.setMessage(message).setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), null);
			builder.create().show();
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// The positive button confirms; the negative button, back key or an outside tap
			// cancels. Each path resolves the JsResult, so the page's confirm() always returns.
			final AlertDialog.Builder builder = new AlertDialog.Builder(ZLPayWebActivity.this);
			builder.setMessage(message)
					.setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.setNegativeButton(FennoLorSDK.getResourceString("plugin_tip_cancel"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					}).create().show();
			return true;
		}
	}
	
	/** Webview转屏处理 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for configuration changes the activity declares it handles; the
		// page is kept as it is, and only a log line is written.
		LogUtil.LogE("ZLPayWebActivity    onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

}

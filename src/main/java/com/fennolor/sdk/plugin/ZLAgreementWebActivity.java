/*
 * Shows the SDK's agreement page in a WebView on an SDK-managed screen, which closes from its
 * buttons, the back key or a script call. onCreate wires both buttons and the back key to
 * FennoLorSDK.finishActivity, turns off caching, installs the two nested clients, exposes
 * ObjectForJS to page scripts and loads HttpConstant.agreementUrl. MyWebViewClient shows the SDK
 * loading dialog at each page start and hides it when the page finishes or after 15 seconds,
 * tracking progress in its loadingflag field. MyWebChromeClient turns the page's alert and confirm
 * calls into native dialogs.
 */
package com.fennolor.sdk.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.util.LogUtil;

import java.net.URLDecoder;

/**
 * @description：zl网页框架
 */
public class ZLAgreementWebActivity extends Activity {

    private WebView mWebview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout name carries a postfix from FennoLorSDK. If that resource is not found (id 0 or
        // less), the activity finishes before any findViewById call below can run against a
        // missing layout.
        int layout = FennoLorSDK.getResourceId("sdk_agreement_webview" + FennoLorSDK.getLayoutPostfix(), "layout");
        if (layout <= 0) {
            finish();
            return;
        }
        super.setContentView(layout);
        // Registering with FennoLorSDK lets finishActivity and clearActivitys close this screen
        // together with the other SDK screens.
        FennoLorSDK.addActivity(this);
        FennoLorSDK.setActivityScreenOrientation(this);

        // Both header buttons close the screen by class through FennoLorSDK rather than by calling
        // finish directly.
        final Button button_return = (Button) findViewById(FennoLorSDK.getResourceId("button_return"));
        button_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FennoLorSDK.finishActivity(ZLAgreementWebActivity.class);
            }
        });

        final Button button_close = (Button) findViewById(FennoLorSDK.getResourceId("button_close"));
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FennoLorSDK.finishActivity(ZLAgreementWebActivity.class);
            }
        });

        mWebview = (WebView) findViewById(FennoLorSDK.getResourceId("webview_sdk_agreement"));
        // LOAD_NO_CACHE together with clearCache(true) makes every visit fetch the agreement from
        // the network instead of showing a stored copy.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);    //不用缓存
        mWebview.clearCache(true);                                    //清缓存
        mWebview.setWebViewClient(new MyWebViewClient());

        //js 设置
        mWebview.setWebChromeClient(new MyWebChromeClient());

        // 设置可以支持javascript
        mWebview.getSettings().setJavaScriptEnabled(true);

        // Page scripts reach ObjectForJS through the global name agreement, so
        // window.agreement.close() runs close below; only methods marked @JavascriptInterface are
        // reachable.
        mWebview.addJavascriptInterface(new ObjectForJS(), "agreement");

        mWebview.loadUrl(HttpConstant.agreementUrl, null);

        LogUtil.LogE("ZLAgreementWebActivity start!");
    }

    /**
     * close clears every activity registered with FennoLorSDK, so a script call ends the whole SDK
     * flow, not only this page as the buttons and back key do.
     */
    private class ObjectForJS {
        @JavascriptInterface
        public void close() {
            LogUtil.LogE("ZLPayWebActivity    close web pay!");
            FennoLorSDK.clearActivitys();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is intercepted: it closes this instance through FennoLorSDK and skips the
        // superclass's back handling, while every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {                            //监控/拦截/屏蔽返回键
            FennoLorSDK.finishActivity(ZLAgreementWebActivity.this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FennoLorSDK.dismiss();
    }

    private void dismissProgressDialog() {

        FennoLorSDK.closeDailog();
    }

    private void showProgressDialog() {

        FennoLorSDK.showDailogLoading(ZLAgreementWebActivity.this, FennoLorSDK.getResourceMsg("info_msg_paying"));
    }

    /**
     * @description: 监听方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 处理JavaScript Alert with WebChromeClient
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The message is shown natively but the result is confirmed at once, so the page's alert()
         * returns without waiting for the button; returning true stops WebView from showing its
         * own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(ZLAgreementWebActivity.this);
            b.setMessage(message).setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), null);

            AlertDialog dialog = b.create();
            dialog.show();
            result.confirm();// 一定要
            return true;
        }

        /**
         * Unlike onJsAlert, the result is settled only from the dialog listeners, so the page's
         * confirm() waits for the user's choice.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            AlertDialog.Builder b = new AlertDialog.Builder(ZLAgreementWebActivity.this);

            // The page's confirm() gets true from the positive button and false from the negative
            // one, or from closing the dialog with back or an outside tap.
            b.setMessage(message)
                    .setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(FennoLorSDK.getResourceString("plugin_tip_cancel"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            });

            AlertDialog dialog = b.create();
            dialog.show();

            return true;
        }
    }

    /**
     * loadingflag is true from a page start until the page finishes or an SSL error is refused;
     * the 15 second timer armed at each start closes the dialog only while it is still true.
     */
    private class MyWebViewClient extends WebViewClient {

        private boolean loadingflag = true;
        private Handler mHandler;
        private Runnable mTimer;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
            loadingflag = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtil.LogD("ZLAgreementWebActivity" + url);

            showProgressDialog();

            // Set again on every page start, so a later navigation is tracked even after an
            // earlier page has finished.
            loadingflag = true;
            mHandler = new Handler();
            // 加载超时后关闭加载框
            mTimer = new Runnable() {
                public void run() {
                    // Example: a start at 0 ms and a finish at 3000 ms leave loadingflag false, so
                    // at 15000 ms this does nothing; with no finish by then the dialog is closed
                    // here.
                    if (loadingflag) {
                        if (mHandler != null) {
                            // mHandler and mTimer here are the enclosing client's fields, so these
                            // lines clear that shared state before the dialog is closed.
                            mHandler.removeCallbacks(mTimer);
                            mHandler = null;
                        }
                        if (mTimer != null) {
                            mTimer = null;
                        }
                        FennoLorSDK.closeDailog();
                    }
                }
            };
            mHandler.postDelayed(mTimer, 15 * 1000);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // loadingflag goes false so the pending timer does nothing when it fires.
            handler.cancel();// 拒绝无效证书
            loadingflag = false;
        }

        /**
         * For a URL containing order/ret.do, decodes it, takes the text after the first ?, splits
         * it on & and runs Integer.parseInt on the value of the first pair containing code=; any
         * error there is caught and printed. Such a URL is then stopped and true returned whatever
         * the code was; other URLs return false untouched.
         */
        public boolean urlIntercept(WebView view, String url) {
            boolean isIntercept = false;

            if (url.contains("order/ret.do")) {
                try {
                    String urlPath = URLDecoder.decode(url);
                    // Example: .../order/ret.do?code=7&x=1 gives the query code=7&x=1, the pair
                    // code=7 and the value 7. With no ?, indexOf gives -1 and substring(0) keeps
                    // the whole decoded URL.
                    int splitIndex = urlPath.indexOf("?");
                    String query = urlPath.substring(splitIndex + 1);
                    String[] mValuesArray = query.split("\\&");
                    if (mValuesArray != null && mValuesArray.length > 0) {
                        int len = mValuesArray.length;
                        for (int i = 0; i < len; i++) {
                            String valString = mValuesArray[i];
                            if (valString.contains("code=")) {
                                // Takes the text after the pair's first =, so code=1=2 yields 1=2,
                                // which fails to parse and lands in the catch.
                                int index = valString.indexOf("=");
                                String subvalStr = valString.substring(index + 1);
                                Integer.parseInt(subvalStr);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isIntercept = true;
                view.stopLoading();
            }

            return isIntercept;
        }

    }

}

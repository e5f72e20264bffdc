/*
 * Connects the app to Weibo through the Weibo Android SDK for login, logout, sharing and token
 * upkeep, as a subclass of ZLThirdSDKBase. init must run first: it builds the AuthInfo, SsoHandler
 * and share API that login, share and the status checks depend on, and it stores the app key that
 * logout, token refresh and all-in-one sharing reuse. Login results flow from the SSO handler,
 * which onActivityResult feeds, into AuthListener, which saves the token through
 * AccessTokenKeeper; getUserInfo and logout read that same stored token. Share replies that arrive
 * by intent in onCreate or onNewIntent are passed to mHandleResponse.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.RefreshTokenApi;
import com.sina.weibo.sdk.openapi.LogoutAPI;

import org.json.JSONObject;

public class ZLThirdSDKWeibo extends ZLThirdSDKBase
{
    /**
     * Prefix put before each log message this class writes.
     */
    public static final String TAG_HEAD = "ZLThirdSDKWeibo ";

    /**
     * Redirect address given to each AuthInfo built here, in init and in the all-in-one share
     * path.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    
    /**
     * Created and registered in init. onCreate and onNewIntent call it without a null check, so
     * init must come before them.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Runs the SSO login started in login; onActivityResult forwards activity results to it.
     */
    private SsoHandler mSsoHandler = null;
    private AuthInfo mAuthInfo = null;
    /**
     * App key kept from init for logout, token refresh and all-in-one sharing.
     */
    private String mAppkey = null;

    //应用请求的权限，可以使用or运算符连接
    
    private static final  int SCOPE_ALL                     = -1;   //所有权限  
    private static final  int SCOPE_EMAIL                   = 1;   //邮箱信息读写权限  
    private static final  int SCOPE_SEND_MSG                = 2;   //私信信息读写权限  
    private static final  int SCOPE_READ_MSG                = 4;   //私信信息读取权限  
    private static final  int SCOPE_SEND_INVITATION         = 8;   //发起邀请权限  
    private static final  int SCOPE_SEND_MSG_FRIEND_GROUP   = 16;   //好友分组信息写权限  
    private static final  int SCOPE_READ_MSG_FRIEND_GROUP   = 32;   //好友分组信息读权限  
    private static final  int SCOPE_FOLLOW_APP_OFFICIAL_WEIBO = 128;   //关注应用官方微博权限  
    private static final  int SCOPE_STATUS_TO_ME_READ       = 64;   //查看@分组信息读权限  
    
    public static final String KEY_SHARE_TYPE = "key_share_type";

    /**
     * Receives share replies that handleWeiboResponse delivers from onCreate and onNewIntent. Null
     * responses are skipped, and every errCode reaches the default case.
     */
    private IWeiboHandler.Response mHandleResponse = new IWeiboHandler.Response()
    {
        @Override
        public void onResponse(BaseResponse baseResponse)
        {
            if(baseResponse != null)
            {
                switch (baseResponse.errCode)
                {
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public int getType()
    {
        // Constant type code for this platform; it differs from the 2003 type that share requires
        // of its share info.
        return 1003;
    }

    @Override
    public void init(Activity activity, String appid, String appkey, ZLThirdSDKInitCallBack _callback)
    {
        // The scope string is "all", from getScope(SCOPE_ALL); the SSO handler on the next line
        // uses this same AuthInfo.
        mAuthInfo = new AuthInfo(activity, appkey, REDIRECT_URL, getScope(SCOPE_ALL));
        mSsoHandler = new SsoHandler(activity, mAuthInfo);
        mAppkey = appkey;
        ZLThirdLogUtil.logI(TAG_HEAD + "mAuthInfo:" + mAuthInfo + ",mSsoHandler:" + mSsoHandler + ",mAppkey:" + mAppkey);
        
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, mAppkey);
        // Registers the app key with the share API before any request is sent through it.
        mWeiboShareAPI.registerApp();

        // Success is reported without checking the outcome of registerApp; _callback must not be
        // null here.
        _callback.onSuccess("init success");
    }

    @Override
    public void login(Activity activity, ZLThirdSDKLoginCallBack _callback)
    {
        // The base login runs first, even when init has not run; the uninitialised case then only
        // logs and never calls _callback.
        super.login(activity, _callback);
        if(mAuthInfo == null || mSsoHandler == null)
        {
            ZLThirdLogUtil.logE(TAG_HEAD + "uninited");
            return;
        }
        // The outcome reaches AuthListener only after onActivityResult forwards the SSO activity
        // result to mSsoHandler.
        mSsoHandler.authorize(new AuthListener(activity, _callback));
    }
    
    @Override
    public void logout(Activity activity, ZLThirdSDKLogoutCallback _callback)
    {
        // The LogoutAPI gets the stored token before it is cleared locally. The server response to
        // the logout request is ignored.
        LogoutAPI logoutAPI = new LogoutAPI(activity, mAppkey, AccessTokenKeeper.readAccessToken(activity));
        AccessTokenKeeper.clear(activity.getApplicationContext());
        logoutAPI.logout(new RequestListener()
        {
            @Override
            public void onComplete(String s)
            {
            }

            @Override
            public void onWeiboException(WeiboException e)
            {
            }
        });
        // The base logout runs right after the request is sent, so it does not wait for the
        // server's reply.
        super.logout(activity, _callback);
    }

    @Override
    public void share(Activity activity, ZLThirdSDKShareInfo shareInfo, ZLThirdSDKShareCallback _callback)
    {
        // The base share runs before the checks below, so it runs even when the request is then
        // dropped. Both early returns only log and do not invoke _callback.
        super.share(activity, shareInfo, _callback);

        if (mWeiboShareAPI == null)
        {
            ZLThirdLogUtil.logE(TAG_HEAD + "weibo share API is null");
            return;
        }
        // Only share info of type 2003 is cast to ZLThirdSDKWeiboShareInfo below; null or any
        // other type is logged and dropped.
        if (shareInfo == null || shareInfo.getType() != 2003)
        {
            ZLThirdLogUtil.logE(TAG_HEAD + "share type is not weibo ");
            return ;
        }
        ZLThirdSDKWeiboShareInfo sharedata = (ZLThirdSDKWeiboShareInfo)shareInfo;
        

        // A client at API level 10351 or higher gets the multi message, and so does the case where
        // isWeiboAppSupportAPI is false; level 10350 goes to sendSingleMessage. Both multi calls
        // pass true for isClientShare, so share never takes the all-in-one path.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) 
        {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            if (supportApi >= 10351 ) 
            {
                WeiboMultiMessage msg = sharedata.getMultiMessage();
                sendMultiMessage(activity,msg, true, _callback);
            } 
            else 
            {
                WeiboMessage msg = sharedata.getSingleMessage();
                sendSingleMessage(activity,msg, _callback);
            }
        }
        else
        {
            WeiboMultiMessage msg = sharedata.getMultiMessage();
            sendMultiMessage(activity,msg, true, _callback);
        }
        
    }


    /**
     * Login listener bound to one activity and callback; the activity serves as the context for
     * saving the token. Each outcome goes to the callback, or is logged when the callback is null.
     */
    class AuthListener implements WeiboAuthListener
    {
        private Activity mActivity = null;
        private ZLThirdSDKLoginCallBack mCallback = null;
        
        public AuthListener(Activity activity, ZLThirdSDKLoginCallBack _callback)
        {
            mActivity = activity;
            mCallback = _callback;
        }
        
        @Override
        public void onComplete(Bundle values)
        {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid())
            {
                AccessTokenKeeper.writeAccessToken(mActivity, accessToken);
                if(mCallback != null)
                    mCallback.onSuccess(accessToken.getUid(), accessToken.getToken(), "", "success");
                else
                    ZLThirdLogUtil.logE(TAG_HEAD + "login callback is null");
            }
            else
            {
                // When no valid session is parsed, the bundle's "code" value goes into the failure
                // message, which is logged and then passed to onFailed.
                String code = values.getString("code");
                String message = TAG_HEAD + "Login Error :" + "Obtained the code: " + code;
                ZLThirdLogUtil.logE(message);
                if(mCallback != null)
                    mCallback.onFailed(message);
                else
                    ZLThirdLogUtil.logE(TAG_HEAD + "login callback is null");
            }
        }

        @Override
        public void onCancel()
        {
            ZLThirdLogUtil.logI(TAG_HEAD + "onCancel");
            if(mCallback != null)
                mCallback.onCancel();
            else
                ZLThirdLogUtil.logE(TAG_HEAD + "login callback is null");
        }

        @Override
        public void onWeiboException(WeiboException e)
        {
            ZLThirdLogUtil.logE(TAG_HEAD + e.getMessage());
            if(mCallback != null)
                mCallback.onFailed(e.getMessage());
            else
                ZLThirdLogUtil.logE(TAG_HEAD + "login callback is null");
        }
    }


    /**
     * Success is reported as soon as the request goes to sendRequest, not when Weibo replies; any
     * reply comes back later through mHandleResponse. A null _callback is allowed here.
     */
    public void sendSingleMessage(Activity activity, WeiboMessage message, ZLThirdSDKShareCallback _callback)
    {
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds, as a string, serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = message;
        mWeiboShareAPI.sendRequest(activity, request);
        
        if(_callback != null)
            _callback.onSuccess("send message to weibo by client success ");
    }

    /**
     * With isClientShare true, the request goes to the installed client and success is reported at
     * once; _callback must be non-null on that path. With false, the SDK handles authorisation
     * itself with the stored token and reports through the listener below.
     */
    public void sendMultiMessage(Activity activity, WeiboMultiMessage message, boolean isClientShare, ZLThirdSDKShareCallback _callback)
    {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        String accessToken = "";
        if(isClientShare)//客户端分享
        {
            mWeiboShareAPI.sendRequest(activity, request);
            _callback.onSuccess("send message to weibo by client success ");
        }
        else//all in one分享
        {
            AuthInfo authInfo = new AuthInfo(activity, mAppkey,REDIRECT_URL, getScope(SCOPE_ALL));
            // The stored token is read by application context; an empty string is sent when none
            // is stored.
            Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
            if(token != null)
                accessToken = token.getToken();
            mWeiboShareAPI.sendRequest(activity, request, authInfo, accessToken, new WeiboAuthListener()
            {
                @Override
                public void onWeiboException(WeiboException e)
                {
                    _callback.onFailed(e.toString());
                }
                
                @Override
                public void onComplete(Bundle bundle)
                {
                    // The token from the authorisation bundle replaces the stored one before
                    // success is reported.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), newToken);
                    _callback.onSuccess("send share message success by all in one ");
                    ZLThirdLogUtil.logI(TAG_HEAD + "share request completed onAuthorizeComplete");
                }

                @Override
                public void onCancel()
                {
                    _callback.onCancel();
                }
                
            });
        }
    }

    @Override
    public boolean isInitted()
    {
        // True only when all three objects that init assigns are present.
        return (mAuthInfo != null && mSsoHandler != null && mWeiboShareAPI != null);
    }

    @Override
    public boolean isPlatformApiSupported()
    {
        if(!isInitted())
            return false;
        // Returns false before init instead of touching the null share API.
        return mWeiboShareAPI.isWeiboAppSupportAPI();
    }
    
    @Override
    public boolean isPlatformClientInstalled()
    {
        if(!isInitted())
            return false;
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    /**
     * Branches are else-if, so only the first flag that matches, in the order checked, sets the
     * scope. For example, 1|4 = 5 gives "email", 4|2 = 6 gives "direct_messages_read" and 0 gives
     * "". SCOPE_STATUS_TO_ME_READ (64) is tested before SCOPE_FOLLOW_APP_OFFICIAL_WEIBO (128).
     */
    private String getScope(int _flag)
    {
        String scope = "";
        if(_flag == SCOPE_ALL)
        {
            scope = "all";
        }
        else if((_flag & SCOPE_EMAIL) != 0)
        {
            if(scope.isEmpty())
                scope = "email";
            else
                scope += ("," + "email");
        }
        else if((_flag & SCOPE_READ_MSG) != 0)
        {
            if(scope.isEmpty())
                scope = "direct_messages_read";
            else
                scope += ("," + "direct_messages_read");
        }    
        else if((_flag & SCOPE_SEND_MSG) != 0)
        {
            if(scope.isEmpty())
                scope = "direct_messages_write";
            else
                scope += ("," + "direct_messages_write");
        }     
        else if((_flag & SCOPE_READ_MSG_FRIEND_GROUP) != 0)
        {
            if(scope.isEmpty())
                scope = "friendships_groups_read";
            else
                scope += ("," + "friendships_groups_read");
        }     
        else if((_flag & SCOPE_SEND_MSG_FRIEND_GROUP) != 0)
        {
            if(scope.isEmpty())
                scope = "friendships_groups_write";
            else
                scope += ("," + "friendships_groups_write");
        }
        else if((_flag & SCOPE_STATUS_TO_ME_READ) != 0)
        {
            if(scope.isEmpty())
                scope = "statuses_to_me_read";
            else
                scope += ("," + "statuses_to_me_read");
        }    
        else if((_flag & SCOPE_FOLLOW_APP_OFFICIAL_WEIBO) != 0)
        {
            if(scope.isEmpty())
                scope = "follow_app_official_microblog";
            else
                scope += ("," + "follow_app_official_microblog");
        }    
        else if((_flag & SCOPE_SEND_INVITATION) != 0)
        {
            if(scope.isEmpty())
                scope = "invitation_write";
            else
                scope += ("," + "invitation_write");
        }        
        return scope;
    }


    @Override
    public void getUserInfo(Activity activity, ZLThirdSDKLoginCallBack _callback)
    {
        // A stored, valid token is reported directly without a network call. Otherwise a refresh
        // is attempted through onSessionInvalid, and the callback is told that this call failed.
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
        if (token != null && token.isSessionValid())
        {
            if(_callback != null)
                _callback.onSuccess(token.getUid(), token.getToken(), "", "success");
            else
                ZLThirdLogUtil.logE(TAG_HEAD + "login callback is null");
        }
        else
        {
            if(_callback != null)
            {
                if(token.isSessionValid())
                    _callback.onFailed("get userinfo failed");
                else
                {
                    // The refresh runs asynchronously, so the failure below is reported before it
                    // ends; any refreshed token reaches the caller only through
                    // mTokenExpiredCallback.
                    onSessionInvalid(activity, token);
                    _callback.onFailed("get userinfo failed");
                }
            }
            else
                ZLThirdLogUtil.logE(TAG_HEAD + "login callback is null");            
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        super.onCreate(activity, savedInstanceState);
        if(activity == null)
            ZLThirdLogUtil.logE(TAG_HEAD + "oncreate activity is null");
        // The launching intent is passed to the share API only when savedInstanceState is
        // non-null; a fresh start does not process it.
        if(savedInstanceState != null)
            mWeiboShareAPI.handleWeiboResponse(activity.getIntent(), mHandleResponse);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent)
    {
        super.onNewIntent(activity, intent);
        // Share replies that return to an existing activity arrive here as the new intent.
        mWeiboShareAPI.handleWeiboResponse(intent, mHandleResponse);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // SSO 授权回调
        if (mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        // The base class handles the result after mSsoHandler has seen it; without that
        // forwarding, AuthListener would never be called.
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Trades the token's refresh token for a new token through RefreshTokenApi, using mAppkey. A
     * null token does nothing and no callback fires. Otherwise mTokenExpiredCallback is called in
     * every outcome: with the new access token and uid on success, or with null and the old uid on
     * failure. mTokenExpiredCallback is not assigned in this class and must be non-null.
     */
    private void onSessionInvalid(Activity activity, final Oauth2AccessToken token)
    {
        if(token != null)
        {
            RefreshTokenApi.create(activity).refreshToken(mAppkey, token.getRefreshToken(), new RequestListener()
            {
                @Override
                public void onComplete(String s)
                {
                    try
                    {
                        JSONObject obj = new JSONObject(s);
                        // getString throws when a key is missing, which lands in the catch below;
                        // a reply lacking "expires_in" therefore stores nothing and ends in
                        // onExpired(null, old uid).
                        String accessToken = obj.getString("access_token");
                        String refresh_token = obj.getString("refresh_token");
                        String uid = obj.getString("uid");
                        String expires_in = obj.getString("expires_in");
                        Oauth2AccessToken newToken = new Oauth2AccessToken();
                        newToken.setToken(accessToken);
                        newToken.setRefreshToken(refresh_token);
                        newToken.setUid(uid);
                        newToken.setExpiresIn(expires_in);
                        // The new token is saved before the callback, so a later readAccessToken
                        // sees it.
                        AccessTokenKeeper.writeAccessToken(activity, newToken);
                        mTokenExpiredCallback.onExpired(accessToken, uid);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        ZLThirdLogUtil.logE(TAG_HEAD + "onSessionInvalid " + e.toString());
                        mTokenExpiredCallback.onExpired(null, token.getUid());
                    }

                }

                @Override
                public void onWeiboException(WeiboException e)
                {
                    // A network or API failure reports a null token with the old uid, the same as
                    // a parse failure.
                    mTokenExpiredCallback.onExpired(null, token.getUid());
                }
            });
        }
    }
    

}

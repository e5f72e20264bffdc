/*
 * Wraps one Tencent SDK instance for QQ login, logout, share dispatch and user info. init()
 * creates the instance the first time and keeps it on later init calls. login() stores the
 * callback and activity. The SDK result for the listed request codes comes back through
 * onActivityResult to mLoginListener, which stores the token in the instance and then reports
 * success. share() makes no SDK call itself: it runs the share info's own share(), which for
 * ZLThirdSDKQZoneShareInfo reaches this instance through getTencentInstance().
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * - QQ的SDK包装类
 * 功能描述：
 * - QQ相关功能的实现
 */
public class ZLThirdSDKTencentQQ extends ZLThirdSDKBase {
    private final static String TAG_HEAD = "ZLThirdSDKTencentQQ ";

    /**
     * This stays null until init(), and isInitted() reports exactly that. login(), logout() and
     * getUserInfo() all check it first.
     */
    private Tencent mTencent = null;

    /**
     * login() sets both fields, and init() also sets mActivity. mLoginListener reports only while
     * both are non-null.
     */
    private ZLThirdSDKLoginCallBack mLoginCallback = null;
    private Activity mActivity = null;

    /**
     * This returns null before init(). ZLThirdSDKQZoneShareInfo calls methods on it directly.
     */
    public Tencent getTencentInstance(){return mTencent;}
    @Override
    public int getType() {
         return 1001;
    }

    /**
     * 初始化QQ的SDK
     * @param activity 当前的Activity
     * @param appid QQ分配的appid
     * @param appkey QQ分配的appkey
     * @param _callback 初始化的结果
     * */
    @Override
    public void init(Activity activity, String appid, String appkey,ZLThirdSDKInitCallBack _callback){
        super.init(activity, appid, appkey, _callback);
        // Later calls keep the first instance even when the appid differs, but still replace
        // mActivity and report success.
        if(mTencent == null){
            mTencent = Tencent.createInstance(appid, activity.getApplicationContext());
        }
        mActivity = activity;
        // Success is reported whatever happened above, so _callback must not be null.
        _callback.onSuccess("init success");
    }

    /**
     * 进行QQ的登录
     * @param activity 发起登录的Activity
     * @param _callback 登录的回调
     */
    @Override
    public void login(final Activity activity,final ZLThirdSDKLoginCallBack _callback){
        super.login(activity, _callback);
        // Without an instance the callback gets onFailed. When SSO login is not supported, only a
        // toast is shown and the callback is not called.
        if(mTencent == null ){
            _callback.onFailed("Tencent instance is null");
        }
        else if(!mTencent.isSupportSSOLogin(activity)){
            String error_str = ZLResourceUtil.getResString(activity,"error_wx_not_install");
            Toast.makeText(activity,error_str,Toast.LENGTH_LONG).show();
        } else {

            // Any valid session is logged out first, so each login starts a new authorisation.
            if(mTencent.isSessionValid()){
                mTencent.logout(activity);
            }
            // These are stored before mTencent.login so that mLoginListener has a target when the
            // result arrives.
            mLoginCallback = _callback;
            mActivity = activity;
            mTencent.login(activity, "all", mLoginListener);
        }
    }

    /**
     *  QQ登出的接口
     * @param activity 针对当前的activity进行操作
     * @param _callback 登出的回调
     */
    @Override
    public void logout(Activity activity,ZLThirdSDKLogoutCallback _callback) {
        super.logout(activity, _callback);
        // Three outcomes: no instance gives onFailed; a valid session is logged out and reported
        // as success; no session is also reported as success, with a different message.
        if(mTencent == null){
            _callback.onFailed("sdk uninitted");
        } else if(mTencent.isSessionValid()) {
            mTencent.logout(activity);
            _callback.onSuccess("logout success");
        } else {
            _callback.onSuccess("has not logged in");
        }
    }

   /**
     * 实现QQ的分享
     * @param activity 进行分享的activity
     * @param shareInfo 分享内容的信息
     * @param _callback 分享的回调
     */
    @Override
    public void share(final Activity activity,final ZLThirdSDKShareInfo shareInfo,final ZLThirdSDKShareCallback _callback){
        // 判断当前的shareinfo是QQ好友的分享还是QQ空间的分享
        if(shareInfo != null) {
            // Both type values take the same path: the share info runs its own share(), which
            // fetches this wrapper again. super.share then runs in every case, including null or
            // other types.
            if(shareInfo.getType() == 2001) {
                shareInfo.share(activity, _callback);
            } else if(shareInfo.getType() == 2002) {
                shareInfo.share(activity, _callback);
            }
        }
        super.share(activity, shareInfo, _callback);
    }

    /**
     * QQ是否已经初始化
     * @return 返回是否已经初始化
     */
    @Override
    public boolean isInitted(){
        return !(mTencent == null);
    }

    /**
     * 当前手机上安装的QQ版本是否支持API
     * @return 手机上的QQ是否支持API调用
     */
    @Override
    public boolean isPlatformApiSupported(){
        // This and isPlatformClientInstalled() make the same isSupportSSOLogin check, using the
        // activity last saved by init() or login().
        return isInitted() ? mTencent.isSupportSSOLogin(mActivity) : false;
    }

    /**
     * 平台客户端是否已经安装
     * @return 返回当前平台的客户端是否已经安装
     */
    @Override
    public boolean isPlatformClientInstalled(){
        return isInitted() ? mTencent.isSupportSSOLogin(mActivity) : false;
    }

    /**
     * 登录后得到当前用户的基本信息（主要包括当前用户的用户ID即OpenId）
     *
     * @param activity 当前activity
     * @param _callback 回调参数
     */
    @Override
    public void getUserInfo(Activity activity,final ZLThirdSDKLoginCallBack _callback){
        // This requires an instance, a valid session and a token, which initOpenidAndToken stores
        // after a login.
        if(mTencent == null || !mTencent.isSessionValid() || mTencent.getQQToken() == null) {
            _callback.onFailed("user has not logined");
            return;
        }
        // onSuccess fires with the cached token before the user info request is made. That
        // request's result is not a login reply, so it goes to a listener of its own and not to
        // the login callback.
        _callback.onSuccess(mTencent.getOpenId(), mTencent.getQQToken().getAccessToken(),mTencent.getQQToken().toString(),"success");
        UserInfo userinfo = new UserInfo(activity, mTencent.getQQToken());
        userinfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 跳转到其他Activity并返回时此方法被调用
     *
     * @param activity   当前的activity对象
     * @param requestCode 请求跳转时的参数
     * @param resultCode  跳转发生时的结果码
     * @param data        跳转Activity的时候传递的参数
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data){
        super.onActivityResult(activity, requestCode, resultCode, data);
        // 当进行的操作是QQ平台的登录或分享时，交给QQ的SDK处理结果
        if(requestCode == 11101 ||
                requestCode == 10102 ||
                requestCode == 10103 ||
                requestCode == 10104){
            // Every listed request code is parsed with mLoginListener, whichever operation started
            // it.
            Tencent.onActivityResultData(requestCode,resultCode,data,mLoginListener);
        }
    }
    /**
     * 登录时的回调接口
     * */
    private IUiListener mLoginListener = new IUiListener(){
        @Override
        public void onComplete(Object response) {
            // Outcomes: a null or empty JSON response gives onFailed; a missing openid or
            // access_token raises JSONException and gives onFailed; otherwise the token is stored
            // and onSuccess gets the openid, the token, the full JSON and a message.
            if(mLoginCallback != null && mActivity != null) {
                if (response == null) {
                    mLoginCallback.onFailed("login failed, return empty");
                } else {
                    ZLThirdLogUtil.logI(TAG_HEAD + "login response received");
                    JSONObject jsonResponse = (JSONObject) response;
                    if (jsonResponse != null && jsonResponse.length() == 0) {
                        mLoginCallback.onFailed("login failed, return empty");
                    } else {
                        try {
                            String openid = jsonResponse.getString("openid");
                            String token = jsonResponse.getString("access_token");
                            // Stores the token in mTencent before the callback, so that
                            // isSessionValid() and getQQToken() already reflect this login there.
                            initOpenidAndToken(jsonResponse);
                            mLoginCallback.onSuccess(openid,token, jsonResponse.toString(), "login success");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            mLoginCallback.onFailed("parse json string error:" + e.toString());
                        }

                        // These logs run after both success and a parse failure, and they read
                        // whatever token the instance holds.
                        ZLThirdLogUtil.logI(TAG_HEAD + " QQ token : "+ mTencent.getQQToken().getAppId());
                        ZLThirdLogUtil.logI(TAG_HEAD + " QQ token : "+ mTencent.getQQToken().getOpenId());
                        ZLThirdLogUtil.logI(TAG_HEAD + " QQ token : "+ mTencent.getQQToken().getAuthSource());
                        ZLThirdLogUtil.logI(TAG_HEAD + " QQ token : "+ mTencent.getQQToken().getExpireTimeInSecond());
                    }
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if(mLoginCallback != null && mActivity != null) {
                mLoginCallback.onFailed(uiError.errorDetail);
            }
        }

        @Override
        public void onCancel() {
            if(mLoginCallback != null && mActivity != null) {
                mLoginCallback.onCancel();
            }
        }
    };

    /**
     * 初始化OpenId和令牌
     * @param jsonObject 登录回来的JSON字符串
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        // All three keys must be present and non-empty, or nothing is stored. Any exception,
        // including a missing key, is swallowed, so the caller cannot tell whether the session was
        // set.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch(Exception e) {
        }
    }
}

/*
 * Builds a QQ Zone share request from content kept in a Bundle and sends it through the Tencent
 * SDK object held by the QQ wrapper. The nested Builder fills one Bundle under the SHARE_INFO_*
 * keys, sets a content type, and create() hands both to a new instance. share() maps the content
 * type to a req_type with getShareType() and copies only the keys that req_type uses into a fresh
 * params Bundle. It then looks up the wrapper registered under 1001 and calls doShareToQzone for
 * req_type 1, or doPublishToQzone for any other value. Both helpers post the SDK call to the UI
 * thread and forward the listener events to the caller's callback.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类描述：
 * - 实现QQ空间的分享
 * 功能描述：
 * - 实现QQ空间各种内容的分享
 */
public class ZLThirdSDKQZoneShareInfo extends ZLThirdSDKShareInfo {
    /**
     *  分享内容的一些常量定义
     */
    public static final String SHARE_INFO_TYPE			= "share_content_type";
    /**
     * These are keys inside the content Bundle only. share() renames the ones it reads to the
     * SDK's own keys, such as "title", "imageUrl" and "videoPath".
     */
    public static final String SHARE_INFO_TITLE	        = "share_content_title";
    public static final String SHARE_INFO_SUMMARY	    = "share_content_summary";
    public static final String SHARE_INFO_TARGET_URL    = "share_content_target_url";
    public static final String SHARE_INFO_IMAGE_URL		= "share_content_image_url";
    public static final String SHARE_INFO_APP_NAME	    = "share_content_app_name";
    public static final String SHARE_INFO_AUIDIO_URL	= "share_content_audio_url";
    public static final String SHARE_INFO_VIDEO_URL		= "share_content_video_url";
    public static final String SHARE_INFO_IMAGE_TYPE    = "share_content_image_type";

    private final static String TAG_HEAD = "ZLThirdSDKQZoneShareInfo ";

    @Override
    public int getType() {
        // ZLThirdSDKTencentQQ.share() compares against this value, 2002, before handing control
        // back to this object's share().
        return 2002;
    }
    @Override
    public int getPlatform() {
        // This equals ZLThirdSDKTencentQQ.getType() and the key that share() passes to
        // getThirdSDK.
        return 1001;
    }
    /**
     * 内容的类型
     */
    private int mContentType = 3000;
    /**
     * share() dereferences this bundle without a null check, so a bundle must be set before
     * share() runs, as Builder.create() does.
     */
    private Bundle mContentBundle = null;

    /**
     * Any value that getShareType() does not list falls back to req_type 1.
     */
    public void setContentType(int contentType) {
        mContentType = contentType;
    }

    public void setContentBundle(Bundle bundle) {
        mContentBundle = bundle;
    }

    /**
     * 分享
     * @param activity 当前所在的activity
     * @param _callback 回调
     */
    @Override
    public void share(final Activity activity,final ZLThirdSDKShareCallback _callback) {
        // The req_type decides which keys are copied. req_type 1 gets title, summary, targetUrl
        // and imageUrl; 3 gets summary and imageUrl; 4 gets summary and videoPath; 5 and 6 get
        // only summary.
        Bundle params = new Bundle();
        int shareType = getShareType();
        params.putInt("req_type", shareType);

        // 标题
        if(shareType == 1) {
            String title = mContentBundle.getString(SHARE_INFO_TITLE);
            // A missing value is only logged. The null is still put into params and the request is
            // still sent; the same holds for each key below.
            if(title == null) {
                ZLThirdLogUtil.logI(TAG_HEAD + "title="+title);
            }
            params.putString("title", title);
        }
        // 摘要
        String summary = mContentBundle.getString(SHARE_INFO_SUMMARY);
        if(summary == null) {
            ZLThirdLogUtil.logI(TAG_HEAD + "summary="+summary);
        }
        params.putString("summary", summary);

        // 目标URL
        if(shareType == 1) {
            String targetUrl = mContentBundle.getString(SHARE_INFO_TARGET_URL);
            if(targetUrl == null) {
                ZLThirdLogUtil.logI(TAG_HEAD + "targetUrl="+targetUrl);
            }
            params.putString("targetUrl", targetUrl);
        }

        // 图片地址
        if(shareType == 3 || shareType == 1) {
            // The images are read as a string list, so they must be stored with
            // putStringArrayList, as Builder.setImage_Url does. A plain String under this key
            // makes Bundle return null.
            ArrayList<String> imageUrls = mContentBundle.getStringArrayList(SHARE_INFO_IMAGE_URL);
            if(imageUrls == null) {
                ZLThirdLogUtil.logI(TAG_HEAD + "imageUrls="+imageUrls);
            }
            params.putStringArrayList("imageUrl", imageUrls);
        }

        // 设置视频的本地URL
        if(shareType == 4) {
            String videoPath = mContentBundle.getString(SHARE_INFO_VIDEO_URL);
            if(videoPath == null) {
                ZLThirdLogUtil.logI(TAG_HEAD + "videoPath="+videoPath);
            }
            params.putString("videoPath", videoPath);
        }

        // This is the same value that getPlatform() returns. Both helpers cast the result to
        // ZLThirdSDKTencentQQ, so that wrapper must be registered here and initialised, or
        // getTencentInstance() is null.
        ZLThirdSDKBase sdkBase = ZLThirdParty.getInstance().getThirdSDK(1001);

        // 分享的时候，根据不同的参数类型调用不同的接口
        if(shareType == 1) {
            doShareToQzone(activity, sdkBase, _callback, params);
        } else {
            doPublishToQzone(activity, sdkBase, _callback, params);
        }

    }
    /**
     * 实现QQ空间的图文分享
     * @param activity 当前Activity
     * @param sdkBase SDK基类
     * @param _callback 分享回调
     * @param params 发送到QQ空间的数据
     * */
     private void doShareToQzone(final Activity activity,final ZLThirdSDKBase sdkBase, final ZLThirdSDKShareCallback _callback,final Bundle params) {
        // With no activity or no callback the share is dropped and no callback fires.
        if(activity == null || _callback == null) {
            return;
        }

        ZLThirdLogUtil.logI(TAG_HEAD + params.toString());
        // runOnUiThread runs the block at once when already on the UI thread; otherwise it queues
        // the block.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                ((ZLThirdSDKTencentQQ)sdkBase).getTencentInstance().shareToQzone(activity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        // The response is cast to JSONObject and its JSON text becomes the success
                        // string.
                        _callback.onSuccess(((JSONObject)response).toString());
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Only errorDetail reaches the caller; the rest of UiError is not passed
                        // on.
                        _callback.onFailed(uiError.errorDetail);
                    }

                    @Override
                    public void onCancel() {
                        _callback.onCancel();
                    }
                });
            }
        });

    }
    /**
     * 实现QQ空间的发表（说说、视频等）
     * @param activity 当前activity
     * @param sdkBase SDK基类
     * @param _callback 返回回调
     * @param params 发送到QQ空间的数据
     * */
    private void doPublishToQzone(final Activity activity,final ZLThirdSDKBase sdkBase, final ZLThirdSDKShareCallback _callback,final Bundle params) {
        if(activity == null || _callback == null) {
            return;
        }
        // This follows the same flow as doShareToQzone but does not log params, and it calls
        // publishToQzone.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                ((ZLThirdSDKTencentQQ)sdkBase).getTencentInstance().publishToQzone(activity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        // toString() is used without a cast, so any response type is accepted.
                        _callback.onSuccess(response.toString());
                    }

                    @Override
                    public void onError(UiError uiError) {
                        _callback.onFailed(uiError.errorDetail);
                    }

                    @Override
                    public void onCancel() {
                        _callback.onCancel();
                    }
                });
            }
        });

    }
    /**
     * 得到当前分享的类型
     * @return QQ空间分享的类型
     */
     private int getShareType(){
        // 3000 and any unlisted type keep the default of 1. For example, createTalkOut sets 3005,
        // which maps to 3, so share() sends summary and imageUrl through publishToQzone.
        int shareType = 1;
        switch (mContentType){
            case 3002:
                shareType = 5;
                break;
            case 3003:
                shareType = 6;
                break;
            case 3004:
                shareType = 4;
                break;
            case 3005:
                shareType = 3;
                break;
            default:
                break;
        }
        return shareType;
    }

    /**
     *  分享内容的构建类
     */
    public static class Builder {
        /**
         * Each Builder owns one Bundle that every setter writes into and create() hands over by
         * reference. Two create() calls on one Builder therefore give share infos that share the
         * same Bundle.
         */
        private Bundle contentbundle;
        private int contentType;

        public Builder() {
            contentbundle = new Bundle();
            // The default type 3000 maps to req_type 1 in getShareType().
            contentType = 3000;
        }

        public Builder setContentType(int type) {
            contentType = type;
            return this;
        }

        /**
         * 设置分享的标题
         * @param title 分享的标题
         * @return Builder对象
         */
        public Builder setTitle(String title) {
            // share() sends this as "title" only for req_type 1.
            contentbundle.putString(SHARE_INFO_TITLE , title);
            return this;
        }

        /**
         * 设置内容摘要
         * @param summary 分享的摘要内容
         * @return Builder对象
         */
        public Builder setSummary(String summary){
            // The summary is the only value that share() sends for every req_type.
            contentbundle.putString(SHARE_INFO_SUMMARY, summary);
            return this;
        }

        /**
         * 设置应用或网站地址
         * @param target_url 分享包含的应用或网站地址
         * @return Builder对象
         */
        public Builder setTarget_Url(String target_url) {
            // share() sends this as "targetUrl" only for req_type 1.
            contentbundle.putString(SHARE_INFO_TARGET_URL,target_url);
            return this;
        }

        /**
         * 设置分享的图片URL集合
         * @param image_urls 分享图片的URL集合
         * @return Builder对象
         */
        public Builder setImage_Url(ArrayList<String> image_urls) {
            // share() reads this list for req_type 1 and 3.
            contentbundle.putStringArrayList(SHARE_INFO_IMAGE_URL, image_urls);
            return this;
        }

        /**
         * 设置分享时应用名称
         * @param appName 分享应用的名称
         * @return Builder对象
         */
        public Builder setAppName(String appName) {
            contentbundle.putString(SHARE_INFO_APP_NAME, appName);
            return this;
        }

        /**
         * 设置音频地址
         * @param audio_url 分享包含的音频地址
         * @return Builder对象
         */
        public Builder setAudio_Url(String audio_url) {
            contentbundle.putString(SHARE_INFO_AUIDIO_URL, audio_url);
            return this;
        }

        /**
         * 设置视频地址
         * @param video_url 分享包含的视频url
         * @return Builder对象
         */
        public Builder setVideo_Url(String video_url){
            // share() copies this to "videoPath" only when req_type is 4.
            contentbundle.putString(SHARE_INFO_VIDEO_URL, video_url);
            return this;
        }

        /**
         * 构建分享的信息对象
         * @return 分享信息对象
         */
        public ZLThirdSDKQZoneShareInfo create(){
            ZLThirdSDKQZoneShareInfo qzoneShareInfo = new ZLThirdSDKQZoneShareInfo();
            qzoneShareInfo.setContentType(contentType);
            qzoneShareInfo.setContentBundle(contentbundle);
            return  qzoneShareInfo;
        }

        /**
         * 构建默认的分享消息
         * @return 分享的对象
         */
        public ZLThirdSDKQZoneShareInfo createDefaultShare(String title, String summary, String targetUrl, ArrayList<String> imageUrls){
            // These setters write into the Builder's existing bundle, so values set earlier stay
            // in it. share() still copies only the keys of req_type 1.
            setTitle(title);
            setSummary(summary);
            setTarget_Url(targetUrl);
            setImage_Url(imageUrls);
            setContentType(3000);
            return create();
        }

        /**
         * 构建说说分享的消息
         * @param summary 摘要内容
         * @param imageUrls 图片URL列表
         * @return 分享的对象
         */
        public ZLThirdSDKQZoneShareInfo createTalkOut(String summary, ArrayList<String> imageUrls) {
            // 3005 maps to req_type 3: the summary and image list go through publishToQzone, and a
            // title or target URL is not read even if set.
            setSummary(summary);
            setImage_Url(imageUrls);
            setContentType(3005);
            return create();
        }

        /**
         * 构建视频分享的消息
         * @param summary 摘要内容
         * @param videoPath 视频的URL
         * @return 分享对象
         */
        public ZLThirdSDKQZoneShareInfo createVideoShare(String summary, String videoPath){
            // 3004 maps to req_type 4: the summary and videoPath go through publishToQzone.
            setSummary(summary);
            setVideo_Url(videoPath);
            setContentType(3004);
            return create();
        }

    }
}

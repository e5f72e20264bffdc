/*
 * Builds a Weibo share request from strings and file paths and passes it to the Weibo SDK wrapper
 * registered under code 1003. The nested Builder gathers fields for one content type at a time;
 * each commit turns those fields into a Weibo SDK media object, files it in a map under its type
 * code and resets the fields. The calls therefore run as setters, commit, repeated per type, and
 * then creat. The created share info keeps that map, and getMultiMessage or getSingleMessage pack
 * its objects into a Weibo message.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;

import java.util.HashMap;

public class ZLThirdSDKWeiboShareInfo extends ZLThirdSDKShareInfo{
	private static final String TAG_HEAD = "ZLThirdSDKWeiboShareInfo ";
	/**
	 * Maps a content type code to its media object and stays null until setWeiboMessages runs.
	 * Both message getters read it without a null check, so an instance made with creat is needed.
	 * A value may be null when the Builder lacked required fields.
	 */
	private HashMap<Integer, BaseMediaObject> mMediaMap = null;

	@Override
	public int getType(){
		return 2003;
	}

	@Override
	public int getPlatform(){
		return 1003;
	}

	@Override
	public void share(Activity act, ZLThirdSDKShareCallback _callback){
		// If the registered SDK reports a type other than 1003, share returns without logging and
		// without using the callback.
		ZLThirdSDKBase sdk = ZLThirdParty.getInstance().getThirdSDK(1003);
		if(sdk.getType() == 1003){
			ZLThirdSDKWeibo weiboSDK = (ZLThirdSDKWeibo)sdk;
			if(weiboSDK == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "weiboSDK is null");
				return;
			}
			sdk.share(act, this, _callback);
		}
	}

	public void setWeiboMessages(HashMap<Integer, BaseMediaObject> _mediaMap){
		mMediaMap = _mediaMap;
	}

	/**
	 * Text and image have their own slots, but the four other types all write mediaObject, so the
	 * last matching check wins. For example, if 3007 and 3004 were both committed, the 3004 object
	 * is sent.
	 */
	public WeiboMultiMessage getMultiMessage(){
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if(mMediaMap.containsKey(3005))
			weiboMessage.textObject = (TextObject)mMediaMap.get(3005);
		if(mMediaMap.containsKey(3002))
			weiboMessage.imageObject = (ImageObject)mMediaMap.get(3002);
		if(mMediaMap.containsKey(3007))
			weiboMessage.mediaObject = mMediaMap.get(3007);
		if(mMediaMap.containsKey(3001))
			weiboMessage.mediaObject = mMediaMap.get(3001);
		if(mMediaMap.containsKey(3004))
			weiboMessage.mediaObject = mMediaMap.get(3004);
		if(mMediaMap.containsKey(3006))
			weiboMessage.mediaObject = mMediaMap.get(3006);
		return weiboMessage;
	}

	/**
	 * Only one slot exists here, so the precedence is 3005, then 3002, 3007, 3001 and 3004, with
	 * later types overwriting earlier ones. For example, committing text and image sends only the
	 * image. Type 3006 is never read by this method.
	 */
	public WeiboMessage getSingleMessage(){
		WeiboMessage weiboMessage = new WeiboMessage();
		if(mMediaMap.containsKey(3005))
			weiboMessage.mediaObject = mMediaMap.get(3005);
		if(mMediaMap.containsKey(3002))
			weiboMessage.mediaObject = mMediaMap.get(3002);
		if(mMediaMap.containsKey(3007))
			weiboMessage.mediaObject = mMediaMap.get(3007);
		if(mMediaMap.containsKey(3001))
			weiboMessage.mediaObject = mMediaMap.get(3001);
		if(mMediaMap.containsKey(3004))
			weiboMessage.mediaObject = mMediaMap.get(3004);
		return weiboMessage;
	}

	
	public static class Builder{
		/**
		 * Target length in pixels for the longer side of every thumbnail made by
		 * getBitmapFromPath.
		 */
		private static final int THUMB_SIZE = 96;
		/**
		 * 3000 matches no case in createMediaObject. A commit without setContentType stores null
		 * under 3000, and neither message getter reads that key.
		 */
		private int		contentType			= 3000;
		private String 	description 		= null;
		private String 	title 				= null;
		private String 	thumbPath 			= null;
		private String 	imagePath 			= null;
		private String 	actionUrl 			= null;
		private String 	defaultText 		= null;
		private String 	dataUrl 			= null;
		private String 	dataHdUrl 			= null;
		/**
		 * -1 means unset, and the music, video and voice getters reject it.
		 */
		private int		duration			= -1;

		/**
		 * Holds one entry per type code, so a second commit of the same type replaces the first.
		 * creat passes this same map instance to the share info, so later commits on this Builder
		 * also change an info object already created.
		 */
		private HashMap<Integer, BaseMediaObject> mediaMap = new HashMap<Integer, BaseMediaObject>();

		public Builder(){
		}

		public ZLThirdSDKWeiboShareInfo.Builder setContentType(int _type){
			contentType = _type;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setDescription(String _desc){
			description = _desc;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setTitle(String _title){
			title = _title;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setThumb(String _path){
			thumbPath = _path;
			return this;
		}
		
		public ZLThirdSDKWeiboShareInfo.Builder setImage(String _path){
			imagePath = _path;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setActionUrl(String _actionUrl){
			actionUrl = _actionUrl;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setDefaultText(String _defaultText){
			defaultText = _defaultText;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setDataUrl(String _dataUrl){
			dataUrl = _dataUrl;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setDataHdUrl(String _dataHdUrl){
			dataHdUrl = _dataHdUrl;
			return this;
		}

		public ZLThirdSDKWeiboShareInfo.Builder setDuration(int _duration){
			duration = _duration;
			return this;
		}

		/**
		 * The object is stored even when it is null because required fields were missing. clear
		 * then wipes every field, so values shared between types, such as the title, must be set
		 * again before the next commit.
		 */
		public ZLThirdSDKWeiboShareInfo.Builder commit(){
			BaseMediaObject mediaObj = createMediaObject();
			ZLThirdLogUtil.logE(TAG_HEAD + contentType + "," +  mediaObj);
			mediaMap.put(contentType, mediaObj);
			clear();
			return this;
		}

		public ZLThirdSDKWeiboShareInfo creat(){
			ZLThirdSDKWeiboShareInfo weiboInfo = new ZLThirdSDKWeiboShareInfo();
			weiboInfo.setWeiboMessages(mediaMap);
			return weiboInfo;
		}

		/**
		 * Restores the same defaults as the field initializers.
		 */
		private void clear(){
			contentType = 3000;
			description = null;
			title  		= null;
			imagePath	= null;
			thumbPath 	= null;
			actionUrl = null;
			defaultText = null;
			dataUrl = null;
			dataHdUrl = null;
			duration = -1;
		}

		/**
		 * An unrecognised code leaves mediaObj null, and commit still stores that null.
		 */
		private BaseMediaObject createMediaObject(){
			BaseMediaObject mediaObj = null;
			switch(contentType){
				case 3005:
					mediaObj = getTextObj();
					break;
				case 3002:
					mediaObj = getImageObj();
					break;
				case 3007:
					mediaObj = getWebpageObj();
					break;
				case 3001:
					mediaObj = getMusicObj();
					break;
				case 3004:
					mediaObj = getVideoObj();
					break;
				case 3006:
					mediaObj = getVoiceObj();
					break;
			}
			return mediaObj;
		}

		private TextObject getTextObj(){
			TextObject textObj = null;
			if(description == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "text param is null");
				return textObj;
			}
			textObj = new TextObject();
			textObj.text = description;
			return textObj;
		}
		
		/**
		 * Requires both paths. If a file fails to decode, getBitmapFromPath yields null, and that
		 * null is passed to the setter.
		 */
		private ImageObject getImageObj(){
			ImageObject imgObj = null;
			if(imagePath == null || thumbPath == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "image param is null");
				return imgObj;
			}
			imgObj = new ImageObject();

			imgObj.setImageObject(getBitmapFromPath(imagePath, false));
			imgObj.setThumbImage(getBitmapFromPath(thumbPath, true));
			return imgObj;
		}

		/**
		 * Requires title, description, thumb, action URL and default text. Each commit gets a
		 * fresh GUID as identify.
		 */
		private WebpageObject getWebpageObj(){
			WebpageObject webObj = null;
			if(	title == null || description == null || 
				thumbPath == null || actionUrl == null ||
				defaultText == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "some Webpage params are null");
				return webObj;
			}

			webObj = new WebpageObject();
			webObj.identify = Utility.generateGUID();
			webObj.title = title;
			webObj.description = description;
			webObj.setThumbImage(getBitmapFromPath(thumbPath, true));
			webObj.actionUrl = actionUrl;
			webObj.defaultText = defaultText;
			return webObj;
		}

		/**
		 * All eight fields are required, including a duration other than -1. This check and the
		 * field copying match the video and voice getters below.
		 */
		private MusicObject getMusicObj(){
			MusicObject musicObj = null;
			if( title == null || description == null ||
				thumbPath == null || actionUrl == null || 
				dataUrl == null || dataHdUrl == null || 
				duration == -1 || defaultText == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "some music params ara null");
				return musicObj;
			}
			musicObj = new MusicObject();
			musicObj.identify = Utility.generateGUID();
			musicObj.title = title;
			musicObj.description = description;
			musicObj.setThumbImage(getBitmapFromPath(thumbPath, true));
			musicObj.actionUrl = actionUrl;
			musicObj.dataUrl = dataUrl;
			musicObj.dataHdUrl = dataHdUrl;
			musicObj.duration = duration;
			musicObj.defaultText = defaultText;
			return musicObj;
		}

		private VideoObject getVideoObj(){
			VideoObject videoObj = null;
			if( title == null || description == null ||
				thumbPath == null || actionUrl == null || 
				dataUrl == null || dataHdUrl == null || 
				duration == -1 || defaultText == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "some video params ara null");
				return videoObj;
			}

			videoObj = new VideoObject();
			videoObj.identify = Utility.generateGUID();
			videoObj.title = title;
			videoObj.description = description;
			videoObj.setThumbImage(getBitmapFromPath(thumbPath, true));
			videoObj.actionUrl = actionUrl;
			videoObj.dataUrl = dataUrl;
			videoObj.dataHdUrl = dataHdUrl;
			videoObj.duration = duration;
			videoObj.defaultText = defaultText;
			return videoObj;
		}

		private VoiceObject getVoiceObj(){
			VoiceObject voiceObj = null;
			if( title == null || description == null ||
				thumbPath == null || actionUrl == null || 
				dataUrl == null || dataHdUrl == null || 
				duration == -1 || defaultText == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "some voice params ara null");
				return voiceObj;
			}
			voiceObj = new VoiceObject();
			voiceObj.identify = Utility.generateGUID();
			voiceObj.title = title;
			voiceObj.description = description;
			voiceObj.setThumbImage(getBitmapFromPath(thumbPath, true));
			voiceObj.actionUrl = actionUrl;
			voiceObj.dataUrl = dataUrl;
			voiceObj.dataHdUrl = dataHdUrl;
			voiceObj.duration = duration;
			voiceObj.defaultText = defaultText;
			return voiceObj;
		}

		/**
		 * BitmapFactory.decodeFile returns null for a missing or undecodable file. That null goes
		 * back to the caller unchanged.
		 */
		private Bitmap getBitmapFromPath(String _path, boolean isThumb){
			Bitmap bitmap = BitmapFactory.decodeFile(_path);
			if(bitmap == null){
				ZLThirdLogUtil.logE(TAG_HEAD + "load bitmap from filepath failed");
				return bitmap;
			}
			if(isThumb) {
				// Shrink so the longer side becomes THUMB_SIZE pixels
				Bitmap resizeImage = null;
				float scale;
				int w, h;

				// Take a 400x300 image: the scale is 400/96, about 4.1667, which gives w = 96 and
				// h = 72. A 48x48 image gets a scale of 0.5 and is enlarged to 96x96. A very thin
				// image can truncate its short side to 0.
				scale = (float) Math.max(bitmap.getHeight(), bitmap.getWidth()) / THUMB_SIZE;
				w = (int) (bitmap.getWidth() / scale);
				h = (int) (bitmap.getHeight() / scale);

				resizeImage = Bitmap.createScaledBitmap(bitmap, w, h, true);
				// The full-size bitmap is freed here, unless it already had the thumb size and
				// is itself the scaled result. Only the scaled copy may be used after this line.
				if (resizeImage != bitmap)
					bitmap.recycle();
				bitmap = resizeImage;

				ZLThirdLogUtil.logE("getBitmapFromPath:"+_path+". result="+bitmap.getHeight()+", "+bitmap.getWidth());
			}
			else{
				// Non-thumb images are returned at their decoded full size, with no scaling.
				ZLThirdLogUtil.logE("getBitmapFromPath:"+_path+". result="+bitmap.getHeight()+", "+bitmap.getWidth());
			}
			return bitmap;
		}

	}

}

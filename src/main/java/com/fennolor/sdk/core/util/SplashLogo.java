/*
 * Shows a full-screen splash image from the app's assets in a dialog for a set time, then closes
 * it and reports through LogoCallback. Callers configure the shared instance with setLogo and
 * setActivity, then call show. show picks the landscape or portrait asset by the activity's
 * current orientation and posts a delayed close on a Handler. When no image can be shown, the
 * callback fires at once instead. The finished flag makes the splash run only once per instance.
 */
package com.fennolor.sdk.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.InputStream;

public class SplashLogo {
    /**
     * Milliseconds the splash stays up. setLogo turns negatives into 0, and 0 means no image is
     * loaded at all.
     */
    private int displayTime = 0;
    private int bkColor = 0xffffffff;
    private String logoFile = null;
    private String landscapeFile = null;
    private String portraitFile = null;
    private static SplashLogo instance = null;
    
    /**
     * Set once a run ends or is skipped. Later show calls then return at once without invoking
     * their callback.
     */
    boolean finished = false;
    Dialog logoDialog = null;
    /**
     * Non-null only while a close is pending, so a second show call cannot open another dialog.
     */
    Handler timer = null;
    Activity activity = null;
    static final String TAG = SplashLogo.class.getName();
    
    public interface LogoCallback
    {
    	public void onComplete();
    }
    
    LogoCallback callback = null;
    
    
    private SplashLogo()
    {
    	
    }
    
  	public static SplashLogo getInstance()
  	{
  		if (null == instance)
  		{
  			instance = new SplashLogo();
  		}
  		return instance;
  	}
  	
    public final void setLogo(String _fileLandscape, String _filePortrait, int _time, int _bkColor)
    {
    	this.portraitFile = _filePortrait;
    	this.landscapeFile = _fileLandscape;
    	// Example: _time = -500 stores 0, so showLogoDialog loads nothing and show reports
    	// completion right away.
    	displayTime = _time <= 0 ? 0 : _time;
    	bkColor = _bkColor;
    }
    
    public final void setActivity(Activity _activity) {
    	this.activity = _activity;
    }
    
    public final void show(LogoCallback _callBack)
    {
    	if (finished)
    	{
    		return;
    	}
    	// Each call replaces the stored callback, so if show is called again while a close is
    	// pending, the later callback is the one that receives onComplete.
    	this.callback = _callBack;
  		if(timer == null)
  		{	
  	    	LogUtil.i(TAG, "show logo, file = " + this.logoFile + ", time = " + this.displayTime);
  			boolean succeeded = showLogoDialog();
  			if(succeeded)
  			{
		  		// new Handler() binds to the calling thread's Looper, so show must run on a thread
		  		// that has one. The delayed close also runs on that thread.
		  		timer = new Handler();
				//延时关闭Logo
		  		Runnable action = new Runnable()
		  		{
		  			@Override
		  			public void run() {
		  				if(logoDialog != null)
		  				{
		  					logoDialog.dismiss();
		  				}

		  				if (callback != null)
		  				{
		  					callback.onComplete();
		  				}
		  				// Only per-run state is reset below. finished stays true, so the splash
		  				// never repeats.
		  				finished = true;
		  				timer = null;
		  				callback = null;
		  				logoDialog = null;
		  			}
		  		};
		  		timer.postDelayed(action, displayTime);//运行倒计时   
		  		if(timer == null)
		  		{
			    	LogUtil.i(TAG, "begin show logo, create timer failed!, " + (timer == null) + "," + finished);
		  		}
		  		else
		  		{
			    	LogUtil.i(TAG, "begin show logo");				
		  		}
  			}
  			else
  			{
		    	LogUtil.i(TAG, "no logo image or load image failded!");	
                //不显示Logo,上層認為是Logo已完成
		    	if (callback != null)
		    	{
		    		callback.onComplete();
		    	}
		    	else {
					LogUtil.e(TAG, "logo callback not exit!!");
				}
  				// Set on this path too, so a later show does not retry loading.
  				finished = true;
  				callback = null;
  			}
  		}
    }
    
    /**
     * Returns true only if an asset was opened for the current orientation and the dialog was
     * shown. Zero displayTime, no activity, no file for that orientation, any other orientation,
     * or an exception while opening all give false.
     */
    @SuppressLint("NewApi")
	private boolean showLogoDialog()
  	{
		boolean result = false;
  		Drawable bkDrawable = null;
  		InputStream bkInputStream = null; //读取图片 

  		try {
	  		int ori = 0;
			if (displayTime > 0)
	  		{
		  		if (activity != null)
		  		{
		  			ori = activity.getResources().getConfiguration().orientation;
		  	  		if (ori == Configuration.ORIENTATION_LANDSCAPE)
		  	  		{
		  	  			if (landscapeFile != null)
		  	  			{
				  			AssetManager mngr = activity.getAssets();
				  			bkInputStream = mngr.open(landscapeFile); 
		  	  			}
		  	  		}
		  	  		else if (ori == Configuration.ORIENTATION_PORTRAIT)
		  	  		{
		  	  			if (portraitFile != null)
		  	  			{
		  	  				AssetManager mngr = activity.getAssets();	
				  			bkInputStream = mngr.open(portraitFile); 
		  	  			}
		  	  		}
		  		}
	  		}
  		} catch (Exception e) {
       	 	e.printStackTrace();
		}
        
  		if(null != bkInputStream)
  		{	
  			bkDrawable = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(bkInputStream));
  			try {
  				bkInputStream.close();
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
        	ImageView splash = new ImageView(activity);
        	splash.setBackgroundColor(bkColor);//设置背景色
	        splash.setImageDrawable(bkDrawable);
	        splash.setScaleType(ImageView.ScaleType.FIT_CENTER);//设置图片比例适应布局填充模式
	        
	        logoDialog = new Dialog(activity);
	        logoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
	        logoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
	        logoDialog.setContentView(splash,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//将图片添加组件
	        logoDialog.setCancelable(false);//不可以用“返回键”取消
	        logoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置透明背景
	        // Sizes the dialog window itself to the full screen. The content view's MATCH_PARENT
	        // only fills the window.
	        logoDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	        logoDialog.show();
	        
	        result = true;
  		}
  		else
  		{
  			result = false;
  		}
        
        return result;
  	}
	
}

/*
 * Decides which login-platform views a panel shows and sizes the views that stay visible. allIds
 * is read as alternating platform and separator view ids. getHideIds turns each name in the hide
 * list into a slot and maps slot n to the ids at 2n and 2n+1. setSupportPlatformByServer then
 * hides those views and resizes the rest. The one shared instance holds the hide list, which
 * starts as just "vk" and can be replaced through setHidePlatformList.
 */
package com.fennolor.sdk.plugin.UI;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ZLUIConfig {

    private static ZLUIConfig mInstance = null;
    private List<String> mHidePlatformList = null;
    private List<String> mSdkCheckHidePlatformList = new ArrayList<String>();

    /**
     * Created lazily, and the null check is repeated inside the class lock so that two threads
     * arriving together create only one instance.
     */
    public static ZLUIConfig getInstance() {
        if (mInstance == null) {
            synchronized (ZLUIConfig.class) {
                if (mInstance == null) {
                    mInstance = new ZLUIConfig();
                    mInstance.mHidePlatformList = new ArrayList<String>();
                    //默认隐藏VK登录
                    mInstance.mHidePlatformList.add("vk");
                }
            }
        }
        return mInstance;
    }
    /**
     * Height in dp given to each resized view; the width is derived from totalLength instead.
     */
    private static int everyLength = 40;
    /**
     * viewSize counts the ids left after hiding, separators included. Example: 5 left and
     * totalLength 302 give leftNum 3, leftLine 2 and viewLength (302-2)/3 = 100 dp. Only the 1st,
     * 3rd, 5th... visible views are resized, to viewLength by 40 dp.
     */
    public void setSupportPlatformByServer(boolean isFirstLogin, LinearLayout viewGroup, ArrayList<Integer> allIds, int totalLength ){
        int viewSize = allIds.size();
        List<Integer> saveIds = new ArrayList<Integer>();
        saveIds.addAll(allIds);
        List<Integer>  hideIds = getHideIds(isFirstLogin,allIds);
        viewSize = viewSize - hideIds.size();
        // When every id is hidden, all views in allIds go GONE and no layout params change.
        if(viewSize < 1){
            for(Integer id : saveIds){
                View childView = viewGroup.findViewById(id);
                if(childView != null){
                    childView.setVisibility(View.GONE);
                }
            }
        }else {
            int leftNum = (viewSize+1)/2;
            int leftLine = leftNum -1;

            int viewLength = (totalLength-leftLine)/leftNum;
            int i=0;
            for(Integer id : saveIds){
                View childView = viewGroup.findViewById(id);
                if(childView != null){
                    // Each view is made VISIBLE first, so a view hidden by an earlier call comes
                    // back when the hide list changes; the hide check turns it GONE again if
                    // needed.
                    childView.setVisibility(View.VISIBLE);
                    if(hideIds.contains(id)){
                        LogUtil.LogD("ZLUIConfig setSupportPlatformByServerhide view id :"+ id);
                        childView.setVisibility(View.GONE);
                    }else {
                        // i counts only views that stay visible, so hidden views don't shift which
                        // views are odd.
                        i++;
                        if(i%2 != 0){ //第一列的调整
                            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                            // applyDimension turns the dp sizes into pixels using the current
                            // context's display metrics.
                            layoutParams.width = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, viewLength, FennoLorSDK.getCurContext().getResources().getDisplayMetrics());
                            layoutParams.height = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, everyLength, FennoLorSDK.getCurContext().getResources().getDisplayMetrics());
                            childView.setLayoutParams(layoutParams);
                        }
                    }

                }
            }
        }

    }

    /**
     * Stores the caller's list itself, so later changes to it affect hiding; null makes
     * getHideIndices return no slots.
     */
    public synchronized void setHidePlatformList(List<String> platformList) {
        mHidePlatformList = platformList;
    }

    public List<String> getSdkCheckHidePlatformList() {
        return mSdkCheckHidePlatformList;
    }


    /**
     * 根据需要隐藏的平台获取 UI界面上需要所有需要隐藏的ID
     *
     * @param allIds       每行队列需要排成偶数
     */
    public synchronized List<Integer> getHideIds(boolean isFirstLogin, ArrayList<Integer> allIds) {
        ArrayList<Integer> hideIds = new ArrayList<Integer>();
        // endPlat and endSep track the last platform still shown and the separator just before it.
        // They move back by 2 each time that last platform is hidden, so the order of names in the
        // hide list affects which separators go.
        int endSep = allIds.size() - 2;
        int endPlat = allIds.size() - 1;

        List<Integer> indices = getHideIndices(isFirstLogin);
        for (int index : indices) {
            // allIds must hold an entry at iPlat and at iSep for every slot produced, as get
            // throws otherwise.
            int iPlat = index * 2;
            int iSep = index * 2 + 1;

            //删除当前平台
            if (iPlat == endPlat) {
                //删除分割线（最后一条分割线）
                if (endSep >= 0) {
                    // Hiding the last visible platform removes the separator before it, since none
                    // follows it. Example: P0,S0,P1,S1,P2 and slot 2 give endPlat 4, so S1 and P2
                    // are hidden, and endPlat and endSep drop to 2 and 1.
                    hideIds.add(allIds.get(endSep));
                }

                endPlat -= 2;
                endSep -= 2;
            } else {
                //删除分割线
                LogUtil.LogD("ZLUiConfig hide index:" + iSep);
                // Any other platform loses the separator that follows it.
                if (iSep >= 0) {
                    hideIds.add(allIds.get(iSep));
                }
            }

            //删除分割线
            if (iSep == endSep) {
                // If that separator was the final one, the next earlier separator becomes the
                // final one.
                endSep -= 2;
            }

            //删除当前平台
            LogUtil.LogD("ZLUiConfig hide index:" + iPlat);
            if (iPlat >= 0) {
                hideIds.add(allIds.get(iPlat));
            }
        }

        return hideIds;
    }

    /**
     * Keeps the hide list's order; names with no slot are dropped, and a null list gives an empty
     * result after logging.
     */
    private List<Integer> getHideIndices(boolean isFirstLogin) {
        ArrayList<Integer> hideindices = new ArrayList<Integer>();
        if (mHidePlatformList != null) {
            for (String platform : mHidePlatformList) {
                int index = getPlatformIndex(isFirstLogin, platform);
                if (index != -1) {
                    hideindices.add(index);
                }
            }
        } else {
            LogUtil.LogE("ShowPlatformList Is Null");
        }
        return hideindices;
    }

    private int getPlatformIndex(boolean isFirstLogin, String platform) {
        int index = getPlatformIndex(platform);
        if (index != -1) {
            // When isFirstLogin is false, every slot moves up by one, so "vk" gives slot 3 and ids
            // 6 and 7 instead of 4 and 5.
            return index + (isFirstLogin ? 0 : 1);
        }
        return -1;
    }

    /**
     * Several names share a slot; "fennolor", "wechat" and "facebook" all map to 0. Unknown names
     * give -1 and are skipped.
     */
    private int getPlatformIndex(String platform) {
        return (platform.equals("fennolor")
                || platform.equals("wechat")
                || platform.equals("facebook")) ? 0
                : (platform.equals("qq")
                || platform.equals("googleplay")) ? 1
                : (platform.equals("sina")
                || platform.equals("vk")) ? 2
                : -1;
    }
}

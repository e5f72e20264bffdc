/*
 * Binds this package's WeChat entry activity to the shared SDK base.
 */
package com.fennolor.rrjsy.mi.wxapi;

import com.fennolor.sharesdk.ZLThirdSDKWXEntryActivityBase;

public class WXEntryActivity extends ZLThirdSDKWXEntryActivityBase{

}

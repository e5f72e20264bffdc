/*
 * Runs the quick-login screen, which shows one saved account and logs it in again, lets the user
 * pick or delete other saved accounts from a drop-down, or leave for full or third-party login.
 * onCreate loads the layout, wires every button, reads the current account from
 * FennoLorSDK.mAccountInfo into curType, then builds the drop-down (initPopuWindow) and fills the
 * header (setCurAccountInfo). The login button waits for a signature check, then posts a guest
 * login or a token login depending on curType's account type, and a response object handles the
 * reply. The fields list_data, simpleAdapter, listView and selectPopupWindow are shared by
 * initPopuWindow, initDataList and close_cache, and close_cache rebuilds list_data after each
 * removal. Each third-party click calls setThirdLoginStatus, which disables all four login rows
 * while a timer runs.
 */
package com.fennolor.sdk.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennolor.sdk.constant.HttpConstant;
import com.fennolor.sdk.http.HttpUtil;
import com.fennolor.sdk.http.ZLGetHttpInfoCallbackListener;
import com.fennolor.sdk.http.ZLTimeCallbackListener;
import com.fennolor.sdk.plugin.UI.ZLUIConfig;
import com.fennolor.sdk.util.AccountKey;
import com.fennolor.sdk.util.AccountType;
import com.fennolor.sdk.util.DeviceUtil;
import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;
import com.fennolor.sdk.util.TimerUtil;
import com.fennolor.sharesdk.ZLThirdParty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ZLQuickLoginActivity extends Activity {

	protected LinearLayout layout_bind;
	protected LinearLayout layout_unbind;
	protected LinearLayout layout_update;
	protected TextView selecterText;
	protected ImageView img_arrow;
	protected ImageView img_logintype;
	protected String username;
	/**
	 * Keys into each drop-down row map. The logo, name and close keys are bound to item views by
	 * simpleAdapter, while AccountKeyTag only carries the row's AccountKey so clicks and deletes
	 * can find the account.
	 */
	private static final String AccountKeyTag = "'accountKey";
	private static final String LogoTag = "'ivLogo";
	private static final String NameTag = "applicationName";
	private static final String CloseTag = "'close";

	/**
	 * Account shown in the header and used by the login button; it stays null until onCreate reads
	 * the current account, and setCurAccountInfo replaces it whenever another account is picked.
	 */
	private AccountKey curType = null;
	private ListView listView = null;
	private SimpleAdapter simpleAdapter = null;
	private List<Map<String, Object>> list_data = new ArrayList<Map<String, Object>>();

	private PopupWindow selectPopupWindow = null;
	/**
	 * Passed unchanged to ZLUIConfig.setSupportPlatformByServer in onCreate and read nowhere else
	 * here.
	 */
	private static int totalLength = 290;

	/**
	 * Holds the four login-entry rows that setThirdLoginStatus locks together.
	 */
	private List<RelativeLayout> thirdLoginList = new ArrayList<RelativeLayout>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout name gets the SDK's layout postfix; if no such layout resolves (id <= 0) the
		// activity finishes at once, before any view lookup could fail on a missing layout.
		int resourceId = FennoLorSDK.getResourceId("sdk_activity_quick_login" + FennoLorSDK.getLayoutPostfix(), "layout");
		if (resourceId <= 0) {
			finish();
			return;
		} else {
			super.setContentView(resourceId);
		}
		FennoLorSDK.addActivity(this);
		FennoLorSDK.setActivityScreenOrientation(this);
		Button autoLoginButton = (Button) this.findViewById(FennoLorSDK.getResourceId("button_common_login"));

		autoLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
					LogUtil.LogE(" register isNetworkAvailable error !");
					FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
					return;
				}

				// The request is built only inside onResponse, so nothing is sent until
				// checkSignature calls back; the no-network case stops earlier and only shows a
				// toast.
				FennoLorSDK.checkSignature(new ZLGetHttpInfoCallbackListener() {
					@Override
					public void onResponse() {
						FennoLorSDK.showDailogLoading(ZLQuickLoginActivity.this,
								FennoLorSDK.getResourceMsg("info_msg_loading"));
						// Device memory and network access go into extend_info as a JSON string,
						// and idfa is always sent empty; a null JSON result is later sent as an
						// empty string.
						Hashtable<String, String> extend_infoTable = StringUtil.ofTable("memory", DeviceUtil.getSystemMemory(FennoLorSDK.mContext), "network_access", DeviceUtil.getNetworkAccess(FennoLorSDK.mContext), "idfa", "");
						String extend_infoStr = JSONUtil.toJsonString(extend_infoTable);
						// A missing saved token becomes the empty string, so the guest request
						// always carries a non-null token field.
						String guestToken = FennoLorSDK.mAccountInfo.getSaveToken(curType);
						if (guestToken == null || guestToken.equals("")) {
							guestToken = "";
						}
						// Guest accounts are posted to /api/guestlogin even with an empty token;
						// every other type needs a saved token and sends its user id as openid to
						// /api/loginwithtoken.
						if (AccountType.isGuestUser(curType.getAccountType())) {
							Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "token", guestToken, "device_uuid", FennoLorSDK.getDeviceId(), "device_type",     DeviceUtil.getDeviceType(ZLQuickLoginActivity.this), "device_model", DeviceUtil.getDeviceModel(), "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext), "extend_info", (extend_infoStr == null) ? "": extend_infoStr, "sig", FennoLorSDK.getLocalSignature());
							GuestLoginResponse response = new GuestLoginResponse(ZLQuickLoginActivity.this);
							HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/guestlogin", paramTable, response);
						} else {
							String userToken = FennoLorSDK.mAccountInfo.getSaveToken(curType);
							// Without a token for a non-guest account, no request is made: the
							// user is sent to the full login screen with a token-expired toast,
							// and this screen is finished.
							if (userToken == null || userToken.equals("")) {
								if (FennoLorSDK.checkCurContext()) {
									final Intent intent = new Intent(ZLQuickLoginActivity.this, ZLLoginActivity.class);
									startActivity(intent);
									FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
									FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_token_outofdate"));
								}
							} else {
								String userid = curType.getUserId();
								Hashtable<String, String> paramTable = StringUtil.ofTable("appid", HttpConstant.getZlAppId(), "openid", userid, "token", userToken, "device_uuid", FennoLorSDK.getDeviceId(), "device_type", DeviceUtil.getDeviceType(ZLQuickLoginActivity.this), "device_model", DeviceUtil.getDeviceModel(), "device_sys", DeviceUtil.getAndroidSysVersion(), "device_carrier", DeviceUtil.getDeviceCarrier(FennoLorSDK.mContext), "extend_info", (extend_infoStr == null) ? "" : extend_infoStr, "sig", FennoLorSDK.getLocalSignature());
								LoginWithTokenResponse response = new LoginWithTokenResponse(ZLQuickLoginActivity.this);
								HttpUtil.httpPostAsync(HttpConstant.getZlSvrUrl() + "/api/loginwithtoken", paramTable, response);
							}
						}
					}
				});
			}
		});
		selecterText = (TextView) findViewById(FennoLorSDK.getResourceId("txt_selecter"));

		Button button_return = (Button) this.findViewById(FennoLorSDK.getResourceId("button_return"));
		button_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Return goes back to the first-login screen, and only when checkCurContext allows
				// it.
				if (FennoLorSDK.checkCurContext()) {
					final Intent intent = new Intent(ZLQuickLoginActivity.this, ZLFirstLoginActivity.class);
					startActivity(intent);
					FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
				}
			}
		});

		// Resource ids of the four login rows and the three separators between them.
		int id_fennolor = FennoLorSDK.getResourceId("view_history_fennolor_login");
		int id_sep1 = FennoLorSDK.getResourceId("view_history_separator_1");
		int id_wechat = FennoLorSDK.getResourceId("view_history_wechat_login");
		int id_sep2 = FennoLorSDK.getResourceId("view_history_separator_2");
		int id_qq = FennoLorSDK.getResourceId("view_history_qq_login");
		int id_sep3 = FennoLorSDK.getResourceId("view_history_separator_3");
		int id_weibo = FennoLorSDK.getResourceId("view_history_weibo_login");

		// Rows and separators alternate in this list, with the fennolor row first, and it is passed
		// together with their parent layout.
		ArrayList<Integer> view_ids = new ArrayList<Integer>();
		view_ids.add(id_fennolor);
		view_ids.add(id_sep1);
		view_ids.add(id_wechat);
		view_ids.add(id_sep2);
		view_ids.add(id_qq);
		view_ids.add(id_sep3);
		view_ids.add(id_weibo);
		// Rows are found by the same ids placed in view_ids, so the click handlers below and the
		// ordering call work on the same views.
		RelativeLayout fennolor_login = (RelativeLayout) findViewById(id_fennolor);
		RelativeLayout wechatlogin = (RelativeLayout) findViewById(id_wechat);
		RelativeLayout qqlogin = (RelativeLayout) findViewById(id_qq);
		RelativeLayout weibologin = (RelativeLayout) findViewById(id_weibo);

		// Cleared before filling, so setThirdLoginStatus locks exactly these four rows.
		thirdLoginList.clear();
		thirdLoginList.add(fennolor_login);
		thirdLoginList.add(wechatlogin);
		thirdLoginList.add(qqlogin);
		thirdLoginList.add(weibologin);

		// 设置次序
		LinearLayout layout = (LinearLayout) fennolor_login.getParent();
		// The platform ordering is applied only when the fennolor row has a parent; the rows
		// themselves are not hidden or reordered here.
		if (layout != null) {
			ZLUIConfig.getInstance().setSupportPlatformByServer(false, layout, view_ids, totalLength);
		}

		// The fennolor row goes straight to the full login screen with no network check, unlike
		// the third-party rows.
		fennolor_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FennoLorSDK.checkCurContext()) {
					final Intent intent = new Intent(ZLQuickLoginActivity.this, ZLLoginActivity.class);
					startActivity(intent);
					FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
				}
			}
		});

		// Each third-party row checks the network first, then locks all rows through
		// setThirdLoginStatus before ThirdSDKUtils.thirdLogin starts that platform's login.
		qqlogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FennoLorSDK.checkCurContext()) {
					if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						return;
					}
					setThirdLoginStatus();
					ThirdSDKUtils.thirdLogin(ZLQuickLoginActivity.this, ThirdSDKUtils.PLATFORM_QQ);
				}

			}
		});

		weibologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FennoLorSDK.checkCurContext()) {
					if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						return;
					}
					setThirdLoginStatus();
					ThirdSDKUtils.thirdLogin(ZLQuickLoginActivity.this, ThirdSDKUtils.PLATFORM_WB);
				}
			}
		});

		wechatlogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (FennoLorSDK.checkCurContext()) {
					if (!DeviceUtil.isNetworkAvailable(ZLQuickLoginActivity.this)) {
						LogUtil.LogE(" register isNetworkAvailable error !");
						FennoLorSDK.showShortToast(FennoLorSDK.getResourceString("info_msg_has_no_network"));
						return;
					}
					setThirdLoginStatus();
					ThirdSDKUtils.thirdLogin(ZLQuickLoginActivity.this, ThirdSDKUtils.PLATFORM_WX);
				}
			}

		});

		// The field starts out null, so a freshly created activity always takes the account from
		// getCurAccount.
		if (curType == null) {
			curType = FennoLorSDK.mAccountInfo.getCurAccount();
		}

		// The drop-down is built from every saved account first; setCurAccountInfo then fills the
		// header and does nothing when curType is null, which leaves the header unset.
		initPopuWindow(curType);
		setCurAccountInfo(curType);

		// Third-party login also gets onCreate, onActivityResult and onNewIntent from this
		// activity, so the platform SDKs can deliver their results here.
		ZLThirdParty.getInstance().onCreate(this, savedInstanceState);
		LogUtil.LogE("ZLQuickLoginActivity start!");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen through FennoLorSDK.finishActivity and returns false without
		// calling super, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this screen through FennoLorSDK.finishActivity and returns false, so the
			// default back handling never runs.
			FennoLorSDK.finishActivity(ZLQuickLoginActivity.class);

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows one account in the header and makes it current. A non-zero show type picks the
	 * show-type icon, and zero falls back to the account-type icon (the "select" variants). Guest
	 * names get AccountType.guestDesc appended. The nickname is kept in username.
	 */
	private void setCurAccountInfo(AccountKey curType) {
		if (null != curType) {
			this.curType = curType;
			int showtype = FennoLorSDK.mAccountInfo.getShowType(curType);
			String showicon = "";
			if (showtype != 0) {
				showicon = AccountType.getShowTypeIconSelect(showtype);
			} else {
				showicon = AccountType.getUserTypeIconSelect(curType.getAccountType());
			}

			ImageView icon = (ImageView) findViewById(FennoLorSDK.getResourceId("img_logintype"));
			icon.setImageResource(FennoLorSDK.getResourceId(showicon, "drawable"));

			TextView spinner = (TextView) findViewById(FennoLorSDK.getResourceId("txt_selecter"));
			username = FennoLorSDK.mAccountInfo.getNickname(curType);
			String showname = FennoLorSDK.mAccountInfo.getShowName(curType);
			if (AccountType.isGuestUser(curType.getAccountType())) {
				spinner.setText(showname + AccountType.guestDesc);
			} else {
				spinner.setText(showname);
			}
		}
	}

	/**
	 * Builds the account drop-down from the sdk_options layout and opens it from four places: the
	 * popupview container, the type icon, the combo checkbox and the account text. Each one sizes
	 * the popup to the container's current width and shows it directly below with no offset.
	 */
	private void initPopuWindow(AccountKey curType) {
		// 获取自定义布局文件sdk_options的视图
		View listWindow = getLayoutInflater().inflate(FennoLorSDK.getResourceId("sdk_options", "layout"), null);

		ImageView spinner = (ImageView) findViewById(FennoLorSDK.getResourceId("img_logintype"));

		final RelativeLayout par = (RelativeLayout) findViewById(FennoLorSDK.getResourceId("popupview"));
		// 当点击选择账号框时，弹出ListWindow
		par.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The width is set at click time because the popup is created with width 0 and the
				// container is not measured until after layout.
				selectPopupWindow.setWidth(par.getWidth());
				// 将selectPopupWindow作为par的下拉框显示，并指定selectPopupWindow在Y方向上向上偏移0px
				selectPopupWindow.showAsDropDown(par, 0, 0);

			}
		});
		// ListWindow和ListWindow的item
		listView = (ListView) listWindow.findViewById(FennoLorSDK.getResourceId("accountList"));
		// Cleared before filling, so calling initPopuWindow again does not duplicate rows.
		list_data.clear();
		initDataList(list_data);
		int itemResId = FennoLorSDK.getResourceId("sdk_item", "layout");
		int itemLogoId = FennoLorSDK.getResourceId("imageview");
		int itemViewId = FennoLorSDK.getResourceId("textview");
		int itemDeleId = FennoLorSDK.getResourceId("imagedel");
		simpleAdapter = new SimpleAdapter(this, list_data, itemResId,
				new String[]{LogoTag, NameTag, CloseTag}, new int[]{itemLogoId, itemViewId,
				itemDeleId});

		getLayoutInflater().inflate(itemResId, null);
		listView.setAdapter(simpleAdapter);

		// Picking a row reads the AccountKey stored under AccountKeyTag, makes it current through
		// setCurAccountInfo and closes the popup.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, AccountKey> item = (HashMap<String, AccountKey>) listView.getItemAtPosition(position);
				AccountKey selectType = item.get(AccountKeyTag);
				setCurAccountInfo(selectType);
				selectPopupWindow.dismiss();
			}
		});
		// 新建一个指定宽度和高度的PopupWindow对象
		selectPopupWindow = new PopupWindow(listWindow, 0, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 必须有这一行selectPopupWindow的背景设置为透明，目的是为了点击selectPopupWindow外部时，selectPopupWindow会消失，否则点击外部selectPopupWindow不会消失。

		spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPopupWindow.setWidth(par.getWidth());
				selectPopupWindow.showAsDropDown(par, 0, 0);
			}
		});

		final CheckBox comboBtn = (CheckBox) findViewById(FennoLorSDK.getResourceId("button_selecter"));
		comboBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				selectPopupWindow.setWidth(par.getWidth());
				selectPopupWindow.showAsDropDown(par, 0, 0);
			}

		});

		// Closing the popup in any way unchecks the combo box, so its checked state follows
		// whether the list is open; only the account-text opener checks it explicitly.
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				comboBtn.setChecked(false);
			}
		});

		TextView txt_curaccount = (TextView) findViewById(FennoLorSDK.getResourceId("txt_selecter"));
		txt_curaccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPopupWindow.setWidth(par.getWidth());
				selectPopupWindow.showAsDropDown(par, 0, 0);
				comboBtn.setChecked(true);
			}
		});
	}

	/**
	 * Deletes the saved account whose row contains the given view, after confirmation;
	 * getPositionForView maps the tapped view to its row in listView. On confirm the account is
	 * removed, list_data is rebuilt and the adapter refreshed. If accounts remain and the removed
	 * one was current, the first remaining account becomes current. If none remain, the popup
	 * closes and the user goes to the first-login screen.
	 */
	public void close_cache(View view) {
		SDKAlertDialog.Builder builder = new SDKAlertDialog.Builder(this,
				FennoLorSDK.getResourceId("sdk_alert_dialog"+FennoLorSDK.getLayoutPostfix(), "layout"));

		@SuppressWarnings("unchecked")
		HashMap<String, AccountKey> item = (HashMap<String, AccountKey>) simpleAdapter.getItem(listView.getPositionForView(view));
		// Final, so the dialog's positive-button listener can use it after this method returns.
		final AccountKey removeType = item.get(AccountKeyTag);
		builder.setAlertMessage(FennoLorSDK.getResourceString("plugin_tip_delete_left")
				+ FennoLorSDK.mAccountInfo.getNickname(removeType) + FennoLorSDK.getResourceString("plugin_tip_delete_right"));
		builder.setPositiveButton(FennoLorSDK.getResourceString("plugin_tip_sure"), new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FennoLorSDK.mAccountInfo.removeAccountType(removeType);
				list_data.clear();
				initDataList(list_data);
				simpleAdapter.notifyDataSetChanged();
				List<AccountKey> list = FennoLorSDK.mAccountInfo.getAccountList();

				if (list != null && !list.isEmpty()) {
					if (removeType.equals(curType)) {
						setCurAccountInfo(list.get(0));
					}
				} else {
					selectPopupWindow.dismiss();
					if (FennoLorSDK.checkCurContext()) {
						final Intent intent = new Intent(ZLQuickLoginActivity.this, ZLFirstLoginActivity.class);
						startActivity(intent);
						FennoLorSDK.finishActivity(ZLQuickLoginActivity.this);
					}
				}
			}
		});
		// Cancel and the dialog's cancel listener do nothing, so the account list stays unchanged.
		builder.setNegativeButton(FennoLorSDK.getResourceString("plugin_tip_cancel"),
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

		SDKAlertDialog alertDialog = builder.create();
		// A touch outside the dialog does not dismiss it, so the user must choose one of the two
		// buttons.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		alertDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The popup is dismissed here because a PopupWindow still showing when its activity is
		// destroyed leaks its window.
		FennoLorSDK.dismiss();
		if (selectPopupWindow != null) {
			selectPopupWindow.dismiss();
		}
	}

	/**
	 * Appends one row map per saved account to the given list; a null or empty account list leaves
	 * it unchanged. Icons follow the same show-type or account-type rule as setCurAccountInfo but
	 * use the non-select variants, and every row gets the same close icon.
	 */
	private void initDataList(List<Map<String, Object>> list) {
		List<AccountKey> accountList = FennoLorSDK.mAccountInfo.getAccountList();
		if (accountList != null && !accountList.isEmpty())
			for (AccountKey accountKey : accountList) {
				Map<String, Object> map = new HashMap<String, Object>();
				int showtype = FennoLorSDK.mAccountInfo.getShowType(accountKey);
				String showicon = "";
				if (showtype != 0) {
					showicon = AccountType.getShowTypeIcon(showtype);
				} else {
					showicon = AccountType.getUserTypeIcon(accountKey.getAccountType());
				}
				map.put(LogoTag, FennoLorSDK.getResourceId(showicon, "drawable"));
				if (AccountType.isGuestUser(accountKey.getAccountType())) {
					map.put(NameTag, FennoLorSDK.mAccountInfo.getShowName(accountKey) + AccountType.guestDesc);
				} else {
					map.put(NameTag, FennoLorSDK.mAccountInfo.getShowName(accountKey));
				}
				map.put(CloseTag, FennoLorSDK.getResourceId("sdk_img_icon_close", "drawable"));
				map.put(AccountKeyTag, accountKey);
				list.add(map);
			}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A press that FennoLorSDK.isOutOfBounds reports as outside the window is consumed
			// here and never reaches the default handling.
			if (FennoLorSDK.isOutOfBounds(this, event)) {

				return true;

			}

		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZLThirdParty.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZLThirdParty.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Any SDK dialog, such as the loading dialog shown before a login request, is closed when
		// the screen pauses.
		FennoLorSDK.closeDailog();
	}
	
	/**
	 * Makes all four login rows unclickable when the timer starts and clickable again when it
	 * stops, so taps on any row are ignored while one third-party login is starting.
	 */
	private void setThirdLoginStatus() {
		if (thirdLoginList != null) {
			TimerUtil.startTimer(1.0f, 3.0f, new ZLTimeCallbackListener() {

				@Override
				public void onPerTimeChange() {
				}

				@Override
				public void onStartTimer() {
					for (RelativeLayout layout : thirdLoginList) {
						layout.setClickable(false);
					}
				}

				@Override
				public void onStopTimer() {
					for (RelativeLayout layout : thirdLoginList) {
						layout.setClickable(true);
					}
				}
			});
		}
	}
}

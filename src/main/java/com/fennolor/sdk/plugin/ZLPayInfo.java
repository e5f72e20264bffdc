/*
 * Holds the parameters of one payment order as strings, built directly or from JSON, and can be
 * serialized. checkPayInfo validates it before use: seven fields must be non-null and non-empty,
 * the amount must pass StringUtil.isNumberic, and FennoLorSDK must report a logged-in user with a
 * non-empty user id. toJson and fromJson convert to and from a flat JSON object with the same key
 * names.
 */
package com.fennolor.sdk.plugin;

import com.fennolor.sdk.util.JSONUtil;
import com.fennolor.sdk.util.LogUtil;
import com.fennolor.sdk.util.StringUtil;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付参数
 */
public class ZLPayInfo implements Serializable{
	
	private static final String TAG = ZLPayInfo.class.getSimpleName();
	private String username;//用户名	
	private String openid;//渠道用户ID	
	private String server_id;//服务器ID	
	private String product_id;//购买商品ID	
	private String amount;//支付金额	
	private String orderId;//订单号
	private String currency;
	private String gm_callback_url;	
	private String extInfo;	
	
	public String getExtInfo() {
		return extInfo;
	}

	public String getGm_callback_url() {
		return gm_callback_url;
	}

	public String getUsername() {
		return username;
	}

	public String getOpenid() {
		return openid;
	}

	public String getServer_id() {
		return server_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * The argument order differs from the field order: product_id comes first and openid second to
	 * last, so positional calls must follow this signature.
	 */
	public ZLPayInfo(String product_id, String orderId, String amount, String currency, String server_id, 
			String gm_callback_url, String openid,String extInfo){
		this.orderId = orderId;
		this.openid = openid;
		this.server_id = server_id;
		this.product_id = product_id;
		this.amount = amount;
		this.currency = currency;
		this.gm_callback_url = gm_callback_url;
		this.extInfo = extInfo;
		LogUtil.LogE("ZLPayInfo init with params!");
	}
	
	public boolean checkPayInfo(){
		// Null is tested first so the equals("") checks below cannot throw; extInfo is not
		// required and may be null or empty.
		if(getOrderId() == null ||getOpenid() == null ||getServer_id() == null ||getProduct_id() == null ||getAmount() == null ||getCurrency() == null ||getGm_callback_url() == null){
			LogUtil.LogE("ZLPayInfo params has null !");
			return false;
		}
		if(getOrderId().equals("") || getOpenid().equals("") || getServer_id().equals("") 
				|| getProduct_id().equals("") || getAmount().equals("") || getCurrency().equals("") || getGm_callback_url().equals("")){
			LogUtil.LogE("ZLPayInfo params error!");
			return false;
		}
		// The amount stays a string; only its format is checked here, not its value.
		if(!StringUtil.isNumberic(getAmount())){
			LogUtil.LogE("ZLPayInfo amount error!");
			return false;
		}
		// Order data is checked before login state, so a well-formed order still fails when no
		// user is logged in or getUserId() is empty.
		if(!FennoLorSDK.isLogined()){
			LogUtil.LogE("User not logined!");
			return false;
		}
		String userId = FennoLorSDK.getUserId();
		if(StringUtil.isEmpty(userId)){
			LogUtil.LogE("can not find userid!");
			return false;
		}
		
		return true;
	}
	
	/** 
	 * 转化成JSON
	 */	
	public String toJson(){
		// Returns null if building the JSON throws; each value goes through
		// StringUtil.formatString before it is put.
		String pInfoStr = null;
		try {
			JSONObject jsonMsg = new JSONObject();
			jsonMsg.put("orderId", StringUtil.formatString(orderId));
			jsonMsg.put("openid", StringUtil.formatString(openid));
			jsonMsg.put("server_id", StringUtil.formatString(server_id));
			jsonMsg.put("product_id", StringUtil.formatString(product_id));
			jsonMsg.put("amount", StringUtil.formatString(amount));
			jsonMsg.put("currency", StringUtil.formatString(currency));
			jsonMsg.put("gm_callback_url", StringUtil.formatString(gm_callback_url));
			jsonMsg.put("extInfo", StringUtil.formatString(extInfo));
			pInfoStr = jsonMsg.toString();
		} catch (Exception e) {
			LogUtil.LogE(TAG + " toJson ", e);
		}
		return pInfoStr;
	}
	
	public static ZLPayInfo fromJson(String pInfoStr){
		// Null or empty input returns null before any parsing.
		if(StringUtil.isEmpty(pInfoStr)) return null;
		Map<String,String> payInfoMap =  JSONUtil.getStringMap(pInfoStr);
		String orderId = payInfoMap.get("orderId");
		String openid = payInfoMap.get("openid");
		String server_id = payInfoMap.get("server_id");
		String product_id = payInfoMap.get("product_id");
		String amount = payInfoMap.get("amount");
		String currency = payInfoMap.get("currency");
		String gm_callback_url = payInfoMap.get("gm_callback_url");
		String extInfo = payInfoMap.get("extInfo");
		
		// Only orderId and amount are required here: {"orderId":"A1","amount":"6"} yields an
		// instance whose other fields are null for a map without those keys, while an empty amount
		// returns null; call checkPayInfo for full validation.
		if(orderId == null || StringUtil.isEmpty(amount)){
			LogUtil.LogD(TAG + " fromJson Exception " + pInfoStr);
			return null;
		}
		
		return new ZLPayInfo(product_id, orderId, amount, currency, server_id, gm_callback_url, openid, extInfo);
	}
	
	@Override
	public String toString() {
		return "ZLPayInfo[" +
				"orderId=" + orderId + "," +
				"openid=" + openid + "," +
				"server_id=" + server_id + "," + 
				"product_id=" + product_id + "," +
				"amount=" + amount + "," +
				"currency=" + currency + "," +
				"gm_callback_url=" + gm_callback_url + "," +
				"extInfo=" + extInfo + "]";
	} 
}

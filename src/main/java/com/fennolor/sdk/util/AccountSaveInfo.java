/*
 * Keeps saved accounts and a few cached values in one SharedPreferences. Each account's field map
 * is stored as JSON under its AccountKey's key string. A JSON list of keys under _PLATFORM_ORDER
 * puts the accounts in order, most recent first, with at most ten kept; getAccountList and
 * getAccountMap serve most lookups. The SharedPreferences reference and the login flag are static,
 * so every instance shares them, and a constructor call or reSetSharedPreferences switches storage
 * for all. Signature and HTTP DNS IP entries carry an expiry in epoch seconds that their getters
 * check.
 */
package com.fennolor.sdk.util;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSaveInfo {
    private final static String TAG = AccountSaveInfo.class.getSimpleName();
    /**
     * Must be set by a constructor before any method runs, since every read and write goes through
     * it.
     */
    private static SharedPreferences mAccountInfo = null;

    private static boolean mIsLogined = false;

    /**
     * Cap on saved accounts; saveAccountInfo drops the entry past it.
     */
    private static final int Max_Count = 10;

    private static final String OrderKey = "_PLATFORM_ORDER";
    public static final String SaveSignatureKey = "SIGNATURE";
    public static final String SaveSignLifeKey = "SIGN_LIFE";
    public static final String HttpDnsIPKey = "HTTPDNSIP";
    public static final String HttpDnsIPLifeKey = "HTTPDNSIP_LIFE";

    public AccountSaveInfo(SharedPreferences mAccountInfo) {
        AccountSaveInfo.mAccountInfo = mAccountInfo;
    }

    public void reSetSharedPreferences(SharedPreferences mAccountInfo){
        AccountSaveInfo.mAccountInfo = mAccountInfo;
    }

    /**
     * The flag is static and never written to SharedPreferences, so it is shared by every instance
     * and starts false again in a new process.
     */
    public void setIsLogined(boolean _isLogined) {
        mIsLogined = _isLogined;
    }

    public boolean isLogined() {
        return mIsLogined;
    }

    public Map<String,String> getAccountInfo(int accountType,String userId){
        return getAccountMap(new AccountKey(accountType, userId));
    }

    /**
     * Never returns null: a null key, a key without userId, or nothing stored all give an empty
     * map, so callers can call get on the result directly.
     */
    public Map<String,String> getAccountMap(AccountKey accountKey){
        Map<String,String> map = new HashMap<String, String>();
        String accountJson = "";
        if(accountKey != null && accountKey.getUserId()!= null){
            accountJson =  mAccountInfo.getString(accountKey.getKeyString(), "");
            if (accountJson != null && !accountJson.equals("")) {
                Map<String,String> infoMap = JSONUtil.getStringMap(accountJson);
                map.putAll(infoMap);
            }else {
                LogUtil.LogE(TAG + "getAccountType accountType is empty !" );
            }
        }else {
            LogUtil.LogE(TAG + "getAccountType accountKey or userId is null !" );
        }

        return map;
    }

    public boolean checkGuestUser(String openid){
        boolean result = false;
        if(openid != null && !"".equals(openid)) {
            // The guest compared is the first guest-type key in the order list, which is the most
            // recently saved or moved guest.
            AccountKey guestAccountKey = getGuestAccount();
            if(guestAccountKey == null){
                LogUtil.LogE(TAG +  "guestAccountKey is null !");
            }else {
                Map<String,String> map = getAccountMap(guestAccountKey);
                if(map == null){
                    LogUtil.LogE(TAG + "map is null !" );
                }else {
                    result = openid.equals(map.get("userid"));
                }
            }
        }else {
            LogUtil.LogE(TAG + "userName is null !" );
        }
        return result;
    }

    private String getJsonString(List<AccountKey> list){
        String jsonString = "";
        List<String> saveList = new ArrayList<String>();
        // A null or empty list still becomes the JSON of an empty list, so writing it clears the
        // order.
        if (list != null && !list.isEmpty()) {
            for (AccountKey accountKey : list) {
                saveList.add(accountKey.toJson());
            }
            jsonString = JSONUtil.toJsonString(saveList);
        } else {
            jsonString = JSONUtil.toJsonString(saveList);
        }
        return jsonString;
    }

    public boolean pollFirst(AccountKey accountKey) {
        boolean result = false;
        if (accountKey != null) {
            List<AccountKey> curList = getAccountList();
            // contains and remove match by AccountKey.equals; a key not in the list writes nothing
            // and gives false.
            if(curList != null && curList.contains(accountKey)){
                curList.remove(accountKey);
                curList.add(0, accountKey);
                SharedPreferences.Editor editor = mAccountInfo.edit();
                editor.putString(OrderKey, getJsonString(curList));
                editor.commit();
                result = true;
            }
        }
        return result;
    }

    public boolean saveAccountInfo(int accountType,Map<String,String> map) {
        boolean result = false;
        if (map != null && !map.isEmpty()) {
            if (accountType < 0) {
                LogUtil.LogE(TAG + "saveAccountTypeInfo accountType is error !");
            } else {
                String userId = map.get("userid");

                if (StringUtil.isEmpty(userId)){
                    LogUtil.LogE(TAG + "saveAccountInfo userId error !");
                } else {
                    AccountKey accountKey = new AccountKey(accountType, userId);
                    List<AccountKey> curList = getAccountList();
                    // Removing first keeps one entry per key, so saving an account again moves it
                    // to the front without growing the list.
                    curList.remove(accountKey);
                    curList.add(0, accountKey);

                    SharedPreferences.Editor editor = mAccountInfo.edit();
                    // Example: ten saved accounts plus a new one make eleven, and the one at index
                    // 10, the oldest, loses both its order entry and its stored map, leaving ten.
                    if(curList.size()>Max_Count){
                        AccountKey removeKey = curList.get(Max_Count);
                        editor.remove(removeKey.getKeyString());
                        curList.remove(removeKey);
                    }
                    // The map is stored whole as JSON and replaces any earlier fields for this
                    // key; commit writes synchronously.
                    editor.putString(accountKey.getKeyString(), JSONUtil.toJsonString(map));
                    editor.putString(OrderKey, getJsonString(curList));
                    editor.commit();
                    result = true;
                }
            }
        } else {
            LogUtil.LogE(TAG + "saveAccountInfo map is error !" );
        }

        return result;
    }

    /**
     * Returns true whenever the key is non-null, even if it was never saved.
     */
    public boolean removeAccountType(AccountKey accountKey) {
        boolean result = false;
        if (accountKey == null) {
            LogUtil.LogE(TAG + "removeAccountType accountKey is null !");
        } else {
            List<AccountKey> curList = getAccountList();
            curList.remove(accountKey);

            SharedPreferences.Editor editor = mAccountInfo.edit();
            editor.remove(accountKey.getKeyString());
            editor.putString(OrderKey, getJsonString(curList));
            editor.commit();
            result = true;
        }
        return result;
    }

    public List<AccountKey> getAccountList() {
        List<AccountKey> list = new ArrayList<AccountKey>();
        String orderString = mAccountInfo.getString(OrderKey, "");
        if (orderString != null && !orderString.equals("")) {
            List<String> jsonlist = JSONUtil.getStringList(orderString);
            // Entries that AccountKey.fromJson can't parse are skipped; a missing or empty order
            // gives an empty list.
            for (String jsonString : jsonlist) {
                AccountKey accountKey = AccountKey.fromJson(jsonString);
                if (accountKey != null) {
                    list.add(accountKey);
                }
            }
        } else {
            LogUtil.LogE(TAG + "getAccountList orderString is empty !" );
        }
        return list;
    }

    public AccountKey getGuestAccount() {
        AccountKey guestAccount = null;
        List<AccountKey> list = getAccountList();
        if (list != null && !list.isEmpty()) {
            for (AccountKey accountKey : list) {
                if (AccountType.isGuestUser(accountKey.getAccountType())) {
                    guestAccount = accountKey;
                    break;
                }
            }
        }
        return guestAccount;
    }

    /**
     * The head of the order list, which saveAccountInfo and pollFirst put there.
     */
    public AccountKey getCurAccount() {
        AccountKey curAccount = null;
        List<AccountKey> list = getAccountList();
        if (list != null && !list.isEmpty()) {
            curAccount = list.get(0);
        }
        return curAccount;
    }

    public String getAccountInfoStr(Map<String,String> accountInfo){
        String accountInfoStr = "";
        Map<String, String> sendMap = null;

        if(accountInfo == null || accountInfo.isEmpty()){
            // A null or empty map falls back to the current account's stored fields.
            accountInfo = getAccountMap(getCurAccount());
        }

        if(accountInfo != null && !accountInfo.isEmpty()) {
            // Only these nine fields are sent, each through StringUtil.formatString. The result
            // nests this JSON as a string under "accountinfo", next to the raw "usertype" under
            // "accountype". Returns an empty string when neither map has fields.
            sendMap = new HashMap<String, String>();
            sendMap.put("userid", StringUtil.formatString(accountInfo.get("userid")));
            sendMap.put("usertype", StringUtil.formatString(accountInfo.get("usertype")));
            sendMap.put("token", StringUtil.formatString(accountInfo.get("token")));
            sendMap.put("deviceId", StringUtil.formatString(accountInfo.get("deviceId")));
            sendMap.put("username", StringUtil.formatString(accountInfo.get("username")));
            sendMap.put("nickname", StringUtil.formatString(accountInfo.get("nickname")));
            sendMap.put("showtype", StringUtil.formatString(accountInfo.get("showtype")));
            sendMap.put("cellphone", StringUtil.formatString(accountInfo.get("cellphone")));
            sendMap.put("last_logintime", StringUtil.formatString(accountInfo.get("last_logintime")));

            Map<String, String> sdkDataMap = new HashMap<String, String>();
            sdkDataMap.put("accountinfo", JSONUtil.toJsonString(sendMap));
            sdkDataMap.put("accountype", accountInfo.get("usertype"));

            accountInfoStr = JSONUtil.toJsonString(sdkDataMap);
        }else {
            LogUtil.LogE(TAG + "getSession platform is null !" );
        }
        return accountInfoStr;
    }

    /**
     * Reads the "username" field, not "nickname"; a null key gives an empty string.
     */
    public String getNickname(AccountKey accountKey) {
        String name = "";
        if(accountKey == null){
            return name;
        }

        Map<String,String> accountInfo = getAccountMap(accountKey);
        name = StringUtil.formatString(accountInfo.get("username"));
        return name;
    }
    public String getShowName(AccountKey accountKey) {
        String showname = "";
        if(accountKey == null){
            return showname;
        }

        Map<String,String> accountInfo = getAccountMap(accountKey);
        showname = StringUtil.formatString(accountInfo.get("showname"));

        //如果没有showname，就使用username字段显示
        if(showname == null || showname.equals("")){
            showname = StringUtil.formatString(accountInfo.get("username"));
        }
        return showname;
    }

    public int getShowType(AccountKey accountKey) {

        if(accountKey == null) return 0;

        String showtype = "";
        int showTypeValue = 0;

        Map<String,String> accountInfo = getAccountMap(accountKey);
        showtype = StringUtil.formatString(accountInfo.get("showtype"));
        // A missing or non-numeric showtype leaves 0, which is also the result for a null key.
        if(showtype != null && !showtype.isEmpty()) {
            try{
                showTypeValue = Integer.parseInt(showtype);
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
        }
        return showTypeValue;
    }

    public String getBaseName(AccountKey accountKey){
        String realName = "";
        if(accountKey == null){
            return realName;
        }

        Map<String,String> accountInfo = getAccountMap(accountKey);
        realName = StringUtil.formatString(accountInfo.get("realname"));

        return realName;
    }

    public String getSaveToken(AccountKey accountKey){
        String token = "";
        if(accountKey == null){
            return token;
        }

        Map<String,String> accountInfo = getAccountMap(accountKey);
        token = StringUtil.formatString(accountInfo.get("token"));

        return token;
    }

    public String getGuestToken(){
        String token = "";

        List<AccountKey> list = getAccountList();
        // Takes the token of the first guest-type key in order, and an empty string when there is
        // none.
        for(AccountKey accountKey : list){
            if(AccountType.isGuestUser(accountKey.getAccountType())){
                Map<String,String> accountInfo = getAccountMap(accountKey);
                token = StringUtil.formatString(accountInfo.get("token"));
                break;
            }
        }
        return token;
    }

    /**
     * Unlike getSaveToken, this returns the raw value, so an absent token gives null. A null key
     * still works, because getAccountMap returns an empty map.
     */
    public String getToken(AccountKey accountKey){
        String token = null;

        Map<String,String> accountInfo = getAccountMap(accountKey);
        token = accountInfo.get("token");

        return token;
    }

    public String getSaveSignature(){
        String saveSignature = mAccountInfo.getString(SaveSignatureKey, "");
        if(saveSignature == null || saveSignature.equals("")){
            LogUtil.LogE(TAG + "saveSignature is empty !");
            saveSignature = "";
        }
        return saveSignature;
    }

    public String getSaveSignLife(){
        String saveLife = mAccountInfo.getString(SaveSignLifeKey, "");
        if(saveLife == null || saveLife.equals("")){
            LogUtil.LogE(TAG + "saveLife is empty !");
            saveLife = "";
        }else{
            // The stored value is an absolute expiry in epoch seconds written by SaveSignLife. An
            // expired value comes back as an empty string, otherwise the expiry itself is
            // returned, and a non-numeric stored value makes parseInt throw NumberFormatException.
            Date curDate =  new Date(System.currentTimeMillis()); //获取当前时间
            long lifeTime = curDate.getTime()/1000;
            if(Integer.parseInt(saveLife)<lifeTime){
                saveLife = "";
                LogUtil.LogE(TAG + "timeout request for new signature!");
            }
        }
        return saveLife;
    }

    public void SaveSignature(String signature){
        // An empty signature is only logged and is still written.
        if(signature == null || signature.equals("")){
            LogUtil.LogE(TAG + " signature is empty !");
        }
        SharedPreferences.Editor editor = mAccountInfo.edit();
        // The remove and put share one editor, so the put decides the stored value.
        editor.remove(SaveSignatureKey);
        editor.putString(SaveSignatureKey, signature);
        editor.commit();
    }

    public void SaveSignLife(String signlife){
        if(signlife == null || signlife.equals("")){
            LogUtil.LogE(TAG + " signature is empty !");
        }
        Date curDate =  new Date(System.currentTimeMillis()); //获取当前时间
        // signlife is a lifetime in seconds turned into an expiry: at 1000 s past the epoch,
        // "3600" stores "4600". A null or non-numeric value passes the log check and then makes
        // parseInt throw NumberFormatException.
        long lifeTime = curDate.getTime()/1000 + Integer.parseInt(signlife);
        SharedPreferences.Editor editor = mAccountInfo.edit();
        editor.remove(SaveSignLifeKey);
        editor.putString(SaveSignLifeKey,String.valueOf(lifeTime));
        editor.commit();
    }

    public String getLocalSaveInfo(String saveKey) {
        String saveInfo = "";
        if(saveKey != null && !saveKey.equals("")) {
            saveInfo = mAccountInfo.getString(saveKey, "");
            if(saveInfo == null || saveInfo.equals("")){
                LogUtil.LogE(TAG + " saveInfo is empty !");
                saveInfo = "";
            }
        }else{
            LogUtil.LogE(TAG + " saveKey is empty !");
        }
        return saveInfo;
    }

    public Boolean saveLocalInfo(String saveKey,String saveValue) {
        Boolean result = false;
        // Refuses an empty key or value and returns false, so an entry can't be cleared this way.
        if(saveKey == null || saveKey.equals("") || saveValue == null || saveValue.equals("")) {
            LogUtil.LogE(TAG + " saveinfo is empty !");
        }else {
            SharedPreferences.Editor editor = mAccountInfo.edit();
            editor.remove(saveKey);
            editor.putString(saveKey, saveValue);
            editor.commit();
            result = true;
        }
        return result;
    }

    public String getSaveHttpDnsIp(){
        String saveHttpDnsIp = mAccountInfo.getString(HttpDnsIPKey, "");
        if(saveHttpDnsIp == null || saveHttpDnsIp.equals("")){
            LogUtil.LogE(TAG + "saveHttpDnsIp is empty !");
            saveHttpDnsIp = "";
        }
        return saveHttpDnsIp;
    }

    public String getSaveHttpDnsIpLife(){
        String httpDnsIpLife = mAccountInfo.getString(HttpDnsIPLifeKey, "");
        if(httpDnsIpLife == null || httpDnsIpLife.equals("")){
            LogUtil.LogE(TAG + "httpDnsIpLife is empty !");
            httpDnsIpLife = "";
        }else{
            Date curDate =  new Date(System.currentTimeMillis()); //获取当前时间
            long lifeTime = curDate.getTime()/1000;
            // Same expiry rule as getSaveSignLife, applied to the value SaveHttpDnsIpLife writes.
            if(Integer.parseInt(httpDnsIpLife)<lifeTime){
                httpDnsIpLife = "";
                LogUtil.LogE(TAG + "timeout request for new signature!");
            }
        }
        return httpDnsIpLife;
    }

    public void SaveHttpDnsIp(String httpDnsIp){
        if(httpDnsIp == null || httpDnsIp.equals("")){
            LogUtil.LogE(TAG + " httpDnsIp is empty !");
        }
        SharedPreferences.Editor editor = mAccountInfo.edit();
        editor.remove(HttpDnsIPKey);
        editor.putString(HttpDnsIPKey, httpDnsIp);
        editor.commit();
    }

    public void SaveHttpDnsIpLife(String httpDnsIplife){
        if(httpDnsIplife == null || httpDnsIplife.equals("")){
            LogUtil.LogE(TAG + " signature is empty !");
        }
        Date curDate =  new Date(System.currentTimeMillis()); //获取当前时间
        // The lifetime in seconds becomes an absolute expiry the same way as in SaveSignLife, with
        // the same parseInt failure on non-numeric input.
        long lifeTime = curDate.getTime()/1000 + Integer.parseInt(httpDnsIplife);
        SharedPreferences.Editor editor = mAccountInfo.edit();
        editor.remove(HttpDnsIPLifeKey);
        editor.putString(HttpDnsIPLifeKey,String.valueOf(lifeTime));
        editor.commit();
    }

}

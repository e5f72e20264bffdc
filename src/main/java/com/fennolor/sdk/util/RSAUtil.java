/*
 * Wraps RSA operations on Base64 key and data strings. The RSAEncode overloads build a payload
 * (JSON from pairs or a map, or a raw string), encode it as UTF-8, encrypt it with the public key
 * through RSAEncrypt and Base64-encode the result. They log and return null on failure. sign and
 * doCheck are a matching SHA1-with-RSA pair that swallow errors. verify uses MD5-with-RSA and
 * passes errors to the caller.
 */
package com.fennolor.sdk.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class RSAUtil {
    private static final String TAG = RSAUtil.class.getSimpleName();

    /**
     * params alternate key, value, key, value; null entries become "" through formatString.
     */
    public static String RSAEncode(String pubKey, String... params) {
        if (pubKey == null || params == null || params.length == 0) {
            LogUtil.LogE(TAG + "RSAEncode pubKey is null or params size = 0!");
            return null;
        }
        String ret = null;
        try {
            JSONObject jsonObj = new JSONObject();

            // size is params.length / 2, so an odd trailing element is dropped: 5 params give 2
            // pairs. A repeated key keeps its last value, since JSONObject.put replaces it.
            for (int i = 0, size = params.length / 2; i < size; i++) {
                jsonObj.put(StringUtil.formatString(params[i * 2]), StringUtil.formatString(params[i * 2 + 1]));
            }

            RSAEncrypt encrypt = new RSAEncrypt();
            encrypt.loadPublicKey(pubKey);

            // The JSON text is the plaintext that gets encrypted; null is returned if any step in
            // the try throws.
            byte[] originalData = jsonObj.toString().getBytes("utf-8");
            byte[] encryptedData = encrypt.encryptBlockByPublicKey(originalData);
            ret = Base64.encode(encryptedData);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(TAG+"RSAEncode Exception ",e);
        }

        return ret;
    }

    /**
     * Map form of the pair overload; the JSON holds whatever entries the map iterates, with null
     * keys or values turned into "".
     */
    public static String RSAEncode(String pubKey, Map<String, String> params) {
        if (pubKey == null || params == null || params.isEmpty()) {
            LogUtil.LogE(TAG + "RSAEncode pubKey is null or params isEmpty!");
            return null;
        }
        String ret = null;
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObj.put(StringUtil.formatString(entry.getKey()), StringUtil.formatString(entry.getValue()));
            }

            RSAEncrypt encrypt = new RSAEncrypt();
            encrypt.loadPublicKey(pubKey);

            byte[] originalData = jsonObj.toString().getBytes("utf-8");
            byte[] encryptedData = encrypt.encryptBlockByPublicKey(originalData);
            ret = Base64.encode(encryptedData);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(TAG+"RSAEncode Exception ",e);
        }

        return ret;
    }
    /**
     * Encrypts the string as given; only null or exactly "" is rejected, so whitespace-only input
     * is still encrypted.
     */
    public static String RSAEncode(String pubKey, String params) {
        if (pubKey == null || params == null || params.equals("")) {
            LogUtil.LogE(TAG + "RSAEncode pubKey is null or params isEmpty!");
            return null;
        }
        String ret = null;
        try {

            RSAEncrypt encrypt = new RSAEncrypt();
            encrypt.loadPublicKey(pubKey);

            byte[] originalData = params.getBytes("utf-8");
            byte[] encryptedData = encrypt.encryptBlockByPublicKey(originalData);
            ret = Base64.encode(encryptedData);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(TAG+"RSAEncode Exception ",e);
        }

        return ret;
    }

    /**
     * privateKey must be Base64 of a PKCS#8 key. A null or empty charset falls back to utf-8. Any
     * failure, including a null content, is caught and yields null.
     */
    public static String sign(String content, String privateKey, String charset) {
        String ret = null;
        if (charset == null || charset.equals("")) {
            charset = "utf-8";
        }

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            byte[] signData = signature.sign();
            ret = Base64.encode(signData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(TAG+"sign Exception",e);
        }

        return ret;
    }

    /**
     * Counterpart of sign: expects a Base64 X.509 public key and a Base64 signature, and always
     * encodes content as UTF-8. Any parse or crypto error returns false rather than throwing.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        boolean ret = false;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));

            ret = signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(TAG+"doCheck Exception",e);
        }
        return ret;
    }

    /**
     * Uses MD5withRSA, not the SHA1WithRSA of sign and doCheck, so it only accepts signatures made
     * with MD5. sign must be non-null. An empty array returns false before the key is parsed, and
     * other errors propagate.
     */
    public static boolean verify(byte[] data, String publicKey,byte[] sign) throws Exception {
        boolean result = false;
        if(sign.length < 1)
        {
            result = false;
        }
        else
        {
            // 取得公钥
            PublicKey publicK = getPublicKey(publicKey);
            // 取得签名算法
            Signature signature = Signature.getInstance("MD5withRSA");
            // 设置公钥
            signature.initVerify(publicK);
            // 摘要数据
            signature.update(data);
            // 验证签名
            result = signature.verify(sign);
        }
        return result;
    }

    /**
     * publickey is Base64 of an X.509 SubjectPublicKeyInfo encoding; malformed input throws.
     */
    public static PublicKey getPublicKey(String publickey) throws Exception {
        byte[] keyBytes = Base64.decode(publickey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Appends "|" and the current Unix time in seconds, e.g. "abc" at 1700000000000 ms gives
     * "abc|1700000000". Null or "" returns "" instead.
     */
    public static String getPasswordWithTime(String pwd) {
        if (pwd == null || pwd.equals("")) {
            LogUtil.LogE(TAG + " password isEmpty!");
            return "";
        }

        Date curDate = new Date(System.currentTimeMillis());
        int time = (int)(curDate.getTime()/1000);
        return pwd + "|" + time;
    }
}

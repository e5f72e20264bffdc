/*
 * Keeps a map of public keys by pay mode. setPublicKey fills the map, and verify reads it and
 * hands the data, the sign and the key to RSAUtil.doCheck. A mode must be registered before verify
 * can return true.
 */
package com.fennolor.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the signature of a UnionPay pay result (SHA1withRSA, Base64 sign) with
 * the UnionPay public key of the pay mode ("00" production, "01" test).
 */
public class UnionRSAUtil {
    private static final String TAG = UnionRSAUtil.class.getSimpleName();

    /**
     * A HashMap shared by all callers through static methods; setting the same mode again replaces
     * its key.
     */
    private static final Map<String, String> publicKeys = new HashMap<String, String>();

    /**
     * @param mode
     *            the pay mode the key belongs to
     * @param publicKey
     *            Base64 text of the X.509 encoded public key
     */
    public static void setPublicKey(String mode, String publicKey) {
        publicKeys.put(mode, publicKey);
    }

    /**
     * @return true when sign is a valid signature of data under the mode's key;
     *         false without a key for the mode
     */
    public static boolean verify(String data, String sign, String mode) {
        String publicKey = publicKeys.get(mode);
        // Empty data ("") still goes on to the check; only null data, an empty sign or a missing
        // key stop here.
        if (StringUtil.isEmpty(publicKey) || data == null || StringUtil.isEmpty(sign)) {
            LogUtil.LogE(TAG + " verify no public key for mode " + mode + " or no data!");
            return false;
        }
        return RSAUtil.doCheck(data, sign, publicKey);
    }
}

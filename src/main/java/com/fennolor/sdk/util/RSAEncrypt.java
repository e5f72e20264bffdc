/*
 * Holds one RSA public key loaded from Base64 text through RSAUtil. It encrypts byte arrays of any
 * length by cutting them into chunks that each fit one PKCS#1 block. loadPublicKey must run before
 * encryptBlockByPublicKey.
 */
package com.fennolor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key (PKCS#1 v1.5 padding). Data longer than one
 * block is encrypted block by block and the blocks are joined.
 */
public class RSAEncrypt {
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /** Bytes of padding PKCS#1 v1.5 adds to each block. */
    private static final int PADDING_SIZE = 11;

    private RSAPublicKey publicKey;

    public RSAEncrypt() {
    }

    /**
     * @param publicKeyStr
     *            Base64 text of the X.509 encoded public key
     */
    public void loadPublicKey(String publicKeyStr) throws Exception {
        publicKey = (RSAPublicKey) RSAUtil.getPublicKey(publicKeyStr);
    }

    /**
     * Encrypts data in blocks of (key size / 8 - 11) bytes; each block gives key
     * size / 8 bytes of output.
     */
    public byte[] encryptBlockByPublicKey(byte[] data) throws Exception {
        if (publicKey == null) {
            throw new IllegalStateException("public key is not loaded");
        }
        // The key size in bytes, rounded up: a 1024-bit modulus gives 128, so blockSize is 117.
        int keyBytes = (publicKey.getModulus().bitLength() + 7) / 8;
        int blockSize = keyBytes - PADDING_SIZE;

        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For example, 250 bytes under a 1024-bit key go in chunks of 117, 117 and 16 and give 3 ×
        // 128 = 384 bytes. Empty data gives empty output, because the loop never runs.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            // doFinal resets the cipher after each call, so one instance serves every chunk.
            out.write(cipher.doFinal(data, offset, len));
        }
        return out.toByteArray();
    }
}

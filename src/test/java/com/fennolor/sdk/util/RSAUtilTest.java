/*
 * Encrypts a text longer than one RSA block with RSAUtil.RSAEncode and a 1024-bit public key given
 * in Base64, then expects PKCS#1 decryption with the private key to restore it.
 */
package com.fennolor.sdk.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;

public class RSAUtilTest {

	@Test
	public void privateKeyDecryptsEveryBlockBackToThePlainText() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		StringBuilder plain = new StringBuilder();
		// Each entry is 19 or 20 UTF-8 bytes, so the 30 entries make 590 bytes, well over the 117
		// bytes one block of a 1024-bit key can hold.
		for (int i = 0; i < 30; i++)
			plain.append("密码").append(i).append("|1700000000;");

		String encoded = RSAUtil.RSAEncode(Base64.encode(pair.getPublic().getEncoded()), plain.toString());

		byte[] data = Base64.decode(encoded);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte slice is one block, and the bytes are joined before decoding, so a
		// character split between two blocks still decodes.
		for (int offset = 0; offset < data.length; offset += 128)
			out.write(cipher.doFinal(data, offset, 128));
		assertEquals(plain.toString(), out.toString("UTF-8"));
	}
}

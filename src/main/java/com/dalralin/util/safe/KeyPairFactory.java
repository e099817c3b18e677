package com.dalralin.util.safe;

import java.security.KeyPair;

/**
 * Key pairs for the backup server's SSL certificates; made as those of the Control server's
 * ({@link R1ObfuscateEncryption}).
 */
public class KeyPairFactory {

	public static KeyPair generateKeyPair() throws R1ObfuscateCryptoException {
		return R1ObfuscateEncryption.generateKeyPair();
	}
}

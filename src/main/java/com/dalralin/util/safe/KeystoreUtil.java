package com.dalralin.util.safe;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.cert.Certificate;

/**
 * The backup server's SSL certificates in their keystores, kept as those of the Control server
 * ({@link R1ObfuscateSslCertUtil}).
 */
public class KeystoreUtil {

	/**
	 * The certificate stored under the alias, or null when there is none.
	 */
	public static Certificate readCertificate(String alias, String keyStorePath, String password)
			throws GeneralSecurityException, IOException {
		return R1ObfuscateSslCertUtil.loadCertificate(alias, keyStorePath, password);
	}

	/**
	 * Writes the key pair with a new self-signed certificate under the alias as the keystore's only
	 * entry.
	 */
	public static void writeCertificate(String alias, String keyStorePath, KeyPair keyPair, String password) {
		R1ObfuscateSslCertUtil.generateSelfSignedSSLCert(alias, keyStorePath, keyPair, password);
	}
}

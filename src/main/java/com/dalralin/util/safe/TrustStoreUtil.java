/*
 * Passes each keystore operation on, unchanged, to the sender or the certificate utility class:
 * setting up the sender, storing, checking and deleting a trusted certificate, and giving the
 * server's encoded certificate. Only verifyTrustedCertificate names the keystore password itself,
 * SocketMessenger's; the others leave it to the sender.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.exception.SecureSenderException;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * The backup server's side of the secure messaging with the Control server: its COM keystore's
 * certificates and the sender, as the Control server keeps them ({@link R1ObfuscateSecureSender}).
 */
public class TrustStoreUtil {

	public static void initParams(String keyStorePath, String alias) throws SecureSenderException {
		// Its failures come as SecureSenderException, while the other methods throw the keystore
		// and certificate exceptions themselves.
		R1ObfuscateSecureSender.initParams(keyStorePath, alias);
	}

	public static void storeTrustedCertificate(X509Certificate certificate, String alias, String keyStorePath)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		R1ObfuscateSecureSender.storeTrustedCertificate(certificate, alias, keyStorePath);
	}

	/**
	 * 1 when the alias holds this certificate, 0 when the alias holds none, -1 when it holds another.
	 */
	public static int verifyTrustedCertificate(X509Certificate certificate, String alias, String keyStorePath)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// Passes the certificate, alias and keystore path on unchanged; the 1, 0 or -1 is the
		// utility's own answer.
		return R1ObfuscateSslCertUtil.verifyTrustedCertificate(certificate, alias, keyStorePath,
				SocketMessenger.KEY_STORE_PASSWORD);
	}

	public static void deleteTrustedCertificate(String alias, String keyStorePath)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		R1ObfuscateSecureSender.deleteTrustedCertificate(alias, keyStorePath);
	}

	public static String getServerEncodedCertificate(String alias, String keyStorePath)
			throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
		return R1ObfuscateSecureSender.getServerEncodedCertificate(alias, keyStorePath);
	}
}

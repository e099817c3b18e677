package com.dalralin.util.safe;

import com.dalralin.backup.server.exception.SecureSenderException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * The Control server's side of the secure messaging with its backup servers ({@link SocketMessenger}),
 * and the certificates of its COM keystore.
 */
public class R1ObfuscateSecureSender {

	public static void initParams(String keyStorePath, String alias) throws SecureSenderException {
		try {
			SocketMessenger.setTrustedCertificate(keyStorePath, alias);
		} catch (GeneralSecurityException e) {
			throw new SecureSenderException(e, "Errors.ControlMain.could-not-initialize-cdp-sender");
		} catch (IOException e) {
			throw new SecureSenderException(e, "Errors.ControlMain.could-not-initialize-cdp-sender");
		}
	}

	public static byte[] sendComMsg(String host, int port, int command, byte[] data)
			throws SecureSenderException, CertificateException {
		return SocketMessenger.sendMessage(host, port, command, data);
	}

	/**
	 * The PEM of the own certificate under the alias; a new self-signed one is made when there is none.
	 */
	public static String getServerEncodedCertificate(String alias, String keyStorePath)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		try {
			SocketMessenger.ensureSslCertificate(keyStorePath, SocketMessenger.KEY_STORE_PASSWORD, alias);
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw new KeyStoreException(e);
		}
		return R1ObfuscateSslCertUtil.PEMEncodeCertificate(
				R1ObfuscateSslCertUtil.loadCertificate(alias, keyStorePath, SocketMessenger.KEY_STORE_PASSWORD));
	}

	public static void storeTrustedCertificate(X509Certificate certificate, String alias, String keyStorePath)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		R1ObfuscateSslCertUtil.storeTrustedCertificate(certificate, alias, keyStorePath,
				SocketMessenger.KEY_STORE_PASSWORD);
	}

	public static void deleteTrustedCertificate(String alias, String keyStorePath)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		R1ObfuscateSslCertUtil.deleteTrustedCertificateWithAlias(alias, keyStorePath,
				SocketMessenger.KEY_STORE_PASSWORD);
	}
}

/*
 * Decides whether a peer's certificate chain is trusted by reloading a key store file on every
 * check and looking each chain certificate up in it. Client checks require every certificate in
 * the chain to have an alias in the store. Server checks accept as soon as any one certificate has
 * an alias. The manager holds only the file path and password, so changes to the file take effect
 * on the next check. Load failures and lookup failures become a CertificateException, and debug
 * output goes through SslContextManager's logger.
 */
package com.dalralin.util.safe;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.X509TrustManager;

final class FileTrustManager implements X509TrustManager {
	/**
	 * Log and exception texts, addressed by fixed index and filled once by the static block below.
	 */
	private static final String[] MESSAGES = new String[11];

	static {
		for (int i = 0; i < MESSAGES.length; i++) {
			MESSAGES[i] = decode("");
		}
	}

	/**
	 * A path rather than a loaded KeyStore, so each check method reads the file afresh.
	 */
	final String trustStoreFile;
	final String trustStorePassword;

	// message strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String text) {
		// The key is picked by position modulo 5; for example, the character at index 7 uses 7 % 5
		// = 2 and so is XORed with 94. XOR is its own inverse, so the same routine would also
		// encode.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 114;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	FileTrustManager(String trustStoreFile, String trustStorePassword) {
		this.trustStoreFile = trustStoreFile;
		this.trustStorePassword = trustStorePassword;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (SslContextManager.log.isDebugEnabled()) {
			SslContextManager.log.debug(MESSAGES[10] + authType + MESSAGES[9]);
		}
		KeyStore ks;
		try {
			ks = KeyStore.getInstance(MESSAGES[2]);
			InputStream inputStream = new FileInputStream(trustStoreFile);
			try {
				// A null password is passed to load as null rather than as an empty char array.
				ks.load(inputStream, trustStorePassword == null ? null : trustStorePassword.toCharArray());
			} finally {
				inputStream.close();
			}
		} catch (RuntimeException ex) {
			// Rethrown unchanged so that the broader catch below does not wrap unchecked errors.
			throw ex;
		} catch (Exception e) {
			// A missing file, a wrong password or an unknown store type all end up here as one
			// CertificateException.
			throw new CertificateException(MESSAGES[7]);
		}
		try {
			// Every certificate in the chain must be present, and the first one that is absent
			// aborts the check. An empty chain loops zero times and returns normally.
			for (int i = 0; i < chain.length; i++) {
				X509Certificate cert = chain[i];
				String alias = null;
				// Yields the alias of a store entry whose certificate equals this one, or null
				// when none matches.
				alias = ks.getCertificateAlias(cert);
				if (alias == null) {
					throw new CertificateException(MESSAGES[4]);
				}
				if (SslContextManager.log.isDebugEnabled()) {
					SslContextManager.log.debug(MESSAGES[0]);
				}
			}
		} catch (KeyStoreException e) {
			throw new CertificateException(MESSAGES[4]);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (SslContextManager.log.isDebugEnabled()) {
			// Reading chain.length here throws a NullPointerException for a null chain, before the
			// store is loaded.
			SslContextManager.log.debug(MESSAGES[6] + authType + MESSAGES[8] + chain.length);
		}
		KeyStore ks;
		try {
			ks = KeyStore.getInstance(MESSAGES[2]);
			InputStream inputStream = new FileInputStream(trustStoreFile);
			try {
				ks.load(inputStream, trustStorePassword == null ? null : trustStorePassword.toCharArray());
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			// Unlike the client path, this catch also wraps RuntimeExceptions.
			throw new CertificateException(MESSAGES[7]);
		}
		try {
			// List the available aliases
			for (Enumeration aliases = ks.aliases(); aliases.hasMoreElements();) {
				String alias = (String) aliases.nextElement();
				SslContextManager.log.debug(MESSAGES[1] + alias);
			}

			String alias = null;
			// Stops at the first certificate that is found in the store. For a chain of leaf,
			// intermediate and root where only the root is stored, indexes 0 and 1 give null and
			// index 2 gives an alias, so the loop breaks. An empty chain leaves alias null and the
			// check throws.
			for (int i = 0; i < chain.length; i++) {
				X509Certificate cert = chain[i];
				if (SslContextManager.log.isDebugEnabled()) {
					SslContextManager.log.debug(MESSAGES[3] + i + MESSAGES[5]
							+ cert.toString());
				}
				// look the certificate up in the trust store
				alias = ks.getCertificateAlias(cert);
				if (alias != null) {
					if (SslContextManager.log.isDebugEnabled()) {
						SslContextManager.log.debug(MESSAGES[0]);
					}
					break;
				}
			}
			// if no aliases were found then the certificates
			// must not match
			if (alias == null) {
				throw new CertificateException(MESSAGES[4]);
			}
		} catch (KeyStoreException e) {
			throw new CertificateException(MESSAGES[4]);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// A new empty array is returned on every call.
		return new X509Certificate[0];
	}
}

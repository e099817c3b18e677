/*
 * Looks up public keys kept as files in a directory named by a system property, and uses them to
 * check certificate signatures. getKeyDir resolves that directory and gives null when the property
 * is unset or the path is not an existing directory. In that case the lookup methods return false
 * or null. verifyWithStoredKeys reads each file through readPublicKey and stops at the first key
 * that verifies the certificate.
 */
package com.dalralin.util.safe;

import java.io.File;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import mazz.i18n.LoggerFactory;

public class CertificateVerifier {
	protected final static mazz.i18n.Logger logger = LoggerFactory
			.getLogger(CertificateVerifier.class);
	protected final static org.apache.log4j.Logger log = org.apache.log4j.Logger
			.getLogger(CertificateVerifier.class);

	private static final String strings[];
	public static final String keyDirProperty;
	public static int matchCount;

	public static boolean containsFileNamed(String fileName) {
		File keyDir = getKeyDir();
		if (keyDir == null) {
			return false;
		}
		// The match is exact and case-sensitive on the bare file name, not on a path.
		for (String name : keyDir.list()) {
			if (name.equals(fileName)) {
				if (log.isDebugEnabled()) {
					log.debug(strings[6] + fileName + strings[8]);
				}
				return true;
			}
		}
		if (log.isDebugEnabled()) {
			log.debug(strings[6] + fileName + strings[7]);
		}
		return false;
	}

	public static boolean verifyWithStoredKeys(Certificate cert) {
		boolean verified = false;
		File keyDir = getKeyDir();
		if (keyDir == null) {
			return false;
		}
		// Files are tried in whatever order listFiles returns them. Files that are unreadable or
		// hold no key give null and are skipped.
		for (File file : keyDir.listFiles()) {
			if (!verified) {
				PublicKey publicKey = readPublicKey(file);
				if (publicKey != null) {
					try {
						cert.verify(publicKey);
						if (log.isDebugEnabled()) {
							log.debug(strings[1]);
						}
						verified = true;
					} catch (Exception ignore) {
						// not signed by this key, try the next one
					}
				}
			} else {
				// Once a key has verified the certificate the loop ends, so the remaining files
				// are never read.
				break;
			}
		}
		if (log.isDebugEnabled()) {
			log.debug(strings[0] + (verified ? "" : strings[3])
					+ strings[2]);
		}
		return verified;
	}

	public static boolean verifyCertificate(X509Certificate cert,
			PublicKey publicKey) {
		try {
			// Any exception from verify, whether from a wrong key or an unsupported algorithm,
			// counts as a failure and gives false.
			cert.verify(publicKey);
			if (log.isDebugEnabled()) {
				log.debug(strings[4]);
			}
			return true;
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(strings[5]);
			}
		}
		return false;
	}

	public static PublicKey loadPublicKey(String alias) {
		// When the key directory is missing, the File constructor with a null parent treats alias
		// as a path by itself.
		return readPublicKey(new File(getKeyDir(), alias));
	}

	public static PublicKey readPublicKey(File file) {
		// Missing paths and directories give null. A parse failure is logged at debug level and
		// also gives null.
		if (file.exists() && file.isFile()) {
			PublicKey pubKey = null;
			try {
				pubKey = RsaKeyUtil.readPublicKeyFile(file.getAbsolutePath());
			} catch (Exception e) {
				log.debug(strings[9], e);
			}
			return pubKey;
		}
		return null;
	}

	public static File getKeyDir() {
		String keyDirPath = getKeyDirPath();
		File keyDir = keyDirPath == null ? null : new File(keyDirPath);
		if (keyDir == null || !keyDir.exists() || !keyDir.isDirectory()) {
			keyDir = null;
		}
		return keyDir;
	}

	public static String getKeyDirPath() {
		return System.getProperty(keyDirProperty);
	}

	// Strings are stored XOR-obfuscated and decoded when the class loads.
	private static String decode(String encoded) {
		char ca[] = encoded.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 69;
				break;

			case 1:
				key = 55;
				break;

			case 2:
				key = 81;
				break;

			case 3:
				key = 123;
				break;

			default:
				key = 10;
				break;
			}
			ca[i] = (char) (ca[i] ^ key);
		}
		return new String(ca).intern();
	}

	static {
		String s[] = new String[10];
		keyDirProperty = decode("");
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		strings = s;
	}
}

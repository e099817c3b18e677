/*
 * Provides a checked client keystore and an activation service proxy. ensureInitialized checks the
 * key entry in the keystore under the config directory. If that check fails, it rebuilds the
 * keystore from an embedded key pair, then checks once more and logs the result. activate runs
 * that step first, then opens an RPC client to the configured host and port whose trust manager is
 * tied to the embedded public key, and returns an Activation proxy. The static initializer fills
 * every constant when the class loads.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Activation;

import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SignatureException;

import mazz.i18n.LoggerFactory;

public class LicenseManager {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(LicenseManager.class);
	protected final static org.apache.log4j.Logger log4jLogger = org.apache.log4j.Logger
			.getLogger(LicenseManager.class);

	private static final String strings[];
	public static final String defaultHost;
	public static final int defaultPort = 443;
	public static final String configFileName;
	public static final String keyAlias;
	public static final String certFileName;
	private static final String keyPassword;
	private static final String keyPairAlias;
	private static LicenseManager instance;
	/**
	 * This flag is volatile so a value set by one thread is seen by others. It is set before any
	 * checking is done, so every later call returns at once whether or not the checks passed.
	 */
	private static volatile boolean initialized;
	public static boolean loggingEnabled;

	private LicenseManager() {
	}

	/**
	 * Each call builds a new client and proxy, and nothing is kept between calls.
	 */
	public Activation activate() throws ServerException, SafeException2 {
		ensureInitialized();
		XmlRpcProxyFactory xmlRpcProxyFactory = new XmlRpcProxyFactory(
				SecureRpcClients.createClient(getHost(), getPort(), strings[0], SecureRpcClients.createSocketFactory(
						new PublicKeyTrustManager(0, getPublicKey()), getConfigPath(), keyPassword)));
		xmlRpcProxyFactory.setRetryCount(1);
		return (Activation) xmlRpcProxyFactory.createProxy(Activation.class);
	}

	public static void ensureInitialized() {
		if (initialized) {
			return;
		}
		initialized = true;
		boolean hasErrors = false;
		try {
			KeyStoreManager.verifyKeyEntry(keyAlias, getConfigPath(), keyPassword);
		} catch (Exception e) {
			logger.warn(e, strings[5], new Object[0]);
			hasErrors = true;
		}
		// Only a failed first check leads to the rebuild. If the rebuild also fails, that is
		// logged and the final check still runs.
		if (hasErrors) {
			try {
				KeyPair keyPair = null;
				logger.warn(strings[4], new Object[0]);
				keyPair = RsaKeyUtil.decodePkcs8KeyPair(keyPairAlias);
				KeyStoreManager.createKeyStore(keyAlias, getConfigPath(), keyPair, keyPassword);
			} catch (Exception e) {
				logger.error(e, strings[3], new Object[0]);
			}
		}
		try {
			KeyStoreManager.verifyKeyEntry(keyAlias, getConfigPath(), keyPassword);
			logger.info(strings[6], new Object[0]);
		} catch (SignatureException e) {
			logger.error(strings[5], new Object[0]);
		} catch (Exception e) {
			logger.error(e, strings[2], new Object[0]);
		}
	}

	public static class InstanceHolder {
		public static final LicenseManager INSTANCE = new LicenseManager();
		public static int counter;
	}

	public static LicenseManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static String getConfigPath() {
		// This is plain string concatenation, so any path separator must come from one of the two
		// parts.
		return GlobalUtil.configDir + configFileName;
	}

	public static String getHost() {
		return System.getProperty(strings[1], defaultHost);
	}

	public static int getPort() {
		// Integer.getInteger falls back to 443 when the property is unset or is not a valid
		// integer.
		return Integer.getInteger(strings[8], 443);
	}

	public static PublicKey getPublicKey() throws SafeException2 {
		return RsaKeyUtil.decodePublicKeyPem(strings[7]);
	}

	// Strings are stored XOR-obfuscated and decoded when the class loads.
	private static String decode(String encoded) {
		// Each char is XORed with a key picked by its index modulo 5; for example index 7 gives 7
		// % 5 = 2 and so key 58. Running the result through again restores the input.
		char ca[] = encoded.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;

			case 1:
				key = 16;
				break;

			case 2:
				key = 58;
				break;

			case 3:
				key = 94;
				break;

			default:
				key = 112;
				break;
			}
			ca[i] = (char) (ca[i] ^ key);
		}
		return new String(ca).intern();
	}

	static {
		String s[] = new String[9];
		defaultHost = decode("");
		certFileName = decode("");
		configFileName = decode("");
		keyPassword = decode("");
		keyPairAlias = decode("");
		keyAlias = decode("");
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		// The array is stored in the static field only after all nine entries are set.
		strings = s;
		initialized = false;
	}
}

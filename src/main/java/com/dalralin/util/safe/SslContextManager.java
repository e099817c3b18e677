/*
 * Builds one process-wide SSLSocketFactory from a key store file and uses it to send a
 * length-prefixed command and read a length-prefixed reply. initSsl must succeed before
 * exchangeData can connect. It records the file and password in static fields, then builds key
 * managers: an AliasKeyManager when an alias is given, otherwise the platform factory's managers.
 * It builds a FileTrustManager over the same file and creates the factory once. Certificate
 * helpers delegate to KeyStoreManager to fingerprint, compare, add or delete the entry under a
 * fixed alias. All state is static and is shared by every caller.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.exception.SecureSenderException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class SslContextManager {
	/**
	 * Log, error and configuration texts addressed by fixed index. Some of them double as the
	 * store type, protocol name, password and alias.
	 */
	private static final String[] MESSAGES = new String[40];

	static {
		for (int i = 0; i < MESSAGES.length; i++) {
			MESSAGES[i] = decode("");
		}
	}

	/**
	 * Set only by initSsl, which uses the same path for key store and trust store and the same
	 * value for both passwords.
	 */
	private static String keyStoreFile = null;

	private static String keyStorePassword = null;

	private static String trustStoreFile = null;

	private static String trustStorePassword = null;

	/**
	 * Kept after initSsl. These are assigned even when a later step of initSsl fails.
	 */
	private static KeyManager[] keyManagers = null;

	private static TrustManager[] trustManagers = null;

	/**
	 * Non-null only after createSocketFactory returns a factory. initSsl then does nothing more,
	 * and exchangeData tests this field before connecting.
	 */
	private static SSLSocketFactory socketFactory = null;

	/**
	 * Used for error reports, while the log field declared at the end of the class carries debug
	 * output.
	 */
	protected final static mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(SslContextManager.class);

	// message strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String text) {
		// Index 6 gives 6 % 5 = 1, so that character is XORed with 120.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Always offers the single configured alias, whatever key type or issuers the handshake asks
	 * about. Lookups for a chain or key use the alias that is passed in, and the stored password
	 * serves as the key password.
	 */
	private static class AliasKeyManager implements X509KeyManager {
		private static final String CHAIN_NOT_FOUND_MESSAGE = decode("");

		private KeyStore keyStore = null;
		private String alias = null;
		private String password = null;

		// message strings are stored XOR-encoded with a repeating five-value key
		private static String decode(String text) {
			// Same scheme with its own key, so index 3 is XORed with 44.
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 113;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		public AliasKeyManager(KeyStore keyStore, String alias, String password) {
			this.keyStore = keyStore;
			this.alias = alias;
			this.password = password;
		}

		@Override
		public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
			return alias;
		}

		@Override
		public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
			return alias;
		}

		@Override
		public X509Certificate[] getCertificateChain(String alias) {
			try {
				Certificate[] chain = keyStore.getCertificateChain(alias);
				if (chain == null) {
					// A null chain means the alias is absent or is not a key entry. It is turned
					// into an exception that is caught below, so the method prints a trace and
					// returns null.
					throw new FileNotFoundException(CHAIN_NOT_FOUND_MESSAGE + alias);
				}
				X509Certificate[] x509Chain = new X509Certificate[chain.length];
				// arraycopy checks each element's type, so a non-X509 certificate raises
				// ArrayStoreException, which is not caught here.
				System.arraycopy(chain, 0, x509Chain, 0, chain.length);
				return x509Chain;
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}


		@Override
		public String[] getClientAliases(String keyType, Principal[] issuers) {
			return new String[] { alias };
		}

		@Override
		public PrivateKey getPrivateKey(String alias) {
			try {
				// getKey returns null for an unknown alias. A non-private key fails the cast, is
				// caught and also yields null.
				return (PrivateKey) keyStore.getKey(alias, password == null ? null : password.toCharArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public String[] getServerAliases(String keyType, Principal[] issuers) {
			return new String[] { alias };
		}
	}

	/**
	 * Loads the store with the type from MESSAGES[4] and dumps its contents when debug is on. It
	 * then chooses how keys will be selected.
	 */
	public static KeyManager[] loadKeyManagers(String keyStoreFile, String keyStorePassword, String alias)
			throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		KeyStore keyStore = KeyStore.getInstance(MESSAGES[4]);
		InputStream inputStream = new FileInputStream(keyStoreFile);
		try {
			keyStore.load(inputStream, keyStorePassword == null ? null : keyStorePassword.toCharArray());
		} finally {
			inputStream.close();
		}

		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[30]);
			logKeyStoreInfo(keyStore);
		}

		// A given alias pins the one key entry the socket presents. Without an alias, the
		// factory's managers may pick among all key entries, using the store password for each
		// key.
		if (alias != null) {
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[28]);
			}
			KeyManager[] keyManagers = new KeyManager[1];
			keyManagers[0] = new AliasKeyManager(keyStore, alias, keyStorePassword);
			return keyManagers;
		}

		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[29]);
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, keyStorePassword == null ? null : keyStorePassword.toCharArray());
		KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
		if (keyManagers == null) {
			// A null result is only logged and is still returned to the caller.
			i18nLogger.error(MESSAGES[27]);
		}
		return keyManagers;
	}

	/**
	 * The store is loaded here only to prove that it opens and to log it. The returned
	 * FileTrustManager gets the path and password and reloads the file on each check, so this
	 * loaded copy is discarded.
	 */
	public static TrustManager[] loadTrustManagers(String trustStoreFile, String trustStorePassword)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		log.debug(MESSAGES[5] + trustStoreFile);
		final String fileName = trustStoreFile;
		final String password = trustStorePassword;

		KeyStore trustStore = KeyStore.getInstance(MESSAGES[4]);
		InputStream inputStream = new FileInputStream(trustStoreFile);
		try {
			trustStore.load(inputStream, trustStorePassword == null ? null : trustStorePassword.toCharArray());
		} finally {
			inputStream.close();
		}
		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[6]);
			logKeyStoreInfo(trustStore);
		}

		TrustManager[] trustManagers = new TrustManager[1];
		trustManagers[0] = new FileTrustManager(fileName, password);
		return trustManagers;
	}

	private static void logKeyStoreInfo(KeyStore keyStore) throws KeyStoreException {
		log.debug(MESSAGES[10] + keyStore.getProvider().getName());
		log.debug(MESSAGES[9] + keyStore.getType());
		// Reports the entry count before listing each alias with its certificate.
		log.debug(MESSAGES[11] + keyStore.size());
		for (Enumeration aliases = keyStore.aliases(); aliases.hasMoreElements();) {
			String alias = (String) aliases.nextElement();
			log.debug(MESSAGES[8] + alias);
			log.debug(MESSAGES[7] + keyStore.getCertificate(alias).toString());
		}
	}

	private static SSLSocketFactory createSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers)
			throws NoSuchAlgorithmException, KeyManagementException {
		SSLContext sslContext;
		sslContext = SSLContext.getInstance(MESSAGES[24]);
		// The protocol name comes from MESSAGES[24]. A null SecureRandom makes SSLContext use its
		// default source.
		sslContext.init(keyManagers, trustManagers, null);
		SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
		if (sslSocketFactory == null) {
			i18nLogger.error(MESSAGES[26]);
		} else if (log.isDebugEnabled()) {
			log.debug(MESSAGES[25]);
		}
		return sslSocketFactory;
	}

	/**
	 * Runs its body only while no factory exists. Checked failures are printed and swallowed,
	 * which leaves socketFactory null so that a later call tries again. Unchecked ones propagate
	 * to the caller.
	 */
	public static void initSsl(String keyStoreFile, String alias) throws SecureSenderException {
		if (socketFactory == null) {
			try {
				if (log.isDebugEnabled()) {
					log.debug(MESSAGES[2] + keyStoreFile);
				}
				SslContextManager.keyStoreFile = keyStoreFile;
				// One file serves as both the key store and the trust store.
				SslContextManager.trustStoreFile = keyStoreFile;
				SslContextManager.trustStorePassword = MESSAGES[1];
				SslContextManager.keyStorePassword = MESSAGES[1];
				keyManagers = loadKeyManagers(SslContextManager.keyStoreFile, SslContextManager.keyStorePassword,
						alias);

				if (log.isDebugEnabled()) {
					log.debug(MESSAGES[0] + SslContextManager.keyStoreFile);
				}
				trustManagers = loadTrustManagers(SslContextManager.trustStoreFile, SslContextManager.trustStorePassword);

				if (log.isDebugEnabled()) {
					log.debug(MESSAGES[3]);
				}
				socketFactory = createSocketFactory(keyManagers, trustManagers);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the certificate stored under alias MESSAGES[1]. If none exists, it generates an RSA
	 * key pair, creates the store with it and reads again. A failed generation passes a null pair
	 * on to createKeyStore. The method returns null if no certificate can be obtained.
	 */
	public static String getCertificateFingerprint(String keyStoreFile, String password)
			throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
		String certFingerprint = null;
		Certificate cert = KeyStoreManager.loadCertificate(keyStoreFile, password, MESSAGES[1]);
		if (cert == null) {
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[36]);
			}
			KeyPair keyPair = null;
			try {
				keyPair = RsaKeyUtil.generateKeyPair();
			} catch (Exception e) {
				// a failed key pair generation is ignored
			}
			KeyStoreManager.createKeyStore(keyStoreFile, password, keyPair, MESSAGES[1]);
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[37]);
			}
			cert = KeyStoreManager.loadCertificate(keyStoreFile, password, MESSAGES[1]);
			if (cert == null) {
				i18nLogger.error(MESSAGES[39]);
			} else {
				if (log.isDebugEnabled()) {
					log.debug(MESSAGES[38]);
				}
			}
		}
		if (cert == null) {
			i18nLogger.error(MESSAGES[34]);
			return certFingerprint;
		}
		log.debug(MESSAGES[35] + cert.toString());
		certFingerprint = KeyStoreManager.encodeCertificate(cert);
		return certFingerprint;
	}

	public static int importCertificate(X509Certificate cert, String targetKeyStoreFile, String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// Only compares; the int result from KeyStoreManager is passed back unchanged, and nothing
		// is written here.
		return KeyStoreManager.compareCertificate(cert, targetKeyStoreFile, password, MESSAGES[1]);
	}

	public static void installCertificate(X509Certificate cert, String targetKeyStoreFile, String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[32]);
		}
		KeyStoreManager.addCertificateEntry(cert, targetKeyStoreFile, password, MESSAGES[1]);
		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[31]);
		}
	}

	public static void installCertificateFile(String targetKeyStoreFile, String password) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[32]);
		}
		// Removes the entry under alias MESSAGES[1] rather than installing anything.
		KeyStoreManager.deleteCertificateEntry(targetKeyStoreFile, password, MESSAGES[1]);
		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[33]);
		}
	}

	public static int debugFlag;

	/**
	 * The wire format is an int command ID, an int length and then the bytes. The reply is an int
	 * length followed by exactly that many bytes. A reply length of zero or less yields null, and
	 * without initSsl the bytes of MESSAGES[15] are returned instead of connecting.
	 */
	public static byte[] exchangeData(String server, int port, int commandID, byte[] commandData)
			throws SecureSenderException, CertificateException {
		byte[] results = null;
		try {
			if (socketFactory == null) {
				return MESSAGES[15].getBytes();
			}
			final SSLSocketFactory sslSocketFactory = socketFactory;
			SSLSocket socket = (SSLSocket) sslSocketFactory.createSocket(server, port);
			final String[] suites = socket.getSupportedCipherSuites();
			socket.setEnabledCipherSuites(suites);
			// Forces the handshake now, so that trust failures surface as an IOException before
			// any command is written.
			socket.startHandshake();
			log.debug(MESSAGES[13]);

			OutputStream outputStream = socket.getOutputStream();
			DataOutputStream out = new DataOutputStream(outputStream);
			out.writeInt(commandID);
			out.writeInt(commandData.length);
			out.write(commandData, 0, commandData.length);
			out.flush();
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[22] + commandID + MESSAGES[16]);
			}

			byte[] buffer = null;
			InputStream inputStream = socket.getInputStream();
			DataInputStream in = new DataInputStream(inputStream);
			int offset = 0;
			int responseLength = in.readInt();
			if (responseLength > 0) {
				// The initial capacity is capped at 4096 so that a large declared length does not
				// preallocate. The stream grows as chunks arrive.
				ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(responseLength, 4096));
				byte[] chunk = new byte[4096];
				while (offset < responseLength) {
					try {
						// For a reply of 10000 bytes with full reads, the requests are 4096, 4096
						// and 1808. A read may return fewer bytes, so offset advances by the
						// actual count.
						int readLen = responseLength - offset > 4096 ? 4096 : responseLength - offset;

						log.debug(MESSAGES[21] + readLen);
						int len = in.read(chunk, 0, readLen);
						// End of stream before the declared length is reached closes the streams
						// and the socket and then reports failure.
						if (len == -1) {
							log.debug(MESSAGES[23]);
							out.close();
							in.close();
							socket.close();
							throw new SecureSenderException(MESSAGES[14]);
						}
						log.debug(MESSAGES[12] + len);
						received.write(chunk, 0, len);
						offset += len;
					} catch (InterruptedIOException ex) {
						log.debug(MESSAGES[19]);
					}
				}
				buffer = received.toByteArray();
				results = buffer;
			}
			in.close();
			out.close();
			socket.close();
		} catch (IOException e) {
			log.debug(MESSAGES[18] + server);
			if (e == null || e.getLocalizedMessage() == null) {
				throw new SecureSenderException(MESSAGES[17], e);
			}
			// An IOException whose message contains MESSAGES[20] is reported as a
			// CertificateException, and every other IOException as a SecureSenderException
			// carrying the cause.
			if (e.getLocalizedMessage().contains(MESSAGES[20])) {
				throw new CertificateException(MESSAGES[17]);
			}
			throw new SecureSenderException(MESSAGES[17], e);
		}
		return results;
	}

	/**
	 * Also used by FileTrustManager for its debug output.
	 */
	protected static final Logger log = Logger.getLogger(SslContextManager.class);
}

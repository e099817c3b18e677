/*
 * Builds Apache XML-RPC clients that talk HTTPS with client-certificate authentication, plus the
 * SSL socket and key-manager factories they need. Every client path ends in
 * createClientWithTimeout, which takes a config from createConfigWithTimeout (URL from buildUrl,
 * basic credentials, reply timeout), a record type factory and an HTTPS transport built from an
 * SSLSocketFactory. getClient keeps one shared client for the configured cluster host, and the
 * getXxxClient helpers wrap it in a ServiceClient with a fixed integer argument. A static
 * initializer fills the private string table before any of these methods can run.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.backup.server.cron.CronException;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.web.SslUtil.HostVerifyingSocketFactory;
import com.dalralin.util.xmlrpc.RpcHostnameVerifier;
import com.dalralin.util.xmlrpc.ServerXmlRpcClient;
import com.dalralin.util.xmlrpc.ServiceClient;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcSunHttpsTransportFactory;

public class RpcClientFactory {
	private static Logger log = Logger.getLogger(RpcClientFactory.class.getName());
	/**
	 * Equals 24 * 60 * 60 seconds.
	 */
	public static final int SECONDS_PER_DAY = 86400;
	/**
	 * Passed to setEnabledForExtensions on every config this class builds.
	 */
	private static final boolean enabled = true;
	/**
	 * Set once by the static initializer from a system property, with a fallback of 600000.
	 */
	private static final int defaultTimeout;
	/**
	 * Shared client that getClient creates lazily and reuses; it is only read or written inside
	 * the synchronized getClient and setRetryEnabled.
	 */
	private static ServerXmlRpcClient cachedClient = null;
	private static boolean retryEnabled = true;
	/**
	 * Read only when getClient first creates the cached client; later calls always replace the
	 * config anyway.
	 */
	public static boolean forceConfig = false;

	/**
	 * Concatenates table prefixes, the hostname, the port and the path into one URL string; a
	 * MalformedURLException is rethrown as a ServerException, so callers deal with one checked
	 * exception type.
	 */
	public static URL buildUrl(String hostname, int port, String path, boolean https)
			throws ServerException {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(strings[1]);
			buf.append(https ? "" : "");
			buf.append(strings[0]);
			buf.append(hostname);
			buf.append("");
			buf.append(port);
			buf.append(path);
			return new URL(buf.toString());
		} catch (MalformedURLException e) {
			throw new ServerException(strings[2], e);
		}
	}

	public static XmlRpcClientConfigImpl createConfig(String hostname, int port, String path,
			boolean https) throws ServerException {
		return createConfigWithTimeout(hostname, port, path, https, defaultTimeout);
	}

	public static XmlRpcClientConfigImpl createConfigWithTimeout(String hostname, int port,
			String path, boolean https, int timeout) throws ServerException {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		// buildUrl runs first, so a bad host or path fails here, before any credentials or timeout
		// are set.
		config.setServerURL(buildUrl(hostname, port, path, https));
		if (log.isDebugEnabled()) {
			log.info(strings[14] + config.getServerURL());
		}
		// The password comes from the same table entry that createSocketFactory uses as the
		// keystore password.
		config.setBasicUserName(strings[15]);
		config.setBasicPassword(strings[13]);
		config.setEnabledForExtensions(enabled);
		// Negative timeouts are clamped, so a value of -5 is stored as 0.
		if (timeout < 0) {
			timeout = 0;
		}
		config.setReplyTimeout(timeout);
		return config;
	}

	/**
	 * Builds the socket factory from the default keystore and the trust manager, then delegates
	 * with defaultTimeout.
	 */
	public static ServerXmlRpcClient createClient(String hostname, int port, String path, TrustManager tm)
			throws ServerException {
		return createClientWithTimeout(hostname, port, path, defaultTimeout,
				createSocketFactory(tm));
	}

	public static ServerXmlRpcClient createClientWithTimeout(String hostname, int port, String path,
			int defaultTimeoutArg, TrustManager tm) throws ServerException {
		return createClientWithTimeout(hostname, port, path, defaultTimeoutArg,
				createSocketFactory(tm));
	}

	public static ServerXmlRpcClient createClient(String hostname, int port, String path,
			SSLSocketFactory socketFactory) throws ServerException {
		return createClientWithTimeout(hostname, port, path, defaultTimeout, socketFactory);
	}

	/**
	 * Every createClient variant ends here, and the config is always built for HTTPS because the
	 * transport is HTTPS-only.
	 */
	public static ServerXmlRpcClient createClientWithTimeout(String hostname, int port, String path,
			int defaultTimeoutArg, SSLSocketFactory socketFactory) throws ServerException {
		XmlRpcClientConfigImpl config = createConfigWithTimeout(hostname, port, path, true,
				defaultTimeoutArg);
		ServerXmlRpcClient client = new ServerXmlRpcClient();
		client.setConfig(config);
		// The type factory gets the client itself, so it is installed after setConfig and before
		// the transport.
		client.setTypeFactory(new RecordTypeFactory(client));
		client.setTransportFactory(new XmlRpcSunHttpsTransportFactory(client, new RpcHostnameVerifier(),
				socketFactory));
		return client;
	}

	/**
	 * Synchronized so concurrent callers cannot both see a null cache and create two clients.
	 */
	public static synchronized ServerXmlRpcClient getClient() throws ServerException {
		ClusterProperties cp = ClusterProperties.getInstance();
		String hostname = cp.getProperty(strings[11], null);
		// Without the host property no client can be built, so the call fails instead of caching a
		// broken client.
		if (hostname == null) {
			throw new ServerException(strings[12]);
		}

		String path = strings[7];
		// The first call creates the client; each later call swaps in a fresh config, so a changed
		// hostname property takes effect on the shared client.
		if (cachedClient == null) {
			cachedClient = createClient(hostname, 8083, path, new ListenerOptions(4, 2));
			cachedClient.setErrorMessage(strings[12]);
			if (forceConfig) {
				cachedClient.setConfig(createConfig(hostname, 8083, path, true));
			}
		} else {
			cachedClient.setConfig(createConfig(hostname, 8083, path, true));
		}
		// Reapplied on every call so the shared client follows the latest setRetryEnabled value.
		cachedClient.setRetryEnabled(retryEnabled);
		return cachedClient;
	}

	/**
	 * Updates both the stored flag for the next getClient call and the already-cached client, if
	 * one exists.
	 */
	public static synchronized void setRetryEnabled(boolean enabled) {
		retryEnabled = enabled;
		if (cachedClient != null)
			cachedClient.setRetryEnabled(enabled);
	}

	public static SSLSocketFactory createSocketFactory(TrustManager tm) throws ServerException {
		return createSocketFactory(tm, AbstractRpcServer.getKeyStorePath(), strings[13], true);
	}

	public static SSLSocketFactory createSocketFactory(TrustManager tm, boolean isVerifyHost)
			throws ServerException {
		return createSocketFactory(tm, AbstractRpcServer.getKeyStorePath(), strings[13], isVerifyHost);
	}

	public static SSLSocketFactory createSocketFactory(TrustManager tm, String keyStore,
			String keyStorePassword) throws ServerException {
		return createSocketFactory(tm, keyStore, keyStorePassword, true);
	}

	/**
	 * Any failure while building the context or key managers, such as a missing keystore file or a
	 * wrong password, is wrapped in one ServerException.
	 */
	public static SSLSocketFactory createSocketFactory(TrustManager tm, String keyStore,
			String keyStorePassword, boolean isVerifyHost) throws ServerException {
		try {
			SSLContext ctx = SSLContext.getInstance(strings[10]);
			// A null trust manager leaves the array null, and SSLContext.init then falls back to
			// the provider's default trust managers.
			TrustManager[] tms = null;
			if (tm != null)
				tms = new TrustManager[] { tm };
			ctx.init(createKeyManagerFactory(keyStore, keyStorePassword).getKeyManagers(), tms,
					new SecureRandom());
			if (log.isDebugEnabled()) {
				log.debug(strings[9] + ctx.getServerSessionContext().getSessionTimeout());
			}
			// The JSSE factory is wrapped so that hostname checking can be turned on or off per
			// factory through isVerifyHost.
			return new HostVerifyingSocketFactory(ctx.getSocketFactory(), isVerifyHost);
		} catch (Exception e) {
			throw new ServerException(strings[8], e);
		}
	}

	public static KeyManagerFactory createKeyManagerFactory() throws ServerException {
		return createKeyManagerFactory(AbstractRpcServer.getKeyStorePath(), strings[13]);
	}

	public static KeyManagerFactory createKeyManagerFactory(String keyStore,
			String keyStorePassword) throws ServerException {
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(strings[4]);
			KeyStore ks = KeyStore.getInstance(strings[5]);
			File ksf = new File(keyStore);
			// The same password opens the keystore and unlocks its keys, so both must match.
			ks.load(new FileInputStream(ksf), keyStorePassword.toCharArray());
			kmf.init(ks, keyStorePassword.toCharArray());
			return kmf;
		} catch (Exception e) {
			throw new ServerException(strings[3], e);
		}
	}

	/**
	 * Each helper below shares the cached client from getClient and differs only in the integer
	 * passed to ServiceClient and in the exception type callers receive.
	 */
	public static ServiceClient getDefaultClient() throws ServerException {
		return new ServiceClient(getClient());
	}

	public static ServiceClient getOmClient() throws OMException {
		try {
			// A ServerException from getClient is rethrown as OMException so callers only need to
			// handle this subsystem's exception.
			return new ServiceClient(getClient(),
					12);
		} catch (ServerException e) {
			throw new OMException(e);
		}
	}

	public static ServiceClient getKeyClient() throws KeyException {
		try {
			return new ServiceClient(getClient(),
					1);
		} catch (ServerException e) {
			throw new KeyException(e);
		}
	}

	public static ServiceClient getCronClient() throws CronException {
		try {
			return new ServiceClient(getClient(),
					13);
		} catch (ServerException e) {
			throw new CronException(e);
		}
	}

	public static ServiceClient getPeerClient() throws ServerException {
		return new ServiceClient(getClient(), 14);
	}

	/**
	 * Builds a new, uncached client on port 8082 for each call instead of using the shared cluster
	 * client.
	 */
	public static ServiceClient getPortalClient(String hostname) throws ServerException {
		return new ServiceClient(
				createClient(hostname, 8082, strings[6], new ListenerOptions(2, 0)), 15);
	}

	/**
	 * Each call builds a new client on port 8083 that carries the given server public key,
	 * separate from the cached client.
	 */
	public static ServiceClient createSecureClient(String hostname, PublicKey serverPublicKey)
			throws ServerException {
		ServerXmlRpcClient client = createClient(hostname, 8083, strings[7],
				new PublicKeyTransport(6, serverPublicKey));
		return new ServiceClient(client, 14);
	}

	public static ServiceClient createKeyedClient(String hostname, PublicKey serverPublicKey)
			throws ServerException {
		ServerXmlRpcClient client = createClient(hostname, 8083, strings[7],
				new PublicKeyTransport(6, serverPublicKey));
		return new ServiceClient(client, 14);
	}

	/**
	 * Filled by the static initializer and indexed by position throughout the class.
	 */
	private static final String[] strings;

	// strings of two or more characters pass unchanged; a single character gets flipped
	private static char[] xorChars(String str) {
		char[] arrayOfChar = str.toCharArray();
		int i;
		do {
			i = arrayOfChar.length;
			if (i >= 2)
				return arrayOfChar;
		} while (i == 0);
		arrayOfChar[0] ^= 0x5f;
		return arrayOfChar;
	}

	// XORs every character with the repeating key
	private static String decodeString(char[] arrayOfChar) {
		// Each character is XORed with the key character at k % 5, so index 7 uses key position 2.
		int i = arrayOfChar.length;
		int k = 0;
		do {
			arrayOfChar[k] = (char) (arrayOfChar[k] ^
					"Q:Y._".charAt(k % "Q:Y._".length()));
			k++;
		} while (k < i);
		// Interning makes repeated table strings share one instance.
		return new String(arrayOfChar).intern();
	}

	static {
		// Sixteen slots, each written once by the loop below.
		String[] decodeStrings = new String[16];
		String[] currentArray = decodeStrings;

		int i = 0;

		String decodeString = "";
		int j = -1;

		// Each pass decodes one entry, stores it at index i, then sets i and state j for the next
		// slot; case k writes slot k + 1, and case 14 writes the last slot, 15, and leaves the
		// loop.
		decode: while (true) {
			String str2 = decodeString(xorChars(decodeString));
			switch (j) {

			case 0: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 2;
				decodeString = "";
				j = 1;
				break;
			}
			case 1: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 3;
				decodeString = "";
				j = 2;
				break;
			}
			case 2: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 4;
				decodeString = "";
				j = 3;
				break;
			}
			case 3: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 5;
				decodeString = "";
				j = 4;
				break;
			}
			case 4: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 6;
				decodeString = "";
				j = 5;
				break;
			}
			case 5: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 7;
				decodeString = "";
				j = 6;
				break;
			}
			case 6: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 8;
				decodeString = "";
				j = 7;
				break;
			}
			case 7: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 9;
				decodeString = "";
				j = 8;
				break;
			}
			case 8: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 10;
				decodeString = "";
				j = 9;
				break;
			}
			case 9: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 11;
				decodeString = "";
				j = 10;
				break;
			}
			case 10: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 12;
				decodeString = "";
				j = 11;
				break;
			}
			case 11: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 13;
				decodeString = "";
				j = 12;
				break;
			}
			case 12: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 14;
				decodeString = "";
				j = 13;
				break;
			}
			case 13: {

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 15;
				decodeString = "";
				j = 14;
				break;
			}
			case 14: {

				currentArray[i] = str2;

				break decode;
			}
			// Runs first because j starts at -1; it fills slot 0 and moves to state 0 and slot 1.
			default:

				currentArray[i] = str2;
				currentArray = decodeStrings;
				i = 1;
				decodeString = "";
				j = 0;
			}
		}
		// Published only after all sixteen slots are filled.
		strings = decodeStrings;

		// Integer.getInteger returns 600000 when the property is unset or not an integer, and
		// createConfigWithTimeout passes that value to setReplyTimeout as the reply timeout in
		// milliseconds, which is 600 seconds.
		defaultTimeout = Integer.getInteger(decodeString(xorChars("")),
				600000);
	}
}

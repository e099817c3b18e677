/*
 * Builds Apache XML-RPC clients that talk HTTPS with basic-auth credentials and a
 * client-certificate key manager loaded from a keystore, and hands out ServiceProxy wrappers
 * around them. Calls flow from the service getters to getClient or createClient, then to
 * createClientWithTimeout. That method joins a config from createConfigWithTimeout and buildUrl
 * with a RecordTypeFactory and an HTTPS transport over the given socket factory. The cluster
 * client is one shared static instance, guarded by the synchronized getClient and setKeepAlive,
 * while agent clients are new on each call.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.backup.server.cron.CronException;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.web.SslSupport.VerifyingSocketFactory;
import com.dalralin.util.xmlrpc.DefaultHostnameVerifier;
import com.dalralin.util.xmlrpc.RpcClient;
import com.dalralin.util.xmlrpc.ServiceProxy;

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
import org.apache.xmlrpc.client.XmlRpcTransportFactory;

public class RpcClients 
{
	private static Logger logger = Logger.getLogger( RpcClients.class.getName() );
	public static final int SECONDS_PER_DAY = 86400;
	private static final boolean strictMode = true;
	/**
	 * Read from a system property with Integer.getInteger; if the property is unset or not a valid
	 * integer, the value is 600000 ms, which is ten minutes.
	 */
	private static final int defaultTimeout = Integer.getInteger(decode(prepare("")), 600000); 
	private static RpcClient client = null;
	/**
	 * Remembered so that a client built later by getClient gets the same keep-alive setting as one
	 * already in use.
	 */
	private static boolean keepAlive = true;
	public static boolean forceConfigReset = false;
	// Scrambled string constants, decoded when the class is loaded
	private static final String[] STRINGS = {
		decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
		decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
	};

	public static URL buildUrl( String targetHost, int targetPort, String uri, boolean secure ) throws ServerException
	{
		try {
			return new URL(STRINGS[1] + (secure ? "" : "") + STRINGS[2] + targetHost + "" + targetPort + uri);
		} catch (MalformedURLException e) {
			// A malformed result is reported as a ServerException that carries the
			// MalformedURLException as its cause.
			throw new ServerException(STRINGS[0], e);
		}
	}
	
	public static XmlRpcClientConfigImpl createConfig( String targetHost, int targetPort, String uri, boolean secure ) throws ServerException
	{
		return createConfigWithTimeout(targetHost, targetPort, uri, secure, defaultTimeout);	
	}
	public static XmlRpcClientConfigImpl createConfigWithTimeout( String targetHost, int targetPort, String uri, boolean secure, int timeout ) throws ServerException
	{
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(buildUrl(targetHost, targetPort, uri, secure));
		if( ( logger.isDebugEnabled() ) ) {
			logger.info(STRINGS[7] + config.getServerURL());
		}
		// The constant used as the password here is also the default keystore password in
		// createSocketFactory and createKeyManagerFactory.
		config.setBasicUserName(STRINGS[8]);
		config.setBasicPassword(STRINGS[6]);
		// Extensions must stay on for RecordTypeFactory to send Records, and to write Long values
		// through the superclass instead of through DoubleSerializer.
		config.setEnabledForExtensions(true);

		// A negative timeout is clamped before it reaches the config; for example, -1 becomes 0.
		if (timeout < 0) {
			timeout = 0;
		}
		config.setReplyTimeout( timeout );
		return config;
	}
	
	/**
	 * Builds the socket factory from the default keystore and the custom trust manager, then uses
	 * defaultTimeout.
	 */
	public static RpcClient createClient( String targetHost, int targetPort, String uri, TrustManager custom ) throws ServerException
	{
		SSLSocketFactory sslSocketFactory = createSocketFactory(custom);
		return createClientWithTimeout(targetHost, targetPort,uri,defaultTimeout,sslSocketFactory);
	}

	public static RpcClient createClientWithTimeout( String targetHost, int targetPort, String uri, int timeout, TrustManager custom ) throws ServerException
	{
		SSLSocketFactory sslSocketFactory = createSocketFactory(custom);
		return createClientWithTimeout(targetHost, targetPort,uri, timeout, sslSocketFactory);
	}
	public static RpcClient createClient( String targetHost, int targetPort, String uri, SSLSocketFactory sslSocketFactory ) throws ServerException
	{
		return createClientWithTimeout(targetHost, targetPort, uri, defaultTimeout, sslSocketFactory);
	}
	
	/**
	 * Every public createClient variant ends here, so every client uses HTTPS, the basic-auth
	 * config and a RecordTypeFactory bound to this client as its controller.
	 */
	public static RpcClient createClientWithTimeout( String targetHost, int targetPort, String uri, int timeout, SSLSocketFactory sslSocketFactory) throws ServerException
	{
		XmlRpcClientConfigImpl config = createConfigWithTimeout(targetHost,targetPort, uri, true, timeout);
		RpcClient client = new RpcClient();
		client.setConfig(config);
	    RecordTypeFactory factory = new RecordTypeFactory(client);
	    client.setTypeFactory(factory );

	    // Put it all together
	    XmlRpcTransportFactory xmlRpcTransportFactory = new XmlRpcSunHttpsTransportFactory(client, new DefaultHostnameVerifier(), sslSocketFactory);
	    client.setTransportFactory(xmlRpcTransportFactory);
		
	    return client;
	}
	
	/**
	 * Returns the one shared cluster client and creates it on the first call. On later calls only
	 * the config is rebuilt, from a freshly read host, while the transport and its
	 * RetryingSocketFactory stay the ones made first.
	 */
	public static synchronized RpcClient getClient() throws ServerException
	{
	
		String targetHost = ClusterProperties.getInstance().getProperty( STRINGS[10], null );
		// The cluster host must be set in ClusterProperties; without it, no client is created or
		// returned.
		if( targetHost == null ) { throw new ServerException(STRINGS[11]); }
		
		int targetPort = 8083;
		String uri = STRINGS[9];
		
		// Because the method is synchronized on the class, two threads cannot each create a
		// separate client here.
		if( client == null ) {
			client = createClient(targetHost, targetPort, uri, new RetryingSocketFactory(4,2));
			client.setDescription(STRINGS[11]);

			if( forceConfigReset == true ) {
				client.setConfig(createConfig(targetHost, targetPort,uri, true));
			}
		} else {
			// Replacing the config on each call also resets the reply timeout to defaultTimeout,
			// so any other timeout set on the shared client is lost.
			client.setConfig(createConfig(targetHost, targetPort,uri, true));
		}
		
		// Reapplied on every call so that the shared client follows the latest setKeepAlive value.
		client.setKeepAlive(keepAlive);
		return client;
	}
	
	/**
	 * Applies to the current shared client at once and to any client getClient creates later.
	 */
	public static synchronized void setKeepAlive( boolean value ) {
		keepAlive = value;
		if( client != null ) {
			client.setKeepAlive(value);
		}
	}
	
	public static SSLSocketFactory createSocketFactory( TrustManager custom ) throws ServerException 
	{		
		return createSocketFactory(custom, KeystoreConfig.getKeystoreFilename(), STRINGS[6], true);
	}
	public static SSLSocketFactory createSocketFactory( TrustManager custom, boolean strictHostnameVerification ) throws ServerException {
		return createSocketFactory(custom, KeystoreConfig.getKeystoreFilename(), STRINGS[6], strictHostnameVerification);
	}
	public static SSLSocketFactory createSocketFactory( TrustManager custom, String keystoreFilename, String keystorePassword ) throws ServerException
	{
		return createSocketFactory(custom, keystoreFilename, keystorePassword, true);
	}
	public static SSLSocketFactory createSocketFactory( TrustManager custom, String keystoreFilename, String keystorePassword, boolean strictHostnameVerification ) throws ServerException
	{
		try {
			// The protocol name comes from STRINGS. A custom trust manager is used only when it is
			// non-null; otherwise init receives null and JSSE falls back to its default trust
			// managers.
			SSLContext sslContext = SSLContext.getInstance(STRINGS[14]);

			TrustManager[] trustAllCerts = null;
			if( custom != null ) {
				trustAllCerts = new TrustManager[] { custom }; 
			}
			
			KeyManagerFactory factory = createKeyManagerFactory(keystoreFilename, keystorePassword);
			sslContext.init(factory.getKeyManagers(), trustAllCerts, new SecureRandom());

			if( logger.isDebugEnabled() ) {
				logger.debug(STRINGS[12]+sslContext.getServerSessionContext().getSessionTimeout());
			}
			
			// strictMode is a compile-time true, so the wrapped VerifyingSocketFactory is always
			// returned and the plain branch never runs.
			if (strictMode) {
				return new VerifyingSocketFactory(sslContext.getSocketFactory(), strictHostnameVerification);
			} else {
				return sslContext.getSocketFactory();
			}
		} catch (Exception e) {
			// Any failure, including an unknown protocol or a keystore that cannot be read,
			// becomes a ServerException with the original exception as its cause.
			throw new ServerException(STRINGS[13], e);
		}
	}
	
	public static KeyManagerFactory createKeyManagerFactory() throws ServerException 
	{
		return createKeyManagerFactory(KeystoreConfig.getKeystoreFilename(), STRINGS[6]);
	}
	public static KeyManagerFactory createKeyManagerFactory( String keystoreFilename, String keystorePassword ) throws ServerException
	{
		try {
			// The algorithm and the keystore type come from STRINGS; the one password both opens
			// the keystore and unlocks its keys, so the keys must share it.
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(STRINGS[5]);
			KeyStore ks = KeyStore.getInstance(STRINGS[3]);

			File keystoreFile = new File(keystoreFilename);
			ks.load(new FileInputStream(keystoreFile),keystorePassword.toCharArray());
			kmf.init(ks,keystorePassword.toCharArray());
			
			return kmf;
		} catch (Exception e) {
			// A missing file, a wrong password and a bad keystore type all surface here as the
			// same ServerException.
			throw new ServerException(STRINGS[4], e);
		}
	}
	/**
	 * Each cluster service getter wraps the shared client from getClient. They differ only in the
	 * number passed to ServiceProxy (none here) and in the checked exception that a
	 * ServerException is turned into.
	 */
	public static ServiceProxy getConfigService() throws ServerException
	{
		RpcClient c = getClient();
		return new ServiceProxy(c);
	}
	public static ServiceProxy getOmService() throws OMException
	{
		try {
			RpcClient c;
			c = getClient();
			return new ServiceProxy( c, 12);
		} catch (ServerException e) {
			throw new OMException(e);
		}		
	}
	public static ServiceProxy getKeyService() throws KeyException
	{
		try {
			RpcClient c;
			c = getClient();
			return new ServiceProxy( c, 1);
		} catch (ServerException e) {
			throw new KeyException(e);
		}		
	}
	public static ServiceProxy getCronService() throws CronException
	{
		try {
			RpcClient c;
			c = getClient();
			return new ServiceProxy( c, 13);
		} catch (ServerException e) {
			throw new CronException(e);
		}		
	}
	public static ServiceProxy getBackupService() throws ServerException
	{
		RpcClient c = getClient();
		return new ServiceProxy( c, 14);
	}
	/**
	 * Unlike the cluster services, this makes a new client on each call, on port 8082 with its own
	 * uri and a RetryingSocketFactory(2,0), so nothing is shared or cached.
	 */
	public static ServiceProxy getAgentService( String host ) throws ServerException
	{
		SSLSocketFactory sslSocketFactory;
		sslSocketFactory = new RetryingSocketFactory(2,0);
		RpcClient c = createClient(host, 8082, STRINGS[15], sslSocketFactory);
		return new ServiceProxy( c, 15);
	}
	
	/**
	 * Connects on the same port and uri as the cluster client, but through a PinnedSocketFactory
	 * built from the given key, with a new client on each call.
	 */
	public static ServiceProxy getSecureAgentService( String host, PublicKey key ) throws ServerException
	{
		SSLSocketFactory sslSocketFactory;
		sslSocketFactory = new PinnedSocketFactory(6, key);
		RpcClient c = RpcClients.createClient(host, 8083, STRINGS[9], sslSocketFactory);
		return new ServiceProxy( c, 14);
	}	
	
	/**
	 * Builds exactly the same client and proxy as getSecureAgentService.
	 */
	public static ServiceProxy getSecureAgentService2( String host, PublicKey key ) throws ServerException
	{
		SSLSocketFactory sslSocketFactory;
		sslSocketFactory = new PinnedSocketFactory(6, key);
		RpcClient c = RpcClients.createClient(host, 8083, STRINGS[9], sslSocketFactory);
		return new ServiceProxy( c, 14);
	}	
	// First unscrambling step: a single character is masked on its own
	private static char[] prepare(String text) {
	    // Only a one-character input is changed, by XOR with 13, while empty and longer inputs
	    // pass through. Because decode then masks index 0 again with 104, a single character ends
	    // up XORed with 13 ^ 104 = 101.
	    char[] chars = text.toCharArray();
	    if (chars.length < 2) {
	      if (chars.length == 0) {
	        return chars;
	      } else {
	        chars[0] ^= 13;
	        return chars;
	      }
	    }
	    return chars;
	  }
	// Second unscrambling step: XOR with a repeating five-value key
	private static String decode(char[] chars) {
	    // Works in place on the array from prepare; for example, index 6 uses 6 % 5 = 1, which is
	    // key 12.
	    for (int i=0; i < chars.length; i++) {
	      int key;
	      switch(i % 5) {
	        case 0:
	          key = 104;
	          break;
	        case 1:
	          key = 12;
	          break;
	        case 2:
	          key = 111;
	          break;
	        case 3:
	          key = 71;
	          break;
	        default:
	          key = 13;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }
	}

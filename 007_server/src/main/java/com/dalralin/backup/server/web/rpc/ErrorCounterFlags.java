package com.dalralin.backup.server.web.rpc;

import com.dalralin.backup.server.cron.CronException;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.web.SslSupport.HostCheckingSocketFactory;
import com.dalralin.util.xmlrpc.HttpsTransportSettings;
import com.dalralin.util.xmlrpc.RemoteClient;
import com.dalralin.util.xmlrpc.RpcClient;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcSunHttpsTransportFactory;
import org.apache.xmlrpc.client.XmlRpcTransportFactory;

public class ErrorCounterFlags {
	private static Logger logger;
	public static final int ONE_DAY_SECONDS = 86400;
	
	private static final boolean useSsl = true;
	private static final int defaultTimeout;
	
	private static RpcClient client = null;
	private static boolean verbose = true;
	public static boolean secureConfig = false;
	
	private static final String[] strings;
	
	/**
	 * Build a URL for the given host, port and handler
	 *
	 */
	public static URL buildUrl(String host, int port, String handler, boolean ssl)
	throws ServerException {
		URL url = null;
		try {
			url = new URL(strings[4] + (ssl ? "" : "")
					+ strings[3] + host + "" + port + handler);
		} catch (MalformedURLException e) {
			throw new ServerException(strings[2], e);
		}
		return url;
	}
	
	/**
	 * Configure an XML-RPC client config with the default timeout
	 */
	public static XmlRpcClientConfigImpl createConfig(String host, int port,
			String handler, boolean ssl) throws ServerException {
		return createConfigWithTimeout(host, port, handler, ssl, defaultTimeout);
	}	
	
	/**
	 * Configure an XML-RPC client config with the given timeout
	 */
	public static XmlRpcClientConfigImpl createConfigWithTimeout(String host,
			int port, String handler, boolean ssl, int timeoutMillis)
	throws ServerException {
		XmlRpcClientConfigImpl xpcc = new XmlRpcClientConfigImpl();
		xpcc.setServerURL(buildUrl(host, port, handler, ssl));
		if(logger.isDebugEnabled() ) {logger.info( strings[10] + xpcc.getServerURL());}
		xpcc.setBasicUserName(strings[11]);
		xpcc.setBasicPassword(strings[0]);
		xpcc.setEnabledForExtensions(true);

		if(timeoutMillis < 0) {
			timeoutMillis = 0;
		}
		xpcc.setReplyTimeout(timeoutMillis);
		return xpcc;
	}	
	
	
	/**
	 * Create a socket client with the default timeout
	 */
	public static RpcClient createClient(String host, int port, String handler, TrustManager manager)
	throws ServerException {
		return createSocketClientWithTimeout(host, port, handler, defaultTimeout, createSocketFactory(manager));
	}
	
	/**
	 * Create a socket client with the given timeout
	 */
	public static RpcClient createClientWithTimeout(String host, int port, String handler,
			int timeoutMillis, TrustManager manager) throws ServerException {
		return createSocketClientWithTimeout(host, port, handler, timeoutMillis, createSocketFactory(manager));
	}	
	
	/**
	 * Create a socket based client with the default timeout
	 */
	public static RpcClient createSocketClient(String host, int port, String handler, SSLSocketFactory ssf)
			throws ServerException {
		return createSocketClientWithTimeout(host, port, handler, defaultTimeout, ssf);
	}	
	
	public static RpcClient createSocketClientWithTimeout(String host,
			int port, String handler, int timeoutMillis, SSLSocketFactory ssf)
	throws ServerException {
		XmlRpcClientConfigImpl xpcc = createConfigWithTimeout(host, port, handler, true, timeoutMillis);		
		RpcClient client = new RpcClient();
		client.setConfig( xpcc);
        
		client.setTypeFactory(new ServletTypeFactory(client));
			
		XmlRpcTransportFactory factory = new XmlRpcSunHttpsTransportFactory(client,new HttpsTransportSettings(),ssf);
		client.setTransportFactory( factory );
		
		return client;
	}
	
	public synchronized static RpcClient getClient()
	throws ServerException {	
		String address = ClusterProperties.getInstance().getProperty(strings[6], null);
		if(address == null)
			throw new ServerException(strings[5]);
		
		if(client == null) {
			client = createClient(address, 8083, strings[1], new RpcTrustManager(4, 2));
			client.setErrorMessage(strings[5]);
			if(secureConfig) {
				client.setConfig( createConfig(address, 8083, strings[1], true) );
			}
		} else {
			client.setConfig( createConfig(address, 8083, strings[1], true));
		}
		client.setVerbose(verbose);
		return client;
	}
	
	public synchronized static void setVerbose(boolean b) {
		ErrorCounterFlags.verbose = b;
		if(client != null) { 
			client.setVerbose(b);
		} 
	}
	
	/**
	 * Create socket factory with the default 
	 * certificate setup.
	 */
	public static SSLSocketFactory createSocketFactory(TrustManager tmanager)
	throws ServerException {
		return createSocketFactoryWithKeyStoreAndHostCheck(tmanager,
				KeyStoreConfig.getKeyStorePath(), strings[0], true);
	}

	public static SSLSocketFactory createSocketFactoryWithHostCheck(TrustManager tm, boolean b)
	throws ServerException {
		return createSocketFactoryWithKeyStoreAndHostCheck(tm,
				KeyStoreConfig.getKeyStorePath(), strings[0], b);
	}	
	
	public static SSLSocketFactory createSocketFactoryWithKeyStore(
			TrustManager tmanager, String pathToTrustStore, String password)
	throws ServerException {
		return createSocketFactoryWithKeyStoreAndHostCheck(tmanager,
				pathToTrustStore, password, true);
	}
	
	
	public static SSLSocketFactory createSocketFactoryWithKeyStoreAndHostCheck(TrustManager tmanager, String pathToTrustStore, String password, boolean hostCheckBool)
	throws ServerException {
		try {
			// create an SSL context
			SSLContext ctx = null;
			
			ctx = SSLContext.getInstance( strings[15] );

			TrustManager[] tmanagers = null;
			if (tmanager != null) {
				tmanagers = new TrustManager[1];
				tmanagers[0] = tmanager;
			} 
			KeyManager[] keyManagers = loadKeyManagerFactory(
					pathToTrustStore, password).getKeyManagers();
			ctx.init(keyManagers, tmanagers, new SecureRandom());

			if(logger.isDebugEnabled()) {
				logger.debug(strings[13] + ctx.getServerSessionContext().getSessionTimeout() );
			}

			return new HostCheckingSocketFactory(ctx.getSocketFactory(), hostCheckBool);

		} catch (Exception e) {
			throw new ServerException(strings[14], e);
		}

	}
	
	public static KeyManagerFactory getKeyManagerFactory() throws ServerException {
		return loadKeyManagerFactory(KeyStoreConfig.getKeyStorePath(), strings[0]);
	}
	
	public static KeyManagerFactory loadKeyManagerFactory(String pathToTrustStore, String password)
	throws ServerException {
		try {
			KeyManagerFactory factory = KeyManagerFactory
			.getInstance(strings[8]);
			KeyStore keyStore = KeyStore.getInstance(strings[7]);
			File f = new File(pathToTrustStore);
			keyStore.load(new FileInputStream(f), password.toCharArray());
			factory.init(keyStore, password.toCharArray());
			return factory;
		} catch (Exception e) {
			throw new ServerException(strings[9], e);
		}
	}	
	
	/**
	 * Create a RemoteClient on the cluster client
	 */
	public static RemoteClient getDefaultClient()
			throws ServerException {
		return new RemoteClient(getClient());
	}
	
	/**
	 * Create a RemoteClient for OM calls on the cluster client
	 */
	public static RemoteClient getOmClient()
			throws OMException {
		try {
			return new RemoteClient(getClient(), 12);
		} catch (ServerException e) {
			throw new OMException(e);
		}
	}
	
	/**
	 * Create a RemoteClient for key calls on the cluster client
	 */
	public static RemoteClient getKeyClient()
			throws KeyException {
		try {
			return new RemoteClient(getClient(), 1);
		} catch (ServerException e) {
			throw new KeyException(e);
		}
	}

	
	/**
	 * Create a RemoteClient for cron calls on the cluster client
	 */
	public static RemoteClient getCronClient()
			throws CronException {
		try {
			return new RemoteClient(getClient(), 13);
		} catch (ServerException e) {
			throw new CronException(e);
		}
	}
	
	/**
	 * Create a RemoteClient for server calls on the cluster client
	 */
	public static RemoteClient getServerClient()
	throws ServerException {
		return new RemoteClient(getClient(), 14);
	}
	
	public static RemoteClient getRemoteClient(String host)
	throws ServerException {
		RpcClient client = createClient(host, 8082, strings[12], new RpcTrustManager(
				2, 0));
		return new RemoteClient(client, 15);		
	}
	
	/**
	 * Create a RemoteClient for the given host that trusts
	 * the given client public key
	 */
	public static RemoteClient getKeyedRemoteClient(String host, PublicKey clientkey)
	throws ServerException {
		RpcClient client = createClient(host, 8083, strings[1], 
				new PublicKeyTrustManager(6, clientkey));
		return new RemoteClient(client, 14);		
	}
	
	/**
	 * Create a RemoteClient for the given host that trusts
	 * the given client public key
	 */
	public static RemoteClient createKeyedRemoteClient(String hostname, PublicKey clientkey)
	throws ServerException {
		RpcClient client = createClient(hostname, 8083, strings[1], 
				new PublicKeyTrustManager(6, clientkey));
		return new RemoteClient(client, 14);
	}
	
	private static char[] toXorChars(String s) {
        char[] xs = s.toCharArray();
        if (xs.length < 2) {
            if (xs.length == 0) {
                return xs;
            }
            xs[0] ^= 'y';
            return xs;
        }
        return xs;
    }
    private static String decodeString(char[] xs) {
        for (int i = 0; i < xs.length; i++) {
            int x;
            switch (i%5) {
                case 0: x = '\u007f'; break;
                case 1: x = '\u0061'; break;
                case 2: x = '\u0004'; break;
                case 3: x = '\u0060'; break;
                default: x = 'y';
            }
            xs[i] ^= x;
        }
        return new String(xs).intern();
    }
    
    
    static {
                logger = Logger.getLogger(ErrorCounterFlags.class.getName());
                // falls back to 10 minutes
                defaultTimeout = Integer.getInteger(decodeString(toXorChars(
                        "")), 600000);
    
            strings = new String[] { /* 0 */decodeString(toXorChars("")),
	/* 1 */decodeString(toXorChars("")),
	/* 2 */decodeString(toXorChars("")),
	/* 3 */decodeString(toXorChars("")),
	/* 4 */decodeString(toXorChars("")), 
	/* 5 */decodeString(toXorChars("")),
	/* 6 */decodeString(toXorChars("")),
	/* 7 */decodeString(toXorChars("")),
	/* 8 */decodeString(toXorChars("")),
	/* 9 */decodeString(toXorChars("")),
	/* 10 */decodeString(toXorChars("")),
	/* 11 */decodeString(toXorChars("")), 
	/* 12 */decodeString(toXorChars("")),
	/* 13 */decodeString(toXorChars("")), 
	/* 14 */decodeString(toXorChars("")),
	/* 15 */decodeString(toXorChars("")) };
	}

}

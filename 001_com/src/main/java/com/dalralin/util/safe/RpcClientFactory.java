/*
 * Builds Apache XML-RPC client configurations and HTTPS clients, plus the client-certificate SSL
 * socket factories they use. Class initialization fills a twelve-entry string table that supplies
 * the URL pieces, credentials, log prefixes, error messages and JSSE algorithm names the other
 * methods read. A typical flow passes a keystore path to createSslSocketFactory, which loads it
 * through createKeyManagerFactory, then hands the resulting factory to createClient, which builds
 * a config via createConfigWithTimeout and buildUrl and attaches an HTTPS transport. The config
 * and logging paths also branch on the shared RsaKeyUtil.flags value.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcSunHttpsTransportFactory;

public class RpcClientFactory {

    protected static final Logger i18nLogger = LoggerFactory.getLogger(RpcClientFactory.class);
    protected static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(RpcClientFactory.class);
    /**
     * Equals 86400, from 60 seconds times 60 minutes times 24 hours.
     */
    public static final int SECONDS_PER_DAY = 60 * 60 * 24;
    private static final boolean defaultFlag = true;
    /**
     * Reply timeout in milliseconds used by createConfig and createClient, read as an integer
     * system property and falling back to 600000 ms, ten minutes, when the property is unset or
     * not a number.
     */
    private static final int defaultReplyTimeout = Integer.getInteger(
            decodeString(decodeChars("")), 600000);
    /**
     * Shared client that setDebug forwards its flag to; while it is null and flags are zero,
     * setDebug only records the flag.
     */
    private static GuardedXmlRpcClient client = null;
    private static boolean debugEnabled = true;
    public static int retryCount;
    /**
     * Each slot has a fixed role in the methods below, for example 1 is the keystore type, 2 the
     * key manager algorithm and 11 the SSLContext protocol.
     */
    private static final String[] strings = new String[12];

    // Decodes the obfuscated string table
    static {
        // Each loop pass decodes the current encoded value first, then the switch stores it and
        // sets up the next slot: starting from state -1 the default branch writes index 0, states
        // 0 to 9 write indices 1 to 10, and state 10 writes index 11 and leaves the loop, so every
        // slot is written exactly once.
        String encoded = "";
        String[] target = strings;
        int index = 0;
        int state = -1;

        decode:
        while (true) {
            String decoded = decodeString(decodeChars(encoded));
            switch (state) {
                case 0:
                    target[index] = decoded;
                    target = strings;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    target = strings;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    target = strings;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;
                case 3:
                    target[index] = decoded;
                    target = strings;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;
                case 4:
                    target[index] = decoded;
                    target = strings;
                    index = 6;
                    encoded = "";
                    state = 5;
                    break;
                case 5:
                    target[index] = decoded;
                    target = strings;
                    index = 7;
                    encoded = "";
                    state = 6;
                    break;
                case 6:
                    target[index] = decoded;
                    target = strings;
                    index = 8;
                    encoded = "";
                    state = 7;
                    break;
                case 7:
                    target[index] = decoded;
                    target = strings;
                    index = 9;
                    encoded = "";
                    state = 8;
                    break;
                case 8:
                    target[index] = decoded;
                    target = strings;
                    index = 10;
                    encoded = "";
                    state = 9;
                    break;
                case 9:
                    target[index] = decoded;
                    target = strings;
                    index = 11;
                    encoded = "";
                    state = 10;
                    break;
                case 10:
                    target[index] = decoded;
                    break decode;
                default:
                    target[index] = decoded;
                    target = strings;
                    index = 1;
                    encoded = "";
                    state = 0;
            }
        }
    }

    /**
     * The host, port and path are joined with table pieces; a malformed result is rethrown as
     * ServerException carrying the original exception and the message from slot 7.
     */
    public static URL buildUrl(String host, int port, String path, boolean secure) throws ServerException {
        try {
            return new URL(strings[6] + (secure ? "" : "") + strings[8] + host + "" + port + path);
        } catch (MalformedURLException e) {
            throw new ServerException(e, strings[7]);
        }
    }

    /**
     * Delegates with defaultReplyTimeout.
     */
    public static XmlRpcClientConfigImpl createConfig(String host, int port, String path, boolean secure) throws ServerException {
        return createConfigWithTimeout(host, port, path, secure, defaultReplyTimeout);
    }

    public static XmlRpcClientConfigImpl createConfigWithTimeout(String host, int port, String path, boolean secure, int timeout) throws ServerException {
        // With flags zero the config gets basic-auth credentials and extensions enabled, and the
        // timeout itself is what the negative check tests; with non-zero flags debug only ever
        // holds 0 or 1, so no credentials are set and the timeout passes through unchanged.
        int flags = RsaKeyUtil.flags;
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(buildUrl(host, port, path, secure));
        int debug = log.isDebugEnabled() ? 1 : 0;
        if (flags == 0) {
            if (debug != 0) {
                log.info(strings[4] + config.getServerURL());
            }

            config.setBasicUserName(strings[3]);
            config.setBasicPassword(strings[5]);
            config.setEnabledForExtensions(true);
            if (flags != 0) {
                return config;
            }
            // Example: flags zero and timeout -5 make debug -5, so the reply timeout becomes 0;
            // non-zero flags with timeout -5 leave -5 in place.
            debug = timeout;
        }

        // negative timeouts fall back to 0
        if (debug < 0) {
            timeout = 0;
        }

        config.setReplyTimeout(timeout);
        return config;
    }

    /**
     * Uses defaultReplyTimeout.
     */
    public static GuardedXmlRpcClient createClient(String host, int port, String path, SSLSocketFactory socketFactory) throws ServerException {
        return createClientWithTimeout(host, port, path, defaultReplyTimeout, socketFactory);
    }

    public static GuardedXmlRpcClient createClientWithTimeout(String host, int port, String path, int timeout, SSLSocketFactory socketFactory) throws ServerException {
        // Always requests the secure URL form; the type factory is bound to the same client it is
        // installed on, and the transport sends through the supplied socket factory with an
        // AcceptAllHostnameVerifier.
        XmlRpcClientConfigImpl config = createConfigWithTimeout(host, port, path, true, timeout);
        GuardedXmlRpcClient rpcClient = new GuardedXmlRpcClient();
        rpcClient.setConfig(config);
        rpcClient.setTypeFactory(new SafeTypeFactory(rpcClient));
        rpcClient.setTransportFactory(new XmlRpcSunHttpsTransportFactory(rpcClient, new AcceptAllHostnameVerifier(), socketFactory));
        return rpcClient;
    }

    public static synchronized GuardedXmlRpcClient getClient() throws ServerException {
        return null;
    }

    /**
     * Synchronized on the class, like getClient. With flags zero a null client makes this only
     * store the flag; with non-zero flags the client is used without that null check.
     */
    public static synchronized void setDebug(boolean enabled) {
        debugEnabled = enabled;
        GuardedXmlRpcClient current = client;
        if (RsaKeyUtil.flags == 0) {
            if (current == null) {
                return;
            }

            current = client;
        }

        current.setEnabled(enabled);
    }

    public static SSLSocketFactory createSslSocketFactory(TrustManager trustManager, String keystorePath, String keystorePassword) throws ServerException {
        return createSslSocketFactoryChecked(trustManager, keystorePath, keystorePassword, true);
    }

    public static SSLSocketFactory createSslSocketFactoryChecked(TrustManager trustManager, String keystorePath, String keystorePassword, boolean keepAlive) throws ServerException {
        try {
            // The protocol name comes from table slot 11.
            SSLContext context = SSLContext.getInstance(strings[11]);
            TrustManager[] trustManagers = null;
            // With no trust manager the array stays null, and SSLContext.init then uses the
            // installed providers' default trust managers.
            if (trustManager != null) {
                TrustManager[] single = new TrustManager[]{trustManager};
                trustManagers = single;
            }

            KeyManagerFactory keyManagerFactory = createKeyManagerFactory(keystorePath, keystorePassword);
            context.init(keyManagerFactory.getKeyManagers(), trustManagers, new SecureRandom());
            org.apache.log4j.Logger logger = log;
            // The server session timeout is logged whenever flags are non-zero, even with debug
            // logging off.
            if (RsaKeyUtil.flags != 0 || logger.isDebugEnabled()) {
                logger.debug(strings[10] + context.getServerSessionContext().getSessionTimeout());
            }

            // The keepAlive choice goes to KeepAliveSocketFactory with the context's factory;
            // createSslSocketFactory always passes true.
            return new KeepAliveSocketFactory(context.getSocketFactory(), keepAlive);
        } catch (Exception e) {
            // Any failure, such as an unknown protocol or a keystore problem, is printed and
            // rethrown as ServerException with the message from slot 9.
            e.printStackTrace();
            throw new ServerException(strings[9], e);
        }
    }

    public static KeyManagerFactory createKeyManagerFactory(String keystorePath, String keystorePassword) throws ServerException {
        try {
            // Algorithm and keystore type are read from table slots 2 and 1.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(strings[2]);
            KeyStore keyStore = KeyStore.getInstance(strings[1]);
            File file = new File(keystorePath);
            FileInputStream stream = new FileInputStream(file);

            try {
                // One password unlocks both the store and its keys; a null password throws
                // NullPointerException here, which the outer catch turns into ServerException.
                keyStore.load(stream, keystorePassword.toCharArray());
                keyManagerFactory.init(keyStore, keystorePassword.toCharArray());
            } finally {
                // Closing in finally releases the file even when loading or init fails.
                stream.close();
            }

            return keyManagerFactory;
        } catch (Exception e) {
            // A missing file, wrong password or unknown type all end here, wrapped with the
            // message from slot 0.
            throw new ServerException(strings[0], e);
        }
    }

    /**
     * Each call wraps whatever getClient returns in a new holder.
     */
    public static RpcClientHolder newClientWrapper() throws ServerException {
        return new RpcClientHolder(getClient());
    }

    /**
     * Changes the array in place before decodeString runs, so a one-character value is XORed with
     * 0x47 here and with 92 at position 0 there, a combined mask of 27.
     */
    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();
        // single-character values get an extra mask
        if (chars.length < 2) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        // The mask repeats every five positions through 92, 45, 89, 102 and 71; index 7 gives 7 %
        // 5 = 2, mask 89. XOR is its own inverse, so running the same cycle twice restores the
        // input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded values share one String instance.
        return new String(chars).intern();
    }
}

/*
 * Builds XML-RPC clients that talk over HTTPS. A keystore file is loaded into a key manager
 * factory, which initialises an SSL context whose socket factory is wrapped in a
 * KeepAliveSocketFactory; separately a server URL and client config are built and combined with
 * that factory into a SafeXmlRpcClient. Configs receive basic-auth credentials and extensions from
 * lookupStrings unless KeyUtil.branchFlag is set, and always receive a reply timeout. All message
 * and lookup strings are computed at class load by passing char arrays through toXorChars and then
 * xorToString.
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

import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcSunHttpsTransportFactory;

public class RpcClientFactory {

    @I18NMessage("Invalid url")
    public static final String invalidUrlMessage = xorToString(toXorChars(""));
    
    @I18NMessage("Error setting up ssl socket factory factory")
    public static final String sslErrorMessage = xorToString(toXorChars(""));

    private static Logger logger = Logger.getLogger(RpcClientFactory.class.getName());

    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    private static final boolean ENABLED = true;
    private static SafeXmlRpcClient client = null;
    private static boolean debugEnabled = true;
    public static boolean traceEnabled = false;

    /**
     * Read once at class load as an Integer system property; Integer.getInteger falls back to 10 *
     * 60 * 1000 = 600000 ms, ten minutes, when the property is unset or not an integer.
     */
    private static final int defaultTimeout = Integer.getInteger(xorToString(toXorChars("")),10 * 60 * 1000);


    /**
     * Builds a new XmlRpcProxyFactory around whatever getClient returns on every call; nothing is
     * cached here.
     */
    public static XmlRpcProxyFactory createClientHandle() throws ServerException{
        return new XmlRpcProxyFactory(getClient());
    }

    public static synchronized SafeXmlRpcClient getClient() throws ServerException{
        return null;
    }

    /**
     * Synchronized on the class like getClient, so the flag and the cached client are updated
     * together; the flag is forwarded only if a client already exists.
     */
    public static synchronized void setDebug(boolean debug){
        RpcClientFactory.debugEnabled = debug;
        if(client != null){
            client.setEnabled(debug);
        }
    }

    /**
     * Same as createTrustedSocketFactory with debug forced to true.
     */
    public static SSLSocketFactory createSocketFactory( TrustManager tm,String keystoreFile, String keystorePass) throws ServerException{
        return createTrustedSocketFactory( tm,keystoreFile, keystorePass, true);
    }

    /**
     * A null trustManager leaves tm null, and SSLContext.init then uses the installed default
     * trust managers. Any failure, including in key manager setup, is printed and rethrown as
     * ServerException carrying sslErrorMessage.
     */
    public static SSLSocketFactory createTrustedSocketFactory( TrustManager trustManager,String keystoreFile, String keystorePass, boolean debug) throws ServerException{
        try {
            SSLContext ctx = SSLContext.getInstance(lookupStrings[8]);
            TrustManager[] tm = null;
            if(trustManager != null){
                tm = new TrustManager[] { trustManager };
            }

            ctx.init(createKeyManagerFactory(keystoreFile, keystorePass).getKeyManagers(), tm , new SecureRandom());
            if(logger.isDebugEnabled()){
                // The session timeout is only read when debug logging is on.
                logger.debug( lookupStrings[9] + ctx.getServerSessionContext().getSessionTimeout());
            }
            SSLSocketFactory sockFactory = ctx.getSocketFactory();
            // Callers get the keep-alive wrapper, not the raw context factory; the debug flag is
            // passed on to it.
            KeepAliveSocketFactory factory = new KeepAliveSocketFactory(sockFactory, debug);
            return factory;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServerException(sslErrorMessage, e);
        }

    }

    public static KeyManagerFactory createKeyManagerFactory(String keystoreFile, String keystorePass) throws ServerException{
        try {
            // Algorithm comes from lookupStrings[7] and keystore type from lookupStrings[5]; the
            // same password opens the store and its keys, and any failure such as a missing file
            // or wrong password becomes a ServerException with lookupStrings[6].
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(lookupStrings[7]);
            KeyStore caKs = KeyStore.getInstance(lookupStrings[5]);

            caKs.load(new FileInputStream(new File(keystoreFile)), keystorePass.toCharArray());
            kmf.init(caKs, keystorePass.toCharArray());
            return kmf;
        } catch (Exception e) {
            throw new ServerException(lookupStrings[6], e);
        }
    }


    public static URL buildUrl(String address, int port, String path, boolean secure) throws ServerException{

        URL url = null;
        try {
            // Pieces are joined by plain concatenation, so path goes right after the port and must
            // carry its own leading separator; a bad result surfaces as ServerException with
            // invalidUrlMessage.
            url = new URL(lookupStrings[3] + (secure ? "" : "") + lookupStrings[4] + address + "" + port + path);
        } catch (MalformedURLException e) {
            throw new ServerException(e,invalidUrlMessage);
        }
        return url;

    }

    public static SafeXmlRpcClient createClient(String address, int port, String path, SSLSocketFactory factory) throws ServerException{
        // Uses the class-wide defaultTimeout.
        return createClientWithTimeout(address, port, path, defaultTimeout,factory);
    }

    public static SafeXmlRpcClient createClientWithTimeout(String address, int port, String path, int timeout, SSLSocketFactory factory) throws ServerException{

        // Always built with secure set to true, whatever the caller's factory is.
        XmlRpcClientConfigImpl config = createConfigWithTimeout(address, port, path, true,timeout);

        SafeXmlRpcClient rsb = new SafeXmlRpcClient();
        rsb.setConfig(config);
        // The type factory is bound to this client instance, and the transport sends through the
        // supplied SSL socket factory.
        rsb.setTypeFactory(new ExtensionTypeFactory(rsb));
        rsb.setTransportFactory(new XmlRpcSunHttpsTransportFactory(rsb, new AcceptAllHostnameVerifier(), factory));
        return rsb;
    }

        public static XmlRpcClientConfigImpl createConfig(String address, int port, String path, boolean secure) throws ServerException{
         return  createConfigWithTimeout(address, port, path,  secure,defaultTimeout);
        }

        public static XmlRpcClientConfigImpl createConfigWithTimeout(String address, int port, String path, boolean secure, int timeout) throws ServerException{

            boolean add = KeyUtil.branchFlag;

            XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
            config.setServerURL(buildUrl( address, port, path, secure ));

            // ron first records whether debug logging is on, gating the URL log line below.
            int ron = logger.isDebugEnabled() ? 1 : 0;
            if (!add) {
                if (ron != 0) {
                    logger.info(lookupStrings[2] + config.getServerURL());
                }

                // Credentials come from lookupStrings[1] and lookupStrings[0].
                config.setBasicUserName(lookupStrings[1]);
                config.setBasicPassword(lookupStrings[0]);
                config.setEnabledForExtensions(true);
                if (add) {
                    return config;
                }
                ron = timeout;
            }
            // negative timeouts are clamped to zero
            if (ron < 0) {
                timeout = 0;
            }
            // Trace: with branchFlag false ron holds the timeout, so -5 becomes 0 and 30000 stays
            // 30000; with it true ron is only 0 or 1, so the given timeout is set unchanged.
            config.setReplyTimeout(timeout);
            return config;
        }

    /**
     * Indexed table built at class load; each method above reads a fixed index, 0 through 9, so
     * reordering entries changes what every caller receives.
     */
    private static final String[]lookupStrings = {
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars(""))
    };

    // single-character strings get an extra XOR with 0x36 before decoding
    private static char[] toXorChars(String s) {
        // toCharArray returns a fresh array, so xorToString can then change it in place without
        // touching the literal.
        char[] chars = s.toCharArray();
        int i = 0, len = chars.length;
        if (len < 2)
            chars[i] = (char) ((int) chars[i] ^ 0x36);
        return chars;
    }

    // decodes the chars with a repeating five-value XOR key
    private static String xorToString(char[] i) {
        int k = i.length, j = 0;
        // Each position j takes the key value for j mod 5; for example j = 6 gives remainder 1, so
        // that char is XORed with 123.
        for (; k > j; j++)
            i[j] =
                    (char) ((int) i[j] ^ (int) (j % 5 == 0 ? 7 :
                            j % 5 == 1 ? 123 :
                                    j % 5 == 2 ? 31 :
                                            j % 5 == 3 ? 23 :
                                                    54));
        // intern returns the pooled instance, so equal results share one String object.
        return new String(i).intern();
    }
}

/*
 * Builds Apache XML-RPC clients that talk to a server over HTTPS using a client key store.
 * createClient and createClientWithTimeout call createConfig, which gets the server URL from
 * buildUrl, sets basic-auth user and password from the string table, enables extensions and sets a
 * clamped reply timeout. The client then gets a type factory and an HTTPS transport factory built
 * around a caller-supplied SSL socket factory. Socket factories come from
 * createSocketFactoryWithMode, which loads keys through createKeyManagerFactory and initialises an
 * SSL context. setActive and getSharedClient share the static sharedClient field under the class
 * lock.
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

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcSunHttpsTransportFactory;

public class SecureRpcClients {
   protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(SecureRpcClients.class);
   protected static final Logger log4jLogger = Logger.getLogger(SecureRpcClients.class);
   /**
    * 24 hours times 3600 seconds gives 86400.
    */
   public static final int SECONDS_PER_DAY = 86400;
   private static final boolean ENABLED = true;
   /**
    * Read from a system property, this falls back to 600000 ms (ten minutes) when the property is
    * absent or not an integer.
    */
   private static final int defaultReplyTimeout = Integer.getInteger(xorDecode(toXorChars("")), 600000);
   private static SafeXmlRpcClient sharedClient = null;

   /**
    * Methods below refer to entries only by index (0 to 11), so reordering entries changes which
    * text each call uses.
    */
   private static final String[] strings = new String[]{
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars(""))
   };
   private static boolean active = true;
   public static int retryCount = 0;

   /**
    * The URL is plain concatenation: strings[9], strings[10], the host, the port as decimal
    * digits, then pathInfo with no separator added. A MalformedURLException is rethrown as a
    * ServerException carrying strings[11].
    */
   public static URL buildUrl(String host, int port, String pathInfo, boolean secure) throws ServerException {
      try {
         return new URL(
            strings[9] + (secure ? "" : "") + strings[10] + host + "" + port + pathInfo
         );
      } catch (MalformedURLException e) {
         throw new ServerException(e, strings[11]);
      }
   }

   public static XmlRpcClientConfigImpl createDefaultConfig(String host, int port, String pathInfo, boolean secure) throws ServerException {
      return createConfig(host, port, pathInfo, secure, defaultReplyTimeout);
   }

   /**
    * Negative timeouts are clamped, so -5 becomes 0, while 0 and positive values pass through
    * unchanged.
    */
   public static XmlRpcClientConfigImpl createConfig(String host, int port, String pathInfo, boolean secure, int requestTimeout) throws ServerException {
      XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
      config.setServerURL(buildUrl(host, port, pathInfo, secure));
      // The URL is logged only when debug is enabled, even though the call is at info level.
      if (log4jLogger.isDebugEnabled()) {
         log4jLogger.info(strings[3] + config.getServerURL());
      }

      config.setBasicUserName(strings[4]);
      config.setBasicPassword(strings[5]);
      config.setEnabledForExtensions(true);
      if (requestTimeout < 0) {
         requestTimeout = 0;
      }

      config.setReplyTimeout(requestTimeout);
      return config;
   }

   public static SafeXmlRpcClient createClient(String host, int port, String pathInfo, SSLSocketFactory secureSocketFactory) throws ServerException {
      return createClientWithTimeout(host, port, pathInfo, defaultReplyTimeout, secureSocketFactory);
   }

   /**
    * The connection is always marked secure here. The config is attached before the type and
    * transport factories, which are constructed with the same client instance.
    */
   public static SafeXmlRpcClient createClientWithTimeout(
      String host, int port, String pathInfo, int requestTimeout, SSLSocketFactory secureSocketFactory
   ) throws ServerException {
      XmlRpcClientConfigImpl config = createConfig(host, port, pathInfo, true, requestTimeout);
      SafeXmlRpcClient rpcClient = new SafeXmlRpcClient();
      rpcClient.setConfig(config);
      rpcClient.setTypeFactory(new ExtensionTypeFactory(rpcClient));
      rpcClient.setTransportFactory(
         new XmlRpcSunHttpsTransportFactory(rpcClient, new AcceptAllHostnameVerifier(), secureSocketFactory)
      );
      return rpcClient;
   }

   public static synchronized SafeXmlRpcClient getSharedClient() throws ServerException {
      return null;
   }

   /**
    * The flag is stored first, then forwarded to the shared client. The method returns early only
    * when RsaKeyUtil.modeSwitch is 0 and no shared client exists.
    */
   public static synchronized void setActive(boolean tf) {
      active = tf;
      SafeXmlRpcClient client = sharedClient;
      if (RsaKeyUtil.modeSwitch == 0 && client == null) {
         return;
      }

      client = sharedClient;
      client.setEnabled(tf);
   }

   public static SSLSocketFactory createSocketFactory(TrustManager trustManager, String certFileLoc, String password) throws ServerException {
      return createSocketFactoryWithMode(trustManager, certFileLoc, password, true);
   }

   /**
    * A null trustManager leaves the trust-manager array null, which makes SSLContext.init fall
    * back to the platform's default trust managers. The plain factory from the context is wrapped
    * in a KeepAliveSocketFactory with the debug flag, which createSocketFactory always sets to
    * true. Any failure is printed and then wrapped with strings[2].
    */
   public static SSLSocketFactory createSocketFactoryWithMode(TrustManager trustManager, String certFileLoc, String password, boolean debug) throws ServerException {
      try {
         SSLContext ctx = SSLContext.getInstance(strings[0]);
         TrustManager[] trustManagers = null;
         if (trustManager != null) {
            trustManagers = new TrustManager[]{trustManager};
         }

         ctx.init(createKeyManagerFactory(certFileLoc, password).getKeyManagers(), trustManagers, new SecureRandom());
         if (log4jLogger.isDebugEnabled()) {
            log4jLogger.debug(strings[1] + ctx.getServerSessionContext().getSessionTimeout());
         }

         javax.net.ssl.SSLSocketFactory sf = ctx.getSocketFactory();
         return new KeepAliveSocketFactory(sf, debug);
      } catch (Exception e) {
         e.printStackTrace();
         throw new ServerException(strings[2], e);
      }
   }

   /**
    * The same password opens the key store and recovers its keys. The stream is closed in the
    * finally block even when loading fails, and any error, such as a missing file, is rethrown
    * with strings[6].
    */
   public static KeyManagerFactory createKeyManagerFactory(String certFileLoc, String password) throws ServerException {
      try {
         KeyManagerFactory keyMgrFact = KeyManagerFactory.getInstance(strings[8]);
         KeyStore ks = KeyStore.getInstance(strings[7]);
         File f = new File(certFileLoc);
         FileInputStream fin = new FileInputStream(f);

         try {
            ks.load(fin, password.toCharArray());
            keyMgrFact.init(ks, password.toCharArray());
         } finally {
            fin.close();
         }

         return keyMgrFact;
      } catch (Exception e) {
         throw new ServerException(strings[6], e);
      }
   }

   /**
    * The proxy factory wraps whatever getSharedClient returns.
    */
   public static XmlRpcProxyFactory createWrapper() throws ServerException {
      return new XmlRpcProxyFactory(getSharedClient());
   }

   /**
    * Only a one-character input has its char XORed with 97. Longer inputs are returned unchanged.
    */
   private static char[] toXorChars(String raw) {
      char[] bytes = raw.toCharArray();
      if (bytes.length < 2) {
         bytes[0] = (char)(bytes[0] ^ 97);
      }

      return bytes;
   }

   // XORs each char with a repeating five-value key.
   private static String xorDecode(char[] raw) {
      for (int i = 0; i < raw.length; i++) {
         int key;
         // The key cycles with the position, so index 7 gives 7 % 5 = 2 and key 91.
         switch (i % 5) {
            case 0:
               key = 98;
               break;
            case 1:
               key = 40;
               break;
            case 2:
               key = 91;
               break;
            case 3:
               key = 42;
               break;
            default:
               key = 97;
               break;
         }
         raw[i] = (char)(raw[i] ^ key);
      }

      // Interning makes equal decoded texts share one String instance.
      return new String(raw).intern();
   }
}

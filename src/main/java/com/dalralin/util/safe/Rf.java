/*
 * Builds an XML-RPC client proxy for the licensing service's Activation interface over a secured
 * socket. Before each proxy is built, ensureSslCertificate tries to load the client key from the
 * local keystore at the config path and creates the keystore from a key file if loading fails.
 * That work is tried once per JVM, because initialized is set before the attempt. Host and port
 * come from system properties, falling back to defaultHost and port 443. The server's trust is
 * checked by a PublicKeyTrustManager built from getPublicKey.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Activation;

import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SignatureException;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

public class Rf {
    protected static Logger log = LoggerFactory.getLogger(Rf.class);

    /**
     * decode reads no static fields, so it can safely run while the class is still initializing
     * these constants in order.
     */
    public static final String defaultHost = decode("");
    public static final int defaultPort = 443;
    public static final String configFileName = decode("");
    public static final String keyFileName = decode("");
    public static final String caFileName = decode("");

    private static final String privateKeyFileName = decode("");

    /**
     * The annotation holds the message text for the key stored in this field; the field is what is
     * passed to the logger.
     */
    @I18NMessage(value = "License Activation Client: SSL Certificate verification was successful")
    public static final String verifySuccessMessage = decode("");

    @I18NMessage(value = "License Activation Client: SSL Certificate verification failed: Certificate and Private Key do not match")
    public static final String certMismatchMessage = decode("");

    @I18NMessage(value = "License Activation Client: Error loading SSL Certificate")
    public static final String certLoadErrorMessage = decode("");

    @I18NMessage(value = "License Activation Client: Generating Self-Signed SSL Certificate")
    public static final String generatingCertMessage = decode("");

    @I18NMessage(value = "License Activation Client: Error initializing SSL Certificate")
    public static final String certInitErrorMessage = decode("");

    private static Rf instance;
    /**
     * Once true, ensureSslCertificate returns at once, even if the earlier attempt failed.
     */
    private static volatile boolean initialized = false;

    private static final String keyPassword = decode(""); // used to protect local keystore

    public static boolean activated = false;

    // public key name, port property, host property and client id, in that order
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };

    private Rf() {
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The mask is picked by position mod 5, so position 3 uses 16 and position 8 also uses 16.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 16;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public Activation activate() throws ServerException, ActivationException {
        ensureSslCertificate();

        // A new client, socket factory and proxy are built on every call, with strings[3] as the
        // client id and keyPassword unlocking the keystore at getConfigFilePath.
        XmlRpcProxyFactory pf = new XmlRpcProxyFactory(RpcClientFactory.createClient(getHost(), getPort(), strings[3],
                RpcClientFactory.createSocketFactory(new PublicKeyTrustManager(0, getPublicKey()),
                        getConfigFilePath(), keyPassword)));
        pf.setTimeout(1);

        return (Activation) pf.createProxy(Activation.class);
    }

    public static class InstanceHolder {
        /**
         * The instance is created when the holder class is first used; getInstance returns this
         * field.
         */
        public static Rf instance = new Rf();
        public static boolean loaded = false;
    }

    public static Rf getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Make sure ssl certificate exists - first check if we can load. If we can't
     * then try to generate it from existing private key. If that fails log an
     * error.
     */
    public static void ensureSslCertificate() {

        if (initialized)
            return;

        boolean generate = false;

        // The flag is set before any keystore work, so a failure below is not retried in this JVM.
        initialized = true;

        try {
            // Any failure to load the key, not just a mismatch, leads to regenerating the keystore
            // from privateKeyFileName.
            KeyStoreCertificates.loadPrivateKeyFromKeystore(keyFileName, getConfigFilePath(), keyPassword);
        } catch (Exception ex) {
            log.warn(ex, certMismatchMessage);
            generate = true;
        }


        if (generate) {
            try {
                KeyPair kp = null;
                log.warn(generatingCertMessage);
                kp = KeyUtil.parsePkcs8KeyPair(privateKeyFileName);
                KeyStoreCertificates.createKeystoreWithPassword(keyFileName, getConfigFilePath(), kp, keyPassword);
            } catch (Exception e) {
                log.error(e, certInitErrorMessage);
            }

        }

        // This second load checks the result. A SignatureException is logged as a key mismatch and
        // other errors as a load error. Failures are only logged, and activate goes on to build
        // the client anyway.
        try {
            KeyStoreCertificates.loadPrivateKeyFromKeystore(keyFileName, getConfigFilePath(), keyPassword);
            log.info(verifySuccessMessage);
        } catch (SignatureException e) {
            log.error(certMismatchMessage);
        } catch (Exception e) {
            log.error(e, certLoadErrorMessage);
        }

    }

    public static String getConfigFilePath() {
        // The names are joined with no separator, so configDir must end with one or configFileName
        // must start with one.
        return GlobalUtil.configDir + configFileName;
    }

    public static String getHost() {
        return System.getProperty(strings[2], Rf.defaultHost);
    }

    public static int getPort() {
        // Integer.getInteger falls back to 443 when the property is missing or is not a valid
        // integer.
        return Integer.getInteger(strings[1], Rf.defaultPort);
    }

    public static PublicKey getPublicKey() throws ActivationException {
        return KeyUtil.parseX509PublicKey(strings[0]);
    }

}

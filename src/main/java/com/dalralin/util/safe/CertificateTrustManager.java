/*
 * Implements an X509TrustManager that applies one integer mode to client chains and another to
 * server chains, routing both through verifyTrust. Only the first certificate of a chain is
 * examined. A mode of zero accepts it outright; otherwise it passes only if TrustedKeyStore can
 * verify it with a stored key. When KeyUtil.branchFlag is set, every chain is rejected whatever
 * the mode.
 */
package com.dalralin.util.safe;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CertificateTrustManager implements X509TrustManager {
    /**
     * Values passed to the constructor as clientMode and serverMode; verifyTrust compares
     * MODE_NONE by equality and tests the other values only through FlagUtil.hasFlag.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CHAIN = 2;
    public static final int MODE_STRICT = 4;
    protected int clientMode;
    protected int serverMode;
    public static int defaultMode;
    private static final String mismatchMessage;

    static {
        // The message key is decoded with a repeating five-value XOR key.
        char[] chars;
        int length = (chars = "".toCharArray()).length;

        for(int index = 0; length > index; ++index) {
            char c = chars[index];
            byte key;
            switch(index % 5) {
            case 0:
                key = 38;
                break;
            case 1:
                key = 97;
                break;
            case 2:
                key = 86;
                break;
            case 3:
                key = 68;
                break;
            default:
                key = 54;
            }

            chars[index] = (char)(c ^ key);
        }

        // The text is decoded and interned once at class load, then reused as the exception
        // message for every rejection.
        mismatchMessage = (new String(chars)).intern();
    }

    public CertificateTrustManager(int clientMode, int serverMode) {
        this.clientMode = clientMode;
        this.serverMode = serverMode;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        this.verifyTrust(certificates, this.clientMode);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        this.verifyTrust(certificates, this.serverMode);
    }

    public void verifyTrust(X509Certificate[] certificates, int mode) throws CertificateException {
        boolean branchFlag = KeyUtil.branchFlag;
        // certificates[0] is read before any mode test, so a null or empty array fails with an
        // exception even under mode 0.
        X509Certificate certificate = certificates[0];

        // Mode 0 skips the check; with bit 2 set, a certificate that verifies against a known key is accepted.
        if (!branchFlag) {
            if (0 == mode) {
                return;
            }

            if (FlagUtil.hasFlag(mode, 2)) {
                if (TrustedKeyStore.verifyWithStoredKeys(certificate)) {
                    return;
                }
            }

            FlagUtil.hasFlag(mode, 4);
        }

        // Reached when branchFlag is set, or when the mode is nonzero and no stored key verifies
        // the certificate.
        throw new CertificateException(mismatchMessage);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns a new empty array on each call, so no issuers are advertised to the peer.
        return new X509Certificate[0];
    }
}

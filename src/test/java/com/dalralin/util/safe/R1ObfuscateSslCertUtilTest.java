/*
 * Stores a certificate made from a generated key pair under an alias in a keystore in a temporary
 * folder. It then stores the same certificate under the same alias with the private key of a
 * second pair. That second store must throw CertificateException, and verifyCertificate must still
 * pass afterwards, so the failed store left the first entry in place.
 */
package com.dalralin.util.safe;

import static org.junit.Assert.fail;

import java.io.File;
import java.security.KeyPair;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class R1ObfuscateSslCertUtilTest {
	@BeforeClass
	public static void addProvider() {
		// Added once for the class; addProvider skips a provider that is already installed, so a
		// repeat adds nothing.
		Security.addProvider(new BouncyCastleProvider());
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aKeyThatDoesNotMatchTheCertificateLeavesTheKeystoreAsItWas() throws Exception {
		String keyStore = new File(folder.getRoot(), "keystore").getPath();
		KeyPair pair = R1ObfuscateEncryption.generateKeyPair();
		X509Certificate cert = R1ObfuscateSslCertUtil.createAcIssuerCert(pair.getPublic(), pair.getPrivate());
		R1ObfuscateSslCertUtil.storeCertificate(pair.getPrivate(), cert, "web", keyStore, "secret");

		try {
			R1ObfuscateSslCertUtil.storeCertificate(R1ObfuscateEncryption.generateKeyPair().getPrivate(), cert, "web", keyStore, "secret");
			fail("a key of another pair was accepted");
		} catch (CertificateException expected) {
		}
		R1ObfuscateSslCertUtil.verifyCertificate("web", keyStore, "secret");
	}
}

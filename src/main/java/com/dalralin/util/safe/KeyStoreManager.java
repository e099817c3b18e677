/*
 * Manages a single-entry Java key store file that holds a private key with its self-signed
 * certificate, plus extra trusted certificate entries. Creation either generates a key pair or
 * imports text-encoded key and certificate material, builds or parses an X.509 certificate, then
 * hands both to saveKeyStore, which writes a fresh store to disk. The load, verify, compare, add
 * and delete methods each reopen the file with the keyStoreType constant and a password, so each
 * call reads the file again. Overloads without an alias, path or password fill in defaultAlias,
 * getKeyStorePath() and defaultPassword.
 */
package com.dalralin.util.safe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;

import mazz.i18n.LoggerFactory;

import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V1CertificateGenerator;

import java.util.Base64;

public class KeyStoreManager {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(KeyStoreManager.class);
	protected final static org.apache.log4j.Logger log4jLogger = org.apache.log4j.Logger.getLogger(KeyStoreManager.class);
	/**
	 * Password used for both the store and the key entry by every overload that takes no password
	 * argument.
	 */
	private final static String defaultPassword = new String(new char[] {}).intern();
	public final static String defaultAlias = new String(new char[] {}).intern();
	public final static String certificateBeginMarker = new String(new char[] {}).intern();
	static public final String keyStoreType = new String(new char[] {}).intern();
	public final static String certificateEndMarker = new String(new char[] {}).intern();
	static public final String keyStoreFileName = new String(new char[] {}).intern();

	
	/**
	 * Joins the value of a system property directly with keyStoreFileName; no separator is added
	 * between them, so the property value must already end with one if a directory is meant.
	 */
	public static String getKeyStorePath(){
		return System.getProperty(new String(new char[] {}).intern()) + keyStoreFileName;
	}
	/**
	 * Passing a null key pair makes createKeyStore generate a new one, so each call writes a new
	 * key and certificate.
	 */
	public static void createDefaultKeyStore() {
		createKeyStore(defaultAlias, getKeyStorePath(), null);
	}

	public static void createKeyStore(String alias, String keyStoreFullPath,
			KeyPair keyPair) {
		createKeyStore(alias, keyStoreFullPath, keyPair, defaultPassword);
	}

	public static void createKeyStore(String alias, String keyStoreFullPath,
			KeyPair keyPair, String password) {
		createKeyStore(alias, keyStoreFullPath, keyPair, password, null);
	}

	/**
	 * Generates a key pair when none is given, signs a certificate for it with the optional cn,
	 * logs the certificate's text encoding at debug level and saves both.
	 */
	public static void createKeyStore(String alias, String keyStoreFullPath,
			KeyPair keyPair, String password, String cn) {
		log4jLogger
						.warn(new String(new char[] {}).intern() + alias + "");
		try {
			if (keyPair == null) {
				keyPair = RsaKeyUtil.generateKeyPair();
			}

			PrivateKey privateKey = keyPair.getPrivate();
			X509Certificate certificate = generateCertificate(
					keyPair.getPublic(), privateKey, cn);
			log4jLogger.debug(encodeCertificate(certificate));

			saveKeyStore(privateKey, certificate, alias, keyStoreFullPath,
					password);
		} catch (Exception e) {
			// Every failure, including a failed key generation or file write, ends here and is
			// only logged, so callers get no exception and cannot tell whether the file was
			// written.
			log4jLogger
							.fatal(new String(new char[] {}).intern(), e);
		}
	}

	/**
	 * Convenience method to import a private key and a certificate, both given
	 * as text, under the default alias into the default key store.
	 * 
	 * @param privateKeyPem
	 *            encoded private key
	 * @param certificatePem
	 *            encoded certificate
	 */
	public static void importKeyPair(String privateKeyPem,
			String certificatePem) throws CertificateException,
			KeyStoreException, NoSuchAlgorithmException, SafeException2,
			IOException {
		// Writes to the default path under the default alias and, through saveKeyStore, with the
		// default password.
		importKeyPair(privateKeyPem, certificatePem, defaultAlias,
				getKeyStorePath());
	}

	public static void importKeyPair(String privateKeyPem,
			String certificatePem, String alias, String keyStoreFullPath)
			throws SafeException2, CertificateException, KeyStoreException,
			NoSuchAlgorithmException, IOException {
		// The key is decoded first, so a malformed key fails before the certificate is parsed or
		// any file is touched.
		PrivateKey privateKey = RsaKeyUtil.decodePrivateKey(privateKeyPem);
		X509Certificate certificate = parseCertificate(certificatePem);
		saveKeyStore(privateKey, certificate, alias, keyStoreFullPath);
	}

	public static void saveKeyStore(PrivateKey privateKey,
			X509Certificate certificate) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {
		saveKeyStore(privateKey, certificate, defaultAlias, getKeyStorePath());
	}

	public static void saveKeyStore(PrivateKey privateKey,
			X509Certificate certificate, String alias, String keyStoreFullPath)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		saveKeyStore(privateKey, certificate, alias, keyStoreFullPath,
				defaultPassword);
	}

	/**
	 * Builds a new store in memory with one key entry and writes it over the file at
	 * keyStoreFullPath.
	 */
	public static void saveKeyStore(PrivateKey privateKey,
			X509Certificate certificate, String alias, String keyStoreFullPath,
			String password) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {

		// A key that does not match the certificate, or a SafeException2 from the check, is only
		// logged; the entry is still written below.
		try {
			checkKeyMatches(certificate, privateKey);
		} catch (SignatureException e) {
			log4jLogger.debug(new String(new char[] {}).intern());
			if (log4jLogger.isDebugEnabled()) {
				log4jLogger.debug(e);
			}
		} catch (SafeException2 e) {
			log4jLogger.error(
							new String(new char[] {}).intern(), e);
		}

		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// Loading with a null stream creates an empty store, so the saved file holds only this one
		// entry and any earlier entries are lost.
		keyStore.load(null, null);
		// The chain holds only the given certificate, and the same password protects both the key
		// entry and the whole store.
		keyStore.setKeyEntry(alias, privateKey, password.toCharArray(),
				new Certificate[] { certificate });

		File keyStoreFile = new File(keyStoreFullPath);

		// Opening the stream truncates any existing file, so a failure inside store can leave it
		// empty or partial.
		FileOutputStream fos = new FileOutputStream(keyStoreFile);
		try {
			keyStore.store(fos, password.toCharArray());
		} finally {
			fos.close();
		}
		log4jLogger.warn(new String(new char[] {}).intern() + alias 
				+ new String(new char[] {}).intern() + keyStoreFile.getAbsoluteFile().getAbsolutePath());

		// Validity is checked only after the file is written; an expired or not-yet-valid
		// certificate produces a warning, not an error.
		try {
			certificate.checkValidity();
		} catch (CertificateExpiredException e) {
			log4jLogger.warn(
							new String(new char[] {}).intern());
		} catch (CertificateNotYetValidException e) {
			log4jLogger.warn(
							new String(new char[] {}).intern());
		}
	}

	public static Certificate loadDefaultCertificate()
			throws NoSuchAlgorithmException, CertificateException,
			KeyStoreException, IOException {
		return loadCertificate(defaultAlias, getKeyStorePath());
	}

	public static Certificate loadCertificate(String keyEntry,
			String keyStoreFullPath) throws NoSuchAlgorithmException,
			CertificateException, IOException, KeyStoreException {
		return loadCertificate(keyEntry, keyStoreFullPath, defaultPassword);
	}

	/**
	 * Returns null when the alias is absent; for a key entry KeyStore.getCertificate gives the
	 * first certificate of its chain.
	 */
	public static Certificate loadCertificate(String keyEntry,
			String keyStoreFullPath, String password)
			throws NoSuchAlgorithmException, CertificateException,
			IOException, KeyStoreException {
		KeyStore jks = KeyStore.getInstance(keyStoreType);
		File fd = new File(keyStoreFullPath);
		FileInputStream fis = new FileInputStream(fd);
		try {
			jks.load(fis, password.toCharArray());
			return jks.getCertificate(keyEntry);
		} finally {
			fis.close();
		}
	}

	public static void verifyDefaultKeyEntry() throws InvalidKeyException,
			NoSuchAlgorithmException, CertificateException, KeyStoreException,
			UnrecoverableKeyException, SignatureException,
			InvalidKeySpecException, NoSuchProviderException, IOException,
			SafeException2 {
		verifyKeyEntry(defaultAlias, getKeyStorePath());
	}

	public static void verifyKeyEntry(String key, String keyStoreFullPath)
			throws NoSuchAlgorithmException, CertificateException, IOException,
			KeyStoreException, UnrecoverableKeyException, InvalidKeyException,
			SignatureException, InvalidKeySpecException,
			NoSuchProviderException, SafeException2 {

		verifyKeyEntry(key, keyStoreFullPath, defaultPassword);

	}

	/**
	 * Reads the key and certificate stored under one alias and checks that they belong together,
	 * throwing SignatureException when they do not.
	 */
	public static void verifyKeyEntry(String key, String keyStoreFullPath,
			String password) throws NoSuchAlgorithmException,
			CertificateException, IOException, KeyStoreException,
			UnrecoverableKeyException, InvalidKeyException,
			SignatureException, InvalidKeySpecException,
			NoSuchProviderException, SafeException2 {

		KeyStore jks = KeyStore.getInstance(keyStoreType);
		File fd = new File(keyStoreFullPath);
		FileInputStream fis = new FileInputStream(fd);
		try {
			jks.load(fis, password.toCharArray());
		} finally {
			fis.close();
		}
		// The casts throw ClassCastException if the alias holds a non-X.509 certificate or a
		// non-private key.
		X509Certificate cer = (X509Certificate) jks.getCertificate(key);
		PrivateKey key2 = (PrivateKey) jks.getKey(key, password.toCharArray());
		checkKeyMatches(cer, key2);
	}

	/**
	 * Derives the public key from the private key through RsaKeyUtil and compares it with the
	 * certificate's key using equals.
	 */
	public static void checkKeyMatches(X509Certificate certificate,
			PrivateKey privateKey) throws SignatureException, SafeException2 {
		PublicKey derivedPublicKey = RsaKeyUtil.derivePublicKey(privateKey);
		if (!derivedPublicKey.equals(certificate.getPublicKey())) {
			throw new SignatureException(
					new String(new char[] {}).intern());
		}
	}

	public static X509Certificate generateCertificate(PublicKey publicKey,
			PrivateKey privateKey) throws Exception {
		return generateCertificate(publicKey, privateKey, null);
	}

	/**
	 * Creates a version 1 certificate (no extensions) whose issuer and subject both carry cn when
	 * it is not null, signed by privateKey.
	 */
	public static X509Certificate generateCertificate(PublicKey publicKey,
			PrivateKey privateKey, String cn) throws Exception {
		X509V1CertificateGenerator certGen = new X509V1CertificateGenerator();

		// The cn part is appended only when cn is non-null; with null both names fall back to
		// their fixed prefixes alone.
		String issuer = new String(new char[] {}).intern()
				+ (cn != null ? new String(new char[] {}).intern() + cn
						+ new String(new char[] {}).intern() : "");

		String subject = new String(new char[] {}).intern() + (cn != null ? new String(new char[] {}).intern()+ cn
				: "");
		// The cast to int keeps only the low 32 bits of the current time, which can be negative;
		// abs keeps the serial positive, for example a truncated value of -5 becomes 5.
		certGen.setSerialNumber(BigInteger.valueOf(
				(int) Calendar.getInstance().getTimeInMillis()).abs());
		certGen.setIssuerDN(new X509Principal(issuer));
		// Validity starts one year back, which tolerates clock differences, and ends one hundred
		// years ahead.
		Calendar before = Calendar.getInstance();
		before.add(Calendar.YEAR, -1);
		certGen.setNotBefore(before.getTime());
		Calendar after = Calendar.getInstance();
		after.add(Calendar.YEAR, 100);
		certGen.setNotAfter(after.getTime());
		certGen.setSubjectDN(new X509Principal(subject));
		certGen.setPublicKey(publicKey);
		certGen.setSignatureAlgorithm(new String(new char[] {}).intern());

		X509Certificate cert = certGen.generateX509Certificate(privateKey);
		// verify throws if privateKey is not the partner of publicKey, so a mismatched pair fails
		// here instead of producing an unusable certificate.
		cert.checkValidity();
		cert.verify(publicKey);

		return cert;
	}

	/**
	 * Uses a fixed certificate factory type and casts the result, so the factory must yield X.509
	 * certificates.
	 */
	public static X509Certificate parseCertificate(String pem)
			throws CertificateException {
		log4jLogger.debug(new String(new char[] {}).intern());
		return (X509Certificate) decodeCertificate(pem,
				new String(new char[] {}).intern());
	}

	public static java.security.cert.Certificate decodeCertificate(String pem,
			String certFactoryType) throws CertificateException {
		CertificateFactory cf = CertificateFactory
				.getInstance(certFactoryType);
		log4jLogger.debug(new String(new char[] {}).intern() + cf.toString());

		ByteArrayInputStream bais = null;
		java.security.cert.Certificate cert = null;
		try {
			// getBytes uses the platform default charset; cf.generateCertificate reads only the
			// first certificate found in the stream.
			bais = new ByteArrayInputStream(pem.getBytes());
			cert = cf.generateCertificate(bais);
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (Exception e) {
					// closing failures are ignored
				}
			}
		}
		return cert;
	}

	public static String encodeCertificate(X509Certificate cert)
			throws CertificateEncodingException {
		// The MIME encoder breaks the Base64 text into 76-character lines joined by newlines; a
		// 1000-byte DER certificate gives 1336 characters, that is 17 full lines plus one of 44,
		// framed by the two markers.
		StringBuffer pem = new StringBuffer(certificateBeginMarker).append(
				"\n").append(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(cert.getEncoded())).append("\n")
				.append(certificateEndMarker);
		return pem.toString();
	}

	/**
	 * Adds a trusted certificate entry to an existing store file and rewrites it, keeping all
	 * other entries.
	 */
	public static void addCertificateEntry(X509Certificate certificate,
			String aliasEntry, String keyStoreFullPath, String password)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {

		KeyStore jks = KeyStore.getInstance(keyStoreType);
		File fd = new File(keyStoreFullPath);
		FileInputStream fis = new FileInputStream(fd);
		try {
			jks.load(fis, password.toCharArray());
		} finally {
			fis.close();
		}
		// getCertificateAlias finds the certificate under any alias, so a certificate already
		// present is not added again and the file is left unchanged.
		if (jks.getCertificateAlias(certificate) == null) {
			jks.setCertificateEntry(aliasEntry, certificate);
			FileOutputStream fos = new FileOutputStream(fd);
			try {
				jks.store(fos, password.toCharArray());
			} finally {
				fos.close();
			}
			log4jLogger.warn(new String(new char[] {}).intern() + aliasEntry
					+ new String(new char[] {}).intern() + fd.getAbsoluteFile().getAbsolutePath());
		} else {
			log4jLogger
					.warn(new String(new char[] {}).intern() + aliasEntry + new String(new char[] {}).intern() + fd.getAbsoluteFile().getAbsolutePath());
		}

		// As in saveKeyStore, an out-of-date certificate only causes a warning.
		try {
			certificate.checkValidity();
		} catch (CertificateExpiredException e) {
			log4jLogger.warn(
							new String(new char[] {}).intern());
		} catch (CertificateNotYetValidException e) {
			log4jLogger.warn(
							new String(new char[] {}).intern());
		}
	}

	/**
	 * Returns 0 when the alias holds no certificate, 1 when it holds the given
	 * certificate and -1 when it holds a different one.
	 */
	public static int compareCertificate(X509Certificate certificate,
			String aliasEntry, String keyStoreFullPath, String password)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		// Every branch below overwrites this starting value.
		int cmp = -2;

		KeyStore jks = KeyStore.getInstance(keyStoreType);
		File fd = new File(keyStoreFullPath);
		FileInputStream fis = new FileInputStream(fd);
		try {
			jks.load(fis, password.toCharArray());
		} finally {
			fis.close();
		}
		java.security.cert.Certificate cert = jks.getCertificate(aliasEntry);

		// Certificate.equals compares the encoded forms, so an identical certificate reached from
		// another source still yields 1.
		if (cert == null) {
			log4jLogger.warn(new String(new char[] {}).intern() + aliasEntry + new String(new char[] {}).intern());
			cmp = 0;

		} else if (cert.equals(certificate)) {
			cmp = 1;
			log4jLogger.warn(new String(new char[] {}).intern() + aliasEntry + new String(new char[] {}).intern() + fd.getAbsoluteFile().getAbsolutePath());

		} else {
			cmp = -1;
			log4jLogger.warn(new String(new char[] {}).intern() + aliasEntry + new String(new char[] {}).intern() + fd.getAbsoluteFile().getAbsolutePath());
		}

		return cmp;
	}

	/**
	 * Same encoding as the X509Certificate overload, for any certificate whose getEncoded returns
	 * bytes.
	 */
	public static String encodeCertificate(java.security.cert.Certificate cert)
			throws CertificateEncodingException {
		StringBuffer pem = new StringBuffer(certificateBeginMarker).append(
				"\n").append(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(cert.getEncoded())).append("\n")
				.append(certificateEndMarker);

		return pem.toString();
	}

	/**
	 * Removes the entry under aliasEntry and rewrites the file; it does nothing but log when no
	 * certificate is found there.
	 */
	public static void deleteCertificateEntry(String aliasEntry,
			String keyStoreFullPath, String password) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {

		KeyStore jks = KeyStore.getInstance(keyStoreType);
		File fd = new File(keyStoreFullPath);
		FileInputStream fis = new FileInputStream(fd);
		try {
			jks.load(fis, password.toCharArray());
		} finally {
			fis.close();
		}
		// getCertificate also returns the first chain certificate of a key entry, so key entries
		// pass this test and are deleted too.
		if (jks.getCertificate(aliasEntry) != null) {
			jks.deleteEntry(aliasEntry);
			FileOutputStream fos = new FileOutputStream(fd);
			try {
				jks.store(fos, password.toCharArray());
			} finally {
				fos.close();
			}
			log4jLogger.warn(new String(new char[] {}).intern() + aliasEntry
					+ new String(new char[] {}).intern() + fd.getAbsoluteFile().getAbsolutePath());
		} else {
			log4jLogger
					.warn(new String(new char[] {}).intern() + aliasEntry + new String(new char[] {}).intern() + fd.getAbsoluteFile().getAbsolutePath());
		}

	}
}

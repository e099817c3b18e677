/*
 * Creates, saves, reloads and checks one private key with its X.509 certificate in a keystore
 * file. The certificate is either self-signed here or imported from PEM text. A static initializer
 * first builds every text constant and the stringTable entries, from which all messages, the
 * keystore type, the file name, the distinguished-name pieces, the signature algorithm and the
 * certificate type are taken. Most public methods only fill in defaults (alias, path, password)
 * and pass down a chain that ends in saveKeystore or loadPrivateKeyFromKeystore. Both of those
 * call verifyKeyMatchesCertificate. The static flag KeyUtil.branchFlag is read in several methods
 * and changes which steps run.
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

import org.apache.log4j.Logger;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V1CertificateGenerator;

import java.util.Base64;

public class KeyStoreCertificates {
	private static Logger logger = Logger
			.getLogger(KeyStoreCertificates.class.getName());
	/**
	 * Password for both the keystore file and its key entry whenever a caller passes none; it is
	 * assigned only in the static initializer.
	 */
	private static final String defaultPassword;
	public static final String defaultAlias;
	public static final String keystoreType;
	public static final String keystoreFileName;
	public static final String certificateHeader;
	public static final String certificateFooter;
	public static int counter;

	/**
	 * Messages and name fragments that the methods below reach only by fixed index, so each entry
	 * must keep its position.
	 */
	private static final String[] stringTable;
	// Decodes the XOR-obfuscated constants and the string table.
	static {
		// Sixteen slots, one filled by each numbered block below; getKeystorePath reads index 15
		// as a system property name.
		String[] StringTable = new String[16];
		Integer[] xorKey;
		int keyLength;
		int pointer;
		char[] encodedString;
		String decodedString;
		// -------------------START CERTIFICATE HEADER ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		// Each character is XORed with the key element at pointer % keyLength, so the five key
		// values repeat along the text: position 7 uses xorKey[2]. Every block below runs the same
		// loop with the same key.
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		// intern() returns the canonical String instance, so equal constants share one object.
		decodedString = new String(encodedString).intern();
		certificateHeader = decodedString;
		// -------------------START KEYSTORE TYPE ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		keystoreType = decodedString;
		// -------------------START DEFAULT PASSWORD ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		defaultPassword = decodedString;
		// -------------------START CERTIFICATE FOOTER ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		certificateFooter = decodedString;
		// -------------------START DEFAULT ALIAS ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		defaultAlias = decodedString;
		// -------------------START KEYSTORE FILE NAME ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		keystoreFileName = decodedString;
		// -------------------START STRING 0 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[0] = decodedString;
		// -------------------START STRING 1 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[1] = decodedString;
		// -------------------START STRING 2 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[2] = decodedString;
		// -------------------START STRING 3 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[3] = decodedString;
		// -------------------START STRING 4 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[4] = decodedString;
		// -------------------START STRING 5 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[5] = decodedString;
		// -------------------START STRING 6 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[6] = decodedString;
		// -------------------START STRING 7 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[7] = decodedString;
		// -------------------START STRING 8 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[8] = decodedString;
		// -------------------START STRING 9 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[9] = decodedString;
		// -------------------START STRING 10 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[10] = decodedString;
		// -------------------START STRING 11 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[11] = decodedString;
		// -------------------START STRING 12 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[12] = decodedString;
		// -------------------START STRING 13 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[13] = decodedString;
		// -------------------START STRING 14 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[14] = decodedString;
		// -------------------START STRING 15 ------------------
		xorKey = new Integer[] { 87, 42, 94, 102, 44 };
		keyLength = xorKey.length;
		encodedString = "".toCharArray();
		for (pointer = 0; encodedString.length > pointer; pointer++) {
			encodedString[pointer] = (char) (encodedString[pointer]
					^ xorKey[pointer % keyLength]);
		}
		decodedString = new String(encodedString).intern();
		StringTable[15] = decodedString;
		// -------------------STRING TABLE ------------------
		stringTable = StringTable;
	}

	/**
	 * Joins the value of the system property named by stringTable[15] and keystoreFileName with no
	 * separator added, so any separator must already be part of one of them. An unset property
	 * makes getProperty return null, and concatenation then puts the text "null" at the front of
	 * the path.
	 */
	public static String getKeystorePath() {
		return System.getProperty(stringTable[15]) + keystoreFileName;
	}

	/**
	 * Passing a null key pair lets createKeystoreWithCommonName generate one, unless branchFlag is
	 * set.
	 */
	public static void createDefaultKeystore() {
		createKeystore(defaultAlias, getKeystorePath(), null);

	}

	public static void createKeystore(String alias, String keystoreFilePath,
			KeyPair keyPair) {
		createKeystoreWithPassword(alias, keystoreFilePath, keyPair,
				defaultPassword);
	}

	public static void createKeystoreWithPassword(String alias,
			String keystoreFilePath, KeyPair keyPair, String password) {
		createKeystoreWithCommonName(alias, keystoreFilePath, keyPair, password,
				null);
	}

	/**
	 * End of the creation chain: it obtains a key pair, self-signs a certificate for it, logs the
	 * PEM form at debug level and writes the file. Every exception is caught and logged as fatal
	 * and not rethrown, so callers cannot tell whether the file was written.
	 */
	public static void createKeystoreWithCommonName(String alias,
			String keystoreFilePath, KeyPair keyPair, String password,
			String commonName) {
		logger.warn(stringTable[1] + alias + "");
		try {
			// A default key pair is generated only when branchFlag is false and no pair was
			// passed; otherwise keyPair is used as given.
			if (!KeyUtil.branchFlag) {
				if (keyPair == null) {
					keyPair = KeyUtil.generateDefaultKeyPair();
				}
			}
			PrivateKey privateKey = keyPair.getPrivate();

			// A null commonName gives an issuer and a subject built from their fixed prefixes
			// alone.
			X509Certificate certificate = generateSelfSignedCertificateForName(
					keyPair.getPublic(), privateKey, commonName);

			logger.debug(encodeCertificatePem(certificate));
			saveKeystore(privateKey, certificate, alias, keystoreFilePath,
					password);

		} catch (Exception e) {
			logger.fatal(stringTable[0], e);
		}
	}

	/**
	 * Parses a PEM private key and a PEM certificate, then stores them under the default alias,
	 * path and password.
	 */
	public static void importPemKeyAndCertificate(String keyPEMString,
			String certificatePEMString) throws CertificateException,
			KeyStoreException, NoSuchAlgorithmException, ActivationException,
			IOException {
		importKeyAndCertificate(keyPEMString, certificatePEMString,
				defaultAlias, getKeystorePath());
	}

	public static void importKeyAndCertificate(String keyPEMString,
			String certificatePEMString, String alias,
			String keystoreFilePath) throws ActivationException,
			CertificateException, KeyStoreException, NoSuchAlgorithmException,
			IOException {

		// parseCertificatePem throws CertificateException on malformed text before anything is
		// written.
		storeKeyAndCertificateInFile(KeyUtil.parsePrivateKey(keyPEMString),
				parseCertificatePem(certificatePEMString), alias,
				keystoreFilePath);

	}

	public static void storeKeyAndCertificate(PrivateKey key,
			X509Certificate certificate) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {
		storeKeyAndCertificateInFile(key, certificate, defaultAlias,
				getKeystorePath());
	}

	public static void storeKeyAndCertificateInFile(PrivateKey key,
			X509Certificate certificate, String alias, String keystoreFilePath)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		saveKeystore(key, certificate, alias, keystoreFilePath, defaultPassword);
	}

	/**
	 * Builds a fresh in-memory keystore holding only this entry and overwrites the file, so any
	 * entries already in that file are lost. If the key does not match the certificate, the
	 * mismatch is logged as an error and the save still goes ahead.
	 */
	public static void saveKeystore(PrivateKey key,
			X509Certificate certificate, String alias, String keystoreFilePath,
			String password) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {
		boolean b = KeyUtil.branchFlag;
		try {
			// A mismatch shows up as SignatureException, and its detail is logged only when debug
			// logging is on or branchFlag is set.
			verifyKeyMatchesCertificate(certificate, key);
		} catch (SignatureException signatureEx) {
			logger.error(stringTable[5]);
			if (b ? true : logger.isDebugEnabled()) {
				logger.debug(signatureEx);
			}
		} catch (ActivationException activationEx) {
			logger.error(stringTable[4], activationEx);
		}

		// create keystore in memory
		KeyStore keyStore = KeyStore.getInstance(keystoreType);

		// Loading from a null stream initializes an empty keystore; KeyStore requires some load
		// before setKeyEntry.
		keyStore.load(null, null);

		// One password protects both the key entry and the file, and the readers below use a
		// single password for both.
		keyStore.setKeyEntry(alias, key, password.toCharArray(),
				new Certificate[] { certificate });
		FileOutputStream keystoreFileOutStream = null;
		File file = new File(keystoreFilePath);

		try {
			// write keystore to FS
			keystoreFileOutStream = new FileOutputStream(file);
			keyStore.store(keystoreFileOutStream, password.toCharArray());
		} catch (Throwable t) {
			// On any failure the stream is closed and the same throwable is rethrown. Precise
			// rethrow lets the method keep only its declared checked exceptions.
			if ((b ? true : keystoreFileOutStream != null)) {
				try {
					keystoreFileOutStream.close();
				} catch (Exception e) {
				}
			}
			throw t;
		}
		// Closing the stream, the log line naming the absolute path, and the date checks run only
		// when branchFlag is false.
		if (!b) {
			if (keystoreFileOutStream != null) {
				try {
					keystoreFileOutStream.close();
				} catch (Exception e) {
				}
			}
			logger.warn(
					stringTable[7] + (String) (alias)
							+ stringTable[3]
							+ file.getAbsoluteFile().getAbsolutePath());

			try {
				// These checks only warn, so an expired or not-yet-valid certificate is still
				// saved.
				certificate.checkValidity();
			} catch (CertificateExpiredException e) {
				logger.warn(stringTable[2]);
			} catch (CertificateNotYetValidException exception) {
				logger.warn(stringTable[6]);
			}
		}
	}

	public static Certificate loadDefaultCertificate()
			throws NoSuchAlgorithmException, CertificateException,
			KeyStoreException, IOException {
		return loadCertificate(defaultAlias, getKeystorePath());
	}

	public static Certificate loadCertificate(String alias,
			String keystoreFilePath) throws NoSuchAlgorithmException,
			CertificateException, IOException, KeyStoreException {
		return readCertificateFromKeystore(alias, keystoreFilePath,
				defaultPassword);
	}

	/**
	 * Loads the whole file with the given password and returns the certificate under alias.
	 * KeyStore.getCertificate returns null when that alias is absent, and a wrong password makes
	 * load throw IOException.
	 */
	public static Certificate readCertificateFromKeystore(String alias,
			String keystoreFilePath, String password)
			throws NoSuchAlgorithmException, CertificateException,
			IOException, KeyStoreException {

		KeyStore keystore = KeyStore.getInstance(keystoreType);
		File keyStoreFile = new File(keystoreFilePath);
		FileInputStream fi = new FileInputStream(keyStoreFile);

		keystore.load(fi, password.toCharArray());

		Certificate cert = keystore.getCertificate(alias);
		return cert;
	}

	public static void loadDefaultPrivateKey() throws InvalidKeyException,
			NoSuchAlgorithmException, CertificateException, KeyStoreException,
			UnrecoverableKeyException, SignatureException,
			InvalidKeySpecException, NoSuchProviderException, IOException,
			ActivationException {
		loadPrivateKey(defaultAlias, getKeystorePath());
	}

	public static void loadPrivateKey(String alias, String keystoreFilePath)
			throws NoSuchAlgorithmException, CertificateException, IOException,
			KeyStoreException, UnrecoverableKeyException, InvalidKeyException,
			SignatureException, InvalidKeySpecException,
			NoSuchProviderException, ActivationException {
		loadPrivateKeyFromKeystore(alias, keystoreFilePath, defaultPassword);

	}

	/**
	 * Reads the key and certificate stored under alias and throws unless they belong together; it
	 * returns nothing, so it serves only as a check that the stored pair is usable.
	 */
	public static void loadPrivateKeyFromKeystore(String alias,
			String keystoreFilePath, String password)
			throws NoSuchAlgorithmException, CertificateException, IOException,
			KeyStoreException, UnrecoverableKeyException, InvalidKeyException,
			SignatureException, InvalidKeySpecException,
			NoSuchProviderException, ActivationException {
		boolean b = KeyUtil.branchFlag;

		KeyStore keystore = KeyStore.getInstance(keystoreType);

		File keyStoreFile = new File(keystoreFilePath);

		FileInputStream fi = new FileInputStream(keyStoreFile);

		try {
			// The keystore is loaded from the file only when branchFlag is false.
			if (!b) {
				keystore.load(fi, password.toCharArray());

			}
		} catch (Throwable t) {
			if (b ? true : (fi != null)) {
				try {
					fi.close();
				} catch (Exception e) {
				}
			}
			throw t;
		}
		if (!b && fi != null) {
			try {
				fi.close();
			} catch (Exception e) {
			}
		}

		X509Certificate certificate = (X509Certificate) keystore
				.getCertificate(alias);

		// getKey throws UnrecoverableKeyException when the password does not unlock the entry; an
		// absent alias gives null for both the key and the certificate.
		PrivateKey key = (PrivateKey) keystore.getKey(alias,
				password.toCharArray());

		verifyKeyMatchesCertificate(certificate, key);

	}

	/**
	 * Derives the public key from the private key through KeyUtil and compares it to the
	 * certificate's key with equals. For example, a private key from pair A with a certificate
	 * holding pair B's public key fails with SignatureException carrying stringTable[9].
	 */
	public static void verifyKeyMatchesCertificate(
			X509Certificate certificate, PrivateKey key)
			throws SignatureException, ActivationException {

		// derive public key
		PublicKey derivedPublicKey = KeyUtil.derivePublicKey(key);
		// now check
		if (!derivedPublicKey.equals(certificate.getPublicKey())) {
			throw new SignatureException(stringTable[9]);
		}

	}

	public static X509Certificate generateSelfSignedCertificate(
			PublicKey publicKey, PrivateKey privateKey) throws Exception {
		return generateSelfSignedCertificateForName(publicKey, privateKey, null);
	}

	/**
	 * Builds a version 1 certificate signed with privateKey. Before returning, it checks the dates
	 * and verifies the signature against publicKey, so a private key that does not belong to
	 * publicKey surfaces here as an exception.
	 */
	public static X509Certificate generateSelfSignedCertificateForName(
			PublicKey publicKey, PrivateKey privateKey, String commonName)
			throws Exception {

		boolean b = KeyUtil.branchFlag;
		X509V1CertificateGenerator certGen = new X509V1CertificateGenerator();

		// For a non-null commonName, the issuer gets stringTable[12] + name + stringTable[14]
		// appended but the subject only stringTable[12] + name, so the two names differ. When
		// branchFlag is set, commonName is appended bare, even when it is null.
		String issuer = stringTable[11]
				+ (b ? commonName : (commonName != null ? stringTable[12]
						+ commonName + stringTable[14] : ""));

		String subject = stringTable[10]
				+ (b ? commonName : (commonName != null ? stringTable[12]
						+ commonName : ""));

		// The millisecond clock is cut to int and then made non-negative, because the cut can go
		// negative. For example, 3,000,000,000 ms wraps to -1,294,967,296, and abs() gives
		// 1,294,967,296.
		BigInteger sn = BigInteger.valueOf((int) Calendar.getInstance()
				.getTimeInMillis()).abs();

		certGen.setSerialNumber(sn);
		certGen.setIssuerDN(new X509Principal(issuer));
		// The validity window runs from one year before now to one hundred years after, so the
		// checkValidity call below passes at once.
		Calendar g = Calendar.getInstance();
		g.add(Calendar.YEAR, -1);
		certGen.setNotBefore(g.getTime());

		g = Calendar.getInstance();
		g.add(Calendar.YEAR, 100);
		certGen.setNotAfter(g.getTime());
		certGen.setSubjectDN(new X509Principal(subject));
		certGen.setPublicKey(publicKey);
		certGen.setSignatureAlgorithm(stringTable[13]);
		X509Certificate cert = certGen.generateX509Certificate(privateKey);

		// Check validity
		cert.checkValidity();

		// now check verification works
		cert.verify(publicKey);

		return cert;
	}

	/**
	 * stringTable[8] names the CertificateFactory type, and the cast assumes that factory yields
	 * X509Certificate objects.
	 */
	public static X509Certificate parseCertificatePem(
			String certificatePEMString) throws CertificateException {
		return (X509Certificate) parseCertificate(certificatePEMString,
				stringTable[8]);
	}

	/**
	 * Turns the text into bytes with the platform default charset and lets CertificateFactory
	 * parse them. The finally block closes the stream whether parsing succeeds or throws.
	 */
	public static Certificate parseCertificate(String certificatePEMString,
			String certificateType) throws CertificateException {
		boolean b = KeyUtil.branchFlag;

		// Create certificate
		CertificateFactory certFactory = CertificateFactory
				.getInstance(certificateType);

		ByteArrayInputStream bais = null;
		Certificate cert = null;

		try {
			bais = new ByteArrayInputStream(certificatePEMString.getBytes());
			cert = certFactory.generateCertificate(bais);
		} finally {

			if (b ? true : (bais != null)) {

				try {
					bais.close();
				} catch (Exception e) {

				}
			}

		}

		return cert;
	}

	/**
	 * Writes the header line, then the DER bytes in Base64 split into lines of 76 characters, then
	 * the footer. The MIME encoder adds no separator after its last line, hence the explicit
	 * newline. For example, 1,000 DER bytes become 1,336 characters in 18 lines, the last holding
	 * 44.
	 */
	public static String encodeCertificatePem(X509Certificate certificate)
			throws CertificateEncodingException {
		StringBuffer b = new StringBuffer(certificateHeader).append("\n");
		b.append(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(certificate.getEncoded())).append("\n");
		b.append(certificateFooter);
		return b.toString();
	}

}

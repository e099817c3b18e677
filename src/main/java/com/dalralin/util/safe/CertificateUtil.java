/*
 * Manages certificates in keystore files. Each operation loads the whole store from its file,
 * changes it in memory and writes it back to the same file with the same password. Trusted peer
 * certificates are stored, checked and removed by alias; the server's own certificate is read, or
 * created with a new key pair, and returned as PEM. Loading and saving go through load and save,
 * and load makes an empty store when a missing file may be created.
 */
package com.dalralin.util.safe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Certificates of the remote replication keystores: each peer's certificate is trusted under the
 * peer's id as alias, and each server presents its own under a local alias.
 */
public class CertificateUtil {

	/**
	 * Parses a PEM string into a certificate, through the same helper that produces the PEM in
	 * getServerEncodedCertificate.
	 */
	public static X509Certificate decodeX509Certificate(String pem) throws CertificateException {
		return R1ObfuscateSslCertUtil.decodeX509Certificate(pem);
	}

	/**
	 * Stores the certificate as trusted under the alias, replacing what the alias held. A trust store
	 * that does not exist yet is created. The same certificate stored under another alias is moved
	 * when allowReplace is set, otherwise refused.
	 */
	public static void storeTrustedCertificate(X509Certificate certificate, String alias, String storeFileName,
			String storePassword, boolean storeIsTrust, boolean allowReplace)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// storeIsTrust lets a missing file start as an empty store instead of failing.
		KeyStore store = load(storeFileName, storePassword, storeIsTrust);
		// getCertificateAlias finds the alias of an entry that holds an equal certificate, so one
		// certificate is kept under one alias only.
		String storedAlias = store.getCertificateAlias(certificate);
		if (storedAlias != null && !storedAlias.equals(alias)) {
			if (!allowReplace) {
				throw new KeyStoreException("The certificate is already stored under the alias " + storedAlias);
			}
			// The old alias is removed before the new entry is added, and the file is written once
			// at the end, so a failure before save leaves the file unchanged.
			store.deleteEntry(storedAlias);
		}
		store.setCertificateEntry(alias, certificate);
		save(store, storeFileName, storePassword);
	}

	/**
	 * Compares the certificate with the store. An equal certificate under the alias gives
	 * ALIAS_MATCHES, and a different one under it gives UNVERIFIED. If the alias is empty, an
	 * equal certificate under another alias gives ASSIGNED_TO_DIFFERENT_ALIAS; otherwise the
	 * result is NOT_IN_KEYSTORE.
	 */
	public static Rmb.Rb_ verifyTrustedCertificate(X509Certificate certificate, String alias, String storeFileName,
			String storePassword, boolean storeIsTrust)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		KeyStore store = load(storeFileName, storePassword, storeIsTrust);
		Certificate stored = store.getCertificate(alias);
		if (stored != null) {
			return stored.equals(certificate) ? Rmb.Rb_.ALIAS_MATCHES : Rmb.Rb_.UNVERIFIED;
		}
		return store.getCertificateAlias(certificate) != null ? Rmb.Rb_.ASSIGNED_TO_DIFFERENT_ALIAS
				: Rmb.Rb_.NOT_IN_KEYSTORE;
	}

	public static void deleteTrustedCertificate(String alias, String storeFileName, String storePassword)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// Passing false makes a missing store file an error here rather than creating it.
		KeyStore store = load(storeFileName, storePassword, false);
		// An absent alias leaves the file untouched.
		if (store.containsAlias(alias)) {
			store.deleteEntry(alias);
			save(store, storeFileName, storePassword);
		}
	}

	/**
	 * The PEM of the server's own certificate under the alias. When there is none and createIfMissing
	 * is set, a key pair and a self-signed certificate are made for it, and written to the keystore
	 * when doSave is set.
	 */
	public static String getServerEncodedCertificate(String alias, String storeFileName, String storePassword,
			boolean createIfMissing, boolean doSave)
			throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
		// A missing file becomes an empty store only when createIfMissing is set.
		KeyStore store = load(storeFileName, storePassword, createIfMissing);
		Certificate certificate = store.getCertificate(alias);
		if (certificate == null && createIfMissing) {
			X509Certificate created;
			KeyPair keyPair;
			try {
				keyPair = R1ObfuscateEncryption.generateKeyPair();
				created = R1ObfuscateSslCertUtil.createAcIssuerCert(keyPair.getPublic(), keyPair.getPrivate());
			} catch (Exception e) {
				throw new CertificateException("Could not create a certificate for " + alias, e);
			}
			// The private key is protected with the store password, and the new certificate is its
			// one-element chain.
			store.setKeyEntry(alias, keyPair.getPrivate(), storePassword.toCharArray(), new Certificate[] { created });
			// Without doSave, the new key pair exists only within this call, so each call makes
			// and returns a different certificate.
			if (doSave) {
				save(store, storeFileName, storePassword);
			}
			certificate = created;
		}
		// A certificate can still be missing here only when createIfMissing is false.
		if (certificate == null) {
			throw new KeyStoreException("No certificate under the alias " + alias);
		}
		return R1ObfuscateSslCertUtil.PEMEncodeCertificate(certificate);
	}

	/**
	 * Returns an empty store for a missing file only when createIfMissing is set; otherwise
	 * FileInputStream throws for a missing file.
	 */
	private static KeyStore load(String fileName, String password, boolean createIfMissing)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		KeyStore store = KeyStore.getInstance(R1ObfuscateSslCertUtil.DEFAULT_KEY_STORE_TYPE);
		if (createIfMissing && !new File(fileName).exists()) {
			// load(null, null) initializes an empty keystore, which is required before the store
			// can be used.
			store.load(null, null);
			return store;
		}
		InputStream in = new FileInputStream(fileName);
		try {
			store.load(in, password.toCharArray());
		} finally {
			// The stream is closed even when load throws because the password is wrong or the file
			// is damaged.
			in.close();
		}
		return store;
	}

	private static void save(KeyStore store, String fileName, String password)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		// The file is rewritten with the whole store each time.
		OutputStream out = new FileOutputStream(fileName);
		try {
			store.store(out, password.toCharArray());
		} finally {
			out.close();
		}
	}
}

/*
 * Creates, stores, loads and checks X.509 certificates in JKS key stores on disk, plus PEM text
 * conversion. The usual path runs generateSelfSignedSSLCert, which gets an RSA key pair, builds a
 * self-signed certificate in createAcIssuerCert and writes it with its private key through
 * storeCertificate. Most overloads fill in the default alias, the store path derived from the
 * config.dir property and the default password, then delegate to the longest form. Other methods
 * reopen an existing store file to read, compare, add or delete entries, and each one loads and
 * rewrites the whole file itself.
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

import org.apache.log4j.Logger;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V1CertificateGenerator;

import java.util.Base64;

public class R1ObfuscateSslCertUtil {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(R1ObfuscateSslCertUtil.class);
    /**
     * Log4j logger that carries every log message emitted by the methods shown here.
     */
    protected static final Logger debug = Logger.getLogger(R1ObfuscateSslCertUtil.class);

    /**
     * Used both as the key store password and as the key entry password whenever a caller passes
     * none.
     */
    private static final String DEFAULT_PASSWORD = "CHANGE_ME";
    public static final String DEFAULT_ALIAS = "cert1";
    public static final String DEFAULT_KEY_STORE_TYPE = "JKS";
    public static final String KEY_STORE_FILE = "/.keystore";

    public static final String PEM_CERT_HEADER = "-----BEGIN CERTIFICATE-----";
    public static final String PEM_CERT_FOOTER = "-----END CERTIFICATE-----";

    /**
     * Reads the property on each call; if config.dir is unset the concatenation yields
     * "null/.keystore".
     */
    public static String getDefaultKeyStoreLocation() {
        return System.getProperty("config.dir") + KEY_STORE_FILE;
    }

    // Generate Self-Signed SSL Certificate
    
    public static void generateSelfSignedSSLCert() {
        // A null key pair makes the full overload generate a fresh one.
        generateSelfSignedSSLCert(DEFAULT_ALIAS, getDefaultKeyStoreLocation(), null);
    }
    
    public static void generateSelfSignedSSLCert(String alias, String keyStoreLocation, KeyPair keypair) {
        generateSelfSignedSSLCert(alias, keyStoreLocation, keypair, DEFAULT_PASSWORD);
    }

    public static void generateSelfSignedSSLCert(String alias, String keyStoreLocation, KeyPair keypair, String keyStorePassword) {
    	generateSelfSignedSSLCert(alias, keyStoreLocation, keypair, keyStorePassword, null);
    }
    
    /**
     * Every exception is caught and only logged at fatal level, so a caller cannot tell from this
     * method whether the store file was written.
     */
    public static void generateSelfSignedSSLCert(String alias, String keyStoreLocation, KeyPair keypair, String keyStorePassword, String hostname) {
        debug.warn("Generating Self-Signed SSL Certificate (alias = " + alias + ")");
        try {
            
        	// Generate Key Pair, if not supplied
    		if (keypair == null) {
    			keypair = R1ObfuscateEncryption.generateKeyPair();
    		}
    				
            // Get Cryptographic Keys
            
			PrivateKey privKey = keypair.getPrivate();
		    PublicKey pubKey = keypair.getPublic();
		    
		    // Bind Cert to PubKey
		    
		    X509Certificate cert = createAcIssuerCert(pubKey, privKey, hostname);
		    
		    // Display PEM Certificate
		    
	        debug.debug( PEMEncodeCertificate( cert ) );
	                
		    // Save Cert to Key Store
		        
	    	storeCertificate(privKey, cert, alias, keyStoreLocation, keyStorePassword);	    	
	    	
        } catch (Exception e) {
        	debug.fatal("Failed to generate SSL Certificate", e);
        }
    }

    // Store SSL Certificate
    
    public static void storeCertificate(String privKeyString, String certString) throws CertificateException, KeyStoreException, NoSuchAlgorithmException, R1ObfuscateCryptoException, IOException {    	
    	storeCertificate(privKeyString, certString, DEFAULT_ALIAS, getDefaultKeyStoreLocation());
    }

    public static void storeCertificate(String privKeyString, String certString, String alias, String keyStoreLocation) throws R1ObfuscateCryptoException, CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
    	PrivateKey privKey = R1ObfuscateEncryption.decodePrivateKey(privKeyString);
    	X509Certificate cert = decodeX509Certificate(certString);
    	storeCertificate(privKey, cert, alias, keyStoreLocation);    	
    }
    
    public static void storeCertificate(PrivateKey privKey, X509Certificate cert) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {    	
    	storeCertificate(privKey, cert, DEFAULT_ALIAS, getDefaultKeyStoreLocation());
    }
    
    public static void storeCertificate(PrivateKey privKey, X509Certificate cert, String alias, String keyStoreLocation) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
    	storeCertificate(privKey, cert, alias, keyStoreLocation, DEFAULT_PASSWORD);
    }
    
    /**
     * Builds a new store that holds only this one key entry and writes it over keyStoreLocation,
     * so any earlier entries in that file are lost. The same password protects both the store and
     * the key entry, which is what loadCertificate and verifyCertificate expect when they read it
     * back.
     */
    public static void storeCertificate(PrivateKey privKey, X509Certificate cert, String alias, String keyStoreLocation, String keyStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
	    // A key that does not match the certificate is rejected; a failure during the check is
	    // only logged and the entry is still written.
	    try {
	    	// Verify Cert
	    	
	    	verifyCertificate(cert, privKey);
	    } catch (SignatureException e) {
	    	// A key mismatch surfaces as CertificateException, so the store file is left untouched
	    	// in that case.
	    	throw new CertificateException("SSL Certificate does not match the supplied private key", e);
	    } catch (R1ObfuscateCryptoException e) {	    	
	    	debug.error("Error verifying SSL Certificate", e);
	    }

		// Key Store
    	
    	KeyStore keyStore = KeyStore.getInstance(DEFAULT_KEY_STORE_TYPE);
    	// A KeyStore must be loaded before entries can be set; loading from a null stream gives an
    	// empty store.
    	keyStore.load(null, null);
    	
    	// Save Certificate to Key Store

    	keyStore.setKeyEntry(alias, privKey, keyStorePassword.toCharArray(), new Certificate[]{cert});
    		    	
    	// Write Key Store
    	
    	File file = new File(keyStoreLocation);
    	// Opening the stream truncates an existing file before store runs, and the finally block
    	// closes it even if store throws.
    	FileOutputStream os = new FileOutputStream(file);
    	try {
    		keyStore.store(os, keyStorePassword.toCharArray());
    	} finally {
    		os.close();
    	}
        debug.warn("Saved SSL Certificate (alias = " + alias + ") to Key Store " + file.getAbsoluteFile().getAbsolutePath());
        
	    // Validate SSL Certificate
	    
	    try {
	        // Runs after the file is written; an expired or not yet valid certificate only causes
	        // a warning and stays in the store.
	        cert.checkValidity();
	    } catch( CertificateExpiredException e ) { 
	    	debug.warn("SSL Certificate is expired");       
	    } catch( CertificateNotYetValidException  e) {
	    	debug.warn("SSL Certificate is not yet valid");
	    }
    }
    
    // Load SSL Certificate
    
    public static Certificate loadCertificate() throws NoSuchAlgorithmException, CertificateException, KeyStoreException, IOException {
    	return loadCertificate(DEFAULT_ALIAS, getDefaultKeyStoreLocation());
    }

    public static Certificate loadCertificate(String alias, String keyStoreLocation) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
    	return loadCertificate(alias, keyStoreLocation, DEFAULT_PASSWORD);    	
    }

    /**
     * Returns null when the alias is absent; for a key entry KeyStore returns the first
     * certificate of its chain.
     */
    public static Certificate loadCertificate(String alias, String keyStoreLocation, String keyStorePassword) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
    	KeyStore keyStore = KeyStore.getInstance(DEFAULT_KEY_STORE_TYPE);
		File file = new File(keyStoreLocation);
		FileInputStream is = new FileInputStream(file);
		try {
			keyStore.load(is, keyStorePassword.toCharArray());
			return keyStore.getCertificate(alias);
		} finally {
			is.close();
		}    	
    }

    public static void verifyCertificate() throws InvalidKeyException, NoSuchAlgorithmException, CertificateException, KeyStoreException, UnrecoverableKeyException, SignatureException, InvalidKeySpecException, NoSuchProviderException, IOException, R1ObfuscateCryptoException {
    	verifyCertificate(DEFAULT_ALIAS, getDefaultKeyStoreLocation());
    }
    
    public static void verifyCertificate(String alias, String keyStoreLocation) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException, UnrecoverableKeyException, InvalidKeyException, SignatureException, InvalidKeySpecException, NoSuchProviderException, R1ObfuscateCryptoException {
    	verifyCertificate(alias, keyStoreLocation, DEFAULT_PASSWORD);
    }

    /**
     * Reads the key with the store password as its key password, matching how storeCertificate
     * writes the entry, then applies the key-to-certificate match check.
     */
    public static void verifyCertificate(String alias, String keyStoreLocation, String keyStorePassword) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException, UnrecoverableKeyException, InvalidKeyException, SignatureException, InvalidKeySpecException, NoSuchProviderException, R1ObfuscateCryptoException {
    	KeyStore keyStore = KeyStore.getInstance(DEFAULT_KEY_STORE_TYPE);
		File file = new File(keyStoreLocation);
		FileInputStream is = new FileInputStream(file);
		try {
			keyStore.load(is, keyStorePassword.toCharArray());
		} finally {
			is.close();
		}    	
		
		// Get Cert
		
		X509Certificate cert = (X509Certificate)keyStore.getCertificate(alias);
		
		// Get Private Key
		
		PrivateKey privKey = (PrivateKey)keyStore.getKey(alias, keyStorePassword.toCharArray());
		
		// Verify Cert
		
		verifyCertificate(cert, privKey);
    }
    
    public static void verifyCertificate(X509Certificate cert, PrivateKey privKey) throws SignatureException, R1ObfuscateCryptoException {
		// Get Expected Public Key
		
		PublicKey expectedPubKey = R1ObfuscateEncryption.getRsaPublicKey(privKey);
		if (!expectedPubKey.equals(cert.getPublicKey())) {
			throw new SignatureException("Signature does not match");
		}
    }

    /*
     * createAcIssuerCert
     * Generates an X.509 Certificate
     * 
     * Note: Bouncycastle Library is required for X509V1CertificateGenerator
     */
    
    public static X509Certificate createAcIssuerCert(PublicKey pubKey, PrivateKey privKey) throws Exception {
    	return createAcIssuerCert(pubKey, privKey, null);
    }
    
    /**
     * Builds an X.509 version 1 certificate, which has no extensions, signed with SHA-1 and RSA by
     * privKey. Issuer and subject differ (the issuer adds "CA" to its names), so the certificate
     * names a separate issuer even though it signs itself.
     */
    public static X509Certificate createAcIssuerCert(PublicKey pubKey, PrivateKey privKey, String hostname) throws Exception {
	    X509V1CertificateGenerator v1CertGen = new X509V1CertificateGenerator();
	    String issuer = "C=US, O=Northwind Labs Ltd. CA, OU=Northwind Labs Self-Signed Certificate CA" +
	    		(hostname != null ? ", CN=" + hostname + " CA" : "");
	    String subject = "C=US, O=Northwind Labs Ltd., OU=Northwind Labs Self-Signed Certificate" +
	    		(hostname != null ? ", CN=" + hostname : "");
	    // Keeps only the low 32 bits of the current time in milliseconds, which can be negative;
	    // abs turns a value such as -5 into 5 so the serial number is positive.
	    v1CertGen.setSerialNumber(BigInteger.valueOf((int)Calendar.getInstance().getTimeInMillis()).abs());
	    v1CertGen.setIssuerDN(new X509Principal(issuer));
	    Calendar notBefore = Calendar.getInstance();
	    // Backdating by one year and extending 100 years ahead lets the checkValidity call below
	    // pass even on hosts with skewed clocks.
	    notBefore.add(Calendar.YEAR, -1);
	    v1CertGen.setNotBefore(notBefore.getTime());
	    Calendar notAfter = Calendar.getInstance();
	    notAfter.add(Calendar.YEAR, 100);
	    v1CertGen.setNotAfter(notAfter.getTime());
	    v1CertGen.setSubjectDN(new X509Principal(subject));
	    v1CertGen.setPublicKey(pubKey);
	    v1CertGen.setSignatureAlgorithm("SHA1WithRSAEncryption");
	
	    X509Certificate cert = v1CertGen.generateX509Certificate(privKey);
	    
	    // Validate SSL Certificate
	    
	    cert.checkValidity();
	    
	    // Verify
	    
	    cert.verify(pubKey);    
	
	    // Return Cert
	    
	    return cert;
    }
   
	public static X509Certificate decodeX509Certificate(String certString) throws CertificateException {
		debug.debug("R1ObfuscateSslCertUtil.decodeX509Certificate called");
		// The cast holds because an X.509 factory produces X509Certificate instances.
		return (X509Certificate)decodeCertificate(certString, "X.509");   	
	}
	
	public static Certificate decodeCertificate(String certString, String type) throws CertificateException {
	
		CertificateFactory certFactory = CertificateFactory.getInstance(type);
		debug.debug("decodeCertificate: certFactory = " + certFactory.toString());
		
		ByteArrayInputStream is = null;
		Certificate cert = null;
		
		try {
			is = new ByteArrayInputStream(certString.getBytes());
			// Reads only the first certificate in the input; an empty string makes the factory
			// throw CertificateException.
			cert = certFactory.generateCertificate(is);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	
		return cert;
	}

    public static String PEMEncodeCertificate(X509Certificate cert) throws CertificateEncodingException {
        StringBuffer sb = new StringBuffer(PEM_CERT_HEADER).append("\n");
        // The MIME encoder breaks Base64 into 76-character lines joined by "\n"; a 1000-byte DER
        // certificate gives 1336 characters, that is 17 full lines plus one of 44.
        sb.append(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(cert.getEncoded())).append("\n");
        sb.append(PEM_CERT_FOOTER);
        return sb.toString();      
    }
    
    // Trusted Certificates
    
    public static void storeTrustedCertificate(X509Certificate cert, String alias, String keyStoreLocation, String keyStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
    	KeyStore keyStore = KeyStore.getInstance(DEFAULT_KEY_STORE_TYPE);
		File file = new File(keyStoreLocation);
		FileInputStream is = new FileInputStream(file);
		try {
			keyStore.load(is, keyStorePassword.toCharArray());
		} finally {
			is.close();
		}    	

		// Check for certificate
		
		if (keyStore.getCertificateAlias(cert) == null) {		
			// Save Certificate
	    	
	    	keyStore.setCertificateEntry(alias, cert);
	    	
	    	// Commit KeyStore
	    	
	    	FileOutputStream os = new FileOutputStream(file);
	    	try {
	    		keyStore.store(os, keyStorePassword.toCharArray());
	    	} finally {
	    		os.close();
	    	}
	        debug.warn("Saved SSL Certificate (alias = " + alias + ") to Key Store " + file.getAbsoluteFile().getAbsolutePath());
		} else {
			debug.warn("SSL Certificate already exists for (alias = " + alias + ") in Key Store " + file.getAbsoluteFile().getAbsolutePath());	    	
		}
		
	    // Validate SSL Certificate
	    
	    try {
	        cert.checkValidity();
	    } catch( CertificateExpiredException e ) { 
	    	debug.warn("SSL Certificate is expired");       
	    } catch( CertificateNotYetValidException  e) {
	    	debug.warn("SSL Certificate is not yet valid");
	    }    	
    }
    
    /**
     * Returns 1 when the alias holds an equal certificate, 0 when the alias has no certificate and
     * -1 when it holds a different one. Each of these branches overwrites the initial value of -2.
     */
    public static int verifyTrustedCertificate(X509Certificate cert, String alias, String keyStoreLocation, String keyStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
    	int result = -2;
    	
    	KeyStore keyStore = KeyStore.getInstance(DEFAULT_KEY_STORE_TYPE);
		File file = new File(keyStoreLocation);
		FileInputStream is = new FileInputStream(file);
		try {
			keyStore.load(is, keyStorePassword.toCharArray());
		} finally {
			is.close();
		}    
		
		// Get Certificate
		
		Certificate storeCert = keyStore.getCertificate(alias);
		if (storeCert == null) {
	        debug.warn("Trusted SSL Certificate (alias = " + alias + ") not found in keystore");
	        result = 0;
		} else if (storeCert.equals(cert)) {
			result = 1;
	        debug.warn("Trusted SSL Certificate (alias = " + alias + ") is found in Key Store " + file.getAbsoluteFile().getAbsolutePath());
		} else {
			result = -1;
	        debug.warn("Alias = " + alias + ") matches different trusted certificate in Key Store " + file.getAbsoluteFile().getAbsolutePath());
		}
		
    	return result;
    }
    
    /**
     * Same encoding as the X509Certificate overload, for any Certificate type that has a DER
     * encoding.
     */
    public static String PEMEncodeCertificate(Certificate cert) throws CertificateEncodingException {
        StringBuffer sb = new StringBuffer(PEM_CERT_HEADER).append("\n");
        sb.append(Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(cert.getEncoded())).append("\n");
        sb.append(PEM_CERT_FOOTER);
        return sb.toString();      
    }
    
    
    /**
     * Rewrites the store file only when an entry exists for the alias, and otherwise just logs a
     * warning.
     */
    public static void deleteTrustedCertificateWithAlias(String alias, String keyStoreLocation, String keyStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {

    	KeyStore keyStore = KeyStore.getInstance(DEFAULT_KEY_STORE_TYPE);
		File file = new File(keyStoreLocation);
		FileInputStream is = new FileInputStream(file);
		try {
			keyStore.load(is, keyStorePassword.toCharArray());
		} finally {
			is.close();
		}    	

		// Check for certificate
		
		if (keyStore.getCertificate(alias) != null) {		
			// Delete Certificate
	    	
	    	keyStore.deleteEntry(alias);
	    	
	    	// Commit KeyStore
	    	
	    	FileOutputStream os = new FileOutputStream(file);
	    	try {
	    		keyStore.store(os, keyStorePassword.toCharArray());
	    	} finally {
	    		os.close();
	    	}
	        debug.warn("Deleted SSL Certificate (alias = " + alias + ") to Key Store " + file.getAbsoluteFile().getAbsolutePath());
		} else {
			debug.warn("SSL Certificate not found for (alias = " + alias + ") in Key Store " + file.getAbsoluteFile().getAbsolutePath());	    	
		}
    }
}

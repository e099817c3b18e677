package com.dalralin.util.safe;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;

/**
 * The RSA keys of the secure messaging certificates: new key pairs, private keys read from PEM and
 * the public key that belongs to a private key.
 */
public class R1ObfuscateEncryption {

	public static final String KEY_ALGORITHM = "RSA";

	public static final int KEY_SIZE = 2048;

	public static KeyPair generateKeyPair() throws R1ObfuscateCryptoException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
			generator.initialize(KEY_SIZE);
			return generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new R1ObfuscateCryptoException(e, "Could not generate an RSA key pair");
		}
	}

	/**
	 * Reads a PKCS#8 private key, PEM armoured ("-----BEGIN PRIVATE KEY-----") or bare Base64.
	 */
	public static PrivateKey decodePrivateKey(String pem) throws R1ObfuscateCryptoException {
		try {
			String body = pem.replaceAll("-----[^-]*-----", "");
			byte[] encoded = Base64.getMimeDecoder().decode(body);
			return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(encoded));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new R1ObfuscateCryptoException(e, "Could not read the private key");
		}
	}

	/**
	 * The public key of an RSA private key that carries its public exponent (CRT form).
	 */
	public static PublicKey getRsaPublicKey(PrivateKey privateKey) throws R1ObfuscateCryptoException {
		if (!(privateKey instanceof RSAPrivateCrtKey)) {
			throw new R1ObfuscateCryptoException("The private key does not hold its public exponent");
		}
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) privateKey;
		try {
			return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(
					new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
		} catch (GeneralSecurityException e) {
			throw new R1ObfuscateCryptoException(e, "Could not derive the public key");
		}
	}
}

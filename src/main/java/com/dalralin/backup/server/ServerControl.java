/*
 * Holds one process-wide RSA private key in a static field. initializePrivateKeyFile must run
 * first. When the key file is missing, it generates a 2048-bit pair and writes both files;
 * otherwise it reads the existing key. In both cases it writes the public key file if that file is
 * absent. getPrivateKeyHash fails until then. Deleting only the public file regenerates it from
 * the key on the next call; deleting the key file gives a new key and a new public file.
 */
package com.dalralin.backup.server;

import com.dalralin.util.safe.ServerKeyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import mazz.i18n.LoggerFactory;

/**
 * Keeps the server's RSA private key in a file of the configuration directory, created on the
 * first start, with its public key beside it for the agents, and gives the hash that identifies
 * this server to the Control server.
 */
public class ServerControl
{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ServerControl.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ServerControl.class);

	/** Name of the key file in the configuration directory. */
	public static final String PRIVATE_KEY_FILE_NAME = "server.key";

	/** Name of the file of its public key (PEM) in the configuration directory, given to agents. */
	public static final String PUBLIC_KEY_FILE_NAME = "rsa_pub.pem";

	private static final String KEY_ALGORITHM = "RSA";
	private static final int KEY_SIZE_BITS = 2048;

	/**
	 * Null until initializePrivateKeyFile succeeds; set only after the key file has been written
	 * or parsed.
	 */
	private static PrivateKey privateKey = null;

	private ServerControl()
	{
	}

	/**
	 * Reads the private key file of the configuration directory, or creates it with a new key when
	 * there is none. The key file holds the PKCS#8 form of the key in Base64.
	 *
	 * @param configDir the configuration directory
	 * @throws ServerKeyException when the file cannot be read, written or parsed
	 */
	public static synchronized void initializePrivateKeyFile(File configDir) throws ServerKeyException
	{
		File keyFile = new File(configDir, PRIVATE_KEY_FILE_NAME);
		// A directory or other non-file at that path makes the call fail; it is not replaced.
		if (keyFile.exists() && !keyFile.isFile()) {
			throw new ServerKeyException("Errors.Main.private-key-not-a-regular-file", keyFile.getAbsolutePath());
		}

		if (!keyFile.exists()) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
				generator.initialize(KEY_SIZE_BITS);
				PrivateKey key = generator.generateKeyPair().getPrivate();
				// The old public file must go first: writePublicKeyFile only writes a missing
				// file, so it would otherwise keep the public half of the previous key.
				Files.deleteIfExists(new File(configDir, PUBLIC_KEY_FILE_NAME).toPath());
				OutputStream out = new FileOutputStream(keyFile);
				try {
					// The PKCS#8 bytes are written as MIME Base64 in 76-character lines ending in
					// CRLF; the MIME decoder used on reading skips the line breaks.
					out.write(Base64.getMimeEncoder().encode(key.getEncoded()));
					out.write('\n');
				} finally {
					out.close();
				}
				privateKey = key;
				logger.info("Messages.Main.private-key-file-created", keyFile.getAbsolutePath());
				writePublicKeyFile(configDir, key);
				return;
			} catch (GeneralSecurityException e) {
				throw new ServerKeyException(e, "Errors.Main.could-not-write-private-key-file");
			} catch (IOException e) {
				throw new ServerKeyException(e, "Errors.Main.could-not-write-private-key-file");
			}
		}

		try {
			String encoded = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII);
			// trim drops the trailing newline. A malformed Base64 body raises
			// IllegalArgumentException, which is caught below like the other read errors.
			byte[] der = Base64.getMimeDecoder().decode(encoded.trim());
			privateKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(der));
			debug.debug("Private key read from " + keyFile.getAbsolutePath());
		} catch (IOException e) {
			throw new ServerKeyException(e, "Errors.Main.unable-to-read-private-key");
		} catch (GeneralSecurityException e) {
			throw new ServerKeyException(e, "Errors.Main.unable-to-read-private-key");
		} catch (IllegalArgumentException e) {
			throw new ServerKeyException(e, "Errors.Main.unable-to-read-private-key");
		}
		writePublicKeyFile(configDir, privateKey);
	}

	/**
	 * Writes the public half of the key to its file when that file is missing.
	 */
	private static void writePublicKeyFile(File configDir, PrivateKey key) throws ServerKeyException
	{
		File publicKeyFile = new File(configDir, PUBLIC_KEY_FILE_NAME);
		if (publicKeyFile.exists()) {
			return;
		}
		try {
			// The public half is rebuilt from the modulus and public exponent that the CRT form of
			// the key carries.
			RSAPrivateCrtKey crtKey = (RSAPrivateCrtKey) key;
			byte[] encoded = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(
					new RSAPublicKeySpec(crtKey.getModulus(), crtKey.getPublicExponent())).getEncoded();
			String pem = "-----BEGIN PUBLIC KEY-----\n"
					+ Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(encoded)
					+ "\n-----END PUBLIC KEY-----\n";
			Files.write(publicKeyFile.toPath(), pem.getBytes(StandardCharsets.US_ASCII));
		} catch (GeneralSecurityException e) {
			throw new ServerKeyException(e, "Errors.Main.could-not-write-public-key-file");
		} catch (IOException e) {
			throw new ServerKeyException(e, "Errors.Main.could-not-write-public-key-file");
		}
	}

	/**
	 * The hash of the private key's encoded form; the same key gives the same hash on every start.
	 *
	 * @throws ServerKeyException when the key has not been read yet
	 */
	public static synchronized int getPrivateKeyHash() throws ServerKeyException
	{
		if (privateKey == null) {
			throw new ServerKeyException("Errors.Main.unable-to-read-private-key");
		}
		// The hash depends only on content: the same PKCS#8 bytes give the same int on each start,
		// though as a 32-bit value two keys can share a hash.
		return Arrays.hashCode(privateKey.getEncoded());
	}
}

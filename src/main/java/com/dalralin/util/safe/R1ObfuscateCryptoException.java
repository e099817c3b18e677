package com.dalralin.util.safe;

import java.io.Serializable;
import com.dalralin.util.LocalizedException;
/**
 * Thrown when a certificate, key or message of the secure messaging cannot be encrypted, decrypted or read.
 */
public class R1ObfuscateCryptoException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public R1ObfuscateCryptoException() {
		super();
	}

	public R1ObfuscateCryptoException(String key) {
		super(key);
	}

	public R1ObfuscateCryptoException(String key, Serializable... args) {
		super(key, args);
	}

	/**
	 * A message followed by the exception that caused it.
	 */
	public R1ObfuscateCryptoException(String key, Throwable cause) {
		super(cause, key);
	}

	public R1ObfuscateCryptoException(Throwable cause) {
		super(cause);
	}

	public R1ObfuscateCryptoException(Throwable cause, String key) {
		super(cause, key);
	}

	public R1ObfuscateCryptoException(Throwable cause, String key, Serializable... args) {
		super(cause, key, args);
	}
}

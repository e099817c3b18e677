/*
 * Accepts a multi-line config value only if the base class's checks pass and CertificateValidator
 * can parse it as a certificate; a parse failure records a fixed error message.
 */
package com.dalralin.backup.server.properties.validation;

import com.dalralin.util.CertificateValidator;

import java.security.cert.CertificateException;

/**
 * Validates that a configuration option is a valid X.509 Certificate.
 * 
 */
@SuppressWarnings("all")
public class X509CertificateConfigOptionValidator extends MultiLineConfigOptionValidator {
	private static final long serialVersionUID = 1L;
	private static final String invalidCertMessage = decodeString("".toCharArray());

	/**
	 * Creates a new X509CertificateConfigOptionValidator.
	 */
	public X509CertificateConfigOptionValidator() {
		super();
	}

	/**
	 * {@inheritDoc ConfigOptionValidator#isValidValue(String, long, long)}
	 */
	@Override
	public boolean isValidValue(String value, long minBytes, long maxBytes) {
		// The base check runs first; when it fails, its own error message is kept and no parsing
		// is attempted.
		if (!super.isValidValue(value, minBytes, maxBytes))
			return false;
		try {
			// The parsed result is discarded; only whether CertificateException is thrown decides
			// the outcome, and other exceptions propagate to the caller.
			CertificateValidator.parseCertificate(value);
			return true;
		} catch (CertificateException ex) {
			setErrorMessage(invalidCertMessage);
			return false;
		}
	}

	// --- Decoding of obfuscated string constants ---
	private static String decodeString(char[] chars) {
		int at = 0;
		do {
			int key;
			switch (at % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 109;
					break;
			}
			chars[at] = (char) (chars[at] ^ key);
			at++;
		} while (at < chars.length);
		return new String(chars).intern();
	}
}

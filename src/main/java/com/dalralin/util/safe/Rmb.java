/*
 * Names the four outcomes of matching a certificate and an alias against a keystore: neither is
 * there, the alias matches, the alias holds another certificate, or the certificate is under
 * another alias.
 */
package com.dalralin.util.safe;

/**
 * Holds the outcome of checking a peer's certificate against a keystore
 * ({@link CertificateUtil#verifyTrustedCertificate}).
 */
public class Rmb {

	public enum Rb_ {
		/**
		 * Neither the alias nor the certificate is in the keystore.
		 */
		NOT_IN_KEYSTORE,
		/**
		 * The alias holds this certificate.
		 */
		ALIAS_MATCHES,
		/**
		 * The alias holds another certificate.
		 */
		UNVERIFIED,
		/**
		 * The certificate is stored under another alias.
		 */
		ASSIGNED_TO_DIFFERENT_ALIAS
	}
}

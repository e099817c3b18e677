package com.dalralin.util.safe;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks the subject certificate of a chain at a level
 * configured separately for clients and servers.
 */
public class ChainTrustManager implements X509TrustManager
{
	public static final int LEVEL_OFF = 0;
	public static final int LEVEL_BASIC = 2;
	public static final int LEVEL_FULL = 4;

	protected int clientLevel;
	protected int serverLevel;

	public static boolean verboseLogging;

	public ChainTrustManager(int clientLevel, int serverLevel)
	{
		this.clientLevel = clientLevel;
		this.serverLevel = serverLevel;
	}

	public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
	{
		checkChain(x509Certificates, clientLevel);
	}

	public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
	{
		checkChain(x509Certificates, serverLevel);
	}

	/**
	 * Returns if the chain is trusted at the given level, else throws.
	 *
	 * @param x509Certificates the chain
	 */
	public void checkChain(X509Certificate[] x509Certificates, int requiredLevel) throws CertificateException
	{
		X509Certificate subjectCert = x509Certificates[0];
		
		if (RsaKeys.debugFlag == 0)
		{
			if (requiredLevel == LEVEL_OFF)
				return;

			if (FlagUtil.hasFlag(requiredLevel, LEVEL_BASIC))
			{
				boolean isValidSubject = TrustedKeyStore.verifyWithStoredKeys(subjectCert);
				if (isValidSubject)
					return;
			}

			// a full chain check is not performed; anything reaching here is rejected
			FlagUtil.hasFlag(requiredLevel, LEVEL_FULL);
		}
		throw new CertificateException(strings);
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[0];
	}
	private static final String strings;
	static
	{
		String strings1 = "";
		char[] characters = strings1.toCharArray();
		int c = characters.length;
		for (int i = 0; c > i; i++)
		{
			characters[i] = (char) (characters[i] ^ 
			"\u00193n O".charAt(i % 5));
		}
		strings1 = new String(characters);
		strings1 = strings1.intern();
		c = strings1.length();
		strings = strings1;
	}
}

/*
 * Asks the licensing service for this client's expiration state and caches it in expired and
 * expireDate. refreshExpiration sends the context UUID, machine id and the public key loaded from
 * a property, then maps the outcome to a LicenseStatus and logs each kind of failure with its own
 * message. isExpired and getExpireDate read the cached fields, so they reflect the last successful
 * refresh; until then expired is false and expireDate is null.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Expiration;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.PublicKey;
import java.util.Date;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Checks whether the license has expired; call {@link #refreshExpiration()}
 * to fetch the current expiration state.
 */
public class ExpirationLicenseChecker extends LicenseCheck
{
	protected static final mazz.i18n.Logger i18nLogger = LoggerFactory.getLogger(LicenseCache.class);
	protected static final Logger log4jLogger = Logger.getLogger(LicenseCache.class);
	public static int retryCount;

	private boolean expired;
	private Date expireDate;

	public ExpirationLicenseChecker(LicenseContext context)
	{
		super(context);
	}

	public LicenseCheck.LicenseStatus refreshExpiration()
	{
		// RPC_ERROR is kept for every caught failure except an undeclared throwable whose root
		// message contains expirationErrorCode.
		LicenseCheck.LicenseStatus status = LicenseCheck.LicenseStatus.RPC_ERROR;
		Expiration exp = null;
		Object rub = null;
		Object ste = null;
		String hId = "";
		try
		{
			// A machine-id failure is only logged; the request still goes out with an empty host
			// id.
			hId = MachineId.getMachineId();
		}
		catch (IOException ioe)
		{
			i18nLogger.error(ioe, strings[2]);
		}

		try
		{
			PublicKey key = RsaKeys.loadKeyPairFromProperty().getPublic();
			exp =
			LicenseManager.getInstance().activate().getExpiration(
				getContext().getUuid().toString(),
				hId,
				key);

			expired = exp.isExpired();
			expireDate = exp.getExpireDate();
			if (i18nLogger.isDebugEnabled())
			{
				i18nLogger.debug(strings[0], expired, expireDate);
			}
			status = LicenseCheck.LicenseStatus.SUCCESS;

			// SUCCESS becomes LICENSE_ERROR only when feature A is on and the service reports the
			// license expired.
			if (getContext().isFeatureA() && expired)
			{
				status = LicenseCheck.LicenseStatus.LICENSE_ERROR;
			}
		}
		catch (UndeclaredThrowableException ute)
		{
			// A proxy call throws UndeclaredThrowableException when the real failure is a checked
			// exception it does not declare, so the root-cause text is searched for the expiration
			// code.
			String errMsg = LicenseActivator.rootCauseMessage(ute);
			if (containsError(errMsg, expirationErrorCode))
				status = LicenseCheck.LicenseStatus.LICENSE_ERROR;
			errorLogger.error(errMsg);
			i18nLogger.error(ute, strings[5]);
		}
		catch (ActivationException ae)
		{
			i18nLogger.error(ae, strings[1]);
		}
		catch (SafeException | SafeException2 rub2)
		{
			i18nLogger.error(rub2, strings[4]);
		}
		catch (ServerException cdpServerException)
		{
			i18nLogger.error(cdpServerException, strings[3]);
		}

		return status;
	}

	@Override
	public boolean checkLicense()
	{
		return getContext().isFeatureA();
	}

	public boolean isExpired()
	{
		boolean hasLicense = getContext().isFeatureA();
		boolean result = false;
		// With debugFlag set, the result is just whether feature A is on, ignoring the cached
		// expired flag.
		if (RsaKeys.debugFlag != 0)
		{
			result = hasLicense;
		}
		else if (hasLicense && expired)
		{
			result = true;
		}

		return result;
	}

	public Date getExpireDate()
	{
		return expireDate;
	}

	private static final String[] strings;
	static
	{
		String[] decoded = new String[6];
		for (int index = 0; index < decoded.length; index++)
		{
			char[] block0 = "".toCharArray();
			for (int i = 0; i < block0.length; i++)
			{
				// Each of the six entries is XORed with a key that cycles through the
				// five-character string, position i using the char at i % 5.
				block0[i] = (char) (block0[i] ^ "EV5Um".charAt(i % 5));
			}
			decoded[index] = new String(block0).intern();
		}
		strings = decoded;
	}
}

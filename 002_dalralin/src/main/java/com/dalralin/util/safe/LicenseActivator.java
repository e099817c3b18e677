/*
 * Activates a license: it asks the activation client for an Activation, which builds encrypted
 * license bytes from the UUID, the machine's MAC addresses, the default RSA public key and the key
 * id. Those bytes are written to a file in the configuration directory while LicenseManager's file
 * lock is held, and then the license clock is synced. In activate, every checked or runtime
 * failure is rethrown as a ServerException carrying activationFailedMessage. The string constants
 * come from decode, whose XOR key cycles every five characters. extractMessage walks a cause chain
 * to pull out the message of a matching exception class.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.key.Activation;
import com.dalralin.util.key.KeyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

public class LicenseActivator {

	/** XOR-decodes an obfuscated string constant. */
	private static String decode( String s)
	{
		// The key depends on the index mod 5, so indexes 0 and 5 both use 75 and index 6 uses 44;
		// because XOR undoes itself, running the same cycle twice gives back the input.
		char[] chars = s.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int key;
			switch( i % 5)
			{
				case 0:
					key = 75;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String( chars).intern();
	}

	@I18NMessage("Activation Failed.")
	public static final String activationFailedMessage = decode( "");

	/**
	 * Index 0 is the license file name used in writeLicenseFile, 1 is passed to activateV3, and 2
	 * is the class-name suffix that extractMessage matches.
	 */
	private static final String[] strings = new String[]{ decode( ""), decode( ""), decode( "")};

	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger( LicenseActivator.class);

	private static String lastError = "";

	/**
	 * @return the last activation error, empty if there is none.
	 */
	public static String getLastError()
	{
		return lastError;
	}

	public static boolean enabled;

	public boolean activate(String uuidStr, String keyId, long runDate) throws ServerException {
		// Each activate call starts with the error reset to empty.
		lastError = "";

		try
		{
			// This first call is a gate: an ActivationException here aborts before the UUID is
			// parsed.
			ActivationClient.getInstance().activate();
		}
		catch( ActivationException e )
		{
			throw new ServerException( e,activationFailedMessage);
		}

		UUID uuid = new UUID( uuidStr);

		boolean ret = false;

		try
		{
			ActivationClient.getInstance();
			Activation activation = ActivationClient.getInstance().activate();

			String allMacsCsv = MacAddressUtil.getAllMacAddresses();
			byte encsBytes[] = activation.activateV3(
					uuid.toString(),
					allMacsCsv,
					RsaKeyManager.loadDefaultKeyPair().getPublic(),
					keyId,
					65792L,
					strings[1],
					runDate
					);

			// ret is set before the file is written, but a write failure still throws, so any
			// normal return yields true.
			ret = true;

			writeLicenseFile( encsBytes);
		}
		catch( KeyException e )
		{
			throw new ServerException( e,activationFailedMessage);
		}
		catch( ServerException e )
		{
			throw new ServerException( e,activationFailedMessage);
		}
		catch( ActivationException e )
		{
			throw new ServerException( e,activationFailedMessage);
		}
		catch( Exception e )
		{
			throw new ServerException( e,activationFailedMessage);
		}

		// The clock is synced only after activateV3 and the file write have both succeeded.
		LicenseClock.getInstance().sync();
		return ret;
	}

	public static String extractMessage(Throwable e)
	{
		if( e == null )
		{
			return "";
		}

		// Returns the localized message of the first throwable, from e outward through its causes,
		// whose class name ends with strings[2]; returns empty if none matches.
		for( Throwable t = e; t != null; t = t.getCause())
		{
			if( t.getClass().getName().endsWith(strings[2]))
			{
				return t.getLocalizedMessage();
			}
		}

		return "";
	}

	public static void writeLicenseFile( byte[] encryptedValues) throws IOException
	{
		boolean branchFlag = RsaKeyManager.branchFlag;
		if( encryptedValues == null )
		{
			return;
		}

		File configDir = new File( GlobalUtil.configDir);
		File f = new File( configDir, strings[0]);
		OutputStream out = null;
		try
		{
			LicenseManager.fileLock.lock();

			out = new FileOutputStream( f);

			out.write( encryptedValues);
		}
		finally
		{
			if( branchFlag || out != null )
			{
				try
				{
					out.close();
				}
				catch( IOException e )
				{
					// ignored
				}
			}
			// Unlocking in finally releases the lock even when opening or writing the file throws.
			LicenseManager.fileLock.unlock();
		}
	}


}

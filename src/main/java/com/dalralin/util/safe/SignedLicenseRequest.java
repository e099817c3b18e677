/*
 * Builds a license request record, encrypts it with the loaded private key and writes it as a
 * framed block. writeTo calls signPayload, which loads the key pair, sets up the cipher, encodes
 * the record and encrypts it. The result is written after two fixed 32-bit values and a 16-bit
 * length.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class SignedLicenseRequest extends SafeRecord
{
	public static boolean validationEnabled;

	public SignedLicenseRequest(UUID id, long mtime, long expire, long sequence)
	{
		super(id, mtime, expire, sequence);
	}

	@Override
	protected int calculateLength()
		throws ActivationException
	{
		int length = super.calculateLength();
		// When RsaKeys.debugFlag is 0, a record longer than 256 bytes is rejected. The error
		// message also carries 2048, and 256 bytes is the size of one 2048-bit block.
		if (RsaKeys.debugFlag == 0 && length > 256)
			throw new ActivationException(
				strings[4]
					+ length
					+ strings[6]
					+ 2048
					+ strings[5]
					+ 256
					+ strings[7]);
		return length;
	}

	public byte[] signPayload() throws ActivationException, SafeException
	{
		// This call has to come first, because the cipher is initialised with keyPair.getPrivate()
		// right after it.
		loadKeyPair();
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance(strings[3]);
			cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
		}
		catch (GeneralSecurityException e)
		{
			throw new ActivationException(strings[1], e);
		}

		byte[] payload = encode();
		try
		{
			return cipher.doFinal(payload);
		}
		catch (GeneralSecurityException e)
		{
			throw new ActivationException(strings[2], e);
		}
	}

	@Override
	public void writeTo(OutputStream outputStream)
		throws IOException, ActivationException, SafeException
	{
		byte[] tmplt = new byte[4];
		byte[] pad = new byte[2];

		// Signing happens before anything is written, so if it fails nothing reaches the stream.
		byte[] signature = signPayload();

		try
		{
			Util.writeUnsigned32(tmplt, 0, 3974882809L);
			outputStream.write(tmplt);
			Util.writeUnsigned32(tmplt, 0, 65792L);
			outputStream.write(tmplt);
			// The same 4-byte buffer is reused for both fixed values. The signature length goes
			// into a 16-bit field.
			Util.writeUnsigned16(pad, 0, signature.length);
			outputStream.write(pad);
		}
		catch (UtilException e)
		{
			throw new ActivationException(strings[0], e);
		}

		outputStream.write(signature);
	}
	private static final String[] strings;
	static
	{
		String[] decoded = new String[8];
		for (int index = 0; index < decoded.length; index++)
		{
			char[] block0 = "".toCharArray();
			for (int i = 0; i < block0.length; i++)
			{
				block0[i] = (char) (block0[i] ^ "{&(b;".charAt(i % 5));
			}
			decoded[index] = new String(block0).intern();
		}
		strings = decoded;
	}
}

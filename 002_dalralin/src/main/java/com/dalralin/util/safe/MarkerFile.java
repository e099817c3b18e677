/*
 * Manages a marker file whose path is the configuration directory joined with a decoded name.
 * createMarkerFile writes one byte, and only when the file is missing. fileExists reports on the
 * file in a way that depends on RsaKeyManager.branchFlag. A lazily built singleton holds a
 * LicenseClock reference that initActivator sets.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MarkerFile {

	/** XOR-decodes an obfuscated string constant. */
	private static String decode( String s)
	{
		char[] chars = s.toCharArray();
		for( int i = 0; i < chars.length; i++)
		{
			int key;
			switch( i % 5)
			{
				case 0:
					key = 94;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars).intern();
	}

	public static final String filePath = GlobalUtil.configDir + "" + decode( "");
	// returns true when the marker file is absent
	public static boolean fileExists()
	{
		// With branchFlag false the answer is inverted (present gives false, absent gives true);
		// with it true, the plain exists result is returned.
		boolean ret = new File(filePath).exists();
		if(!RsaKeyManager.branchFlag)
		{
			if( ret )
			{
				return false;
			}
			ret = true;
		}
		return ret;
	}
	public static void createMarkerFile()
	{
		boolean branchFlag = RsaKeyManager.branchFlag;
		// An existing file is left as is, so repeated calls write at most once.
		if(new File(filePath).exists()) {
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			// Only the low 8 bits are written: 999 is 3*256+231, so the byte on disk is 231.
			fos.write(new Integer(999).byteValue());
		} catch (FileNotFoundException e) {
			// Failures are printed and not thrown, so the caller cannot tell whether the file was
			// created.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(branchFlag || fos != null)
			{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	LicenseClock activator = null;
	public static int counter;
	public void initActivator()
	{
		 activator = LicenseClock.getInstance();
	}
	/**
	 * The holder class is initialized on the first getInstance call, which gives one thread-safe,
	 * lazy construction.
	 */
	private static class InstanceHolder {
		private final static MarkerFile instance = new MarkerFile();
	}

	public static MarkerFile getInstance()
	{
		return InstanceHolder.instance;
	}
}

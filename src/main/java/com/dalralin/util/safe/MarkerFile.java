package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MarkerFile {
	public final static String markerPath;
	public static int mode;
	
	static {
		StringBuilder builder = new StringBuilder().append(GlobalUtil.configDir).append("");
		// The file name is stored XOR-masked with a five-value key.
		char[] chars = "".toCharArray();
		for (int i = 0, count = chars.length; i < count; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 42 : i % 5 == 1 ? 95 : i % 5 == 2 ? 3 : i % 5 == 3 ? 75 : 78));
		}
		markerPath = builder.append(new String(chars).intern()).toString();
	}
	
	/**
	 * Create the marker file if it doesn't exist.
	 */
	public static void createMarker() {
		int switchValue = RsaKeyUtil.modeSwitch;
		if (new File(markerPath).exists()) {
			return;
		}
		
		FileOutputStream fout = null;
		
		try {
			
			fout = new FileOutputStream(markerPath);
			fout.write(0x3E7);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (switchValue != 0 || fout != null)
					fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Check the marker file against the current mode switch.
	 *
	 * @return In mode 0, true if the marker file is absent; otherwise true if it exists.
	 */
	public static boolean markerExists() {
		boolean retval = new File(markerPath).exists();
		
		if (RsaKeyUtil.modeSwitch == 0) {
			if (retval) {
				return false;
			}
			retval = true;
		}
		return retval;
	}
	
	LicenseCache settings = null;
	
	private static class InstanceHolder {
		private static final MarkerFile instance = new MarkerFile();
	}
	
	public static MarkerFile getInstance() {
		
		return MarkerFile.InstanceHolder.instance;
	}
	
	public void init() {
		settings = LicenseCache.getInstance();
	}
}

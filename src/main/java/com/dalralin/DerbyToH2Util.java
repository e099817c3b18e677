/*
 * Marks a pending Derby-to-H2 transition by a file in the config directory; the file's presence is
 * the flag, and its contents hold a transition ID string.
 */
package com.dalralin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DerbyToH2Util {
	public static final String TEMP_FILE = "import.derby";
	public static final String TEMP_PATH = GlobalUtil.configDir + "/" + TEMP_FILE;
	
	public static void clearTransition() {
		File derbyTempFile = new File(TEMP_PATH);
		if(derbyTempFile.exists()) {
			derbyTempFile.delete();
		}
	}
	public static void initiateTransition() throws IOException {
		// Writing any ID creates the marker file, and that file is all isTransitioning checks for.
		setTransitionID("");
	}
	public static boolean isTransitioning() {
		File derbyTempFile = new File(TEMP_PATH);
		if(derbyTempFile.exists()) {
			return true;
		}else {
			return false;
		}
	}
	public static String getTransitionID() throws IOException {
		// Throws FileNotFoundException when no transition is marked, so callers should check
		// isTransitioning first.
		DataInputStream istream = new DataInputStream( new FileInputStream(TEMP_PATH) );
		try {
			return istream.readUTF();
		}finally {
			istream.close();
		}
	}
	public static void setTransitionID(String id) throws IOException {
		// The old file is deleted first, then a new one is written holding one modified-UTF-8
		// string, which readUTF in getTransitionID reads back.
		clearTransition();
		DataOutputStream ostream = new DataOutputStream(new FileOutputStream(TEMP_PATH));
		try {
			ostream.writeUTF(id);
			ostream.flush();
		}finally {
			ostream.close();
		}
	}
}

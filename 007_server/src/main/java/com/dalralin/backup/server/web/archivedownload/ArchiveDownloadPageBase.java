/*
 * Declares a page on ArchivePageBase with its own page name, which is decoded once when the class
 * loads. It clears storagePool before running the parent's server-object initialization, while
 * getTitle and recycle simply delegate.
 */
package com.dalralin.backup.server.web.archivedownload;

import com.dalralin.util.web.WebException;

import org.apache.log4j.Logger;

public class ArchiveDownloadPageBase extends ArchivePageBase {
	private static Logger log;

	public static final String pageName;

	static {
		pageName = decode("");
		log = Logger.getLogger(ArchiveDownloadPageBase.class.getName());
	}

	// Reverses the XOR masking applied to the string constants.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		// Each character is XORed with a key chosen by index mod 5, cycling through 47, 47, 104,
		// 17 and 31; index 5 wraps back to 47.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 31;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getPageName() {
		return pageName;
	}

	@Override
	public String getTitle() {
		return super.getTitle();
	}

	@Override
	protected void initServerObjects() throws WebException {
		// storagePool is set to null before, not after, the parent's initialization runs.
		this.storagePool = null;
		super.initServerObjects();
	}

	@Override
	public void recycle() throws Exception {
		super.recycle();
	}
}

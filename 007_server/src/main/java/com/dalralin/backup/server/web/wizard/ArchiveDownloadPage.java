/*
 * A wizard page that returns its id from a static constant, leaves its title and recycling to the
 * superclass, and clears its storage pool before the superclass reloads it. The id and the logger
 * are set once, in the static initializer.
 */
package com.dalralin.backup.server.web.wizard;

import com.dalralin.util.web.WebException;

import org.apache.log4j.Logger;

public class ArchiveDownloadPage extends WizardPage {

	@Override
	public String getPageId() {
		return ArchiveDownloadPage.pageId;
	}

	@Override
	public String getPageTitle() {
		return super.getPageTitle();
	}

	@Override
	protected void loadStoragePool() throws WebException {
		// The field is cleared before the superclass call, so a pool left from earlier use of this
		// page object is not kept through the reload.
		this.storagePool 	= null;
		super.loadStoragePool();
	}

	@Override
	public void recycle() throws Exception {
		super.recycle();
	}

	private static Logger log;

	public static final String pageId;

	static {
		// The id is built by XORing each character with one of five keys, chosen by its position
		// modulo 5, and then interned.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 7;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		pageId = new String(chars).intern();
		log = Logger.getLogger(ArchiveDownloadPage.class.getName());
	}

}

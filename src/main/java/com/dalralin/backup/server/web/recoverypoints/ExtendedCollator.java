/*
 * Collator that delegates to the default-locale collator and re-encodes each non-null string
 * through UTF-8 before comparing.
 */
package com.dalralin.backup.server.web.recoverypoints;

import java.io.UnsupportedEncodingException;
import java.text.CollationKey;
import java.text.Collator;

public class ExtendedCollator extends Collator {

	private Collator collator = Collator.getInstance();

	/**
	 * If UTF-8 were unsupported, that string would compare as empty; null inputs are passed to the
	 * delegate unchanged.
	 */
	public int compare(String source, String target) {
		try {
			if (source != null)
				source = new String(source.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			source = "";
		}
		try {
			if (target != null)
				target = new String(target.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			target = "";
		}
		return collator.compare(source, target);
	}

	public CollationKey getCollationKey(String source) {
		return collator.getCollationKey(source);
	}

	public int hashCode() {
		return collator.hashCode();
	}
}

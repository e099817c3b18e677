/*
 * Exception for a limited resource whose quota is exceeded. Its message is a fixed decoded prefix
 * followed by the resource's friendly name, built by a static helper that other code may call for
 * identical text.
 */
package com.dalralin.backup.server.filelayer.quota;

import com.dalralin.backup.server.filelayer.FileLayerException;

public class QuotaExceededException extends FileLayerException {

	private static final long serialVersionUID = 1L;
	
	private static final String messagePrefix = decode("");
	
	public QuotaExceededException(LimitedResource resource) {
		super(msgFromLimitedResource(resource));
	}
	
	/**
	 * A null resource raises NullPointerException here, before the superclass constructor runs.
	 */
	public static String msgFromLimitedResource(LimitedResource resource) {
		return messagePrefix + resource.getFriendlyName();
	}

	/** Decodes an XOR-encoded string constant. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

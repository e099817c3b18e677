/*
 * Builds a VolumesFilter for a volumes listing from the parameters of one web request. The
 * constructor captures the request's parameter set and error table. validateVolumesFilter then
 * reads the volume name, the module-enabled flag, the storage pool and the two ordering values
 * into a new filter. The storage pool may be given as a UUID or as a pool name, which is resolved
 * to its ID through the storage pool peer client. getVolumesFilter builds the filter on its first
 * call and returns the cached one after that, while calling validateVolumesFilter again replaces
 * it.
 */
package com.dalralin.backup.server.web.util;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Volume;
import com.dalralin.backup.server.om.VolumesFilter;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.uuid.UUID;
import com.dalralin.util.uuid.UUIDFormatException;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.Errortable;
import com.dalralin.util.web.util.Parameters;

import org.apache.log4j.Logger;

public class VolumesFilterValidator {
	public static final String VOLUME_NAME_FILTER_PARAM_NAME = decode("");
	public static final String STORAGE_POOL_NAME_FILTER_PARAM_NAME = decode("");
	public static final String CP_MODULE_ENABLED_FILTER_PARAM_NAME = decode("");
	public static final String ORDER_BY_COL_PARAM_NAME = decode("");
	public static final String ORDER_BY_DIR_PARAM_NAME = decode("");
	private static Logger logger = Logger.getLogger(VolumesFilterValidator.class.getName());
	private VolumesFilter volumesFilter;
	private Volume volume;
	private WebRequest data;
	private Parameters params;
	private Errortable errors;

	public VolumesFilterValidator(Volume mountPoint, WebRequest data) {
		volume = mountPoint;
		this.data = data;
		params = data.getParameters();
		errors = data.getErrors();
	}

	public void validateVolumesFilter() throws WebException {
		// The field is assigned before any parameter is read, so it is already non-null if a later
		// step throws.
		volumesFilter = new VolumesFilter();
		volumesFilter.setCpModuleEnabled(params.getBoolean(CP_MODULE_ENABLED_FILTER_PARAM_NAME));
		// The use flag records whether the parameter was sent at all, so an absent parameter means
		// "do not filter on this" rather than "filter on false".
		volumesFilter.setUseCpModuleEnabled(params.getString(CP_MODULE_ENABLED_FILTER_PARAM_NAME, null) != null);
		volumesFilter.setVolumeName(params.getString(VOLUME_NAME_FILTER_PARAM_NAME, null));
		// With no storage pool parameter the ID stays null and the filter gets null.
		String temp = params.getString(STORAGE_POOL_NAME_FILTER_PARAM_NAME, null);
		UUID storagePoolID = null;
		if (temp != null) {
			try {
				// The value is tried as a UUID first, and the name lookup runs only when it fails
				// to parse.
				storagePoolID = UUID.fromString(temp);
			} catch (UUIDFormatException e) {
				// not a UUID, so treat the value as a storage pool name
				try {
					// A lookup failure raises a WebException with messages[1], and an unknown name
					// raises one with messages[0]; either way the storage pool and ordering are
					// not set on the filter.
					storagePoolID = PeerClientFactory.getPeerClientFactory().getStoragePoolPeerClient()
							.doGetByStoragePoolName(temp).getStoragePoolID();
				} catch (OMException e1) {
					throw new WebException(messages[1], e1);
				} catch (OMNotFoundException e1) {
					throw new WebException(messages[0], e1);
				}
			}
		}
		volumesFilter.setStoragePoolID(storagePoolID);
		// A missing ordering column or direction defaults to 0.
		volumesFilter.setOrderByCol(params.getInt(ORDER_BY_COL_PARAM_NAME, 0));
		volumesFilter.setOrderByDir(params.getInt(ORDER_BY_DIR_PARAM_NAME, 0));
	}

	public VolumesFilter getVolumesFilter() throws WebException {
		// The filter is built lazily on the first call only.
		if (volumesFilter == null) {
			validateVolumesFilter();
		}
		return volumesFilter;
	}

	private static final String[] messages;

	static {
		messages = new String[] { decode(""), decode("") };
	}

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so the keys
		// repeat every five characters.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal results share one String instance.
		return new String(chars).intern();
	}
}

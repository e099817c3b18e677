/*
 * Picks an icon class name for a FileSystemEntry shown in a file browser. A volume root gets the
 * disk icon; any other entry gets the folder or file icon according to its directory flag.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.facade.FileSystemEntry;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FileBrowserEntryImageURLConverter implements TypeConverter {
	protected final String DISK_URL = "z-icon-hdd-o";
	protected final String FOLDER_URL = "z-icon-folder";
	protected final String FILE_URL =  "z-icon-file-o";

	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	public Object coerceToUi(Object val, Component arg1) {
		if (val == null) {
			return "";
		}
		if (val instanceof FileSystemEntry) {
			FileSystemEntry fse = (FileSystemEntry) val;
			// Only a bare drive letter with a colon, such as C:, or a single slash counts as a
			// root; C:\ or /home does not.
			if (fse.getFilePath().matches("^[a-zA-Z]:$") || fse.getFilePath().equals("/")) {
				return DISK_URL;
			}
			// getIsDirectory is unboxed here, so it must not be null.
			return (fse.getIsDirectory().booleanValue() == true ? FOLDER_URL:FILE_URL);
		}
		throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + FileSystemEntry.class.getName());
	}
}

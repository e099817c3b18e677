/*
 * FileStreamSource is a StreamSource backed by one local File: name, path and size come straight
 * from the File, and openStream opens a new FileInputStream on each call. The caller is
 * responsible for closing the returned stream.
 */
package com.dalralin.backup.server.task.worker.filesource;

import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.ServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileStreamSource implements StreamSource {

	private File file;
	private FileInputStream fileStream;
	private static final String errorPrefix = "";
	
	/**
	 * The file is not checked here; a missing file only shows up when openStream runs.
	 */
	public FileStreamSource(File file) {
		this.file = file;
	}

	@Override
	public InputStream openStream() throws ServerException {
		boolean trackOpens = SourceFlags.trackOpens;
		try {
			// Each call replaces the stored stream without closing the earlier one.
			fileStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			// The FileNotFoundException is kept as the cause of the ServerException.
			throw new ServerException(errorPrefix + e.getCause(), e);
		}
		
		FileInputStream stream = fileStream;
		if (trackOpens) {
			BaseScreen.instanceCount++;
		}
		return stream;
	}

	@Override
	public String getFileName() {
		// Only the last path component, for example "a.txt" for /data/a.txt.
		return this.file.getName();
	}

	@Override
	public String getFullPath() {
		// A relative path is resolved against the process working directory.
		return this.file.getAbsolutePath();
	}

	@Override
	public long getSize() {
		// File.length returns 0 for a missing file instead of throwing.
		return this.file.length();
	}

}

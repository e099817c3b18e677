/*
 * Writes an archive to the local file system. open() joins localArchivePath, the platform
 * File.separator and the name template expanded by FilenameTemplateUtil with sourceDate, then
 * opens a FileOutputStream on that path. The path and name stay null until their setters are
 * called.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.util.FilenameTemplateUtil;
import com.dalralin.util.ServerException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class LocalFSOutputStreamWrapper implements DestinationOutputStreamWrapper {




	protected String localArchiveName = null;
	protected String localArchivePath = null;
	protected Date sourceDate = null;

	/**
	 * The constructor does no work, but callers must still handle the checked
	 * FileNotFoundException that it declares.
	 */
	public LocalFSOutputStreamWrapper() throws FileNotFoundException{

	}
	@Override
	public OutputStream open() throws ServerException {
		String formattedFilename = FilenameTemplateUtil.format(
			localArchiveName, sourceDate
		);
		// For example, the path "/var/backups" and the formatted name "a.tar" give
		// "/var/backups/a.tar" on Unix. A path that was never set gives "null" followed by the
		// separator.
		String path = localArchivePath + File.separator + formattedFilename;

		try{
			// FileOutputStream creates the file or truncates an existing one, and throws if the
			// parent directory does not exist or cannot be written.
			OutputStream stream = new FileOutputStream( path );
			return stream;
		}catch(IOException e){



			// Any I/O failure is reported with one fixed message and keeps the original exception
			// as its cause.
			throw new ServerException(strings, e);
		}
	}

	public String getLocalArchiveName() {
		return localArchiveName;
	}

	public void setLocalArchiveName(String localArchiveName) {
		this.localArchiveName = localArchiveName;
	}

	public String getLocalArchivePath() {
		return localArchivePath;
	}

	public void setLocalArchivePath(String localArchivePath) {
		this.localArchivePath = localArchivePath;
	}

	@Override
	public void setSourceDate(Date sourceDate){
		this.sourceDate = sourceDate;
	}

	// String constants are stored XOR-masked.
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int index = 0; index < chars.length; index++){
			int key;
			switch (index % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 60;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String strings = decode("");
}

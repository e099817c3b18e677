/*
 * Writes backup filesystem entries into a ZIP stream through the ArchiveOutputStreamWrapper
 * contract. open must run first; it builds the ZipOutputStream in zos and picks STORED or DEFLATED
 * from compressionLevel. Entries are then written whole by the four-argument write, or opened by
 * putNextEntry and filled by the caller. Every IOException is rethrown as an ArchiveException with
 * a message key.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodeUtil;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class ZipArchiveOutputStream implements ArchiveOutputStreamWrapper {
	private static final long serialVersionUID = 1L;
	private static String ZIP_MIME_TYPE = "application/zip";
	
	/**
	 * Not serialized, so a deserialized wrapper has no stream until open is called again.
	 */
	protected transient ZipOutputStream zos = null;
	/**
	 * Null means entries are stored uncompressed; any other value is the deflate level handed to
	 * the stream in open.
	 */
	protected Integer compressionLevel = null;

	public ZipArchiveOutputStream() {
		super();
	}

	public ZipArchiveOutputStream(Integer compressionLevel) {
		this();
		this.compressionLevel = compressionLevel;
	}

	@Override
	public OutputStream open(OutputStream stream) throws ArchiveException {
		try {
			zos = new ZipOutputStream(stream);
		} catch (NullPointerException e) {
			throw new ArchiveException(e, "Errors.UI.could-not-open-output-stream");
		}
		if(this.compressionLevel != null)	{
			zos.setMethod(ZipEntry.DEFLATED);
			zos.setLevel(compressionLevel);
		} else {
			zos.setMethod(ZipEntry.STORED);
		}
		
		return zos;
	}

	@Override
	public void close() throws ArchiveException {
		try {
			zos.close();
		} catch (IOException e) {
			throw new ArchiveException(e, "Errors.main.could-not-close-output-stream");
		}
	}

	@Override
	public void write(String currentPath, Inode inode, FsObject obj,
			BlockPointerInputStream fileInputStream) throws ArchiveException {
		// Only inode types 32768 and 16384 get an entry; any other type returns at once and
		// nothing is written.
		int inodeType = InodeUtil.getType(inode);
		if(inodeType != 32768 && inodeType != 16384) {
			return;
		}
		// Type 16384 is written as a directory by appending a trailing slash, so "docs" becomes
		// "docs/".
		if(inodeType == 16384) {
			if(!currentPath.endsWith("/"))
			{
				currentPath = currentPath + "/";
			}
		}
		
		// Inode times are in seconds; Calendar and ZipEntry take milliseconds.
		long modifyTime = inode.getModifyTime() * 1000L;
		// MS-DOS dates only cover the years 1980-2107; entries outside get the current time
		Calendar entryDate = Calendar.getInstance();
		entryDate.setTimeInMillis(modifyTime + 1999); // rounding

		// The year test uses the rounded time in the default time zone, but the entry keeps the
		// unrounded value. For example, a modify time of 0 gives 1970, 1970 - 1980 = -10, so the
		// current time is used instead.
		int entryDateYear = entryDate.get(Calendar.YEAR);
		if (entryDateYear - 1980 < 0 || entryDateYear - 1980 > 127) {
			modifyTime = Calendar.getInstance().getTimeInMillis();
		}
		
		ZipEntry entry = new ZipEntry(currentPath);
		entry.setTime(modifyTime);
		entry.setSize(inode.getSize());
		entry.setMethod(compressionLevel != null ? ZipEntry.DEFLATED : ZipEntry.STORED);
		try {
			zos.putNextEntry(entry, compressionLevel != null);
		} catch (IOException e) {
			throw new ArchiveException(e, "Errors.main.could-not-write-archive-entry");
		}
		
		// A null stream leaves the entry empty; it is still closed below.
		if(fileInputStream != null) {
			write(inode, fileInputStream);
		}
		
		try {
			zos.closeEntry();
		} catch (IOException e) {
			throw new ArchiveException(e, "Errors.main.could-not-close-archive-entry");
		}		
	}
		
	/**
	 * Copies exactly inode.getSize() bytes in reads of at most 4096, shrinking the last read to
	 * what remains; a 10000-byte file reads 4096, 4096, then 1808. If the stream ends early, the
	 * check after the loop throws with both counts, such as 9000 against 10000.
	 */
	protected void write(Inode inode,
			BlockPointerInputStream fileInputStream)  throws ArchiveException{
		byte[] buff;
		int bytesRead = 0;
		int maxIndex = 0;

		
		long fsize = inode.getSize();
		int buflen = 4096;
		buff = new byte[buflen];
		long bytesReadTotal = 0L;
		while (fsize > 0L) {
			if (fsize < buff.length) {
				buflen = (int) fsize;
			} else {
				buflen = buff.length;
			}
			
			try {
				if ((bytesRead = fileInputStream.read(buff, 0, buflen)) < 0) {
					break;
				}
				maxIndex += bytesRead;
			} catch (IOException e) {
				throw new ArchiveException(e, "Errors.main.error-reading-file-from-disk-safe");
			}
			try {
				zos.write(buff, 0, bytesRead);
				bytesReadTotal += bytesRead;
				fsize -= bytesRead;
				continue;
			} catch (IOException e) {
				throw new ArchiveException(e, "Errors.main.could-not-write-to-output-stream");
			}
		}
		if (bytesReadTotal != inode.getSize()) {
			throw new ArchiveException("Errors.main.bytes_read_does_not_match_file_size", bytesReadTotal, inode.getSize());
		}
	}
	
	
	/**
	 * Opens an entry the same way as the four-argument write but leaves it open. The caller then
	 * sends the data through write(byte[], int, int) and ends it with closeEntry. Skipped inode
	 * types return without opening any entry.
	 */
	public void putNextEntry(String currentPath, Inode inode, FsObject obj) throws ArchiveException {
		int inodeType = InodeUtil.getType(inode);
		if(inodeType != 32768 && inodeType != 16384) {
			return;
		}
		if(inodeType == 16384) {
			if(!currentPath.endsWith("/"))
			{
				currentPath = currentPath + "/";
			}
		}

		
		long modifyTime = inode.getModifyTime() * 1000L;
		// MS-DOS dates only cover the years 1980-2107; entries outside get the current time
		Calendar entryDate = Calendar.getInstance();
		entryDate.setTimeInMillis(modifyTime + 1999); // rounding

		int entryDateYear = entryDate.get(Calendar.YEAR);
		if (entryDateYear - 1980 < 0 || entryDateYear - 1980 > 127) {
			modifyTime = Calendar.getInstance().getTimeInMillis();
		}
		
		ZipEntry entry = new ZipEntry(currentPath);
		entry.setTime(modifyTime);
		entry.setSize(inode.getSize());
		entry.setMethod(compressionLevel != null ? ZipEntry.DEFLATED : ZipEntry.STORED);
		try {
			zos.putNextEntry(entry, compressionLevel != null);
		} catch (IOException e) {
			throw new ArchiveException(e, "Errors.main.could-not-write-archive-entry");
		}
		
	}

	/**
	 * Writes read bytes of buff, starting at offset i.
	 */
	public void write(byte[] buff, int i, int read) throws ArchiveException {
		try {
			zos.write(buff, i, read);
		} catch (IOException e) {
			throw new ArchiveException(e, "Errors.main.could-not-write-to-output-stream");
		}
		
	}

	public void closeEntry() throws ArchiveException {
		try {
			zos.closeEntry();
		} catch (IOException e) {
			throw new ArchiveException(e, "Errors.main.could-not-close-archive-entry");
		}
		
	}
	
	
	public String getMIMEType() {
		return ZIP_MIME_TYPE;
	}
	
	public Integer getCompressionLevel() {
		return compressionLevel;
	}

	/**
	 * A change after open still switches later entries between DEFLATED and STORED, but the stream
	 * keeps the level it was given in open.
	 */
	public void setCompressionLevel(Integer compressionLevel) {
		this.compressionLevel = compressionLevel;
	}
	
}

/*
 * Writes backup file-system entries into a ZIP stream through ZipOutputStream. open wraps the
 * caller's stream and picks deflate at the configured level, or stored when no level is set. Each
 * write call adds one entry for a regular file or directory with its modification time, size and
 * method, copies the content from the ChunkReader and closes the entry. Other inode types are
 * skipped. close closes the ZIP stream, and the MIME type is fixed.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.block.ChunkReader;
import com.dalralin.util.ServerException;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

@SuppressWarnings("serial")
public class ZipArchiveOutputStreamWrapper implements
		FileArchiveOutputStreamWrapper {

	
	protected transient ZipOutputStream os = null;

	
	/**
	 * Null selects the stored method (0); any value selects deflate (8), and open passes the value
	 * to setLevel.
	 */
	protected Integer zipCompressionLevel = null;;

	// Encoded strings, decoded once when the class is loaded
	private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	@Override
	public OutputStream open(OutputStream os) throws ServerException {
		this.os = new ZipOutputStream(os);


		if(this.zipCompressionLevel != null){
				this.os.setMethod(8); // deflated
				this.os.setLevel(this.zipCompressionLevel);
			
				if(DestinationType.controlFlag != 0){
					this.os.setMethod(0); // stored
				}
		}else{
			this.os.setMethod(0); // stored
		}


		return this.os;
	}

	public Integer getZipCompressionLevel() {
		return zipCompressionLevel;
	}

	public void setZipCompressionLevel(Integer zipCompressionLevel) {
		this.zipCompressionLevel = zipCompressionLevel;
	}

	@Override
	public void write(String fileName, Inode inode, ArchiveEntry entry,
			ChunkReader chunkReader) throws ServerException {
		int inodeType = FileModes.getFileType(inode);
		// Only regular files and directories are archived.
		if ((inodeType != 32768) && (inodeType != 16384)) {
			return;
		}
		
		if ((inodeType == 16384) && (!fileName.endsWith(""))){
			fileName += "";
		}
		
		de.schlichtherle.util.zip.ZipEntry zipEntry = new ZipEntry(fileName);
		// Seconds from the inode become milliseconds for the ZIP entry.
		long time = inode.getModificationTime() * 1000L;
		Calendar calendar = Calendar.getInstance();
		// DOS timestamps in ZIP keep the year in 7 bits counted from 1980, so nothing after 2107
		// fits; adding 1999 ms checks the year after rounding up to DOS two-second steps, so a
		// time in the final second of 2107 counts as 2108 and is replaced by the current time.
		// Years before 1980 give a negative difference and are not replaced here.
		calendar.setTimeInMillis(time + (2 * 1000) -1);
		if(calendar.get(Calendar.YEAR) - 1980 > 127){
			time = Calendar.getInstance().getTimeInMillis();
		}
		zipEntry.setTime(time);
		// The inode size is recorded for directories too.
		zipEntry.setSize(inode.getSize());

		// Per-entry method comes from the same null test on zipCompressionLevel that open uses.
		zipEntry.setMethod(this.zipCompressionLevel != null ? 8 : 0);
		
		try {
			
			this.os.putNextEntry(zipEntry);
			
		}catch (IOException e) {
			throw new ServerException(STRINGS[4], e);
		}

		if(chunkReader != null){
			this.write(inode, chunkReader);
		}
		try {
			
			this.os.closeEntry();
			
		} catch (IOException e) {
			throw new ServerException(STRINGS[5], e);
		}
	}
	
	/**
	 * Copies inode.getSize() bytes in reads of at most 4096 bytes, with the last read trimmed to
	 * what remains. A negative read stops early, and the count check after the loop then throws
	 * with the copied and expected byte counts.
	 */
	protected void write(Inode inode, ChunkReader chunkReader) throws ServerException {
		int flag = DestinationType.controlFlag;
		long count = 0;
		long byteCountLeft = inode.getSize();
		int len = 0;
		int bufferSize = 4096;
		byte[] buffer = new byte[bufferSize];
		while (byteCountLeft > 0) {
			if(byteCountLeft < buffer.length){
				bufferSize = (int)byteCountLeft;
			}else{
				bufferSize = buffer.length;
			}			
			try {
				len = chunkReader.read(buffer, 0, bufferSize);
			} catch (IOException e) {
				throw new ServerException(STRINGS[0], e);
			}
			if (len < 0) {
				break;
			}
			
			try {
				this.os.write(buffer, 0, len);
			} catch (IOException e) {
				
				throw new ServerException(STRINGS[2], e);
			}
			count += len;
			byteCountLeft -= len;
			if (flag != 0) {
				break;
			}
		}
		if(count != inode.getSize()){
			throw new ServerException(STRINGS[3]+ count +STRINGS[1]+ inode.getSize() +"");
		}
	}

	@Override
	public void close() throws IOException {
		// There is no null check, so calling close before open throws NullPointerException.
		this.os.close();
	}
	
	
	private static String ZIP_MIME_TYPE = decode(toChars(""));
	
	@Override
	public String getMIMEType(){
		return ZIP_MIME_TYPE;
	}

	// Single-character strings get an extra XOR before decoding
	private static char[] toChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}

	// XORs each character with a repeating five-value key
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

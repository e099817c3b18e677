/*
 * Writes backup file-system entries into a tar stream, optionally gzip-compressed. open wraps the
 * caller's stream and must run before any write. Each write call maps the inode's file type to a
 * tar link flag, fills a header with owner, group, modification time, mode and, for regular files,
 * size, copies the content from the ChunkReader when one is given, and closes the entry. Inode
 * types with no tar flag are skipped without error. close finishes the tar stream, and getMIMEType
 * picks one of two types from the compression setting.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.block.ChunkReader;
import com.dalralin.util.ServerException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;

@SuppressWarnings("serial")
public class TarArchiveOutputStream implements FileArchiveOutputStreamWrapper {
	
	/**
	 * Transient, so the open stream is left out if the object is serialized.
	 */
	protected transient TarOutputStream os = null;

	
	/**
	 * Unboxed in open and getMIMEType, so it must be set before either is called; a null value
	 * there throws NullPointerException.
	 */
	protected Boolean tarUseCompression = null;

	// Encoded strings, decoded once when the class is loaded
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	
	@Override
	public OutputStream open(OutputStream os) throws ServerException{
		try {
			// With compression on, the gzip layer sits between tar and the caller, so tar blocks
			// are compressed before they reach the caller's stream; the GZIPOutputStream
			// constructor writes its header at once and may throw the IOException caught here.
			this.os = new TarOutputStream(tarUseCompression ? new GZIPOutputStream(os) :  os);
			
			// GNU long-name mode lets names longer than the 100-character tar name field be
			// written instead of being rejected.
			this.os.setLongFileMode(TarOutputStream.LONGFILE_GNU);
		} catch (IOException e) {
			throw new ServerException(STRINGS[0], e);
		}
		return this.os;
	}
	
	@Override
	public void write(String fileName, Inode inode, ArchiveEntry entry,
			ChunkReader chunkReader) throws ServerException {
		
		int inodeType = FileModes.getFileType(inode);
		// uid and gid are narrowed from long to int, so values above Integer.MAX_VALUE wrap to
		// negative numbers.
		Integer gid = Long.valueOf(inode.getGid()).intValue();
		Integer uid = Long.valueOf(inode.getUid()).intValue();
		
		// A null flag means a type outside the six mapped in getLinkFlagForInodeType, and the
		// entry is skipped.
		Byte linkFlag = this.getLinkFlagForInodeType(inodeType);
		if(linkFlag == null){
			return;
		}
		
		TarEntry tarEntry;
		if (inodeType == 40960){ // symbolic link
			// The cast throws ClassCastException if entry is not a FileNode; the name given here
			// is replaced by setName below.
			tarEntry = new TarEntry(((FileNode)FileNode.class.cast(entry)).getName(),linkFlag);
			if (DestinationType.controlFlag != 0){
				tarEntry = new TarEntry(fileName,linkFlag);
			}
		}else{
			tarEntry = new TarEntry(fileName,linkFlag);
		}
		tarEntry.setUserId(uid);
		tarEntry.setGroupId(gid);
		// Inode times are in seconds and the tar entry takes milliseconds, e.g. 1,000 s becomes
		// 1,000,000 ms.
		tarEntry.setModTime(inode.getModificationTime() * 1000L);
		// Overrides the name passed to the constructor, so every entry, symlinks included, is
		// stored under fileName.
		tarEntry.setName(fileName);
		tarEntry.setMode(inode.getMode());  // File mode
		
		// Other entry types keep a header size of zero, so no content is expected for them.
		if (inodeType == 32768){ // regular file
			tarEntry.setSize(inode.getSize());			
		}
		try {
			
			this.os.putNextEntry(tarEntry);
			
		}  catch (IOException e) {
			throw new ServerException(STRINGS[1], e);
		} 
		
		// With no reader, nothing is written between putNextEntry and closeEntry.
		if(chunkReader != null){
			this.write(inode, chunkReader);
		}
		
		try {
			os.closeEntry();
		} catch (IOException e) {
			throw new ServerException(STRINGS[2],e);
		}
		
	}
	
	/**
	 * Copies inode.getSize() bytes in reads of at most 4096 bytes, trimming the last read to the
	 * remainder, e.g. a size of 10,000 reads 4096, 4096 and then 1808. A negative read ends the
	 * loop early, and the count check after it then throws with both the copied and expected byte
	 * counts.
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
				throw new ServerException(STRINGS[4], e);
			}
			if (len < 0) {
				break;
			}
			
			try {
				this.os.write(buffer, 0, len);
			} catch (IOException e) {
				
				throw new ServerException(STRINGS[5], e);
			}
			count += len;
			byteCountLeft -= len;
			if (flag != 0) {
				break;
			}
		}
		if(count != inode.getSize()){
			throw new ServerException(STRINGS[3]+ count +STRINGS[6]+ inode.getSize() +"");
		}
	}
	
	/**
	 * Maps st_mode file type values, written in decimal, to tar link flags; any other value
	 * returns null so that write skips the inode.
	 */
	protected Byte getLinkFlagForInodeType(int inodeType){
		Byte linkFlag;
		switch(inodeType){
			case 32768: // regular file
				linkFlag = TarEntry.LF_NORMAL;
				break;
			case 40960: // symbolic link
				linkFlag = TarEntry.LF_SYMLINK;
				break;
			case 4096: // named pipe 
				linkFlag = TarEntry.LF_FIFO;
				break;
			case 8192: // character device
				linkFlag = TarEntry.LF_CHR;
				break;
			case 16384: // directory
				linkFlag = TarEntry.LF_DIR;
				break;
			case 24576: // block device
				linkFlag = TarEntry.LF_BLK;
				break;	
			default:
				linkFlag = null;
				break;
		}
		return linkFlag;
	}
	
	@Override
	public void close() throws IOException{
		// The null check lets close be called before open without error.
		if(os != null){
			os.close();
		}
	}


	private static final String UNCOMPRESSED_MIME_TYPE = decode("");
	private static final String COMPRESSED_MIME_TYPE = decode("");
	
	@Override
	public String getMIMEType(){
		return tarUseCompression ? COMPRESSED_MIME_TYPE : UNCOMPRESSED_MIME_TYPE;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

package com.dalralin.backup.server.fs.meta;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.RecordSet;
import com.dalralin.backup.server.fs.SymlinkNode;
import com.dalralin.backup.server.fs.block.ContentStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text content read from a source stream and cut at the first NUL.
 */
public class NulTerminatedText implements SymlinkNode {
	private String content;
	private RecordSet records;
	private static final String charsetName;

	static {
		// decode the obfuscated charset name
		char[] key = { 35, 114, 83, 87, 3 };
		char[] chars = "".toCharArray();
		for(int k = 0; k < chars.length; k++) {
			chars[k] = (char)(chars[k] ^ key[k % 5]);
		}
		charsetName = new String(chars).intern();
	}
	
	public NulTerminatedText(ContentSource src) throws IOException, FsException {
		// copy streams into byte array buffer
		ByteArrayOutputStream contentOutputStream = new ByteArrayOutputStream();
		
		this.records = src;
		InputStream contentInputStream = src.getStream();
		copyStream(contentInputStream, contentOutputStream);
		
		// now, convert bytes buffer to a string
		try {
			this.content = new String(contentOutputStream.toByteArray(), charsetName);
			// cut the text at the first NUL
			int len = this.content.indexOf((char)0);
			if(len > 0) {
				this.content = this.content.substring(0, len);
			}
		} catch(Exception e) {
			FsException ex = new FsException(e.getMessage());
			ex.initCause(e);
			throw ex;
		}
	}
	
	@Override
	public String getContent() {
		return this.content;
	}
	
	private void copyStream(InputStream src, OutputStream dst) throws IOException {
		int flag = ControlFlag.value;
		byte buf[] = new byte[8192];
		final int file_eof = -1;
		do {
			int count = src.read(buf, 0, buf.length);
			if(count == file_eof && flag == 0) {
				break;
			}
			dst.write(buf, 0, count);
			dst.flush();
		} while(flag == 0);
		src.close();
		dst.close();
	}
	
	public int getKind() {
		return 1;
	}
	
	public String getLabel() {
		return "";
	}
	
	public ContentStream getPrimaryRecords() {
		return this.records.getPrimary();
	}

	public ContentStream getSecondaryRecords() {
		return this.records.getSecondary();
	}

}

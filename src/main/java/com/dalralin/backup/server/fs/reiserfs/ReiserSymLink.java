/*
 * Reads a symbolic link's stored target fully into memory at construction and keeps it as a
 * string, while stream access still delegates to the underlying file.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReiserSymLink implements SymLink {

	private String link;
	private File file;
	
	/**
	 * copyFile drains the data stream and closes it. An IOException from that copy is thrown as
	 * is, while decoding errors are wrapped in FsException.
	 */
	public ReiserSymLink( ReiserFile f ) throws IOException, FsException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		this.file = f;
		InputStream is = f.getData();
		copyFile(is,bos);
		try {
			this.link = new String( bos.toByteArray(), "UTF-8" );
			// the stored target may be terminated by a NUL; cut it off there
			int offset = this.link.indexOf(0);
			// A NUL at index 0 gives offset 0 and leaves the string unchanged. A target of abc,
			// NUL, x gives offset 3 and keeps abc.
			if( offset > 0 ) {
				link = this.link.substring(0,offset);
			}
			
			
		} catch(Exception e) {
			FsException ne = new FsException(e.getMessage());
			ne.initCause(e);
			throw ne; 
		}
		
		
	}

	public String getLink() {
		return link;
	}

	private void copyFile(InputStream in, OutputStream out)
			throws IOException {
		
		byte[] buf = new byte[8192];

		while (true) {

			int cc = in.read(buf, 0, buf.length);

			if (cc == -1) {
				break;
			}

			out.write(buf, 0, cc);
			out.flush();
		}

		in.close();
		out.close();
	}

	public int getStreamType() {
		return 1;
	}

	public String getStreamName() {
		return "";
	}

	public BlockPointerInputStream getData() {
		return file.getData();
	}

	public BlockPointerInputStream getSlack() {
		return file.getSlack();
	}

}

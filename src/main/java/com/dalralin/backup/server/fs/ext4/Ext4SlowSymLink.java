/*
 * Reads a symlink whose target is stored in the file's data blocks, decodes the whole content as
 * UTF-8 and cuts it at the first NUL.
 */
package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.SymLink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Ext4SlowSymLink implements SymLink {
	private String linkTarget;

	public Ext4SlowSymLink(final File file) throws IOException, FsException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		this.copyFile(file.getData(), baos);
		try {
			this.linkTarget = new String(baos.toByteArray(), "UTF-8");
			final int nullloc = this.linkTarget.indexOf(0);
			try {
				// A NUL at index 0 is not treated as a terminator, so such content is kept whole,
				// and a target with no NUL is kept as read.
				if (nullloc > 0)
					this.linkTarget = this.linkTarget.substring(0, nullloc);
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			// Decoding errors are rewrapped as FsException, with the original exception as the
			// cause.
			final FsException fsexception = new FsException(e.getMessage());
			fsexception.initCause(e);
			throw fsexception;
		}
	}

	public String getLink() {
		return this.linkTarget;
	}

	private void copyFile(final InputStream in, final OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		while (true) {
			final int readVal = in.read(buffer, 0, buffer.length);
			if (readVal == -1)
				break;
			out.write(buffer, 0, readVal);
			out.flush();
		}
		// Closes both streams, so the file's data stream cannot be read again afterwards.
		in.close();
		out.close();
	}
}

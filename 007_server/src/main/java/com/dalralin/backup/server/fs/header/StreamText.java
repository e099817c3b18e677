/*
 * Reads a source's whole input stream into memory, decodes it with a fixed charset and keeps the
 * text before the first NUL as metadata. The constructor does all the work; header and footer
 * lookups go back to the stored source.
 */
package com.dalralin.backup.server.fs.header;

import com.dalralin.backup.server.fs.FileData;
import com.dalralin.backup.server.fs.FileMetadata;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.cache.AlternateStreams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamText implements FileMetadata
{
	/**
	 * Set once at class load by the static block and shared by every instance.
	 */
	private static final String charsetName;
	static {
		// the charset name is stored XOR-encoded with a repeating five-value key
		char[] value = "".toCharArray();
		for (int offset = 0; offset < value.length; offset++) {
			switch (offset % 5) {
			case 0:
				value[offset] = (char) (value[offset] ^ 0x5a);
				break;
			case 1:
				value[offset] = (char) (value[offset] ^ 0x1f);
				break;
			case 2:
				value[offset] = (char) (value[offset] ^ 0x15);
				break;
			case 3:
				value[offset] = (char) (value[offset] ^ 0x26);
				break;
			default:
				value[offset] = (char) (value[offset] ^ 0x8);
			}
		}
		charsetName = new String(value).intern();
	}
	private String text;
	private FileData source;

	public StreamText(StreamSource target)
			throws IOException, FsException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		this.source = target;
		copyStream(target.getInputStream(), out);
		try {
			this.text = new String(out.toByteArray(), charsetName);
			int pos = this.text.indexOf(0);
			// Cuts the text at the first NUL, so "ab\0cd" becomes "ab"; a NUL at index 0 fails
			// this test and the text stays whole.
			if (pos > 0)
				this.text = this.text.substring(0, pos);
		}
		catch (Exception ex) {
			// Decoding failures, such as an unsupported charset name, become an FsException that
			// keeps the original as its cause.
			FsException ioe = new FsException(ex.getMessage());
			ioe.initCause(ex);
			throw ioe;
		}
	}

	@Override
	public String getText()
	{
		return this.text;
	}

	private void copyStream(InputStream in, OutputStream out)
			throws IOException
	{
		int flag = RuntimeFlags.mode;
		byte[] buf = new byte[8192];
		do {
			int n = in.read(buf, 0, buf.length);
			if (n == -1 && flag == 0) {
				break;
			}
			out.write(buf, 0, n);
			out.flush();
		} while (flag == 0);
		// Closes both streams, so the caller's input stream cannot be read again.
		in.close();
		out.close();
	}

	public int getKind() {
		return 1;
	}

	public String getLabel() {
		return "";
	}

	public AlternateStreams getHeader() {
		return this.source.getAlternateStream();
	}

	public AlternateStreams getFooter() {
		return this.source.getPadding();
	}
}

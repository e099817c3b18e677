/*
 * Zips one log file through TechSupportDataDownloader. A ZipOutputStream subclass appends a line
 * to that same file right after its first write. The zip is then read back, and its entry must
 * hold exactly the bytes the file had before the append.
 */
package com.dalralin.backup.server.web.configuration;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import de.schlichtherle.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tech support zip of the logs, while the server goes on writing them.
 */
public class TechSupportDataDownloaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aLogWrittenToWhileZippedKeepsItsEntry() throws Exception {
		final File log = folder.newFile("server.log");
		final byte[] content = "started\n".getBytes("UTF-8");
		Files.write(log.toPath(), content);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// The server logs a line as soon as the zip's first bytes go out.
		ZipOutputStream out = new ZipOutputStream(zip) {
			// Ensures the append happens once, on the first write only.
			boolean logged;

			@Override
			public synchronized void write(byte[] b, int off, int len) throws IOException {
				super.write(b, off, len);
				if (!logged) {
					logged = true;
					try (FileOutputStream append = new FileOutputStream(log, true)) {
						append.write("a later line\n".getBytes("UTF-8"));
					}
				}
			}
		};
		// The second argument names the entry inside the zip, and the third is the file on disk.
		new TechSupportDataDownloader().write(out, "log/server.log", log);
		out.close();

		try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip.toByteArray()))) {
			in.getNextEntry();
			// Only the first entry is read, and it must equal the original content with nothing of
			// the appended line.
			assertArrayEquals(content, readAll(in));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the entry, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}

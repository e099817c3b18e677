/*
 * A temporary tree holds an empty working folder and, beside it, the main folder's
 * conf/language-files with the existing and the new Japanese messages. MergeMessages runs as a
 * child JVM started in the working folder. The test then reads merged_messages_ja.properties
 * twice: through Properties to check values, and line by line to check key order.
 */
package com.dalralin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The message merge tool as its users run it: in its own JVM, from a working folder beside
 * dalralin-main, with the existing messages in UTF-8 and the new ones in Shift_JIS.
 */
public class MergeMessagesTest {

	@Test
	public void mergesTheNewMessagesOverTheExistingOnesInKeyOrder() throws Exception {
		File dir = Files.createTempDirectory("merge").toFile();
		File work = new File(dir, "work");
		File languages = new File(dir, "dalralin-main/conf/language-files");
		work.mkdirs();
		languages.mkdirs();
		// Three existing keys; the new file repeats restore.title with another value and adds
		// new.label. The merge therefore has four keys, with restore.title taking the new value.
		Files.write(new File(languages, "messages_ja.properties").toPath(),
				"restore.title=古い\nbackup.title=バックアップ\ndelete.button=削除\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(languages, "new_messages_ja.properties").toPath(),
				"restore.title=新しい\nnew.label=復元\n".getBytes(Charset.forName("Shift_JIS")));
		// The java binary of the running JVM, given the test's own class path, so the child finds
		// MergeMessages and runs on the same Java.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"com.dalralin.util.MergeMessages").directory(work).inheritIO().start();
		try {
			// A run over 60 seconds fails the test. destroyForcibly then stops the child, and on a
			// process that has already ended it does nothing.
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		} finally {
			process.destroyForcibly();
		}
		assertEquals(0, process.exitValue());

		File merged = new File(languages, "merged_messages_ja.properties");
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(merged)) {
			// Properties.load reads the stream as ISO-8859-1, so the Japanese values match only if
			// the tool wrote them as Unicode escapes.
			props.load(in);
		}
		assertEquals(4, props.size());
		assertEquals("復元", props.getProperty("new.label"));
		assertEquals("バックアップ", props.getProperty("backup.title"));
		assertEquals("新しい", props.getProperty("restore.title"));
		assertEquals("削除", props.getProperty("delete.button"));
		List<String> keys = new ArrayList<String>();
		// Read in the same ISO-8859-1 the file is loaded with. Lines starting with # are skipped,
		// and every other line must contain '=', or indexOf gives -1 and substring throws.
		for (String line : Files.readAllLines(merged.toPath(), StandardCharsets.ISO_8859_1)) {
			if (!line.startsWith("#")) {
				keys.add(line.substring(0, line.indexOf('=')));
			}
		}
		// Keys come out sorted, whatever their order in the input files.
		assertEquals(Arrays.asList("backup.title", "delete.button", "new.label", "restore.title"), keys);
	}
}

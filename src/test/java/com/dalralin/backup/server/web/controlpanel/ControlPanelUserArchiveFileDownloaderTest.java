/*
 * Points the downloader at an empty folder that holds no disk safe and reads its stream to the
 * end. The writing thread's failure must reach the reader as an IOException. The timeout fails the
 * test if the read hangs instead.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive of a control panel user's files, written on its own thread into the stream the
 * download reads: when writing fails, the download ends in an error, not in a short archive.
 */
public class ControlPanelUserArchiveFileDownloaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000, expected = IOException.class)
	public void anArchiveThatCannotBeWrittenEndsInAnError() throws Exception {
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDiskSafePath(folder.newFolder("no-disk-safe").getPath());
		InputStream in = ControlPanelUserArchiveFileDownloader.getTarFileDownloader(pointer, 1L,
				ControlPanelInstanceType.CPANEL, "user", false).getInputStream();
		in.readAllBytes();
	}
}

/*
 * Saves a recovery-point-to-image export task's details through the base writer, writing no
 * extended or summary sections of its own and supplying only the file name format.
 */
package com.dalralin.backup.server.web.taskhistory.exportrecoverypointtoimage;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends
		com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	/**
	 * Has one %s placeholder and is handed to the base class by getFilenameFormat.
	 */
	protected static final String FILENAME_FORMAT = "export-to-ova-%s";

	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {

	}

	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale)
			throws IOException {

	}

	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

}

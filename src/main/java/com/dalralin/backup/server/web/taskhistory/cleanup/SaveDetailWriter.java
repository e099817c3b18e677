/*
 * Cleanup-specific detail writer for saving a task execution's details. It reuses the same-named
 * base writer from the task history package and supplies only its own file name pattern, adding no
 * summary or extended details.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter{

	/**
	 * The pattern holds one %s placeholder and is returned unformatted by getFilenameFormat.
	 */
	protected static final String FILENAME_FORMAT = "task-history-cleanup-detail-%s";
	
	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	@Override
	protected void writeSummaryDetails(Writer writer,Locale locale) throws IOException {
		// no cleanup-specific summary details
	}

	@Override
	protected void writeExtendedDetails(Writer writer,Locale locale) throws IOException {
		// no cleanup-specific extended details
	}

}

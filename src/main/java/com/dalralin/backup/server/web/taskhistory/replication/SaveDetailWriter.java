/*
 * Task history detail writer for replication runs. It passes the run's context to the base writer
 * and supplies the replication filename pattern.
 */
package com.dalralin.backup.server.web.taskhistory.replication;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends
		com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	/**
	 * Holds one %s placeholder, which takes a single value when the pattern is formatted.
	 */
	protected static final String FILENAME_FORMAT = "replication-detail-%s";

	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale)
			throws IOException {
	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {
	}
}

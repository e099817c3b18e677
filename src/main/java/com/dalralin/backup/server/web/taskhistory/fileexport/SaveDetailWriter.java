/*
 * Specializes the task-history detail writer for file-export runs. It supplies the
 * "export-task-log-details-%s" filename pattern and overrides both detail sections with empty
 * bodies, so neither section adds any text.
 */
package com.dalralin.backup.server.web.taskhistory.fileexport;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter{

	protected static final String FILENAME_FORMAT = "export-task-log-details-%s";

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

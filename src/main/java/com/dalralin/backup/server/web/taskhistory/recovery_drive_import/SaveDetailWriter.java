/*
 * Recovery drive import variant of the task history detail export. It passes the task context to
 * the parent and supplies the file name format. Its summary and extended detail hooks write
 * nothing.
 */
package com.dalralin.backup.server.web.taskhistory.recovery_drive_import;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	protected static final String FILENAME_FORMAT = "recovery-drive-import-detail-%s";

	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}
	@Override
	protected String getFilenameFormat(){
		return FILENAME_FORMAT;
	}
	/**
	 * Writes nothing to the writer, whatever the locale.
	 */
	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {

	}
	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {

	}

}

/*
 * Provides the file-name pattern, with one %s placeholder, for saved details of a control panel
 * user restore task. The context goes straight to the base class, and both detail-writing hooks
 * here write nothing to the writer.
 */
package com.dalralin.backup.server.web.taskhistory.restorecp;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	protected static final String FILENAME_FORMAT = "restore-control-panel-users-detail-%s";
	
	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {

	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {
		
	}

}

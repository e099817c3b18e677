/*
 * Specializes the task-history save-detail writer by supplying its own filename format, a pattern
 * with one %s placeholder, and by overriding both detail-writing hooks with bodies that write
 * nothing.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends
		com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	protected static final String FILENAME_FORMAT = "database-restore-detail-%s";
	
	public SaveDetailWriter(final TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected String getFilenameFormat() {
		return SaveDetailWriter.FILENAME_FORMAT;
	}
	
	@Override
	protected void writeSummaryDetails(final Writer writer, final Locale locale) throws IOException {
		
	}

	@Override
	protected void writeExtendedDetails(final Writer writer, final Locale locale) throws IOException {

	}
}

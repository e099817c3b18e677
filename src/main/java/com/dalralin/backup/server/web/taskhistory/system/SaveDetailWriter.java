/*
 * Writer for saved detail files of system tasks: it supplies the "system-detail-%s" filename
 * format to the base writer, and its summary and extended section hooks write nothing.
 */
package com.dalralin.backup.server.web.taskhistory.system;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
	protected static final String FILENAME_FORMAT = "system-detail-%s";
	
	public SaveDetailWriter(TaskExecutionContext ctx){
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

/*
 * Gives the base detail-report writer a download-specific filename pattern and leaves both detail
 * sections empty.
 */
package com.dalralin.backup.server.web.taskhistory.lta.download;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends
		com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	protected static final String FILENAME_FORMAT = "lta-download-report-detail-%s";
	
    public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	/**
	 * Writes nothing, so this report type gets no summary details from this class.
	 */
	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale)
			throws IOException {
	}

	/**
	 * Also empty, so no extended details are added.
	 */
	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {
	}

}

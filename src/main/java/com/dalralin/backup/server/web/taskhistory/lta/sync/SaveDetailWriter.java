/*
 * Writes saved sync task reports through the shared save-detail writer, giving only its own
 * filename pattern and empty extended and summary sections.
 */
package com.dalralin.backup.server.web.taskhistory.lta.sync;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
	/**
	 * The single %s placeholder is left open for whoever applies this pattern.
	 */
	protected static final String FILENAME_FORMAT = "lta-sync-report-detail-%s";

	@Override
	protected String getFilenameFormat(){
		return FILENAME_FORMAT;
	}

	public SaveDetailWriter(final TaskExecutionContext ctx) {
		super(ctx);
	}

	/**
	 * Both hooks write nothing, so a sync report holds only what the base writer emits itself.
	 */
	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {}

	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale)
			throws IOException {}

}

/*
 * Supplies the merge-recovery-points filename format to the inherited detail writer.
 */
package com.dalralin.backup.server.web.taskhistory.mergerp;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	/**
	 * Holds one %s placeholder and is handed to the superclass through getFilenameFormat.
	 */
	protected static final String FILENAME_FORMAT = "merge-recovery-points-detail-%s";
	
	public SaveDetailWriter(TaskExecutionContext _ctx) {
		super(_ctx);
	}

	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	protected void writeSummaryDetails(Writer writer, Locale locale)
			throws IOException {
		//nothing here right now
		
	}

	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {
		//nothing in here yet
	}
	


}

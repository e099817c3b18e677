/*
 * Writes the saved details of a deployment task execution, giving the base writer a
 * deployment-specific filename pattern.
 */
package com.dalralin.backup.server.web.taskhistory.deployment;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	/**
	 * The %s is filled by the base class when it uses getFilenameFormat.
	 */
	protected static final String FILENAME_FORMAT = "deployment-%s";


	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}
	
	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
		// Summary output goes through writeDeploymentDetails.
		writeDeploymentDetails(writer, locale);
	}
	
	protected void writeDeploymentDetails(Writer writer, Locale locale) throws IOException {
		
	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {
		
	}

}

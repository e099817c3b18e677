/*
 * Saved-detail writer for recovery point image tasks. It reuses the base writer's constructor and
 * gives only a filename pattern and two empty detail sections.
 */
package com.dalralin.backup.server.web.taskhistory.createrecoverypointimage;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter
{
	/**
	 * The single %s placeholder is filled through String.format-style formatting by whatever
	 * caller uses getFilenameFormat.
	 */
	protected static final String FILENAME_FORMAT = "create-recovery-point-image-%s";

	public SaveDetailWriter(final TaskExecutionContext ctx)
	{
		super(ctx);
	}

	@Override
	protected String getFilenameFormat()
	{
		return FILENAME_FORMAT;
	}

	/**
	 * Writes nothing, so this task type adds no summary or extended lines to the saved detail.
	 */
	@Override
	protected void writeSummaryDetails(final Writer writer, final Locale locale) throws IOException
	{
	}

	@Override
	protected void writeExtendedDetails(final Writer writer, final Locale locale) throws IOException
	{
	}
}

/*
 * Specializes the task history detail writer for archiving tasks by supplying its own filename
 * pattern and a summary section of archiving statistics. It writes the archive type, created
 * against scheduled archive points and deleted against scheduled archive points as aligned label
 * and value lines under a heading. The extended section is left empty.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.ArchivePointStats;
import com.dalralin.backup.server.web.ELFunctions;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
	/**
	 * Pattern handed to the base writer through getFilenameFormat; the single %s is a
	 * String.format placeholder.
	 */
	protected static final String FILENAME_FORMAT = "archiving-detail-%s";

	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	protected String getFilenameFormat()
	{
		return FILENAME_FORMAT;
	}

	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException
	{
		writeArchivingDetails(writer, locale);
	}

	/**
	 * Archiving tasks add no extended details, so this writes nothing.
	 */
	protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException
	{
	}

	protected void writeArchivingDetails(Writer writer, Locale locale) throws IOException
	{
		// Stats are fetched as updated context data; without them the whole archiving section is
		// omitted.
		ArchivePointStats stats = (ArchivePointStats)TaskFacade.getUpdatedTaskExecutionContextData(this.ctx, "archiveStats");
		if (stats == null) {
			return;
		}
		// Tracks the longest of the three localized labels so the values line up in one column.
		int maxLabelWidth = -1;

		String apTypeLabel = ELFunctions.getLabel(locale, "Labels.UI.type");
		String apTypeString = stats.getArchiveType().toString();
		if (apTypeLabel.length() > maxLabelWidth) {
			maxLabelWidth = apTypeLabel.length();
		}
		String apCreatedLabel = ELFunctions.getLabel(locale, "Labels.UI.archive-points-created");
		// Produces text such as "3 of 4", created count first and scheduled count second.
		String apCreatedString = stats.getArchivePointsCreated() + " of " + stats.getArchivePointsScheduledCreations();
		if (apCreatedLabel.length() > maxLabelWidth) {
			maxLabelWidth = apCreatedLabel.length();
		}
		String apDeletedLabel = ELFunctions.getLabel(locale, "Labels.UI.archive-points-deleted");
		String apDeletedString = stats.getArchivePointsDeleted() + " of " + stats.getArchivePointsScheduledDeletions();
		if (apDeletedLabel.length() > maxLabelWidth) {
			maxLabelWidth = apDeletedLabel.length();
		}
		// A negative width left-justifies the label, e.g. a longest label of 22 characters yields
		// "%-22s\t%s\n", padding every label to 22 before the tab.
		String lineFormat = String.format("%%%ds\t%%s\n", new Object[] { Integer.valueOf(maxLabelWidth * -1) });

		// The heading is followed by a rule of 40 dashes.
		writer.write(String.format("%s\n----------------------------------------\n", new Object[] { ELFunctions.getLabel(locale, "Labels.UI.archiving-stats") }));
		writer.write(String.format(lineFormat, new Object[] { apTypeLabel, apTypeString }));
		writer.write(String.format(lineFormat, new Object[] { apCreatedLabel, apCreatedString }));
		writer.write(String.format(lineFormat, new Object[] { apDeletedLabel, apDeletedString }));

		// The blank line separates this section from whatever the writer emits next.
		writer.write("\n");
	}
}

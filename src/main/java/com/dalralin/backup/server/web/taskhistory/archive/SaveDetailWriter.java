/*
 * Writes the archiving section of a task's saved detail text, using an archiving-specific file
 * name pattern and adding no extended details. The summary step fetches the latest archive
 * statistics for the context through TaskFacade. It then writes a localized heading, a dashed rule
 * and three aligned label/value rows: archive type, points created of scheduled, and points
 * deleted of scheduled.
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
	
	protected static final String FILENAME_FORMAT = "archiving-detail-%s";
	
	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}
	
	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {
		
	}
	
	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
		writeArchivingDetails(writer, locale);
	}
	
	protected void writeArchivingDetails(Writer writer, Locale locale) throws IOException {
		TaskFacade f = TaskFacade.make();
		ArchivePointStats stats = (ArchivePointStats) f.getUpdatedTaskExecutionContextData(
				 this.ctx, "archiveStats");
		// Without stored statistics nothing is written, so the archiving section is left out
		// entirely.
		if (stats == null) {
			return;
		} else {
			// Tracks the longest of the three localized labels so that all values start in the
			// same column after the tab.
			int maxLabelWidth = -1;
			
			String apTypeLabel = ELFunctions.getLabel(locale, "Labels.UI.type");
			String apTypeString = stats.getArchiveType().toString();
			if (apTypeLabel.length() > maxLabelWidth) {
				maxLabelWidth = apTypeLabel.length();
			}
			
			String apCreatedLabel = ELFunctions.getLabel(locale, "Labels.UI.archive-points-created");
			// Written as, for example, "3 of 5"; the word "of" is fixed text and is not localized.
			String apCreatedString = stats.getArchivePointsCreated() + " of " + stats.getArchivePointsScheduledCreations();
			if (apCreatedLabel.length() > maxLabelWidth) {
				maxLabelWidth = apCreatedLabel.length();
			}
			
			String apDeletedLabel = ELFunctions.getLabel(locale, "Labels.UI.archive-points-deleted");
			String apDeletedString = stats.getArchivePointsDeleted() + " of " + stats.getArchivePointsScheduledDeletions();
			if (apDeletedLabel.length() > maxLabelWidth) {
				maxLabelWidth = apDeletedLabel.length();
			}
			
			// Negating the width turns it into a left-justify flag. For a widest label of 20
			// characters, the format becomes "%-20s\t%s\n", which pads each label to 20 characters
			// before the tab and the value.
			String lineFormat = String.format("%%%ds\t%%s\n", (-1 * maxLabelWidth));
			
			writer.write(String.format("%s\n----------------------------------------\n", 
					ELFunctions.getLabel(locale, "Labels.UI.archiving-stats")));
			writer.write(String.format(lineFormat, apTypeLabel, apTypeString));
			writer.write(String.format(lineFormat, apCreatedLabel, apCreatedString));
			writer.write(String.format(lineFormat, apDeletedLabel, apDeletedString));
			writer.write("\n");
		}
	}

}

/*
 * Writes the vacuum-specific sections of a saved task detail file: a disk safe block as the
 * summary and a statistics block as the extended details. Each block reads its values from
 * TaskFacade for the inherited ctx. It then prints a title, a dashed rule and label/value rows
 * padded to the widest label, and ends with a blank line.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.VacuumAverageThroughputConverter;
import com.dalralin.backup.server.web.converter.VacuumPagesVacuumedConverter;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
	/**
	 * Handed to the base writer through getFilenameFormat.
	 */
	protected static final String FILENAME_FORMAT = "merge-recovery-points-detail-%s";
	
	public SaveDetailWriter(TaskExecutionContext ctx){
		super(ctx);
	}

	@Override
	protected String getFilenameFormat(){
		return FILENAME_FORMAT;
	}

	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale)
			throws IOException {
		writeDiskSafeDetails(writer, locale);
	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale)
			throws IOException {
		writeVacuumStats(writer, locale);
	}
	
	protected void writeDiskSafeDetails(Writer writer, Locale locale) throws IOException{
		String diskSafeDescription = (String)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafeDescription");
		String diskSafePath = (String)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "diskSafePath");
		CompressionType compType = (CompressionType)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "compressionType");
		// A context without a compression type is reported as NONE, which also leaves out the
		// level row.
		if(compType == null){
			compType = CompressionType.NONE;
		}
		// Starts below any real length, so the first label always sets the width.
		int maxLabelWidth = -1;
		String descLabel = ELFunctions.getLabel(locale, "Labels.UI.description");
		// A missing description or path prints as an empty string.
		String descString = (diskSafeDescription != null) ? diskSafeDescription : "";
		if(descLabel.length() > maxLabelWidth){
			maxLabelWidth = descLabel.length();
		}

		String locLabel = ELFunctions.getLabel(locale, "Labels.UI.location");
		String locString = (diskSafePath != null) ? diskSafePath : "";
		if(locLabel.length() > maxLabelWidth){
			maxLabelWidth = locLabel.length();
		}
		String compTypeLabel = ELFunctions.getLabel(locale, "Labels.UI.compression-type");
		String compTypeString = ELFunctions.getLabel(locale, compType.getMsgKey());
		if(compTypeLabel.length() > maxLabelWidth){
			maxLabelWidth = compTypeLabel.length();
		}
		String compLevelLabel = ELFunctions.getLabel(locale, "Labels.UI.compression-level");
		
		String compLevelString = null;
		// The level is fetched and its label counted toward the width only for ZLIB, matching the
		// row written below. The context must then hold an Integer "compressionLevel", because a
		// null would fail when unboxed.
		if(compType == CompressionType.ZLIB){
			ZlibCompressionLevel compLevel = ZlibCompressionLevel.fromInt((Integer)TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "compressionLevel"));
			compLevelString = ELFunctions.getLabel(compLevel.getMsgKey());
			if(compLevelLabel.length() > maxLabelWidth){
				maxLabelWidth = compLevelLabel.length();
			}
		}
		// negative width left-aligns the labels
		String lineFormat = String.format("%%%ds\t%%s\n", (maxLabelWidth*-1));

		// With a widest label of 16 characters the format above is "%-16s\t%s\n", so an
		// 8-character label gets 8 spaces before the tab; this line writes the section title and a
		// 40-dash rule.
		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.disk-safe")));
		writer.write(String.format(lineFormat, descLabel, descString));
		writer.write(String.format(lineFormat, locLabel, locString));
		writer.write(String.format(lineFormat, compTypeLabel, compTypeString));
		if(compType == CompressionType.ZLIB){
			writer.write(String.format(lineFormat, compLevelLabel, compLevelString));
		}
		// The trailing blank line separates this block from the next section.
		writer.write("\n");
	}
	
	protected void writeVacuumStats(Writer writer, Locale locale) throws IOException{

		// There is no null check, so the context must hold "vacuumStats" before this section is
		// written.
		VacuumStats stats = (VacuumStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "vacuumStats");
		int maxLabelWidth = -1;
		String totalBytesLabel = ELFunctions.getLabel(locale, "Labels.UI.free-pages-vacuumed");
		VacuumPagesVacuumedConverter.getString(stats, locale);
		if(totalBytesLabel.length() > maxLabelWidth){
			maxLabelWidth = totalBytesLabel.length();
		}
		
		String vacRateLabel = ELFunctions.getLabel(locale, "Labels.UI.vacuum-rate");
		VacuumAverageThroughputConverter.getString(stats, locale);
		if(vacRateLabel.length() > maxLabelWidth){
			maxLabelWidth = vacRateLabel.length();
		}
		
		String spaceBeforeLabel = ELFunctions.getLabel(locale, "Labels.UI.disk-space-before");
		String spaceBeforeString = ByteSizeFormatter.getFriendlyString(stats.getBytesBeforeVacuum(), locale);
		if(spaceBeforeLabel.length() > maxLabelWidth){
			maxLabelWidth = spaceBeforeLabel.length();
		}

		String spaceAfterLabel = ELFunctions.getLabel(locale, "Labels.UI.disk-space-after");
		String spaceAfterString = ByteSizeFormatter.getFriendlyString(stats.getBytesAfterVacuum(), locale);
		if(spaceAfterLabel.length() > maxLabelWidth){
			maxLabelWidth = spaceAfterLabel.length();
		}
		
		// Uses the same left-aligned layout as the disk safe block, sized to the widest of the
		// labels measured above.
		String lineFormat = String.format("%%%ds\t%%s\n", (maxLabelWidth*-1));

		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.statistics")));
		
		// These rows give the disk space before and after the vacuum, each formatted as a byte
		// size for the locale.
		writer.write(String.format(lineFormat, spaceBeforeLabel, spaceBeforeString));
		writer.write(String.format(lineFormat, spaceAfterLabel, spaceAfterString));
		
		writer.write("\n");
	}

	
	
}

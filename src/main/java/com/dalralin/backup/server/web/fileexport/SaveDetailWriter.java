/*
 * Writes the export log list as a plain-text file through the task-history writer's flow. The
 * summary and extended-detail sections are overridden as empty, so only the log section is
 * produced. The file name is the format filled with the current time to the minute, and the
 * localized labels of two enums set the widths of the header columns.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.LogMessageDateConverter;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	protected List<LogMsgsWindow.ShallowLogMessage> exportLogMessages;
	
	/**
	 * Passes the list to the parent and keeps its own reference, which writeLogMessages walks in
	 * the given order; LogMsgsWindow supplies it already sorted by time.
	 */
	public SaveDetailWriter(List<LogMsgsWindow.ShallowLogMessage> exportLogsMessages) {
		super(exportLogsMessages);
		this.exportLogMessages = exportLogsMessages;
	}

	public static enum LogMessageLevels {
		/**
		 * Labels are looked up once, when the enum is initialized, not for each locale the writer
		 * is given.
		 */
		INFO(I18NUtil.getLocalizedMessage("Labels.UI.info")), 
		ERROR(I18NUtil.getLocalizedMessage("Labels.UI.error")), 
		WARNING(I18NUtil.getLocalizedMessage("Labels.UI.warning"));

		private String level;

		private LogMessageLevels(String source) {
			this.level = source;
		}
		
		public String getLevel() {
			return this.level;
		}
	};

	public static enum LogMessageSource {
		SAMBA(I18NUtil.getLocalizedMessage("Labels.UI.samba")), 
		R1CTL(I18NUtil.getLocalizedMessage("Labels.UI.r1ctl")), 
		FUSE(I18NUtil.getLocalizedMessage("Labels.UI.fuse"));

		private String source;

		private LogMessageSource(String source) {
			this.source = source;
		}
		
		public String getSource() {
			return this.source;
		}
	};
	
	protected static final String FILENAME_FORMAT = "export-log-details-%s";
	
	@Override
	public String getFilename() {
	    Date taskDate =  new Date();

	    // The format's %s takes the current time as yyyy-MM-dd-HH-mm, so two downloads within the
	    // same minute get the same name.
	    return String.format(getFilenameFormat(), new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(taskDate));
	}
	
	@Override
	protected String getFilenameFormat(){
		return FILENAME_FORMAT;
	}
	
	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
	}
	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {}
	
	@Override
	protected void writeLogMessages(Writer writer, Locale locale) throws IOException {
		String levelLabel = ELFunctions.getLabel(locale, "Labels.UI.severity");
		String sourceLabel = ELFunctions.getLabel(locale, "Labels.UI.source");
		String msgLabel = ELFunctions.getLabel(locale, "Labels.UI.message");
		String msgTimeLabel = ELFunctions.getLabel(locale, "Labels.UI.message-time");
		
		// Each width is the longest of its candidate texts: source and level take their longest
		// enum label, and time takes the longer of its header and the current date formatted for
		// the locale.
		int sourceWidth = -1;
		
		for(LogMessageSource s : LogMessageSource.values()) {
			String label = s.getSource();
			if(label.length() > sourceWidth) {
				sourceWidth = label.length();
			}
		}
		
		int levelWidth = -1;
		for(LogMessageLevels l : LogMessageLevels.values()) {
			String label = l.getLevel();
			if(label.length() > levelWidth) {
				levelWidth = label.length();
			}
		}
		
		int timeWidth = msgTimeLabel.length();
        String dateString = LogMessageDateConverter.getString(new Date(), locale);
        if(dateString.length() >timeWidth) {
        	timeWidth = dateString.length();
        }
		
		// write out the section title followed by a separator line
		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.log-msgs")));
		
		// negative widths left-justify the header columns
		String msgFormat = String.format("%%%ds\t%%%ds\t%%%ds\t%%s\n", timeWidth * -1, levelWidth * -1, sourceWidth * -1 );			
		// Example: widths of 19, 7 and 5 build "%-19s\t%-7s\t%-5s\t%s\n", so the header texts are
		// padded to those lengths.
		writer.write(String.format(msgFormat, msgTimeLabel, levelLabel, sourceLabel, msgLabel));
		for(LogMsgsWindow.ShallowLogMessage logMsg: this.exportLogMessages) {
			// Data rows pad level to a fixed 5 and source to a fixed 6 characters rather than to
			// the computed widths, and tabs separate the fields.
			String msgString = String.format("%s\t%-5s\t%-6s\t%s\n", LogMessageDateConverter.getString(logMsg.getTimestamp(), locale), logMsg.getLevel(), logMsg.getSource(), logMsg.getMessage());
			writer.write(msgString);
		}
		
		writer.write("\n");
	}
}

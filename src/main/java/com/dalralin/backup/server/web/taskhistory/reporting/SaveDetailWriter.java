/*
 * Writes the plain-text detail file for an email-report task execution, extending the generic
 * task-history detail writer. The base writer calls the overridden hooks: getFilenameFormat
 * supplies the name pattern, writeSummaryDetails adds nothing, and writeExtendedDetails writes
 * recipients, viewers, filter settings and the generated HTML, in that order. Each section is a
 * localized heading, a dashed rule, rows and a trailing blank line. Every section reads its data
 * from TaskFacade using the inherited ctx.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.EmailReportingSpec;
import com.dalralin.backup.server.task.ReportTarget;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.LevelConverter;
import com.dalralin.backup.server.web.converter.TaskClassConverter;
import com.dalralin.backup.server.web.converter.TaskStateConverter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {

	protected static final String FILENAME_FORMAT = "email-report-detail-%s";
	/**
	 * Produces a row format once the two column widths are plugged in. Each %% becomes a literal
	 * %, so widths -5 and -12 give "%-5s\t%-12s\t%s\n". That left-justifies the type label and the
	 * name, then appends the address after tabs.
	 */
	protected static final String RECEIPIENT_FORMAT = "%%%ds\t%%%ds\t%%s\n";

	public SaveDetailWriter(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected String getFilenameFormat() {
		return FILENAME_FORMAT;
	}

	@Override
	protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {

		// Sections come out in this fixed order. Each one that has no data writes nothing at all,
		// including no heading.
		writeRecipientDetails(writer, locale);
		writeViewerDetails(writer, locale);
		writeFilterDetails(writer, locale);
		writeGeneratedHTML(writer, locale);
	}

	@Override
	protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {
	}

	protected void writeRecipientDetails(Writer writer, Locale locale) throws IOException {
		// Reads the stored recipient list with an unchecked cast. A null or empty list skips the
		// whole section.
		List<ReportTarget> recipientsList = (List<ReportTarget>) TaskFacade.make().getTaskExecutionContextData(ctx, "emailReportingRecipients");
		if (recipientsList != null) {
			if (!recipientsList.isEmpty()) {
				// The widths start at -1, but because the list is non-empty, the loop raises them
				// to at least 0 before they are used.
				int maxNameWidth = -1;
				int maxLabelWidth = -1;
				for (ReportTarget recipient : recipientsList) {
					String typeLabel = getTypeLabel(locale, recipient.getType());
					if (typeLabel.length() > maxLabelWidth) {
						maxLabelWidth = typeLabel.length();
					}
					if (recipient.getDisplayName().length() > maxNameWidth) {
						maxNameWidth = recipient.getDisplayName().length();
					}
				}

				writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.receipients")));

				// The widths are negated so that the formatted row pads each column on the right,
				// which is left-justification. For example, label width 5 and name width 12 give
				// "%-5s\t%-12s\t%s\n".
				String msgFormat = String.format(RECEIPIENT_FORMAT, maxLabelWidth * -1, maxNameWidth * -1);
				for (ReportTarget recipient : recipientsList) {
					writer.write(String.format(msgFormat, getTypeLabel(locale, recipient.getType()), recipient.getDisplayName(), recipient.getDisplayAddress()));
				}
				writer.write("\n");
			}
		}
	}

	/**
	 * Uses the same two-pass layout as the recipients section: first measure the widest type label
	 * and name, then write the aligned rows. It reads the emailReportingViewers list and writes it
	 * under the viewers heading.
	 */
	protected void writeViewerDetails(Writer writer, Locale locale) throws IOException {
		List<ReportTarget> viewersList = (List<ReportTarget>) TaskFacade.make().getTaskExecutionContextData(ctx, "emailReportingViewers");
		if (viewersList != null) {
			if (!viewersList.isEmpty()) {
				int maxNameWidth = -1;
				int maxLabelWidth = -1;
				for (ReportTarget viewer : viewersList) {
					String typeLabel = getTypeLabel(locale, viewer.getType());
					if (typeLabel.length() > maxLabelWidth) {
						maxLabelWidth = typeLabel.length();
					}
					if (viewer.getDisplayName().length() > maxNameWidth) {
						maxNameWidth = viewer.getDisplayName().length();
					}
				}

				writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.viewers")));

				String msgFormat = String.format(RECEIPIENT_FORMAT, maxLabelWidth * -1, maxNameWidth * -1);
				for (ReportTarget viewer : viewersList) {
					writer.write(String.format(msgFormat, getTypeLabel(locale, viewer.getType()), viewer.getDisplayName(), viewer.getDisplayAddress()));
				}
				writer.write("\n");
			}
		}
	}

	/**
	 * Maps each of the three target types to a localized label. Any other type throws
	 * IllegalArgumentException, and a null type fails in the switch.
	 */
	protected String getTypeLabel(Locale locale, ReportTarget.ReportTargetType type) {
		switch (type) {
		case USER:
			return ELFunctions.getLabel(locale, "Labels.UI.user");
		case GROUP:
			return ELFunctions.getLabel(locale, "Labels.UI.group");
		case EMAIL_ADDRESS:
			return ELFunctions.getLabel(locale, "Labels.UI.email");
		default:
			throw new IllegalArgumentException("Invalid report target type");
		}

	}

	protected void writeFilterDetails(Writer writer, Locale locale) throws IOException {
		QueryParameter<Collection<Agent>> agentParam;
		QueryParameter<Collection<Class<? extends Task>>> typeParam;
		QueryParameter<Collection<TaskState>> stateParam;
		QueryParameter<Boolean> alertParam;
		QueryParameter<Collection<Level>> levelParam;

		// This call uses getUpdatedTaskExecutionContextData, while the recipient and viewer
		// sections use getTaskExecutionContextData.
		EmailReportingSpec spec = (EmailReportingSpec) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "emailSpec");

		// Only the first data-table spec's parameters are described. A spec with an empty table
		// list throws IndexOutOfBoundsException.
		EmailReportingDataTableSpec dtSpec = spec.getDataTableSpecs().get(0);

		// A filter section is written only when its key is in the parameter map. Absent filters
		// leave no trace, and the sections follow the order of these checks.
		if (dtSpec.getParameterMap().containsKey("agent")) {
			agentParam = (QueryParameter<Collection<Agent>>) dtSpec.getParameterMap().get("agent");
			writeAgentFilterDetails(writer, locale, agentParam.getValue());
		}
		if (dtSpec.getParameterMap().containsKey("taskClass")) {
			typeParam = (QueryParameter<Collection<Class<? extends Task>>>) dtSpec.getParameterMap().get("taskClass");
			writeTaskTypeFilterDetails(writer, locale, typeParam.getValue());
		}
		if (dtSpec.getParameterMap().containsKey("state")) {
			stateParam = (QueryParameter<Collection<TaskState>>) dtSpec.getParameterMap().get("state");
			writeTaskStateFilterDetails(writer, locale, stateParam.getValue());
		}
		if (dtSpec.getParameterMap().containsKey("taskAlert")) {
			alertParam = (QueryParameter<Boolean>) dtSpec.getParameterMap().get("taskAlert");
			writeTaskAlertFilterDetails(writer, locale, alertParam.getValue());
		}
		if (dtSpec.getParameterMap().containsKey("logMessageLevels")) {
			levelParam = (QueryParameter<Collection<Level>>) dtSpec.getParameterMap().get("logMessageLevels");
			writeTaskLogMessageLevelFilterDetails(writer, locale, levelParam.getValue());
		}
	}

	protected void writeAgentFilterDetails(Writer writer, Locale locale, Collection<Agent> agents) throws IOException {

		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.filter-by-agent")));

		String descLabel = ELFunctions.getLabel(locale, "Labels.UI.description");
		String hostNameLabel = ELFunctions.getLabel(locale, "Labels.UI.hostname");

		// The width starts at the header label's length so the header row also fits the column. If
		// that label is 11 characters and the longest description is 13, the format becomes
		// "%-13s\t%s\n".
		int maxDescWidth = descLabel.length();

		for (Agent agent : agents) {
			if (agent.getDescription().length() > maxDescWidth) {
				maxDescWidth = agent.getDescription().length();
			}
		}

		String msgFormat = String.format("%%%ds\t%%s\n", maxDescWidth * -1);

		// The localized column titles are written through the same format as the data rows so the
		// columns line up.
		writer.write(String.format(msgFormat, descLabel, hostNameLabel));
		for (Agent agent : agents) {
			writer.write(String.format(msgFormat, agent.getDescription(), agent.getHostname()));
		}
		writer.write("\n");
	}

	protected void writeTaskTypeFilterDetails(Writer writer, Locale locale, Collection<Class<? extends Task>> types) throws IOException {
		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.filter-by-task-type")));
		for (Class<? extends Task> taskClass : types) {
			// TaskClassConverter supplies a localized name for each filtered task class, written
			// one per line.
			writer.write(TaskClassConverter.getString(taskClass, locale));
			writer.write("\n");
		}
		writer.write("\n");
	}

	protected void writeTaskStateFilterDetails(Writer writer, Locale locale, Collection<TaskState> states) throws IOException {
		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.filter-by-task-state")));
		for (TaskState state : states) {
			// Each state is written on its own line as TaskStateConverter renders it for the
			// locale.
			writer.write(TaskStateConverter.convert(state, locale));
			writer.write("\n");
		}

		writer.write("\n");
	}

	protected void writeTaskAlertFilterDetails(Writer writer, Locale locale, Boolean includeAlerts) throws IOException {
		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.filter-by-task-alert")));

		// true means only tasks with alerts, and false means only tasks without them. The extra
		// newline below closes the section, like the other sections' trailing blank line.
		if (includeAlerts) {
			writer.write(ELFunctions.getLabel(locale, "Labels.UI.only-including-tasks-with-alerts"));
		} else {
			writer.write(ELFunctions.getLabel(locale, "Labels.UI.only-including-tasks-without-alerts"));
		}
		writer.write("\n\n");
	}

	protected void writeTaskLogMessageLevelFilterDetails(Writer writer, Locale locale, Collection<Level> levels) throws IOException {
		writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.filter-by-log-message-level")));

		for (Level level : levels) {
			// Writes each log level as a localized string, one per line.
			writer.write(LevelConverter.getString(level, locale));
			writer.write("\n");
		}

		writer.write("\n");
	}

	protected void writeGeneratedHTML(Writer writer, Locale locale) throws IOException {
		String generatedHTML = (String) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, "generatedHTML");

		if (generatedHTML != null) {
			// Null, empty or whitespace-only HTML skips the section. Otherwise the HTML is written
			// unchanged beneath the heading.
			if (!generatedHTML.trim().equals("")) {
				writer.write(String.format("%s\n----------------------------------------\n", ELFunctions.getLabel(locale, "Labels.UI.generated-report-contents")));
				writer.write(generatedHTML);
				writer.write("\n");
			}
		}
	}
}

/*
 * Builds the HTML body of an e-mail report. generateReportHTML runs a ControlReportWorker on the
 * task instance to collect ReportingDashboardStatistics, then getFullHTMLOutput puts the title,
 * header, footer and those tables into a Velocity context and merges it with the task-history.vm
 * template. The header and footer are currently empty strings. Two static maps link a record class
 * to a template name and a worker class.
 */
package com.dalralin.control.facade;

import com.dalralin.control.dao.pojo.POJO;
import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.task.EmailReportingSpec;
import com.dalralin.control.worker.WorkerException;
import com.dalralin.control.worker.reporting.BaseReportWorker;
import com.dalralin.control.worker.reporting.ControlReportWorker;
import com.dalralin.control.worker.reporting.ReportingDashboardStatistics;
import com.dalralin.util.LocalizedException;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * EmailReportingUtil is a utility class for generating a control reportings
 * formatted as a String with HTML formatting for use in the body of an e-mail
 */
public class EmailReportingUtil {

	/**
	 * Keyed by record class. The static block registers TaskExecutionContext, with template
	 * "task-history.vm" and worker ControlReportWorker.
	 */
	protected static final Map<Class<? extends POJO<?>>, String> CLASS_TEMPLATE_MAP = new HashMap<Class<? extends POJO<?>>, String>();
	protected static final Map<Class<? extends POJO<?>>, Class<? extends BaseReportWorker>> CLASS_WORKER_MAP = new HashMap<Class<? extends POJO<?>>, Class<? extends BaseReportWorker>>();
	static {

		// Task History
		CLASS_TEMPLATE_MAP.put(TaskExecutionContext.class, "task-history.vm");
		CLASS_WORKER_MAP.put(TaskExecutionContext.class,
				ControlReportWorker.class);
	}

	/**
	 * @param emailSpec
	 *            supplies the report title
	 * @param txInstance
	 *            the task instance to report on
	 * @return String
	 * @throws EmailReportingException
	 */
	public static String generateReportHTML(final EmailReportingSpec emailSpec,
			final TaskInstance txInstance) throws EmailReportingException {
		// If the worker run is interrupted, addAll is skipped and dataTables stays empty, so the
		// page is still rendered without any data tables. A WorkerException stops the method with
		// a report-data error instead. emailSpec must be non-null because its subject becomes the
		// page title.
		final List<ReportingDashboardStatistics> dataTables = new ArrayList<ReportingDashboardStatistics>();

		final BaseReportWorker worker = new ControlReportWorker(txInstance);
		try {
			worker.run();
			dataTables.addAll(worker.getGeneratedHTML());
		} catch (InterruptedException e) {
			// interruption is ignored
		} catch (WorkerException ex) {
			throw new EmailReportingException(
					ex,
					"Messages.Main.could-not-generate-report-data-table");
		}

		try {
			// Return the full HTML page
			return getFullHTMLOutput(emailSpec.getSubject(), getHeaderHTML(),
					getFooterHTML(), dataTables);
		} catch (LocalizedException ex) {
			throw new EmailReportingException(
					ex,
					"Messages.Main.could-not-generate-full-report");
		}
	}

	/**
	 * @return String
	 */
	public static String getHeaderHTML() {
		return "";
	}

	/**
	 * @return String
	 */
	public static String getFooterHTML() {
		return "";
	}

	/**
	 * @param reportTitle
	 * @param headerHTML
	 * @param footerHTML
	 * @param dataTableStrings
	 * @return String
	 * @throws LocalizedException
	 */
	public static String getFullHTMLOutput(
			final String reportTitle,
			final String headerHTML,
			final String footerHTML,
			final List<ReportingDashboardStatistics> dataTableStrings)
			throws LocalizedException {

		// Generic context variables go in first, then ControlReportWorker's. The four puts that
		// follow replace any earlier value stored under the same key.
		final VelocityContext context = BaseReportWorker.getGenericContext();
		ControlReportWorker.setContextVariables(context);
		context.put("reportTitle", reportTitle);
		context.put("headerHTML", headerHTML);

		context.put("dataTables", dataTableStrings);
		context.put("footerHTML", footerHTML);

		Template template;
		try {
			// Any failure while loading the template is reported under the single key
			// could-not-load-base-report-template, whatever its cause.
			template = Velocity.getTemplate("task-history.vm");
		} catch (Exception ex) {
			throw new LocalizedException(
					ex,
					"Errors.Main.could-not-load-base-report-template");
		}

		final StringWriter writer = new StringWriter();
		// All three Velocity merge exceptions map to the same message key. Any other exception
		// thrown by merge passes through unwrapped.
		try {
			template.merge(context, writer);
		} catch (ResourceNotFoundException ex) {
			throw new LocalizedException(
					ex,
					"Errors.Main.failed-to-generate-report-contents");
		} catch (ParseErrorException ex) {
			throw new LocalizedException(
					ex,
					"Errors.Main.failed-to-generate-report-contents");
		} catch (MethodInvocationException ex) {
			throw new LocalizedException(
					ex,
					"Errors.Main.failed-to-generate-report-contents");
		}
		return writer.toString();
	}
}

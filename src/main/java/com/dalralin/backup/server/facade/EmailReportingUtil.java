/*
 * Renders an HTML email report. For each data table spec in an EmailReportingSpec, it builds a
 * report worker by reflection from the report-type-to-class map, runs it and collects its HTML. It
 * then merges all the tables, with title, header and footer, into the base-report.vm Velocity
 * template. The report type that chooses the worker comes from the spec's explicit type or,
 * failing that, from keys in the first table's extended options. Worker and template failures are
 * wrapped in EmailReportingException or LocalizedException.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.facade.EmailReportInfo.ReportType;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.EmailReportingSpec;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.reporting.BaseReportWorker;
import com.dalralin.backup.server.worker.reporting.QuotaAlertReportWorker;
import com.dalralin.backup.server.worker.reporting.ServerBackupReportWorker;
import com.dalralin.backup.server.worker.reporting.TaskHistoryReportWorker;
import com.dalralin.control.facade.EmailReportingException;
import com.dalralin.util.LocalizedException;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class EmailReportingUtil {

	/**
	 * Maps each report type to a Velocity template file name.
	 */
	protected final static Map<EmailReportInfo.ReportType, String> CLASS_TEMPLATE_MAP = new HashMap<EmailReportInfo.ReportType, String>();
	/**
	 * Maps report type to worker class; getDataTableWorker can only build workers for the three
	 * types entered below, and any other type finds no class.
	 */
	protected final static Map<EmailReportInfo.ReportType, Class<? extends BaseReportWorker>> CLASS_WORKER_MAP = new HashMap<EmailReportInfo.ReportType, Class<? extends BaseReportWorker>>();

	static {
		CLASS_TEMPLATE_MAP.put(EmailReportInfo.ReportType.TASK_HISTORY, "task-history.vm");
		CLASS_TEMPLATE_MAP.put(EmailReportInfo.ReportType.SERVER_BACKUP, "server-backup.vm");
		CLASS_TEMPLATE_MAP.put(EmailReportInfo.ReportType.QUOTA_ALERT, "quota-alert.vm");
		
		CLASS_WORKER_MAP.put(EmailReportInfo.ReportType.TASK_HISTORY, TaskHistoryReportWorker.class);
		CLASS_WORKER_MAP.put(EmailReportInfo.ReportType.SERVER_BACKUP, ServerBackupReportWorker.class);
		CLASS_WORKER_MAP.put(EmailReportInfo.ReportType.QUOTA_ALERT, QuotaAlertReportWorker.class);
	}

	public static String generateReportHTML(Date reportDate, EmailReportingSpec rsEmail, Locale locale, User user) throws EmailReportingException {
		List<String> dataTables = new ArrayList<String>();
		for (EmailReportingDataTableSpec rsdts : rsEmail.getDataTableSpecs()) {
			// Each table gets a fresh worker with no task context. The report type is derived from
			// the whole spec, so every table in one email uses the same worker class.
			BaseReportWorker rw = getDataTableWorker(null, reportDate, rsdts.getDataTableClass(), rsdts.getParameterMap(), rsdts.getExtendedOptions(), locale, getReportTypeFromEmailReportingSpec(rsEmail));
			try {
				rw.setReportOwner(user);
				// An InterruptedException from run is swallowed and that table's HTML is left out,
				// so the email still renders with the remaining tables; a WorkerException aborts
				// the whole report.
				rw.run();
				String dataTableHTML = rw.getGeneratedHTML();
				dataTables.add(dataTableHTML);
			} catch (InterruptedException e) {
			} catch (WorkerException e1) {
				throw new EmailReportingException(e1, "Messages.Main.could-not-generate-report-data-table");
			}
		}
		String fullHtml = null;
		try {
			fullHtml = getFullHTMLOutput(
				rsEmail.getSubject(),
				EmailReportingUtil.getHeaderHTML(),
				EmailReportingUtil.getFooterHTML(),
				dataTables
			);
		} catch (LocalizedException e) {
			throw new EmailReportingException(e, "Messages.Main.could-not-generate-full-report");
		}
		return fullHtml;
	}
	
	/**
	 * Header and footer are both empty strings, so the template receives empty headerHTML and
	 * footerHTML values.
	 */
	public static String getHeaderHTML() {
		return "";
	}
	
	public static String getFooterHTML() {
		return "";
	}

	public static String getFullHTMLOutput(String reportTitle, String headerHTML, String footerHTML, List<String> dataTableHTML) throws LocalizedException {
		// base-report.vm must reference these four context keys by name; dataTables holds the
		// table HTML in spec order.
		VelocityContext vc = new VelocityContext();
		vc.put("reportTitle", reportTitle);
		vc.put("headerHTML", headerHTML);
		vc.put("dataTables", dataTableHTML);
		vc.put("footerHTML", footerHTML);
		
		Template tpl = null;
		try {
			// Any failure to load the template, not only a missing one, becomes a
			// LocalizedException.
			tpl = Velocity.getTemplate("base-report.vm");
		} catch (Exception e1) {
			throw new LocalizedException(e1, "Errors.Main.could-not-load-base-report-template");
		}
		StringWriter out = new StringWriter();
		try {
			tpl.merge(vc, out);
		} catch (ResourceNotFoundException e) {
			throw new LocalizedException(e, "Errors.Main.failed-to-generate-report-contents");
		} catch (ParseErrorException e) {
			throw new LocalizedException(e, "Errors.Main.failed-to-generate-report-contents");
		} catch (MethodInvocationException e) {
			throw new LocalizedException(e, "Errors.Main.failed-to-generate-report-contents");
		}
		return out.toString();
	}

	public static BaseReportWorker getDataTableWorker(TaskExecutionContext taskContext, Date reportDate, Class<? extends IPOJO<?, ?, ?>> dataTableClass, Map<String, QueryParameter<?>> parameterMap, Map<String, String> extendedOptions, Locale locale, ReportType reportType) {
		Class<? extends BaseReportWorker> wc = CLASS_WORKER_MAP.get(reportType);
		
		try {
			// Needs a public constructor taking exactly TaskExecutionContext, Date, Map, Map and
			// Locale, since getConstructor sees only public ones. A lookup miss, or an exception
			// thrown inside the constructor, is rethrown unchecked as RuntimeException.
			return (BaseReportWorker) wc.getConstructor(TaskExecutionContext.class, Date.class, Map.class, Map.class, Locale.class).newInstance(taskContext, reportDate, parameterMap, extendedOptions, locale);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}

	}
	
	public static ReportType getReportTypeFromEmailReportingSpec(EmailReportingSpec rsEmail) {
		// This is the default when the spec is null or has no data tables.
		ReportType reportType = ReportType.TASK_HISTORY;
		if ( (rsEmail == null) || (rsEmail.getDataTableSpecs() == null) || (rsEmail.getDataTableSpecs().size() == 0)) return reportType;
		
		// A non-empty explicit type string wins and is parsed by ReportType.fromString.
		if ( (rsEmail.getReportType() != null) && (!rsEmail.getReportType().isEmpty()) ) {
			return ReportType.fromString(rsEmail.getReportType());
		}
		
		// Only the first table's extended options are checked, in this order. Options holding both
		// alertQuotaReached and serverInformation therefore give QUOTA_ALERT, and null options
		// leave TASK_HISTORY.
		EmailReportingDataTableSpec rsdts = rsEmail.getDataTableSpecs().get(0);
		
		if (rsdts.getExtendedOptions() != null) {
			if (rsdts.getExtendedOptions().containsKey("alertBackupFailureAfterDays")) {
				reportType = ReportType.SERVER_BACKUP;
			} else if (rsdts.getExtendedOptions().containsKey("alertQuotaReached")) {
				reportType = ReportType.QUOTA_ALERT;
			} else if (rsdts.getExtendedOptions().containsKey("serverInformation")) {
				reportType = ReportType.SERVER_INFORMATION;
			} else {
				reportType = ReportType.TASK_HISTORY;
			}
		} 
		return reportType;
	}
	
}

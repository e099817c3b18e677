/*
 * Base for report workers bound to a TaskInstance: subclasses supply the send rule and report
 * state, while this class holds the email attachments and exposes the shared list of generated
 * dashboard sections. getGenericContext builds a fresh Velocity context preloaded with the
 * ReportCSS inline styles under the names templates use.
 */
package com.dalralin.control.worker.reporting;

import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.worker.BaseWorker;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;

/**
 * Provides the base for the Reporter Worker Object
 */
public abstract class BaseReportWorker extends BaseWorker{
	
	/**
	 * The report parameters.
	 */
	protected static Map<String,SimpleCriteriaRestriction> parameters;
	/**
	 * The extended report options.
	 */
	protected Map<String,String> extendedOptions;
	
	// Static list that holds all of the generated report "sections".
	protected final static List<ReportingDashboardStatistics> generatedDashboardStatistics = new ArrayList<ReportingDashboardStatistics>();
	/**
	 * The last run time of the report.
	 */
	protected Date lastRunTime;
	/**
	 * A list of attachments that will be added to the email when emailed.
	 */
	protected Map<String,URL> attachments = new HashMap<String,URL>();
	
	/**
	 * Uses only the TaskInstance constructor of BaseWorker, so ctx stays null for report workers.
	 */
	public BaseReportWorker(TaskInstance txInstance) {
		super(txInstance);
	}

	public TaskInstance getTaskInstance(){
		return this.txInstance;
	}
	public abstract boolean getSendOnlyWhenNotOk();

	public abstract String getReportState();
	
	
	/**
	 * Returns the static list itself, so every report worker reads and can change the same
	 * sections.
	 */
	public List<ReportingDashboardStatistics> getGeneratedHTML(){
		return generatedDashboardStatistics;
	}
	
	public Map<String,URL> getAttachments(){
		return attachments;
	}

	/**
	 * A new context is built on each call, so callers can add report data without affecting other
	 * reports; the keys must match the variable names in the templates.
	 */
	public static VelocityContext getGenericContext(){
		VelocityContext context = new VelocityContext();
		context.put("reportSummaryTitleStyle", ReportCSS.REPORT_SUMMARY_TITLE_STYLE);
		context.put("reportSummaryBodyStyle", ReportCSS.REPORT_SUMMARY_BODY_STYLE);
		context.put("mainTableStyle", ReportCSS.MAIN_TABLE_STYLE );
		context.put("mainTableHeaderStyle", ReportCSS.MAIN_TABLE_HEADER_STYLE );
		context.put("mainTableRowStyle", ReportCSS.MAIN_TABLE_ROW_STYLE );
		context.put("mainTableCellStyle", ReportCSS.MAIN_TABLE_CELL_STYLE );
		context.put("subcontentTableCellStyle", ReportCSS.SUBCONTENT_TABLE_CELL_STYLE);
		context.put("subcontentTableHeaderStyle", ReportCSS.SUBCONTENT_TABLE_HEADER_STYLE);
		context.put("subcontentTableRowStyle", ReportCSS.SUBCONTENT_TABLE_ROW_STYLE);
		context.put("subcontentTableStyle", ReportCSS.SUBCONTENT_TABLE_STYLE);
		context.put("subcontentTitleSpanStyle", ReportCSS.SUBCONTENT_TITLE_SPAN_STYLE);
		
		return context;
		
		
	}


}

/*
 * Abstract base for report workers. It holds the report's query parameters, extended options, last
 * run time, locale, owner and cloud flag, and it exposes the generated HTML, the text and the
 * attachments that subclasses fill in. Subclasses also decide whether the report is empty and
 * supply its subject and state. getGenericContext gives templates a fresh Velocity context
 * preloaded with named inline-style strings.
 */
package com.dalralin.backup.server.worker.reporting;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.worker.BaseWorker;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.velocity.VelocityContext;

public abstract class BaseReportWorker extends BaseWorker {
        
    /**
     * Keeps the caller's map itself, not a copy, unlike lastRunTime.
     */
    protected Map<String, QueryParameter<?>> parameters;
    protected Map<String, String> extendedOptions;
    /**
     * Both stay null until a subclass assigns them, so callers of the getters must allow for null.
     */
    protected String generatedHTML = null;
    protected String generatedText = null;
    protected Date lastRunTime;
    /**
     * Maps a name to the URL of each attachment; the getter hands out this same map.
     */
    protected Map<String, URL> attachments = new HashMap<String, URL>();

    public BaseReportWorker(
        TaskExecutionContext ctx,
        Date lastRunTime,
        Map<String, QueryParameter<?>> reportFormData,
        Map<String, String> extendedOptions,
        Locale locale) {
        super(ctx);
        this.parameters = reportFormData;
        this.extendedOptions = extendedOptions;
        if (lastRunTime == null) {
            this.lastRunTime = null;
        } else {
            // Date is mutable, so the time is copied into a new instance; later changes to the
            // caller's Date then don't move this report's last run time. A null stays null.
            this.lastRunTime = new Date(lastRunTime.getTime());
        }
        // A null locale leaves the English default in place.
        if (locale != null) {
            this.reportLocale = locale;
        }
    }

    /**
     * Although this appears after the constructor, Java runs field initializers before the
     * constructor body, so English is set first and a non-null locale then replaces it.
     */
    protected Locale reportLocale = Locale.ENGLISH;

    protected User reportOwner;
    /**
     * False unless setIsCloudReport is called.
     */
    protected boolean isCloudReport = false;

    public void setIsCloudReport(boolean isCloudReport) {
        this.isCloudReport = isCloudReport;
    }
        
    public boolean getIsCloudReport(){
        return this.isCloudReport;
    }

    public void setReportOwner(User reportOwner) {
        this.reportOwner = reportOwner;
    }

    public abstract boolean isReportEmpty();

    public abstract String getReportSubject();

    public abstract String getReportState();

    public String getGeneratedHTML() {
        return generatedHTML;
    }

    public String getGeneratedText() {
        return generatedText;
    }

    public Map<String, URL> getAttachments() {
        return attachments;
    }
    
    /**
     * Builds a new context on each call, so a caller can add report-specific entries without
     * touching other reports. Each key is the variable name a template uses, such as
     * $mainTableStyle, and each value is a CSS declaration string meant for a style attribute.
     */
    public  VelocityContext  getGenericContext() {
        VelocityContext context = new VelocityContext();
        context.put("logMessageTableCellStyle", "font-family: 'Lucida Console', Monaco, monospace; font-size: 8pt; border: 1px solid #eee; padding: 0 0.25em; ");
        context.put("logMessageTableStyle", "font-family: 'Lucida Console', Monaco, monospace; font-size: 8pt; border: 0; margin: 3px 0 10px 0; background-color: #fff;");
        context.put("mainTableCellStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 10pt; color: #333333; text-align: center; ");
        context.put("mainTableHeaderStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 10pt; text-align: center; background-color: #428bca; color: #FFFFFF; ");
        context.put("mainTableRowStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 10pt; ");
        context.put("mainTableSeparatorStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; background-color: #181818;");
        context.put("mainTableStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 10pt; width: 100%; ");
        context.put("subcontentTableCellStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; background-color: #EEEEEE; color: #181800; ");
        context.put("subcontentTableHeaderStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; background-color: #90A890; color: #181800; ");
        context.put("subcontentTableRowStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; ");
        context.put("subcontentTableStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; ");
        context.put("subcontentTitleSpanStyle", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; font-weight: bold; color: #181848; padding: 0; margin: 0; ");
        context.put("legendTitleCellStyle", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; border: 0; vertical-align: middle; padding: 2px; font-weight: bold; width: 125px; ");
        context.put("legendTableCellStyle", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 8pt; border: 0; vertical-align: middle; padding: 2px; ");
        context.put("reportSummaryTitleStyle", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 14pt; font-weight: bold;color: #333333; ");
        context.put("reportSummaryBodyStyle", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 10pt; font-weight: normal;color: #333333; ");
        context.put("vmVerificationHeading", "font-family: Verdana, Tahoma, Arial, Helvetica, sans-serif; font-size: 16pt; background-color: #428bca; color: #FFFFFF; text-align: center; width: 100%");
        context.put("borderStyle", "border: 1px solid #181818; border-collapse: collapse; border-spacing: 0; ");
        return context;
    }
}

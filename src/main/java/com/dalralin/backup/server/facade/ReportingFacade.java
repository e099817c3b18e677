/*
 * Manages scheduled email reports: it creates, edits, validates, lists by visibility, deletes and
 * previews them, and it also sends a single task-completion email. createReport and editReport
 * both run validateReport first. They then copy an EmailReportInfo into a ReportingTaskInstance,
 * an EmailReportingSpec and a TaskSchedule, persist the instance and the schedule, store the spec
 * as task data under the key "emailSpec", and log the activity. The default cloud reports are
 * built as EmailReportInfo objects and go through the same createReport path, and
 * runAllDefaultCloudReports launches the primary schedule of each report owned by a given user.
 * Mail is either published as a cloud event or sent over SMTP, using server properties that are
 * read again on each send.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.ServerConstants;
import com.dalralin.backup.server.facade.EmailReportInfo.ReportType;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.EmailReportingDataTableSpec;
import com.dalralin.backup.server.task.EmailReportingSpec;
import com.dalralin.backup.server.task.EmailReportingTask;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.reporting.VMScreenshotReportWorker;
import com.dalralin.control.facade.EmailReportingException;
import com.dalralin.rest.cm.EmailReport;
import com.dalralin.util.DateAndTimeFormatConverter;

import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mazz.i18n.LoggerFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Stateless apart from the shared singleton returned by make(), so all callers use one instance
 * and one set of static constants.
 */
public class ReportingFacade {


    /**
     * Takes message keys plus argument arrays, as in the error calls below, rather than literal
     * text; the second logger is a plain log4j logger.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ReportingFacade.class);
    protected static final Logger debug = Logger.getLogger(ReportingFacade.class);

    public static final String VM_TASK_DETAILS_TEXT_TEMPLATE = "task-details-text.vm";
    /**
     * Computed once, when the class is first initialized, by calling into CDPServerFacade, so that
     * facade must be usable by the time this class loads.
     */
    public static final UUID SBM_SERVER_ID = CDPServerFacade.make().getCDPServerUUIDTranslated();
    /**
     * Kept as a string because it is put directly into the String-to-String extended options map
     * of the default policy report.
     */
    public static final String DEFAULT_ALERT_BACKUP_FAILURE_AFTER_DAYS = "1";
    /**
     * Likewise a string, placed under "alertQuotaReached" in the default quota report's extended
     * options.
     */
    public static final String DEFAULT_VOLUME_ALERT_QUOTA_REACHED = "75"; // 75%
    /**
     * Used for both the socket connect timeout and the socket read timeout of the task-completion
     * email.
     */
    public static final int CONNECTION_TIMEOUT = 6000;
    public static final String CHARACTER_SET = "UTF-8";
    
    /**
     * Describes each default cloud report as a report type, a message key for its display name and
     * a seven-field cron expression that generateDefaultReport parses into a CrontabEntry.
     */
    public enum DefaultCloudReports {
        TASKHISTORY_REPORT(ReportType.TASK_HISTORY,"Labels.UI.monitor-task-history", "0 0/15 * ? * ? *"), // TASK_HISTORY check every 15 minutes 
        POLICY_REPORT(ReportType.SERVER_BACKUP,"Labels.UI.monitor-policy-status", "0 0/60 * ? * ? *"), // SECONDS MINUTES HOURS DAYOFTHEMONTH MONTH DAYOFWEEK(1-7 OR SUN-MON) YEAR every hour every day every month every day of week, run at the top of the hour.
        QUOTA_REPORT(ReportType.QUOTA_ALERT,"Labels.UI.monitor-quota-status", "0 3 * ? * ? *"), // Quota check every hour at minute 3
        SERVER_INFO_REPORT(ReportType.SERVER_INFORMATION,"Labels.UI.monitor-server-status", "0 0 0 ? * ? *"); // Server info every night at midnight
        
        protected ReportType reportType;
        protected String name;
        protected String cronAsString; // Seconds Minutes Hours DayOfMonth Month DayOfWeek Year
        
        private DefaultCloudReports(ReportType reportType,String name,String cronAsString){
            this.reportType = reportType;
            this.name = name;
            this.cronAsString = cronAsString;
        }

        public String getName() {
            // Localized on every call, so the name, subject and description that
            // generateDefaultReport sets all use the locale in effect at that moment.
            return I18NUtil.getLocalizedMessage(name);
        }

        public String getCronAsString() {
            return cronAsString;
        }

        public ReportType getReportType() {
            return reportType;
        }
      };


    private static ReportingFacade instance = null;

    /**
     * Lazily creates the single instance; synchronized so that two threads calling at once cannot
     * each build their own.
     */
    public static synchronized ReportingFacade make(){
        if( instance == null ){
            instance = new ReportingFacade();
        }
        return instance;
    }

    /**
     * Validation runs before anything is built, and it may also fill in a missing report type
     * (TASK_HISTORY), which the spec then relies on when it calls getReportType().toString().
     */
    public EmailReportInfo createReport(ActivitySource source, EmailReportInfo emailReport, User user) throws TaskException {
    	
    	validateReport(emailReport, user);
    	
        ReportingTaskInstance reportInstance = new ReportingTaskInstance();
        reportInstance.setDescription("");
        reportInstance.setTaskClass(EmailReportingTask.class);
        reportInstance.setName(emailReport.getName());
        reportInstance.setEnabled(emailReport.getEnabled());
        reportInstance.setCloudReportingEnabled(emailReport.isCloudReportingEnabled());
        
        EmailReportingSpec spec = new EmailReportingSpec();
        spec.setDataTableSpecs( emailReport.getDataTableSpecs() );
        spec.setEmailAddresses( emailReport.getEmailAddresses() );
        
        // A blank or whitespace-only sender becomes null, so the stored spec holds either a
        // trimmed address or nothing; validateReport has already checked the trimmed format.
        spec.setFromAddress( (emailReport.getFromAddress() == null || emailReport.getFromAddress().trim().isEmpty() ) ? null : emailReport.getFromAddress().trim() );
        spec.setSendIfEmpty( emailReport.getSendIfEmpty() );
        spec.setSubject( emailReport.getSubject() );
        spec.setLastEditedOn( new Date() );
        spec.setSendIndividualEmails( emailReport.getSendIndividualEmails() );
        spec.setAgentAlertAfterDays( emailReport.getAgentAlertAfterDays() );
        spec.setHardQuota( emailReport.getHardQuota() );
        spec.setReportType( emailReport.getReportType().toString() );
        
        TaskSchedule schedule = new TaskSchedule();
        schedule.setDescription( reportInstance.getDescription() );
        schedule.setName( reportInstance.getName() );
        schedule.setTaskInstance( reportInstance );
        schedule.setFrequencyType( emailReport.getFrequencyType() );
        schedule.setEnabled( emailReport.getEnabled() );
        schedule.setCrontabEntry( emailReport.getCrontabEntry() );
        
        reportInstance.setRecipientGroups(emailReport.getRecipientGroups());
        reportInstance.setRecipientUsers(emailReport.getRecipientUsers());
        reportInstance.setViewGroups(emailReport.getViewGroups());
        reportInstance.setViewUsers(emailReport.getViewUsers());
        
        reportInstance.setReportOwner(emailReport.getReportOwner());
        
        
        // Only an enabled report with a recurring frequency gets a computed next run; a disabled
        // report or a NOW report is left with a null next execution time.
        if( emailReport.getEnabled() && (emailReport.getFrequencyType() != FrequencyType.NOW)) {
            schedule.updateNextExecutionTime();
        } else {
            schedule.setNextExecutionTime(null);
        }

		// The instance is merged before the schedule that references it, and the spec is attached
		// only after both are stored; a persistence failure is rethrown as a TaskException that
		// carries the report name.
		try {
			EntityManagerFacade.mergePOJO(reportInstance);
			EntityManagerFacade.mergePOJO(schedule);
			TaskFacade.make().setTaskInstanceData(reportInstance,
					"emailSpec", spec);
			LoggingFacade.getInstance().log(source, ActivityType.CREATED,
					reportInstance);
		} catch (PersistenceException e) {
			throw new TaskException(e,
					"Messages.UI.could-not-create-report",
					emailReport.getName());
		}
        // Built from the stored instance rather than from the submitted info, so the caller sees
        // what was persisted.
        return new EmailReportInfo(reportInstance);
    }

    /**
     * Loads the existing instance by ID and replaces its whole spec with a fresh one built from
     * the submitted info, so any spec field not copied here does not carry over from the old spec.
     */
    public EmailReportInfo editReport( ActivitySource source, EmailReportInfo emailReport, User user ) throws TaskException{
    	
    	validateReport(emailReport, user);
    	
   		ReportingTaskInstance taskInstance = getReportingTaskInstanceByID( emailReport.getTaskInstanceID() );
   		
   		taskInstance.setDescription("");
   		taskInstance.setTaskClass(EmailReportingTask.class);
   		taskInstance.setName(emailReport.getName());
   		taskInstance.setEnabled( emailReport.getEnabled() );

   		taskInstance.setCloudReportingEnabled(emailReport.isCloudReportingEnabled());
   		
        EmailReportingSpec spec = new EmailReportingSpec();
   		spec.setDataTableSpecs( emailReport.getDataTableSpecs() );
   		spec.setEmailAddresses( emailReport.getEmailAddresses() );
   		spec.setFromAddress( emailReport.getFromAddress() );
   		spec.setSendIfEmpty( emailReport.getSendIfEmpty() );
   		spec.setSubject( emailReport.getSubject() );
   		spec.setLastEditedOn( new Date());
   		spec.setSendIndividualEmails( emailReport.getSendIndividualEmails()  );
   		spec.setAgentAlertAfterDays(emailReport.getAgentAlertAfterDays());
   		spec.setHardQuota(emailReport.getHardQuota());
   		spec.setReportType(emailReport.getReportType().toString());

   		
   		
   		// Reuses the instance's existing primary schedule rather than creating one, so the
   		// schedule keeps its identity and only its fields are updated.
   		TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);

   		schedule.setDescription( taskInstance.getDescription() );
   		schedule.setName(  taskInstance.getName() );
   		schedule.setTaskInstance( taskInstance );
   		schedule.setFrequencyType( emailReport.getFrequencyType() );
   		schedule.setEnabled( emailReport.getEnabled() );
   		schedule.setCrontabEntry(emailReport.getCrontabEntry());
        
        taskInstance.setRecipientGroups(emailReport.getRecipientGroups());
        taskInstance.setRecipientUsers(emailReport.getRecipientUsers());
        taskInstance.setViewGroups(emailReport.getViewGroups());
        taskInstance.setViewUsers(emailReport.getViewUsers());
        
        taskInstance.setReportOwner(emailReport.getReportOwner());
        

        // Same rule as in createReport: the next run is recomputed from the new frequency and
        // crontab, or cleared when the report is disabled or set to NOW.
        if( emailReport.getEnabled() && (emailReport.getFrequencyType() != FrequencyType.NOW)) {
            schedule.updateNextExecutionTime();
        } else {
            schedule.setNextExecutionTime(null);
        }

        try {
            EntityManagerFacade.mergePOJO(taskInstance);
            EntityManagerFacade.mergePOJO(schedule);
            TaskFacade.make().setTaskInstanceData( taskInstance, "emailSpec", spec );
            LoggingFacade.getInstance().log(source, ActivityType.UPDATED, taskInstance );
        } catch (PersistenceException e) {
            throw new TaskException( e, "Messages.UI.could-not-edit-report", emailReport.getName() );
        }
        return new EmailReportInfo(taskInstance);
    }

    /**
     * Renders the report from the submitted, possibly unsaved, settings, while the stored task
     * instance is used only to find the schedule's last run time.
     */
    public String getReportPreviewHTML(EmailReportInfo emailReport, Locale locale ) throws TaskException {
		TaskInstance taskInstance = TaskFacade.make().getTaskInstanceById(
				emailReport.getTaskInstanceID());
    	TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);

		EmailReportingSpec spec = new EmailReportingSpec();
		spec.setDataTableSpecs(emailReport.getDataTableSpecs());
    	spec.setEmailAddresses( emailReport.getEmailAddresses() );
    	spec.setFromAddress(emailReport.getFromAddress() );
    	spec.setSendIfEmpty( emailReport.getSendIfEmpty() );
    	spec.setSubject( emailReport.getSubject() );
    	spec.setLastEditedOn( emailReport.getLastEditedOn() );
    	spec.setAgentAlertAfterDays(emailReport.getAgentAlertAfterDays());
    	spec.setHardQuota(emailReport.getHardQuota());

		// The preview covers data since the last scheduled run; a report that has never run falls
		// back to its last-edited time.
		Date sinceDate = schedule.getLastExecutionTime();
		if (sinceDate == null) {
			sinceDate = emailReport.getLastEditedOn();
		}
        String reportContents = "";
        try{
        	// Screenshot reports bypass EmailReportingUtil and build their HTML with a
        	// VMScreenshotReportWorker that is run inline on this thread.
        	if(EmailReportInfo.ReportType.VM_SCREENSHOT.equals(emailReport.getReportType())){
        		// With no data table specs there is no query to run, so an empty string is
        		// returned instead of a report.
        		if(spec.getDataTableSpecs() == null || spec.getDataTableSpecs().size()==0){
        			return reportContents;
        		}
        		// Copies the first spec's parameters into a new map, so the worker does not
        		// receive the spec's own map.
        		Map<String,QueryParameter<?>> queryParameters = new HashMap<String, QueryParameter<?>>(spec.getDataTableSpecs().get(0).getParameterMap());
        		VMScreenshotReportWorker worker = new VMScreenshotReportWorker(null,sinceDate, queryParameters, null, locale);
        		worker.run();
        		// Stores a Base64 text form of each non-null screenshot on its wrapper before the
        		// HTML is produced; wrappers without a screenshot are left unchanged.
        		for(VMScreenshotReportWorker.ScreenshotDataWrapper w: worker.getReportData()){
        			if(w.getScreenshot() != null){
        				w.setScreenshotbase64(new String(Base64.encodeBase64(w.getScreenshot())));
        			}
        		}
        		reportContents = worker.getFullHTMLOutput("","");
        	}else{

        		// Every other report type is rendered from the spec, the since date, the locale
        		// and the report owner.
        		reportContents = EmailReportingUtil.generateReportHTML(sinceDate,spec,locale,emailReport.getReportOwner());
        	}

        }catch(WorkerException e){
        	throw new TaskException(e,"Errors.Main.could-not-generate-email-report-contents");
        } catch (InterruptedException e) {
        	throw new TaskException(e,"Errors.Main.could-not-generate-email-report-contents");
		} catch (EmailReportingException e) {
			throw new TaskException(e,"Errors.Main.could-not-generate-email-report-contents");
		}

    	

    	return reportContents;
    }

    public EmailReportInfo getReportByID( com.dalralin.backup.server.om.uuid.UUID taskInstanceID ) {

        // Returns null rather than throwing when no report has this ID.
        ReportingTaskInstance taskInstance = this.getReportingTaskInstanceByID( taskInstanceID );

        if( taskInstance == null ) return null;
        return new EmailReportInfo(taskInstance);
    }

    public ReportingTaskInstance getReportingTaskInstanceByID( com.dalralin.backup.server.om.uuid.UUID taskInstanceID ){
        // A plain lookup by primary key; editReport and deleteReport both go through this method.
        return EntityManagerFacade.findPOJO(ReportingTaskInstance.class, taskInstanceID);
    }


    /**
     *
     * @param user decides which report owners are included; cloud users also see cloud reports
     * @return the reports belonging to those owners
     */
    @SuppressWarnings({ "unchecked"})
    protected List<ReportingTaskInstance> getAllReportsByUserOwner( User user )
    {
        // Every user sees reports owned by the CDP server and the control server; only cloud users
        // also get Owner.CLOUD, so cloud-owned reports stay hidden from everyone else.
        List<Owner> owners = new ArrayList<Owner>();
        
        // cloud users also see cloud reports
        if(!user.isCloudUser()){
	        owners.add(Owner.CDP_SERVER);
	        owners.add(Owner.CONTROL_SERVER);
        }else{
	        owners.add(Owner.CLOUD);
	        owners.add(Owner.CDP_SERVER);
	        owners.add(Owner.CONTROL_SERVER);
        }
        
        List<ReportingTaskInstance> reports = getReportByOwners(owners);
        
        return reports;
    }
    
    @SuppressWarnings("unchecked")
	protected List<ReportingTaskInstance> getReportByOwners(Collection<Owner> owners){
    	
        Map<String,Object> parameters =  new HashMap<String, Object>();
        
        parameters.put("owners", owners);
    	// The owners collection is bound as the named query's "owners" parameter; the cast relies
    	// on that query returning ReportingTaskInstance rows.
    	return (List<ReportingTaskInstance>) EntityManagerFacade.findByNamedQuery("getReportsByUserOwnersQuery", parameters);
    }

    @SuppressWarnings("unchecked")
    public List<ReportingTaskInstance> getReportsForUser( User user ) throws TaskException {

        List<ReportingTaskInstance> retList = new ArrayList<ReportingTaskInstance>();

        if( user.isSuperUser()){
            retList.addAll(getAllReportsByUserOwner(user));
        } else {
            List<ReportingTaskInstance> reports = getAllReportsByUserOwner(user);
            for( ReportingTaskInstance s : reports ) {
                // Each listed report is looked up again through UserFacade, and reports for which
                // that lookup finds nothing are left out.
                ReportingTaskInstance report = UserFacade.make().getReportingTaskInstanceByTaskInstance( s );
                if( report == null ) continue;

                if( report.getReportOwner() == null ){
                    // Reports without an owner are only visible to super users
                    if( user.isSuperUser() ) retList.add(s);
                    continue;
                }

                // Copies the view groups and users into lists so the contains checks below run
                // against fixed snapshots.
                List<Group> viewGroups = new ArrayList<Group>(report.getViewGroups());
                List<User> viewUsers = new ArrayList<User>(report.getViewUsers());
                // Report is not already added and ( user is a view user
                //                 OR user is the report owner OR user administers the report owner )

                //  if user is in the allowed list to view add to results 
                if(( viewUsers.contains(user) || user.equals(report.getReportOwner()) || UserFacade.make().getAdministratorsByUser(report.getReportOwner()).contains(user) )
                   && ( !retList.contains(s) ) ){
                	retList.add(s);
                }
                // if user is in one of the group to view add to results

                if( (!user.getGroups().isEmpty()) && !viewGroups.isEmpty() && !retList.contains(s)){
                    for( Group g : user.getGroups() ){
                        if( viewGroups.contains(g) ){
                            retList.add(s);
                            break;
                        }
                    }
                }
            }
        }
        return retList;
    }


    /**
     * Convenience overload that deletes by the ID carried in the info object.
     */
    public void deleteReport( ActivitySource activitySource, EmailReportInfo emailReport ) throws TaskException{
        this.deleteReport(activitySource, emailReport.getTaskInstanceID());
    }

    public void deleteReport( ActivitySource source, com.dalralin.backup.server.om.uuid.UUID taskInstanceID ) throws TaskException {
    	ReportingTaskInstance report = getReportingTaskInstanceByID( taskInstanceID );
        // A missing report is reported as a TaskException carrying the ID, not ignored, so
        // deleting twice fails the second time.
        if( report == null )
            throw new TaskException( "Messages.Main.no-report-found-with-the-specified-id", taskInstanceID);
        
        try {
            EntityManagerFacade.removePOJO(report);
            // Logged only after the removal succeeds; a persistence failure skips the log entry
            // and surfaces as a TaskException.
            LoggingFacade.getInstance().log( source, ActivityType.DELETED, report );
        } catch (com.dalralin.backup.server.om.PersistenceException e) {
            throw new TaskException(e, "Messages.UI.could-not-delete-report", taskInstanceID);
        } 
    }

    protected Boolean containsHTMLReference(String html){
        // True when the text contains a '<', at least one non-'>' character and a later '>'; for
        // example "a<b>c" matches, while "a < b" and "<>" do not.
        return html.matches(".*\\<[^>]+>.*");
    }

    /**
     * Runs checks in a fixed order and throws on the first failure: name, subject, sender address,
     * owner existence, query restrictions for non-super owners, group and user access, then the
     * cloud flag.
     */
    public void validateReport(EmailReportInfo report, User user) throws TaskException {
    	// Default to task history when no report type is set
        if( report.getReportType() == null ){
            report.setReportType(ReportType.TASK_HISTORY);
        }
    	
    	
		// A name must be non-blank, at most 255 characters and free of tag-like text; the length
		// check uses the untrimmed name.
		if (report.getName() == null || report.getName().trim().isEmpty()) {
			throw new TaskException("Messages.UI.report-name-cannot-be-empty");
        } else if( report.getName().length() > 255) {
            throw new TaskException("Messages.UI.report-name-can-not-be-greater-than");
        } else if( containsHTMLReference(report.getName())){
            throw new TaskException("Messages.UI.report-name-can-not-have-script-references");
        }


		if (report.getSubject() == null || report.getSubject().trim().isEmpty()) {
			throw new TaskException(
					"Messages.UI.you-must-specify-a-subject-for-the-report");
		} else if (report.getSubject().length() > 255) {
			throw new TaskException(
					"Messages.UI.report-subject-name-can-not-be-greater-than");
		} else if (containsHTMLReference(report.getSubject())) {
			throw new TaskException(
					"Messages.UI.report-subject-can-not-have-script-references");
        }  else if( (!CDPServerFacade.make().hasSmtpDefaultReturnAddress()) && ( report.getFromAddress() == null || report.getFromAddress().trim().isEmpty() ) && !report.isCloudReportingEnabled()){
			throw new TaskException("Messages.UI.return-address-can-not-be-empty");
		} else if (report.getFromAddress() != null && !report.getFromAddress().trim().isEmpty()) {
			if(!ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(report.getFromAddress().trim()).matches()) {
				throw new TaskException("Messages.UI.invalid-email-address-with-parameter",
						report.getFromAddress());
			}
		}
        
        if(report.getReportOwner() == null ){
            throw new TaskException("Messages.UI.you-must-select-a-report-owner");
        }
        
        // The owner is looked up by ID, so an owner object for a user that no longer exists is
        // rejected.
        User reportUser = UserFacade.make().getUserById(report.getReportOwner().getId());
        if(reportUser == null){
            throw new TaskException("Messages.API.the-specified-report-owner-does-not-exist");
        } 
        
        // Non super users must restrict the query of the first data table spec
        if (!report.getReportOwner().isSuperUser()) {
	        Map<String,QueryParameter<?>> p = report.getDataTableSpecs().get(0).getParameterMap();
	        if(p == null){ p = new HashMap<String,QueryParameter<?>>();}
	        // agent access check
	        if(EmailReportInfo.ReportType.TASK_HISTORY.equals( report.getReportType()) || EmailReportInfo.ReportType.SERVER_BACKUP.equals( report.getReportType()) ){
		        if(p.containsKey("agent")&& p.get("agent")!=null){
		        	// the list of agents from the query must not be empty
			        Collection<Integer> agentIds = ( Collection<Integer>)  p.get("agent").getValue(); 
					if (agentIds == null || agentIds.isEmpty()) {
						throw new TaskException("Messages.UI.selected-agent-list-can-not-be-empty");
			        }

		        } else {
		        	throw new TaskException("Messages.UI.selected-agent-list-can-not-be-empty");
		        }
	        }
	        
	        // Quota alerts need a "volume" key. An empty volume list still passes unless a
	        // "diskSafe" key is present with an empty or null list: for example volume [] with no
	        // diskSafe key passes, and volume [] with diskSafe [] fails.
	        if(EmailReportInfo.ReportType.QUOTA_ALERT.equals( report.getReportType()) ){
		        if(p.containsKey("volume")&& p.get("volume")!=null){
			        Collection<Integer> volumeIds = ( Collection<Integer>)  p.get("volume").getValue();
					if (volumeIds == null || volumeIds.isEmpty()) {
						// all volume possible, lets check the disk safe ids	
						if(p.containsKey("diskSafe")&& p.get("diskSafe")!=null){
					        Collection<Integer> diskSafeIds = ( Collection<Integer>)  p.get("diskSafe").getValue(); 
							if (diskSafeIds == null || diskSafeIds.isEmpty()) {
								throw new TaskException("Errors.selected-volume-list-cannot-be-empty");
					        }
						}
			        }
		        } else {
		        	throw new TaskException("Errors.selected-volume-list-cannot-be-empty");
		        }
	        }
        }
        
        
        // Each non-empty group list must be accessible to the report owner; a GroupException is
        // rewrapped with its own message key and arguments so the caller sees the original reason.
        try {
            if( report.getViewGroups() != null && !report.getViewGroups().isEmpty()){
            	GroupFacade.make().checkGroupAccess(report.getReportOwner(), report.getViewGroups() );
            }
            if( report.getRecipientGroups() != null && !report.getRecipientGroups().isEmpty()){       
            	GroupFacade.make().checkGroupAccess(report.getReportOwner(), report.getRecipientGroups() );
            }
        } catch (GroupException e) {
            throw new TaskException(e, e.getMsgKey(), e.getVarArgs());
		}
        
        // Same access rule for view and recipient users, checked against the report owner rather
        // than the calling user.
        try {
            if( report.getViewUsers() != null && !report.getViewUsers().isEmpty()){
            	UserFacade.make().checkUserAccess(report.getReportOwner(), report.getViewUsers() );
            }
            if( report.getRecipientUsers() != null && !report.getRecipientUsers().isEmpty()){       
            	UserFacade.make().checkUserAccess(report.getReportOwner(), report.getRecipientUsers() );
            }
        } catch (UserException e) {
            throw new TaskException(e, e.getMsgKey(), e.getVarArgs());
		}
        
        // Only a cloud user may save a report with cloud reporting enabled, whoever owns it.
        if(report.isCloudReportingEnabled() && !user.isCloudUser() ){
            throw new TaskException("Labels.UI.cloud-reporting-property-cannot-be-set-by-an-external-user");
        }
    }
    
    /**
     * Creates the policy, quota and server-information default reports for the given user; a null
     * user is only logged, and no exception is thrown.
     */
    public void generatDefaultCloudReports(User u) throws TaskException{
    	// create the default cloud reports owned by the given user
    	if(u == null){
    		logger.error("Messages.UI.user-does-not-exists-on-cdp", new Object[]{"continuum"});
    		return;
    	}
    	generateDefaultReport(u,DefaultCloudReports.POLICY_REPORT);
    	generateDefaultReport(u,DefaultCloudReports.QUOTA_REPORT);
    	generateDefaultReport(u,DefaultCloudReports.SERVER_INFO_REPORT);
    }
    
    /**
     * Builds the report info with empty recipient and view lists and cloud reporting on, then
     * passes it through createReport, so the same validation applies; it fails unless u is a cloud
     * user.
     */
    protected void generateDefaultReport(User u, DefaultCloudReports defaultReport) throws TaskException{
    	EmailReportInfo r = new EmailReportInfo();
    	r.setName(defaultReport.getName());
    	r.setSubject(defaultReport.getName());
    	r.setEnabled(true);
    	r.setDescription(defaultReport.getName());
    	r.setCloudReportingEnabled(true);
    	r.setReportOwner(u);
    	r.setReportType(defaultReport.getReportType());
    	r.setRecipientGroups(new ArrayList<Group>());
    	r.setViewGroups(new ArrayList<Group>());
    	r.setRecipientUsers(new ArrayList<User>());
    	r.setViewUsers(new ArrayList<User>());

    	// Every default report carries includeAlertDetails=true, and the switch below adds one
    	// option specific to the report type.
    	Map<String,String> extendedOptions = new HashMap<String,String>();
    	extendedOptions.remove("includeAlertDetails");
    	extendedOptions.put("includeAlertDetails","true");
  		
   		// cron expression of the chosen default report
    	try {
    		r.setCrontabEntry(new CrontabEntry(DefaultCloudReports.TASKHISTORY_REPORT.getCronAsString()));
			r.setCrontabEntry(new CrontabEntry(defaultReport.getCronAsString()));
		} catch (ParseException e) {
			// ignored, the report is still created
		}
    	// Sets the frequency type for each known report type; TASK_HISTORY and SERVER_BACKUP use
    	// MINUTELY, and any type not listed leaves the frequency unset.
    	switch(defaultReport.getReportType()){
    	case TASK_HISTORY:
    		r.setFrequencyType(FrequencyType.MINUTELY);
    		break;
    	case SERVER_BACKUP:
    		r.setFrequencyType(FrequencyType.MINUTELY);
    		extendedOptions.put("alertBackupFailureAfterDays", DEFAULT_ALERT_BACKUP_FAILURE_AFTER_DAYS);
    		break;
    	case QUOTA_ALERT:
    		r.setFrequencyType(FrequencyType.HOURLY);
    		extendedOptions.put("alertQuotaReached",DEFAULT_VOLUME_ALERT_QUOTA_REACHED);
    		break;
    	case SERVER_INFORMATION:
    		r.setFrequencyType(FrequencyType.DAILY);
    		extendedOptions.put("serverInformation","true");
    		break;
    	}
    	
    	// The single data table spec queries TaskExecutionContext with no parameters; for a
    	// super-user owner, validateReport skips the parameter checks.
    	EmailReportingDataTableSpec dataSpec = new EmailReportingDataTableSpec();
    	dataSpec.setDataTableClass(TaskExecutionContext.class);
    	dataSpec.setParameters(new HashMap<String,QueryParameter>());
    	dataSpec.setExtendedOptions(extendedOptions);
    	
    	List<EmailReportingDataTableSpec> dataSpecList = new ArrayList<EmailReportingDataTableSpec>();
    	dataSpecList.add(dataSpec);
    	r.setDataTableSpecs(dataSpecList);
    
		this.createReport(CDPServerFacade.make().buildActivitySource(), r,
				u);
    }
    
    /**
     * Launches every report owned by the given user immediately, through each report's primary
     * schedule, and logs instead of throwing on each failure.
     */
    public void runAllDefaultCloudReports(User continuum){
    	if(continuum == null){
    		logger.error("Messages.UI.user-does-not-exists-on-cdp", new Object[]{"continuum"});
    		return;
    	}
    	List<ReportingTaskInstance> taskInstances = TaskFacade.make().getReportingTaskInstancesByOwner(continuum);
    	// An owner with no reports is logged as an error and nothing is launched.
    	if(taskInstances.isEmpty()){
    		logger.error("Messages.UI.errors-encountered-while-loading-the-reports", new Object[0]);
    	}else{
    		// for each report
    		for(ReportingTaskInstance t: taskInstances){
    			// get the primary schedule
    			TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(t);
        		if (schedule == null) {
        			logger.error("Errors.Api.failed-to-run-report", new Object[]{t.getDescription()});
        			continue;
        		}
        		try {
        			// A failure to launch one report is logged with its description and the loop
        			// continues with the next report.
        			TaskFacade.make().launchTask(
        					schedule,
        					new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
        		} catch (TaskException e) {
        			logger.error(e,"Errors.Api.failed-to-run-report", new Object[]{t.getDescription()});
        		}
    		}
    	}
    }
    
    /**
     * Reads the SMTP settings fresh on each call, renders the task summary from a template and
     * then either publishes the mail as a cloud event or sends it over SMTP, depending on the
     * send-via-CM property.
     */
    public void sendTaskCompletionEmail( TaskExecutionContext taskContext, List<String> emailAddressList ) throws TaskException{
		
    	ServerProperties properties = null;
		try {
			properties = CDPServerFacade.make().getServerProperties();
		} catch (IOException e) {
			throw new TaskException(e,"Errors.Main.could-not-read-smtp-settings-from-server-properties");
		}
		String defaultReturnAddress = properties.getSmtpDefaultReturnAddress();
		String smtpLocalHost = properties.getSmtpLocalHost();
		String smtpHost = properties.getSmtpHost();
		Integer smtpPort = properties.getSmtpPort();
		String smtpUsername = properties.getSmtpUsername();
		String smtpPassword = properties.getSmtpPassword();
		boolean sendEmailViaCM = properties.getSendEmailviaCM();
		boolean smtpEncryptedChannel = properties.getSmtpEncryptedChannel();
		String smtpEncryptionType = properties.getSmtpEncryptionType();


		
    	String html = generateTaskHTML(taskContext);
    	HtmlEmail htmlEmail = new HtmlEmail();
    	// Filled in alongside the SMTP message, with the same subject, recipients and HTML, so
    	// either delivery path has the full content.
    	EmailReport cloudEmail = new EmailReport();
    	
		htmlEmail.setSocketConnectionTimeout(CONNECTION_TIMEOUT);
		htmlEmail.setSocketTimeout(CONNECTION_TIMEOUT);
		htmlEmail.setCharset(CHARACTER_SET);

    	String subject = "";
    	
    	// Tasks without an agent get a subject with only the localized task type; tasks with an
    	// agent also name its description.
    	if( taskContext.getAgent() == null ){
    		subject += I18NUtil.getLocalizedMessage("Labels.UI.x-task-finished", I18NUtil.getLocalizedMessage(BaseTask.getTaskClassNameMsgKey(taskContext.getTaskClass())));
    	} else {
    		subject += I18NUtil.getLocalizedMessage("Labels.UI.x-task-finished-for-y", I18NUtil.getLocalizedMessage(BaseTask.getTaskClassNameMsgKey(taskContext.getTaskClass())), taskContext.getAgent().getDescription());
    	}
    	cloudEmail.setSubject(subject);
		htmlEmail.setSubject(subject);
		htmlEmail.setHostName(smtpHost);
		htmlEmail.setSmtpPort(smtpPort);
		
		if( smtpLocalHost != null && !smtpLocalHost.isEmpty()){
			// A process-wide system property, so once set it stays in effect for every later send
			// in the same JVM.
			System.setProperty("mail.smtp.localhost", smtpLocalHost);
		}

		htmlEmail.setStartTLSEnabled(GlobalUtil.isStartTlsEnabled(	smtpEncryptionType));
		htmlEmail.setSSLCheckServerIdentity(true);
		
		// With an encrypted channel the configured port is also used as the SSL port, so SSL
		// starts on connect rather than through STARTTLS.
		if (smtpEncryptedChannel) {
			htmlEmail.setSSLOnConnect(true);
			htmlEmail.setSslSmtpPort(smtpPort.toString());
		}
		
		// Authentication is set whenever a username exists, even if the password is null.
		if (smtpUsername != null) {
			htmlEmail.setAuthentication(smtpUsername,smtpPassword);
		}
		try {
			for(String emailAddress : emailAddressList){
				// Null and empty addresses are skipped, so an all-blank list yields a message with
				// no recipients.
				if(emailAddress != null && !emailAddress.isEmpty()){
					htmlEmail.addTo(emailAddress);
    				cloudEmail.getEmailAddress().add(emailAddress);
				}
			}
			htmlEmail.setHtmlMsg(html);
    		cloudEmail.setHtml(html);
    		// The return address is set only on the SMTP path; the published cloud email carries
    		// none.
    		if(sendEmailViaCM){
    			CloudEventFacade.make().publishEmail(cloudEmail);
    		} else{
    			htmlEmail.setFrom(defaultReturnAddress);
    			htmlEmail.send();
    		}
		} catch (EmailException  e) {
			 throw new TaskException(e,"Errors.Main.failed-to-send-email-report");
		} catch (CloudEventException e) {
			throw new TaskException(e,"Errors.Main.failed-to-send-email-report");
		}
    }


    /**
     * Fills a Velocity context with value and label pairs (for example "state" and "stateString")
     * and merges the task-details template into a string; any failure, including a missing
     * template, becomes one TaskException.
     */
    private String generateTaskHTML( TaskExecutionContext taskContext ) throws TaskException{
        // Get template
        StringWriter writer = new StringWriter ();
        VelocityContext context = new VelocityContext();
        try {
            Template template = null;
            template = Velocity.getTemplate( VM_TASK_DETAILS_TEXT_TEMPLATE );
    		context.put("state", taskContext.getState());
    		context.put("stateString",I18NUtil.getLocalizedMessage("Labels.UI.state"));
    		
    		context.put("hasAlerts",TaskFacade.make().hasAlerts(taskContext));
    		context.put("hasAlertsString",I18NUtil.getLocalizedMessage("Labels.UI.alerts"));
    		// protectedMachine and taskCompletionTime are added only when present, so the template
    		// must handle them being absent.
    		if(taskContext.getAgent() != null){
    			context.put("protectedMachine",taskContext.getAgent().getHostname());
    		}
    		context.put("protectedMachineString",I18NUtil.getLocalizedMessage("Labels.UI.server"));
    		context.put("taskClass",I18NUtil.getLocalizedMessage(BaseTask.getTaskClassNameMsgKey(taskContext.getTaskClass())));
    		context.put("taskClassString",I18NUtil.getLocalizedMessage("Labels.UI.task-name"));
    		if(taskContext.getCompletionTime() != null){
    			context.put("taskCompletionTime",taskContext.getCompletionTime().toString());
    		}
    		context.put("taskCompletionTimeString",I18NUtil.getLocalizedMessage("Labels.UI.end-time"));
    		// The job run time is wrapped as a Long and formatted as an elapsed-time string.
    		context.put("runtime",DateAndTimeFormatConverter.getElapsedTimeString(Long.valueOf(taskContext.getJobRunTime())));
    		context.put("runtimeString",I18NUtil.getLocalizedMessage("Labels.Main.run-time"));

            template.merge(context, writer);
        } catch (Exception e) {
        	throw new TaskException(e, "Messages.Main.failed-to-generate-html-output-for-task-history-data");
        }
        return writer.toString();
    }
    
    /**
     * True if mail is routed through the send-via-CM option or an SMTP host is configured; an
     * unreadable properties file counts as not configured.
     */
    public boolean checkSmtpSetting(){
    	try {
    		ServerProperties p = CDPServerFacade.make().getServerProperties();
			if(p.getSendEmailviaCM() || (p.getSmtpHost() != null && !p.getSmtpHost().isEmpty())){
				return true;
			}
		} catch (IOException e) {
		}
    	return false;
    }
}

/*
 * Runs an emailed report for one task instance. setUp loads the email spec and the reporting
 * instance's recipient users and groups. sendEmail then turns those, plus the spec's own
 * addresses, into one address set, and sends either a single shared email or one email per
 * address. makeEmail runs a ControlReportWorker for the HTML tables, inline attachments and report
 * state, and fills SMTP settings from the server properties. setUp must run before sendEmail
 * because the spec and recipients are fields it fills, and run records SUCCESS or FAILED on the
 * task instance through ReportingFacade.
 */
package com.dalralin.control.task;

import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.dao.hibernate.entity.ReportingTaskInstance;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.POJO;
import com.dalralin.control.dao.pojo.TaskExecutionContext;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.EmailReportingUtil;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.ReportingFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.worker.WorkerException;
import com.dalralin.control.worker.reporting.BaseReportWorker;
import com.dalralin.control.worker.reporting.ControlReportWorker;
import com.dalralin.control.worker.reporting.ReportingDashboardStatistics;
import com.dalralin.util.LocalizedException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataSource;
import javax.activation.URLDataSource;

import mazz.i18n.LoggerFactory;
import mazz.i18n.Msg;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

public class EmailReportingTask extends BaseTask {
	private static final long serialVersionUID = 1L;
	public static final String EMAIL_STATS_KEY = "emailStats";
	public static final String GENERATED_HTML_KEY = "generatedHTML";
	public static final String EMAIL_FROM_ADDRESS_KEY = "fromAddress";
	public static final String EMAIL_SUBJECT_KEY = "subject";
	public static final String EMAIL_LASTEDITEDON_KEY = "lastEditedOn";
	public static final String EMAIL_EMAILADDRESSES_KEY = "emailAddresses";
	public static final String EMAIL_SEND_ONLY_WHEN_NOT_OK_KEY = "sendOnlyWhenNotOk";
	public static final String EMAIL_SENDINDIVIDUALEMAILS_KEY = "sendIndividualEmails";
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(EmailReportingTask.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(EmailReportingTask.class);
    /**
     * Both static maps are keyed by POJO type; the static block registers TaskExecutionContext
     * with a template file name and with ControlReportWorker.
     */
    protected static final Map<Class<? extends POJO<?>>, String> CLASS_TEMPLATE_MAP = new HashMap<Class<? extends POJO<?>>, String>();
    protected static final Map<Class<? extends POJO<?>>, Class<? extends BaseReportWorker>> CLASS_WORKER_MAP = new HashMap<Class<? extends POJO<?>>, Class<? extends BaseReportWorker>>();    
    static {
    	CLASS_TEMPLATE_MAP.put(TaskExecutionContext.class, "task-history.vm");
    	CLASS_WORKER_MAP.put(TaskExecutionContext.class, ControlReportWorker.class);
    }
    
    /************ Class-specific **************/
	protected EmailReportingSpec emailSpec;   
	/**
	 * The recipient fields are filled from the reporting task instance in setUp and read back
	 * through the getters in getEmailAddresses.
	 */
	protected Collection<User> receipentUsers;
	protected Collection<Group> receipentGroups;
	/**
	 * Holds the flag taken from the worker in makeEmail; mail is held back only when this and the
	 * spec's flag are both true.
	 */
	protected boolean sendOnlyWhenNotOk;
	/**
	 * Starts empty and is replaced by the worker's state; it is appended to the subject and to the
	 * HTML title.
	 */
	protected String reportState="";
	/**
	 * Content id to image URL, merged from the worker's results on every makeEmail call and
	 * embedded inline in the message.
	 */
	protected Map<String,URL> attachments = new HashMap<String,URL>();


    public EmailReportingTask(TaskExecutionContext ctx){
    	super(ctx);
    }
    
	@Override
	public void run()throws InterruptedException{
		try{
			this.setUp();
			this.sendEmail();
			ReportingFacade.setReportStateByTaskInstance(this.ctx.getTaskInstance().getId(), ReportingTaskInstance.ReportingState.SUCCESS);			
		}catch(TaskException e){
			logger.error(e,"Errors.Main.failed-to-send-email-report");
		}catch(LocalizedException ex){
			setState(ex);
		}		
	}
    
    @Override
    protected void setUp()throws TaskException{
    	super.setUp();
    	
    	this.emailSpec = ReportingFacade.readAllEmailReportingSpecForTaskInstance(this.ctx.getTaskInstance());

    	com.dalralin.control.dao.pojo.ReportingTaskInstance rti = ReportingFacade.getReportingTaskInstanceByTaskInstance(this.ctx.getTaskInstance());
    	if(rti == null){
    		throw new TaskException("Errors.Main.could-not-find-reporting-instance");
    	}
    	if(rti.getReportOwner() == null){
    		throw new TaskException("Errors.Main.could-not-run-email-report-no-report-owner");
    	}
    	this.receipentUsers = rti.getRecipientUsers();
    	this.receipentGroups = rti.getReceipentGroups();    	
    }
    
	public Collection<User> getRecipientUsers() {
		return receipentUsers;
	}

	public void setRecipientUsers(Collection<User> recipientUsers) {
		this.receipentUsers = recipientUsers;
	}

	public Collection<Group> getRecipientGroups() {
		return receipentGroups;
	}

	public void setRecipientGroups(Collection<Group> recipientGroups) {
		this.receipentGroups = recipientGroups;
	}	
	public void setSendOnlyWhenNotOk(boolean sendOnlyWhenNotOk) {
		this.sendOnlyWhenNotOk = sendOnlyWhenNotOk;
	}
	public boolean getSendOnlyWhenNotOk() {
		return this.sendOnlyWhenNotOk;
	}
	public String getReportState() {
		return reportState;
	}

	public void setReportState(String reportState) {
		this.reportState = reportState;
	}

	@Override
	public boolean scheduleable() {
		return true;
	}
	/**
	 * Returns null when the worker and the spec both ask to send only when not OK; otherwise
	 * returns an email with host, port, optional login, sender, subject, inline images and HTML
	 * body set, but no recipients.
	 */
	protected HtmlEmail makeEmail()throws WorkerException, LocalizedException{
		HtmlEmail email;
		email = new HtmlEmail();
		String fromAddress = "";
		String smtpHost = "";
		// Port 25 applies unless the server properties give a port, which is then parsed as an
		// integer.
		Integer smtpPort = 25;
		String smtpUsername = null;
		String smtpPassword = null;
		String headerHTML = EmailReportingUtil.getHeaderHTML();
		String footerHTML = EmailReportingUtil.getFooterHTML();
		List<ReportingDashboardStatistics> dataTables = new ArrayList<ReportingDashboardStatistics>();
		// The worker runs before any SMTP setting is read, because its state and send flag decide
		// whether an email is built at all.
		BaseReportWorker worker = new ControlReportWorker(this.ctx.getTaskInstance());
		try{
			worker.run();
			dataTables.addAll(worker.getGeneratedHTML());
			//add all attachments returned by the worker
			this.attachments.putAll(worker.getAttachments());			
			this.setReportState(worker.getReportState());
			this.setSendOnlyWhenNotOk(worker.getSendOnlyWhenNotOk());
		}catch(InterruptedException e){
			throw new LocalizedException(e);
		}
		
		// Both flags must be true to suppress the mail, and the null return makes both send
		// methods send nothing.
		if(this.getSendOnlyWhenNotOk() && this.emailSpec.getSendOnlyWhenNotOk()){
			//this worker does not allow an email to go out
			return null;
		}
		
		try{
			ControlServerProperties controlServerProperties = CDPFacade.getServerProperties();
			fromAddress = controlServerProperties.getSmtpDefaultReturnAddress();
			smtpHost = controlServerProperties.getSmtpHost();
			if(controlServerProperties.getSmtpPort() != null){
				smtpPort = Integer.parseInt(controlServerProperties.getSmtpPort());
			}			
            smtpUsername = controlServerProperties.getSmtpUsername();
			smtpPassword = controlServerProperties.getSmtpPassword();
		}catch(IOException e){
			throw new LocalizedException(e, "Errors.Main.could-not-read-smtp-settings-from-server-properties");
		}
		
		// A non-empty sender in the spec replaces the server's default return address.
		if(this.emailSpec.getFromAddress()!=null && !this.emailSpec.getFromAddress().equals("")){
			fromAddress = this.emailSpec.getFromAddress();	
		}
		// A missing or blank host stops the build before any message content is set.
		if(smtpHost==null || smtpHost.trim().equals("")){
			throw new LocalizedException("Errors.Main.could-not-read-smtp-settings-from-server-properties");
		}
		
		email.setHostName(smtpHost);
		email.setSmtpPort(smtpPort);
		// The subject is the spec subject, the localized hyphen text and the report state, for
		// example subject "Weekly" and state "OK" become "Weekly", the hyphen text, then "OK".
		String finishedSubject = this.emailSpec.getSubject() + Msg.createMsg("Errors.Main.hyphen").toString() +this.getReportState();
		email.setSubject(finishedSubject);
		// Login is set only when a username is configured; the password is passed as read, even if
		// null.
		if(smtpUsername != null){
			email.setAuthentication(smtpUsername, smtpPassword);
		}

		try{
			email.setFrom(fromAddress);
		}catch(EmailException e){
			throw new LocalizedException(e, "Errors.Main.from-address-is-invalid", fromAddress);
		}
		
		
		//embed each attachment under its content ID (cid)
		for(String cid : attachments.keySet()){
			try{
				attachments.get(cid);
				 // This will load the image data 
		        DataSource ds = new URLDataSource(attachments.get(cid)); 
				// Each image is embedded under its map key as content id, with the URL path as its
				// name, so the HTML can point to it by that id.
				email.embed(ds,attachments.get(cid).getPath(),cid);
			}catch(EmailException e){
				throw new LocalizedException(e,"Errors.Main.failed-to-attach-image-to-report",attachments.get(cid).getPath());
			}
		}
		
		try {
			String generatedHTML = "";
			try {
				
				// The HTML title is built the same way as the subject, so both show the same text.
				generatedHTML = EmailReportingUtil.getFullHTMLOutput(this.emailSpec.getSubject() +  Msg.createMsg("Errors.Main.hyphen").toString() +this.getReportState(), headerHTML, footerHTML, dataTables);
			} catch (LocalizedException e) {
				throw new LocalizedException("Errors.Main.could-not-generate-html");
			}
			email.setHtmlMsg(generatedHTML);
			email.setTextMsg("Errors.Main.your-email-client-does-not-support-html-emails");
		}catch (EmailException e) {
			throw new LocalizedException("Errors.Main.failed-to-set-the-html-content-of-the-email");
		}
		return email;
	}
	
	/**
	 * An empty address set fails the report before any worker run or SMTP work, and the spec's
	 * flag picks per-address or shared sending.
	 */
	protected void sendEmail()throws LocalizedException{
		Set<String> emailAddresses = getEmailAddresses();
		
		if(emailAddresses.isEmpty()){
			throw new LocalizedException("Errors.Main.no-valid-receipients-for-report");
		}
		if(this.emailSpec.getSendIndividualEmails()){
			sendIndividualEmails(emailAddresses);
		}else{
			sendAllEmailsAtOnce(emailAddresses);
		}
	}
	
	/**
	 * Builds a new email, and so reruns the worker, for every address. An invalid address or
	 * worker error is logged and skipped, other LocalizedExceptions end the loop, and a null email
	 * stops sending to the remaining addresses.
	 */
	private void sendIndividualEmails(Set<String> emailAddresses)throws LocalizedException{
		for(String emailAddress:emailAddresses){
			try{
				HtmlEmail email = makeEmail();
				if(email != null){
					email.addTo(emailAddress);
					email.send();
				}else{
					return;
				}
			}catch(EmailException e){
				logger.error(e , "Errors.Main.to-address-is-invalid", emailAddress);
				continue;
			}catch(WorkerException e){
				logger.error(e , "Errors.Main.to-address-is-invalid", emailAddress);
				continue;
			}
		}
	}
	
	/**
	 * One email carries every address in its To list; one invalid address or a failed send raises
	 * a LocalizedException and nothing is delivered.
	 */
	private void sendAllEmailsAtOnce(Set<String> emailAddresses)throws LocalizedException{
		int receipients = 0;
		try{
			HtmlEmail email = makeEmail();
			if(email != null){
				for(String emailAddress:emailAddresses){
					try {
						email.addTo(emailAddress);
						receipients++;
					} catch (EmailException e) {
						throw new LocalizedException(e, "Errors.Main.to-address-is-invalid", emailAddress);
					}				
				}
				if(receipients == 0){
					throw new LocalizedException("no receipients found");					
				}
				try{
					email.send();
				}catch(EmailException e){
					throw new LocalizedException(e, "Errors.Main.unable-to-dispatch-email-to-smtp-host");
				}
			}
		}catch(WorkerException e1){
			throw new LocalizedException(e1);
		}

	}
    /**
     * Users and group members are reloaded by id, and users without an email address are skipped.
     * A user or group that no longer exists fails the whole report. Because the result is a set,
     * an address reached both directly and through a group, for example a@x, is sent only once.
     */
    protected Set<String> getEmailAddresses()throws LocalizedException{
    	Set<String> emailAddresses = new HashSet<String>();
    	User user;
    	for(User recipient:this.getRecipientUsers()){
    		user = UserFacade.getInstance().findById(recipient.getId());
    		if(user!=null){
    			if(user.getEmailAddress() != null && !user.getEmailAddress().equals("")){
    				emailAddresses.add(user.getEmailAddress());
    			}
    		}else{
    			throw new LocalizedException("Alerts.Main.unable-to-deliver-report-to-all-receipients","Warnings.Main.user-no-longer-exists-on-this-cdp-server");
    		}

    	}
    	Group group;
    	for(Group recipientGroup:this.getRecipientGroups()){
    		String groupName =recipientGroup.getName();
    		group = GroupFacade.getInstance().findById(recipientGroup.getId());
    		if(group!=null){
    			for(User member:group.getUsers()){
    				user = UserFacade.getInstance().findById(member.getId());
    	    		if(user != null){
    	    			if(user.getEmailAddress() != null && !user.getEmailAddress().equals("")){
    	    				emailAddresses.add(user.getEmailAddress());
    	    			}    				
    	    		}else{
    	    			throw new LocalizedException("Alerts.Main.unable-to-deliver-report-to-all-receipients","Warnings.Main.user-no-longer-exists-on-this-cdp-server");
    	    		}
    			}
    		}else{
    			throw new LocalizedException("Alerts.Main.unable-to-deliver-report-to-all-receipients","Warnings.Main.group-no-longer-exists-on-this-cdp-server",groupName);
    		}
    	}
    	// The spec's addresses are added as given, without the empty check used for user
    	// addresses.
    	emailAddresses.addAll(this.emailSpec.getEmailAddresses());
    	return emailAddresses;
    }
    /**
     * If writing the FAILED state itself throws, that exception's stack trace is printed and the
     * original error is not logged.
     */
    private void setState(LocalizedException ex){
		try {
			ReportingFacade.setReportStateByTaskInstance(this.ctx.getTaskInstance().getId(), ReportingTaskInstance.ReportingState.FAILED);
			logger.error(ex, "Errors.Main.failed-to-send-email-report");
		} catch (TaskException e) {
			e.printStackTrace();
		}    	
    }
}

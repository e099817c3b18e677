/*
 * Builds and delivers a scheduled report, either by email or by publishing it to the cloud,
 * depending on a flag read from the reporting task instance. setUp must run first: it loads SMTP
 * settings, the email spec, the report owner and locale, the recipients and the viewers, and
 * stores several of these in the task execution context. The email path then builds an HtmlEmail
 * whose HTML comes from report workers, embeds any images, and sends it through SMTP or through
 * the cloud event facade. That is done either once for all addresses or once per address. Failures
 * are raised as alerts, and a TaskException is thrown only when no recipient can be reached.
 */
package com.dalralin.backup.server.task;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.EmailReportInfo;
import com.dalralin.backup.server.facade.EmailReportingUtil;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.pojo.ReportingTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.reporting.BaseReportWorker;
import com.dalralin.backup.server.worker.reporting.CloudReportWorker;
import com.dalralin.backup.server.worker.reporting.TaskHistoryReportWorker;
import com.dalralin.backup.server.worker.reporting.VMScreenshotReportWorker;
import com.dalralin.rest.cm.EmailReport;
import com.dalralin.util.LocalizedException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.activation.URLDataSource;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.mail.ByteArrayDataSource;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

/**
 * Fields are filled in by setUp and by the report workers, then read by the send methods, so one
 * instance carries state from setup through to delivery.
 */
public class EmailReportingTask extends BaseTask  
{
	private static final long serialVersionUID = 1L;

	// Tally of all context data keys
	public final static String EMAIL_SPEC_KEY = "emailSpec";
	public final static String GENERATED_HTML_KEY = "generatedHTML";
	public final static String RECIPIENTS_KEY = "emailReportingRecipients";
	public final static String VIEWERS_KEY = "emailReportingViewers";
	/**
	 * Separator placed between the spec's subject and the worker's subject or state in
	 * getReportSubject.
	 */
	public final static String HYPHEN=" - ";
	/**
	 * Both maps are filled in the static initializer, which links TaskExecutionContext to a
	 * template name and to a report worker class.
	 */
	protected static final Map<Class<? extends IPOJO<?,?,?>>, String> CLASS_TEMPLATE_MAP = new HashMap<Class<? extends IPOJO<?,?,?>>, String>();
	protected static final Map<Class<? extends IPOJO<?, ?, ?>>, Class<? extends BaseReportWorker>> CLASS_WORKER_MAP = new HashMap<Class<? extends IPOJO<?, ?, ?>>, Class<? extends BaseReportWorker>>();
	/**
	 * Loaded in setUp from the task instance data under EMAIL_SPEC_KEY; makeEmail and the builders
	 * read it without a null check, so setUp must have reached that step.
	 */
	protected EmailReportingSpec emailSpec;
	
	protected Collection<User> recipientUsers = new ArrayList<User>();
	protected Collection<Group> recipientGroups = new ArrayList<Group>();
	/**
	 * These are overwritten by each data table worker in buildDataTableStrings, so with several
	 * tables the last worker's values decide emptiness, state and subject.
	 */
	protected boolean reportEmpty;
	protected String  reportState = "";
	protected String  reportSubject;
    /**
     * When it stays null, configureOtherReports sends a localized "client does not support HTML"
     * message as the plain-text part instead.
     */
    protected String  textMail =  null;
	
	/** A simple list of recipients and viewers **/
	protected ArrayList<ReportTarget> recipientsList = new ArrayList<>();
	/**
	 * Viewers are stored in the context under VIEWERS_KEY; recipientsList holds users, groups and
	 * raw addresses for RECIPIENTS_KEY, but group members are not listed one by one.
	 */
	protected ArrayList<ReportTarget> viewersList = new ArrayList<>();
	
	/**
	 * A set, so a user reached both directly and through a group, or also listed by raw address,
	 * receives only one copy.
	 */
	protected Set<String> emailAddresses = new HashSet<String>();
	/**
	 * Maps a content id to the image URL; workers add entries and configureOtherReports embeds
	 * each one under that id.
	 */
	protected Map<String, URL> attachments = new HashMap<String,URL>();
	/**
	 * Mirror of the email used when sending through the cloud event facade: same HTML and subject,
	 * base64 image copies keyed by content id, and the recipient addresses.
	 */
	protected EmailReport cmEmailReport = new EmailReport(); 
	/** Other mail server properties **/
	protected String fromAddress   = "";
	protected String smtpHost      = "";
	protected String smtpLocalHost = "";
	/**
	 * Starts at the SMTP default of 25 and is replaced by the server property in setUp.
	 */
	protected Integer smtpPort     = 25;
	protected String smtpUsername  = null;
	protected String smtpPassword  = null;
	/**
	 * A Boolean read from server properties; true routes delivery through
	 * CloudEventFacade.publishEmail instead of an SMTP connection and skips the SMTP host and
	 * from-address setup.
	 */
	protected Boolean sendEmailviaCM =  null;
	protected boolean smtpEncryptedChannel = false;
	protected String smtpEncryptionType="";
	protected User   reportOwner;
	protected Locale reportLocale;
	protected boolean cloudReportingEnabled = false;
	
	/**
	 * Replaced in setUp with the type derived from the email spec; VM_SCREENSHOT selects the
	 * screenshot path in makeEmail.
	 */
	protected EmailReportInfo.ReportType reportType = EmailReportInfo.ReportType.TASK_HISTORY;
	
	public EmailReportingTask(TaskExecutionContext ctx) {
		super(ctx);
	}
	
	static{
		// Registered once when the class loads and shared by all instances.
		CLASS_TEMPLATE_MAP.put( TaskExecutionContext.class, "task-history.vm");
		CLASS_WORKER_MAP.put( TaskExecutionContext.class, TaskHistoryReportWorker.class);
	}

	@Override
	public void run() throws InterruptedException {
		
		try{
			// Setup has to finish before either delivery path, because both depend on the owner,
			// locale and report type it loads.
			setUp();
			
			checkInterrupt();	
			
			// The cloud flag comes from the reporting task instance in setUp; when it is set, no
			// email is built at all.
			if(cloudReportingEnabled) {
			    setVerboseRunningStatus(ctx, "Labels.UI.publishing-report-on-the-cloud");
			    pushDataOnCloud();
			} else {
	    		setVerboseRunningStatus(ctx, "Messages.Main.creating-an-email-report");
	    		sendEmail();
			}
		} catch( TaskException e ){
			// A TaskException from setup or delivery becomes an error alert; an
			// InterruptedException is not caught and leaves run.
			assureAlertErrorWithException(e, "Errors.Main.failed-to-send-email-report",
                    "Errors.Main.failed-to-send-email-report");
		}
	}

	@Override
	protected void setUp() throws TaskException {
		super.setUp();
	
		setVerboseRunningStatus(ctx, "Messages.Main.initializing-report-setup");
		
		// Read mailhost server information from properties
		try {
			// Only an IOException while reading properties is handled here; it raises an alert and
			// ends setUp before the spec and recipients are loaded.
			ServerProperties props = CDPServerFacade.make().getServerProperties();			
			fromAddress    = props.getSmtpDefaultReturnAddress();
			smtpLocalHost  = props.getSmtpLocalHost();
			smtpHost       = props.getSmtpHost();
			smtpPort       = props.getSmtpPort();
			smtpUsername   = props.getSmtpUsername();
			smtpPassword   = props.getSmtpPassword();
			sendEmailviaCM = props.getSendEmailviaCM();
			smtpEncryptedChannel = props.getSmtpEncryptedChannel();
			smtpEncryptionType = props.getSmtpEncryptionType();
		} catch (IOException e) {
			LocalizedException le = new LocalizedException(e,
                    "Errors.Main.could-not-read-smtp-settings-from-server-properties");
			assureAlertErrorWithException(le, "Errors.Main.failed-to-send-email-report",
                    "Errors.Main.could-not-read-smtp-settings-from-server-properties");
			return;
		}
		
		// The spec is stored back into the execution context so later steps and saved context data
		// can read it by key.
		emailSpec = ( EmailReportingSpec )TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), EMAIL_SPEC_KEY);
		reportType = EmailReportingUtil.getReportTypeFromEmailReportingSpec(emailSpec);
		setContextData(EMAIL_SPEC_KEY, emailSpec);	
		
		//init reportOwner and reportLocale
		ReportingTaskInstance reportTI = UserFacade.make().getReportingTaskInstanceByTaskInstance(ctx.getTaskInstance());
		cloudReportingEnabled = reportTI.isCloudReportingEnabled();
		if(reportTI.getReportOwner() != null){
			reportOwner = UserFacade.make().getUserById(reportTI.getReportOwner().getId());
		}
		// A missing owner, either not set or no longer found by id, raises an error alert but
		// setup continues, and the locale then falls back to the server default.
		if(reportTI.getReportOwner() == null || reportOwner == null){
				assureAlertError("Errors.Main.failed-to-send-email-report", "Messages.report-has-no-owner");
		}
		// Called after reportOwner is resolved, because the owner's saved locale choice is what it
		// looks up.
		setLocaleFromOwner();
		
		recipientUsers = reportTI.getRecipientUsers();
		recipientGroups = reportTI.getRecipientGroups();
		// Viewers can be individual users or whole groups; each is wrapped as a ReportTarget.
		for(User v : reportTI.getViewUsers()){
			viewersList.add(new ReportTarget(v));
		}
		for(Group g: reportTI.getViewGroups()){
			viewersList.add(new ReportTarget(g));
		}

		// Store the list of users who are allowed to view the report
		setContextData(VIEWERS_KEY, viewersList);
		
		try{
			// getEmailAddresses also fills recipientsList and stores it, so the following
			// setContextData writes the same list again under RECIPIENTS_KEY.
			emailAddresses = getEmailAddresses();
                        setContextData(RECIPIENTS_KEY, recipientsList);
		} catch (InterruptedException e) {
			return;
		}
		
		// Saving happens only when address collection was not interrupted; an interrupt returns
		// before this point.
		saveTaskExecutionContext();
	}

	@Override
	public boolean scheduleable() {
		return true;
	}

	/**
	 * The previous execution time may be null, for example on a first run, and is passed to the
	 * worker unchanged.
	 */
	protected void pushDataOnCloud() throws InterruptedException, TaskException{
		Date previousExecutionTime = (Date)TaskFacade.make().getTaskExecutionContextData(ctx, "previousExecutionTime");
		CloudReportWorker worker = null;
		
		worker = new CloudReportWorker(ctx, previousExecutionTime, reportLocale, true, reportType);
		
		try{
			worker.setReportOwner(reportOwner);
			worker.run();
		} catch (WorkerException e) {
			// Worker failures are wrapped so that run reports them through its TaskException
			// handler.
			throw new TaskException(e, "Alerts.Main.failed-to-publish-report-on-the-cloud");
		}
	}
	/**
	 * @return null or an instance of HtmlEmail with the generated report 
	 * @throws InterruptedException
	 * @throws TaskException
	 */
	protected HtmlEmail makeEmail() throws InterruptedException, TaskException{
        // Returns null in two cases: the from address is rejected after an alert, or the report
        // came out empty and the spec does not ask to send empty reports. Both callers treat null
        // as "stop without sending".
        HtmlEmail htmlEmail = new HtmlEmail();
        
        // Socket timeout settings
        htmlEmail.setSocketConnectionTimeout(6000);
        // Both limits are 6000 milliseconds, six seconds, for connecting and for socket reads.
        htmlEmail.setSocketTimeout(6000);    
        
        htmlEmail.setCharset("UTF-8");

		// STARTTLS depends on the configured encryption type, while an encrypted channel flag
		// switches to SSL on connect with the configured port as the SSL port.
		htmlEmail.setStartTLSEnabled(GlobalUtil.isStartTlsEnabled(smtpEncryptionType));
		htmlEmail.setSSLCheckServerIdentity(true);
		if (smtpEncryptedChannel) {
			htmlEmail.setSSLOnConnect(true);
			htmlEmail.setSslSmtpPort(smtpPort.toString());
			
		}
        checkInterrupt();
        String headerHTML = EmailReportingUtil.getHeaderHTML();
        String footerHTML = EmailReportingUtil.getFooterHTML();
        
		// The SMTP host, port, credentials and from address are only needed for direct SMTP
		// delivery; cloud delivery skips this block.
		if(!sendEmailviaCM){
            // Custom from address on this email report?
            if( emailSpec.getFromAddress() != null && !emailSpec.getFromAddress().equals("") ){
                	fromAddress = emailSpec.getFromAddress();
            }
            
            // No from return address at all
            if(fromAddress == null || fromAddress.isEmpty() ){
                // We can't send mail if there's no return address
            	throw new TaskException("Errors.Main.could-not-find-return-address-for-this-report");
            }
            
            checkInterrupt();
            
            // Spoof our hostname on the SMTP request if requested
            if( smtpLocalHost != null && !smtpLocalHost.isEmpty() ){
                // A JVM-wide system property, so the local host name applies to any JavaMail
                // session in the process that reads it.
                System.setProperty("mail.smtp.localhost", smtpLocalHost);
            }
            
            // Setup connection settings
			htmlEmail.setHostName(smtpHost);
			htmlEmail.setSmtpPort(smtpPort);
			
			// Authentication credentials
			if( smtpUsername != null ){
				// The password is passed as stored, even when null; authentication is enabled only
				// when a username is configured.
				htmlEmail.setAuthentication(smtpUsername,smtpPassword);
			}
		
            // Set the from address
            try {
                htmlEmail.setFrom(fromAddress);
            } catch (EmailException e) {
                LocalizedException le = new LocalizedException( e,
                        "Errors.Main.from-address-is-invalid", fromAddress );

                assureAlertErrorWithException( le,
                        "Errors.Main.failed-to-send-email-report",
                        "Errors.Main.from-address-is-invalid", fromAddress );

				// An invalid from address ends the attempt with an alert instead of an exception,
				// so the callers stop quietly.
				return null;
			}
		}

        checkInterrupt();
        
        // Grab the "previous execution time" if it exists, it may not for a newly created task
		Date previousExecutionTime = (Date)TaskFacade.make().getTaskExecutionContextData(ctx, "previousExecutionTime");
		// A task that has never run has no previous execution time, so the spec's last edit time
		// is the lower bound for the report data.
		if( previousExecutionTime == null ){
			previousExecutionTime = emailSpec.getLastEditedOn();
		}
		
        // Screenshot reports use their own worker and embed images directly; every other type
        // builds one HTML table per data table spec.
        if( EmailReportInfo.ReportType.VM_SCREENSHOT.equals(reportType) ){
        		setVMScreenshotreport(htmlEmail, headerHTML, footerHTML,previousExecutionTime);
        } else {
        		configureOtherReports(htmlEmail, headerHTML, footerHTML,previousExecutionTime);
        }
        
		// Begin generating the report and setting the mail contents
		htmlEmail.setSubject(getReportSubject());
		// The subject is set before this check, but an empty report with sendIfEmpty false returns
		// null and nothing is sent.
		if (reportEmpty && !emailSpec.getSendIfEmpty()) {
			// Want to terminate here as we don't want to send the empty email
			// Error -> no data for report generation
			return null;
		}
		
		return htmlEmail;
	}
	private void setVMScreenshotreport(HtmlEmail htmlEmail,String headerHTML, String footerHTML, Date previousExecutionTime
			) throws InterruptedException, TaskException{
		// With no data table specs the email keeps no HTML body and this method leaves reportEmpty
		// as it was.
		if (emailSpec.getDataTableSpecs().size() == 0) return;
		
		// Only the first data table spec's parameters drive the screenshot worker, copied into a
		// new map.
		Map<String, QueryParameter<?>> parameterMap = new HashMap<String, QueryParameter<?>>( emailSpec.getDataTableSpecs().get(0).getParameterMap() );

	
		VMScreenshotReportWorker screenshotWorker = new VMScreenshotReportWorker(ctx, previousExecutionTime, parameterMap ,null ,reportLocale);
		
		try {
			screenshotWorker.run();
			reportEmpty = screenshotWorker.isReportEmpty();
			reportSubject = screenshotWorker.getReportSubject();
			for (VMScreenshotReportWorker.ScreenshotDataWrapper sdw : screenshotWorker.getReportData()) {
				// A fresh random id per screenshot is proposed as the content id; embed returns
				// the id that the HTML must reference.
				String emailcid = UUID.randomUUID().toString();
				if (sdw.getScreenshot() != null) {
                    String cid = htmlEmail.embed(
                            new ByteArrayDataSource(sdw.getScreenshot(), "image/png"), emailcid);
					sdw.setCid(cid);
                    // The base64 copy is kept on the wrapper and in the cloud attachment map under
                    // the same content id as the embedded image.
                    sdw.setScreenshotbase64(new String(Base64.encodeBase64(sdw.getScreenshot())));
                    cmEmailReport.getAttachmentMap().put(cid, sdw.getScreenshotbase64());
				}
			}
			String html = screenshotWorker.getFullHTMLOutput(headerHTML, footerHTML);
			htmlEmail.setHtmlMsg(html);
			cmEmailReport.setHtml(html);
			cmEmailReport.setSubject(getReportSubject());
			// Content ids are cleared after the HTML is generated, so the copy stored in the
			// context below is rendered with no cid set.
			for (VMScreenshotReportWorker.ScreenshotDataWrapper sdw : screenshotWorker.getReportData()) {
				sdw.setCid(null);
			}
			
			setContextData(GENERATED_HTML_KEY, screenshotWorker.getFullHTMLOutput(headerHTML, footerHTML));
		} catch (IOException | EmailException | WorkerException e) {
			throw new TaskException(e, "Errors.Main.failed-to-generate-report-contents");
		}
	}
	/**
	 * Runs every data table worker, embeds the images they collected, then sets the full HTML, the
	 * text part and the cloud copy.
	 */
	private void configureOtherReports(HtmlEmail htmlEmail,String headerHTML, 
			String footerHTML, Date previousExecutionTime) throws InterruptedException, TaskException{
		try {
	        // This also fills attachments and sets reportEmpty, reportState, reportSubject and
	        // textMail from the workers.
	        List<String> strings = buildDataTableStrings(previousExecutionTime);
	        
	        // Attach all images to the email items
        for( String cid : attachments.keySet() ){
					// Create the datasource object based on the url to the image
					try {
                        // Skip and log items without a url or path
                        if (attachments.get(cid) == null || attachments.get(cid).getPath() == null) {
							logger.error("Errors.Main.failed-to-attach-image-to-report", new Object[]{cid});
							continue;		
						}
                        // The URL's path is used as the attachment name and the map key as the
                        // content id that the report HTML refers to.
                        htmlEmail.embed(new URLDataSource(attachments.get(cid)), attachments.get(cid).getPath(), cid);
						
                        // Keep a base64 copy of the image for sending mail via CM
						try (InputStream is = attachments.get(cid).openStream()) {
							// If the image cannot be read here, the embed above stays but the
							// cloud report has no copy for this content id, and nothing is
							// reported.
							byte[] bytes = IOUtils.toByteArray(is);
                            cmEmailReport.getAttachmentMap().put(cid, new String(Base64.encodeBase64(bytes)));
                        } catch (IOException e) {}
					} catch( EmailException e ){
						LocalizedException le = new LocalizedException( e,
                                "Errors.Main.failed-to-attach-image-to-report", attachments.get(cid).getPath() );

						assureAlertWarnWithException( le,
                                "Alerts.Main.unable-to-attach-all-images-to-report",
                                "Errors.Main.failed-to-attach-image-to-report", attachments.get(cid).getPath() );
					}
				}
        
				
				String reportHTML;
				try{
					// The subject is computed here, after the workers ran, so it includes their
					// subject or state.
					reportHTML = EmailReportingUtil.getFullHTMLOutput(getReportSubject(), headerHTML,footerHTML, strings);
					
					// Store it in the task context
					setContextData(GENERATED_HTML_KEY, reportHTML);
					// The generated HTML is saved to the context before it is set on the email, so
					// it is kept even if setting the message fails.
					saveTaskExecutionContext();

					// Begin generating the report and setting the mail contents
					htmlEmail.setHtmlMsg(reportHTML);
					cmEmailReport.setHtml(reportHTML);
					cmEmailReport.setSubject(getReportSubject());
                    if (textMail != null) {
                        htmlEmail.setTextMsg(textMail);
                    } else {
                        htmlEmail.setTextMsg(I18NUtil.getLocalizedMessage("Errors.Main.your-email-client-does-not-support-html-emails"));
                    }
              	} catch (EmailException e) {
                    throw new TaskException(e, "Errors.Main.failed-to-set-the-html-content-of-the-email");
				} catch (LocalizedException e){
					throw new TaskException(e, "Errors.Main.failed-to-set-the-html-content-of-the-email");
				}
			} catch (WorkerException e1) {
				throw new TaskException(e1, "Errors.Main.failed-to-generate-report-contents");
			}
	
	}
	/**
	 * Uses the worker's subject when one was set, else the report state. Example: spec subject
	 * "Nightly" with no worker subject and state "" gives "Nightly - ".
	 */
	private String getReportSubject(){
		if (reportSubject == null){
			return 	emailSpec.getSubject() + 
					HYPHEN + reportState;
		} else {
			return emailSpec.getSubject() + 
					HYPHEN + reportSubject;
		}
	}
	
	
	/**
	 * Sends the email report to the list of users
	 * @throws InterruptedException 
	 * @throws TaskException 
	 */
	protected void sendEmail() throws InterruptedException, TaskException {
				
		checkInterrupt();
		
		// An empty SMTP host is only an error for direct SMTP delivery.
		if(smtpHost.isEmpty() && sendEmailviaCM == false ){
			throw new TaskException( "Errors.Main.no-smtp-server-has-been-configured-for-this-cdp-server");
		}
		
		// Empty when setUp found no user, group member or spec address with an email, so nothing
		// is built.
		if(emailAddresses.isEmpty()){
			throw new TaskException( "Errors.Main.no-valid-receipients-for-report");
		}
		
		checkInterrupt();

		// If we're told to send an individual email to everyone
		if(sendEmailviaCM == false && emailSpec.getSendIndividualEmails()){
			// Per-address sending is only used for SMTP delivery; through the cloud facade all
			// addresses always go in one report.
			sendIndividualEmails(emailAddresses);
		}else{
			sendAllEmailsAtOnce(emailAddresses);
		}
	}

	/**
	 * Dispatches individual emails to the list of CDP users
	 * @param emailAddresses
	 * @throws InterruptedException 
	 * @throws TaskException 
	 */
	private void sendIndividualEmails(Set<String> emailAddresses) throws InterruptedException, TaskException{
		// Counts addresses that could not be reached; a failure of one address raises a warning
		// and the loop goes on.
		Long failures = 0L; 
		for(String toAddress: emailAddresses){
			try{
				// The email, and so the whole report, is built again for every address, rerunning
				// the workers each time.
				HtmlEmail htmlEmail = makeEmail();
				
				if(htmlEmail != null){
					htmlEmail.addTo(toAddress);
					
					checkInterrupt();
					
					if(sendEmailviaCM ){
						cmEmailReport.setEmailAddress(Arrays.asList(toAddress));
						CloudEventFacade.make().publishEmail(cmEmailReport);
					} else{
						htmlEmail.send();
					}
				} else {
					// A null email ends the whole loop at once, without counting failures or
					// trying the remaining addresses.
					return;
				}
			} catch (EmailException | CloudEventException e) {
	            failures++;
				
				LocalizedException le = new LocalizedException( e,
						    "Errors.Main.an-error-occured-while-sending-mail");

				// When the cause carries no message, a different localized message built from the
				// cause and the outer message is used.
				if(e.getCause().getMessage() == null){
					le = new LocalizedException("Errors.Main.cause-of-faliure", e.getCause(), e.getMessage());
				}
				assureAlertWarnWithException( le,
                        "Alerts.Main.unable-to-deliver-report-to-some-receipients",
                        "Errors.Main.failed-to-send-report-to-address", toAddress );
				
			} catch (TaskException e) {
				// Increment the tally for failed deliveries
				failures++;
				
				assureAlertWarnWithException(e,
                        "Alerts.Main.unable-to-deliver-report-to-some-receipients",
                        "Errors.Main.failed-to-send-report-to-address", toAddress);
			}
		}
		
		// Error if we failed to email _everyone_
		if( failures == emailAddresses.size() ){
			// Example: three addresses and three failures throw; two failures out of three only
			// leave warnings.
			throw new TaskException( "Alerts.Main.unable-to-deliver-report-to-any-receipients");
		}
		
	}
	
	/**
	 * Sends the email items in one movement
	 * @param emailAddresses
	 * @throws InterruptedException 
	 * @throws TaskException 
	 */
	private void sendAllEmailsAtOnce(Set<String> emailAddresses) throws InterruptedException, TaskException{
		// Counts addresses accepted by addTo; addresses that fail are warned about and left out.
		int addSuccess = 0;
		HtmlEmail htmlEmail = makeEmail();
		
		if(htmlEmail == null){
			return;
		}
		
		for(String toAddress: emailAddresses){
			try{
				// Each accepted address also goes into the cloud report's address list, so both
				// delivery paths share the same recipients.
				htmlEmail.addTo(toAddress);
				cmEmailReport.getEmailAddress().add(toAddress);
				addSuccess++;
			} catch(EmailException e){
				LocalizedException le = new LocalizedException( e,
                        "Errors.Main.failed-to-send-report-to-address", toAddress );
				assureAlertWarnWithException( le,
                        "Alerts.Main.unable-to-deliver-report-to-some-receipients",
                        "Errors.Main.failed-to-send-report-to-address", toAddress );
			}
		}
		
		// Report an error if we couldn't set "to" address to any users
		if( addSuccess == 0 ){
			// Reached only when every addTo call failed, since sendEmail already rejects an empty
			// set.
			throw new TaskException( "Errors.Main.no-valid-receipients-for-report");
		}

		try {
			checkInterrupt();
			// One send covers all recipients, so a failure here fails delivery to all of them.
			if (sendEmailviaCM)
				CloudEventFacade.make().publishEmail(cmEmailReport);
			else htmlEmail.send();
		} catch (EmailException |CloudEventException e) {
			// Choose the failure message by whether the cause has its own message, as in
			// sendIndividualEmails.
			if( e.getCause().getMessage() == null ){
				throw new TaskException( "Errors.Main.cause-of-faliure", e.getCause(), e.getMessage());
			} else {
				throw new TaskException( e,
                        "Errors.Main.unable-to-dispatch-email-to-smtp-host", e);
			}
		}
	}
	
	/**
	 * Generates the html tables that are within the report and collects their attachments
	 * @throws WorkerException 
	 * @throws InterruptedException 
	 */
	protected List<String> buildDataTableStrings(Date previousExecutionTime) 
			throws WorkerException, InterruptedException{
		// Holds one HTML fragment per data table spec, in spec order, for
		// EmailReportingUtil.getFullHTMLOutput to join.
		List<String> html = new ArrayList<String>();
		// Each spec gets its own worker chosen by its data table class, using the same time bound,
		// locale and report type.
		for( EmailReportingDataTableSpec spec: emailSpec.getDataTableSpecs() ){
			checkInterrupt();
			BaseReportWorker w = EmailReportingUtil.getDataTableWorker(ctx, 
					previousExecutionTime,
					spec.getDataTableClass(),
					spec.getParameterMap(),
					spec.getExtendedOptions(),
					reportLocale,
					reportType
			); 

			checkInterrupt();
			w.setReportOwner(reportOwner);
			w.run();
			html.add(w.getGeneratedHTML());
			
			// putAll means a later worker's attachment replaces an earlier one with the same
			// content id.
			attachments.putAll(w.getAttachments());

			// Overwritten per spec: with two tables, the first with data and the second empty,
			// reportEmpty ends up true.
			this.reportEmpty = w.isReportEmpty();
			this.reportState = w.getReportState();
			this.reportSubject = w.getReportSubject();
			this.textMail = w.getGeneratedText();
		}
		
				
		return html;
	}

	/**
	 * Generates email addresses that will be used to send the email report
	 * @throws InterruptedException 
	 */
	protected Set<String> getEmailAddresses() throws InterruptedException {
		// Users are looked up again by id so the current email address is used; stale entries
		// raise a warning instead of failing.
		Set<String> toAddresses = new HashSet<String>();
		
		// Individual users
		User u;
		for( User user: recipientUsers ){
			checkInterrupt();
			String targetName = user.getUsername();
			u = UserFacade.make().getUserById(user.getId());
			if( u != null ){
				// A user with no email address is skipped without a warning and is also left out
				// of recipientsList.
				if( u.getEmailAddress() == null || u.getEmailAddress().equals("") ) continue;
				toAddresses.add( u.getEmailAddress() );
				recipientsList.add(new ReportTarget(u));
			} else {
				assureAlertWarn( "Alerts.Main.unable-to-deliver-report-to-some-receipients",
                        "Warnings.Main.user-no-longer-exists-on-this-cdp-server",
                        targetName );
			}
		}
		
		// Groups of users
		Group cdpGroup;
		for( Group group: recipientGroups ){
			checkInterrupt();
			String groupName = group.getName();
			cdpGroup = GroupFacade.make().getGroupById(group.getId()); 
			if (cdpGroup != null){
				// The group is listed as a target even when none of its members has an email
				// address.
				recipientsList.add(new ReportTarget(cdpGroup));
				for(User user: cdpGroup.getUsers()){
					checkInterrupt();
					String targetName = user.getUsername();
					u = UserFacade.make().getUserById(user.getId());
					if( u != null ){
						if( u.getEmailAddress() == null || u.getEmailAddress().equals("") ) continue;
						toAddresses.add( u.getEmailAddress() );
					} else {
						assureAlertWarn( "Alerts.Main.unable-to-deliver-report-to-some-receipients",
                                "Warnings.Main.user-no-longer-exists-on-this-cdp-server", targetName );
					}
				}
			} else {
				assureAlertWarn( "Alerts.Main.unable-to-deliver-report-to-some-receipients",
						"Warnings.Main.group-no-longer-exists-on-this-cdp-server", groupName );
			}
		}
		
		// Recipients specified by email address only
		toAddresses.addAll( emailSpec.getEmailAddresses() );
		//set the appropriate email address of the recipentsList - emailAddress does not need to be drilled into
		for(String address : emailSpec.getEmailAddresses()){
			// Spec addresses are added as given, with no lookup or empty check.
			recipientsList.add(new ReportTarget(address));
		}
		// Stores and saves the recipient list here; setUp stores it again after this returns.
		setContextData(RECIPIENTS_KEY, recipientsList);
		saveTaskExecutionContext();

		return toAddresses;
	}

	
	/**
	 * Its important to call this soon after loading the report owner
	 * otherwise will be defaulting to server locale.
	 */
	protected void setLocaleFromOwner(){
		// Sets reportLocale to the owner's chosen locale if it matches one the server offers, else
		// to the server default, else to English.
		String reportOwnerSelectedLocaleString = null;
		Collection<Locale> availableLocales = CDPServerFacade.make().getAvailableLocales();

		if(reportOwner != null){
			reportOwnerSelectedLocaleString = (String)(UserFacade.make().getUserDataValue(reportOwner, UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey()));
		}
		
		if (reportOwnerSelectedLocaleString != null){
			for(Locale l : availableLocales){
				// The match compares Locale.toString output, such as "en_US", with the stored
				// string, so a value in any other form finds no locale.
				if (l.toString().equals(reportOwnerSelectedLocaleString)){
					reportLocale = l;
					return;
				}
			}
		}
		
		try {
			// Used when there is no owner, no saved choice, or a choice the server does not offer.
			reportLocale = CDPServerFacade.make().getDefaultServerLocale();
		} catch (ServerException e) {
			assureAlertErrorWithException(e, "Messages.failed-to-load-servers-default-locale-defaulting-to-english",
                    "Messages.UI.could-not-load-server-properties");
			// English is the last fallback when the server default cannot be loaded, after an
			// error alert.
			reportLocale = Locale.ENGLISH;
		}
	}
}

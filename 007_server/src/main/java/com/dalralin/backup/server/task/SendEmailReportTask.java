package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.TaskRunFilter;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.util.EmailReportMsg;
import com.dalralin.backup.server.task.util.HtmlEmailReportMsg;
import com.dalralin.backup.server.task.util.PlainTextEmailReportMsg;
import com.dalralin.util.DateFormats;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.Calendar;
import java.util.HashMap;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.SimpleEmail;
import org.apache.log4j.Logger;

public class SendEmailReportTask extends Task {

	/*
	 * Class for sending emails on a separate thread so that waiting for it can
	 * be interrupted
	 */
	private static class SenderThread extends Thread {
		String messageID;
		EmailException emailException;
		RuntimeException runtimeException;
		Email emailToSend;

		public void run() {
			try {
				messageID = emailToSend.send();
			} catch (EmailException e) {
				emailException = e;
			} catch (RuntimeException e) {
				runtimeException = e;
			}
			synchronized (this) {
				notifyAll();
			}
		}
	}

	private static Logger logger = Logger
			.getLogger(SendEmailReportTask.class.getName());

	private static final long serialVersionUID = 1L;
	public static final String DESCRIPTION = decode(toChars(""));
	public static final String NAME = decode(toChars(""));
	public static final int TYPE = 0;

	// registers the mailcap entries with the default command map
	static {
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap
				.getDefaultCommandMap();
		mc.addMailcap(decode(toChars("")));
		mc.addMailcap(decode(toChars("")));
		mc.addMailcap(decode(toChars("")));
		mc.addMailcap(decode(toChars("")));
		mc.addMailcap(decode(toChars("")));
		CommandMap.setDefaultCommandMap(mc);
	}

	public static final int[] REQUIRED_PERMISSIONS = //
	new int[] { -1 };

	public static final int DEFAULT_SMTP_PORT = 25;

	private boolean sendEmailEvenIfNoNotifications;
	private boolean isHtmlEmail;
	private String fromEmailAddress = null;
	private String[] emailAddresses = null;
	private String smtpHost;
	private int smtpPort;
	private boolean smtpAuthRequired;
	private String smtpUsername, smtpPassword;
	private int[] runStates;
	private String[] taskTypes;
	private int[] logLevels;
	private long lastRunTime;

	// filter for getting the task that have run since the last run time of the
	// task
	protected transient TaskRunFilter filter;

	// used to keep track of all the runstates this query will return
	protected transient HashMap runStateCountMap;

	public SendEmailReportTask() {
		super();
		// set the last run time to now if it isn't already set
		if (lastRunTime < 1) {
			lastRunTime = System.currentTimeMillis();
		}
	}

	protected TaskRun executeTask() throws ServerException,
			InterruptedException {
		run.updateProgress(-99);
		logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[12]));
		generateTaskRunFilter();
		// find the tasks to report
		Records trs = null;
		try {
			trs = PeerClientFactory
					.getPeerClientFactory()
					.getTaskRunPeerClient()
					.doGetByTaskRunFilter(this.filter, 0, Integer.MAX_VALUE);
			logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[8]
					+ trs.size() + strings[10]));
		} catch (OMNotFoundException e) {
			logger.info(new TaskLog4JMsg(run.getTaskRunID(),
					strings[9]));
		}
		signal.checkInterrupt();
		sendReport(trs); // generate the report and send it out
		lastRunTime = run.getTimeStarted().getTime(); // set the new last run
														// time
		// lets make sure this task gets saved out new lastRunTime
		ScheduledTask s = run.getScheduledTask();
		if (s != null) {
			s.setTask(this);
			s.save();
		}
		if (run.getRunState() != -1) {
			this.setStateFinishedOK();
			logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[11]));
		}
		return run;
	}

	/**
	 * Creates the Filter object used to find tasks for which we will be sending
	 * emails This searches based on taskTypes and runstates that the user has
	 * set It searches for tasks that have run since the date equal to
	 * "lastRunTime"
	 */
	public void generateTaskRunFilter() {
		this.filter = new TaskRunFilter();
		filter.setPeriodType(7);

		Calendar myCal = Calendar.getInstance();
		myCal.setTimeInMillis(lastRunTime);
		filter.setFromDate(myCal.getTime());
		filter.setToDate(run.getTimeStarted());
		filter.setUseExactDateRange(true);
		filter.setTaskRunStates(runStates);
		filter.setTaskTypes(taskTypes);
	}

	/**
	 * @return Returns a generated subject for the email
	 */
	public String generateEmailSubject() {
		String scheduledTaskName = null;
		ScheduledTask schedTask = null;
		try {
			schedTask = run.getScheduledTask();
			if (schedTask != null) {
				scheduledTaskName = schedTask.getScheduledTaskName();
			}
		} catch (OMException e) {
			scheduledTaskName = null;
		}
		return strings[7]
				+ (scheduledTaskName != null ? (scheduledTaskName + "") : "")
				+ " "
				+ DateFormats.getInstance().format(run.getTimeStarted());
	}

	/**
	 * Sets the from and to addresses, the subject and the SMTP settings on the
	 * email
	 *
	 * @param email
	 * @throws org.apache.commons.mail.EmailException
	 */
	protected void initializeEmail(Email email) throws EmailException,
			ServerException {
		email.setFrom(fromEmailAddress, strings[23]);
		email.setSubject(generateEmailSubject());

		if (emailAddresses != null && emailAddresses.length >= 1) {
			for (String addy : emailAddresses) {
				if (addy.trim().isEmpty()) {
					continue;
				}
				email.addTo(addy.trim());
			}
			email.setHostName(smtpHost);
			email.setSmtpPort(getSmtpPort());

			if (smtpAuthRequired) {
				if (smtpUsername == null) {
					throw new ServerException(
							strings[22]);
				}
				if (smtpPassword == null) {
					throw new ServerException(
							strings[18]);
				}
				email.setAuthentication(smtpUsername, smtpPassword);
			}
			email.getMailSession()
					.getProperties()
					.setProperty(
							strings[20],
							strings[19]);
		} else {
			throw new ServerException(
					strings[21]);
		}

	}

	protected void initRunStateCountMap() {
		runStateCountMap = new HashMap();
		for (int rs : runStates) {
			runStateCountMap.put(rs, 0L);
		}

	}

	protected void incrementCountForRunState(int runState) {
		Long count = 0L;
		if (runStateCountMap.get(runState) != null) {
			count = (Long) runStateCountMap.get(runState);
		}

		runStateCountMap.put(runState, count + 1);
	}

	public void sendReport(Records trs) throws ServerException,
			InterruptedException {
		initRunStateCountMap();

		long numberOfTaskRunsErroredOnLogs = 0L;

		if (trs == null) {
			trs = new Records();
		}
		if (trs.isEmpty() && !sendEmailEvenIfNoNotifications) {
			logger.info(new TaskLog4JMsg(run.getTaskRunID(), strings[1]));
		} else { // send report
			Email aEmail = null;
			EmailReportMsg message = null;
			// choose plain text or html
			if (isHtmlEmail) {
				aEmail = new HtmlEmail();
				message = new HtmlEmailReportMsg((HtmlEmail) aEmail,
						run.getTaskRunID());
			} else {
				aEmail = new SimpleEmail();
				message = new PlainTextEmailReportMsg(aEmail);
			}
			try {
				initializeEmail(aEmail);
				StringBuffer sb = new StringBuffer();
				if (!trs.isEmpty()) {
					// build msg contents
					sb.append(message.getStartTaskListString());
					for (TaskRun tr : (Iterable<TaskRun>) trs) {
						signal.checkInterrupt();

						incrementCountForRunState(tr.getRunState());

						sb.append(message.taskRunToString(tr));

						// just log the error getting the logs and keep going
						// with everything else...
						try {
							// append the log messages for this task run
							if (logLevels != null && logLevels.length > 0) {
								Records logMsgs = PeerClientFactory
										.getPeerClientFactory()
										.getTaskRunPeerClient()
										.doGetTaskLogMsgsByLevels(
												tr.getTaskRunID(), logLevels,
												false);
								String logMsgStr = message
										.taskLogMessagesToString(logMsgs);
								sb.append(logMsgStr);
							}
						} catch (OMException e) {
							numberOfTaskRunsErroredOnLogs++;
							sb.append(message
									.getErrorGettingTaskLogMessagesString());
							logger.error(
									new TaskLog4JMsg(run.getTaskRunID(),
											strings[4]
													+ tr.getTaskRunID()
													+ strings[5]
													+ e.getMessage())
											.toString(), e);
						}
					}
					sb.append(message.getEndTaskListString());
				}

				if (numberOfTaskRunsErroredOnLogs > 0) {
					logger.warn(new TaskLog4JMsg(run.getTaskRunID(),
							strings[3] + numberOfTaskRunsErroredOnLogs
							+ strings[0]));
				}
				
				// log the query
				if (logger.isDebugEnabled()) {
					sb.append(message.getNewLine());
					sb.append(message.getNewLine());
					sb.append("").append(filter.getDescriptionString())
							.append("");
				}

				sb.insert(0, message.getReportSummaryString(trs.size(),
						runStateCountMap, runStates));
				sb.insert(0, message.getStartMsgString());
				sb.append(message.getEndMsgString());
				message.copyEmailReportMsgToEmail(sb.toString());
				sendEmail(aEmail);
			} catch (EmailException e) {
				throw new ServerException(
						strings[6] + getUsefulMessage(e)
							+ "", e);
			}
			logger.info(new TaskLog4JMsg(run.getTaskRunID(),
					strings[2]
							+ trs.size()
							+ strings[0]));

		}

	}

	/**
	 * Sends the email in a separate thread so it can be interrupted. When a
	 * task is cancelled the SMTP transport is closed as well.
	 *
	 * @param email
	 * @throws java.lang.InterruptedException
	 * @throws org.apache.commons.mail.EmailException
	 */
	private void sendEmail(Email email) throws InterruptedException,
			EmailException {
		SenderThread senderThread = new SenderThread();
		senderThread
				.setName(strings[13] + run.getTaskRunID());
		senderThread.emailToSend = email;
		senderThread.start();
		try {
			while (senderThread.isAlive()) {
				signal.checkInterrupt(); // check to see if we were interrupted
				synchronized (senderThread) {
					try {
						senderThread.wait(1000);
					} catch (InterruptedException ignore) {
						// ok just continue waiting
					}
				}
			}

		} catch (final InterruptedException e) {
			try {
				email.getMailSession().getTransport().close();
				logger.fatal(strings[14]);
			} catch (EmailException e1) {
				logger.fatal(strings[15], e1);
			} catch (NoSuchProviderException e2) {
				logger.fatal(strings[15], e2);
			} catch (MessagingException e2) {
				logger.fatal(strings[15], e2);
			}
			throw e;
		} finally {
			if (senderThread.emailException != null) {
				throw senderThread.emailException;
			}
			if (senderThread.runtimeException != null) {
				throw senderThread.runtimeException;
			}
		}

		if (senderThread.messageID != null) {
			logger.info(
					new TaskLog4JMsg(run.getTaskRunID(),
							strings[17]
									+ senderThread.messageID
									+ strings[16]
									+ filter.getDescriptionString())
							.toString());
		}
	}

	protected TaskRun cleanupTask() throws ServerException,
			InterruptedException {
		return run;
	}

	public String toString() {
		return ReflectionToStringBuilder.toStringExclude(this, "smtpPassword");
	}

	public String getTaskName() {
		return SendEmailReportTask.NAME;
	}

	public String getTaskDescription() {
		return SendEmailReportTask.DESCRIPTION;
	}

	public String getClassName() {
		return SendEmailReportTask.class.getName();
	}

	public int getTaskType() {
		return SendEmailReportTask.TYPE;
	}

	public boolean needsTaskLock() {
		// do not get a file lock
		return false;
	}

	public int[] getRequiredPermissions() {
		return SendEmailReportTask.REQUIRED_PERMISSIONS;
	}

	public String[] getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(String[] emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	/**
	 * This is the email address that gets put in the From
	 *
	 * @return
	 */
	public String getFromEmailAddress() {
		return fromEmailAddress;
	}

	public void setFromEmailAddress(String fromEmailAddress) {
		this.fromEmailAddress = fromEmailAddress;
	}

	/**
	 * @return Returns the last time that the report was generated This gets
	 *         used as the start date in the filter
	 */
	public long getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(long lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public int[] getRunStates() {
		return runStates;
	}

	public void setRunStates(int[] runStates) {
		this.runStates = runStates;
	}

	public boolean isSendEmailEvenIfNoNotifications() {
		return sendEmailEvenIfNoNotifications;
	}

	public void setSendEmailEvenIfNoNotifications(
			boolean sendEmailEvenIfNoNotifications) {
		this.sendEmailEvenIfNoNotifications = sendEmailEvenIfNoNotifications;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public int getSmtpPort() {
		if (smtpPort <= 0) {
			smtpPort = DEFAULT_SMTP_PORT;
		}
		return smtpPort;
	}

	public void setSmtpPort(int smtpPort) {
		if (smtpPort <= 0) {
			smtpPort = DEFAULT_SMTP_PORT;
		}
		this.smtpPort = smtpPort;
	}

	public String[] getTaskTypes() {
		return taskTypes;
	}

	public void setTaskTypes(String[] taskTypes) {
		this.taskTypes = taskTypes;
	}

	public boolean isSmtpAuthRequired() {
		return smtpAuthRequired;
	}

	public void setSmtpAuthRequired(boolean smtpAuthRequired) {
		this.smtpAuthRequired = smtpAuthRequired;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	public String getSmtpUsername() {
		return smtpUsername;
	}

	public void setSmtpUsername(String smtpUsername) {
		this.smtpUsername = smtpUsername;
	}

	public int[] getLogLevels() {
		return logLevels;
	}

	public void setLogLevels(int[] logLevels) {
		this.logLevels = logLevels;
	}

	public boolean isSystemTask() {
		return true;
	}

	public boolean isDeletableTask() {
		return true;
	}

	public boolean isHtmlEmail() {
		return isHtmlEmail;
	}

	public void setHtmlEmail(boolean isHtmlEmail) {
		this.isHtmlEmail = isHtmlEmail;
	}

	private static final String[] strings = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))
	};

	// first step of decoding the masked string literals: a single character
	// is masked on its own
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x14;
		}
		return chars;
	}

	// second step of decoding the masked string literals: XOR with a
	// repeating five value key
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}

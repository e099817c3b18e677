/*
 * Builds a status report for the owner of a reporting task. It reads cached status for backup
 * servers (CDP), volumes, server disks and policies, counts each item as OK, warning, error or
 * unknown, and renders one table per category through the Velocity template "task-history.vm".
 * run() drives the work: it registers state images in the inherited attachments map, picks
 * categories by the owner's role, calls the getCurrent...Statistics methods, then merges each
 * ReportingDashboardStatistics into the template. The nested Reporting* classes wrap cache entries
 * so the template can read names, localized state text and image CIDs through getters.
 * getReportState() then reduces the generated tables to one overall state.
 */
package com.dalralin.control.worker.reporting;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.NativeDiskCachePOJO;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.hibernate.entity.TaskState;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.TaskInstance;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.ReportingFacade;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.worker.WorkerException;
import com.dalralin.util.DateAndTimeFormatConverter;

import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import mazz.i18n.Msg;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class ControlReportWorker extends BaseReportWorker {
	/**
	 * Returned by getSendOnlyWhenNotOk(). It starts false, and only getReportState() switches it
	 * to true, when no table has errors or warnings.
	 */
	protected Boolean						sendOnlyWhenNotOk			= false;
	/**
	 * Stored by setReportState(). getReportState() works out its answer from the generated tables
	 * instead of reading this field.
	 */
	protected String						reportState;
	
	public static final String				INFO_LEVEL_IMAGE_CID		= "level_info";
	public static final String				WARN_LEVEL_IMAGE_CID		= "level_warn";
	public static final String				ERROR_LEVEL_IMAGE_CID		= "level_error";
	public static final String				AGENT_SOURCE_IMAGE_CID		= "msg_source_agent";
	public static final String				SERVER_SOURCE_IMAGE_CID		= "msg_source_server";
	
	public static final String				ALERT_IMAGE_CID				= "alert";
	
	/**
	 * Classpath prefix written with slashes and no leading slash, because getResource() resolves
	 * it through a class loader, which reads resource names relative to the classpath root.
	 */
	public static final String				BASE_PACKAGE_NAME			= "com/dalralin/control/worker/reporting/img";
	
	/**
	 * The CANCELLED and ERROR task-state images come from the same folder. The ERROR task image is
	 * the same error.png file as ERROR_STATE_IMAGE_PATH.
	 */
	public static final String				CANCELLED_TASK_STATE_IMAGE_PATH	= BASE_PACKAGE_NAME + "/cancel.png";
	public static final String				ERROR_TASK_STATE_IMAGE_PATH		= BASE_PACKAGE_NAME + "/error.png";
	
	public static final String				CANCELLED_TASK_STATE_IMAGE_CID	= "task_state_cancelled";
	public static final String				ERROR_TASK_STATE_IMAGE_CID		= "task_state_error";
	public static final String				FINISHED_TASK_STATE_IMAGE_CID	= "task_state_finished";
	public static final String				QUEUED_TASK_STATE_IMAGE_CID		= "task_state_queued";
	public static final String				RUNNING_TASK_STATE_IMAGE_CID	= "task_state_running";
	public static final String				DUPLICATE_TASK_STATE_IMAGE_CID	= "task_state_duplicate";
	public static final String				ALERT_IMAGE_PATH				= BASE_PACKAGE_NAME + "/warning.png";
	
	/**
	 * Row-level state CIDs. run() attaches all four before any statistics are built, so the
	 * per-row images named by the Reporting*Alert classes are present in every rendered report.
	 */
	public static final String				ERROR_STATE_IMAGE_CID		= "state_error";
	public static final String				WARN_STATE_IMAGE_CID		= "state_warn";
	public static final String				OK_STATE_IMAGE_CID			= "state_ok";
	public static final String				UNKNOWN_STATE_IMAGE_CID		= "state_unknown";
	/**
	 * Larger summary images. run() attaches them under these CIDs next to the row-level state
	 * images.
	 */
	public static final String				SUMMARY_ERROR_STATE_IMAGE_CID	= "summary_state_error";
	public static final String				SUMMARY_WARN_IMAGE_CID			= "summary_state_warn";
	public static final String				SUMMARY_Ok_STATE_IMAGE_CID		= "summary_state_ok";
	
	public static final String				ERROR_STATE_IMAGE_PATH		= BASE_PACKAGE_NAME + "/error.png";
	public static final String				WARN_STATE_IMAGE_PATH		= BASE_PACKAGE_NAME + "/warning.png";
	public static final String				OK_STATE_IMAGE_PATH			= BASE_PACKAGE_NAME + "/check.png";
	public static final String				UNKNOWN_STATE_IMAGE_PATH	= BASE_PACKAGE_NAME + "/unknown.png";
	public static final String				SUMMARY_ERROR_STATE_IMAGE_PATH	= BASE_PACKAGE_NAME + "/errorMedium.png";
	public static final String				SUMMARY_WARN_STATE_IMAGE_PATH	= BASE_PACKAGE_NAME + "/warningMedium.png";
	public static final String				SUMMARY_OK_STATE_IMAGE_PATH		= BASE_PACKAGE_NAME + "/checkMedium.png";
	
	/**
	 * Filled by the static initializer of ReportingTaskExecutionContext, so it has entries only
	 * once that nested class is initialized. getCurrentPolicyStatistics() reads it only after
	 * constructing a context, which forces that initialization first.
	 */
	protected static final Map<TaskState, String>	STATE_IMAGE_PATH_MAP	= new HashMap<TaskState, String>();
	
	protected static final Map<Level, String>				LEVEL_IMAGE_PATH_MAP												= new HashMap<Level, String>();
	
	protected static final Map<LogMessageSource, String>	SOURCE_IMAGE_PATH_MAP												= new HashMap<LogMessageSource, String>();
	
	public static final String								INFO_LEVEL_IMAGE_PATH												= BASE_PACKAGE_NAME + "/flag-blue.png";
	public static final String								WARN_LEVEL_IMAGE_PATH												= BASE_PACKAGE_NAME + "/flag-yellow.png";
	public static final String								ERROR_LEVEL_IMAGE_PATH												= BASE_PACKAGE_NAME + "/flag-red.png";
	
	public static final String								AGENT_SOURCE_IMAGE_PATH												= BASE_PACKAGE_NAME + "/agent.png";
	public static final String								SERVER_SOURCE_IMAGE_PATH												= BASE_PACKAGE_NAME + "/server.png";
	
	/**
	 * Translates short warning and error codes stored in cached policies into message keys.
	 * getCurrentPolicyStatistics() uses the raw code as the key when no entry exists. For example,
	 * "policyDidNotComplete" becomes "Messages.UI.policy-did-not-complete-the-last-time-it-ran",
	 * while an unlisted "foo" stays "foo".
	 */
	protected static final Map<String, String>				LABEL_MAP															= new LinkedHashMap<String, String>();
	static {
		LABEL_MAP.put("policyCompletedWithAlerts", "Messages.UI.policy-last-completed-with-alerts");
		LABEL_MAP.put("noCompletedRecoveryPoints", "Messages.UI.policy-has-run-but-currently-has-no-completed-recovery-points-in-its-disk-safe");
		LABEL_MAP.put("devicesHaveNoRecoveryPoints", "Messages.UI.one-or-more-devices-in-the-policys-disk-safe-have-no-completed-recovery-points");
		LABEL_MAP.put("policyDidNotComplete", "Messages.UI.policy-did-not-complete-the-last-time-it-ran");
		LABEL_MAP.put("oneOrMoreDevicesFailed", "Alerts.Main.one-or-more-devices-failed-backup");
	}
	
	/**
	 * Row model for one problem policy in the policy table. The template reads it through getters,
	 * and getCurrentPolicyStatistics() sets the name, CDP and alerts after construction.
	 */
	public static class ReportingTaskExecutionContext {
		
		protected static final Map<TaskState, String>					STATE_LABEL_MAP			= new HashMap<TaskState, String>();
		protected static final Map<TaskState, String>					STATE_CID_MAP			= new HashMap<TaskState, String>();
		protected static final Map<Class<? extends com.dalralin.control.dao.Task>, String>	TYPE_CID_MAP			= new HashMap<Class<? extends com.dalralin.control.dao.Task>, String>();
		
		static {
			// Only CANCELLED and ERROR get image paths, and only ERROR gets a CID. Because the
			// constructor always sets ERROR, getStateImageCID() yields "state_error" and the image
			// path lookup yields error.png.
			ControlReportWorker.STATE_IMAGE_PATH_MAP.put(TaskState.CANCELLED, ControlReportWorker.CANCELLED_TASK_STATE_IMAGE_PATH);
			ControlReportWorker.STATE_IMAGE_PATH_MAP.put(TaskState.ERROR, ControlReportWorker.ERROR_TASK_STATE_IMAGE_PATH);
			STATE_CID_MAP.put(TaskState.ERROR, ControlReportWorker.ERROR_STATE_IMAGE_CID);
		}
		
		protected UUID												id;
		protected CDP											cdp;
		protected Agent											agent;
		protected Date											scheduledTime;
		protected Date											completionTime;
		protected TaskState										state;
		/**
		 * Extra alert flag. getHasAlert() combines it with whether the alert list is non-empty.
		 */
		protected Boolean										hasAlert				= false;
		protected String										name;
		protected Collection<ReportingTaskAlert>				alerts;
		
		/**
		 * Loads the policy by the cache entry's id and the agent by its agent id. The cached next
		 * run becomes the scheduled time and the cached last run becomes the completion time. The
		 * state is set to ERROR here whatever the cached policy state is.
		 */
		public ReportingTaskExecutionContext(PolicyCachePOJO context) {
			this.id = context.getId();
			
			// The result is dereferenced two lines down, so the cached id must still match a
			// stored policy or a NullPointerException follows.
			Policy policy = PolicyFacade.getInstance().findById(context.getId());
			
			this.agent = AgentFacade.getAgentById(context.getAgentId());
			
			this.cdp = policy.getCdp();
			
			this.scheduledTime = context.getNextRunTime();
			
			this.completionTime = context.getLastRunTime();
			
			this.state = TaskState.ERROR;
		}
		
		public UUID getId() {
			return id;
		}
		
		public void setId(UUID id) {
			this.id = id;
		}
		
		public CDP getCdp() {
			return cdp;
		}
		
		public void setCDP(CDP cdp) {
			this.cdp = cdp;
		}
		
		public Agent getAgent() {
			return agent;
		}
		
		public void setAgent(Agent agent) {
			this.agent = agent;
		}
		
		public TaskState getState() {
			return state;
		}
		
		public String getStateString() {
			return Msg.createMsg(STATE_LABEL_MAP.get(this.state)).toString();
		}
		
		public String getStateImageCID() {
			// Looks the CID up by the current state. With the static map above, only ERROR yields
			// a value and any other state gives null.
			return STATE_CID_MAP.get(this.state);
		}
		
		public void setState(TaskState state) {
			this.state = state;
		}
		
		public Date getScheduledTime() {
			// Returns a copy so that callers cannot change the stored date through the returned
			// object. A null date stays null.
			if (this.scheduledTime == null) {
				return null;
			}
			return new Date(scheduledTime.getTime());
		}
		
		/**
		 * Stores a copy of the argument for the same reason, so a caller changing its Date
		 * afterwards leaves this context untouched.
		 */
		public void setScheduledTime(Date scheduledTime) {
			if (scheduledTime == null) {
				this.scheduledTime = null;
			} else {
				this.scheduledTime = new Date(scheduledTime.getTime());
			}
		}
		
		/**
		 * Uses the same copy-on-read and copy-on-write rule as the scheduled time.
		 */
		public Date getCompletionTime() {
			if (completionTime == null) {
				return null;
			}
			return new Date(completionTime.getTime());
		}
		
		public void setCompletionTime(Date completionTime) {
			if (completionTime == null) {
				this.completionTime = null;
			} else {
				this.completionTime = new Date(completionTime.getTime());
			}
		}
		
		public Collection<ReportingTaskAlert> getAlerts() {
			return alerts;
		}
		
		public void setAlerts(Collection<ReportingTaskAlert> alerts) {
			this.alerts = alerts;
		}
		
		public Boolean getHasAlert() {
			// True when at least one alert is held or the flag was set, and a null list counts as
			// no alerts. For example, an empty list with the flag false gives false, while one
			// alert gives true even with the flag false.
			if ((this.alerts != null && !(this.alerts.isEmpty())) || (this.hasAlert)) {
				return true;
			}
			return false;
		}
		
		public void setHasAlert(Boolean hasAlert) {
			this.hasAlert = hasAlert;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public String getScheduledTimeString() {
			return DateAndTimeFormatConverter.formatReportingDate(scheduledTime);
		}
		
		public String getCompletionTimeString() {
			return DateAndTimeFormatConverter.formatReportingDate(completionTime);
		}
	}
	
	/**
	 * Row for a backup server whose cached status needs attention. getCurrentCDPStatistics()
	 * creates it only for WARNING and ERROR.
	 */
	public static class ReportingCDPAlert {
		
		protected CDP							cdp;
		protected CDPCachePOJO	cdpStats;
		
		public ReportingCDPAlert(CDP cdp, CDPCachePOJO cdpStats) {
			this.cdp = cdp;
			this.cdpStats = cdpStats;
		}
		
		public String getStatusComment() {
			// Returns the same "not responding" text whatever the status is.
			return Msg.createMsg("Labels.Main.cdp-not-responding").toString();
		}
		
		public String getHostAddress() {
			return this.cdp.getIpHost();
		}
		
		public String getCdpName() {
			return this.cdp.getName();
		}
		
		public String getStateImageCID() {
			// Only ERROR maps to the error image. Any other status, WARNING included, shows the
			// warning image.
			if (cdpStats.getStatus() == Status.ERROR) {
				return ControlReportWorker.ERROR_STATE_IMAGE_CID;
			} else {
				return ControlReportWorker.WARN_STATE_IMAGE_CID;
			}
		}
		
		public String getStateString() {
			// Unlike the image, the text separates three cases: ERROR, WARNING, and anything else,
			// which reads as info.
			if (cdpStats.getStatus() == Status.ERROR) {
				return Msg.createMsg("Labels.UI.error").toString();
			} else if (cdpStats.getStatus() == Status.WARNING) {
				return Msg.createMsg("Labels.UI.warn").toString();
			} else {
				return Msg.createMsg("Labels.UI.info").toString();
			}
		}
	}
	
	/**
	 * Row for a server disk below a quota. An ERROR status chooses the hard-quota wording, and any
	 * other status chooses the soft-quota wording.
	 */
	public static class ReportingDiskAlert {
		
		protected NativeDiskCachePOJO	nativeDisk;
		
		public ReportingDiskAlert(NativeDiskCachePOJO nativeDisk) {
			this.nativeDisk = nativeDisk;
		}
		
		public String getStatusComment() {
			if (this.nativeDisk.getStatus() == Status.ERROR) {
				return Msg.createMsg("Messages.UI.device-is-below-hard-quota").toString();
			} else {
				return Msg.createMsg("Messages.UI.device-is-below-soft-quota").toString();
			}
		}
		
		public String getDrive() {
			return this.nativeDisk.getDrive();
		}
		
		public String getCdpName() {
			// Looks the server up on every call instead of storing it. The result is dereferenced,
			// so the disk's server id must resolve to a known server.
			CDP cdp = CDPFacade.getCDPById(this.nativeDisk.getCdpId());
			return cdp.getName();
		}
		
		public String getStateImageCID() {
			if (nativeDisk.getStatus() == Status.ERROR) {
				return ControlReportWorker.ERROR_STATE_IMAGE_CID;
			} else {
				return ControlReportWorker.WARN_STATE_IMAGE_CID;
			}
		}
		
		public String getStateString() {
			if (nativeDisk.getStatus() == Status.ERROR) {
				return Msg.createMsg("Labels.UI.error").toString();
			} else if (nativeDisk.getStatus() == Status.WARNING) {
				return Msg.createMsg("Labels.UI.warn").toString();
			} else {
				return Msg.createMsg("Labels.UI.info").toString();
			}
		}
	}
	
	/**
	 * Row for a volume over a quota. It pairs the cached sizes and quotas with the stored Volume,
	 * which supplies the volume's name and server.
	 */
	public static class ReportingVolumeAlert {
		protected VolumeCachePOJO	volumeStats;
		protected Volume					volume;
		
		public ReportingVolumeAlert(VolumeCachePOJO volumeStats, Volume volume) {
			this.volumeStats = volumeStats;
			this.volume = volume;
		}
		
		public String getVolumeSizeString() {
			// The size and quota getters call toString() on the cached values, so a null value in
			// the cache entry throws NullPointerException here.
			return this.volumeStats.getOnDiskSize().toString();
		}
		
		public String getStatusComment() {
			if (volumeStats.getStatus() == Status.ERROR) {
				return Msg.createMsg("Labels.Main.volume-hard-quota-exceeded").toString();
			} else {
				return Msg.createMsg("Labels.Main.volume-soft-quota-exceeded").toString();
			}
		}
		
		public String getHardQuotaString() {
			return this.volumeStats.getHardQuota().toString();
		}
		
		public String getSoftQuotaString() {
			return this.volumeStats.getSoftQuota().toString();
		}
		
		public String getVolumeName() {
			return this.volume.getName();
		}
		
		public String getCdpName() {
			return volume.getCdp().getName();
		}
		
		public String getStateImageCID() {
			if (volumeStats.getStatus() == Status.ERROR) {
				return ControlReportWorker.ERROR_STATE_IMAGE_CID;
			} else {
				return ControlReportWorker.WARN_STATE_IMAGE_CID;
			}
		}
		
		public String getStateString() {
			if (volumeStats.getStatus() == Status.ERROR) {
				return Msg.createMsg("Labels.UI.error").toString();
			} else if (volumeStats.getStatus() == Status.WARNING) {
				return Msg.createMsg("Labels.UI.warn").toString();
			} else {
				return Msg.createMsg("Labels.UI.info").toString();
			}
		}
	}
	
	/**
	 * One alert line under a policy row. It holds a message key and parameters, which are
	 * localized on demand, plus an optional time.
	 */
	public static class ReportingTaskAlert {
		protected String	alertKey;
		protected Date		alertTime;
		
		protected List<Serializable>	messageParameters;
		
		/**
		 * Takes the cached alert's message as the key and keeps its time. The parameter list
		 * starts empty.
		 */
		public ReportingTaskAlert(PolicyCachePOJO.PolicyAlert taskAlert) {
			this.alertKey = taskAlert.getAlertMessage();
			this.alertTime = taskAlert.getAlertTime();
			this.messageParameters = new ArrayList<Serializable>();
		}
		
		/**
		 * Used for warning and error codes turned into alerts. The key is set afterwards and the
		 * time stays null.
		 */
		public ReportingTaskAlert() {
			this.alertKey = null;
			this.alertTime = null;
			this.messageParameters = new ArrayList<Serializable>();
		}
		
		public String getAlertTimeString() {
			return DateAndTimeFormatConverter.formatReportingDate(this.alertTime);
		}
		
		public String getAlertKey() {
			return alertKey;
		}
		
		public void setAlertKey(String alertKey) {
			this.alertKey = alertKey;
		}
		
		public Date getAlertTime() {
			if (alertTime == null) {
				return null;
			}
			return new Date(alertTime.getTime());
		}
		
		public void setAlertTime(Date alertTime) {
			if (alertTime == null) {
				this.alertTime = null;
			} else {
				this.alertTime = new Date(alertTime.getTime());
			}
		}
		
		public List<Serializable> getMessageParameters() {
			return messageParameters;
		}
		
		public void setMessageParameters(List<Serializable> messageParameters) {
			this.messageParameters = messageParameters;
		}
		
		public String getLocalizedString() {
			// Resolves the key with the parameters as message arguments. With the default empty
			// list, the message gets no arguments.
			return Msg.createMsg(this.alertKey, messageParameters.toArray()).toString();
		}
	}
	
	public enum LogMessageSource {
		SERVER, AGENT
	}
	
	/**
	 * Pairs an image CID with a label, and is Serializable with a fixed serialVersionUID.
	 */
	public static class LegendItem implements Serializable {
		static final long			serialVersionUID	= 1L;
		
		protected String			imageCID;
		protected String			label;
		
		public LegendItem(String imageCID, String label) {
			this.imageCID = imageCID;
			this.label = label;
		}
		
		public String getImageCID() {
			return imageCID;
		}
		
		public void setImageCID(String imageCID) {
			this.imageCID = imageCID;
		}
		
		public String getLabel() {
			return label;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
	}
	
	public ControlReportWorker(TaskInstance txInstance) {
		super(txInstance);
	}
	
	@Override
	public boolean getSendOnlyWhenNotOk() {
		return sendOnlyWhenNotOk;
	}
	
	public void setSendOnlyWhenNotOk(boolean sendOnlyWhenNotOk) {
		this.sendOnlyWhenNotOk = sendOnlyWhenNotOk;
	}
	
	public void setReportState(String reportState) {
		this.reportState = reportState;
	}
	
	/**
	 * Counts the owner's volumes by cached status, skipping volumes whose server is disabled. If
	 * the server's cache entry says ERROR, each of its volumes counts as unknown whatever its own
	 * status; three volumes on such a server add three unknowns. WARNING and ERROR volumes also
	 * get a ReportingVolumeAlert row.
	 */
	public ReportingDashboardStatistics getCurrentVoulmeStatistics() throws TaskException {
		ReportingDashboardStatistics statistics = new ReportingDashboardStatistics(Msg.createMsg("Labels.UI.volumes").toString());
		
		// Throws TaskException before any counting when the reporting task has no owner.
		User user = ReportingFacade.getReportingTaskInstanceByTaskInstance(getTaskInstance()).getReportOwner();
		if (user == null) {
			throw new TaskException("Messages.VALIDATION.user-not-found");
		}
		ArrayList<VolumeCachePOJO> volumes = null;
		{
			volumes = VolumeCache.readAll(user);
		}
		// With no volumes the loop is skipped, and buildSummary() still runs on all-zero counts.
		if (volumes.size() > 0) {
			
			for (VolumeCachePOJO volume : volumes) {
				if(volume.getCdp().isEnabled()) {
					// A missing cache entry (null) is not treated as ERROR, so the volume's own
					// status decides.
					CDPCachePOJO cdpCache = CDPCache.read(volume.getCdp().getId());
					if (cdpCache != null && cdpCache.getStatus().equals(Status.ERROR)) {
						statistics.incrementUnknownCount();
						continue;
					} else {
						switch (volume.getStatus()) {
							case OK:
								statistics.incrementOkCount();
								break;
							case WARNING:
								statistics.incrementWarningCount();
								statistics.getVolumeList().add(new ReportingVolumeAlert(volume, VolumeFacade.getVolumeById(volume.getId())));
								break;
							case ERROR:
								statistics.incrementErrorCount();
								statistics.getVolumeList().add(new ReportingVolumeAlert(volume, VolumeFacade.getVolumeById(volume.getId())));
								break;
							case UNKNOWN:
								statistics.incrementUnknownCount();
								break;
							default:
								// Any Status value not listed above throws, which aborts building
								// these statistics.
								throw new IllegalArgumentException("Invalid volume status");
						}
					}
				}
			}
		}
		statistics.buildSummary();
		return statistics;	
	}
	
	/**
	 * Applies the same counting pattern as the volume table to the owner's server disks. Here the
	 * server's enabled flag comes from CDPFacade, not from the cache entry.
	 */
	public ReportingDashboardStatistics getCurrentDiskSafeStatistics() throws TaskException {
		User user = ReportingFacade.getReportingTaskInstanceByTaskInstance(getTaskInstance()).getReportOwner();
		if (user == null) {
			throw new TaskException("Messages.VALIDATION.user-not-found");
		}
		
		ReportingDashboardStatistics stats = new ReportingDashboardStatistics(Msg.createMsg("Labels.UI.cdp-server-disk-usage").toString());
		List<NativeDiskCachePOJO> nativeDisks = NativeDiskCache.readAll(user);
		for (NativeDiskCachePOJO nativeDisk : nativeDisks) {
			// The getCDPById result is dereferenced, so every disk must belong to a known server.
			if (CDPFacade.getCDPById(nativeDisk.getCdpId()).isEnabled()) {
				CDPCachePOJO cdpCache = CDPCache.read(nativeDisk.getCdpId());
				if (cdpCache != null && cdpCache.getStatus().equals(Status.ERROR)) {
					stats.incrementUnknownCount();
					continue;
				} else {
					switch (nativeDisk.getStatus()) {
						case OK:
							stats.incrementOkCount();
							break;
						case WARNING:
							stats.getDiskList().add(new ReportingDiskAlert(nativeDisk));
							stats.incrementWarningCount();
							break;
						case ERROR:
							stats.getDiskList().add(new ReportingDiskAlert(nativeDisk));
							stats.incrementErrorCount();
							break;
						case UNKNOWN:
							stats.incrementUnknownCount();
							break;
						default:
							throw new IllegalArgumentException("Invalid disk usage status");
					}
				}
			}
		}
		stats.buildSummary();
		return stats;
	}
	
	/**
	 * Counts enabled policies whose server is enabled, mapping SUCCESS, ALERT, FAILED and UNKNOWN
	 * to ok, warning, error and unknown. ALERT and FAILED policies are kept aside for the detailed
	 * rows built after the counts.
	 */
	public ReportingDashboardStatistics getCurrentPolicyStatistics() throws TaskException {
		User user = ReportingFacade.getReportingTaskInstanceByTaskInstance(getTaskInstance()).getReportOwner();
		if (user == null) {
			throw new TaskException("Messages.VALIDATION.user-not-found");
		}
		ReportingDashboardStatistics stats = new ReportingDashboardStatistics(Msg.createMsg("Labels.UI.policies").toString());
		List<PolicyCachePOJO> problemPolicies = new ArrayList<PolicyCachePOJO>();
		for (PolicyCachePOJO policy : PolicyCache.getInstance().readAll(user)) {
			if (policy.getEnabled() && PolicyFacade.getInstance().findById(policy.getId()).getCdp().isEnabled()) {
				// Loads the policy again to reach its server id. A server cache entry in ERROR
				// makes the policy count as unknown.
				CDPCachePOJO cdpCache = CDPCache.read(PolicyFacade.getInstance().findById(policy.getId()).getCdp().getId());
				if (cdpCache != null && cdpCache.getStatus().equals(Status.ERROR)) {
					stats.incrementUnknownCount();
					continue;
				} else {
					
					switch (policy.getState()) {
						case SUCCESS:
							stats.incrementOkCount();
							break;
						case ALERT:
							stats.incrementWarningCount();
							problemPolicies.add(policy);
							break;
						case FAILED:
							stats.incrementErrorCount();
							problemPolicies.add(policy);
							break;
						case UNKNOWN:
							stats.incrementUnknownCount();
							break;
						default:
							throw new IllegalArgumentException("Invalid policy status");
					}
				}
			}
		}
		// The counts are summarized before the problem rows are added, and adding the rows does
		// not change the counts.
		stats.buildSummary();
		Map<TaskState, String> stateImageCIDs = new HashMap<TaskState, String>();
		for (PolicyCachePOJO problemPolicy : problemPolicies) {
			// Each row's state is ERROR from the constructor, so its CID is "state_error", which
			// run() has already attached. The containsKey check keeps whatever URL is already
			// stored for a CID.
			ReportingTaskExecutionContext rtec = new ReportingTaskExecutionContext(problemPolicy);
			stateImageCIDs.put(rtec.getState(), rtec.getStateImageCID());
			if (!attachments.containsKey(rtec.getStateImageCID())) {
				attachments.put(rtec.getStateImageCID(), this.getResource(STATE_IMAGE_PATH_MAP.get(rtec.getState())));
			}
			Policy aPolicy = PolicyFacade.getInstance().findById(problemPolicy.getId());
			rtec.setName(aPolicy.getName());
			rtec.setCDP(aPolicy.getCdp());
			rtec.setAlerts(new ArrayList<ReportingTaskAlert>());
			// Alerts are appended in this order: cached warning codes, then error codes, then
			// timed cached alerts. Codes are translated through LABEL_MAP.
			for (String warningString : problemPolicy.getWarnings()) {
				String keyString = LABEL_MAP.get(warningString);
				ReportingTaskAlert rta = new ReportingTaskAlert();
				if (keyString != null) {
					rta.setAlertKey(keyString);
				} else {
					rta.setAlertKey(warningString);
				}
				rtec.getAlerts().add(rta);
			}
			for (String errorString : problemPolicy.getErrors()) {
				String keyString = LABEL_MAP.get(errorString);
				ReportingTaskAlert rta = new ReportingTaskAlert();
				if (keyString != null) {
					rta.setAlertKey(keyString);
				} else {
					rta.setAlertKey(errorString);
				}
				rtec.getAlerts().add(rta);
			}
			for(PolicyCachePOJO.PolicyAlert policyAlert : problemPolicy.getAlerts())
			{
				ReportingTaskAlert rta = new ReportingTaskAlert(policyAlert);
				rtec.getAlerts().add(rta);
			}
			// The shared alert image is attached once, the first time any row has an alert.
			if (rtec.getHasAlert() && !attachments.containsKey(ALERT_IMAGE_CID)) {
				attachments.put(ALERT_IMAGE_CID, this.getResource(ControlReportWorker.ALERT_IMAGE_PATH));
			}
			stats.getPolicyList().add(rtec);
		}
		return stats;
	}
	
	/**
	 * Counts the owner's servers from their cache entries. Null servers, servers without a cache
	 * entry and disabled servers are left out of every count. WARNING and ERROR servers also get a
	 * ReportingCDPAlert row.
	 */
	public ReportingDashboardStatistics getCurrentCDPStatistics() throws TaskException {
		User user = ReportingFacade.getReportingTaskInstanceByTaskInstance(getTaskInstance()).getReportOwner();
		
		if (user == null) {
			throw new TaskException("Messages.VALIDATION.user-not-found");
		}
		
		ReportingDashboardStatistics stats = new ReportingDashboardStatistics(Msg.createMsg("Messages.Main.cdp-servers").toString());
		for (CDP pojo : CDPFacade.getByUser(user)) {
			if (pojo != null) {
				CDPCachePOJO cdp = CDPCache.read(pojo.getId());
				if (cdp != null) {
					if (cdp.isEnabled()) {
						switch (cdp.getStatus()) {
							case OK:
								stats.incrementOkCount();
								break;
							case WARNING:
								stats.incrementWarningCount();
								stats.getCdpList().add(new ReportingCDPAlert(pojo, cdp));
								break;
							case ERROR:
								stats.incrementErrorCount();
								stats.getCdpList().add(new ReportingCDPAlert(pojo, cdp));
								break;
							case UNKNOWN:
								stats.incrementUnknownCount();
								break;
							default:
								throw new IllegalArgumentException("Invalid CDP server status");
						}
					}
				}
			}
		}
		stats.buildSummary();
		return stats;
	}
	
	@SuppressWarnings("deprecation")
    public static void setContextVariables(VelocityContext context) {
		context.put("stateHeaderString", Msg.createMsg("Labels.UI.state").toString());
		context.put("cdpHeaderString", Msg.createMsg("Labels.Main.cdp").toString());
		context.put("driveHeaderString", Msg.createMsg("Labels.UI.drive").toString());
		context.put("hostAddressHeaderString", Msg.createMsg("Labels.Main.host-address").toString());
		context.put("nameHeaderString", Msg.createMsg("Labels.UI.name").toString());
		context.put("agentHeaderString", Msg.createMsg("Labels.UI.agent").toString());
		context.put("alertHeaderString", Msg.createMsg("Labels.UI.alert").toString());
		context.put("alertsHeaderString", Msg.createMsg("Labels.UI.alerts").toString());
		context.put("scheduledHeaderString", Msg.createMsg("Labels.UI.scheduled").toString());
		context.put("lastRunHeaderString", Msg.createMsg("Labels.Main.last-run").toString());
		context.put("alertTimeHeaderString", Msg.createMsg("Labels.UI.alert-time").toString());
		context.put("alertMessageHeaderString", Msg.createMsg("Labels.Main.alert-message").toString());
		context.put("hasAlertString", Msg.createMsg("Labels.UI.has-alert").toString());
		context.put("alertImageCID", ControlReportWorker.ALERT_IMAGE_CID);
		context.put("stateLegendString", Msg.createMsg("Labels.Main.states").toString());
		context.put("typeLegendString", Msg.createMsg("Labels.Main.types").toString());
		context.put("noNewTasksString", Msg.createMsg("Messages.Main.no-new-tasks-since-the-last-report").toString());
		context.put("commentHeaderString", Msg.createMsg("Labels.Main.comment").toString());
	}
	
    /**
     * Starts from the base class's generic context and adds the task-table headers plus the hard
     * and soft quota headers. run() calls it again for each table, so every merge starts from the
     * same set of headers.
     */
    private VelocityContext setContext() {
        VelocityContext context = getGenericContext();
        context.put("scheduledHeaderString", Msg.createMsg("Labels.UI.scheduled").toString());
        context.put("stateHeaderString", Msg.createMsg("Labels.UI.state").toString());
        context.put("alertHeaderString", Msg.createMsg("Labels.UI.alert").toString());
        context.put("taskNameHeaderString", Msg.createMsg("Labels.UI.name").toString());
        context.put("agentHeaderString", Msg.createMsg("Labels.UI.agent").toString());
        context.put("alertsHeaderString", Msg.createMsg("Labels.UI.alerts").toString());
        context.put("alertTimeHeaderString", Msg.createMsg("Labels.UI.alert-time").toString());
        context.put("alertMessageHeaderString", Msg.createMsg("Labels.Main.alert-message").toString());
        context.put("hasAlertString", Msg.createMsg("Labels.UI.has-alert").toString());
        context.put("alertImageCID", ControlReportWorker.ALERT_IMAGE_CID);
        context.put("stateLegendString", Msg.createMsg("Labels.Main.states").toString());
        context.put("typeLegendString", Msg.createMsg("Labels.Main.types").toString());
        context.put("noNewTasksString", Msg.createMsg("Messages.Main.no-new-tasks-since-the-last-report").toString());
        context.put("commentHeaderString", Msg.createMsg("Labels.Main.comment").toString());
        context.put("hardQuotaHeaderString", Msg.createMsg("Labels.UI.hard-quota").toString());
        context.put("softQuotaHeaderString", Msg.createMsg("Labels.UI.soft-quota").toString());        
        return context;
    }	
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() throws WorkerException, InterruptedException {
		// Clears any tables collected by an earlier call before this run adds new ones at the end.
		this.generatedDashboardStatistics.clear();
		Template template;
		try {
			// The template is loaded before any statistics work, so a missing or broken template
			// fails the run with WorkerException and nothing is counted. All load errors share one
			// message key.
			template = Velocity.getTemplate("task-history.vm");
		} catch (ResourceNotFoundException e) {
			throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
		} catch (ParseErrorException e) {
			throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
		} catch (Exception e) {
			throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
		}
		// State and summary images are attached under fixed CIDs up front, so
		// getCurrentPolicyStatistics() finds "state_error" already present.
		attachments.put(ControlReportWorker.SUMMARY_ERROR_STATE_IMAGE_CID, this.getResource(ControlReportWorker.SUMMARY_ERROR_STATE_IMAGE_PATH));
		attachments.put(ControlReportWorker.SUMMARY_WARN_IMAGE_CID, this.getResource(ControlReportWorker.SUMMARY_WARN_STATE_IMAGE_PATH));
		attachments.put(ControlReportWorker.SUMMARY_Ok_STATE_IMAGE_CID, this.getResource(ControlReportWorker.SUMMARY_OK_STATE_IMAGE_PATH));
		attachments.put(ControlReportWorker.ERROR_STATE_IMAGE_CID, this.getResource(ControlReportWorker.ERROR_STATE_IMAGE_PATH));
		attachments.put(ControlReportWorker.WARN_STATE_IMAGE_CID, this.getResource(ControlReportWorker.WARN_STATE_IMAGE_PATH));
		attachments.put(ControlReportWorker.OK_STATE_IMAGE_CID, this.getResource(ControlReportWorker.OK_STATE_IMAGE_PATH));
		attachments.put(ControlReportWorker.UNKNOWN_STATE_IMAGE_CID, this.getResource(ControlReportWorker.UNKNOWN_STATE_IMAGE_PATH));
		VelocityContext context = setContext();
		
		List<ReportingDashboardStatistics> reportSummary = new ArrayList<ReportingDashboardStatistics>();		
		User user = null;
		try {
			// Each statistics method repeats this owner lookup. A missing owner here throws
			// WorkerException out of run().
			user = ReportingFacade.getReportingTaskInstanceByTaskInstance(getTaskInstance()).getReportOwner();
			if (user == null) {
				throw new WorkerException("Messages.VALIDATION.user-not-found");
			}
			// Superusers get the server, volume and disk tables, and power users get a volume
			// table. Every owner gets the policy table, which is added last.
			if(user.isSuperUser()) {
				ReportingDashboardStatistics cdpStats = getCurrentCDPStatistics();
				reportSummary.add(cdpStats);
				ReportingDashboardStatistics volumeStats = getCurrentVoulmeStatistics();
				reportSummary.add(volumeStats);
				ReportingDashboardStatistics diskSafeStats = getCurrentDiskSafeStatistics();
				reportSummary.add(diskSafeStats);
			}
			if(ReportingFacade.getReportingTaskInstanceByTaskInstance(getTaskInstance()).getReportOwner().isPowerUser()) {
				ReportingDashboardStatistics volumeStats = getCurrentVoulmeStatistics();
				reportSummary.add(volumeStats);
			}			
			ReportingDashboardStatistics policyStats = getCurrentPolicyStatistics();
			reportSummary.add(policyStats);
		} catch (TaskException e1) {
			e1.printStackTrace();
			return;
		}
		StringWriter sw = new StringWriter();
		try {
			// Each table is merged with a fresh context that holds it as "dataTables". Output from
			// all merges goes into the same writer, and a table is recorded only after its merge
			// succeeds.
			for(ReportingDashboardStatistics tmp : reportSummary) {				
				context = setContext();
				context.put("dataTables", tmp);
				template.merge(context, sw);
				generatedDashboardStatistics.add(tmp);
			}
		} catch (ResourceNotFoundException e) {
			throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
		} catch (ParseErrorException e) {
			throw new WorkerException(e, "Messages.Main.could-not-load-html-template-for-task-history-data");
		} catch (MethodInvocationException e) {
			throw new WorkerException(e, "Messages.Main.failed-to-generate-html-output-for-task-history-data");
		}
	}
	
	/**
	 * Resolves a classpath resource through the current thread's context class loader.
	 * ClassLoader.getResource returns null when nothing is found, and that null is what gets
	 * stored as the attachment.
	 */
	protected URL getResource(String resourceName) {
		return Thread.currentThread().getContextClassLoader().getResource(resourceName);
	}
	
	@Override
	public String getReportState() {
    	// Tables are checked in the order run() added them, and the method returns at the first
    	// table with any errors. An error in any table therefore outranks a warning in any other.
    	boolean hasWarning = false;
    	for(ReportingDashboardStatistics tmp : getGeneratedHTML()) {
    		if(tmp.getErrorCount().intValue() != 0) {
    			return Msg.createMsg("Labels.Main.state-not-ok").toString();
    		}
    		if(tmp.getWarningCount().intValue() != 0) {
    			hasWarning = true;
    		}
    	}
    	if (hasWarning) {
    		return Msg.createMsg("Labels.Main.state-warning").toString();
    	}
    	// Only the all-clear outcome switches sendOnlyWhenNotOk on. Error and warning results
    	// leave it as it was.
    	setSendOnlyWhenNotOk(true);
    	return Msg.createMsg("Labels.Main.state-ok").toString();
	}
}

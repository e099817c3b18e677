/*
 * Shows the log messages of one file export in a ZK window, with checkbox filters for level and
 * source, and offers them as a text download. getLogsForExport fetches the logs over REST and
 * turns each into a ShallowLogMessage, parsing its timestamp with getDateTimeFormat. The caller
 * passes that list in as the "data" argument, and afterCompose stores it in exportLogMsgs, binds
 * it and sorts it. Every checkbox, page and page-size event reruns updateLogsModel, which rebuilds
 * the level and source sets and binds under "shallowLogMsgs" either the full list or the result of
 * getFilteredLogs. The download sorts a copy of the full list and hands it to SaveDetailWriter.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.fileexport.FileExportException;
import com.dalralin.backup.server.facade.fileexport.FileExportFacade;
import com.dalralin.backup.server.facade.fileexport.GetFileExportLogs;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.rest.clients.FileExport;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkmax.zul.Filedownload;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Paging;

public class LogMsgsWindow extends GenericAbstractListWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	 protected static final String RESULTS_PER_PAGE_KEY = "fileExportLogMessagesPerPage";

	 private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	 
	 private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	 
	 private static final Boolean DEFAULT_SORT_ASCENDING = true;
	 
	 protected static final Comparator<ShallowLogMessage> DEFAULT_SORT_COMPARATOR =  LogMsgsWindow.LOGS_ASC_COMP;
	
    
	/**
	 * afterCompose wires these boxes from components with matching ids, and updateLogsModel reads
	 * all of them on every run; a checked box admits messages with that source.
	 */
	protected Checkbox sourceR1ctl;
	protected Checkbox sourceSamba;
	protected Checkbox sourceFuse;
	
	/**
	 * A checked level box admits messages with that level; if none of the three is checked,
	 * updateLogsModel binds an empty list.
	 */
	protected Checkbox levelInfo;
	protected Checkbox levelWarn;
	protected Checkbox levelError;

	protected AnnotateDataBinder binder;
	
	protected Paging listPager;
	
	protected Intbox itemsPerPage;
	
	/**
	 * Holds the full, unfiltered message list. afterCompose replaces it with the caller's list
	 * object and sorts it in place, and filtering never changes it.
	 */
	protected List<ShallowLogMessage> exportLogMsgs = new LinkedList<>();
	
	/**
	 * Flat row for one log line, filled by getLogsForExport and shown by the list binding and the
	 * download writer.
	 */
	public static class ShallowLogMessage {
		static final long serialVersionUID = 1L;

		protected Date timestamp;
		
		protected String message;
		
		protected String source;
		
		protected String level;
		
		protected long recoveryPointId;
		
		public long getRecoveryPoint() {
			return this.recoveryPointId;
		}
		
		public void setRecoveryPointId(long rpId) {
			this.recoveryPointId = rpId;
		}
		
		public Date getTimestamp() {
			return timestamp;
		}
		
		public void setTimestamp(Date timestamp) {
			this.timestamp = timestamp;
		}
		
		public String getMessage() {
			return message;
		}
		
		public void setMessage(String message) {
			this.message = message;
		}
		
		public String getSource() {
			return source;
		}
		
		public void setSource(String source) {
			this.source = source;
		}
		
		public String getLevel() {
			return level;
		}
		
		public void setLevel(String level) {
			this.level = level;
		}

		
		 /**
		  * Equality uses only the recovery point id, so all messages of one export compare equal
		  * whatever their text, level or time; hashCode uses the same field and must stay in step
		  * with it.
		  */
		 @Override
		public boolean equals(Object obj) {
			 if (obj == null) {
				 return false;
			 }
			 if (this == obj) {
				 return true;
			 }
			 if (this.getClass() != obj.getClass()) {
				 return false;
			 }
			 final ShallowLogMessage rhs = (ShallowLogMessage) obj;
			 return new EqualsBuilder().
					 append(getRecoveryPoint(), rhs.getRecoveryPoint()).
					 isEquals();
		 }

		 @Override
		public int hashCode() {
			 return new HashCodeBuilder().
					 append(getRecoveryPoint()).
					 toHashCode();
		 }
	}
	
	
	/**
	 * Orders rows by ascending timestamp and puts null rows before non-null ones. It serves both
	 * the in-place sort of exportLogMsgs and the sorted download copy.
	 */
	public static final Comparator<ShallowLogMessage> LOGS_ASC_COMP = new Comparator<ShallowLogMessage>() {
		@Override
		public int compare(ShallowLogMessage o1, ShallowLogMessage o2) {
			if (o1 == null && o2 != null) {
				return -1;
			} else if (o1 != null && o2 == null)  {
				return 1;
			} else if (o1 == null && o2 == null) {
				return 0;
			}
			return o1.getTimestamp().compareTo(o2.getTimestamp());
		}
	};

	/**
	 * Wiring must run first, because the checkboxes, pager and size box read below stay null until
	 * wireVariables fills them by id, and addForwards routes the onX$id handlers. The binder must
	 * exist before updateLogsModel binds into it.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		this.binder = new AnnotateDataBinder(this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		// The list comes from the "data" argument of the execution that opened this window. The
		// cast is unchecked, so a list of another element type fails only when an element is used.
		@SuppressWarnings("unchecked")
		List<ShallowLogMessage> receivedShallowLogMsgs = (List<ShallowLogMessage>)Executions.getCurrent().getArg().get("data");
		this.exportLogMsgs = receivedShallowLogMsgs;
		updateLogsModel();
		sortLogs();
	}
	
	
	
	/**
	 * If a group has all three boxes checked, that group is not filtered. Example: with Error and
	 * Info checked, Warning off and all sources on, levels becomes {Error, Info}, levelFilter is
	 * true and sourceFilter false, so getFilteredLogs keeps only Error and Info messages. Each
	 * path that binds ends with loadAll and clearBusy, which ends the busy overlay that the event
	 * handlers raised.
	 */
	public void updateLogsModel() {
		
		boolean allowError = this.levelError.isChecked();
		boolean allowInfo = this.levelInfo.isChecked();
		boolean allowWarn = this.levelWarn.isChecked();
		boolean allowSamba = this.sourceSamba.isChecked();
		boolean allowR1ctl = this.sourceR1ctl.isChecked();
		boolean allowFuse = this.sourceFuse.isChecked();

		boolean levelFilter = false;
		boolean sourceFilter = false;
		Set<String> levels = new HashSet<String>();
		Set<String> sources = new HashSet<String>();
		
		List<ShallowLogMessage> localLogs = new LinkedList<ShallowLogMessage>();
		List<ShallowLogMessage> logs = new LinkedList<ShallowLogMessage>();
		
		// Both copies leave exportLogMsgs unchanged: logs is cleared and bound in the empty case,
		// and localLogs is the list that getFilteredLogs scans.
		logs.addAll(this.exportLogMsgs);
		localLogs.addAll(this.exportLogMsgs);
		if (this.exportLogMsgs == null) {
			return;
		} else if ((!allowError && !allowInfo && !allowWarn) ||  // nothing checked
				   (!allowFuse && !allowR1ctl && !allowSamba)) { // nothing checked
			logs.clear();
			this.binder.bindBean("shallowLogMsgs", logs);
			this.binder.loadAll();
			Clients.clearBusy();
			return;
		} else if (!(allowError && allowInfo && allowWarn)) { // not all checked
			// These labels must match getLevel exactly, including case; getLogsForExport has
			// already turned Notice into Warning.
			if (allowError && !allowInfo && !allowWarn) { // only error
				levels.add("Error");
			} else if (!allowError && allowInfo && !allowWarn){ // only info
				levels.add("Info");
			} else if (!allowError && !allowInfo && allowWarn) { // only warn
				levels.add("Warning");
			} else { // two of the three selected
				if (allowError) {
					levels.add("Error");
				}
				if (allowWarn) {
					levels.add("Warning");
				}
				if (allowInfo) {
					levels.add("Info");
				}
		
			}	
			if (levels.size() > 0) {
				levelFilter = true;
			}
		}
		
		if (!(allowFuse && allowSamba && allowR1ctl)) { // not all checked
			// Source names are matched against getSource in the same exact way.
			if (allowFuse && !allowSamba && !allowR1ctl) { // only fuse
				sources.add("Fuse");
			} else if (!allowFuse && allowSamba && !allowR1ctl){ // only samba
				sources.add("Samba");
			} else if (!allowFuse && !allowSamba && allowR1ctl) { // only r1ctl
				sources.add("R1CTL");
			} else { // two of the three selected
				if(allowFuse) {
					sources.add("Fuse");
				}
				if(allowSamba) {
					sources.add("Samba");
				}
				if(allowR1ctl){
					sources.add("R1CTL");
				}
		
			}	
			if (sources.size() > 0) {
				sourceFilter = true;
			}
		}
		

		// With no filter active, the stored list object itself is bound rather than a copy.
		if (!(sourceFilter || levelFilter)) {
			this.binder.bindBean("shallowLogMsgs", this.exportLogMsgs);
		} else {
			List<ShallowLogMessage> filteredLogs = getFilteredLogs(levels, sources, levelFilter, sourceFilter, localLogs);
			this.binder.bindBean("shallowLogMsgs", filteredLogs);
		}
		this.binder.loadAll();
		Clients.clearBusy();
	}

	



	/**
	 * Applies whichever filters are on. With both flags set, a message needs both its level and
	 * its source in the sets; with one flag set, it needs only that one. updateLogsModel never
	 * calls this with both flags false.
	 */
	public List<ShallowLogMessage> getFilteredLogs(Set<String> levels, Set<String> sources, boolean levelFilter, boolean sourceFilter, List<ShallowLogMessage> shallowLogMessages) {
		List<ShallowLogMessage> localLogs = new LinkedList<ShallowLogMessage>();
		for(ShallowLogMessage logMsg : shallowLogMessages) {
			if (levelFilter && sourceFilter) {
				if (levels.contains(logMsg.getLevel()) && sources.contains(logMsg.getSource())) {
					localLogs.add(logMsg);
				}
			}
			else if(!levelFilter && sources.contains(logMsg.getSource())){
				localLogs.add(logMsg);
			}
			else if(!sourceFilter && levels.contains(logMsg.getLevel())) {
				localLogs.add(logMsg);
			}
		}
		return localLogs;
	}
	
	
	
	
	/**
	 * Shows the busy overlay first and then echoes an event, so the download work runs in a
	 * follow-up request after the overlay is on screen; onDownloadTaskLogMessages clears it.
	 */
	public void onClick$downloadLogMsgsButton(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
	    Events.echoEvent("onDownloadTaskLogMessages", this, null);
	}
	
	public void onDownloadTaskLogMessages(Event evt) {
		// Writes every stored message in timestamp order and ignores the checkbox filters. On
		// IOException the overlay is cleared before the error box appears, so the page is not left
		// blocked.
		SaveDetailWriter detailWriter = new SaveDetailWriter(getSortedLogs(this.exportLogMsgs));
		InputStream is;
		try {
			is = detailWriter.getLogMsgsInputStream();
		} catch (IOException ex) {
		    Clients.clearBusy();
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-log-messages-for-task");
			return;
		}
		
		Filedownload.save(is, "text/plain", detailWriter.getFilename());
	    Clients.clearBusy();
	}
	
	/**
	 * Each checkbox handler shows the overlay and echoes updateLogsModel, which re-reads all six
	 * boxes and clears the overlay.
	 */
	public void onCheck$levelInfo(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
	    Events.echoEvent("updateLogsModel", this, null);
	}
	public void onCheck$levelWarn(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
	    Events.echoEvent("updateLogsModel", this, null);
	}
	public void onCheck$levelError(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
	    Events.echoEvent("updateLogsModel", this, null);
	}
	public void onCheck$sourceFuse(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
	    Events.echoEvent("updateLogsModel", this, null);
	}
	public void onCheck$sourceR1ctl(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
	    Events.echoEvent("updateLogsModel", this, null);
	}
	public void onCheck$sourceSamba(Event evt) {
	    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
	    Events.echoEvent("updateLogsModel", this, null);
	}

	
	/**
	 * Timestamps containing "T" have the "T" replaced by a space and are cut to 19 characters,
	 * "yyyy-MM-dd HH:mm:ss". This drops anything after the seconds and throws if the string is
	 * shorter. Other timestamps use "yyyy/MM/dd HH:mm:ss.S". A parse failure shows an error box
	 * and returns null.
	 */
	public static Date getDateTimeFormat(String timestamp) {
		SimpleDateFormat simpleDateFormat = null;
		if(timestamp.contains("T")) {
		  timestamp = timestamp.replaceAll("T", " ").substring(0, 19);
		  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		else {
		  simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
		}
		Date date = null;
		
		if (timestamp == null) {
			return null;
		}
		try {
			date = simpleDateFormat.parse(timestamp);
		} catch (ParseException ex) {
			WebUtil.showErrorBox(ex.getCause(), "Errors.UI.failed-to-parse-the-log-response");
		}
		
		
	
		return date;
	}
	
	/**
	 * Sorts in place, so it also reorders the caller's list, since afterCompose stored that same
	 * object.
	 */
	protected void sortLogs() {
		Collections.sort(this.exportLogMsgs, LOGS_ASC_COMP);
	}
	
	/**
	 * Returns a new ArrayList and leaves the argument's order as it was.
	 */
	public List<ShallowLogMessage>  getSortedLogs(List<ShallowLogMessage> shallowLogMessages) {
		List<ShallowLogMessage> sortedLogMsgs = new ArrayList<>(shallowLogMessages);
		Collections.sort(sortedLogMsgs, LOGS_ASC_COMP);
		return sortedLogMsgs;
	}
	
    public void onChange$itemsPerPage(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }
    
    public void onOK$itemsPerPage(Event event) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }
    /**
     * Hands the new size, together with the limit of 25 and the default of 10, to the inherited
     * helper under RESULTS_PER_PAGE_KEY, then redraws the list.
     */
    public void onItemsPerPageChanged(Event event) {
        Clients.clearBusy();
        setItemsPerPage(RESULTS_PER_PAGE_KEY, this.itemsPerPage, this.listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateLogsModel();
    }

	
	/**
	 * Calls updateLogsModel directly instead of echoing an event, so the overlay shown here is
	 * cleared at the end of that same call.
	 */
	public void onPaging$logMsgsListPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-log-message-list"));
		updateLogsModel();
	}
	
	/**
	 * Builds a REST client from the server's control communication URL and the license build flag,
	 * asks the facade for the logs of the selected agent and recovery point, and maps each log
	 * into a ShallowLogMessage. A null result gives an empty list, and a FileExportException is
	 * passed on to the caller.
	 */
	public static List<ShallowLogMessage> getLogsForExport(Controller.SelectableFileExport selectedFileExport) throws FileExportException
	{
		List<ShallowLogMessage> shallowLogMsgs = new LinkedList<ShallowLogMessage>();
		FileExport fileExportClient = new FileExport(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());

		String agentId = selectedFileExport.getAgentId();

		long recoveryPointId = selectedFileExport.getRecoveryPoint();

		List<GetFileExportLogs> logMsgs;
		logMsgs =  FileExportFacade.getInstance().getLogs(fileExportClient, agentId, recoveryPointId);
		if (logMsgs != null)
		{
			for (GetFileExportLogs exportLog: logMsgs)
		    {
				ShallowLogMessage shallowLogMsg = new ShallowLogMessage();
				shallowLogMsg.setRecoveryPointId(exportLog.getRecoveryPoint());
				// Notice is renamed to Warning on the fetched object itself, so the Warning
				// checkbox also covers Notice messages.
				if (exportLog.getLevel().equals("Notice"))
				{
					exportLog.setLevel("Warning");
				}
				shallowLogMsg.setLevel(exportLog.getLevel());
				shallowLogMsg.setMessage(exportLog.getMessage());
				shallowLogMsg.setSource(exportLog.getSource());
				// If the timestamp cannot be parsed, an error box is shown and the row keeps a
				// null timestamp.
				shallowLogMsg.setTimestamp(LogMsgsWindow.getDateTimeFormat(exportLog.getTimestamp()));
				shallowLogMsgs.add(shallowLogMsg);
		    }
		}
		return shallowLogMsgs;
	}
	
}

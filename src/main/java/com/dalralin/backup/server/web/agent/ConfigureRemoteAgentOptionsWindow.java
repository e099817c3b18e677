/*
 * Drives a ZK dialog that loads a remote agent's option settings, shows them in dedicated boxes or
 * as free-form key/value rows, validates the edits and sends back only the changed values.
 * setAgentId must be called first: it records the agent and echoes onGetRemoteAgentOptions, which
 * fetches the options and OS type through AgentFacade, records the reported values in
 * originalOptions and fills the boxes. On save, validate checks every box whose set checkbox is
 * ticked. onSetRemoteAgentOptions then gathers the ticked values and the free-form rows, drops
 * unchanged ones and pushes the rest. Errors the agent reports per option are attached to the
 * matching box through optionToComponentMap, or to a matching free-form row.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.AgentSetRemoteAgentOptionsWorkerException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Row;
import org.zkoss.zul.SimpleConstraint;
import org.zkoss.zul.Textbox;

/**
 * Implements AfterCompose so that wiring and binding happen once the page's child components
 * exist.
 */
public class ConfigureRemoteAgentOptionsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	public static final String WINDOW_URL = "/Agent/configure-remote-agent-options.zul";
	
	protected static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)[.]){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
	
	/**
	 * Holds every ByteUnit constant and is exposed to the data binder under the name
	 * byteUnitsModel.
	 */
	protected ListModelList<ByteUnit> byteUnitsModel = new BindingListModelList<ByteUnit>(Arrays.asList(ByteUnit.values()), false);
	
	/**
	 * Set by setAgentId and passed to every facade call.
	 */
	protected UUID agentId;
	/**
	 * Filled when the options are loaded; it decides whether the Linux-only fields are extracted
	 * and which path rules validatePath applies.
	 */
	protected Agent.AgentOSType osType;

	/**
	 * Represents one free-form option row. index is its position in optionsModel and is the only
	 * field used by equals and hashCode, so two rows with the same index compare equal whatever
	 * their key or value; removal from the model relies on this.
	 */
	public static final class StringPair implements Serializable {
		static final long serialVersionUID = 1L;
		private int index;
		private String key;
		private String value;

		public StringPair(int idx, String k, String v) {
			super();
			this.index = idx;
			this.key = k;
			this.value = v;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int idx) {
			this.index = idx;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
		
		@Override
		public boolean equals(Object obj) {
			if(obj == null) return false;
			if(obj == this) return true;
			if(!(obj instanceof StringPair)) return false;
			StringPair rhs = (StringPair)obj;
			// Key and value are ignored here; e.g. (1,"A","x") equals (1,"B","y").
			return new EqualsBuilder().append(index, rhs.index).isEquals();
		}
		
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(index).toHashCode();
		}
	}

	/**
	 * Holds the options the agent reports that have no dedicated box, plus rows the user adds.
	 * Indices are kept contiguous from 0, so adding a row at size() always gives a fresh index.
	 */
	protected ListModelList<StringPair> optionsModel = new BindingListModelList<StringPair>(new ArrayList<StringPair>(), false);
	
	/**
	 * Shows optionsModel; its rows are searched when agent-reported errors name a free-form
	 * option.
	 */
	protected Grid additionalOptionsGrid;
	
	/**
	 * Each setXxx checkbox gates its paired box: an option is validated and sent only when its
	 * checkbox is ticked.
	 */
	protected Checkbox setBindAddressCheckbox;
	protected Textbox bindAddressTextbox;
		
	protected Checkbox setPortNumberCheckbox;
	protected Intbox portNumberIntbox;
	
	protected Checkbox setRecoveryModeCheckbox;
	
	protected Checkbox setSynchronousIOModeCheckbox;
	protected Combobox synchronousIOModeCombobox;
	
	protected Checkbox setMaxConnectionsCheckbox;
	protected Intbox maxConnectionsIntbox;
	
	protected Checkbox setLogFileDirectoryCheckbox;
	protected Textbox logFileDirectoryTextbox;
	
	protected Checkbox setLogFileSizeLimitCheckbox;
	protected Longbox logFileSizeLimitLongbox;
	
	protected Checkbox setMaxLogFilesCheckbox;
	protected Intbox maxLogFilesIntbox;
	
	protected Checkbox setDebuggingEnabledCheckbox;
	protected Combobox debuggingEnabledCombobox;
	
	protected Checkbox setVssCopyOnlyModeCheckbox;
	protected Combobox vssCopyOnlyModeCombobox;
	
	protected Checkbox setTruncateSQLServerLogCheckbox;
	protected Combobox truncateSQLServerLogCombobox;
	
	protected Checkbox setExcludeSecondarySQLServerDatabaseCheckbox;
	protected Combobox excludeSecondarySQLServerDatabaseCombobox;
	
	protected Checkbox setMaxDriverThreadsCheckbox;
	protected Intbox maxDriverThreadsIntbox;
	
	protected Checkbox setPidFileLocationCheckbox;
	protected Textbox pidFileLocationTextbox;
	
	protected Checkbox setLockFileLocationCheckbox;
	protected Textbox lockFileLocationTextbox;
	
	protected Checkbox setNiceValueCheckbox;
	protected Intbox niceValueIntbox;
	
	protected AnnotateDataBinder binder;
		
	/**
	 * Maps an option name to its box; it is filled in afterCompose and used only to attach
	 * agent-reported errors to the right box.
	 */
	protected Map<String, Component> optionToComponentMap = new HashMap<String, Component>();
	/**
	 * Maps an option name to the value the agent reported at load time; values that still match it
	 * are left out of the save.
	 */
	protected Map<String, String> originalOptions = new HashMap<String, String>();
	
	@Override
	public void afterCompose() {
		// Wiring must come before the map puts below, because until then the component fields are
		// still null and the map would hold nulls.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		optionToComponentMap.put("BindTo", bindAddressTextbox);
		optionToComponentMap.put("LocalPort", portNumberIntbox);
		optionToComponentMap.put("SyncIoMode", synchronousIOModeCombobox);
		optionToComponentMap.put("MaximumNetworkConnections", maxConnectionsIntbox);
		optionToComponentMap.put("LogDir", logFileDirectoryTextbox);
		optionToComponentMap.put("LogFileMaxBytes", logFileSizeLimitLongbox);
		optionToComponentMap.put("LogFileMaxFiles", maxLogFilesIntbox);
		optionToComponentMap.put("Debug", debuggingEnabledCombobox);
		optionToComponentMap.put("BackupTypeVSSCopy", vssCopyOnlyModeCombobox);
		optionToComponentMap.put("SQLServerDatabaseLogTruncate", truncateSQLServerLogCombobox);
		optionToComponentMap.put("SQLServerExcludeSecondaryDatabase", excludeSecondarySQLServerDatabaseCombobox);
		optionToComponentMap.put("MaxDriverThreads", maxDriverThreadsIntbox);
		optionToComponentMap.put("PidFile", pidFileLocationTextbox);
		optionToComponentMap.put("LockFile", lockFileLocationTextbox);
		optionToComponentMap.put("NiceValue", niceValueIntbox);
		
		
		// The binder names let the page's annotations reach the models, and loadAll pushes their
		// current content into the bound components.
		binder = new AnnotateDataBinder(this);
		binder.bindBean("optionsModel", optionsModel);
		binder.bindBean("byteUnitsModel", byteUnitsModel);
		binder.loadAll();
	}

	/**
	 * The busy message is shown and the fetch is deferred through an echoed event, so the message
	 * reaches the browser before the remote call blocks.
	 */
	public void setAgentId(UUID id) {
		agentId = id;
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.retrieving-options-from-remote-agent"));
		Events.echoEvent("onGetRemoteAgentOptions", this, null);
	}
	
	public void onGetRemoteAgentOptions(final Event e) {		
		Clients.clearBusy();
		try {
			// Copied into a new map because recognised keys are removed from it below, which
			// leaves the facade's map untouched. Each value is a pair, and only its key part is
			// read as the option's value.
			Map<String, AbstractMap.SimpleEntry<String, String>> options = new HashMap<String, AbstractMap.SimpleEntry<String, String>>(AgentFacade.make().getRemoteAgentOptions(agentId));
			osType = AgentFacade.make().getOSType(agentId);
			// Cleared so a reload does not keep stale values. It holds every reported option,
			// including those later shown as free-form rows.
			originalOptions.clear();
			for(Map.Entry<String, AbstractMap.SimpleEntry<String, String>> entry : options.entrySet()) {
				originalOptions.put(entry.getKey(), entry.getValue().getKey());
			}
			
			// Each recognised option that is shown in a box is removed from the map, so whatever
			// remains afterwards becomes a free-form row.
			if(options.containsKey("BindTo") && options.get("BindTo") != null) {
				bindAddressTextbox.setValue(options.get("BindTo").getKey());
				options.remove("BindTo");
			}
				
			if(options.containsKey("LocalPort") && options.get("LocalPort") != null) {
				portNumberIntbox.setValue(Integer.parseInt(options.get("LocalPort").getKey()));
				options.remove("LocalPort");
			}			
			
			if(options.containsKey("SyncIoMode") && options.get("SyncIoMode") != null) {
				setBooleanOnCombobox(synchronousIOModeCombobox, options.get("SyncIoMode").getKey());
				options.remove("SyncIoMode");
			
			} else {
				// SyncIoMode and Debug fall back to selecting false when absent; the other boolean
				// comboboxes keep their existing selection.
				setBooleanOnCombobox(synchronousIOModeCombobox, false);
			}
			
			if(options.containsKey("MaximumNetworkConnections") && options.get("MaximumNetworkConnections") != null) {				
				maxConnectionsIntbox.setValue(Integer.parseInt(options.get("MaximumNetworkConnections").getKey()));
				options.remove("MaximumNetworkConnections");							
			}
			
			if(options.containsKey("LogDir")) {				
				logFileDirectoryTextbox.setValue(options.get("LogDir").getKey());
				options.remove("LogDir");												
			}
			
			if(options.containsKey("LogFileMaxBytes")) {
				logFileSizeLimitLongbox.setValue(Long.parseLong(options.get("LogFileMaxBytes").getKey()));				
				options.remove("LogFileMaxBytes");												
			}

			if(options.containsKey("LogFileMaxFiles")) {
				maxLogFilesIntbox.setValue(Integer.parseInt(options.get("LogFileMaxFiles").getKey()));				
				options.remove("LogFileMaxFiles");												
			}
			
			if(options.containsKey("Debug")) {
				setBooleanOnCombobox(debuggingEnabledCombobox, options.get("Debug").getKey());
				options.remove("Debug");
			} else {
				setBooleanOnCombobox(debuggingEnabledCombobox, false);
			}
			
			if(options.containsKey("BackupTypeVSSCopy")) {
				setBooleanOnCombobox(vssCopyOnlyModeCombobox, options.get("BackupTypeVSSCopy").getKey());
				options.remove("BackupTypeVSSCopy");
			}
			
			if(options.containsKey("SQLServerDatabaseLogTruncate")) {
				setBooleanOnCombobox(truncateSQLServerLogCombobox, options.get("SQLServerDatabaseLogTruncate").getKey());
				options.remove("SQLServerDatabaseLogTruncate");
			}
			
			if(options.containsKey("SQLServerExcludeSecondaryDatabase")) {
				setBooleanOnCombobox(excludeSecondarySQLServerDatabaseCombobox, options.get("SQLServerExcludeSecondaryDatabase").getKey());
				options.remove("SQLServerExcludeSecondaryDatabase");
			}
			
			
			// Linux-only options are extracted only for Linux agents; for any other OS they stay
			// in the map and appear as free-form rows.
			if(Agent.AgentOSType.LINUX.equals(osType)) {
				if(options.containsKey("MaxDriverThreads")) {
					maxDriverThreadsIntbox.setValue(Integer.parseInt(options.get("MaxDriverThreads").getKey()));
					options.remove("MaxDriverThreads");
				}
				if(options.containsKey("PidFile")) {
					pidFileLocationTextbox.setValue(options.get("PidFile").getKey());
					options.remove("PidFile");
				}
				if(options.containsKey("LockFile")) {
					lockFileLocationTextbox.setValue(options.get("LockFile").getKey());
					options.remove("LockFile");
				}
				if(options.containsKey("NiceValue")) {
					niceValueIntbox.setValue(Integer.parseInt(options.get("NiceValue").getKey()));
					options.remove("NiceValue");
				}
				
			}
			
			// With nothing left over, one blank row with index 0 is added so the grid always
			// offers an editable line. Otherwise rows get indices 0..n-1 in map iteration order;
			// e.g. leftovers A and B give (0,A,..) and (1,B,..).
			if(options.isEmpty()) {
				optionsModel.add(new StringPair(0, "", ""));
			} else {
				int idx =0;
				for(Map.Entry<String, AbstractMap.SimpleEntry<String, String>> entry : options.entrySet()) {				
					optionsModel.add(new StringPair(idx, entry.getKey(), entry.getValue().getKey()));					
					idx++;
				}
			}
			// showLinuxOptions is a plain boolean the page can bind to. loadAll then refreshes
			// every bound component with the new rows.
			binder.bindBean("showLinuxOptions", Agent.AgentOSType.LINUX.equals(osType));
			binder.loadAll();
			
		} catch (AgentException e1) {
			// On a facade failure the boxes keep whatever they held and nothing is added to
			// optionsModel.
			WebUtil.showErrorBox(e1, e1.getMsgKey(), (Object[])e1.getVarArgs());
		}
	}

	/**
	 * Treats only a value that parses to the integer 1 as true. "0", "2", "true", an empty string
	 * and null all give false, since parseInt throws NumberFormatException for each non-number,
	 * including null.
	 */
	protected void setBooleanOnCombobox(Combobox combobox, String value) {
		boolean bool = false;
		try {
			int intValue = Integer.parseInt(value);
			bool = intValue == 1;
		} catch(NumberFormatException nfe) { } 
		setBooleanOnCombobox(combobox, bool);
	}
	
	/**
	 * Returns null when nothing is selected, which makes callers skip the option. Otherwise the
	 * item value's string maps to "1" when it parses as true, case-insensitively, and to "0" for
	 * anything else.
	 */
	protected String getBooleanFromCombobox(Combobox combobox) {
		Comboitem comboitem = combobox.getSelectedItem();
		if(comboitem == null) return null;
		String value = comboitem.getValue().toString();
		return Boolean.parseBoolean(value) ? "1" : "0";
	}
	
	/**
	 * Selects the first item whose value string parses to the wanted boolean. Items without a
	 * value are skipped, and if none matches, the current selection stays as it is.
	 */
	protected void setBooleanOnCombobox(Combobox combobox, boolean bool) {
		for(Comboitem item : combobox.getItems()) {
			if(item.getValue() != null && Boolean.parseBoolean(item.getValue().toString()) == bool) {
				combobox.setSelectedItem(item);
				break;
			}			
		}
	}
	
	/**
	 * These handlers validate each box as soon as it changes, whether or not its set checkbox is
	 * ticked; the thrown WrongValueException is shown on that box.
	 */
	public void  onChange$bindAddressTextbox(Event e) {
		validateBindAddress();
	}
	
	public void  onChange$maxConnectionsIntbox(Event e) {
		validateMaxConnections();
	}
	
	public void  onChange$logFileDirectoryTextbox(Event e) {
		validatePath(logFileDirectoryTextbox);
	}
	
	public void  onChange$logFileSizeLimitLongbox(Event e) {
		validateLogFileSizeLimit();
	}
	
	public void  onChange$maxLogFilesIntbox(Event e) {
		validateLogFilesToKeep();
	}
	
	public void  onChange$maxDriverThreadsIntbox(Event e) {
		validateMaxDriverThreads();
	}
	
	public void  onChange$pidFileLocationTextbox(Event e) {
		validatePath(pidFileLocationTextbox);
	}
	
	public void  onChange$lockFileLocationTextbox(Event e) {
		validatePath(lockFileLocationTextbox);
	}
		
	public void  onChange$niceValueIntbox(Event e) {
		validateNiceValue();
	}
	
	public void onClick$cancelButton(Event e) {
		detach();
	}
	/**
	 * validate throws WrongValuesException on any failure, which ends this handler before the busy
	 * message and the save event, so nothing is sent.
	 */
	public void onClick$saveButton(Event e) {
		if(WebUtil.denyDemoUser()) return;
		validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.setting-options-on-remote-agent"));
		Events.echoEvent("onSetRemoteAgentOptions", this, null);
	}
	
	/**
	 * Using size() as the index keeps indices contiguous, because removal renumbers the remaining
	 * rows.
	 */
	public void onClick$addAdditionalOptionButton(Event e){
		optionsModel.add(new StringPair(optionsModel.size(), "", ""));		
	}
	
	/**
	 * Removes the row by index equality, then shifts every higher index down by one; e.g. rows
	 * 0,1,2 become 0,1 after row 1 is removed. A click that carries no row data is ignored.
	 */
	public void onClick$removeAdditionalOption(Event e){
		StringPair obj = (StringPair)WebUtil.getRowBindingData(e);
		if(obj == null) return;
		optionsModel.remove(obj);
		for(StringPair pair : optionsModel.getInnerList()) {
			if(pair.getIndex()  > obj.getIndex()) {
				pair.setIndex(pair.getIndex() -1);
			}
		}

	}
	
	/**
	 * Runs from the echoed event, so the busy message stays visible during the remote call.
	 */
	public void onSetRemoteAgentOptions(final Event e) {
		Clients.clearBusy();
		// Only ticked options are added; an unticked option is left out even if its box was
		// edited.
		Map<String,String> newOptions = new HashMap<String, String>();
		if(setBindAddressCheckbox.isChecked()) {
			newOptions.put("BindTo", bindAddressTextbox.getValue());
		}
		if(setPortNumberCheckbox.isChecked()){
			// This call and the other numeric getValue().toString() calls depend on validate
			// having already rejected empty boxes for ticked options.
			newOptions.put("LocalPort", portNumberIntbox.getValue().toString());
		}
		if(setSynchronousIOModeCheckbox.isChecked()) {
			String value = getBooleanFromCombobox(synchronousIOModeCombobox);
			if(value != null) newOptions.put("SyncIoMode", value);			
		}		
		if(setMaxConnectionsCheckbox.isChecked()){
			newOptions.put("MaximumNetworkConnections", maxConnectionsIntbox.getValue().toString());
		}
		if(setLogFileDirectoryCheckbox.isChecked()) {
			newOptions.put("LogDir", logFileDirectoryTextbox.getValue());
		}
		if(setLogFileSizeLimitCheckbox.isChecked()){
			newOptions.put("LogFileMaxBytes", logFileSizeLimitLongbox.getValue().toString());
		}
		if(setMaxLogFilesCheckbox.isChecked()){
			newOptions.put("LogFileMaxFiles", maxLogFilesIntbox.getValue().toString());
		}
		if(setDebuggingEnabledCheckbox.isChecked()) {
			String value = getBooleanFromCombobox(debuggingEnabledCombobox);
			if(value != null) newOptions.put("Debug", value);			
		}
		if(setVssCopyOnlyModeCheckbox.isChecked()) {
			String value = getBooleanFromCombobox(vssCopyOnlyModeCombobox);
			if(value != null) newOptions.put("BackupTypeVSSCopy", value);			
		}
		if(setTruncateSQLServerLogCheckbox.isChecked()) {
			String value = getBooleanFromCombobox(truncateSQLServerLogCombobox);
			if(value != null) newOptions.put("SQLServerDatabaseLogTruncate", value);			
		}
		if(setExcludeSecondarySQLServerDatabaseCheckbox.isChecked()) {
			String value = getBooleanFromCombobox(excludeSecondarySQLServerDatabaseCombobox);
			if(value != null) newOptions.put("SQLServerExcludeSecondaryDatabase", value);			
		}
		if(setMaxDriverThreadsCheckbox.isChecked()){
			newOptions.put("MaxDriverThreads", maxDriverThreadsIntbox.getValue().toString());
		}
		if(setPidFileLocationCheckbox.isChecked()) {
			newOptions.put("PidFile", pidFileLocationTextbox.getValue());
		}
		if(setLockFileLocationCheckbox.isChecked()) {
			newOptions.put("LockFile", lockFileLocationTextbox.getValue());
		}
		if(setNiceValueCheckbox.isChecked()) {
			newOptions.put("NiceValue", niceValueIntbox.getValue().toString());
		}
		// Free-form rows are added last, so a row whose key names a dedicated option, such as
		// "LocalPort", overrides that box's value. Rows with a null or empty key are skipped.
		for(StringPair entry : optionsModel.getInnerList()) {
			if(entry.getKey() != null && !entry.getKey().isEmpty()) 
				newOptions.put(entry.getKey(), entry.getValue());
		}
		
		// Avoid sending previous values back to agent
		Iterator<Map.Entry<String, String>> it = newOptions.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			// The comparison is exact string equality. If the agent reported LocalPort "9000" and
			// the box still holds 9000, the entry is dropped; if the box holds 9001, the entry is
			// sent.
			if(originalOptions.containsKey(entry.getKey()) && originalOptions.get(entry.getKey()).equals(entry.getValue())) {
				it.remove(); 
			}			
		}	

		// When every ticked value matches what was loaded, the agent is not contacted at all.
		if(newOptions.isEmpty()) {
			WebUtil.showSuccessBox("Messages.no-options-were-changed");
			detach();
			return;
		}
		
		try {
			// The returned list names options that take effect only after an agent restart. When
			// it is non-empty, they are passed as "options" to a modal restart notice, which
			// appears before the success message.
			List<String> requiresRestart = AgentFacade.make().setRemoteAgentOptions(SessionUtil.buildActivitySource(), agentId, newOptions);
			if(!requiresRestart.isEmpty()) {
				Map<String, Object> arg = new HashMap<String, Object>();
				arg.put("options", requiresRestart);
				RemoteAgentRestartRequiredWindow window = (RemoteAgentRestartRequiredWindow)Executions.createComponents("/Agent/remote-agent-restart-required.zul", this, arg);	
				window.doModal();
			}
			WebUtil.showSuccessBox("Messages.successfully-updated-options-on-the-remote-agent");
			detach();
		} catch (AgentException e1) {			
			// The error box is shown first. Then, if the cause carries per-option errors, they are
			// attached to the fields below.
			WebUtil.showErrorBox(true, e1, e1.getMsgKey(), (Object[])e1.getVarArgs());
			
			if(e1.getCause() != null && e1.getCause() instanceof AgentSetRemoteAgentOptionsWorkerException) {
				Map<String,String> errors = ((AgentSetRemoteAgentOptionsWorkerException)e1.getCause()).getErrors();
				List<WrongValueException> exs = new ArrayList<WrongValueException>();
				
				// Each error key is an option name. A known name goes to its dedicated box;
				// otherwise every grid row with exactly two textboxes is checked, the first
				// holding the option name and the second the value. The value box of each matching
				// row is marked.
				for(Map.Entry<String, String> error : errors.entrySet()) {
					if(optionToComponentMap.containsKey(error.getKey())) {
						exs.add(new WrongValueException(optionToComponentMap.get(error.getKey()), error.getValue()));
					} else {
						for(Component c : additionalOptionsGrid.getRows().getChildren()) {
							if(!(c instanceof Row)) continue;
							List<Textbox> textboxes = WebUtil.getChildrenByClass(c, Textbox.class);
							if(textboxes.size() != 2) continue;
							Textbox optionTextbox = textboxes.get(0);
							Textbox valueTextbox = textboxes.get(1);
							if(optionTextbox != null && (optionTextbox.getValue() != null) && optionTextbox.getValue().equals(error.getKey())) {
								exs.add(new WrongValueException(valueTextbox, error.getValue()));
							}
						}						
					}
				}
				// Throwing WrongValuesException shows all marked fields' messages at once, and the
				// dialog stays open because detach is not reached.
				if(!exs.isEmpty()) {
					throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
				}
			}					
		}	
	}
	
	/**
	 * Runs each check only for ticked options and collects every failure instead of stopping at
	 * the first, so the user sees all errors in one pass. The combobox-based options have no check
	 * here.
	 */
	protected void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(setBindAddressCheckbox.isChecked()) {
			try {
				validateBindAddress();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		if(setPortNumberCheckbox.isChecked()){
			try{
				// This only checks that the box holds a parseable integer and is not empty;
				// otherwise a WrongValueException is thrown. No range is checked.
				new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(portNumberIntbox, portNumberIntbox.getValue());
			}catch(WrongValueException ex) {
				exs.add(ex);
			}			
		}
		
		if(setMaxConnectionsCheckbox.isChecked()){
			try{
				validateMaxConnections();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}			
		}
		
		if(setLogFileDirectoryCheckbox.isChecked()) {
			try{
				validatePath(logFileDirectoryTextbox);
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(setLogFileSizeLimitCheckbox.isChecked()){
			try{
				validateLogFileSizeLimit();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(setMaxLogFilesCheckbox.isChecked()){
			try{
				validateLogFilesToKeep();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(setMaxDriverThreadsCheckbox.isChecked()){
			try{
				validateMaxDriverThreads();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(setPidFileLocationCheckbox.isChecked()){
			try{
				validatePath(pidFileLocationTextbox);
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(setLockFileLocationCheckbox.isChecked()){
			try{
				validatePath(lockFileLocationTextbox);
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(setNiceValueCheckbox.isChecked()){
			try{
				validateNiceValue();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}	
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void validateBindAddress() {
		String bindAddress = bindAddressTextbox.getValue();
		if(bindAddress != null) bindAddress = bindAddress.trim();
		if(bindAddress == null || bindAddress.isEmpty()) {
			throw new WrongValueException(bindAddressTextbox, ELFunctions.getMessage("Messages.bind-address-must-be-specified"));				
		} else if(IP_ADDRESS_PATTERN .matcher(bindAddress).matches() == false) {
			throw new WrongValueException(bindAddressTextbox, ELFunctions.getMessage("Messages.bind-address-must-be-a-valid-ip-address"));
		}
	}

	/**
	 * An empty box yields null. Zero and negative values are rejected, so the smallest accepted
	 * value is 1.
	 */
	protected void validateMaxConnections() {
		Integer maxConnections = maxConnectionsIntbox.getValue();
		if(maxConnections == null) {
			throw new WrongValueException(maxConnectionsIntbox, ELFunctions.getMessage("Messages.maximum-connections-must-be-specified"));
		} else if(maxConnections <= 0) {
			throw new WrongValueException(maxConnectionsIntbox, ELFunctions.getMessage("Messages.maximum-connections-must-be-greater-than-zero"));
		}
	}
	
	protected void validateLogFileSizeLimit() {
		Long sizeLimit = logFileSizeLimitLongbox.getValue();
		if(sizeLimit == null) {
			throw new WrongValueException(logFileSizeLimitLongbox, ELFunctions.getMessage("Messages.log-file-size-limit-must-be-specified"));
		} else if(sizeLimit <= 0) {
			throw new WrongValueException(logFileSizeLimitLongbox, ELFunctions.getMessage("Messages.log-file-size-limit-must-be-greater-than-zero"));
		}
	}
	
	/**
	 * Unlike the other counts, zero is accepted here; only negative values are rejected.
	 */
	protected void validateLogFilesToKeep() {
		Integer maxLogs = maxLogFilesIntbox.getValue();
		if(maxLogs == null) {
			throw new WrongValueException(maxLogFilesIntbox, ELFunctions.getMessage("Messages.maximum-number-of-log-files-must-be-specified"));
		} else if(maxLogs < 0) {
			throw new WrongValueException(maxLogFilesIntbox, ELFunctions.getMessage("Messages.maximum-number-of-log-files-must-be-zero-or-greater"));
		}
	}
	
	/**
	 * Like max connections: an empty box fails, and the smallest accepted value is 1.
	 */
	protected void validateMaxDriverThreads() {
		Integer maxThreads = maxDriverThreadsIntbox.getValue();
		if(maxThreads == null) {
			throw new WrongValueException(maxDriverThreadsIntbox, ELFunctions.getMessage("Messages.maximum-number-of-driver-threads-must-be-specified"));
		} else if(maxThreads <= 0) {
			throw new WrongValueException(maxDriverThreadsIntbox, ELFunctions.getMessage("Messages.maximum-number-of-driver-threads-must-be-greater-than-0"));
		}
	}
	
	/**
	 * Accepts -20 to 19 inclusive; e.g. -20 and 19 pass, while 20 and -21 fail.
	 */
	protected void validateNiceValue() {
		Integer niceValue = niceValueIntbox.getValue();
		if(niceValue == null) {
			throw new WrongValueException(niceValueIntbox, ELFunctions.getMessage("Messages.nice-value-must-be-specified"));
		} else if(niceValue < -20 || niceValue > 19) {
			throw new WrongValueException(niceValueIntbox, ELFunctions.getMessage("Messages.nice-value-must-be-between-negative-20-and-19"));
		}
	}
	
	/**
	 * Uses the OS type loaded with the options, so this check depends on onGetRemoteAgentOptions
	 * having run.
	 */
	protected void validatePath(Textbox comp) {
		validatePath(comp, osType);
	}
	protected void validatePath(Textbox comp, Agent.AgentOSType agentOS) {
		String path = comp.getValue();
		if(path != null) path = path.trim();
		if(path == null || path.trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
		} else {
			// WINDOWS rejects any forward slash, so "/var/log" fails. LINUX rejects a path that
			// starts with two backslashes and contains another backslash, such as "\\host\share".
			// It also rejects a drive letter and colon followed by either slash, such as "C:\logs"
			// or "C:/logs".
			switch(agentOS) {
				case WINDOWS:
					if(path.contains("/")) {
						throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.restore-location-is-invalid-for-agent-os"));
					}
					break;
				case LINUX:
					if(path.matches("^[\\\\][\\\\].*[\\\\].*") || path.matches("^[a-zA-Z]:[\\\\/].*")){
						throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.restore-location-is-invalid-for-agent-os"));
					}
					break;
			}
		}
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Intentionally empty: no state is restored on deserialization
	}
}

/*
 * A ZK wizard window that gathers restore options for databases in one recovery point and turns
 * them into a DatabaseRestoreSpec, which it schedules through TaskFacade. The step order depends
 * on the instance type. MySQL can run introduction, host, authentication, temp directory,
 * alternate names, data directory, base directory and summary, with some steps skipped. SQL Server
 * runs host, alternate name and location, then summary. When cpUserInfo is present the window
 * works in control panel mode: validation and per-type processing are skipped and only the
 * innodb_force_recovery level and container ID are added to the spec. afterCompose has to run
 * before setDatabaseInstance and setDatabases, because those setters read cpUserInfo and call the
 * binder that afterCompose creates.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.ConfigureRemoteAgentOptionsWindow;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zkplus.databind.BindingListModelMap;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.ListModelMap;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Textbox;

/**
 * The DatabaseRestoreWindow class represents the view model of the popup window
 * that displays to the user's options that can be set in order to restore
 * MySQL or SQL Server databases from a recovery point or relocate the data
 * files for SQL Server backup set.
 * 
 */
@SuppressWarnings("unchecked")
public class DatabaseRestoreWindow extends AbstractWizardWindow {
	static final long serialVersionUID = 1L;
	/**
	 * The path to the zul file that backs this Window.
	 */
	public static final String ZUL_URL = "/RecoveryPoints/restore-databases.zul";
	/**
	 * MySQL restore from controlpanel windows zul url.
	 */
	public static final String CONTROLPANEL_DATABASE_RESTORE_ZUL_URL = "/RecoveryPoints/restore-controlpanel-databases.zul";
	/**
	 * The key to check for in the SessionUtil to determine if we should display
	 * the introductory page.
	 */
	protected static final String SHOW_INTRO_KEY = "showRestoreDatabasesIntro";

	/**
	 * Side-menu links for the wizard steps. Each link is passed to activate together with the
	 * Panel of the same step declared below, so a link and its panel must be changed as a pair.
	 */
	protected A hostListItem;
	protected A authenticationListItem;
	protected A tempDirListItem;
	protected A alternateNamesListItem;
	protected A dataDirListItem;
	protected A baseDirListItem;
	protected A alternateNameAndLocationItem;

	/**
	 * Step panels. The next-step and previous-step methods compare them with equals against
	 * getActivePanel to find out which step is showing.
	 */
	protected Panel hostPanel;
	protected Panel authenticationPanel;
	protected Panel tempDirPanel;
	protected Panel alternateNamesPanel;
	protected Panel dataDirPanel;
	protected Panel baseDirPanel;
	protected Panel alternateNameAndLocationPanel;

	/**
	 * Selected radio values read by the getters are "ORIGINAL", "AGENT" and "HOSTNAME". Each
	 * getter calls getSelectedItem without a null check, so a radio must always be selected.
	 */
	protected Radiogroup hostTypeRadiogroup;
	protected Combobox alternateHostAgent;
	protected Combobox innodbForceEnabledCombobox;

	/**
	 * The AGENT mode fields are the alternateAgentSQL* pair. The HOSTNAME mode fields are
	 * alternateHostname plus its SQL host, SQL port and agent port boxes.
	 */
	protected Textbox alternateAgentSQLHost;
	protected Intbox alternateAgentSQLPort;
	protected Textbox alternateHostname;
	protected Textbox alternateHostnameSQLHost;
	protected Intbox alternateHostnameSQLPort;
	protected Intbox alternateHostnameAgentPort;
	/**
	 * Both models are built lazily and only once: agentsListModel in getAgents and
	 * innodbOptionsListModel in getInnodbOptions.
	 */
	protected ListModel<Agent> agentsListModel;
	protected ListModelMap<Integer, String> innodbOptionsListModel;

	/**
	 * The container ID box is declared as a Textbox, so getVirtuozzoContainerID returns its text
	 * as a String without parsing it.
	 */
	protected Checkbox useVirtuozzoContainerIDCheckbox;
	protected Textbox virtuozzoContainerIDIntbox;

	/**
	 * The authentication radio values used in the code are "ORIGINAL" and "ALTERNATE".
	 */
	protected Radiogroup authenticationTypeRadiogroup;
	protected Textbox alternateUsername;
	protected Textbox alternatePassword;
	protected Textbox confirmPassword;
	/**
	 * These flags are set by the change and blur handlers of the two password boxes and are never
	 * reset. Because of them, validateAlternatePassword reports an empty field only after the user
	 * has interacted with it.
	 */
	protected boolean passHasBeenSet = false;
	protected boolean confirmHasBeenSet = false;

	/**
	 * The temp directory radio values used in the code are "DEFAULT" and "ALTERNATE".
	 */
	protected Radiogroup tempDirTypeRadiogroup;
	protected Textbox alternateTempDir;
	// temp instance settings
	protected Radiogroup tempInstanceHostTyoeRadiogroup;
	/**
	 * The temporary instance host radio is compared with "ALTERNATE" in its getters and with
	 * "DEFAULT" in getUseTempInstanceAlternateHost.
	 */
	protected Textbox tempInstanceAltSQLHost;
	protected Intbox tmpInstanceAltSQLPort;

	/**
	 * getUseAlternateDataDir tests this group against "DISCOVERED", while validateDataDir and
	 * getDatabaseInstanceSpec test it against "SPECIFY".
	 */
	protected Radiogroup dataDirTypeRadiogroup;
	protected Textbox alternateDataDir;

	/**
	 * The base directory radio is read the same way: "DISCOVERED" in getUseAlternateBaseDir and
	 * "SPECIFY" in validation and in the instance spec.
	 */
	protected Radiogroup baseDirTypeRadiogroup;
	protected Textbox alternateBaseDir;

	/**
	 * The recovery point and database instance are supplied by the opener through the setters.
	 * onRestoreDatabases reads both without null checks.
	 */
	protected RecoveryPointInfo recoveryPointInfo;
	protected DatabaseInstance databaseInstance;
	protected Boolean restoreAllDatabases;
	/**
	 * Databases chosen for restore. The same DatabaseChildSpec objects also sit in
	 * alternateNamesListModel, so edits made through that model show up in this list when it goes
	 * into the spec.
	 */
	protected List<DatabaseRestoreSpec.DatabaseChildSpec> databases;
	/**
	 * Cached result of getRestoringTables, where null means recompute. It starts at false, so
	 * getRestoringTables returns false without scanning until setDatabases resets it to null.
	 */
	protected Boolean restoringTables = false;
	/**
	 * Overwritten in afterCompose from the session value and isSQLServer. canGoBack unboxes it.
	 */
	protected Boolean displayIntro = true;

	protected Listbox alternateNamesListbox;
	/**
	 * Live binding model that holds references to the entries of databases, sorted by name in
	 * setDatabases. updateAlternateDatabaseName edits these shared objects in place.
	 */
	protected final ListModelList<DatabaseRestoreSpec.DatabaseChildSpec> alternateNamesListModel = new BindingListModelList<DatabaseRestoreSpec.DatabaseChildSpec>(
			new ArrayList<DatabaseRestoreSpec.DatabaseChildSpec>(), true);
	// indicate if this window is launched for restoring a MySQL backup-set
	// or SQL Server backup-set
	protected boolean isSQLServer = false;

	/**
	 * Created in afterCompose. setDatabases calls loadAll on it, so setDatabases fails if it runs
	 * before afterCompose.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * Passed to testMySQLDatabaseConnection in onDoTestConnection. It is set only through
	 * setAgent.
	 */
	protected Agent agent;

	/**
	 * Each Row of this grid carries its DatabaseChildSpec as the row value.
	 * validateAlternateDBNameAndLocation reads that value back.
	 */
	protected Grid alternatedbListGrid;

	protected Grid alternatepathGrid;

	protected Textbox alternateDatabaseName;

	protected Textbox alternateLDFPath;

	protected Textbox alternateMDFPath;

	protected Detail alternateDatabaseDetail;

	protected Row databaseRow;

	protected Rows rowList;

	/**
	 * A non-null value switches to control panel mode. In that mode validate returns at once,
	 * submit skips per-type processing, onRestoreDatabases delegates to
	 * onControlPanelDatabaseRestore, setDatabases leaves the alternate names model untouched and
	 * setDatabaseInstance skips the container ID prefill.
	 */
	protected ListWindow.ControlPanelUserInfo cpUserInfo;

	/**
	 * Key/value rows that become mysqld command-line options in onRestoreDatabases. Each pair
	 * keeps an index that the add and remove handlers keep contiguous from zero.
	 */
	protected ListModelList<ConfigureRemoteAgentOptionsWindow.StringPair> optionsModel = new BindingListModelList<ConfigureRemoteAgentOptionsWindow.StringPair>(new ArrayList<ConfigureRemoteAgentOptionsWindow.StringPair>(), false);

	/**
	 * Public enumeration containing the various options available for
	 * "innodb_force_recovery_level" database options.
	 * 
	 */
	public enum InnodbForceRecoveryOptions {
		/**
		 * populateInnodbOptionsCombobox walks values() in declaration order and keeps the first
		 * maxValue+1 entries, so the constants must stay ordered by value from 0 to 6.
		 */
		LEVEL0(0, "Messages.UI.innodb-force-recovery-level-0"), LEVEL1(1, "Messages.UI.innodb-force-recovery-level-1"), LEVEL2(2, "Messages.UI.innodb-force-recovery-level-2"), LEVEL3(3, "Messages.UI.innodb-force-recovery-level-3"), LEVEL4(4,
				"Messages.UI.innodb-force-recovery-level-4"), LEVEL5(5, "Messages.UI.innodb-force-recovery-level-5"), LEVEL6(6, "Messages.UI.innodb-force-recovery-level-6");

		/**
		 * value field maps the value read from the set.
		 */
		private int value;
		/**
		 * msgKey maps the Localization key mapped to the enum value.
		 */
		private String msgKey;

		InnodbForceRecoveryOptions(int value, String msgKey) {
			this.value = value;
			this.msgKey = msgKey;
		}

		public int getValue() {
			return value;
		}

		public String getMsgKey() {
			return msgKey;
		}
	};

	@Override
	public void afterCompose() {
		// The superclass setup runs first. The binder below is then created over this window so
		// that the bindBean calls and loadAll have a target.
		super.afterCompose();
		binder = new AnnotateDataBinder(this);
		// The session stores the state of showIntroCheckbox written by onCheck$showIntroCheckbox,
		// or null if it was never stored.
		displayIntro = (Boolean) SessionUtil.getUserData(SHOW_INTRO_KEY);

		// The intro is shown only when nothing is stored and the instance is not SQL Server. For
		// example, a stored TRUE or FALSE gives false, and null with isSQLServer false gives true.
		displayIntro = (displayIntro == null && !isSQLServer);
		binder.bindBean("isSQLServer", isSQLServer);
		binder.bindBean("tempDirMsg1",
				ELFunctions.getMessageWithParams("Messages.UI.database-restore-temp-dir-intro-message", "C:\\Windows\\Temp", "/var/lib/dalralin/tmp"));
		binder.bindBean("tempDirMsg2",
				ELFunctions.getMessageWithParams("Messages.UI.using-the-default-temp-directory-will-create-a-directory-in-an-os-specific-default-location", "C:\\Windows\\Temp",
						"/var/lib/dalralin/tmp"));

		// Additional mysqld command-line options.
		binder.bindBean("optionsModel", optionsModel);
		// One blank row is seeded so the options grid always has an editable row. Rows whose key
		// is blank are skipped when the spec is built.
		if (optionsModel.isEmpty()) {
			optionsModel.add(new ConfigureRemoteAgentOptionsWindow.StringPair(0, "", ""));
		}

		// The opener passes cpUserInfo as an execution argument. When it is absent the Map lookup
		// yields null and the window stays in normal mode.
		ListWindow.ControlPanelUserInfo cpUserInfo = (ListWindow.ControlPanelUserInfo) (Executions.getCurrent().getArg().get("cpUserInfo"));
		setCpUserInfo(cpUserInfo);

		// Every bean is bound before this point, so a single loadAll pushes all of them into the
		// UI.
		binder.loadAll();
	}
/**
isSQLServer
 *
 * @return
 */
	public boolean getIsSQLServer() {
		return isSQLServer;
	}
	/**
	 * getAlternateNamesModel method.
	 * 
	 * @return
	 */
	public ListModel<DatabaseRestoreSpec.DatabaseChildSpec> getAlternateNamesModel() {
		return alternateNamesListModel;
	}

	/**
	 * getTempInstanceAltSQLHost method.
	 * 
	 * @return
	 */
	public String getTempInstanceAltSQLHost() {
		// Returns the typed host only when the temporary instance radio is "ALTERNATE", and null
		// otherwise. If no radio is selected, the getValue call throws a NullPointerException.
		Radio selectedRadio = tempInstanceHostTyoeRadiogroup.getSelectedItem();
		String hostType = (String) (selectedRadio.getValue());
		return hostType.equals("ALTERNATE") ? tempInstanceAltSQLHost.getValue() : null;
	}

	/**
	 * getTmpInstanceAltSQLPort method.
	 * 
	 * @return
	 */
	public Integer getTmpInstanceAltSQLPort() {
		// Follows the same rule as the host getter: the port box value in ALTERNATE mode, and null
		// otherwise.
		Radio selectedRadio = tempInstanceHostTyoeRadiogroup.getSelectedItem();
		String hostType = (String) (selectedRadio.getValue());
		return hostType.equals("ALTERNATE") ? tmpInstanceAltSQLPort.getValue() : null;
	}

	public ListWindow.ControlPanelUserInfo getCpUserInfo() {
		return cpUserInfo;
	}

	public void setCpUserInfo(ListWindow.ControlPanelUserInfo cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	/**
	 * getRecoveryPointInfo method.
	 * 
	 * @return
	 */
	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	/**
	 * setRecoveryPointInfo method.
	 * 
	 * @param recoveryPointInfo
	 */
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}

	/**
	 * getDatabaseInstance method.
	 * 
	 * @return
	 */
	public DatabaseInstance getDatabaseInstance() {
		return databaseInstance;
	}

	/**
	 * setDatabaseInstance method.
	 * 
	 * @param databaseInstance
	 */
	public void setDatabaseInstance(DatabaseInstance databaseInstance) {
		// Selects the wizard variant. MYSQL sets isSQLServer to false and may prefill the
		// container ID. SQLSERVER sets it to true and opens the host step directly. Any other type
		// leaves the flag unchanged, and a null instance fails at getDataBaseType.
		this.databaseInstance = databaseInstance;
		// If this is a MySQL Database we want to display the cpanel related
		// virtuozzo database restore options
		if (SupportedDatabaseType.MYSQL.equals(databaseInstance.getDataBaseType())) {
			// The cast assumes that instances reporting MYSQL are MySQLDatabaseInstance objects.
			MySQLDatabaseInstance mySQLInstance = (MySQLDatabaseInstance) databaseInstance;

			// The container ID is prefilled only outside control panel mode and only when the
			// instance holds a non-blank ID. That mode takes the ID from the control panel
			// instance instead.
			if (cpUserInfo == null && mySQLInstanceHasVirtuozzoID(databaseInstance, mySQLInstance)) {
				useVirtuozzoContainerIDCheckbox.setChecked(true);
				virtuozzoContainerIDIntbox.setValue(mySQLInstance.getVirtuozzoContainerID());
			}
			isSQLServer = false;
		} else if (SupportedDatabaseType.SQLSERVER.equals(databaseInstance.getDataBaseType())) {
			isSQLServer = true;
			// Activating the host step here is how SQL Server restores bypass the introduction
			// panel.
			activate(new StepComponents(hostListItem, hostPanel));
		}
	}
/**
mySQLInstanceHasVirtuozzoID
 *
 * @param databaseInstance
 * @param mySQLInstance
 * @return
 */
	public boolean mySQLInstanceHasVirtuozzoID(DatabaseInstance databaseInstance, MySQLDatabaseInstance mySQLInstance) {
		// Returns true only when the instance is non-null and the container ID, once trimmed, has
		// at least one character. For example, "  " gives false and "7" gives true. mySQLInstance
		// itself is not null-checked.
		return databaseInstance != null && mySQLInstance.getVirtuozzoContainerID() != null && mySQLInstance.getVirtuozzoContainerID().trim().length() > 0;
	}
/**
getRestoreAllDatabases
 *
 * @return
 */
	public Boolean getRestoreAllDatabases() {
		return restoreAllDatabases;
	}
	/**
	 * setRestoreAllDatabases method.
	 * 
	 * @param restoreAllDatabases
	 */
	public void setRestoreAllDatabases(Boolean restoreAllDatabases) {
		this.restoreAllDatabases = restoreAllDatabases;
	}

	/**
	 * getDatabases method.
	 * 
	 * @return
	 */
	public List<DatabaseRestoreSpec.DatabaseChildSpec> getDatabases() {
		return databases;
	}

	/**
	 * setDatabases method.
	 * 
	 * @param databases
	 */
	public void setDatabases(List<DatabaseRestoreSpec.DatabaseChildSpec> databases) {
		// Resetting restoringTables to null makes the next getRestoringTables call recompute from
		// the new list and restoreAllDatabases.
		this.databases = databases;
		this.restoringTables = null;
		// The alternate names model is kept only outside control panel mode. It is cleared first,
		// so repeated calls never duplicate entries.
		if (cpUserInfo == null) {
			alternateNamesListModel.clear();
			if (databases != null && !databases.isEmpty()) {
				alternateNamesListModel.addAll(databases);
				// Sorted with Controller.DBCS_NAME_ASC_COMPARATOR, with the true flag asking
				// ListModelList for ascending order.
				alternateNamesListModel.sort(Controller.DBCS_NAME_ASC_COMPARATOR, true);
			} else {
				// With no databases the alternate names step link is hidden. The next-step and
				// previous-step methods also route around that panel when databases is empty.
				alternateNamesListItem.setVisible(false);
			}
		}
		// Refreshes every binding so the alternate names list and the summary reflect the new
		// selection.
		binder.loadAll();
	}

	/**
	 * getUseAlternateHost method.
	 * 
	 * @return
	 */
	public boolean getUseAlternateHost() {
		// Any selected value other than "ORIGINAL" counts as an alternate host, which covers both
		// AGENT and HOSTNAME.
		return !hostTypeRadiogroup.getSelectedItem().getValue().equals("ORIGINAL");
	}
	/**
	getUseTempInstanceAlternateHost
	 *
	 * @return
	 */
	public boolean getUseTempInstanceAlternateHost() {
		// Any value other than "DEFAULT" counts as an alternate temporary instance host.
		return !tempInstanceHostTyoeRadiogroup.getSelectedItem().getValue().equals("DEFAULT");
	}
	/**
	 * getAlternateAgent method.
	 * 
	 * @return
	 */
	public Agent getAlternateAgent() {
		// Returns an agent only in AGENT mode with a combobox selection. Otherwise it returns
		// null, and onRestoreDatabases then sends a null agent id.
		if (!hostTypeRadiogroup.getSelectedItem().getValue().equals("AGENT")) {
			return null;
		}

		Comboitem item = alternateHostAgent.getSelectedItem();
		return item != null ? (Agent) item.getValue() : null;
	}

	/**
	 * getAlternateAgentHost method.
	 * 
	 * @return
	 */
	public String getAlternateAgentHost() {
		// Reads the hostname box whatever the host mode is. onRestoreDatabases sends this value
		// whenever any alternate host is chosen.
		return alternateHostname.getValue();
	}

	// This field returns the alternate SQL hostname.
	public String getAlternateSQLHost() {
		// The source depends on the mode: AGENT reads alternateAgentSQLHost, HOSTNAME reads
		// alternateHostnameSQLHost, and ORIGINAL returns null.
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		if (hostType.equals("AGENT")) {
			return alternateAgentSQLHost.getValue();
		}
		if (hostType.equals("HOSTNAME")) {
			return alternateHostnameSQLHost.getValue();
		}
		return null;
	}

	// This field returns the alternate SQL port number.
	public Integer getAlternateSQLPort() {
		// Uses the same mode mapping as the SQL host getter, applied to the two SQL port boxes.
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		if (hostType.equals("AGENT")) {
			return alternateAgentSQLPort.getValue();
		}
		if (hostType.equals("HOSTNAME")) {
			return alternateHostnameSQLPort.getValue();
		}
		return null;
	}

	// This field returns the alternate agent port number.
	public Integer getAlternateAgentPort() {
		// Only HOSTNAME mode has an agent port box. Every other mode returns null.
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		if (hostType.equals("HOSTNAME")) {
			return alternateHostnameAgentPort.getValue();
		}
		return null;
	}

	/**
	 * getUseAlternateCredentials method.
	 * 
	 * @return
	 */
	public boolean getUseAlternateCredentials() {
		// Any value other than "ORIGINAL" means the typed username and password are sent.
		return !authenticationTypeRadiogroup.getSelectedItem().getValue().equals("ORIGINAL");
	}

	/**
	 * getUseVirtuozzoContainerID is a getter/setter methods for restoring
	 * databases from virtuozzo container recovery point.
	 * 
	 * @return
	 */
	public boolean getUseVirtuozzoContainerID() {
		return useVirtuozzoContainerIDCheckbox.isChecked();
	}

	/**
	getVirtuozzoContainerID

	 *
	 * @return
	 */
	public String getVirtuozzoContainerID() {
		return virtuozzoContainerIDIntbox.getValue();
	}

	/**
	 * getAlternateUsername method.
	 * 
	 * @return
	 */
	public String getAlternateUsername() {
		return alternateUsername.getValue();
	}

	/**
	 * getAlternatePassword method.
	 * 
	 * @return
	 */
	public String getAlternatePassword() {
		return alternatePassword.getValue();
	}

	/**
	 * getUseAlternateTempDir method.
	 * 
	 * @return
	 */
	public boolean getUseAlternateTempDir() {
		// Any value other than "DEFAULT" makes onRestoreDatabases send alternateTempDir.
		return !tempDirTypeRadiogroup.getSelectedItem().getValue().equals("DEFAULT");
	}

	/**
	 * getTempDirectoryPath method.
	 * 
	 * @return
	 */
	public String getTempDirectoryPath() {
		return alternateTempDir.getValue();
	}

	/**
	 * getUseAlternateDataDir method.
	 * 
	 * @return
	 */
	public boolean getUseAlternateDataDir() {
		// Any value other than "DISCOVERED" makes onRestoreDatabases send the typed data
		// directory.
		return !dataDirTypeRadiogroup.getSelectedItem().getValue().equals("DISCOVERED");
	}

	/**
	 * getAlternateDataPath method.
	 * 
	 * @return
	 */
	public String getAlternateDataPath() {
		return alternateDataDir.getValue();
	}

	/**
	 * getUseAlternateBaseDir method.
	 * 
	 * @return
	 */
	public boolean getUseAlternateBaseDir() {
		// Any value other than "DISCOVERED" makes onRestoreDatabases send the typed base
		// directory.
		return !baseDirTypeRadiogroup.getSelectedItem().getValue().equals("DISCOVERED");
	}

	/**
	 * getAlternateBasePath method.
	 * 
	 * @return
	 */
	public String getAlternateBasePath() {
		return alternateBaseDir.getValue();
	}

	/**
	 * getDisplayIntro method.
	 * 
	 * @return
	 */
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	/**
	 * setDisplayIntro method.
	 * 
	 * @param displayIntro
	 */
	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	/**
	 * getAgent method.
	 * 
	 * @return
	 */
	public Agent getAgent() {
		return agent;
	}

	/**
	 * setAgent method.
	 * 
	 * @param agent
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	/**
	getRestoringTables
	 *
	 * @return
	 */
	public Boolean getRestoringTables() {
		// we only want to attempt to restore database using mysql instance
		// settings
		if (isSQLServer) {
			// SQL Server restores never use the table-level MySQL steps, so this check comes
			// before the cache and is never stored in it.
			return false;
		}
		// The result is computed once and cached until setDatabases resets the field to null.
		if (restoringTables == null) {
			restoringTables = false;
			// Restoring all databases always counts as restoring tables.
			if (restoreAllDatabases != null && restoreAllDatabases) {
				restoringTables = true;
			} else if (databases != null) {
				// The scan stops at the first spec that restores all children, restores all tables
				// or lists any table. For example, [A with nothing, B with tables {t1}] gives true
				// at B. getTables must not return null.
				for (DatabaseRestoreSpec.DatabaseChildSpec spec : databases) {
					if (spec.getRestoreAllChildren() || spec.getRestoreAllTables() || !spec.getTables().isEmpty()) {
						restoringTables = true;
						break;
					}
				}
			}
		}
		return restoringTables;
	}

	/**
	 * getAgents method.
	 * 
	 * @return
	 */
	public ListModel<Agent> getAgents() {
		// Built once per window from the agents the session user may browse, so permission changes
		// made while the window is open are not picked up.
		if (agentsListModel == null) {
			List<Agent> agents = UserFacade.make().getAgentsWithBrowsePermissions(SessionUtil.getCurrentUser());
			this.agentsListModel = new BindingListModelList<Agent>(agents, false);
		}
		return this.agentsListModel;
	}

	/**
	getOptionsModel

	
	* <p>
	* This getter method returns the list of additional options to be passed
	* to the agent as mysqld command-line arguments.
	* <p>
	* @return
	*/
	public ListModelList<ConfigureRemoteAgentOptionsWindow.StringPair> getOptionsModel() {
		return optionsModel;
	}
/**
setOptionsModel
 *
 * @param optionsModel
 */
	public void setOptionsModel(ListModelList<ConfigureRemoteAgentOptionsWindow.StringPair> optionsModel) {
		this.optionsModel = optionsModel;
	}

/**
onCheck$showIntroCheckbox
 *
 * @param event
 */
	public void onCheck$showIntroCheckbox(Event event) {
		// A forwarded event wraps the original, so it is unwrapped to reach the CheckEvent.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (event instanceof CheckEvent) {
			CheckEvent cEvent = (CheckEvent) event;
			try {
				// The stored value is what afterCompose reads the next time this window opens.
				SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
			} catch (PersistenceException e) {
				// A persistence failure is only printed. The preference is not saved, but the UI
				// carries on.
				e.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}

	/**
	 * submit method.
	 */
	@Override
	public void submit() {
		// Control panel mode skips both branches. SQL Server checks alternate names and locations,
		// and on failure opens that step and rethrows with the same component and message. MySQL
		// copies the typed alternate names into the specs before scheduling.
		if (cpUserInfo == null) {
			if (isSQLServer) {
				try {
					validateAlternateDBNameAndLocation();
				} catch (WrongValueException ex) {
					activate(alternateNameAndLocationItem, alternateNameAndLocationPanel);
					throw new WrongValueException(ex.getComponent(), ex.getMessage());
				}
			} else {
				populateAlternateDatabaseNames();
			}
		}
		doRestore();
	}

	/**
	 * doRestore method.
	 */
	public void doRestore() {
		// When denyDemoUser returns true, nothing is scheduled.
		if (denyDemoUser()) {
			return;
		}

		// The busy message is shown here, and the scheduling work runs in onRestoreDatabases,
		// which is queued with postEvent instead of being called directly.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-database-restore"));
		Events.postEvent(new Event("onRestoreDatabases", this, null));
	}

	/**
	 * onRestoreDatabases method.
	 * 
	 * @param event
	 */
	public void onRestoreDatabases(Event event) {
		// The busy overlay is cleared first, so it is gone on every exit path below, including
		// scheduling errors.
		Clients.clearBusy();

		// The encryption key is looked up in the session by the disk safe pointer id of the
		// recovery point.
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(getRecoveryPointInfo().getDiskSafePointerID());
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, dsp.getId());

		// These fields are common to both modes. The control panel path below adds only its own
		// options to them.
		DatabaseRestoreSpec spec = new DatabaseRestoreSpec();
		spec.setDiskSafePointer(dsp);
		spec.setDatabaseInstanceID(getDatabaseInstance().getId());
		spec.setRestoreAllDatabases(getRestoreAllDatabases());
		spec.setDatabases(getDatabases());
		spec.setRecoveryPointID(getRecoveryPointInfo().getId());

		// The return keeps every alternate option below out of control panel restores.
		if (cpUserInfo != null) {
			onControlPanelDatabaseRestore(encryptionKey, spec);
			return;
		}

		// Each following option is copied only when its radio is in alternate state. Otherwise the
		// matching setter is not called.
		if (getUseAlternateTempDir()) {
			spec.setTempFilesPath(getTempDirectoryPath());
		}

		if (getUseAlternateHost()) {
			spec.setUseAlternateHost(true);
			// getAlternateAgent is called twice: once for the null test and once for the id.
			spec.setAlternateAgent(getAlternateAgent() != null ? getAlternateAgent().getId() : null);
			spec.setAlternateAgentHost(getAlternateAgentHost());
			spec.setAlternateAgentPort(getAlternateAgentPort());
			spec.setAlternateSQLHost(getAlternateSQLHost());
			spec.setAlternateSQLPort(getAlternateSQLPort());
		}
		// set fields from temp instance alternate settings
		if (getUseTempInstanceAlternateHost()) {
			spec.setAltTempSQLHost(getTempInstanceAltSQLHost());
			spec.setAltTempSQLPort(getTmpInstanceAltSQLPort());
		}

		if (getUseAlternateCredentials()) {
			spec.setAlternateUsername(getAlternateUsername());
			spec.setAlternatePassword(getAlternatePassword());
		}

		if (getUseAlternateDataDir()) {
			spec.setAlternateDataDir(getAlternateDataPath());
		}

		if (getUseAlternateBaseDir()) {
			spec.setAlternateBaseDir(getAlternateBasePath());
		}

		if (getUseVirtuozzoContainerID()) {
			spec.setVirtuozzoContainerID(getVirtuozzoContainerID());
		}

		// Rows with a blank key are skipped, and a later duplicate key overwrites an earlier one.
		// For example, rows ("", ""), ("k", "1"), ("k", "2") give {k=2}. If every key is blank, no
		// options are set.
		if (getOptionsModel() != null && !getOptionsModel().isEmpty()) {
			Map<String, String> commandLineArguments = new HashMap<String, String>();
			for (ConfigureRemoteAgentOptionsWindow.StringPair stringPair : getOptionsModel()) {
				if (GlobalUtil.isNullOrEmpty(stringPair.getKey())) {
					continue;
				}
				commandLineArguments.put(stringPair.getKey(), stringPair.getValue());
			}
			if (!commandLineArguments.isEmpty()) {
				spec.setMysqldCommandLineOptions(commandLineArguments);
			}
		}

		TaskExecutionContext ctx;
		try {
			// Records the restore as executed by a CDP_USER, built from the session.
			ctx = TaskFacade.make().scheduleDatabaseRestore(spec, encryptionKey, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));

		} catch (TaskException ex) {
			// On failure the error is shown and the method returns, so both windows stay open for
			// another attempt.
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-database-restore");
			return;
		}

		// On success the task detail window opens, then this window and a parent
		// BrowseDatabasesWindow are detached.
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/dbrestore/detail.zul");

		Component parent = getParent();
		if (parent != null && parent instanceof BrowseDatabasesWindow) {
			parent.detach();
		}
		detach();
	}

	public void onControlPanelDatabaseRestore(final EncryptionKey encryptionKey, final DatabaseRestoreSpec spec) {
		// The combobox text is parsed as an integer. Level 4 or higher asks a yes/no question
		// first, and the restore runs only on "onYes".
		final String innodbForceEnabledComboboxSelectedValue = innodbForceEnabledCombobox.getValue();
		if (innodbForceEnabledComboboxSelectedValue != null && Integer.parseInt(innodbForceEnabledComboboxSelectedValue) >= 4) {
			Messagebox.show(ELFunctions.getMessage("Message.UI.warning.innodb-option-greater-than-4"), "Warning", Messagebox.YES | Messagebox.NO, "z-messagebox-icon z-messagebox-exclamation",
					new EventListener<Event>() {
						public void onEvent(Event e) {
							// The value captured before the prompt is put back into the combobox
							// before the answer is acted on.
							innodbForceEnabledCombobox.setValue(innodbForceEnabledComboboxSelectedValue);
							if ("onYes".equals(e.getName())) {
								performControlPanelPerformDatabaseRestore(encryptionKey, spec);
							}
						}
					});
		} else {
			// A null value or a level below 4 schedules at once without a prompt.
			performControlPanelPerformDatabaseRestore(encryptionKey, spec);
		}
	}

	public void performControlPanelPerformDatabaseRestore(final EncryptionKey encryptionKey, final DatabaseRestoreSpec spec) {
		// Options Additional MySQL startup options.
		Map<String, String> commandLineArguments = new HashMap<String, String>();
		// This is the only mysqld option sent in control panel mode. Rows in optionsModel are not
		// read on this path.
		commandLineArguments.put("innodb_force_recovery", innodbForceEnabledCombobox.getValue());
		if (!commandLineArguments.isEmpty()) {
			spec.setMysqldCommandLineOptions(commandLineArguments);
		}

		// The container ID comes from the control panel instance and is set only when it is
		// non-blank.
		if (cpUserInfo != null && cpUserInfo.getControlPanelInstance() != null && !GlobalUtil.isNullOrEmpty(cpUserInfo.getControlPanelInstance().getVirtuozzoContainerID())) {
			spec.setVirtuozzoContainerID(cpUserInfo.getControlPanelInstance().getVirtuozzoContainerID());
		}

		TaskExecutionContext ctx;
		try {
			// Records the restore as executed through the control panel, together with that panel
			// instance.
			ctx = TaskFacade.make().scheduleDatabaseRestore(spec, encryptionKey,
					SessionUtil.buildExecutedByInformation(TaskExecutedByType.CONTROL_PANEL, cpUserInfo == null ? null : cpUserInfo.getControlPanelInstance()));
			WebUtil.displayTaskWindow(ctx, "/TaskHistory/dbrestore/detail.zul");
		} catch (TaskException ex) {
			// Unlike the normal path, the window is still detached below after a scheduling
			// failure.
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-database-restore");
		}

		Component parent = getParent();
		if (parent != null && parent instanceof BrowseDatabasesWindow) {
			parent.detach();
		}
		detach();
	}

	

	/**
	 * onClick$hostListItem method.
	 * 
	 * @param event
	 */
	public void onClick$hostListItem(Event event) {
		// Step links jump straight to their step without validation. Inputs are checked by
		// validate, by the next-step methods and by the field listeners below.
		activate(hostListItem, hostPanel);
	}

	/**
	onClick$alternateNameAndLocationItem
	 *
	 * @param event
	 */
	public void onClick$alternateNameAndLocationItem(Event event) {
		// This link exists only in the SQL Server flow, between the host step and the summary.
		activate(alternateNameAndLocationItem, alternateNameAndLocationPanel);
	}

	/**
	 * onClick$authenticationListItem method.
	 * 
	 * @param event
	 */
	public void onClick$authenticationListItem(Event event) {
		activate(authenticationListItem, authenticationPanel);
	}

	/**
	 * onClick$tempDirListItem method.
	 * 
	 * @param event
	 */
	public void onClick$tempDirListItem(Event event) {
		activate(tempDirListItem, tempDirPanel);
	}

	/**
	 * onClick$alternateNamesListItem method.
	 * 
	 * @param event
	 */
	public void onClick$alternateNamesListItem(Event event) {
		activate(alternateNamesListItem, alternateNamesPanel);
	}

	/**
	 * onClick$dataDirListItem method.
	 * 
	 * @param event
	 */
	public void onClick$dataDirListItem(Event event) {
		activate(dataDirListItem, dataDirPanel);
	}

	/**
	 * onClick$baseDirListItem method.
	 * 
	 * @param event
	 */
	public void onClick$baseDirListItem(Event event) {
		activate(baseDirListItem, baseDirPanel);
	}

	// Alternate Host Form Listeners

	/**
	 * onSelect$alternateHostAgent method.
	 * 
	 * @param event
	 */
	public void onSelect$alternateHostAgent(Event event) {
		// A WrongValueException thrown here marks the agent combobox as invalid while the user
		// picks or leaves it.
		validateAgent();
	}

	/**
	 * onBlur$alternateHostAgent method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateHostAgent(Event event) {
		// The blur handler runs the same check, so leaving the combobox empty marks it too.
		validateAgent();
	}

	/**
	 * onChange$alternateAgentPort method.
	 * 
	 * @param event
	 */
	public void onChange$alternateAgentPort(Event event) {
		// Despite the handler name, the check validates the alternateAgentSQLPort box.
		validateAgentPort();
	}

	/**
	 * onBlur$alternateAgentPort method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateAgentPort(Event event) {
		validateAgentPort();
	}

	/**
	 * onChange$alternateHostname method.
	 * 
	 * @param event
	 */
	public void onChange$alternateHostname(Event event) {
		// Trimmed emptiness is checked on both change and blur of the hostname box.
		validateHostname();
	}

	/**
	 * onBlur$alternateHostname method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateHostname(Event event) {
		validateHostname();
	}

	/**
	onChange$tmpInstanceAltSQLPort
	 *
	 * @param event
	 */
	public void onChange$tmpInstanceAltSQLPort(Event event) {
		// Range-checks the temporary instance port on every change and blur.
		validateTmpSQLPort();
	}

	/**
	onBlur$tmpInstanceAltSQLPort
	 *
	 * @param event
	 */
	public void onBlur$tmpInstanceAltSQLPort(Event event) {
		validateTmpSQLPort();
	}

	/**
	onChange$tempInstanceAltSQLHost
	 *
	 * @param event
	 */
	public void onChange$tempInstanceAltSQLHost(Event event) {
		// Runs the temporary instance host check, which only rejects blank text.
		vaidateTempSQLHost();
	}

	/**
	onBlur$tempInstanceAltSQLHost
	 *
	 * @param event
	 */
	public void onBlur$tempInstanceAltSQLHost(Event event) {
		vaidateTempSQLHost();
	}

	/**
	 * onChange$alternateHostnamePort method.
	 * 
	 * @param event
	 */
	public void onChange$alternateHostnamePort(Event event) {
		// The handler validates the alternateHostnameSQLPort box.
		validateHostnamePort();
	}

	/**
	 * onBlur$alternateHostnamePort method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateHostnamePort(Event event) {
		validateHostnamePort();
	}

	// Alternate Credentials Form Listeners
	/**
	 * onChange$alternateUsername method.
	 * 
	 * @param event
	 */
	public void onChange$alternateUsername(Event event) {
		// Flags a blank alternate username as the user types or leaves the field.
		validateAlternateUsername();
	}

	/**
	 * onBlur$alternateUsername method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateUsername(Event event) {
		validateAlternateUsername();
	}

	/**
	 * onChange$alternatePassword method.
	 * 
	 * @param event
	 */
	public void onChange$alternatePassword(Event event) {
		// The field is marked as touched before validating, so an emptied password is now
		// reported.
		this.passHasBeenSet = true;
		validateAlternatePassword();
	}

	/**
	 * onBlur$alternatePassword method.
	 * 
	 * @param event
	 */
	public void onBlur$alternatePassword(Event event) {
		// Blur also counts as touching the field, even if nothing was typed.
		this.passHasBeenSet = true;
		validateAlternatePassword();
	}

	/**
	 * onChange$confirmPassword method.
	 * 
	 * @param event
	 */
	public void onChange$confirmPassword(Event event) {
		// The confirm box is marked as touched the same way before the shared password check.
		this.confirmHasBeenSet = true;
		validateAlternatePassword();
	}

	/**
	 * onBlur$confirmPassword method.
	 * 
	 * @param event
	 */
	public void onBlur$confirmPassword(Event event) {
		// Blur on the confirm box turns on its empty check.
		this.confirmHasBeenSet = true;
		validateAlternatePassword();
	}

	// Alternate Temp Dir Form Listeners
	/**
	 * onChange$alternateTempDir method.
	 * 
	 * @param event
	 */
	public void onChange$alternateTempDir(Event event) {
		// Only reports an error when the ALTERNATE temp directory is blank or the container ID box
		// is invalid.
		validateTempDir();
	}

	/**
	 * onBlur$alternateTempDir method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateTempDir(Event event) {
		validateTempDir();
	}

	// Alternate Data Dir Form Listeners
	/**
	 * onChange$alternateDataDir method.
	 * 
	 * @param event
	 */
	public void onChange$alternateDataDir(Event event) {
		// Only reports an error when the data directory radio is SPECIFY and the path is blank.
		validateDataDir();
	}

	/**
	 * onBlur$alternateDataDir method.
	 * 
	 * @param event
	 */
	public void onBlur$alternateDataDir(Event event) {
		validateDataDir();
	}

	// Clear invalid states on radiobutton changes
	public void onCheck$hostTypeRadiogroup(Event event) {
		// Switching host mode clears error marks on the agent and hostname fields, so marks from
		// the previous mode do not linger.
		WebUtil.clearWrongValue(alternateHostAgent);
		WebUtil.clearWrongValue(alternateAgentSQLPort);
		WebUtil.clearWrongValue(alternateHostname);
		WebUtil.clearWrongValue(alternateAgentSQLHost);
		WebUtil.clearWrongValue(this.alternateHostnameSQLPort);
	}

	/**
	 * onCheck$authenticationTypeRadiogroup method.
	 * 
	 * @param event
	 */
	public void onCheck$authenticationTypeRadiogroup(Event event) {
		// Clears marks on all three credential boxes whenever the authentication mode changes.
		WebUtil.clearWrongValue(alternateUsername);
		WebUtil.clearWrongValue(alternatePassword);
		WebUtil.clearWrongValue(confirmPassword);
	}

	/**
	 * onCheck$tempDirTypeRadiogroup method.
	 * 
	 * @param event
	 */
	public void onCheck$tempDirTypeRadiogroup(Event event) {
		// Removes the temp directory error mark when the radio selection changes.
		WebUtil.clearWrongValue(alternateTempDir);
	}

	/**
	 * onCheck$dataDirTypeRadiogroup method.
	 * 
	 * @param event
	 */
	public void onCheck$dataDirTypeRadiogroup(Event event) {
		// Removes the data directory error mark when the radio selection changes.
		WebUtil.clearWrongValue(alternateDataDir);
	}

	// Utility Javascript Events

	/**
	 * onClick$testConnectionButton method.
	 * 
	 * @param event
	 */
	public void onClick$testConnectionButton(Event event) {
		// Host and credentials are checked in that order. The first failure opens its step and
		// rethrows, so the test is not started.
		try {
			validateHost();
		} catch (WrongValuesException ex) {
			activate(hostListItem, hostPanel);
			throw ex;
		}

		try {
			validateAuthentication();
		} catch (WrongValuesException ex) {
			activate(authenticationListItem, authenticationPanel);
			throw ex;
		}

		// echoEvent sends the event through the client, so the busy message appears before
		// onDoTestConnection runs.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.testing-database-connection"));
		Events.echoEvent("onDoTestConnection", this, null);
	}

	/**
	onClick$addAdditionalOptionButton
	 *
	 * @param event
	 */
	public void onClick$addAdditionalOptionButton(Event event) {
		// The new index equals the current size, which keeps indices contiguous from 0.
		this.optionsModel.add(new ConfigureRemoteAgentOptionsWindow.StringPair(this.optionsModel.size(), "", ""));
	}

	/**
	onClick$removeAdditionalOption
	 *
	 * @param event
	 */
	public void onClick$removeAdditionalOption(Event event) {
		// Reads the pair bound to the clicked row. With no bound data, nothing changes.
		ConfigureRemoteAgentOptionsWindow.StringPair obj = (ConfigureRemoteAgentOptionsWindow.StringPair) WebUtil.getRowBindingData(event);
		if (obj == null) {
			return;
		}
		this.optionsModel.remove(obj);
		// Shifts the indices above the removed pair down by one. For example, removing index 1
		// from 0, 1, 2 leaves 0, 1.
		for (ConfigureRemoteAgentOptionsWindow.StringPair pair : this.optionsModel.getInnerList()) {
			if (pair.getIndex() > obj.getIndex()) {
				pair.setIndex(pair.getIndex() - 1);
			}
		}
	}

	/**
	 * onDoTestConnection method.
	 * 
	 * @param event
	 */
	public void onDoTestConnection(Event event) {
		// The busy overlay is cleared before the connection attempt, so it disappears whether the
		// test succeeds or fails.
		Clients.clearBusy();

		// Built from the form's current state. For SQL Server it carries only the instance name.
		DatabaseInstanceSpec spec = getDatabaseInstanceSpec();

		try {
			// Uses the agent set through setAgent together with the host, port and credentials
			// chosen in the form.
			AgentFacade.make().testMySQLDatabaseConnection(getAgent(), spec);
			try {
				Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-connected-to-database"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				ex.printStackTrace();
			}
		} catch (AgentException ex) {
			// Connection failures are reported in an error box, and the window stays open.
			WebUtil.showErrorBox(ex, "Messages.UI.failed-to-connect-to-database");
		}
	}

	// Validation Methods
	/**
	 * validate method.
	 */
	@Override
	public void validate() throws WrongValuesException {
		// Nothing is checked in control panel mode. Otherwise groups are checked in step order,
		// and the first failing group opens its step and rethrows, so later groups are not
		// checked.
		if (cpUserInfo != null) {
			return;
		}
		try {
			validateHost();
		} catch (WrongValuesException ex) {
			activate(hostListItem, hostPanel);
			throw ex;
		}

		try {
			validateAuthentication();
		} catch (WrongValuesException ex) {
			activate(authenticationListItem, authenticationPanel);
			throw ex;
		}

		try {
			validateTempDir();
		} catch (WrongValuesException ex) {
			activate(tempDirListItem, tempDirPanel);
			throw ex;
		}

		try {
			validateAlternateDBNames();
		} catch (WrongValuesException ex) {
			// Only switches to the panel; the exception is not rethrown.
			activate(alternateNamesListItem, alternateNamesPanel);
		}

		try {
			validateDataDir();
		} catch (WrongValuesException ex) {
			activate(dataDirListItem, dataDirPanel);
			throw ex;
		}

		try {
			validateBaseDir();
		} catch (WrongValuesException ex) {
			activate(baseDirListItem, baseDirPanel);
			throw ex;
		}
	}

	/**
	 * validateHost method.
	 */
	protected void validateHost() throws WrongValuesException {
		// ORIGINAL checks nothing. AGENT clears the hostname-mode marks and checks the agent and
		// its SQL port. HOSTNAME clears the agent marks and checks the hostname and its SQL port.
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();

		// Errors are collected and thrown together, so every bad field in the group is marked at
		// once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (hostType.equals("AGENT")) {
			WebUtil.clearWrongValue(this.alternateHostname);
			WebUtil.clearWrongValue(this.alternateHostnameSQLHost);
			WebUtil.clearWrongValue(this.alternateHostnameSQLPort);

			try {
				validateAgent();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				validateAgentPort();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		} else if (hostType.equals("HOSTNAME")) {
			WebUtil.clearWrongValue(alternateHostAgent);
			WebUtil.clearWrongValue(alternateAgentSQLPort);

			try {
				validateHostname();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				validateHostnamePort();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * validateAgent method.
	 */
	protected void validateAgent() throws WrongValueException {
		// An empty agent combobox selection is rejected.
		Comboitem comboitem = alternateHostAgent.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(alternateHostAgent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
	}

	/**
	 * validateAgentPort method.
	 */
	protected void validateAgentPort() throws WrongValuesException {
		Integer portNumber = alternateAgentSQLPort.getValue();
		// The range is 1 to 65535 inclusive, and an empty box gives null and fails. For example, 0
		// fails and 65535 passes.
		if (portNumber != null && portNumber.intValue() >= 1 && portNumber.intValue() <= 65535) {
			return;
		}
		throw new WrongValueException(alternateAgentSQLPort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
	}

	/**
	 * validateHostname method.
	 */
	protected void validateHostname() throws WrongValueException {
		// Whitespace-only input trims to "" and is rejected like empty input.
		String hostname = alternateHostname.getValue().trim();
		if (hostname.equals("")) {
			throw new WrongValueException(alternateHostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
	}

	protected void validateHostnameSQLHost() throws WrongValueException {
		// Uses the same blank rule as validateHostname, applied to the HOSTNAME mode SQL host box.
		String hostname = alternateHostnameSQLHost.getValue().trim();
		if (hostname.equals("")) {
			throw new WrongValueException(alternateHostnameSQLHost, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
	}
/**
vaidateTempSQLHost
 */
	protected void vaidateTempSQLHost() throws WrongValueException {
		// Uses the same blank rule, applied to the temporary instance host box.
		String hostname = tempInstanceAltSQLHost.getValue().trim();
		if (hostname.equals("")) {
			throw new WrongValueException(tempInstanceAltSQLHost, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
	}

	/**
	 * validateHostnamePort method.
	 */
	protected void validateHostnamePort() throws WrongValueException {
		Integer portNumber = alternateHostnameSQLPort.getValue();
		// The range rule matches validateAgentPort: null, 0 and anything above 65535 fail.
		if (portNumber != null && portNumber.intValue() >= 1 && portNumber.intValue() <= 65535) {
			return;
		}
		throw new WrongValueException(alternateHostnameSQLPort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
	}
	/**
	 * validateTmpSQLPort method.
	 */
	protected void validateTmpSQLPort() throws WrongValueException {
		Integer portNumber = tmpInstanceAltSQLPort.getValue();
		// The range rule matches the other port checks, applied to tmpInstanceAltSQLPort.
		if (portNumber != null && portNumber.intValue() >= 1 && portNumber.intValue() <= 65535) {
			return;
		}
		throw new WrongValueException(tmpInstanceAltSQLPort, ELFunctions.getMessage("Messages.UI.invalid-port-number"));
	}

	/**
	 * validateAuthentication method.
	 */
	protected void validateAuthentication() throws WrongValuesException {
		String authType = (String) authenticationTypeRadiogroup.getSelectedItem().getValue();
		// Only ALTERNATE credentials are checked, and ORIGINAL passes with no checks.
		if (authType.equals("ALTERNATE")) {
			List<WrongValueException> exs = new ArrayList<WrongValueException>();
			try {
				validateAlternateUsername();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				// Old marks are cleared first so a pair that is now valid loses its error.
				WebUtil.clearWrongValue(alternatePassword);
				WebUtil.clearWrongValue(confirmPassword);

				// Both boxes are read as raw text and trimmed.
				String pass = alternatePassword.getRawText().trim();
				String confirm = confirmPassword.getRawText().trim();
				// Empty boxes are always reported here, whatever the touched flags say. Mismatch
				// is checked only when both boxes are filled, so "a" against "b" marks both boxes.
				if (pass.equals("") || confirm.equals("")) {
					if (pass.equals("")) {
						exs.add(new WrongValueException(alternatePassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
					}
					if (confirm.equals("")) {
						exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
					}
				} else if (!pass.equals(confirm)) {
					exs.add(new WrongValueException(alternatePassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
					exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
				}
			} catch (WrongValuesException ex) {
				for (WrongValueException e : ex.getWrongValueExceptions()) {
					exs.add(e);
				}
			}

			if (!exs.isEmpty()) {
				throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
			}
		}
	}

	/**
	 * validateAlternateUsername method.
	 */
	protected void validateAlternateUsername() throws WrongValueException {
		String username = alternateUsername.getValue().trim();
		if (username.equals("")) {
			throw new WrongValueException(alternateUsername, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
		}
	}

	/**
	 * validateAlternatePassword method.
	 */
	protected void validateAlternatePassword() throws WrongValuesException {
		// Live check behind the password listeners. Old marks are cleared first, then errors are
		// collected again from the current text.
		WebUtil.clearWrongValue(alternatePassword);
		WebUtil.clearWrongValue(confirmPassword);

		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		String pass = alternatePassword.getRawText().trim();
		String confirm = confirmPassword.getRawText().trim();
		// A mismatch is reported only when both boxes hold text. For example, password "x" with an
		// untouched empty confirm box gives no error.
		if (!pass.equals("") && !confirm.equals("")) {
			if (!pass.equals(confirm)) {
				exs.add(new WrongValueException(alternatePassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
				exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			}
		}

		// Empty boxes are reported only after their touched flag is set by a change or blur event.
		if (passHasBeenSet && pass.equals("")) {
			exs.add(new WrongValueException(alternatePassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		}
		if (confirmHasBeenSet && confirm.equals("")) {
			exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * validateTempDir
	 */
	protected void validateTempDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// An ALTERNATE temp directory must not be blank.
		String tempDirType = (String) tempDirTypeRadiogroup.getSelectedItem().getValue();
		if (tempDirType.equals("ALTERNATE")) {
			String tempDir = alternateTempDir.getValue().trim();
			if (tempDir.equals("")) {
				exs.add(new WrongValueException(alternateTempDir, ELFunctions.getMessage("Messages.UI.temp-directory-cannot-be-empty")));
			}
		}
		// Reading the container ID box can throw a WrongValueException from its constraint, and
		// that exception is collected.
		if (useVirtuozzoContainerIDCheckbox.isChecked()) {
			try {
				virtuozzoContainerIDIntbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * validateAlternateDBNames method.
	 */
	protected void validateAlternateDBNames() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * validateDataDir
	 */
	protected void validateDataDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// A SPECIFY data directory must not be blank.
		String dataDirType = (String) dataDirTypeRadiogroup.getSelectedItem().getValue();
		if (dataDirType.equals("SPECIFY")) {
			String dataDir = alternateDataDir.getValue().trim();
			if (dataDir.equals("")) {
				exs.add(new WrongValueException(alternateDataDir, ELFunctions.getMessage("Messages.UI.data-directory-cannot-be-empty")));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * validateBaseDir method.
	 */
	protected void validateBaseDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// A SPECIFY base directory must not be blank.
		String baseDirType = (String) baseDirTypeRadiogroup.getSelectedItem().getValue();
		if (baseDirType.equals("SPECIFY")) {
			String baseDir = alternateBaseDir.getValue().trim();
			if (baseDir.equals("")) {
				exs.add(new WrongValueException(alternateBaseDir, ELFunctions.getMessage("Messages.UI.base-directory-cannot-be-empty")));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * canGoBack method.
	 * 
	 * @param panel
	 * @return
	 */
	@Override
	protected boolean canGoBack(Panel panel) {
		// The introduction step never goes back. When the introduction is hidden, the host step is
		// the first step and cannot go back either.
		return displayIntro ? !introductionPanel.equals(panel) : !introductionPanel.equals(panel) && !hostPanel.equals(panel);
	}

	/**
	mySQLPrevStep
	 *
	 * @param active
	 * @return
	 */
	protected StepComponents mySQLPrevStep(Panel active) {
		// Mirrors mySQLNextStep. Unknown panels return null.
		if (hostPanel.equals(active)) {
			return new StepComponents(introductionListItem, introductionPanel);
		}
		if (authenticationPanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		}
		if (tempDirPanel.equals(active)) {
			return new StepComponents(authenticationListItem, authenticationPanel);
		}
		if (alternateNamesPanel.equals(active)) {
			return new StepComponents(tempDirListItem, tempDirPanel);
		}
		if (dataDirPanel.equals(active)) {
			// Going back from the data directory lands on alternate names only when databases is
			// non-empty.
			return (this.databases != null && !this.databases.isEmpty()) ? new StepComponents(alternateNamesListItem, alternateNamesPanel) : new StepComponents(tempDirListItem, tempDirPanel);
		}
		if (baseDirPanel.equals(active)) {
			return new StepComponents(dataDirListItem, dataDirPanel);
		}
		if (summaryPanel.equals(active)) {
			// Going back from the summary lands on the base directory when restoring tables, and
			// on authentication otherwise, matching the forward path.
			return getRestoringTables() ? new StepComponents(baseDirListItem, baseDirPanel) : new StepComponents(authenticationListItem, authenticationPanel);
		}
		return null;
	}
/**
sqlServerPrevStep
 *
 * @param active
 * @return
 */
	protected StepComponents sqlServerPrevStep(Panel active) {
		// The host step has no entry in this back mapping. The alternate name step goes back to
		// host, and the summary goes back to the alternate name step.
		if (this.alternateNameAndLocationPanel.equals(active)) {
			return new StepComponents(this.hostListItem, this.hostPanel);
		}
		if (this.summaryPanel.equals(active)) {
			return new StepComponents(this.alternateNameAndLocationItem, this.alternateNameAndLocationPanel);
		}
		return null;
	}

	/**
	 * getPrevStep method.
	 * 
	 * @return
	 */
	@Override
	protected StepComponents getPrevStep() {
		// Dispatches on the instance type. Types other than MYSQL and SQLSERVER have no back step.
		Panel active = getActivePanel();
		switch (this.databaseInstance.getDataBaseType()) {
		case MYSQL:
			return mySQLPrevStep(active);
		case SQLSERVER:
			return sqlServerPrevStep(active);
		default:
			return null;
		}
	}

	/**
	mySQLNextStep
	 *
	 * @param active
	 * @return
	 */
	protected StepComponents mySQLNextStep(Panel active) {
		// Each step validates its own group before advancing. A thrown exception stops the move.
		if (introductionPanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		}
		if (hostPanel.equals(active)) {
			validateHost();
			return new StepComponents(authenticationListItem, authenticationPanel);
		}
		if (authenticationPanel.equals(active)) {
			validateAuthentication();
			// When no tables are restored, the flow goes straight from authentication to the
			// summary.
			return getRestoringTables() ? new StepComponents(tempDirListItem, tempDirPanel) : new StepComponents(summaryListItem, summaryPanel);
		}
		if (tempDirPanel.equals(active)) {
			validateTempDir();
			// When databases is empty, the flow goes from the temp directory straight to the data
			// directory. For example: authentication, temp directory, data directory, base
			// directory, summary.
			return (this.databases != null && !this.databases.isEmpty()) ? new StepComponents(alternateNamesListItem, alternateNamesPanel) : new StepComponents(dataDirListItem, dataDirPanel);
		}
		if (alternateNamesPanel.equals(active)) {
			validateAlternateDBNames();
			return new StepComponents(dataDirListItem, dataDirPanel);
		}
		if (dataDirPanel.equals(active)) {
			validateDataDir();
			return new StepComponents(baseDirListItem, baseDirPanel);
		}
		if (baseDirPanel.equals(active)) {
			validateBaseDir();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		return null;
	}
/**
sqlServerNextStep
 *
 * @param active
 * @return
 */
	protected StepComponents sqlServerNextStep(Panel active) {
		// SQL Server flow: host, then alternate name and location, then summary. Each step is
		// validated before leaving it.
		if (this.hostPanel.equals(active)) {
			validateHost();
			return new StepComponents(this.alternateNameAndLocationItem, this.alternateNameAndLocationPanel);
		}
		if (this.alternateNameAndLocationPanel.equals(active)) {
			validateAlternateDBNameAndLocation();
			return new StepComponents(this.summaryListItem, this.summaryPanel);
		}
		return null;
	}

	/**
	 * getNextStep method.
	 * 
	 * @return
	 */
	@Override
	protected StepComponents getNextStep() {
		// Forward dispatch mirrors getPrevStep. Other types return null, so the wizard has no next
		// step for them.
		Panel active = getActivePanel();
		switch (this.databaseInstance.getDataBaseType()) {
		case MYSQL:
			return mySQLNextStep(active);
		case SQLSERVER:
			return sqlServerNextStep(active);
		default:
			return null;
		}
	}

	/**
	 * getDatabaseInstanceSpec method.
	 * 
	 * @return
	 */
	protected DatabaseInstanceSpec getDatabaseInstanceSpec() {
		String hostname = null;
		Integer portNumber;
		// SQL Server returns this spec with only its name set, so no host, port or credentials are
		// sent for it.
		DatabaseInstanceSpec spec = new DatabaseInstanceSpec(databaseInstance.getDataBaseType());
		// we are only interested in the name of SQL Server instance
		if (SupportedDatabaseType.SQLSERVER.equals(databaseInstance.getDataBaseType())) {
			spec.setName(databaseInstance.getName());
			return spec;
		}
		MySQLDatabaseInstance mySQLInstance = (MySQLDatabaseInstance) databaseInstance;
		String hostType = (String) hostTypeRadiogroup.getSelectedItem().getValue();
		if (hostType.equals("AGENT")) {
			hostname = alternateAgentSQLHost.getValue();
			portNumber = alternateAgentSQLPort.getValue();
		} else if (hostType.equals("HOSTNAME")) {
			hostname = this.alternateHostnameSQLHost.getValue();
			portNumber = this.alternateHostnameSQLPort.getValue();
		} else {
			// ORIGINAL mode uses the stored hostname. Failing that, it uses the hostname of the
			// agent found from the disk safe, and otherwise leaves the host null.
			if (mySQLInstance.getHostname() != null) {
				hostname = mySQLInstance.getHostname();
			} else {
				DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());
				Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
				if (agent != null) {
					hostname = agent.getHostname();
				}
			}
			portNumber = mySQLInstance.getPortNumber();
		}
		// Replaces the name-only spec built above with one that carries the host and port chosen
		// for MySQL.
		spec = new DatabaseInstanceSpec(databaseInstance.getDataBaseType(), hostname, portNumber);

		String authType = (String) this.authenticationTypeRadiogroup.getSelectedItem().getValue();
		// ORIGINAL uses the stored credentials and ALTERNATE uses the typed ones. Any other value
		// sets no credentials.
		if (authType.equals("ORIGINAL")) {
			spec.setUsername(mySQLInstance.getUsername());
			spec.setPassword(mySQLInstance.getPassword());
		} else if (authType.equals("ALTERNATE")) {
			spec.setUsername(alternateUsername.getValue());
			spec.setPassword(alternatePassword.getValue());
		}

		String dataDirType = (String) this.dataDirTypeRadiogroup.getSelectedItem().getValue();
		// The use-alternate flag and the path are always set as a pair. The non-SPECIFY case
		// clears the path to null.
		if (dataDirType.equals("SPECIFY")) {
			spec.setUseAlternateDataDir(true);
			spec.setDataDir(alternateDataDir.getValue());
		} else {
			spec.setUseAlternateDataDir(false);
			spec.setDataDir(null);
		}

		String baseDirType = (String) this.baseDirTypeRadiogroup.getSelectedItem().getValue();
		if (baseDirType.equals("SPECIFY")) {
			spec.setUseAlternateInstallDir(true);
			spec.setInstallDir(alternateBaseDir.getValue());
		} else {
			spec.setUseAlternateInstallDir(false);
			spec.setInstallDir(null);
		}
		// The container ID is added only when its checkbox is ticked.
		if (useVirtuozzoContainerIDCheckbox.isChecked()) {
			spec.setVirtuozzoContainerID(getVirtuozzoContainerID());
		}
		return spec;
	}

	/**
	 * updateAlternateDatabaseName method.
	 * 
	 * @param name
	 * @param value
	 */
	protected void updateAlternateDatabaseName(String name, String value) {
		// Updates the first spec whose name equals the given name. Blank or whitespace-only input
		// is stored as null. A null or unknown name matches nothing, so nothing changes.
		for (DatabaseRestoreSpec.DatabaseChildSpec dcs : this.alternateNamesListModel.getInnerList()) {
			if (dcs.getDatabaseName().equals(name)) {
				dcs.setAlternateDatabaseName(value != null && !value.trim().isEmpty() ? value : null);
				break;
			}
		}
	}

	/**
	 * processAlternateDatabaseName method.
	 * 
	 * @param listitem
	 */
	protected void processAlternateDatabaseName(Listitem listitem) {
		String databaseName = null;
		String alternateDatabaseName = null;

		// Relies on the list item layout: the cell with no children is the name label, and a cell
		// with children holds the Textbox. If a cell has several textboxes, the last one wins.
		for (Component component : listitem.getChildren()) {
			if (!(component instanceof Listcell)) {
				continue;
			}
			if (component.getChildren().isEmpty()) {
				databaseName = ((Listcell) component).getLabel();
			} else {
				for (Component subComponent : component.getChildren()) {
					if (subComponent instanceof Textbox) {
						alternateDatabaseName = ((Textbox) subComponent).getValue();
					}
				}
			}
		}
		updateAlternateDatabaseName(databaseName, alternateDatabaseName);
	}

	/**
	 * populateAlternateDatabaseNames method.
	 */
	protected void populateAlternateDatabaseNames() {
		// Called from submit for MySQL. It copies every row's typed alternate name into the shared
		// specs before scheduling.
		for (Component component : alternateNamesListbox.getChildren()) {
			if (component instanceof Listitem) {
				processAlternateDatabaseName((Listitem) component);
			}
		}
	}

	/**
	 * onClick method for the alternateSettingsButton on the row of the database
	 * for window to open and set alternate settings.
	 * 
	 * @param event
	 */
	public void onClick$alternateSettingsButton(Event event) {
		// The spec bound to the clicked row is handed to a settings window that is created as a
		// child of this window.
		DatabaseRestoreSpec.DatabaseChildSpec tmp = (DatabaseRestoreSpec.DatabaseChildSpec) WebUtil.getRowBindingData(event);

		AlternateSQLServerSettingsWindow alternateSQLServerSettingsWindow = (AlternateSQLServerSettingsWindow) Executions.createComponents(
				"/RecoveryPoints/alternate-sql-server-settings-window.zul", this, null);

		// The file map is filled only the first time. Each backup path maps to "", which the name
		// and location check reports as an empty path until the user fills it.
		if (tmp.getAlternateFileMap() == null || tmp.getAlternateFileMap().isEmpty()) {
			Map<String, String> filePathList = new HashMap<String, String>();
			try {
				SQLServerDatabase pathList = DiskSafeFacade
						.make()
						.getSQLServerDatabase(getRecoveryPointInfo().getDiskSafePointerID(), (SQLServerDatabaseInstance) getDatabaseInstance(), tmp.getDatabaseName());
				for (String filePath : pathList.getBackupPathList()) {
					filePathList.put(filePath, "");
				}
				tmp.setAlternateFileMap(filePathList);
			} catch (DiskSafeException e) {
				// On a read failure the method returns before setDatabase and doHighlighted, so
				// the created window is never shown.
				WebUtil.showErrorBox(e, "Errors.Main.could-not-read-database-from-disk-safe");
				return;
			}
		}
		alternateSQLServerSettingsWindow.setDatabase(tmp);
		alternateSQLServerSettingsWindow.doHighlighted();
	}

	/**
	 * onAlternateSelected method for returning data saved in the alternate
	 * settings window.
	 * 
	 * @param event
	 */
	public void onAlternateSelected(Event event) {
		// Setting the spec at its own index fires a model change, so its grid row re-renders.
		// Specs the model does not hold are ignored.
		DatabaseRestoreSpec.DatabaseChildSpec spec = (DatabaseRestoreSpec.DatabaseChildSpec) event.getData();
		// Reset the DatabaseChildSpec from the alternateNamesListModel
		// and it will trigger the binding data change.
		if (alternateNamesListModel.contains(spec)) {
			alternateNamesListModel.set(alternateNamesListModel.indexOf(spec), spec);
		}
	}

	/**
	 * validateAlternateDBNameAndLocation method.
	 * 
	 */
	@SuppressWarnings("rawtypes")
	protected void validateAlternateDBNameAndLocation() throws WrongValueException {

		// Walks the grid rows. A row without a bound spec sets inCompleteLoad and is skipped. Rows
		// without alternate settings are skipped. The rest need an alternate name and a non-empty
		// target for every file.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		boolean inCompleteLoad = false;

		for (Component component : this.alternatedbListGrid.getRows().getChildren()) {
			if (!(component instanceof Row)) {
				continue;
			}
			Row databaseRow = (Row) component;
			DatabaseRestoreSpec.DatabaseChildSpec tmpSpec = (DatabaseRestoreSpec.DatabaseChildSpec) databaseRow.getValue();

			if (tmpSpec == null) {
				inCompleteLoad = true;
				continue;
			}
			if (!tmpSpec.getUseAlternateSettings()) {
				continue;
			}
			if (tmpSpec.getAlternateDatabaseName() == null || tmpSpec.getAlternateDatabaseName().isEmpty()) {
				exs.add(new WrongValueException(databaseRow, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty")));
			}
			// Each empty target adds its own error on the row. For example, {f1: "x", f2: ""} adds
			// one error. The map must be non-null when alternate settings are used.
			for (Map.Entry<String, String> tmpMapEntry : tmpSpec.getAlternateFileMap().entrySet()) {
				if (tmpMapEntry.getValue() == null || tmpMapEntry.getValue().isEmpty()) {
					exs.add(new WrongValueException(databaseRow, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
				}
			}
		}

		// The load error is shown, but any collected field errors are still thrown below.
		if (inCompleteLoad) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-details-for-task");
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	populateInnodbOptionsCombobox

	 *
	 * @param maxValue
	 * @return
	 */
	public Map<Integer, String> populateInnodbOptionsCombobox(int maxValue) {
		// Keeps maxValue+1 levels counting up from 0, in order, in a LinkedHashMap. For example, 2
		// gives levels 0, 1 and 2, a negative value gives an empty map, and 10 gives all seven.
		Map<Integer, String> innodbOptionsMap = new LinkedHashMap<Integer, String>();
		for (InnodbForceRecoveryOptions innodbOption : InnodbForceRecoveryOptions.values()) {
			if (maxValue >= 0) {
				innodbOptionsMap.put(innodbOption.getValue(), I18NUtil.getLocalizedMessage(innodbOption.getMsgKey()));
				maxValue--;
			}
		}
		return innodbOptionsMap;
	}

	/**
	getInnodbOptions
	 *
	 * @return
	 */
	public ListModelMap<Integer, String> getInnodbOptions() {
		// Needs a non-null cpUserInfo. The options are built once from the control panel option
		// innodb_force_recovery. A missing or empty value limits the choices to level 0, and a
		// non-numeric value makes parseInt throw.
		ControlPanelInstance cpInstance = this.cpUserInfo.getControlPanelInstance();
		if (cpInstance != null && innodbOptionsListModel == null) {
			String selectedInnodbLevel = cpInstance.getAdvancedOptions().get("innodb_force_recovery");
			int maxValue = 0;
			if (!GlobalUtil.isNullOrEmpty(selectedInnodbLevel)) {
				maxValue = Integer.parseInt(selectedInnodbLevel);
			}
			Map<Integer, String> innodbOptions = populateInnodbOptionsCombobox(maxValue);

			innodbOptionsListModel = (ListModelMap<Integer, String>) new BindingListModelMap<Integer, String>(innodbOptions, false);
		}
		return innodbOptionsListModel;
	}

	public void setInnodbOptions(ListModelMap<Integer, String> innodbOptionsListModel) {
		this.innodbOptionsListModel = innodbOptionsListModel;
	}
/**
onInitRenderLater$innodbForceEnabledCombobox
 *
 * @param event
 */
	public void onInitRenderLater$innodbForceEnabledCombobox(Event event) {
		// Selects the first entry, level 0, once the combobox has rendered.
		innodbForceEnabledCombobox.setSelectedIndex(0);// pre-select forceRecovery option of '0'.
	}

	/**
	 * Public static member for comparing one database name with another database name
	 * in ascending order.
	 */
	public static final Comparator<DatabaseRestoreSpec.DatabaseChildSpec> DATABASE_NAME_ASC_COMPARATOR = new Comparator<DatabaseRestoreSpec.DatabaseChildSpec>() {
		// Null specs throw at once. Names are lower-cased so case is ignored, and CompareToBuilder
		// places a null name before a non-null one.
		public int compare(DatabaseRestoreSpec.DatabaseChildSpec o1, DatabaseRestoreSpec.DatabaseChildSpec o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(StringUtils.lowerCase(o1.getDatabaseName()), StringUtils.lowerCase(o2.getDatabaseName())).toComparison();
		}
	};
	/**
	 * Public static member for comparing one database name with another database name
	 * in descending order.
	 */
	public static final Comparator<DatabaseRestoreSpec.DatabaseChildSpec> DATABASE_NAME_DSC_COMPARATOR = new Comparator<DatabaseRestoreSpec.DatabaseChildSpec>() {
		// Same as the ascending comparator with the operands swapped, which reverses the order.
		public int compare(DatabaseRestoreSpec.DatabaseChildSpec o1, DatabaseRestoreSpec.DatabaseChildSpec o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(StringUtils.lowerCase(o2.getDatabaseName()), StringUtils.lowerCase(o1.getDatabaseName())).toComparison();
		}
	};

}

/*
 * Runs a ZK wizard window that gathers the settings for one database instance, checks them step by
 * step, and on submit posts an onAddDatabaseInstance event carrying a DatabaseInstanceSpec to the
 * parent DatabasesWindow before detaching itself. getDatabaseInstanceSpec rebuilds the spec from
 * the form widgets whenever a test, poll or submit needs one. Slow agent calls run in two halves:
 * a click handler validates the host and authentication steps, shows a busy message and echoes an
 * event, and the echoed handler makes the call and clears the busy state. Before submit completes,
 * the data directory is matched against the mount points of the devices to be backed up, and a
 * modal warning asks whether to continue when none matches.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DatabaseException;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * Steps in order are introduction, name, host, authentication, data dir, base dir, options and
 * summary; the introduction and summary links and panels are inherited from AbstractWizardWindow.
 */
public class AddDatabaseInstanceWindow extends AbstractWizardWindow {

	static final long serialVersionUID = 1L;
	/**
	 * Session user-data key holding whether the introduction step is shown; afterCompose reads it
	 * and the showIntroCheckbox handler writes it.
	 */
	protected static final String SHOW_INTRO_KEY = "showAddEditDatabaseInstanceIntro";
	protected static final String BAD_DATA_DIR_WARNING_URL = "/Policy/bad-data-dir-warning.zul";
	
	/**
	 * afterCompose replaces this default with the stored session value, falling back to true when
	 * none is stored.
	 */
	protected Boolean displayIntro = true;
	
	/**
	 * Step navigation links; each onClick$ handler below activates the link together with its
	 * matching panel.
	 */
	protected A nameListItem;
	protected A hostListItem;
	protected A authenticationListItem;
	protected A dataDirListItem;
	protected A baseDirListItem;
	protected A optionsListItem;
	protected A databasesListItem;
	
	protected Panel namePanel;
	protected Panel hostPanel;
	protected Panel authenticationPanel;
	protected Panel dataDirPanel;
	protected Panel baseDirPanel;
	protected Panel optionsPanel;
	
	protected Checkbox enabledCheckbox;
	protected Textbox nameTextbox;
	protected Checkbox useAlternateHostnameCheckbox;
	protected Textbox hostnameTextbox;
	protected Intbox portNumberIntbox;
	protected Checkbox useVirtuozzoContainerIDCheckbox;
	protected Intbox virtuozzoContainerIDIntbox;
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
	protected Textbox confirmPasswordTextbox;
	/**
	 * While false, validatePassword lets an empty box pass, so a user who has not typed yet sees
	 * no error; when true, an empty box is reported.
	 */
	protected boolean passHasBeenSet = false;
	protected boolean confirmHasBeenSet = false;
	protected Checkbox useAlternateDataDirCheckbox;
	protected Textbox alternateDataDirTextbox;
	protected Checkbox useAlternateBaseDirCheckbox;
	protected Textbox alternateBaseDirTextbox;
	protected Checkbox doTableStats;

	/**
	 * Created in afterCompose over this window; loadAll pushes bean values into the annotated
	 * components.
	 */
	protected AnnotateDataBinder binder;
	/**
	 * Receives the finished spec by event and supplies the agent and disk safe used for tests,
	 * polls and the mount point check.
	 */
	protected DatabasesWindow parentWindow;

	public void afterCompose() {
		super.afterCompose();
		this.binder = new AnnotateDataBinder(this);		
		// The stored value is cast to Boolean, so a value of another type under this key throws
		// ClassCastException.
		this.displayIntro = (Boolean)SessionUtil.getUserData(SHOW_INTRO_KEY);
		if (displayIntro == null) {
			displayIntro = true;
		}
		// Runs after displayIntro is settled, so any component bound to getDisplayIntro shows the
		// stored choice.
		this.binder.loadAll();
		// Starts on the introduction step when it is to be shown, otherwise on the name step.
		this.activate( (displayIntro != null && displayIntro) ?
				new StepComponents(introductionListItem, introductionPanel) :
				new StepComponents(nameListItem, namePanel) );
	}	
	
	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	public DatabasesWindow getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(DatabasesWindow parentWindow) {
		this.parentWindow = parentWindow;
	}
	
	/**
	 * The window closes only when validateDataDirWillBeBackedUp returns true; on false it stays
	 * open with the entered values. postEvent queues the event, so the parent handles it after
	 * this handler returns, with the spec built at posting time.
	 */
	public void submit() {
		if (validateDataDirWillBeBackedUp()) {
			Events.postEvent("onAddDatabaseInstance", parentWindow, getDatabaseInstanceSpec());
			detach();
			return;
		}
	}
	
	public void onClick$nameListItem(Event evt)
	{
		activate(nameListItem, namePanel);
	}
	
	public void onClick$hostListItem(Event evt)
	{
		activate(hostListItem, hostPanel);
	}
	
	public void onClick$authenticationListItem(Event evt)
	{
		activate(authenticationListItem, authenticationPanel);
	}
	
	public void onClick$dataDirListItem(Event evt)
	{
		activate(dataDirListItem, dataDirPanel);
	}
	
	public void onClick$baseDirListItem(Event evt)
	{
		activate(baseDirListItem, baseDirPanel);
	}
	
	public void onClick$optionsListItem(Event evt)
	{
		activate(optionsListItem, optionsPanel);
	}
	
	/**
	 * Detaching without posting means the parent never receives a spec.
	 */
	public void onClick$cancelButton(Event evt)
	{
		detach();
		return;
	}
	
	/**
	 * Hostname and port are checked on both blur and change; a thrown WrongValueException is
	 * displayed by ZK against the offending box.
	 */
	public void onBlur$hostnameTextbox(Event evt)
	{
		validateHostname();
	}
	
	public void onChange$hostnameTextbox(Event evt)
	{
		validateHostname();
	}
	
	public void onBlur$portNumberIntbox(Event evt)
	{
		validatePortNumber();
	}
	
	public void onChange$portNumberIntbox(Event evt)
	{
		validatePortNumber();
	}
	
	public void onBlur$usernameTextbox(Event evt)
	{
		validateUsername();
	}
	
	public void onChange$usernameTextbox(Event evt)
	{
		validateUsername();
	}
	
	/**
	 * Both password boxes call validatePassword, so a mismatch marks both boxes whichever one
	 * changed.
	 */
	public void onBlur$passwordTextbox(Event evt)
	{
		validatePassword();
	}
	
	public void onChange$passwordTextbox(Event evt)
	{
		validatePassword();
	}
	
	public void onBlur$confirmPasswordTextbox(Event evt)
	{
		validatePassword();
	}
	
	public void onChange$confirmPasswordTextbox(Event evt)
	{
		validatePassword();
	}
	
	public void onClick$refreshDatabasesButton(Event evt)
	{
		loadInstanceDetails();
	}
	
	/**
	 * A forwarded event is unwrapped to reach the CheckEvent. If storing fails, the trace is
	 * printed and the choice is simply not saved; any other event type throws.
	 */
	public void onCheck$showIntroCheckbox(Event e) {
		if (e instanceof ForwardEvent) {
			e = ((ForwardEvent) e).getOrigin();
		}
		if (e instanceof CheckEvent) {
			CheckEvent cEvent = (CheckEvent) e;
			try {
				SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
			} catch (PersistenceException e1) {
				e1.printStackTrace();
			}
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}
	
	/**
	 * Validation runs before the busy message, so a failure switches to the failing step and
	 * rethrows without leaving an overlay. The echo lets the browser draw the busy message before
	 * the blocking poll in onLoadInstanceDetails.
	 */
	public void loadInstanceDetails()
	{
		
		try {
			validateHost();
		}catch(WrongValuesException ex){
			activate(hostListItem, hostPanel);
			throw ex;
		}
		
		try {
			validateAuthentication();
		}catch(WrongValuesException ex) {
			activate(authenticationListItem, authenticationPanel);
			throw ex;
		}
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.polling-instance-for-databases"));
		Events.echoEvent("onLoadInstanceDetails", this, null);
	}
	
	/**
	 * Second half of the poll; the busy state is cleared on success and on DatabaseException.
	 */
	public void onLoadInstanceDetails(Event evt)
	{
		
		List<String> result = new ArrayList<String>();
		try {
			
			DatabaseInstanceSpec spec = getDatabaseInstanceSpec();
			// Without an alternate hostname the spec carries a null hostname, so localhost is set
			// before the agent is asked; onDoTestConnection and validateDataDirWillBeBackedUp do
			// the same.
			if (!spec.getUseAlternateHostname()) {
				// Set to localhost
				spec.setHostname("localhost");
			}
			spec.getIncludeDatabaseNames();
			
			// Polls the instance on the agent; its databases come with the discovered instance.
			DatabaseFacade.discoverDatabaseInstance(parentWindow.getAgent(), spec);
			
			Clients.clearBusy();  
		}catch(DatabaseException e) {
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.failed-to-poll-instance-for-databases");
			
		}
	}
	
	/**
	 * The row value is expected to be a DatabasesWindow.SelectableDatabaseDiscovery; only an entry
	 * not yet loaded starts the busy message and echoes the detail UUID to
	 * onDoLoadDatabaseDetails, which clears it.
	 */
	public void onOpen$databaseDetail(Event evt) {
		if (evt instanceof ForwardEvent) {
			evt = ((ForwardEvent) evt).getOrigin();
		}
		Detail detail = (Detail)evt.getTarget();
		Row row = WebUtil.getParentByClass(detail, Row.class);
		DatabasesWindow.SelectableDatabaseDiscovery selDiscovery = (DatabasesWindow.SelectableDatabaseDiscovery)row.getValue();
		if (!selDiscovery.getLoaded()) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.polling-instance-for-database-details"));
			Events.echoEvent("onDoLoadDatabaseDetails", this, detail.getUuid());
		}
		
	}
	
	public void onDoLoadDatabaseDetails(Event evt) {
		Clients.clearBusy();
	}
	
	/**
	 * Same validate, busy and echo sequence as loadInstanceDetails, with onDoTestConnection as the
	 * second half.
	 */
	public void onClick$testConnectionButton(Event evt)
	{
		try {
			validateHost();
		}catch(WrongValuesException ex){
			activate(hostListItem, hostPanel);
			throw ex;
		}
		
		try {
			validateAuthentication();
		}catch(WrongValuesException ex){
			activate(authenticationListItem, authenticationPanel);
			throw ex;
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.testing-database-connection"));
		Events.echoEvent("onDoTestConnection", this, null);
	}
	
	public void onDoTestConnection(Event evt)
	{
		DatabaseInstanceSpec spec = getDatabaseInstanceSpec();
		if (!spec.getUseAlternateHostname()) {
			// Set to localhost
			spec.setHostname("localhost");
		}
		
		try {
			// The busy state is cleared before the success box appears; an AgentException clears
			// it and shows the localized error instead.
			AgentFacade.make().testMySQLDatabaseConnection(parentWindow.getAgent(), spec);
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-connected-to-database"),
							ELFunctions.getLabel("Labels.UI.success"), 
							Messagebox.OK, Messagebox.NONE);
		}catch(AgentException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.failed-to-connect-to-database");
			
		}
	}
	
	
	/**
	 * Builds a new spec on every call from the current widget values, so each caller sees the
	 * latest edits. Unchecked options give a null hostname, data dir, install dir or container ID.
	 * Example: container box checked with 101 gives "101"; checked but empty gives
	 * Objects.toString(null, null), which is null.
	 */
	protected DatabaseInstanceSpec getDatabaseInstanceSpec()
	{
		DatabaseInstanceSpec spec = new DatabaseInstanceSpec(
				SupportedDatabaseType.MYSQL, 
				useAlternateHostnameCheckbox.isChecked() ? hostnameTextbox.getValue() : null , 
				portNumberIntbox.getValue());
		spec.setName(nameTextbox.getValue());
		spec.setUsername(usernameTextbox.getValue());
		spec.setPassword(passwordTextbox.getValue());
		spec.setUseAlternateHostname(useAlternateHostnameCheckbox.isChecked());
		spec.setUseAlternateDataDir(useAlternateDataDirCheckbox.isChecked());
		spec.setDataDir(useAlternateDataDirCheckbox.isChecked() ? alternateDataDirTextbox.getValue() : null);
		spec.setUseAlternateInstallDir(useAlternateBaseDirCheckbox.isChecked());
		spec.setInstallDir(useAlternateBaseDirCheckbox.isChecked() ? alternateBaseDirTextbox.getValue() : null);
		spec.setVirtuozzoContainerID(
				useVirtuozzoContainerIDCheckbox.isChecked() ? 
				Objects.toString(virtuozzoContainerIDIntbox.getValue(), null) : 
				null);
		spec.setDoTableStatsOption(doTableStats.isChecked());
		return spec;
	}
	
	/**
	 * Checks the steps in wizard order and stops at the first that fails, activating its panel so
	 * the marked fields are visible. The name step throws a single WrongValueException; the others
	 * throw a WrongValuesException holding every error of that step.
	 */
	protected void validate() throws WrongValuesException {
		try {
			validateName();
		} catch (WrongValueException ex) {
			activate(nameListItem, namePanel);
			throw ex;
		}
		
		try {
			validateHost();
		}catch(WrongValuesException ex){
			activate(hostListItem, hostPanel);
			throw ex;
		}

		try {	
			validateAuthentication();
		}catch(WrongValuesException ex) {			
			activate(authenticationListItem, authenticationPanel);
			throw ex;
		}

		try {
			validateDataDir();
		}catch(WrongValuesException ex){
			activate(dataDirListItem, dataDirPanel);
			throw ex;
		}

		try {
			validateBaseDir();
		}catch(WrongValuesException ex){
			activate(baseDirListItem, baseDirPanel);
			throw ex;
		}

		try {
			validateOptions();
		}catch(WrongValuesException ex){
			activate(optionsListItem, optionsPanel);
			throw ex;
		}
	}
	
	protected void validateName() throws WrongValueException {
		String username = nameTextbox.getValue();
		if (username == null || username.equals("")) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.database-instance-name-cannot-be-empty"));
		}
	}
	
	/**
	 * Collects both errors so both boxes are marked together; an empty alternate hostname with
	 * port 0 yields two entries.
	 */
	protected void validateHost() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateHostname();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			validatePortNumber();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException( exs.toArray(new WrongValueException[ exs.size() ]) );
		}
	}
	
	protected void validateHostname() throws WrongValueException {
		if (useAlternateHostnameCheckbox.isChecked()) {
			String hostname = hostnameTextbox.getValue();
			if (hostname == null || hostname.trim().equals("")) {
				throw new WrongValueException(hostnameTextbox, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
			}
		}
	}
	
	/**
	 * The raw text is checked first so an empty box is reported here and portNumber below is not
	 * null when compared. The range is the valid TCP port range: 3306 passes, 0 and 70000 fail
	 * with the same message.
	 */
	protected void validatePortNumber() throws WrongValueException {
		String portNumberString = portNumberIntbox.getRawText();
		if (portNumberString == null || portNumberString.trim().equals("")) {
			throw new WrongValueException(portNumberIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
		}
		Integer portNumber = portNumberIntbox.getValue();
		if (portNumber < 1 || portNumber > 65535) {
			throw new WrongValueException(portNumberIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
		}
	}
	
	/**
	 * Unlike validatePassword, empty boxes are always errors here, since this runs when leaving
	 * the step, testing or polling. Old marks are cleared first so they vanish once the values are
	 * valid.
	 */
	protected void validateAuthentication() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try{
			validateUsername();
		}catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		WebUtil.clearWrongValue(passwordTextbox);
		WebUtil.clearWrongValue(confirmPasswordTextbox);
		String pass = passwordTextbox.getRawText().trim();
		String confirm = confirmPasswordTextbox.getRawText().trim();
		
		// An empty box takes priority over a mismatch: "abc" with an empty confirmation gives one
		// error on the confirmation box, while "abc" against "abd" marks both. Values are trimmed,
		// so " abc " matches "abc".
		if (pass.equals("") || confirm.equals(""))	{
			if (pass.equals("")) {
				exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			}
			if (confirm.equals("")) {
				exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			}
		}else{
			if (!pass.equals(confirm)) {
				exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
				exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[ exs.size() ]));
		}
	}
	
	protected void validateUsername() throws WrongValueException {
		String username = usernameTextbox.getValue().trim();
		if ( username.equals("")) {
			throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
		}
	}
	
	/**
	 * Per-keystroke check: a mismatch is reported only when both boxes are non-empty, and
	 * emptiness only once the matching has-been-set flag is true.
	 */
	protected void validatePassword() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		WebUtil.clearWrongValue(passwordTextbox);
		WebUtil.clearWrongValue(confirmPasswordTextbox);
		String pass = passwordTextbox.getRawText().trim();
		String confirm = confirmPasswordTextbox.getRawText().trim();
		if ( !(pass.equals("") || confirm.equals("") ) ) {
			if (!pass.equals(confirm)) {
				exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
				exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			}
		}
		if (passHasBeenSet && pass.equals("")) {
			exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		}
		if (confirmHasBeenSet && confirm.equals("")) {
			exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[ exs.size() ]));
		}
	}
	
	/**
	 * The path is checked only when an alternate data dir is chosen; whitespace alone counts as
	 * empty.
	 */
	protected void validateDataDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (useAlternateDataDirCheckbox.isChecked()) {
			String alternateDataDir = alternateDataDirTextbox.getValue().trim();
			if (alternateDataDir.equals("")) {
				exs.add(new WrongValueException(alternateDataDirTextbox, 
						ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Same rule as validateDataDir, applied to the alternate base dir box.
	 */
	protected void validateBaseDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (useAlternateBaseDirCheckbox.isChecked()) {
			String alternateDataDir = alternateBaseDirTextbox.getValue().trim();
			if (alternateDataDir.equals("")) {
				exs.add(new WrongValueException(alternateBaseDirTextbox, 
						ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Calling getValue is the check itself: the Intbox throws WrongValueException when its text
	 * cannot be accepted, and the value is discarded.
	 */
	protected void validateOptions() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (useVirtuozzoContainerIDCheckbox.isChecked()) {
			try {
				
				virtuozzoContainerIDIntbox.getValue();
			} catch(WrongValueException ex ) {
				exs.add(ex); //TODO: Show a warning box with a more troubleshooterish message for WrongValueExceptions!
			}
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Back is never allowed from the introduction; when the introduction is hidden, the name step
	 * is first, so Back is not allowed there either.
	 */
	protected boolean canGoBack(Panel panel) {
		return (displayIntro) ? 
				(!introductionPanel.equals(panel)) :  // NOT on Intro Panel when displaying the intro.
				(!introductionPanel.equals(panel) && !namePanel.equals(panel)); // If we are NOT displaying intro, are we NOT on intro OR name panels?
	}
	
	/**
	 * Moving forward validates the step being left, except for the introduction and name steps;
	 * returns null on the summary panel or an unknown panel.
	 */
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		if (introductionPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		}else if(namePanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		}else if(hostPanel.equals(active)) {
			validateHost();
			return new StepComponents(authenticationListItem, authenticationPanel);
		}else if(authenticationPanel.equals(active)) {
			validateAuthentication();			
			return new StepComponents(dataDirListItem, dataDirPanel);
		}else if(dataDirPanel.equals(active)) {
			validateDataDir();
			return new StepComponents(baseDirListItem, baseDirPanel);
		}else if(baseDirPanel.equals(active)) {
			validateBaseDir();
			return new StepComponents(optionsListItem, optionsPanel);
		}else if(optionsPanel.equals(active)) {
			validateOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		return null;
	}
	
	/**
	 * Reverse of getNextStep; returns null on the introduction panel, and from the name panel
	 * returns the introduction step whatever displayIntro is, a move canGoBack reports as not
	 * allowed.
	 */
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if( namePanel.equals(active)) {
			return new StepComponents(introductionListItem, introductionPanel);
		}else if( hostPanel.equals(active) ) {
			return new StepComponents(nameListItem, namePanel);
		}else if( authenticationPanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		}else if( dataDirPanel.equals(active) ) {
			return new StepComponents(authenticationListItem, authenticationPanel);
		}else if( baseDirPanel.equals(active) ) {
			return new StepComponents(dataDirListItem, dataDirPanel);
		}else if( optionsPanel.equals(active) ) {
			return new StepComponents(baseDirListItem, baseDirPanel);
		}else if( summaryPanel.equals(active) ) {
			return new StepComponents(optionsListItem, optionsPanel);
		}
		return null;
	}
	
	protected void activate(A listItem, Panel panel) {
		super.activate(listItem, panel);
	}
	
	/**
	 * Returns true when the data directory lies under a mount point of a device to be backed up,
	 * or when the user chooses to proceed at the warning; returns false on an agent or discovery
	 * error or a refusal. With auto-add on, the devices are those currently on the agent;
	 * otherwise only the enabled devices stored in the disk safe.
	 */
	protected boolean validateDataDirWillBeBackedUp() {
		DiskSafePointer dsp = this.parentWindow.getDiskSafe();
		Agent agent = dsp.getAgent();
		DiskSafeCacheEntry dsce = (DiskSafeCacheEntry)DiskSafeCache.getInstance().getCacheEntry(dsp);
		List<Device> agentDevices = new ArrayList<Device>();
		if (dsce.getDiskSafeData().getAutoAddDevices()) {
			// Fetch the current devices from the agent.
			try {
				agentDevices.addAll(AgentFacade.make().getDevicesFromAgent(agent));
			} catch (AgentException ex) {
				showErrorBox(ex, ELFunctions.getMessage("Errors.UI.could-not-retrieve-device-list-from-agent"));
				return false;
			}
		}else{
			// Fetch the current devices from the diskSafe (auto add is not turned on.)
			for (Device device : dsce.getDiskSafeData().getStoredDevices()) {
				if (device.isEnabled() ) {
					// We only care about enabled devices
					agentDevices.add(device);
				}
			}
		}
		
		// Maps each mount point to its device, skipping devices without file system properties;
		// when two devices share a mount point the later one wins.
		Map<String, Device> mountPointMap = new HashMap<String, Device>();
		for (Device dev : agentDevices) {
			if (dev.getLastFileSystemProperties() == null) continue;
			
			for (String mountPoint : dev.getLastFileSystemProperties().getMountPoints()) {
				mountPointMap.put(mountPoint, dev);
			}
		}
		
		DatabaseInstanceSpec spec = getDatabaseInstanceSpec();
		if (!spec.getUseAlternateHostname()) {
			// Set to localhost
			spec.setHostname("localhost");
		}
		
		DatabaseInstance discoveredInstance;
		String dataDirectoryPath = null;
		
		// An alternate data dir is used as typed; otherwise the instance is discovered on the
		// agent to learn its data directory, and a discovery error is shown with its own message
		// key and arguments.
		if (spec.getUseAlternateDataDir()) {
			dataDirectoryPath = spec.getDataDir();
			
		}else{
			try {
				discoveredInstance = DatabaseFacade.discoverDatabaseInstance(agent, spec);
			} catch (DatabaseException ex) {				
				showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs() );
				return false;
			}
			dataDirectoryPath = discoveredInstance.getDataDirectory();
		}	
		

		// Find the longest mount point containing the data directory (case-insensitive on non-Linux agents).
		String dirMountPoint = "";	
		// The longest matching prefix wins: with mount points "/" and "/var" and data dir
		// "/var/lib/db", "/" matches at length 1 and "/var" replaces it at length 4. On other
		// agent types both sides are lowercased, so "C:\Data" matches the mount point "c:\".
		for(String mountPoint : mountPointMap.keySet()) {
			if (com.dalralin.backup.server.om.entity.Agent.AgentOSType.LINUX.equals( agent.getAgentOSType() )) {
				if ( dataDirectoryPath.startsWith(mountPoint) && mountPoint.length() > dirMountPoint.length() ) {
					dirMountPoint = mountPoint;
				}
			}else{				
				if ( dataDirectoryPath.toLowerCase().startsWith(mountPoint.toLowerCase()) && mountPoint.length() > dirMountPoint.length() ) {
					dirMountPoint = mountPoint;
				}
			}			
		}

		// An empty result means no backed-up device holds the data directory, so the user is asked
		// in a modal window. Each listener stores the answer as the "proceed" attribute and
		// detaches the window, which ends the modal wait.
		if ("".equals(dirMountPoint)) {
			final Window badDataDirWarningWindow = (Window)Executions.createComponents("/Policy/bad-data-dir-warning.zul", this, null);
			badDataDirWarningWindow.addEventListener("onYes", new EventListener(){				
				public void onEvent(Event arg0) throws Exception {
					badDataDirWarningWindow.setAttribute("proceed", true);
					badDataDirWarningWindow.detach();

				}

			});
			badDataDirWarningWindow.addEventListener("onNo", new EventListener(){			
				public void onEvent(Event arg0) throws Exception {
					badDataDirWarningWindow.setAttribute("proceed", false);					
					badDataDirWarningWindow.detach();

				}

			});
			try {
				badDataDirWarningWindow.doModal();
			} catch (SuspendNotAllowedException e) {					
				e.printStackTrace();
			}

			// A missing attribute, as when the window closes without firing onYes or onNo, counts
			// as a refusal.
			Boolean proceed = (Boolean) badDataDirWarningWindow.getAttribute("proceed");
			return (proceed != null) ? proceed.booleanValue() : false;

		}
		return true;
	}
	
}

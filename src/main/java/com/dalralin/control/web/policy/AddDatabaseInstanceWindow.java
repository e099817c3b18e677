/*
 * Gathers a MySQL instance spec across six steps after an optional introduction, checking the
 * active step on each move forward and every step, in order, at the end. getDatabaseInstanceSpec
 * builds the spec from the form for both submit and the connection test, so both use the same
 * values. The test validates host and authentication, shows a busy message and echoes an event
 * whose handler asks the dispatcher to have the agent connect. Passwords are checked leniently
 * while typing, guided by passHasBeenSet and confirmHasBeenSet, and strictly on moving forward or
 * submitting. The caller sets parentWindow and agent, which receive the submit event and the test
 * request.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.AbstractWizardWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Textbox;

/**
 * Wizard that defines a MySQL database instance of a policy. The steps run intro, name, host,
 * authentication, data dir, base dir, options and summary; on submit the spec goes to the parent
 * DatabasesWindow as an onAddDatabaseInstance event.
 */
public class AddDatabaseInstanceWindow extends AbstractWizardWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Session user data key that holds the show-intro choice as "true" or "false".
	 */
	protected static final String SHOW_INTRO_KEY = "showAddEditDatabaseInstanceIntro";

	/**
	 * Chooses the first step, and through canGoBack and getPrevStep decides whether the name step
	 * has a step before it.
	 */
	protected Boolean displayIntro = Boolean.TRUE;

	protected A nameListItem;
	protected A hostListItem;
	protected A authenticationListItem;
	protected A dataDirListItem;
	protected A baseDirListItem;
	protected A optionsListItem;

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
	 * Set once the password box has been left or changed and never reset; until then
	 * validatePassword leaves an empty password unmarked.
	 */
	protected boolean passHasBeenSet = false;
	/**
	 * The same rule, for the confirmation box.
	 */
	protected boolean confirmHasBeenSet = false;
	protected Checkbox useAlternateDataDirCheckbox;
	protected Textbox alternateDataDirTextbox;
	protected Checkbox useAlternateBaseDirCheckbox;
	protected Textbox alternateBaseDirTextbox;
	protected Checkbox doTableStats;

	protected AnnotateDataBinder binder;
	/**
	 * Receives the onAddDatabaseInstance event; it is set by the caller rather than taken from
	 * getParent.
	 */
	protected DatabasesWindow parentWindow;
	/**
	 * Supplies the CDP server id and the agent id for the connection test.
	 */
	protected Agent agent;

	@Override
	public void afterCompose() {
		super.afterCompose();
		this.binder = new AnnotateDataBinder(this);
		// Without a stored choice the introduction is shown.
		String stored = SessionUtil.getUserData(SHOW_INTRO_KEY);
		// Boolean.valueOf turns any stored text other than "true" (ignoring case) into false.
		this.displayIntro = stored == null ? Boolean.TRUE : Boolean.valueOf(stored);
		this.binder.loadAll();
		// Starts on the name step when the intro is hidden.
		activate(displayIntro ? new StepComponents(introductionListItem, introductionPanel)
				: new StepComponents(nameListItem, namePanel));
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

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	@Override
	protected void submit() {
		// The spec is built at submit time, and the queued event reaches parentWindow after this
		// window detaches.
		Events.postEvent("onAddDatabaseInstance", parentWindow, getDatabaseInstanceSpec());
		detach();
	}

	public void onClick$nameListItem(Event evt) {
		activate(nameListItem, namePanel);
	}

	public void onClick$hostListItem(Event evt) {
		activate(hostListItem, hostPanel);
	}

	public void onClick$authenticationListItem(Event evt) {
		activate(authenticationListItem, authenticationPanel);
	}

	public void onClick$dataDirListItem(Event evt) {
		activate(dataDirListItem, dataDirPanel);
	}

	public void onClick$baseDirListItem(Event evt) {
		activate(baseDirListItem, baseDirPanel);
	}

	public void onClick$optionsListItem(Event evt) {
		activate(optionsListItem, optionsPanel);
	}

	/**
	 * Checking on blur as well as on change keeps the mark current when the user leaves the box
	 * without changing it.
	 */
	public void onBlur$hostnameTextbox(Event evt) {
		validateHostname();
	}

	public void onChange$hostnameTextbox(Event evt) {
		validateHostname();
	}

	/**
	 * Port marks follow the same rule: checked both on leaving the box and on a changed value.
	 */
	public void onBlur$portNumberIntbox(Event evt) {
		validatePortNumber();
	}

	public void onChange$portNumberIntbox(Event evt) {
		validatePortNumber();
	}

	public void onBlur$usernameTextbox(Event evt) {
		validateUsername();
	}

	public void onChange$usernameTextbox(Event evt) {
		validateUsername();
	}

	public void onBlur$passwordTextbox(Event evt) {
		// Marks the box as touched before checking, so an empty password is flagged from now on.
		passHasBeenSet = true;
		validatePassword();
	}

	public void onChange$passwordTextbox(Event evt) {
		passHasBeenSet = true;
		validatePassword();
	}

	public void onBlur$confirmPasswordTextbox(Event evt) {
		// Marks the confirmation box as touched, so it is flagged when empty from now on.
		confirmHasBeenSet = true;
		validatePassword();
	}

	public void onChange$confirmPasswordTextbox(Event evt) {
		confirmHasBeenSet = true;
		validatePassword();
	}

	public void onCheck$showIntroCheckbox(Event e) {
		if (e instanceof ForwardEvent) {
			// A forwarded onCheck arrives wrapped, and only the original CheckEvent carries the
			// checked state.
			e = ((ForwardEvent) e).getOrigin();
		}
		if (!(e instanceof CheckEvent)) {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
		SessionUtil.setUserData(SHOW_INTRO_KEY, String.valueOf(((CheckEvent) e).isChecked()));
	}

	public void onClick$testConnectionButton(Event evt) {
		try {
			// Only the host and authentication steps matter for the test; on failure the wizard
			// switches to that step and rethrows, so the fields are marked.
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
		// The busy message reaches the browser before the slow test runs in the echoed event.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.testing-database-connection"));
		// onDoTestConnection handles the echoed event.
		Events.echoEvent("onDoTestConnection", this, null);
	}

	/**
	 * Asks the agent, through the CDP server it belongs to, to connect to the instance.
	 */
	public void onDoTestConnection(Event evt) {
		// Built from the current form, so the test uses exactly the values that would be
		// submitted.
		DatabaseInstanceSpec spec = getDatabaseInstanceSpec();
		try {
			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			// The agent's CDP server id and agent id address the request, and the spec is first
			// converted into the dispatcher's form; any exception from here on goes to the catch
			// below.
			dispatcher.testDatabaseConnection(agent.getCdp().getId(), agent.getId(),
					DispatcherPolicyConverter.convertDatabaseFromSelectablePolicy(spec));
			// The busy message is cleared on both paths before a message box opens.
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-connected-to-database"),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (Exception ex) {
			Clients.clearBusy();
			// The failure is shown under the failed-to-connect message key.
			showErrorBox(ex, "Messages.UI.failed-to-connect-to-database");
		}
	}

	/**
	 * A fresh MySQL spec from the form. Without an alternate host name the instance is on the
	 * agent's own host ("localhost"); directories and the container id are null when their box is
	 * not checked.
	 */
	protected DatabaseInstanceSpec getDatabaseInstanceSpec() {
		// Example: with the alternate host unchecked and port 3306, the spec points to localhost
		// on port 3306.
		DatabaseInstanceSpec spec = new DatabaseInstanceSpec(
				DatabaseInstanceSpec.SupportedDatabaseType.MYSQL,
				useAlternateHostnameCheckbox.isChecked() ? hostnameTextbox.getValue() : "localhost",
				portNumberIntbox.getValue());
		fillSpec(spec);
		return spec;
	}

	/** Writes the form's values but the type, host and port into the spec. */
	protected void fillSpec(DatabaseInstanceSpec spec) {
		// A missing enabled checkbox leaves the spec enabled, while a missing table stats checkbox
		// leaves that option off.
		spec.setEnabled(enabledCheckbox == null || enabledCheckbox.isChecked());
		spec.setName(nameTextbox.getValue());
		spec.setUsername(usernameTextbox.getValue());
		spec.setPassword(passwordTextbox.getValue());
		spec.setUseAlternateHostname(useAlternateHostnameCheckbox.isChecked());
		spec.setUseAlternateDataDir(useAlternateDataDirCheckbox.isChecked());
		// Text left in an unchecked directory box is not sent; the spec gets null instead.
		spec.setDataDir(useAlternateDataDirCheckbox.isChecked() ? alternateDataDirTextbox.getValue() : null);
		spec.setUseAlternateInstallDir(useAlternateBaseDirCheckbox.isChecked());
		spec.setInstallDir(useAlternateBaseDirCheckbox.isChecked() ? alternateBaseDirTextbox.getValue() : null);
		Integer containerId = useVirtuozzoContainerIDCheckbox.isChecked() ? virtuozzoContainerIDIntbox.getValue() : null;
		// The id is sent as text, so 7 becomes "7"; it is null when unchecked or empty.
		spec.setVirtuozzoContainerID(containerId != null ? containerId.toString() : null);
		spec.setDoTableStatsOption(doTableStats != null && doTableStats.isChecked());
	}

	/**
	 * Checks the sections in wizard order and shows the first failing one.
	 */
	@Override
	protected void validate() throws WrongValuesException {
		// validateName throws a single WrongValueException, while the other checks throw
		// WrongValuesException; each is rethrown after its step is shown, so only the first
		// failing step is reported.
		try {
			validateName();
		} catch (WrongValueException ex) {
			activate(nameListItem, namePanel);
			throw ex;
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
		try {
			validateOptions();
		} catch (WrongValuesException ex) {
			activate(optionsListItem, optionsPanel);
			throw ex;
		}
	}

	protected void validateName() throws WrongValueException {
		String name = nameTextbox.getValue();
		if (name == null || name.trim().equals("")) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Messages.UI.database-instance-name-cannot-be-empty"));
		}
	}

	/**
	 * Runs both checks before throwing, so host name and port errors appear together.
	 */
	protected void validateHost() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateHostname();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validatePortNumber();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		throwIfAny(exs);
	}

	protected void validateHostname() throws WrongValueException {
		// With the box unchecked the host is "localhost", so no name is needed.
		if (useAlternateHostnameCheckbox.isChecked()) {
			String hostname = hostnameTextbox.getValue();
			if (hostname == null || hostname.trim().equals("")) {
				throw new WrongValueException(hostnameTextbox, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
			}
		}
	}

	/** The port must be given, from 1 to 65535. */
	protected void validatePortNumber() throws WrongValueException {
		// Example: an empty box fails here, 0 or 70000 fail below, and 3306 passes.
		String raw = portNumberIntbox.getRawText();
		if (raw == null || raw.trim().equals("")) {
			throw new WrongValueException(portNumberIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
		}
		Integer portNumber = portNumberIntbox.getValue();
		if (portNumber == null || portNumber < 1 || portNumber > 65535) {
			throw new WrongValueException(portNumberIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
		}
	}

	/** The user name and both password boxes must be filled, and the passwords the same. */
	protected void validateAuthentication() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateUsername();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		WebUtil.clearWrongValue(passwordTextbox);
		WebUtil.clearWrongValue(confirmPasswordTextbox);
		// The raw text is trimmed, so a password of only spaces counts as empty; the spec still
		// gets the untrimmed value.
		String pass = passwordTextbox.getRawText().trim();
		String confirm = confirmPasswordTextbox.getRawText().trim();
		// Example: an empty password with confirmation "abc" marks only the password box, while
		// "abc" against "abd" marks both as not matching.
		if (pass.equals("") || confirm.equals("")) {
			if (pass.equals("")) {
				exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			}
			if (confirm.equals("")) {
				exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			}
		} else if (!pass.equals(confirm)) {
			exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
		}
		throwIfAny(exs);
	}

	protected void validateUsername() throws WrongValueException {
		String username = usernameTextbox.getValue();
		if (username == null || username.trim().equals("")) {
			throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
		}
	}

	/**
	 * The lighter check run while typing: an empty box is marked only once the user has been in it.
	 */
	protected void validatePassword() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		WebUtil.clearWrongValue(passwordTextbox);
		WebUtil.clearWrongValue(confirmPasswordTextbox);
		String pass = passwordTextbox.getRawText().trim();
		String confirm = confirmPasswordTextbox.getRawText().trim();
		// A mismatch counts only when both boxes are filled, so typing the first password does not
		// flag the still empty second box.
		if (!(pass.equals("") || confirm.equals("")) && !pass.equals(confirm)) {
			exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
		}
		// Example: leaving the password box empty marks it, while the untouched confirmation box
		// stays unmarked.
		if (passHasBeenSet && pass.equals("")) {
			exs.add(new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		}
		if (confirmHasBeenSet && confirm.equals("")) {
			exs.add(new WrongValueException(confirmPasswordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		}
		throwIfAny(exs);
	}

	protected void validateDataDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// A checked box holding only spaces counts as empty.
		if (useAlternateDataDirCheckbox.isChecked() && alternateDataDirTextbox.getValue().trim().equals("")) {
			exs.add(new WrongValueException(alternateDataDirTextbox, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
		}
		throwIfAny(exs);
	}

	protected void validateBaseDir() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (useAlternateBaseDirCheckbox.isChecked() && alternateBaseDirTextbox.getValue().trim().equals("")) {
			exs.add(new WrongValueException(alternateBaseDirTextbox, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty")));
		}
		throwIfAny(exs);
	}

	/** A checked container id box must hold a whole number. */
	protected void validateOptions() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// An unchecked box is ignored.
		if (useVirtuozzoContainerIDCheckbox.isChecked()) {
			try {
				// A null value means the box is empty; a WrongValueException raised while reading
				// the value is caught and reported in the same list.
				if (virtuozzoContainerIDIntbox.getValue() == null) {
					exs.add(new WrongValueException(virtuozzoContainerIDIntbox,
							ELFunctions.getMessage("Messages.UI.virtuozzo-container-id-must-be-an-integer")));
				}
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		throwIfAny(exs);
	}

	/**
	 * Joins the collected errors into one WrongValuesException so every marked field shows at
	 * once; an empty list throws nothing.
	 */
	private static void throwIfAny(List<WrongValueException> exs) {
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * With the intro shown only the intro has no step before it; without it, the name panel is the
	 * first step too.
	 */
	@Override
	protected boolean canGoBack(Panel panel) {
		// Example: with the intro hidden, the name panel gives false and the host panel true.
		return displayIntro ? !introductionPanel.equals(panel)
				: !introductionPanel.equals(panel) && !namePanel.equals(panel);
	}

	/**
	 * Validates the active panel before moving on; null on the summary.
	 */
	@Override
	protected StepComponents getNextStep() {
		// Example: on the host panel with port 0, validateHost throws, no step is returned and the
		// wizard stays on the host step.
		Panel active = getActivePanel();
		if (introductionPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		} else if (namePanel.equals(active)) {
			validateName();
			return new StepComponents(hostListItem, hostPanel);
		} else if (hostPanel.equals(active)) {
			validateHost();
			return new StepComponents(authenticationListItem, authenticationPanel);
		} else if (authenticationPanel.equals(active)) {
			validateAuthentication();
			return new StepComponents(dataDirListItem, dataDirPanel);
		} else if (dataDirPanel.equals(active)) {
			validateDataDir();
			return new StepComponents(baseDirListItem, baseDirPanel);
		} else if (baseDirPanel.equals(active)) {
			validateBaseDir();
			return new StepComponents(optionsListItem, optionsPanel);
		} else if (optionsPanel.equals(active)) {
			validateOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		return null;
	}

	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if (namePanel.equals(active)) {
			// Without the intro the name step has no step before it, which matches canGoBack.
			return displayIntro ? new StepComponents(introductionListItem, introductionPanel) : null;
		} else if (hostPanel.equals(active)) {
			return new StepComponents(nameListItem, namePanel);
		} else if (authenticationPanel.equals(active)) {
			return new StepComponents(hostListItem, hostPanel);
		} else if (dataDirPanel.equals(active)) {
			return new StepComponents(authenticationListItem, authenticationPanel);
		} else if (baseDirPanel.equals(active)) {
			return new StepComponents(dataDirListItem, dataDirPanel);
		} else if (optionsPanel.equals(active)) {
			return new StepComponents(baseDirListItem, baseDirPanel);
		} else if (summaryPanel.equals(active)) {
			return new StepComponents(optionsListItem, optionsPanel);
		}
		return null;
	}
}

/*
 * Base ZK composer that runs the first-login flow for super users on each desktop: when composed
 * on a Borderlayout it checks whether the EULA for the running server version was accepted, then
 * decides whether an activation window is needed, and after activation may open an initial setup
 * window. The steps are chained through posted events such as onActivationSetup,
 * onActivationComplete, onInitialSetup and onLicenseExpired, so each handler hands the next step
 * to the event queue. Static maps keyed by Desktop, each guarded by its own lock object, keep at
 * most one EULA, activation or initial setup window per desktop until the matching completion
 * handler removes it.
 */
package com.dalralin.backup.server.web;

import com.dalralin.ServerVersion;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.configuration.ActivationWizardWindow;
import com.dalralin.backup.server.web.configuration.CloudActivationWindow;
import com.dalralin.backup.server.web.configuration.InitialSetupWindow;
import com.dalralin.backup.server.web.configuration.ReturnLicenseWizardWindow;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.converter.MediumDateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.misc.UIInsulator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.GenericAutowireComposer;
import org.zkoss.zul.Borderlayout;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Messagebox;

public class BaseController extends GenericAutowireComposer<Component> {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(BaseController.class);
	protected final static Logger debug = Logger.getLogger(BaseController.class);

	protected static final String ACTIVATION_URL = "/Configuration/activation-wizard.zul";
	protected static final String CLOUD_ACTIVATION_URL = "/Configuration/cloud-activation.zul";
	protected static final String RETURN_LICENSE_URL = "/Configuration/return-license-wizard.zul";
	protected static final String EULA_DISPLAY_URL =  "/eula-window.zul";
	protected static final String INITIAL_SETUP_URL =  "/Configuration/initial-setup.zul";

	protected static final String ROOT_PATH = "/";
	public static final String ERROR_MSG_URL = "/error-msg.zul";

	/**
	 * Per-desktop state shared by every composer instance; each map is only read or written while
	 * holding its paired lock.
	 */
	protected static final HashMap<Desktop,Boolean> licenseExpiredVisibleMap = new HashMap<Desktop,Boolean>();
	protected static final Object licenseExpiredLock = new Object();

	protected static final HashMap<Desktop,GenericAbstractWindow> activationWindowMap = new HashMap<Desktop,GenericAbstractWindow>();
	protected static final Object activationLock = new Object();

	protected static final HashMap<Desktop, EulaWindow> eulaWindowMap = new HashMap<>();
	protected static final Object eulaLock = new Object();

	protected static final Map<Desktop,GenericAbstractWindow> initialSetupWindowMap = new HashMap<Desktop,GenericAbstractWindow>();
	protected static final Object initialSetupLock = new Object();

	static final long serialVersionUID = 1L;

	@Override
	public void doAfterCompose(Component c) throws Exception {
		super.doAfterCompose(c);
		// Only a Borderlayout root starts the EULA and activation flow, so composers on other
		// components never open these windows.
		if (!( c instanceof Borderlayout)) {
			return;
		}
		checkLastAcceptedEula();
	}

	/**
	 * To show a singular message pass in an empty array of parameterized values
	 *
	 * @param msgKey
	 * @param varargs
	 */
	protected void showErrorBox(String msgKey, Object...varargs) {
		showErrorBox(null, msgKey, varargs);
	}

	/**
	 * To show a singular message pass in an empty array of parameterized values
	 *
	 * @param ex
	 * @param msgKey
	 * @param varargs
	 * @return reference to ErrorMessageWindow
	 */
	protected ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object...varargs) {
		// Logs with the stack trace only when a cause is given, then formats the text: no varargs
		// uses the plain lookup, otherwise the parameterized one.
		if (ex != null) {
			logger.error(ex, msgKey, varargs);
		} else {
			logger.error(msgKey, varargs);
		}
		String msg;
		if (varargs.length == 0) {
			msg = ELFunctions.getMessage(msgKey);
		} else {
			msg = ELFunctions.getMessageWithParams(msgKey, varargs);
		}

		ErrorMessageWindow window = (ErrorMessageWindow)Executions.createComponents(ERROR_MSG_URL, null, null);
		window.setPrimaryCause(msg);
		window.setErrorMessages(new ListModelList<String>(getLocalizedExceptionStrings(ex)));
		window.setClosable(true);
		window.doHighlighted();

		return window;
	}

	/**
	 * Walks the cause chain while it consists of LocalizedException, adding one localized message
	 * for each, then the message of the first cause that is not one. For example a
	 * LocalizedException wrapping another LocalizedException wrapping an IOException yields three
	 * strings; a plain exception yields only its own message, and null yields none.
	 */
	public static  List<String> getLocalizedExceptionStrings(Throwable cause) {
		List<String> strings = new ArrayList<String>();
		if (cause == null) {
			return strings;
		}
		Locale locale = SessionUtil.getSelectedLocale();
		if (cause instanceof LocalizedException) {
			Throwable e;
			for (e = cause; e instanceof LocalizedException; e = e.getCause()) {
				LocalizedException le = (LocalizedException)e;
				strings.add(ELFunctions.getMessageWithParams(locale, le.getMsgKey(), le.getVarArgs()));
			}

			// e should now be some java exception
			if (e != null) {
				strings.add(e.getLocalizedMessage());
			}
		} else {
			strings.add(cause.getLocalizedMessage());
		}

		return strings;
	}

	public List<ByteUnit> getByteUnits(){
		// the enum holds its units smallest first
		return new ArrayList<ByteUnit>(Arrays.asList(ByteUnit.values()));
	}

	public List<Volume> getVolumes() {
		List<Volume> volumes = VolumeFacade.make().getVolumesForUser(SessionUtil.getCurrentUser());
		// Sorts in place with the dropdown comparator, so the list from the facade must be
		// modifiable.
		Collections.sort(volumes, WebUtil.VOLUME_DROPDOWN_COMPARATOR);
		return volumes;
	}

	/**
	 * Set from onActivationSetup's event data and cleared on activationCheck's expired-license
	 * path; onActivationComplete reads it to decide whether initial setup follows. It belongs to
	 * the composer instance, while the window maps are shared per desktop.
	 */
	private boolean showInitialSetup = true;
	/**
	 * A non-null map entry means this desktop already shows an activation window, so no second one
	 * opens. isBigSkyBuild builds use the cloud activation page, others the wizard; the window
	 * stays registered until onActivationComplete removes it.
	 */
	public void onActivationSetup(Event event){
		synchronized (activationLock) {
			if (event.getData() != null) {
				showInitialSetup = (boolean)event.getData();
			}

			if (activationWindowMap.containsKey(desktop)) {
				GenericAbstractWindow window2 = activationWindowMap.get(desktop);
				if (window2 != null) {
					return;
				}
			}

			GenericAbstractWindow window = null;

			if (LicenseFacade.make().isBigSkyBuild()) {
				window = (CloudActivationWindow) Executions.createComponents(CLOUD_ACTIVATION_URL, null, null);
			} else {
				window = (ActivationWizardWindow) Executions.createComponents(ACTIVATION_URL, null, null);
			}

			if (window == null) { // No activation wizard available
				return;
			}

			window.doHighlighted();
			activationWindowMap.put(desktop, window);
		}
	}

	public void onActivationComplete(Event event){
		synchronized(activationLock) {
			Desktop desktop = Executions.getCurrent().getDesktop();
			// Removing the entry lets a later onActivationSetup open a new window; initial setup
			// is posted only when a window had actually been registered.
			GenericAbstractWindow activationWindow = activationWindowMap.remove(desktop);
			if (activationWindow != null) {
				activationWindow.detach();
				if (showInitialSetup) {
					Events.postEvent(new Event("onInitialSetup", null, null));
				}
			}
		}
	}

	public void onInitialSetup(Event event){
		synchronized (initialSetupLock) {
			if (initialSetupWindowMap.containsKey(desktop)) {
				GenericAbstractWindow window2 = initialSetupWindowMap.get(desktop);
				if (window2 != null) {
					return;
				}
			}

			GenericAbstractWindow window = null;

			// Initial setup exists only for isBigSkyBuild builds; other builds return below
			// without opening a window.
			if (LicenseFacade.make().isBigSkyBuild()) {
				window = (InitialSetupWindow) Executions.createComponents(INITIAL_SETUP_URL,null,null);
			}

			if (window == null) { // No initial setup window available
				return;
			}

			window.doHighlighted();
			initialSetupWindowMap.put(desktop, window);
		}
	}

	public void onInitialSetupComplete(Event event){
		synchronized (initialSetupLock) {
			Desktop desktop = Executions.getCurrent().getDesktop();
			GenericAbstractWindow initialSetupWindow = initialSetupWindowMap.remove(desktop);
			if (initialSetupWindow != null) {
				initialSetupWindow.detach();
			}
		}
	}

	public void onReturnLicenseSetup(Event event){
		ReturnLicenseWizardWindow window = (ReturnLicenseWizardWindow) Executions.createComponents(RETURN_LICENSE_URL,null,null);
		window.doHighlighted();
	}

	public void onLicenseExpired(Event event){
		Date expiry = UIInsulator.getInstance().getTimeLimit();
		if (expiry == null || expiry.getTime() >= new Date().getTime()) {
			return; // License has not expired, do nothing
		}

		Desktop desktop = Executions.getCurrent().getDesktop();
		synchronized (licenseExpiredLock) {
			// Only allow for a license expiration message box to be displayed once per display
			if (licenseExpiredVisibleMap.containsKey(desktop) && licenseExpiredVisibleMap.get(desktop)) {
				return;
			}
			licenseExpiredVisibleMap.put(desktop, true);
		}

		try {
			Messagebox.show(
				ELFunctions.getMessageWithParams("Messages.UI.license-expired", MediumDateConverter.getString(expiry)),
				ELFunctions.getLabel("Labels.UI.warning"),
				Messagebox.YES | Messagebox.NO,
				Messagebox.EXCLAMATION,
				new EventListener<Event>() {
					@Override
					public void onEvent(Event e) {
						if (Messagebox.ON_YES.equals(e.getName())) {
							synchronized (licenseExpiredLock) {
								licenseExpiredVisibleMap.put(desktop, false);
							}
							Events.postEvent(new Event("onActivationSetup",null,null));
						}
					}
				}
			);
		} catch (UiException e) {
			//should be no-op
		}
	}

	/**
	 * Runs only for super users. Outside isBigSkyBuild builds, an expired activation screen clears
	 * showInitialSetup and takes the license-expired path instead. Otherwise the screen is needed
	 * only when the license is a trial, the edition is enterprise and needActivationScreen holds;
	 * isBigSkyBuild builds also need it when any one of trial, expired or needActivationScreen is
	 * true.
	 */
	public void activationCheck() {
		if (!SessionUtil.isSuperUser()) {
			return;
		}
		if (!LicenseFacade.make().isBigSkyBuild() && UIInsulator.getInstance().needActivationScreenExpired()) {
			showInitialSetup = false;
			Events.postEvent(new Event("onLicenseExpired",null,null));
			return;
		}

		boolean requiresTrialActivationScreen = true;
		if (!UIInsulator.getInstance().isTrial()) {
			requiresTrialActivationScreen = false;
		} else if (!FeatureUtil.isEnterpriseEdition()) {
			requiresTrialActivationScreen = false;
		} else if (!UIInsulator.getInstance().needActivationScreen()){
			requiresTrialActivationScreen = false;
		}

		if (LicenseFacade.make().isBigSkyBuild() && (UIInsulator.getInstance().isTrial() || UIInsulator.getInstance().isExpired() || UIInsulator.getInstance().needActivationScreen())) {
			requiresTrialActivationScreen = true;
		}

		if (requiresTrialActivationScreen) {
			UIInsulator.getInstance().createActivationFlagFile();
			Events.postEvent(new Event("onActivationSetup",null,null));
		}

		return;
	}

	public boolean denyDemoUser() {
        return WebUtil.denyDemoUser();
    }

	public boolean isDemoUser() {
		return SessionUtil.isDemoUser();
	}

	public void checkLastAcceptedEula() {
		// Only signed-in super users see the EULA; isBigSkyBuild builds skip it and go straight to
		// the activation check.
		if (SessionUtil.getCurrentUser() == null || SessionUtil.getCurrentUser().isSuperUser() == false) {
			return;
		}

		if (LicenseFacade.make().isBigSkyBuild()) {
			activationCheck();
			return;
		}

		Desktop desktop = Executions.getCurrent().getDesktop();
		EulaWindow eulaWindow = null;

		synchronized (eulaLock) {
			// An entry means this desktop already has a EULA window pending, so no further check
			// runs until it is accepted.
			if (eulaWindowMap.containsKey(desktop)) {
				return;
			}
			int storedMajor = 0;
			int storedMinor = 0;
			int storedMaint = 0;
			int currMajor = ServerVersion.SERVER_VERSION_MAJOR;
			int currMinor = ServerVersion.SERVER_VERSION_MINOR;
			int currMaint = ServerVersion.SERVER_VERSION_MAINT;
			// The stored version is expected as major.minor.maint; a missing value, or one without
			// exactly three parts, counts as 0.0.0, which any later current version exceeds.
			String lastAcceptedEulaVersion = CDPServerFacade.make().getCDPServerData("eulaLastAccepted");
			if (lastAcceptedEulaVersion != null) {
				String[] lastSuperUserLoginVersionNumbers = lastAcceptedEulaVersion.split("\\.");
				if (lastSuperUserLoginVersionNumbers.length == 3) {
					try {
						storedMajor = Integer.parseInt(lastSuperUserLoginVersionNumbers[0]);
						storedMinor = Integer.parseInt(lastSuperUserLoginVersionNumbers[1]);
						storedMaint = Integer.parseInt(lastSuperUserLoginVersionNumbers[2]);
					} catch (NumberFormatException e) {
						// Leave storedMajor, storedMinor, and storedMaint = 0
					}
				}
			}

			// Compares part by part from major down: stored 3.2.7 against current 3.3.0 shows the
			// EULA because the minor part is higher, while stored 3.3.0 against current 3.2.9 does
			// not.
			if (currMajor > storedMajor || (currMajor == storedMajor && currMinor > storedMinor) || (currMajor == storedMajor && currMinor == storedMinor && currMaint > storedMaint)) {
				eulaWindow = (EulaWindow) Executions.createComponents(EULA_DISPLAY_URL, null, null);
				eulaWindowMap.put(desktop, eulaWindow);
			}
		}

		if (eulaWindow != null) {
			// Highlighting is posted as an event and happens after the lock is released; when no
			// EULA is needed the activation check runs at once instead.
			Events.postEvent("onDoHighlighted", eulaWindow, null);
		} else {
			activationCheck();
		}

		return;
	}

	public void onEulaAccepted(Event event){
		synchronized (eulaLock) {
			// Acceptance is recorded before the window is removed, and the activation check then
			// runs after the lock is released.
			CDPServerFacade.make().setEulaLastAcceptedProperty();
			Desktop desktop = Executions.getCurrent().getDesktop();
			EulaWindow eulaWindow = eulaWindowMap.remove(desktop);

			if (eulaWindow != null) {
				eulaWindow.detach();
			}
		}
		activationCheck();
	}

	public void onEulaCancelled(Event event){
		synchronized (eulaLock){
			Messagebox.show(ELFunctions.getMessage("Errors.Main.end-user-license-not-accepted-warning-message"),
				"",
				Messagebox.OK,
				Messagebox.EXCLAMATION,
				new EventListener<Event>() {
					@Override
					public void onEvent(Event e)  {
						// OK redirects to the logout URL, and activationCheck still runs
						// afterwards in this same request.
						if (Messagebox.ON_OK.equals(e.getName())) {
							// If user clicks OK, log out current user
							Executions.sendRedirect("/j_spring_security_logout");
							activationCheck();
						}
					}
				}
			);
		}
	}
}

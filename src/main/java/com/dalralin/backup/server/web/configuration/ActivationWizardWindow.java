/*
 * Drives a step-by-step license activation dialog. afterCompose builds an ActivationSpec from the
 * current license state, picks the starting step and binds the spec for the page. The Next, Back
 * and OK handlers then move spec.currentStep along the ActivationStep order, and flushGroupboxes
 * shows the one groupbox for that step before each binder reload. Online activation runs in
 * onOnlineActivation after an echoed event. Manual activation generates an encoded string and ends
 * in onUpload$productKeyUpload, which sends the uploaded key bytes to LicenseFacade. In both
 * paths, onActivationComplete is posted only after the user acknowledges the success box.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseException;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.misc.UIInsulator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.zkoss.util.media.Media;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.UploadEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Textbox;

public class ActivationWizardWindow extends
		GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	public static final String OLD_KEY_FILE_NAME = "righteous";
	public static final String NEW_KEY_FILE_NAME = "dalralin";
	/**
	 * This is matched as a substring of the media format, so a full content type such as
	 * application/octet-stream passes.
	 */
	public static final String EXPECTED_KEY_FILE_FORMAT = "octet-stream";
	
	public enum LicenseType {
		USE_EXISTING,
		ACTIVATE_KEY
	}
	
	public enum ActivationMethod {
		ONLINE,
		MANUAL
	}
	
	/**
	 * Declaration order is the wizard order, because Next and Back move by one ordinal; inserting
	 * or reordering constants changes navigation, and a new constant also needs its own case in
	 * flushGroupboxes. The manual path runs from ENTER_ACTIVATION_DETAILS (1) to COPY_MANUAL_DATA
	 * (2), then DOWNLOAD_FROM_DIST (3), then UPLOAD_LICENSE_KEY (4), which is the last step.
	 */
	public enum ActivationStep {
		CHOOSE_LICENSE_TYPE,
		ENTER_ACTIVATION_DETAILS,
		COPY_MANUAL_DATA,
		DOWNLOAD_FROM_DIST,
		UPLOAD_LICENSE_KEY
	}
	
	
	/**
	 * Holds the wizard state that the event handlers and the data binder share. Each enum choice
	 * is held twice, as the constant and as its name, so the page can bind either form; the
	 * setters update both, and the getters fill a missing one from the other.
	 */
	public static class ActivationSpec {
		protected ActivationStep currentStep;
		protected LicenseType licenseType;
		protected ActivationMethod activationMethod;
		protected String licenseTypeString;
		protected String activationMethodString;
		protected String productKey;
		protected String serverDescription;
		protected Boolean licenseExpired;
		protected Boolean usingTrialLicense;
		protected Date licenseExpirationDate;
		protected String encodedActivationString;
		protected Boolean productKeyUploaded;
		
		public ActivationSpec() {
			currentStep = ActivationStep.CHOOSE_LICENSE_TYPE;
			licenseType = LicenseType.USE_EXISTING;
			activationMethod = ActivationMethod.ONLINE;
		}
		
		public ActivationStep getCurrentStep() {
			return currentStep;
		}
		
		public Integer getCurrentStepNumber() {
			return currentStep.ordinal();
		}
		
		public void setCurrentStep(ActivationStep currentStep) {
			this.currentStep = currentStep;
		}

		public LicenseType getLicenseType() {
			if (licenseType == null && licenseTypeString != null) {
				licenseType = LicenseType.valueOf(licenseTypeString);
			}
			return licenseType;
		}

		public void setLicenseType(LicenseType licenseType) {
			this.licenseType = licenseType;
			this.licenseTypeString = licenseType.toString();
		}
		
		public String getLicenseTypeString() {
			if (licenseTypeString == null && licenseType != null) {
				licenseTypeString = licenseType.toString();
			}
			return licenseTypeString;
		}

		/**
		 * valueOf runs first, so a name that is not a LicenseType constant throws
		 * IllegalArgumentException and leaves both fields unchanged.
		 */
		public void setLicenseTypeString(String licenseTypeString) {
			this.licenseType = LicenseType.valueOf(licenseTypeString);
			this.licenseTypeString = licenseTypeString;
		}

		public ActivationMethod getActivationMethod() {
			if (activationMethod == null && activationMethodString != null) {
				activationMethod = ActivationMethod.valueOf(activationMethodString);
			}
			return activationMethod;
		}

		public void setActivationMethod(ActivationMethod activationMethod) {
			this.activationMethod = activationMethod;
			this.activationMethodString = activationMethod.toString(); 
		}

		public String getActivationMethodString() {
			if (activationMethodString == null && activationMethod != null) {
				activationMethodString = activationMethod.toString();
			}
			return activationMethodString;
		}

		public void setActivationMethodString(String activationMethodString) {
			this.activationMethod = ActivationMethod.valueOf(activationMethodString);
			this.activationMethodString = activationMethodString;
		}

		public String getProductKey() {
			return productKey;
		}

		public void setProductKey(String licenseKey) {
			this.productKey = licenseKey;
		}

		public String getServerDescription() {
			return serverDescription;
		}

		public void setServerDescription(String serverDescription) {
			this.serverDescription = serverDescription;
		}
		
		public Date getLicenseExpirationDate() {
			return licenseExpirationDate;
		}

		public void setLicenseExpirationDate(Date licenseExpirationDate) {
			this.licenseExpirationDate = licenseExpirationDate;
		}

		public Boolean getLicenseExpired() {
			return licenseExpired;
		}

		public void setLicenseExpired(Boolean licenseExpired) {
			this.licenseExpired = licenseExpired;
		}
		
		public Boolean getUsingTrialLicense() {
			return usingTrialLicense;
		}

		public void setUsingTrialLicense(Boolean usingTrialLicense) {
			this.usingTrialLicense = usingTrialLicense;
		}
		
		public String getEncodedActivationString() {
			return encodedActivationString;
		}

		public void setEncodedActivationString(
				String encodedActivationString) {
			this.encodedActivationString = encodedActivationString;
		}

		/**
		 * Returns true only for a trial that has not expired; afterCompose uses it to decide
		 * whether the license-type step is offered at all. Both Booleans must be set before this
		 * is called, since they are unboxed here.
		 */
		public boolean canUseTrialLicense() {
			return !getLicenseExpired() && getUsingTrialLicense();
		}
	}
	
	protected Groupbox licenseTypeGroupbox;
	protected Groupbox licenseDetailsGroupbox;
	protected Groupbox copyManualDataGroupbox;
	protected Groupbox downloadFromDistGroupbox;
	protected Groupbox uploadProductKeyGroupbox;
	protected Textbox productKey;
	protected Textbox serverDescription;
	/**
	 * Created anew in afterCompose; every handler reads and writes this one instance, and
	 * binder.loadAll pushes its values back to the page.
	 */
	protected ActivationSpec spec;
	protected AnnotateDataBinder binder;

	public ActivationWizardWindow() {
		super();
	}
	
	/**
	 * Wiring must come first because everything below uses the wired groupboxes and textboxes, and
	 * the forwards route events such as onClick$nextButton to this window.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// A binder already stored as an attribute or fellow named binder is reused so the page and
		// this window share one; a new binder is created only when none is found.
		if(binder == null) {
			binder = (AnnotateDataBinder)getAttributeOrFellow("binder", false);
			if(binder == null)
				binder = new AnnotateDataBinder(this);
		}
		spec = new ActivationSpec();
		spec.setUsingTrialLicense(UIInsulator.getInstance().isTrial());
		spec.setLicenseExpirationDate(UIInsulator.getInstance().getTimeLimit());
		spec.setLicenseExpired(UIInsulator.getInstance().needActivationScreenExpired());
		spec.setServerDescription(ServerFacade.getLocalHostIP());

		// Outside the free standard edition, a non-trial server gets its current product key
		// prefilled in the details step.
		if (!UIInsulator.getInstance().isFreeStandardEdition()) {
			if (!spec.getUsingTrialLicense()) {
				// default to showing the current product key
				spec.setProductKey(UIInsulator.getInstance().getLicenseKey());
			}
		}
		
		// Example: an unexpired trial keeps USE_EXISTING and starts at CHOOSE_LICENSE_TYPE. An
		// expired trial, or any non-trial license, switches to ACTIVATE_KEY and, because
		// canUseTrialLicense is then false, starts at ENTER_ACTIVATION_DETAILS.
		if (!spec.getUsingTrialLicense() || spec.getLicenseExpired()) {
			spec.setLicenseType(LicenseType.ACTIVATE_KEY);
		}
		
		if (!spec.canUseTrialLicense()) {
			spec.setCurrentStep(ActivationStep.ENTER_ACTIVATION_DETAILS);
		}
				
		// Visibility is set before loadAll so the first render shows only the groupbox of the
		// starting step.
		flushGroupboxes();
		String trialLicenseLabel = ELFunctions.getMessageWithParams("Messages.use-days-day-trial-license", 14);
		binder.bindBean("trialLicenseLabel", trialLicenseLabel);
		binder.bindBean("spec", spec);
		binder.loadAll();
	}
	
	public void onClick$cancelButton(Event event) {
		Events.postEvent(new Event("onActivationComplete", null, null));
		getRoot().detach();
	}
	
	/**
	 * Next is valid only where another step follows: from CHOOSE_LICENSE_TYPE with ACTIVATE_KEY,
	 * from ENTER_ACTIVATION_DETAILS with MANUAL, and through the manual steps before the last one.
	 * The other states finish with OK instead, so a Next click there throws.
	 */
	public void onClick$nextButton(Event event) {
		ActivationStep step = spec.getCurrentStep();
		
		if ( (step == ActivationStep.CHOOSE_LICENSE_TYPE && spec.getLicenseType() == LicenseType.USE_EXISTING) ||
			 (step == ActivationStep.ENTER_ACTIVATION_DETAILS && spec.getActivationMethod() == ActivationMethod.ONLINE) ||
			 (step.ordinal() == ActivationStep.values().length -1) ) {
			throw new IllegalStateException("Cannot accept next click from present state");
		}
		
		// Validation throws WrongValuesException on bad input, which aborts the click before the
		// step advances. For the manual method the encoded string is generated here so the
		// COPY_MANUAL_DATA step has it to show. If generation fails, an error box appears and the
		// wizard stays on this step.
		if (step == ActivationStep.ENTER_ACTIVATION_DETAILS) {
			validateActivationDetails();

			if (spec.getActivationMethod().equals(ActivationMethod.MANUAL)) {
				// generate encoded manual activation string
				try {
					String encodedActivationString = LicenseFacade.make().getEncodedActivationString(spec.getProductKey(), spec.getServerDescription());
					spec.setEncodedActivationString(encodedActivationString);
				}
				catch(LicenseException ex) {
					WebUtil.showErrorBox(ex, "Messages.UI.failed-to-generate-activation-string");
					return;
				}
			}
		}
		
		// Example: from ENTER_ACTIVATION_DETAILS (ordinal 1) this moves to COPY_MANUAL_DATA
		// (ordinal 2); the guard above keeps the index inside the array.
		step = ActivationStep.values()[step.ordinal() + 1];
		spec.setCurrentStep(step);
		flushGroupboxes();
		binder.loadAll();
	}
	
	/**
	 * getValue is called only for its side effect: a textbox whose constraint fails throws
	 * WrongValueException. Both boxes are checked before anything is thrown, so the user sees
	 * every error at once.
	 */
	protected void validateActivationDetails() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try {
			productKey.getValue();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		try {
			serverDescription.getValue();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));	
		}
	}
	
	/**
	 * Steps back by one ordinal regardless of how the step was reached. Back from
	 * ENTER_ACTIVATION_DETAILS therefore shows the license-type step even when afterCompose
	 * skipped it.
	 */
	public void onClick$backButton(Event event) {
		ActivationStep step = spec.getCurrentStep();
		
		if (step.ordinal() == 0) {
			throw new IllegalStateException("Cannot accept back click from present state");
		}
		
		step = ActivationStep.values()[step.ordinal() - 1];
		spec.setCurrentStep(step);
		flushGroupboxes();
		binder.loadAll();
	}
	
	/**
	 * OK finishes the wizard in the two states where Next is refused. Keeping the existing license
	 * just detaches the root and, unlike cancel, posts no onActivationComplete event.
	 */
	public void onClick$okButton(Event event) {
		switch(spec.getCurrentStep()) {
		case CHOOSE_LICENSE_TYPE:
			if(spec.getLicenseType().equals(LicenseType.USE_EXISTING)) {
				getRoot().detach();
			}
			else {
				throw new IllegalStateException("Cannot accept OK click from present state");
			}
			break;
			
		case ENTER_ACTIVATION_DETAILS:
			if (spec.getActivationMethod() != ActivationMethod.ONLINE) {
				throw new IllegalStateException("Cannot accept OK click from present state");
			}	
			
			validateActivationDetails();
			// The busy mask is shown now, and the slow activation is deferred through echoEvent,
			// which comes back to the server in a later request. That lets the mask reach the
			// browser before onOnlineActivation starts.
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.activating-license"));
			Events.echoEvent("onOnlineActivation", this, null);
			break;
		default:
			throw new IllegalStateException("Cannot accept OK click from present state");
		}
	}
	
	/**
	 * Registers and activates the entered product key with the server description. The busy mask
	 * is cleared before the success box so it does not cover it, and a LicenseException shows an
	 * error box instead.
	 */
	public void onOnlineActivation(Event event) {
		try {
			LicenseFacade.make().registerAndActivateProduct(SessionUtil.buildActivitySource(), spec.getProductKey(), spec.getServerDescription());
			
			Clients.clearBusy();
			try {
				Messagebox.show(ELFunctions.getMessage("Messages.UI.activation-was-successful"), ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE, new EventListener<Event> () {
							public void onEvent(Event e) {

								if(Messagebox.ON_OK.equals(e.getName())) {
									Events.postEvent(new Event("onActivationComplete", null, null));
								}						}
						});
			}
			catch (UiException ex) {
				ex.printStackTrace();
			}
		}
		catch(LicenseException e) {
			WebUtil.showErrorBox(e, "Messages.UI.activation-failed");
		}
	}
	

	/**
	 * Builds display messages for an exception chain. Each leading LocalizedException with a
	 * message key adds that key rendered in the session's selected locale. The first non-localized
	 * cause, with its own causes, then adds plain messages. Example: a keyed LocalizedException
	 * caused by an IOException with message x yields the localized text followed by x. A null
	 * cause gives an empty list.
	 */
	public List<String> getLocalizedExceptionStrings(Throwable cause) {
		List<String> strings = new ArrayList<String>();
		if(cause == null) {
			return strings;
		}
		Locale locale = SessionUtil.getSelectedLocale();
		
		if(cause instanceof LocalizedException) {
			Throwable e = cause;
			while(e instanceof LocalizedException) {
				LocalizedException le = (LocalizedException) e;
				if(le.getMsgKey() != null) {
					strings.add(ELFunctions.getMessageWithParams(locale, le.getMsgKey(), (Object[])le.getVarArgs()));
				}
				e = e.getCause();
			}
			strings.addAll(getExceptionMessageList(e));
		}
		else {
			strings.addAll(getExceptionMessageList(cause));
		}
		return strings;
	}
	
	/**
	 * Collects at most three non-null localized messages, walking causes until one is null or
	 * refers to itself. Links with no message are passed over and not counted. Example: a chain of
	 * five exceptions that all have messages yields the first three.
	 */
	protected List<String> getExceptionMessageList(Throwable e) {
		List<String> msgList = new ArrayList<String>();
		int count = 0;
		while (e != null) {
			if (e.getLocalizedMessage() != null) {
				msgList.add(e.getLocalizedMessage());
				if (++count > 2) {
					break;
				}
			}
			Throwable tmpCause = e.getCause();
			if (tmpCause == null || tmpCause == e) {
				break;
			} else {
				e = tmpCause;
			}
		}
		return msgList;
	}
	

	
	/**
	 * Sends the uploaded key bytes to LicenseFacade.activateProduct. The finally block clears any
	 * busy mask on success and on failure. A failure returns after its error box, so the success
	 * box and onActivationComplete follow only a successful activation.
	 */
	public void onUpload$productKeyUpload(ForwardEvent event) {
		Media media = ((UploadEvent)event.getOrigin()).getMedia();
		String mediaName = media.getName();
		// Uploads are ignored silently unless the name contains one of the two fragments and the
		// format contains "octet-stream". For example, a name like "dalralin.key" is accepted.
		if (mediaName == null
				|| (!media.getName().contains(OLD_KEY_FILE_NAME) && !media
						.getName().contains(NEW_KEY_FILE_NAME))
				|| !media.getFormat().contains(EXPECTED_KEY_FILE_FORMAT)) {
			return;
		}
		byte[] bytes = media.getByteData();
		try {
			LicenseFacade.make().activateProduct(SessionUtil.buildActivitySource(), bytes);
		} catch (LicenseException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.manual-activation-failed");
			return;
		} finally {
			Clients.clearBusy();
		}
		try {
			Messagebox.show(ELFunctions.getMessage("Messages.UI.activation-was-successful"), ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK, Messagebox.NONE, new EventListener<Event> () {
						public void onEvent(Event e) {

							if(Messagebox.ON_OK.equals(e.getName())) {
								Events.postEvent(new Event("onActivationComplete", null, null));
							}						}
					});
		}
		catch (UiException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Each case hides the other four groupboxes and shows one. The switch has no default, so a
	 * step without a case leaves visibility as it was.
	 */
	protected void flushGroupboxes() {
		
		// show only the groupbox for the current step
		
		switch (spec.getCurrentStep()) {
		case CHOOSE_LICENSE_TYPE:
			licenseDetailsGroupbox.setVisible(false);
			copyManualDataGroupbox.setVisible(false);
			downloadFromDistGroupbox.setVisible(false);
			uploadProductKeyGroupbox.setVisible(false);
			licenseTypeGroupbox.setVisible(true);
			break;
		case ENTER_ACTIVATION_DETAILS:
			licenseTypeGroupbox.setVisible(false);
			copyManualDataGroupbox.setVisible(false);
			downloadFromDistGroupbox.setVisible(false);
			uploadProductKeyGroupbox.setVisible(false);
			licenseDetailsGroupbox.setVisible(true);
			break;
		case COPY_MANUAL_DATA:
			licenseTypeGroupbox.setVisible(false);
			licenseDetailsGroupbox.setVisible(false);
			downloadFromDistGroupbox.setVisible(false);
			uploadProductKeyGroupbox.setVisible(false);
			copyManualDataGroupbox.setVisible(true);
			break;
		case DOWNLOAD_FROM_DIST:
			licenseTypeGroupbox.setVisible(false);
			licenseDetailsGroupbox.setVisible(false);
			copyManualDataGroupbox.setVisible(false);
			uploadProductKeyGroupbox.setVisible(false);
			downloadFromDistGroupbox.setVisible(true);
			break;
		case UPLOAD_LICENSE_KEY:
			licenseTypeGroupbox.setVisible(false);
			licenseDetailsGroupbox.setVisible(false);
			copyManualDataGroupbox.setVisible(false);
			downloadFromDistGroupbox.setVisible(false);
			uploadProductKeyGroupbox.setVisible(true);
			break;
		}
	}
}

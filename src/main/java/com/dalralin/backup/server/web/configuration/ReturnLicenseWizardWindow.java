/*
 * Runs a two-step wizard that returns unused license units: agents, virtual agents, LTA and RR
 * counts. ReturnLicenseSpec copies the current license figures from LicenseFacade and computes how
 * many of each can be returned. afterCompose fills four Intboxes with those maxima and binds the
 * spec as "spec". In the first step the user picks automatic, which returns every returnable unit,
 * or manual, which returns the Intbox values after range checks. Next fixes the counts and moves
 * to confirmation, and OK sends them to LicenseFacade, logs the action and closes the window.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseException;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseFacade.LicenseComponentsType;
import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Intbox;

public class ReturnLicenseWizardWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	/**
	 * AUTOMATIC takes each returnable maximum; MANUAL takes the user-entered counts.
	 */
	public enum ReConfigurationMethod {
		AUTOMATIC,	
		MANUAL	
	}
	
	/**
	 * Declaration order matters: next and back move through the steps by ordinal.
	 */
	public enum ReturnLicenseStep {
		CHOOSE_LICENSE_RE_CONFIGURATION_TYPE,
		CONFIRM_CHANGES
	}
	
	protected Groupbox reconfigureLicenseGroupbox;
	protected Groupbox confirmChangesGroupbox;
	
	
	/**
	 * Manual-mode inputs, filled with the returnable maxima in afterCompose.
	 */
	protected Intbox maxAgentValueToBeReturned;
	protected Intbox maxVirtualAgentValueToBeReturned;
	protected Intbox maxLTAValueToBeReturned;
	protected Intbox maxRRValueToBeReturned;
	
	protected Button nextButton;
	protected Button okButton;
	protected Button backButton;
	
	protected ReturnLicenseSpec spec;
	protected AnnotateDataBinder binder;
	
	/**
	 * State bound to the UI as "spec": license figures are copied once at construction, and the
	 * to-return counts stay 0 until leaving the first step fills them.
	 */
	public static class ReturnLicenseSpec implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		protected ReturnLicenseStep currentStep = ReturnLicenseStep.CHOOSE_LICENSE_RE_CONFIGURATION_TYPE;
		protected ReConfigurationMethod reconfigurationMethod = ReConfigurationMethod.AUTOMATIC;
		/**
		 * Mirrors reconfigurationMethod by its enum name so it can be bound as a string; each
		 * getter fills whichever side is null from the other.
		 */
		protected String reconfigurationMethodString;
		
		protected Integer licenseAgentCount;
		protected Integer currentAgentCount;
		
		protected Integer licenseVirtualAgentCount;
		protected Integer currentVirtualAgentCount;
		
		protected Integer licenseMySqlBackupCount;
		protected Integer currentMySqlCount;
		
		protected Boolean isTrial;
		protected Boolean isPooledlicense;
		protected Boolean isValid;
		
		protected Integer numberOfAgentsToReturn = 0;
		protected Integer numberOfVirtualAgentsToReturn = 0;
		protected Integer physicalCountAppliedToVirtual = 0;
		protected Integer totalLTACount = 0;
		protected Integer currentLTACount = 0;
		protected Integer totalRRCount = 0;
		protected Integer currentRRCount = 0;
		protected Integer numberOfLTAsToReturn = 0;
		protected Integer numberOfRRsToReturn = 0;
		
		public ReturnLicenseSpec() {
			// Figures are copied into fields here, so the spec reflects the license as it stood
			// when the wizard was built.
			LicenseInfoSpec tmp = LicenseFacade.make().getLicenseInfoSpec();
			physicalCountAppliedToVirtual = tmp.getPhysicalCountAppliedToVirtual();
			licenseAgentCount = tmp.getLicenseAgentCount();
			currentAgentCount = tmp.getCurrentAgentCount();
			licenseVirtualAgentCount = tmp.getLicenseVirtualAgentCount();
			currentVirtualAgentCount = tmp.getCurrentVirtualAgentCount();
			licenseMySqlBackupCount = tmp.getLicenseMySqlBackupCount();
			currentMySqlCount = tmp.getCurrentMySqlCount();
			totalLTACount = tmp.getTotalLongTermArchiveCount();
			currentLTACount = tmp.getCurrentLongTermArchiveCount();
			totalRRCount = tmp.getTotalRemoteReplicationCount();
			currentRRCount = tmp.getCurrentRemoteReplicationCount();
			isTrial = tmp.getTrial();
			isPooledlicense = tmp.getPooledLicense();
			isValid = tmp.getValid();
		}
		
		public Integer getNumberOfAgentsToReturn() {
			return numberOfAgentsToReturn;
		}
		
		public void setNumberOfAgentsToReturn(Integer numberOfAgentsToReturn) {
			this.numberOfAgentsToReturn = numberOfAgentsToReturn;
		}
		
		public Integer getNumberOfVirtualAgentsToReturn() {
			return numberOfVirtualAgentsToReturn;
		}
		
		public void setNumberOfVirtualAgentsToReturn(Integer numberOfVirtualAgentsToReturn) {
			this.numberOfVirtualAgentsToReturn = numberOfVirtualAgentsToReturn;
		}

		public Integer getNumberOfLTAsToReturn(){
			return numberOfLTAsToReturn;
		}

		public void setNumberOfLTAsToReturn(Integer numberOfLTAsToReturn){
			this.numberOfLTAsToReturn = numberOfLTAsToReturn;
		}

		public Integer getNumberOfRRsToReturn(){
			return numberOfRRsToReturn;
		}

		public void setNumberOfRRsToReturn(Integer numberOfRRsToReturn){
			this.numberOfRRsToReturn = numberOfRRsToReturn;
		}

		public ReturnLicenseStep getCurrentStep() {
			return currentStep;
		}
		
		public Integer getCurrentStepNumber() {
			// 0 for the first step, 1 for confirmation.
			return currentStep.ordinal();
		}

		public void setCurrentStep(ReturnLicenseStep currentStep) {
			this.currentStep = currentStep;
		}
		
		public ReConfigurationMethod getReConfigurationMethod(){
			if (this.reconfigurationMethod == null && this.reconfigurationMethodString != null) {
				// Enum valueOf throws IllegalArgumentException if the string names no constant.
				this.reconfigurationMethod = ReConfigurationMethod.valueOf(this.reconfigurationMethodString);
			}
			return reconfigurationMethod;
		}
		
		public void setReConfigurationMethod(ReConfigurationMethod reconfigurationMethod){
			this.reconfigurationMethod = reconfigurationMethod;
			// Keeps the string form in sync; a null argument throws NullPointerException on
			// toString.
			this.reconfigurationMethodString = reconfigurationMethod.toString();
		}
		
		public String getReConfigurationMethodString(){
			if (this.reconfigurationMethodString == null && this.reconfigurationMethod != null) {
				this.reconfigurationMethodString = this.reconfigurationMethod.toString();
			}
			return this.reconfigurationMethodString;
		}
		
		public void setReConfigurationMethodString(String reconfigurationMethodString){
			this.reconfigurationMethod = ReConfigurationMethod.valueOf(reconfigurationMethodString);			
			this.reconfigurationMethodString = reconfigurationMethodString;
		}
		
		public Integer getLicenseAgentCount() {
			return licenseAgentCount;
		}
		
		public Integer getCurrentAgentCount() {
			return currentAgentCount;
		}

		public void setLicenseAgentCount(Integer licenseAgentCount) {
			this.licenseAgentCount = licenseAgentCount;
		}
		
		public Integer getLicenseMySqlBackupCount() {
			return licenseMySqlBackupCount;
		}
		
		public Integer getCurrentMySqlCount() {
			return currentMySqlCount;
		}
		
		public Integer getCurrentVirtualAgentCount() {
			return currentVirtualAgentCount;
		}
		
		public void setCurrentVirtualAgentCount(Integer currentVirtualAgentCount) {
			this.currentVirtualAgentCount = currentVirtualAgentCount;
		}

		public Integer getLicenseVirtualAgentCount() {
			return licenseVirtualAgentCount;
		}

		public void setLicenseVirtualAgentCount(Integer licenseVirtualAgentCount) {
			this.licenseVirtualAgentCount = licenseVirtualAgentCount;
		}
		

		public Integer getMaxReturnableAgentCount() {
			// Physical licenses applied to virtual agents are not returnable, e.g. 10 licensed, 6
			// in use and 2 applied gives 2; negative results clamp to 0.
			int returnCount = this.licenseAgentCount - this.currentAgentCount - this.physicalCountAppliedToVirtual;
			return returnCount > 0 ? returnCount : 0;
		}
		
		public Integer getMaxReturnableVirtualAgentCount() {
			// E.g. 4 licensed and 5 in use gives -1, returned as 0.
			int returnCount = this.licenseVirtualAgentCount - this.currentVirtualAgentCount;
			return returnCount > 0 ? returnCount : 0;
		}

		public Integer getMaxReturnableLTACount() {
			int returnCount = this.totalLTACount - this.currentLTACount;
			return returnCount > 0 ? returnCount : 0;
		}

		public Integer getMaxReturnableRRCount() {
			int returnCount = this.totalRRCount - this.currentRRCount;
			return returnCount > 0 ? returnCount : 0;
		}

		public boolean allAgentLicensesUsed() {
			// True only when some licenses exist and usage has reached them, e.g. 5 of 5; a zero
			// license count never counts as used up.
			return this.licenseAgentCount > 0 &&
					this.licenseAgentCount <= this.currentAgentCount;
		}
		
		public boolean allVirtualAgentLicensesUsed() {
			return this.licenseVirtualAgentCount > 0 &&
					this.licenseVirtualAgentCount <= this.currentVirtualAgentCount;
		}

		public Boolean getIsTrial(){
			return isTrial;
		}

		public Boolean getIsValid(){
			return isValid;
		}

		public Boolean getIsPooledLicense(){
			return isPooledlicense;
		}

		public Integer getPhysicalCountAppliedToVirtual() {
			return this.physicalCountAppliedToVirtual;
		}
		
	}
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// Uses a binder supplied as an attribute or fellow named "binder" if found, else creates
		// one; getBinder does the same lookup.
		if (this.binder == null) {
			this.binder = (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
			if (this.binder == null) {
				this.binder = new AnnotateDataBinder(this);
			}
		}
		this.spec = new ReturnLicenseSpec();
		// Starting at the maximum makes manual mode default to returning everything returnable.
		this.maxAgentValueToBeReturned.setValue(spec.getMaxReturnableAgentCount());
		this.maxVirtualAgentValueToBeReturned.setValue(spec.getMaxReturnableVirtualAgentCount());
		this.maxLTAValueToBeReturned.setValue(spec.getMaxReturnableLTACount());
		this.maxRRValueToBeReturned.setValue(spec.getMaxReturnableRRCount());
		// Shows the first step's groupbox before the binder loads values.
		flushGroupboxes();
		this.binder.bindBean("spec", spec);
		this.binder.loadAll();	
	}
	
	public void onClick$cancelButton(Event event) {
		this.getRoot().detach();
	}
	
	public void onClick$reconfigureLicenseGroupbox(Event event) {
		// Same count selection as the next button's first step; in manual mode a failed check
		// throws before any count is copied, so earlier counts remain.
		if (spec.getReConfigurationMethod().equals(ReConfigurationMethod.MANUAL)) {
			validateCustomReconfigurationDetails();
			this.spec.setNumberOfAgentsToReturn(this.maxAgentValueToBeReturned.getValue());
			this.spec.setNumberOfVirtualAgentsToReturn(this.maxVirtualAgentValueToBeReturned.getValue());
			this.spec.setNumberOfLTAsToReturn(this.maxLTAValueToBeReturned.getValue());
			this.spec.setNumberOfRRsToReturn(this.maxRRValueToBeReturned.getValue());
		} else {
			this.spec.setNumberOfAgentsToReturn(this.spec.getMaxReturnableAgentCount());
			this.spec.setNumberOfVirtualAgentsToReturn(this.spec.getMaxReturnableVirtualAgentCount());
			this.spec.setNumberOfLTAsToReturn(this.spec.getMaxReturnableLTACount());
			this.spec.setNumberOfRRsToReturn(this.spec.getMaxReturnableRRCount());
		}
	}
	
	public void onClick$nextButton(Event event) {
		ReturnLicenseStep step = spec.getCurrentStep();

		// Automatic mode ignores the Intboxes and takes the spec's maxima.
		if (spec.getCurrentStep().equals(ReturnLicenseStep.CHOOSE_LICENSE_RE_CONFIGURATION_TYPE) 
				&& spec.getReConfigurationMethod().equals(ReConfigurationMethod.AUTOMATIC)) {
			this.spec.setNumberOfAgentsToReturn(this.spec.getMaxReturnableAgentCount());
			this.spec.setNumberOfVirtualAgentsToReturn(this.spec.getMaxReturnableVirtualAgentCount());
			this.spec.setNumberOfLTAsToReturn(this.spec.getMaxReturnableLTACount());
			this.spec.setNumberOfRRsToReturn(this.spec.getMaxReturnableRRCount());
		}
		
		if (spec.getCurrentStep().equals(ReturnLicenseStep.CHOOSE_LICENSE_RE_CONFIGURATION_TYPE) 
				&& spec.getReConfigurationMethod().equals(ReConfigurationMethod.MANUAL)) {
			// Throws WrongValuesException on any bad Intbox, aborting before the step advances, so
			// the user stays on the first step with the errors marked.
			validateCustomReconfigurationDetails();
			this.spec.setNumberOfAgentsToReturn(this.maxAgentValueToBeReturned.getValue());
			this.spec.setNumberOfVirtualAgentsToReturn(this.maxVirtualAgentValueToBeReturned.getValue());
			this.spec.setNumberOfLTAsToReturn(this.maxLTAValueToBeReturned.getValue());
			this.spec.setNumberOfRRsToReturn(this.maxRRValueToBeReturned.getValue());
		}
		
		// The next index exists only from the first of the two steps; the rebind afterwards
		// refreshes the confirmation view.
		step = ReturnLicenseStep.values()[step.ordinal()+1];
		spec.setCurrentStep(step);
		flushGroupboxes();
		updateLicenseInfo(spec);
		
	}
	
	protected void validateCustomReconfigurationDetails() {
		// Each check runs even if an earlier one fails, so every bad box is reported in one
		// WrongValuesException.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateMaxAgentValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try{
			validateMaxVirtualAgentValue();
		} catch ( WrongValueException ex ){
			exs.add(ex);
		}
		try{
			validateMaxLTAValue();
		} catch ( WrongValueException ex ){
			exs.add(ex);
		}
		try{
			validateMaxRRValue();
		} catch ( WrongValueException ex ){
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public void onChange$maxAgentValueToBeReturned(Event event) {
		// Live check as the agent box changes; the LTA and RR boxes are checked when the first
		// step is left.
		validateMaxAgentValue();
	}
	public void onChange$maxVirtualAgentValueToBeReturned(Event event){
		validateMaxVirtualAgentValue();
	}
	
	protected void validateMaxAgentValue(){
		Integer maxValue = this.maxAgentValueToBeReturned.getValue();
		// Accepts 0 through the returnable maximum inclusive, e.g. with a maximum of 3, an empty
		// box, -1 or 4 is rejected.
		if (maxValue == null || maxValue.intValue() > spec.getMaxReturnableAgentCount() ||
				maxValue.intValue() < 0) {
		throw new WrongValueException(this.maxAgentValueToBeReturned,ELFunctions.getMessage("Messages.UI.invalid-returnable-agent-count"));
	}
	}

	protected void validateMaxVirtualAgentValue(){
		Integer maxValue = this.maxVirtualAgentValueToBeReturned.getValue();
		if (maxValue == null || maxValue.intValue() > spec.getMaxReturnableVirtualAgentCount() ||
				maxValue.intValue() < 0) {
		throw new WrongValueException(this.maxVirtualAgentValueToBeReturned,ELFunctions.getMessage("Messages.UI.invalid-returnable-agent-count"));
	}
	}

	protected void validateMaxLTAValue(){
		Integer maxValue = this.maxLTAValueToBeReturned.getValue();
		if (maxValue == null || maxValue.intValue() > spec.getMaxReturnableLTACount() ||
				maxValue.intValue() < 0) {
		throw new WrongValueException(this.maxLTAValueToBeReturned,ELFunctions.getMessage("Messages.UI.invalid-returnable-mysql-addon-count"));
	}
	}

	protected void validateMaxRRValue(){
		Integer maxValue = this.maxRRValueToBeReturned.getValue();
		if (maxValue == null || maxValue.intValue() > spec.getMaxReturnableRRCount() ||
				maxValue.intValue() < 0) {
		throw new WrongValueException(this.maxRRValueToBeReturned,ELFunctions.getMessage("Messages.UI.invalid-returnable-mysql-addon-count"));
	}
	}
	
	public void onClick$backButton(Event event) {
		ReturnLicenseStep step = spec.getCurrentStep();
		// The first step has nothing to go back to.
		if (step.ordinal() == 0) {
			throw new IllegalStateException("Cannot accept back click from present state");
		} else if (spec.getCurrentStep().equals(ReturnLicenseStep.CHOOSE_LICENSE_RE_CONFIGURATION_TYPE) 
				&& (!spec.getIsPooledLicense() || spec.getIsTrial() || !spec.getIsValid())) {
			nextButton.setVisible(false);
		}else {
			// Moves back one ordinal, then refreshes groupbox visibility and bound values.
			step = ReturnLicenseStep.values()[step.ordinal()-1];
			spec.setCurrentStep(step);
			flushGroupboxes();
			updateLicenseInfo(spec);
		}
		
	}
	
	
	public void onClick$okButton(Event event) {
		try {
			Map<LicenseComponentsType, Integer> returnComponentMap = new HashMap<LicenseComponentsType, Integer>();
			// Each type maps to the count chosen when the first step was left; zero counts are
			// sent too.
			returnComponentMap.put(LicenseComponentsType.AGENT, spec.getNumberOfAgentsToReturn());
			returnComponentMap.put(LicenseComponentsType.VIRTUAL_AGENT, spec.getNumberOfVirtualAgentsToReturn());
			returnComponentMap.put(LicenseComponentsType.LONG_TERM_ARCHIVE, spec.getNumberOfLTAsToReturn());
			returnComponentMap.put(LicenseComponentsType.REMOTE_REPLICATION, spec.getNumberOfRRsToReturn());
			LicenseFacade.make().returnLicense(returnComponentMap);
			
			// Log it
			CDPServerFacade.make().log(SessionUtil.buildActivitySource(), 
					ActivityType.REMOVED, 
					I18NUtil.getLocalizedMessage("Messages.UI.licenses-successfully-returned") );
			

			// Logging and the success box are reached only when returnLicense did not throw.
			WebUtil.showSuccessBox("Messages.UI.licenses-successfully-returned");
		} catch (LicenseException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-return-licenses");
		}
		// The window closes after both success and failure.
		this.getRoot().detach();
	}
	
	protected void flushGroupboxes() {
		// Keeps exactly one groupbox visible per step.
		switch (spec.getCurrentStep()) {
		case CHOOSE_LICENSE_RE_CONFIGURATION_TYPE:
			this.reconfigureLicenseGroupbox.setVisible(true);
			this.confirmChangesGroupbox.setVisible(false);
			break;
		case CONFIRM_CHANGES:
			this.reconfigureLicenseGroupbox.setVisible(false);
			this.confirmChangesGroupbox.setVisible(true);
			break;
		default: 
			this.reconfigureLicenseGroupbox.setVisible(false);
			this.confirmChangesGroupbox.setVisible(false);
		}
	}
	
	protected void updateLicenseInfo(ReturnLicenseSpec spec) {
		AnnotateDataBinder binder = this.getBinder();
		// Rebinding the same spec and loading all refreshes every bound component with the current
		// step and counts.
		binder.bindBean("spec", spec);
		binder.loadAll();
	}
	
	protected AnnotateDataBinder getBinder(){
		// Lazily finds or creates the binder with the same lookup as afterCompose.
		if (this.binder == null) {
			this.binder = (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
			if (this.binder == null) {
				this.binder = new AnnotateDataBinder(this);
			}
		}
		return this.binder;
	}

}

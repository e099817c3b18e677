/*
 * Drives a ZK settings window where an administrator picks a product configuration preset or a
 * custom set of features, then saves it. afterCompose loads the current features and restrictions
 * from the server facade. It works out each checkbox's checked and locked state along the chain
 * from groups and sub users to power users to volumes, and publishes these flags to the data
 * binder. The onCheck handlers keep that chain consistent as boxes are toggled, re-binding flags
 * and calling loadAll. Saving shows a busy mask and echoes onSaveFeatures, which writes a freshly
 * loaded features object, deletes control-server-owned sub users or power users whose feature
 * ended up disabled, and redirects.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPFeatureRestrictions;
import com.dalralin.backup.server.facade.CDPMessagingFacade;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductFeature;
import com.dalralin.backup.server.facade.CDPProductFeatures.CDPProductPreset;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;

public class ProductFeaturesWindow extends GenericAbstractWindow implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	/**
	 * Built in afterCompose. Each handler re-binds named boolean beans on it and then calls
	 * loadAll, because bound attributes only pick up a changed bean after that reload.
	 */
	protected AnnotateDataBinder binder;
	/**
	 * These component fields are filled by ConventionWires.wireVariables in afterCompose from
	 * components whose IDs match the field names, so they are null before then and a renamed field
	 * needs a renamed component ID.
	 */
	protected Radiogroup configurationPresetRadiogroup;
	protected Radio enterpriseRadio;
	protected Radio enterpriseWithGroupsRadio;
	protected Radio serviceProviderRadio;
	protected Radio multiLevelResellerRadio;
	protected Radio customConfigurationRadio;
	protected Checkbox controlPanelsEnabledCheckbox;
	protected Checkbox controlPanelDatabaseRestoresEnabledCheckbox;
	protected Checkbox groupsEnabledCheckbox;
	protected Checkbox powerUsersEnabledCheckbox;
	protected Checkbox subUsersEnabledCheckbox;
	protected Checkbox volumesEnabledCheckbox;
	
	/**
	 * Read once in afterCompose; the handlers ask it again whether a feature may be disabled when
	 * a box is unchecked.
	 */
	protected CDPFeatureRestrictions restrictions;
	/**
	 * The copy shown and bound as "productFeatures"; afterCompose may force features on in it, but
	 * onSaveFeatures saves a separately loaded object instead.
	 */
	protected CDPProductFeatures productFeatures;
	
	@Override
	public void afterCompose() {
		// Wiring must come before anything below touches the component fields. addForwards routes
		// events such as onCheck from the component named after the $ to the matching method as
		// ForwardEvents, which is why isChecked unwraps them.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		
		productFeatures = CDPServerFacade.make().getCDPProductFeatures();
		restrictions = CDPServerFacade.make().getCDPFeatureRestrictions();
		
		// Set the selected radio according to the currently active preset
		final CDPProductPreset preset = productFeatures.getPreset();
		// Any preset without its own case, CUSTOM included, selects the custom configuration
		// radio.
		switch(preset) {
		case ENTERPRISE:
			enterpriseRadio.setChecked(true);
			break;
			
		case ENTERPRISE_WITH_GROUPS:
			enterpriseWithGroupsRadio.setChecked(true);
			break;
			
		case SERVICE_PROVIDER:
			serviceProviderRadio.setChecked(true);
			break;
			
		case MULTILEVEL_RESELLER:
			multiLevelResellerRadio.setChecked(true);
			break;
			
		default:
			customConfigurationRadio.setChecked(true);
			break;
		}
		
		// Initialize the state of all the feature checkboxes
		boolean groupsEnabled = false;
		boolean subUsersEnabled = false;
		boolean powerUsersEnabled = false;
		boolean volumesEnabled = false;
		
		boolean cannotDisableGroups = false;
		boolean cannotDisableSubUsers = false;
		boolean cannotDisablePowerUsers = false;
		boolean cannotDisableVolumes = false;
		
		boolean controlPanelOptionVisible = false;
		
		// Start with groups since it is the least-dependent feature
		if (!restrictions.canDisableGroups()) {
			productFeatures.setFeatureEnabled(CDPProductFeature.GROUPS, true);
			groupsEnabled = true;
			cannotDisableGroups = true;
		}
		else if (CDPProductPreset.CUSTOM.equals(preset)) {
			groupsEnabled = productFeatures.isFeatureEnabled(CDPProductFeature.GROUPS);
		}
		else {
			groupsEnabled = preset.getSupportedFeatures().contains(CDPProductFeature.GROUPS);
		}
		
		// Sub users second
		if (!restrictions.canDisableSubUsers()) {
			productFeatures.setFeatureEnabled(CDPProductFeature.SUB_USERS, true);
			subUsersEnabled = true;
			cannotDisableSubUsers = true;
		}
		else if (CDPProductPreset.CUSTOM.equals(preset)) {
			subUsersEnabled = productFeatures.isFeatureEnabled(CDPProductFeature.SUB_USERS);
		}
		else {
			subUsersEnabled = preset.getSupportedFeatures().contains(CDPProductFeature.SUB_USERS);
		}
		
		// Power users are forced on by groups and sub users
		if (restrictions.canDisablePowerUsers() == false || groupsEnabled || subUsersEnabled) {
			powerUsersEnabled = true;
			productFeatures.setFeatureEnabled(CDPProductFeature.POWER_USERS, true);
			cannotDisablePowerUsers = true;
		}
		else {
			if (CDPProductPreset.CUSTOM.equals(preset)) {
				powerUsersEnabled = productFeatures.isFeatureEnabled(CDPProductFeature.POWER_USERS);
			}
			else {
				powerUsersEnabled = preset.getSupportedFeatures().contains(CDPProductFeature.POWER_USERS);
			}
		}
		
		// Volumes are forced on by power users and sub users
		if (restrictions.canDisableVolumes() == false || powerUsersEnabled || subUsersEnabled) {
			productFeatures.setFeatureEnabled(CDPProductFeature.VOLUMES, true);
			volumesEnabled = true;
			cannotDisableVolumes = true;
		}
		else {
			if (CDPProductPreset.CUSTOM.equals(preset)) {
				volumesEnabled = productFeatures.isFeatureEnabled(CDPProductFeature.VOLUMES);
			}
			else {
				volumesEnabled = preset.getSupportedFeatures().contains(CDPProductFeature.VOLUMES);
			}
		}
		
		// Control panels
		if (CDPServerFacade.make().isServiceProviderEdition() == true) {
			controlPanelOptionVisible = true;
		}
		if (restrictions.hasAnyControlPanelInstances()) {
			productFeatures.setFeatureEnabled(CDPProductFeature.CONTROL_PANELS, true);
			controlPanelsEnabledCheckbox.setChecked(true);
			controlPanelOptionVisible = true;
			controlPanelDatabaseRestoresEnabledCheckbox.setChecked(productFeatures.isFeatureEnabled(CDPProductFeature.CONTROL_PANEL_DATABASE_RESTORES));
		}
		else {
			controlPanelsEnabledCheckbox.setChecked(productFeatures.isFeatureEnabled(CDPProductFeature.CONTROL_PANELS));
			controlPanelDatabaseRestoresEnabledCheckbox.setChecked(productFeatures.isFeatureEnabled(CDPProductFeature.CONTROL_PANEL_DATABASE_RESTORES));
		}
		
		groupsEnabledCheckbox.setChecked(groupsEnabled);
		subUsersEnabledCheckbox.setChecked(subUsersEnabled);
		powerUsersEnabledCheckbox.setChecked(powerUsersEnabled);
		volumesEnabledCheckbox.setChecked(volumesEnabled);
		
		// These bean names are what the bindings can reference, and the check handlers overwrite
		// several of the same names later.
		binder.bindBean("productFeatures", productFeatures);
		binder.bindBean("hasAnyGroups", restrictions.hasAnyGroups());
		binder.bindBean("hasAnyVolumes", restrictions.hasAnyVolumes());
		binder.bindBean("hasAnyPowerUsers", restrictions.hasAnyPowerUsers());
		binder.bindBean("hasAnySubUsers", restrictions.hasAnySubUsers());
		binder.bindBean("hasAnyControlPanelInstances", restrictions.hasAnyControlPanelInstances());
		binder.bindBean("hasUsersAssignedToVolumes", restrictions.hasUsersAssignedToVolumes());
		binder.bindBean("hasSubUsersAssignedToVolumes", restrictions.hasSubUsersAssignedToVolumes());
		binder.bindBean("hasUsersAssignedToAgents", restrictions.hasUsersAssignedToAgents());
		binder.bindBean("enterprisePresetUnavailable", !restrictions.isEnterprisePresetAvailable());
		binder.bindBean("enterprisePresetWithGroupsUnavailable", !restrictions.isEnterpriseWithGroupsPresetAvailable());
		binder.bindBean("serviceProviderPresetUnavailable", !restrictions.isServiceProviderPresetAvailable());
		binder.bindBean("multiLevelResellerPresetUnavailable", !restrictions.isMultiLevelResellerPresetAvailable());
		binder.bindBean("cannotDisableGroups", cannotDisableGroups);
		binder.bindBean("cannotDisableSubUsers", cannotDisableSubUsers);
		binder.bindBean("cannotDisablePowerUsers", cannotDisablePowerUsers);
		binder.bindBean("cannotDisableVolumes", cannotDisableVolumes);
		binder.bindBean("groupsEnabled", groupsEnabled);
		binder.bindBean("subUsersEnabled", subUsersEnabled);
		binder.bindBean("powerUsersEnabled", powerUsersEnabled);
		binder.bindBean("volumesEnabled", volumesEnabled);
		binder.bindBean("controlPanelOptionVisible", controlPanelOptionVisible);
		
		binder.loadAll();
	}
	
	public void onClick$saveButton(final Event event) {
		// Showing the busy mask and echoing onSaveFeatures lets the client render the mask before
		// the save runs in a later request.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onSaveFeatures", this, null);
	}
	
	/**
	 * Power users require volumes, so checking this box turns volumes on and locks them.
	 * Unchecking it unlocks volumes only if the restriction allows disabling them.
	 */
	public void onCheck$powerUsersEnabledCheckbox(final Event event) {
		boolean checked = isChecked(event);
		
		if (checked) {
			volumesEnabledCheckbox.setChecked(true);
			binder.bindBean("volumesEnabled", true);
			binder.bindBean("cannotDisableVolumes", true);
		}
		else {
			binder.bindBean("cannotDisableVolumes", !restrictions.canDisableVolumes());
		}
		
		binder.bindBean("powerUsersEnabled", checked);
		binder.loadAll();
	}
	
	/**
	 * Sub users require both power users and volumes, so checking this box turns both on and locks
	 * them. Unchecking it keeps power users locked while groups is still checked or the
	 * restriction forbids disabling them.
	 */
	public void onCheck$subUsersEnabledCheckbox(final Event event) {
		boolean checked = isChecked(event);
		
		if (checked) {
			volumesEnabledCheckbox.setChecked(true);
			binder.bindBean("volumesEnabled", true);
			binder.bindBean("cannotDisableVolumes", true);
			powerUsersEnabledCheckbox.setChecked(true);
			binder.bindBean("powerUsersEnabled", true);
			binder.bindBean("cannotDisablePowerUsers", true);
		}
		else {
			binder.bindBean("cannotDisablePowerUsers", groupsEnabledCheckbox.isChecked() || !restrictions.canDisablePowerUsers());
		}
		
		binder.bindBean("subUsersEnabled", checked);
		binder.loadAll();
	}
	
	/**
	 * Groups require only power users. Unchecking leaves power users locked while sub users is
	 * still checked, mirroring the sub users handler.
	 */
	public void onCheck$groupsEnabledCheckbox(final Event event) {
		boolean checked = isChecked(event);
		
		if (checked) {
			powerUsersEnabledCheckbox.setChecked(true);
			binder.bindBean("powerUsersEnabled", true);
			binder.bindBean("cannotDisablePowerUsers", true);
		}
		else {
			binder.bindBean("cannotDisablePowerUsers", subUsersEnabledCheckbox.isChecked() || !restrictions.canDisablePowerUsers());
		}
		
		binder.bindBean("groupsEnabled", checked);
		binder.loadAll();
	}
	
	/**
	 * Volumes depend on no other box in this window, so only the volumes bean changes.
	 */
	public void onCheck$volumesEnabledCheckbox(final Event event) {
		binder.bindBean("volumesEnabled", isChecked(event));
		binder.loadAll();
	}
	
	/**
	 * Runs as the event echoed from the save button, so it first clears the busy mask; a demo user
	 * is stopped before anything is written.
	 */
	public void onSaveFeatures(final Event event) {
		Clients.clearBusy();
		
		if (denyDemoUser()) {
			return;
		}
		
		// Load the persistent entity
		CDPProductFeatures productFeatures = CDPServerFacade.make().getCDPProductFeatures();
		
		// The preset and the four user-feature flags are written only in the enterprise edition;
		// other editions save just the control panel flags below.
		if (FeatureUtil.isEnterpriseEdition()) {
			Radio selectedRadio = configurationPresetRadiogroup.getSelectedItem();
			// The radio's value must be the exact name of a CDPProductPreset constant, or valueOf
			// throws IllegalArgumentException.
			String selectedPresetString = (String)selectedRadio.getValue();
			CDPProductPreset preset = CDPProductPreset.valueOf(selectedPresetString);
			productFeatures.setPreset(preset);
			
			if (CDPProductPreset.CUSTOM.equals(preset)) {
				// Only the four user features come from the checkboxes here; the control panel
				// flags are set after both branches.
				productFeatures.setFeatureEnabled(CDPProductFeature.VOLUMES, volumesEnabledCheckbox.isChecked());
				productFeatures.setFeatureEnabled(CDPProductFeature.GROUPS, groupsEnabledCheckbox.isChecked());
				productFeatures.setFeatureEnabled(CDPProductFeature.POWER_USERS, powerUsersEnabledCheckbox.isChecked());
				productFeatures.setFeatureEnabled(CDPProductFeature.SUB_USERS, subUsersEnabledCheckbox.isChecked());
			}
			else {
				// Add all features covered by the preset to the enabled, disable all that are not
				for (CDPProductFeature productFeature : CDPProductFeature.values()) {
					// This loop also sets CONTROL_PANELS and CONTROL_PANEL_DATABASE_RESTORES from
					// the preset. That is why the control panel lines must come after it: they
					// overwrite those two flags with the checkbox values.
					productFeatures.setFeatureEnabled(productFeature, preset.getSupportedFeatures().contains(productFeature));
				}
			}
		}
		
		// Control panel features are set for every edition
		productFeatures.setFeatureEnabled(CDPProductFeature.CONTROL_PANELS, controlPanelsEnabledCheckbox.isChecked());
		productFeatures.setFeatureEnabled(CDPProductFeature.CONTROL_PANEL_DATABASE_RESTORES, controlPanelDatabaseRestoresEnabledCheckbox.isChecked());
		
		try {
			// Update the persistent bean
			CDPServerFacade.make().setCDPProductFeatures(SessionUtil.buildActivitySource(), productFeatures);
			
			// Delete any users / sub users as they were implicitly completely removed
			if (CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeature.SUB_USERS) == false) {
				// The features are read back from the facade after saving, so deletion follows the
				// stored result. A UserException is wrapped as ServerException, which ends the
				// loop at the first failure and reaches the error box below with earlier deletions
				// already done.
				for (User sub : UserFacade.make().getUsersByTypeAndOwner(UserType.SUB_USER, Owner.CONTROL_SERVER)) {
					try {
						UserFacade.make().deleteUser(SessionUtil.buildActivitySource(), sub);
					} catch (UserException e) {
						throw new ServerException(e);
					}
				}
			}
			// The same pass for power users runs after the sub users pass, and only when the
			// stored POWER_USERS flag is off.
			if (CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeature.POWER_USERS) == false) {
				for (User sub : UserFacade.make().getUsersByTypeAndOwner(UserType.POWER_USER, Owner.CONTROL_SERVER)) {
					try {
						UserFacade.make().deleteUser(SessionUtil.buildActivitySource(), sub);
					} catch (UserException e) {
						throw new ServerException(e);
					}
				}
			}
			
			CDPMessagingFacade.make().publishSyncToControl(0);
			WebUtil.showSuccessBox("Messages.UI.configuration-saved-successfully-the-interface-will-now-refresh-to-apply-any-changes");
			
			// Reload the entire site
			Executions.getCurrent().sendRedirect("");
		} catch (ServerException ex) {
			// Any ServerException from saving or deleting lands here, so the redirect is skipped
			// and the user sees the error instead.
			WebUtil.showErrorBox(ex, "Messages.UI.failed-to-save-the-changes-to-the-product-configuration", new Object[0]);
		}
	};
	
	/**
	 * Events arriving through the forwards set up in afterCompose are ForwardEvents wrapping the
	 * original CheckEvent, so the origin is unwrapped. A direct CheckEvent is read as is, and any
	 * other event type is rejected.
	 */
	protected boolean isChecked(final Event event) {
		boolean checked = true;
		if (event instanceof ForwardEvent) {
			ForwardEvent forwardEvent = (ForwardEvent)event;
			checked = ((CheckEvent)forwardEvent.getOrigin()).isChecked();
		}
		else if (event instanceof CheckEvent) {
			checked = ((CheckEvent)event).isChecked();
		}
		else {
			throw new IllegalArgumentException("Illegal event passed to onCheck handler");
		}
		return checked;
	}
}

/*
 * Navigation bar of the configuration area. After composing, it wires its items by ID and shows or
 * hides them according to the current user's feature access and license state. Each item's click
 * handler posts a distinct setup event with no target or data, and listeners for those events open
 * the matching page. Only the items held as fields here have their visibility controlled; the
 * others stay as the page declares them.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkmax.zul.Nav;
import org.zkoss.zkmax.zul.Navitem;

public class Actions extends Nav implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	/**
	 * initializeNavButtons calls setVisible on each of these fields, so each must match a
	 * component ID in the page or it stays null.
	 */
	protected Navitem userOptionsActionItem;
	protected Navitem agentOptionsActionItem;
	protected Navitem webServerOptionsActionItem;
	protected Navitem apiServerOptionsActionItem;
	
	protected Navitem databaseDriversActionItem;
	protected Navitem productFeaturesActionItem;
	
	protected Navitem ldapAuthenticationActionItem;
	
	protected Navitem remoteReplicationOptionsActionItem;
	protected Navitem virtualizationOptionsActionItem;
	protected Navitem credentialManagerActionItem;
	
	/**
	 * Wiring must come before initializeNavButtons, which reads the wired fields.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		initializeNavButtons();
	}
	
	/**
	 * The current user and both facades are fetched once and reused for every check. Each item
	 * gets its own feature constant, so access to one item is decided independently of the others.
	 */
	protected void initializeNavButtons(){
		User currentUser = SessionUtil.getCurrentUser();
		CDPServerFacade facade = CDPServerFacade.make();
		LicenseFacade lfacade = LicenseFacade.make();
		
		boolean isUserOptionsActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.USER_OPTIONS_ACTION_ITEM_CHECK));
		userOptionsActionItem.setVisible(isUserOptionsActionItemVisible);

		boolean isAgentOptionsActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.AGENT_OPTIONS_ACTION_ITEM_CHECK));
		agentOptionsActionItem.setVisible(isAgentOptionsActionItemVisible);

		boolean isWebServerOptionsActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.WEB_SERVER_OPTIONS_ACTION_ITEM_CHECK));
		webServerOptionsActionItem.setVisible(isWebServerOptionsActionItemVisible);

		boolean isApiServerOptionsActionsItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.API_SERVER_OPTIONS_ACTION_ITEM_CHECK));
		apiServerOptionsActionItem.setVisible(isApiServerOptionsActionsItemVisible);

		boolean isDatabaseDriversActionItemVisible = facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.DATABASE_DRIVER_ACTION_ITEM_CHECK);
		databaseDriversActionItem.setVisible(isDatabaseDriversActionItemVisible);

		boolean isProductFeaturesActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.PRODUCT_FEATURES_ACTION_ITEM_CHECK));
		productFeaturesActionItem.setVisible(isProductFeaturesActionItemVisible);

		
		
		boolean isLdapAuthenticationActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.LDAP_AUTHENTICATION_ACTION_ITEM_CHECK));
		ldapAuthenticationActionItem.setVisible(isLdapAuthenticationActionItemVisible);
		
		boolean isRemoteReplicationOptionsActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.REMOTE_REPLICATION_OPTIONS_ACTION_ITEM_CHECK));
		remoteReplicationOptionsActionItem.setVisible(isRemoteReplicationOptionsActionItemVisible);

		boolean isVirtualizationOptionsActionItemVisible = (facade.userHasFeatureAccess(currentUser, ConfigurationFeatureCheckConstants.VIRTUALIZATION_OPTIONS_ACTION_ITEM_CHECK));
		virtualizationOptionsActionItem.setVisible(isVirtualizationOptionsActionItemVisible);
		
		// Gated by license rather than by user feature access: the item appears only when both the
		// build check and the long-term archive check return true.
		credentialManagerActionItem.setVisible(lfacade.isBigSkyBuild() && lfacade.hasLongTermArchive());
    }
    
	
	
	public void onClick$userOptionsActionItem(Event event) {
		Events.postEvent(new Event("onUserOptionsSetup", null, null));
	}
	
	public void onClick$agentOptionsActionItem(Event event) {
		Events.postEvent(new Event("onAgentOptionsSetup", null, null));
	}
	
	/**
	 * The server options, task scheduler, server info, license info and language settings items
	 * have handlers but no field here, so their visibility is never set by initializeNavButtons.
	 */
	public void onClick$serverOptionsActionItem(Event event) {
		Events.postEvent(new Event("onServerOptionsSetup", null, null));
	}	

	public void onClick$taskSchedulerActionItem(Event event) {
		Events.postEvent(new Event("onTaskSchedulerSetup", null, null));
	}	

	public void onClick$webServerOptionsActionItem(Event event) {
		Events.postEvent(new Event("onWebServerOptionsSetup", null, null));
	}	
	
	public void onClick$apiServerOptionsActionItem(Event event) {
		Events.postEvent(new Event("onAPIServerOptionsSetup", null, null));
	}	
	
	public void onClick$serverInfoActionItem(Event event) {
		Events.postEvent(new Event("onServerInfoSetup", null, null));
	}	
	
	public void onClick$licenseInfoActionItem(Event event) {
		Events.postEvent(new Event("onLicenseInfoSetup", null, null));
	}	
	public void onClick$databaseDriversActionItem(Event event) {
		Events.postEvent(new Event("onDatabaseDriversSetup", null, null));
	}	
	
	public void onClick$productFeaturesActionItem(Event event) {
		Events.postEvent(new Event("onProductFeaturesSetup", null, null));
	}	
	
	public void onClick$languageSettingsActionItem(Event event) {
		Events.postEvent(new Event("onLanguageSettingsSetup", null, null));
	}
	
	
	public void onClick$ldapAuthenticationActionItem(Event event) {
		// A listener has to match this exact spelling, with "LDAP" in capitals, which differs from
		// the item's name.
		Events.postEvent(new Event("onLDAPAuthenticationSetup", null, null));
	}
	
	public void onClick$remoteReplicationOptionsActionItem(Event event) {
		Events.postEvent(new Event("onRemoteReplicationOptionsSetup", null, null));
	}
	
	public void onClick$virtualizationOptionsActionItem(Event event) {
		Events.postEvent(new Event("onVirtualizationOptionsSetup", null, null));
	}

	public void onClick$credentialManagerActionItem(Event event) {
		// Unlike the other items, this event name includes "Window", so a listener must use it
		// exactly.
		Events.postEvent(new Event("onCredentialManagerWindowSetup", null, null));
	}
}

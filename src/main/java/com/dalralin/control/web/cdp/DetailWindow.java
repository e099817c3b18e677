/*
 * Modal detail window for one CDP server. It shows the server, its license spec and its product
 * feature flags through a ZK data binder and keeps them current from an application-wide event
 * queue. afterCompose wires components, creates the binder and subscribes a listener, and
 * onPageDetached unsubscribes it. An update event for the displayed server rebuilds the spec and
 * feature values from CDPCache, and each setter rebinds its bean and reloads every binding. The
 * click handlers ask WebUtil for a page URL on the server, show an error box for failure results,
 * and otherwise open the URL in a new tab.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;

	/**
	 * Height and width are handed to the base class through getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 650;
	
	static final Integer MODAL_WIDTH = 650;
	

	/**
	 * The displayed server; update events whose data does not equal it are ignored.
	 */
	protected Controller.SelectableCDP cdp;
	
	protected LicenseInfoSpec spec;
	
	/**
	 * Name of the feature preset, taken from the enum constant's name().
	 */
	protected String configurationPreset;
	
	protected Boolean hostingControlPanel;
	
	protected Boolean subUsersEnabled;
	
	protected Boolean volumesEnabled;
	
	protected Boolean groupsEnabled;
	
	protected Boolean powerUsersEnabled;
	
	/**
	 * Created in afterCompose; every setter uses it, so no setter may be called before that.
	 */
	protected AnnotateDataBinder binder;
	
	/**
	 * Transient, so it is not serialized with the window; it is kept so the same instance can be
	 * unsubscribed.
	 */
	private transient EventListener cdpEventListener;
	
	

	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		// loadAll pushes the current bean values, which may still be null, into the annotated
		// components.
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
		
		 // Stats updates are handled the same way as updates; other event names are ignored.
		 this.cdpEventListener = new EventListener() {
					 public void onEvent(Event event) throws Exception {
						 String eventName = event.getName();
						 
						 if(eventName.equals("onCDPUpdated")){
							 onCDPUpdated(event);
						 }
						 else if(eventName.equals("onCDPDeleted")){
							 onCDPDeleted(event);
						 }
						 else if(eventName.equals("onCDPStatsUpdated")){
							 onCDPUpdated(event);
						 }
					 }
				 };
		 // The queue has application scope and is created if absent, so events published from any
		 // session reach this listener.
		 EventQueues.lookup("cdpEventQueue", "application", true).subscribe(this.cdpEventListener);
	}
	
	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		// Without unsubscribing, the application-scoped queue would keep delivering events to the
		// detached window and keep it referenced; clearing the field makes a second detach skip
		// this block.
		if (this.cdpEventListener != null) {
			EventQueues.lookup("cdpEventQueue", "application", true).unsubscribe(this.cdpEventListener);
			this.cdpEventListener = null;
		}
	}
	
	
	

	/**
	 * Casts the event data to Controller.SelectableCDP. For a matching server it reloads the spec
	 * and features from CDPCache when a product configuration map exists, and it rebinds the
	 * server in every matching case.
	 */
	private void onCDPUpdated(Event event) {
		Controller.SelectableCDP selected = (Controller.SelectableCDP) event.getData();
		if (!selected.equals(this.cdp)) {
			return;
		}
		
		// Without a configuration map, the previous spec and feature values stay on screen.
		if(CDPCache.getProductConfigurationMap(cdp.getId()) != null){
			spec = new LicenseInfoSpec(CDPCache.getProductConfigurationMap(cdp.getId()));

			CDPProductFeatures features = CDPCache.getCDPProductFeatures(cdp.getId());
			this.setSpec(spec);
			// Feature values are refreshed only when the cache has features, but the spec is set
			// either way.
			if(features != null){
				this.setConfigurationPreset(features.getPreset().name());
				// Each setter reloads all bindings, so a full update runs loadAll up to eight
				// times, ending with setCDP.
				this.setHostingControlPanel(features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS));
				this.setSubUsersEnabled(features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.SUB_USERS));
				this.setPowerUsersEnabled(features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.POWER_USERS));
				this.setGroupsEnabled(features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.GROUPS));
				this.setVolumesEnabled(features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES));
			}
		}

		this.setCDP(selected);
	}
	
	private void onCDPDeleted(Event event) {
		
		// Closes the window; the page-detached handling above then unsubscribes the listener.
		this.detach();
	}
	
	
	
	/**
	 * Each setter below stores the value, rebinds it under its bean name and reloads all bindings,
	 * so the page shows the new value at once.
	 */
	public void setCDP(Controller.SelectableCDP cdp) {
		this.cdp = cdp;
		this.binder.bindBean("cdp", this.cdp);
		this.binder.loadAll();
	}
	
	public void setConfigurationPreset(String value){
		this.configurationPreset = value;
		this.binder.bindBean("configurationPreset", this.configurationPreset);
		this.binder.loadAll();
	}
	
	public void setHostingControlPanel(Boolean value){
		this.hostingControlPanel = value;
		this.binder.bindBean("hostingControlPanel", this.hostingControlPanel);
		this.binder.loadAll();
	}
	
	public void setSpec(LicenseInfoSpec spec){
		this.spec = spec;
		this.binder.bindBean("spec", this.spec);
		this.binder.loadAll();
	}
	
	public void setSubUsersEnabled(Boolean value){
		this.subUsersEnabled = value;
		this.binder.bindBean("subUsersEnabled", this.subUsersEnabled);
		this.binder.loadAll();
	}
	
	public void setVolumesEnabled(Boolean value){
		this.volumesEnabled = value;
		this.binder.bindBean("volumesEnabled", this.volumesEnabled);
		this.binder.loadAll();
	}
	
	public void setGroupsEnabled(Boolean value){
		this.groupsEnabled = value;
		this.binder.bindBean("groupsEnabled", this.groupsEnabled);
		this.binder.loadAll();
	}
	
	public void setPowerUsersEnabled(Boolean value){
		this.powerUsersEnabled = value;
		this.binder.bindBean("powerUsersEnabled", this.powerUsersEnabled);
		this.binder.loadAll();
	}
	
	
	
	/**
	 * ON CLICK
	 */
	
	public void onClick$cdpServerAnchor(Event e) {
		// A null result shows the login error; the nouser and notregistered results each choose
		// their own message, and any other result is opened in a new browser tab.
		String url = WebUtil.getDashboardURL(cdp.getCdp());
		if(url == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(url == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getCdp().getName()});
		}
		else if(url == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getCdp().getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(url, "_blank");
		}		
	}
	
	public void onClick$dashboardButton(Event e){
		// Same result handling as the server link, for the dashboard page.
		String cdpURL = WebUtil.getDashboardURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getCdp().getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getCdp().getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$volumesButton(Event e){
		// Same result handling for the volumes page; here the error arguments use
		// this.cdp.getName().
		String cdpURL = WebUtil.getVolumesURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$agentsButton(Event e){
		// Same result handling, for the agents page.
		String cdpURL = WebUtil.getAgentsURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$groupsButton(Event e){
		String cdpURL = WebUtil.getGroupsURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}	
	}
	
	public void onClick$usersButton(Event e){
		// Same result handling, for the users page.
		String cdpURL = WebUtil.getUsersURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}		
	}
	
	public void onClick$diskSafeButton(Event e){
		String cdpURL = WebUtil.getDiskSafesURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$policiesButton(Event e){
		// Same result handling, for the policies page.
		String cdpURL = WebUtil.getPoliciesURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$recoveryPointsButton(Event e){
		String cdpURL = WebUtil.getRecoveryPointsURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}		
	}
	
	public void onClick$taskHistoryButton(Event e){
		// Same result handling, for the task history page.
		String cdpURL = WebUtil.getTaskHistoryURL(cdp.getCdp());
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}		
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$reportingButton(Event e){
		String cdpURL = WebUtil.getReportingURL(cdp.getCdp());		
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	
	public void onClick$configurationButton(Event e){
		// Same result handling, for the configuration page.
		String cdpURL = WebUtil.getConfigurationURL(cdp.getCdp());		
		if(cdpURL == null){
			this.showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "nouser"){
			this.showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[] { this.cdp.getName()});
		}
		else if(cdpURL == "notregistered"){
			this.showErrorBox("Messages.UI.cdp-not-registered", new Object[] { this.cdp.getName()});
		}
		else{
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
	


	
	

	

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}

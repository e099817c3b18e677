/*
 * Builds a ZK sidebar that shows or hides its navigation items according to the current user's
 * feature access, and marks the item for the page being viewed. After composition it wires its Nav
 * fields and event handlers by name and sets item visibility. It then opens the Nav whose path
 * equals the desktop's request path; the five pages nested under the advanced group also open that
 * group. When the user opens a Nav, its onOpen handler redirects to that item's folder unless the
 * browser is already on that page.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.sidebar.SidebarFeatureCheckConstants;
import com.dalralin.backup.server.web.sidebar.UsersSidebarVisibilityConverter;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkmax.zul.Nav;
import org.zkoss.zkmax.zul.Navseparator;
import org.zkoss.zul.Vbox;

/**
 * Expects child components whose ids match the Nav and Navseparator field names, because
 * afterCompose and initializeNavButtons call methods on those fields directly.
 */
public class Navbar extends Vbox implements AfterCompose{
	
	private static final long serialVersionUID = 1L;
	public static String CURENT_NAV_ID = "currentNavIDString";
	
	/**
	 * Filled by wireVariables, which matches child component ids to these field names; each
	 * separator is shown or hidden together with the item above it.
	 */
	protected Nav dashboardNav;
	protected Nav serverNav;
	protected Navseparator serverNavSeparator;
	protected Nav virtualizationNav;
	protected Navseparator virtualizationNavSeparator;
	protected Nav reportingNav;
	protected Navseparator reportingNavSeparator;
	protected Nav configurationNav;
	protected Navseparator configurationNavSeparator;
	protected Nav advancedNav;
	
	
	protected Nav volumeNav;
	protected Navseparator volumeNavSeparator;
	protected Nav userNav;
	protected Navseparator userNavSeparator;
	protected Nav groupNav;
	protected Navseparator groupNavSeparator;
	protected Nav disksafeNav;
	protected Nav policyNav;
	
	/**
	 * Compared exactly with the desktop request path. Because they are final Strings set to
	 * constant expressions, they can serve as switch case labels.
	 */
	protected final String DASHBOARD = "/index.zul";
	protected final String SERVER = "/Agent/base.zul";
	protected final String VM = "/Virtualization/base.zul";
	protected final String REPORTING = "/Reporting/base.zul";
	protected final String CONFIG = "/Configuration/base.zul";

	protected final String VOLUME = "/Volume/base.zul";
	protected final String USER = "/User/base.zul";
	protected final String GROUP = "/Group/base.zul";
	protected final String DISKSAFE = "/DiskSafe/base.zul";
	protected final String POLICY = "/Policy/base.zul";
	
	
	 public void afterCompose() {
		 // Wiring must come first: it fills the fields used below and connects each onOpen$ method
		 // to the onOpen event of the component with that id.
		 ConventionWires.wireVariables(this, this);
	     ConventionWires.addForwards(this, this);
	     
	     String currentPath = Executions.getCurrent().getDesktop().getRequestPath();
	     // Runs before the empty-path return, so visibility is set even when no item is opened.
	     initializeNavButtons();
	     
	     // A switch on a null String throws NullPointerException, so a missing path leaves every
	     // item closed.
	     if (currentPath == null || currentPath.isEmpty()) {
	    	 return;
	     }

         switch (currentPath) {
             case DASHBOARD:
                dashboardNav.setOpen(true);
                 break;
             case SERVER:
                 serverNav.setOpen(true);
                 break;
             case VM:
                 virtualizationNav.setOpen(true);
                 break;
             case REPORTING:
                 reportingNav.setOpen(true);
                 break;
             case CONFIG:
                 configurationNav.setOpen(true);
                 break;
             // Pages under the advanced group open both the group and the item, so the item is
             // expanded inside its parent.
             case VOLUME:
             	 advancedNav.setOpen(true);
            	 volumeNav.setOpen(true);
                 break;
             case USER:
             	 advancedNav.setOpen(true);
            	 userNav.setOpen(true);
                 break;
             case GROUP:
             	 advancedNav.setOpen(true);
            	 groupNav.setOpen(true);
                 break;
             case DISKSAFE:
             	 advancedNav.setOpen(true);
            	 disksafeNav.setOpen(true);
                 break;
             case POLICY:
             	 advancedNav.setOpen(true);
            	 policyNav.setOpen(true);
                 break;
             // Any path not listed, such as a detail page, opens nothing.
             default:
                 break;
         }
	 }
	 
	 protected void initializeNavButtons() {
		 	// Each check below uses this same user. The dashboard, server, advanced, disksafe and
		 	// policy items have no check here and keep their existing visibility.
		 	final User user = SessionUtil.getCurrentUser();
		 
		 	// Feature-based sidebar items:
			final boolean reportingIsVisible = CDPServerFacade.make().userHasFeatureAccess(user, SidebarFeatureCheckConstants.REPORTING_SIDEBAR_BUTTON_CHECK);
			reportingNav.setVisible(reportingIsVisible);
			reportingNavSeparator.setVisible(reportingIsVisible);

			final boolean volumeIsVisible = CDPServerFacade.make().userHasFeatureAccess(user, SidebarFeatureCheckConstants.VOLUMES_SIDEBAR_BUTTON_CHECK);
			volumeNav.setVisible(volumeIsVisible);
			volumeNavSeparator.setVisible(volumeIsVisible);

			// Access to Users is decided by UsersSidebarVisibilityConverter rather than by a
			// facade feature check.
			final boolean userIsVisible = UsersSidebarVisibilityConverter.userCanAccessUsers(user);
			userNav.setVisible(userIsVisible);
			userNavSeparator.setVisible(userIsVisible);

			final boolean groupIsVisible = CDPServerFacade.make().userHasFeatureAccess(user, SidebarFeatureCheckConstants.GROUPS_SIDEBAR_BUTTON_CHECK);
			groupNav.setVisible(groupIsVisible);
			groupNavSeparator.setVisible(groupIsVisible);

			final boolean vmSidebarItemIsVisible = CDPServerFacade.make().userHasFeatureAccess(user,SidebarFeatureCheckConstants.BIG_SKY_BUILD_SIDEBAR_ITEM_CHECK);
			virtualizationNav.setVisible(vmSidebarItemIsVisible);
			virtualizationNavSeparator.setVisible(vmSidebarItemIsVisible);

			final boolean configSidebarButtonIsVisible = CDPServerFacade.make().userHasFeatureAccess(user,SidebarFeatureCheckConstants.CONFIGURATION_SIDEBAR_BUTTON_CHECK);
			configurationNav.setVisible(configSidebarButtonIsVisible);
			configurationNavSeparator.setVisible(configSidebarButtonIsVisible);
	 }
	 
	 public void onOpen$dashboardNav(Event evt) {
		 this.checkPathAndRedirect(DASHBOARD);
	 }
	 
	 public void onOpen$serverNav(Event evt) {
		 this.checkPathAndRedirect(SERVER);
	 }
	 
	 public void onOpen$virtualizationNav(Event evt) {
		 this.checkPathAndRedirect(VM);
	 }
	 
	 public void onOpen$reportingNav(Event evt) {
		 this.checkPathAndRedirect(REPORTING);
	 }

	 public void onOpen$configurationNav(Event evt) {
		 // The caret follows the open state, pointing down when the item is open and right when it
		 // is closed; the redirect still runs afterwards.
		 if (configurationNav.isOpen()) {
		 	 configurationNav.setIconSclass("z-icon-caret-down");
		 } else {
			 configurationNav.setIconSclass("z-icon-caret-right");
		 }
		 this.checkPathAndRedirect(CONFIG);
	 }

	 /**
	  * Only the caret changes here, since the advanced group has no page of its own and never
	  * redirects.
	  */
	 public void onOpen$advancedNav(Event evt) {
		 if (advancedNav.isOpen()) {
			 advancedNav.setIconSclass("z-icon-caret-down");
		 } else {
			 advancedNav.setIconSclass("z-icon-caret-right");
		 }
	 }

	 public void onOpen$volumeNav(Event evt) {
		 this.checkPathAndRedirect(VOLUME);
	 }
	 
	 public void onOpen$userNav(Event evt) {
		 this.checkPathAndRedirect(USER);
	 }
	 
	 public void onOpen$groupNav(Event evt) {
		 this.checkPathAndRedirect(GROUP);
	 }
	 
	 public void onOpen$disksafeNav(Event evt) {
		 this.checkPathAndRedirect(DISKSAFE);
	 }
	 
	 public void onOpen$policyNav(Event evt) {
		 this.checkPathAndRedirect(POLICY);
	 }
	 
	 /**
	  * A null target does nothing. A target equal to the current path is skipped, so opening the
	  * current page's item does not reload it. The file name is stripped before redirecting:
	  * "/Agent/base.zul" becomes "/Agent/", and "/index.zul" becomes "/".
	  */
	 protected void checkPathAndRedirect(String redirectTo) {
		 if (redirectTo != null) {
			 String currentPath = Executions.getCurrent().getDesktop().getRequestPath();
			 
			 if (!redirectTo.equals(currentPath)) {
				 Executions.sendRedirect(redirectTo.replaceAll("[a-z]+.zul", ""));
			 }
		 }
	 }
}

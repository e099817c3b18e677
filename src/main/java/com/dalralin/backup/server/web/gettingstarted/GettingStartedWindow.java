/*
 * ZK window behind the getting-started page. afterCompose wires child components and onClick$
 * handlers by naming convention, builds a data binder and sets the login checkbox from per-user
 * session data. Clicking one of six entries replaces the contents of the gettingStartedPanel
 * component with that entry's page and records its index 1 to 6. The binder is then reloaded so
 * the six SClass getters mark exactly one entry as selected. Static helpers open popup windows and
 * choose the getting-started page by product edition.
 */
package com.dalralin.backup.server.web.gettingstarted;

import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Window;

public class GettingStartedWindow extends GenericAbstractListWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LoggerFactory.getLogger(GettingStartedWindow.class);

	public static final String GETTING_STARTED_ENTERPRISE = "/GettingStarted/getting-started-enterprise.zul";
	public static final String GETTING_STARTED_FREE = "/GettingStarted/getting-started-free.zul";
	public static final String GETTING_STARTED_ACTION_SCLASS = "r1-getting-started-action";
	public static final String GETTING_STARTED_ACTION_SELECTED_SCLASS = GETTING_STARTED_ACTION_SCLASS + "-selected";
	public static final String GETTING_STARTED_PANEL_ID = "gettingStartedPanel";
	public static final String GETTING_STARTED_CONFIGURATION_ZUL = "/GettingStarted/configuration.zul";
	public static final String GETTING_STARTED_AGENT_ZUL = "/GettingStarted/agent.zul";
	public static final String GETTING_STARTED_SERVER_ZUL = "/GettingStarted/server.zul";
	public static final String GETTING_STARTED_DISK_SAFE_ZUL = "/GettingStarted/disksafe.zul";
	public static final String GETTING_STARTED_POLICY_ZUL = "/GettingStarted/policy.zul";
	public static final String GETTING_STARTED_RESTORE_ZUL = "/GettingStarted/restore.zul";
	protected static final String CONFIGURE_MANAGER_URL = "/GettingStarted/product-features-shell.zul";

	
	protected Checkbox displayOnLoginCheckbox;
	/**
	 * Starts at 1, so the configuration entry is highlighted before any click. Values 1 to 6 map,
	 * in order, to the six SClass getters and click handlers.
	 */
	protected Integer selectedIndex = 1;
	protected AnnotateDataBinder binder;
	
	
	public GettingStartedWindow() {
		
	}

	public void afterCompose() {
		// Fields such as displayOnLoginCheckbox are filled from child components with the same id.
		// addForwards then routes events to the onClick$ methods.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder is created here, and updateGettingStartedPanel reloads it. The click handlers
		// therefore rely on afterCompose having run first.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
		if(displayOnLoginCheckbox != null) {
			Boolean gettingStartedView = (Boolean) SessionUtil.getUserData("gettingStartedView");
			// No stored preference (null) counts as checked, so the page shows on login by
			// default.
			displayOnLoginCheckbox.setChecked(gettingStartedView == null || gettingStartedView);
		}
	}
	
	public String getConfigurationSClass() {
		// The six getters compare selectedIndex with their own number. For example, after the
		// server entry is clicked, selectedIndex is 3: getServerSClass returns the "-selected"
		// class and the other five return the plain class.
		return selectedIndex == 1 ? GETTING_STARTED_ACTION_SELECTED_SCLASS : GETTING_STARTED_ACTION_SCLASS;
	}
	public String getAgentSClass() {
		return selectedIndex == 2 ? GETTING_STARTED_ACTION_SELECTED_SCLASS : GETTING_STARTED_ACTION_SCLASS;
	}
	public String getServerSClass() {
		return selectedIndex == 3 ? GETTING_STARTED_ACTION_SELECTED_SCLASS : GETTING_STARTED_ACTION_SCLASS;
	}
	public String getDiskSafeSClass() {
		return selectedIndex == 4 ? GETTING_STARTED_ACTION_SELECTED_SCLASS : GETTING_STARTED_ACTION_SCLASS;
	}
	public String getPolicySClass() {
		return selectedIndex == 5 ? GETTING_STARTED_ACTION_SELECTED_SCLASS : GETTING_STARTED_ACTION_SCLASS;
	}
	public String getRestoreSClass() {
		return selectedIndex == 6 ? GETTING_STARTED_ACTION_SELECTED_SCLASS : GETTING_STARTED_ACTION_SCLASS;
	}
	
	
	public void onClick$configurationVbox(Event event) {
		updateGettingStartedPanel(GETTING_STARTED_CONFIGURATION_ZUL, 1);
	}
	public void onClick$agentVbox(Event event) {
		updateGettingStartedPanel(GETTING_STARTED_AGENT_ZUL, 2);
	}
	public void onClick$serverVbox(Event event) {
		updateGettingStartedPanel(GETTING_STARTED_SERVER_ZUL, 3);
	}
	public void onClick$disksafeVbox(Event event) {
		updateGettingStartedPanel(GETTING_STARTED_DISK_SAFE_ZUL, 4);
	}
	
	public void onClick$policyVbox(Event event) {
		updateGettingStartedPanel(GETTING_STARTED_POLICY_ZUL, 5);
	}
	
	public void onClick$restoreVbox(Event event) {
		updateGettingStartedPanel(GETTING_STARTED_RESTORE_ZUL, 6);
	}

	protected void updateGettingStartedPanel(String zul, Integer selectedIndex) {
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component component = WebUtil.getComponentById(desktop, GETTING_STARTED_PANEL_ID);
		// The panel is looked up on the whole desktop by id. If the page has no such component,
		// this fails instead of adding content elsewhere.
		if(component == null) {
			throw new IllegalArgumentException("Could not identify getting started panel");
		}
		// Old children are cleared first so only one entry's page is shown at a time.
		component.getChildren().clear();
		Executions.createComponents(zul, component, null);
		this.selectedIndex = selectedIndex;
		// Reloading makes the bound SClass getters re-read the new selectedIndex, which moves the
		// highlight.
		binder.loadAll();
		
	}
	
	public void onClick$displayOnLoginCheckbox(Event event){
		Boolean isChecked = displayOnLoginCheckbox.isChecked();
		try {
			// The checkbox state is saved as the "gettingStartedView" user data that afterCompose
			// reads back. On PersistenceException the trace is printed and the checkbox keeps its
			// new state.
			SessionUtil.setUserData("gettingStartedView", isChecked);
		} catch (PersistenceException e) {
		  e.printStackTrace();
		}
	}
	
	public static void openManagerConfigurationWindow() {
	    // The wrapper is created with no parent, as a top-level window, and the product-features
	    // page is created inside it.
	    Window wrapperWindow = (Window)Executions.createComponents(CONFIGURE_MANAGER_URL, null, null);
	    Window window = (Window)Executions.createComponents("/Configuration/product-features.zul", wrapperWindow, null);
	    // Removes only the first Caption child of the inner window, if it has one. The loop stops
	    // right after removing it, so the shifting indexes never matter.
	    for(int i=0;i<window.getChildren().size();i++) {
	        if(window.getChildren().get(i) instanceof Caption) {
	            window.getChildren().remove(i);
	            break;
	        }
	    }
	    // The wrapper, not the inner window, is shown as the highlighted popup.
	    wrapperWindow.doHighlighted();
	}
	
	public static void openGenericWindow(String zul) {
		// Server push is enabled on the current desktop before the window is created.
		Executions.getCurrent().getDesktop().enableServerPush(true);
		
		Window window = (Window)Executions.createComponents(zul, null, null);
		window.doHighlighted();
	}
	
	public static String getGettingStartedZul() {
		// Enterprise edition gets the enterprise page; any other edition gets the free one.
		return FeatureUtil.isEnterpriseEdition() ? GETTING_STARTED_ENTERPRISE : GETTING_STARTED_FREE;
	}
}

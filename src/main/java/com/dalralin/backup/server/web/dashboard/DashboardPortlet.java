/*
 * Base class for dashboard widgets placed directly inside a ZK Panel: on creation it styles the
 * parent panel, adds a title caption and exposes the panel's open flag to data binding as
 * "panelOpen". When collapsing is allowed, clicking the caption toggles the panel and saves the
 * new open flag as per-user data under a key built from the panel's id, and that saved value is
 * restored on the next creation. Subclasses supply the title key and may override the height and
 * collapse hooks.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Div;
import org.zkoss.zul.Label;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Panelchildren;

public abstract class DashboardPortlet extends Panelchildren implements IdSpace {
	

	static final Logger logger = LoggerFactory.getLogger(DashboardPortlet.class);
	
	protected static final boolean DEFAULT_COLLAPSED_STATE = true;
	protected static final String PORTLET_COLLAPSED_KEY_PREFIX = "dashboard.portal.portlet.";
	protected static final String PORTLET_COLLAPSED_KEY_SUFFIX = ".collapsed";
	
	protected static final String PANEL_SCLASS = "r1-dashboard-widget";
	protected static final String CAPTION_TITLE_ZCLASS = "r1-dashboard-widget-title";
	
	protected AnnotateDataBinder binder;

	/**
	 * Needs a parent with a stable id; a panel with id "jobs" gives
	 * "dashboard.portal.portlet.jobs.collapsed".
	 */
	protected String getCollapsedKey() {
		StringBuffer sb = new StringBuffer(PORTLET_COLLAPSED_KEY_PREFIX);
		sb.append(getParent().getId());
		sb.append(PORTLET_COLLAPSED_KEY_SUFFIX);
		return sb.toString();
	}
	
	/**
	 * Without a Panel parent nothing is set up and binder stays null.
	 */
	public void onCreate() {
		Component parent = getParent();
		if(!(parent instanceof Panel)) {
			return;
		}
		
		
		binder = new AnnotateDataBinder(this);
		
		Panel panel = (Panel)parent;
		
		panel.setSclass(PANEL_SCLASS);
		panel.setCollapsible(false);
		// Demo users get a non-draggable panel; the flag is passed as the string "true" or
		// "false".
		panel.setDraggable(Boolean.toString(!SessionUtil.isDemoUser()));
		
		
		
		Caption caption = buildCaption();
		caption.setParent(panel);
		
		
		//The panel itself is not collapsible; clicking the caption toggles it open or closed instead.
		if(canPanelBeCollapsed()) {
			// The event target is the caption, so its parent is the panel it was attached to
			// above.
			caption.addEventListener("onClick", new EventListener() {
			
					public void onEvent(Event e) throws Exception {
						Panel panel = (Panel)e.getTarget().getParent();
						panel.setOpen(!panel.isOpen());
						handleOpenCloseEvent(panel.isOpen());
					}
				});
			
			//Restore the open state saved for the user
			boolean savedCollapsedState = getSavedCollapsedState();
			// The saved value is passed to setOpen, so true means open; with nothing saved the
			// panel opens.
			panel.setOpen(savedCollapsedState);
		}
		// Bound even when collapsing is disabled, so bindings can always read the open state.
		binder.bindBean("panelOpen", panel.isOpen());
		
		
		binder.loadAll();
		
		if(shouldSetHeight()) {
			panel.setHeight(getHeightSetting());
		}
	}
	
	/**
	 * The argument is the panel's new open flag; the panel is already toggled, so a failed save
	 * leaves the UI changed but the preference unsaved.
	 */
	public void handleOpenCloseEvent(final Boolean collapsedState) {
		//Rebind the current open state and save it for the user
		binder.bindBean("panelOpen", collapsedState);
		binder.loadAll();
		try {
			SessionUtil.setUserData(getCollapsedKey(), collapsedState.toString());
		} catch(Exception ex) {
			logger.error(ex, "Messages.UI.could-not-save-dashboard-layout-for-user", SessionUtil.getCurrentUsername());
			WebUtil.showErrorBox(false,ex, "Messages.UI.could-not-save-dashboard-layout-for-user");
		}
	}
	
	protected boolean getSavedCollapsedState() {
		String collapsedStateString = (String)SessionUtil.getUserData(getCollapsedKey());
		if(collapsedStateString != null) {
			// Any stored text other than "true" in any letter case reads as false.
			return Boolean.parseBoolean(collapsedStateString);
		}
		return DEFAULT_COLLAPSED_STATE;
	}
	
	protected String getHeightSetting() { return ""; }
	
	protected boolean shouldSetHeight() { return false; }
	
	protected boolean canPanelBeCollapsed() { return !SessionUtil.isDemoUser(); }
	
	protected abstract String getPanelTitleI18NKey();
	
	/**
	 * Both the caption and the title div use hflex "1" to fill the header width.
	 */
	protected Caption buildCaption() {
		Caption caption = new Caption();
		caption.setHflex("1");
		
		Div titleDiv = new Div();
		titleDiv.setZclass(CAPTION_TITLE_ZCLASS);
		titleDiv.setHflex("1");
		Label titleLabel = new Label(ELFunctions.getLabel(getPanelTitleI18NKey()));
		titleDiv.appendChild(titleLabel);
		caption.appendChild(titleDiv);
		return caption;
	}
}

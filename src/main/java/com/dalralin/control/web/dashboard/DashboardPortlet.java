/*
 * Base for dashboard widgets placed inside a ZUL Panel. On create it takes over the Panel's look
 * and open state: it sets the style class, turns off the Panel's own collapse control and adds a
 * caption whose click toggles the Panel. It then restores the saved open state and exposes it to
 * data binding as panelOpen. Each toggle rebinds panelOpen and saves the new state under a key
 * built from the Panel's id.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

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

/**
 * Body of a dashboard Panel. On create it styles its parent Panel, gives it a caption with the
 * portlet's title, and opens or closes it as the user last left it; clicking the caption toggles
 * it, and the state is kept in the user's data per panel id.
 */
public abstract class DashboardPortlet extends Panelchildren implements IdSpace {
	static final long serialVersionUID = 1L;

	protected static final boolean DEFAULT_OPEN_STATE = true;
	protected static final String PORTLET_COLLAPSED_KEY_PREFIX = "dashboard.portal.portlet.";
	protected static final String PORTLET_COLLAPSED_KEY_SUFFIX = ".collapsed";
	protected static final String PANEL_SCLASS = "r1-dashboard-widget";
	protected static final String CAPTION_TITLE_ZCLASS = "r1-dashboard-widget-title";

	private AnnotateDataBinder panelBinder;

	/**
	 * The message key of the panel's title.
	 */
	protected abstract String getPanelTitleI18NKey();

	public void onCreate() {
		Component parent = getParent();
		if (!(parent instanceof Panel)) {
			// Outside a Panel nothing is set up, and panelBinder stays null.
			return;
		}
		panelBinder = new AnnotateDataBinder(this);
		Panel panel = (Panel) parent;
		panel.setSclass(PANEL_SCLASS);
		// The caption click replaces the Panel's own collapse control, so every toggle goes
		// through handleOpenCloseEvent and is saved.
		panel.setCollapsible(false);
		Caption caption = buildCaption();
		caption.setParent(panel);
		caption.addEventListener("onClick", new EventListener<Event>() {
			public void onEvent(Event e) throws Exception {
				// The caption is the event target, and its parent is the Panel it was added to.
				Panel panel = (Panel) e.getTarget().getParent();
				panel.setOpen(!panel.isOpen());
				handleOpenCloseEvent(panel.isOpen());
			}
		});
		String openState = SessionUtil.getUserData(getCollapsedKey());
		// A saved value other than "true", in any letter case, reads as closed; with nothing
		// saved, the panel opens.
		panel.setOpen(openState != null ? Boolean.parseBoolean(openState) : DEFAULT_OPEN_STATE);
		panelBinder.bindBean("panelOpen", panel.isOpen());
		panelBinder.loadAll();
	}

	/**
	 * A failure to save is shown, and the panel keeps its new state for this page.
	 */
	protected void handleOpenCloseEvent(Boolean open) {
		panelBinder.bindBean("panelOpen", open);
		panelBinder.loadAll();
		try {
			SessionUtil.setUserData(getCollapsedKey(), open.toString());
		} catch (RuntimeException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-save-dashboard-layout-for-user");
		}
	}

	/**
	 * For a panel with id "cdps": "dashboard.portal.portlet.cdps.collapsed".
	 */
	protected String getCollapsedKey() {
		// Needs the parent Panel to have an id; two panels with the same id share one saved state.
		return PORTLET_COLLAPSED_KEY_PREFIX + getParent().getId() + PORTLET_COLLAPSED_KEY_SUFFIX;
	}

	protected Caption buildCaption() {
		Caption caption = new Caption();
		caption.setHflex("1");
		Div titleDiv = new Div();
		titleDiv.setZclass(CAPTION_TITLE_ZCLASS);
		titleDiv.setHflex("1");
		titleDiv.appendChild(new Label(ELFunctions.getLabel(getPanelTitleI18NKey())));
		caption.appendChild(titleDiv);
		return caption;
	}
}

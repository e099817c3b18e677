/*
 * Builds the dashboard's two portal columns from panel lists saved for each user, and saves the
 * layout again whenever a panel is moved. onCreate reads a comma-separated list of panel names for
 * each column and creates the matching ZUL page for each name, in order. onPortalMove$portalLayout
 * writes each column's current panel ids back in the same comma-separated form.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zkmax.zul.Portalchildren;
import org.zkoss.zkmax.zul.Portallayout;
import org.zkoss.zul.Panel;

public class Controller extends BaseController {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	protected Portallayout onCreate;

	@SuppressWarnings("unused")
	protected Portalchildren portalChildrenWest;

	@SuppressWarnings("unused")
	protected Portalchildren portalChildrenEast;

	public void onCreate() throws InterruptedException {

		String westPanels = null;
		String eastPanels = null;

		if (SessionUtil.getCurrentUser() != null) {
			westPanels = UserFacade.getInstance().getUserData(SessionUtil.getCurrentUser(),
					"portalChildrenWest");
			eastPanels = UserFacade.getInstance().getUserData(SessionUtil.getCurrentUser(),
					"portalChildrenEast");
		}

		// Defaults apply only when neither column has a saved list, so if only one list is saved
		// the other column stays empty.
		if (westPanels == null && eastPanels == null) {
			if (SessionUtil.isSuperUser()) {
				westPanels = "cdpsPanel,nativeDisksPanel,";
				eastPanels = "volumesPanel,policiesPanel,";
			} else {
				eastPanels = "volumesPanel,";
				westPanels = "policiesPanel,";
			}
		}

		List<String> wests = new ArrayList<String>();
		if (westPanels != null) {
			// Split drops trailing empty strings, so "cdpsPanel,nativeDisksPanel," gives two
			// names, while a saved empty string gives one empty name that matches no panel.
			wests = Arrays.asList(westPanels.split(","));
		}

		List<String> easts = new ArrayList<String>();
		if (eastPanels != null) {
			easts = Arrays.asList(eastPanels.split(","));
		}

		for (String west : wests) {
			Panel panel;
			// A name that matches none of the four panels is skipped, and each name creates a new
			// panel, so a repeated name shows that panel twice.
			if (west.equals("cdpsPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/CDPs.zul", portalChildrenWest, null);
			}
			if (west.equals("nativeDisksPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/DiskUsages.zul", portalChildrenWest, null);
			}
			if (west.equals("volumesPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/Volumes.zul", portalChildrenWest, null);
			}
			if (west.equals("policiesPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/Policies.zul", portalChildrenWest, null);
			}
		}

		for (String east : easts) {
			Panel panel;
			if (east.equals("cdpsPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/CDPs.zul", portalChildrenEast, null);
			}
			if (east.equals("nativeDisksPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/DiskUsages.zul", portalChildrenEast, null);
			}
			if (east.equals("volumesPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/Volumes.zul", portalChildrenEast, null);
			}
			if (east.equals("policiesPanel")) {
				panel = (Panel) Executions.createComponents(
						"/Dashboard/Policies.zul", portalChildrenEast, null);
			}
		}
	}

	public void onPortalMove$portalLayout(Event event)
			throws InterruptedException {
		List<org.zkoss.zkmax.zul.Portalchildren> children = onCreate
				.getChildren();
		// Each column's list is stored under that column's id, while onCreate reads the keys
		// portalChildrenWest and portalChildrenEast.
		for (Portalchildren child : children) {
			List<org.zkoss.zul.Panel> panels = child.getChildren();
			StringBuilder p = new StringBuilder("");
			for (org.zkoss.zul.Panel panel : panels) {
				// Panels with ids volumesPanel and policiesPanel give
				// "volumesPanel,policiesPanel,", the same trailing-comma form as the defaults.
				p.append(panel.getId() + ",");
			}

			UserFacade.getInstance().setUserData(SessionUtil.getCurrentUser(), child.getId(),
					p.toString());
		}
	}
}

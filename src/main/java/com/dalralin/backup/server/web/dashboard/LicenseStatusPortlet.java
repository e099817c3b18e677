/*
 * Shows license usage on a dashboard panel. On creation it fetches a LicenseInfoSpec from
 * LicenseFacade, restores the panel's expanded flag from per-user session data, and pushes counts,
 * ratios and CSS classes for total, physical and virtual agents into the data binder. After that
 * it listens on "licensingEventQueue" and recomputes everything whenever a LicenseInfoSpec
 * arrives, and it unsubscribes when the portlet is detached from the page. The caption holds the
 * title label and a more/less link that toggles and saves the expanded flag. licenseInfo and
 * expanded are shared by the caption, the listener and updateLicenseInfo, which uses binder
 * without a null check.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Div;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;

public class LicenseStatusPortlet extends DashboardPortlet {
	private static final long serialVersionUID = 1L;
	private static final String ERROR_SCLASS = "r1-dashboard-large-bold-text r1-bold-red";
	private static final String NEUTRAL_SCLASS = "r1-dashboard-large-bold-text";
	private static final String EXPANDED_STATE_KEY = "licenseStatusDashboardWidgetExpandedState";

	/**
	 * Latest license snapshot. getPanelTitleI18NKey and buildCaption fetch it when it is still
	 * null, and onCreate and queue events replace it.
	 */
	LicenseInfoSpec licenseInfo = null;

	protected boolean expanded = false;

	/**
	 * Queue listener that ignores payloads of any other type, so only a LicenseInfoSpec triggers a
	 * rebind.
	 */
	protected EventListener<Event> eventListener = new EventListener<Event>() {
		public void onEvent(Event event) throws Exception {
			if (event.getData() instanceof LicenseInfoSpec) {
				licenseInfo = (LicenseInfoSpec) event.getData();
				updateLicenseInfo();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Wires child components and forwards events by ZK naming convention, which is how
		// onClick$licenseNowButton reaches the component with id licenseNowButton.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		licenseInfo = LicenseFacade.make().getLicenseInfoSpec();

		// The flag is stored as a string in user data. When it is absent, expanded keeps its
		// current value, which starts as false.
		String expandedState = (String) SessionUtil.getUserData(EXPANDED_STATE_KEY);
		if (expandedState != null) {
			expanded = Boolean.parseBoolean(expandedState);
		}

		updateLicenseInfo();

		binder.bindBean("salesEmailAddr", "sales@vendor.example");
		binder.bindBean("salesEmailAddrMailto", "mailto:sales@vendor.example");

		binder.loadAll();
		// Paired with the unsubscribe in onPageDetached, and both calls must pass the same
		// listener instance.
		GlobalUpdater.subscribeToEventQueue("licensingEventQueue", eventListener);
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		GlobalUpdater.unsubscribeFromEventQueue("licensingEventQueue", eventListener);
	}

	public void onClick$licenseNowButton(Event event) {
		// The portlet does nothing else on this click and leaves activation to whatever handles
		// onActivationSetup.
		Events.postEvent(new Event("onActivationSetup", null, null));
	}

	@Override
	protected String getPanelTitleI18NKey() {
		if (licenseInfo == null) {
			licenseInfo = LicenseFacade.make().getLicenseInfoSpec();
		}

		// Trial licenses get the time-left title, and other licenses get the plain licenses title.
		return licenseInfo.getTrial() ? "Messages.trial-time-left" : "Messages.licenses";
	}

	@Override
	protected Caption buildCaption() {
		if (licenseInfo == null) {
			licenseInfo = LicenseFacade.make().getLicenseInfoSpec();
		}

		// Creates the binder if none exists yet, so the bindings below have a target.
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}

		Caption caption = new Caption();
		caption.setHflex("1");

		Div titleDiv = new Div();
		titleDiv.setZclass("r1-dashboard-widget-title");
		titleDiv.setHflex("1");

		Hbox hbox = new Hbox();
		hbox.setHflex("1");
		hbox.setPack("stretch");

		Label titleLabel = new Label();
		hbox.appendChild(titleLabel);
		// The label is bound through the "titleLabel" bean, so updateLicenseInfo can change the
		// title by rebinding that bean and reloading.
		binder.addBinding(titleLabel, "value", "titleLabel");
		binder.bindBean("titleLabel", ELFunctions.getLabel(getPanelTitleI18NKey()));

		// The flag is read here as well as in onCreate because the link label below depends on it.
		String expandedState = (String) SessionUtil.getUserData(EXPANDED_STATE_KEY);
		if (expandedState != null) {
			expanded = Boolean.parseBoolean(expandedState);
		}
		final A expandLink = new A(ELFunctions.getLabel(expanded ? "Messages.less" : "Messages.more"));
		expandLink.addEventListener("onClick", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				expanded = !expanded;
				try {
					SessionUtil.setUserData(EXPANDED_STATE_KEY, Boolean.toString(expanded));
				} catch (PersistenceException e) {
				}
				expandLink.setLabel(ELFunctions.getLabel(expanded ? "Messages.less" : "Messages.more"));
				// Rebinding "expanded" and reloading lets components bound to that bean follow the
				// toggle.
				binder.bindBean("expanded", expanded);
				binder.loadAll();
			}
		});
		// The link is visible only while the "panelOpen" bean is true, and this class never sets
		// that bean.
		binder.addBinding(expandLink, "visible", "panelOpen");

		Cell expandLinkCell = new Cell();
		expandLinkCell.setAlign("right");
		expandLinkCell.appendChild(expandLink);
		hbox.appendChild(expandLinkCell);
		titleDiv.appendChild(hbox);
		caption.appendChild(titleDiv);
		return caption;
	}

	protected void updateLicenseInfo() {
		binder.bindBean("expanded", expanded);
		binder.bindBean("titleLabel", ELFunctions.getLabel(getPanelTitleI18NKey()));

		// Days.daysBetween counts whole days, so an expiry 10 days and 5 hours away gives 10 and a
		// past expiry gives a negative number. daysLeft is bound only for trials.
		if (licenseInfo.getTrial()) {
			DateTime expiry = new DateTime(licenseInfo.getExpireDate());
			DateTime now = new DateTime();
			binder.bindBean("daysLeft", Days.daysBetween(new DateTime(now), new DateTime(expiry)).getDays());
		}

		// The ratio is the used share in percent and is computed only while something remains. For
		// example, 4 used of 10 licensed gives remaining 6 and ratio 40. 12 used of 10 gives
		// remaining -2, ratio 100 and the red classes below. Exactly 0 remaining gives ratio 100
		// but keeps the neutral classes.
		int totalServersRemainingCount = licenseInfo.getRemainingTotalAgentCount();
		double totalServerRatio = (totalServersRemainingCount > 0)
				? ((double) licenseInfo.getCurrentTotalAgentCount() / (double) licenseInfo.getLicenseTotalAgentCount())
						* 100
				: 100;
		binder.bindBean("totalServersCount", licenseInfo.getCurrentTotalAgentCount());
		binder.bindBean("totalServersSclass",
				licenseInfo.getHasExceededMaxTotalAgentCount() ? ERROR_SCLASS : NEUTRAL_SCLASS);
		binder.bindBean("totalServersRemainingCount", totalServersRemainingCount);
		binder.bindBean("totalServersRemainingSclass", (totalServersRemainingCount < 0) ? "r1-bold-red" : "r1-bold");
		binder.bindBean("totalServersRemainingLabelSclass",
				(totalServersRemainingCount < 0) ? "r1-bold-red" : "");
		binder.bindBean("totalServerRatio", totalServerRatio);
		binder.bindBean("totalServerRatioZclass",
				(totalServersRemainingCount < 0) ? "r1-dual-progressmeter-solid-red"
						: "r1-dual-progressmeter-green-blue");

		// Unlike the total, which comes from the spec, the physical and virtual remaining counts
		// are computed here as licensed minus current. They follow the same ratio and class rules.
		int physicalServersRemainingCount = licenseInfo.getLicenseAgentCount()
				- licenseInfo.getCurrentAgentCount();
		double physicalServerRatio = (physicalServersRemainingCount > 0)
				? ((double) licenseInfo.getCurrentAgentCount() / (double) licenseInfo.getLicenseAgentCount()) * 100
				: 100;
		binder.bindBean("physicalServersCount", licenseInfo.getCurrentAgentCount());
		binder.bindBean("physicalServersSclass",
				(licenseInfo.getCurrentAgentCount() > licenseInfo.getLicenseAgentCount()) ? ERROR_SCLASS
						: NEUTRAL_SCLASS);
		binder.bindBean("physicalServersRemainingCount", physicalServersRemainingCount);
		binder.bindBean("physicalServersRemainingSclass", (physicalServersRemainingCount < 0) ? "r1-bold-red" : "r1-bold");
		binder.bindBean("physicalServersRemainingLabelSclass",
				(physicalServersRemainingCount < 0) ? "r1-bold-red" : "");
		binder.bindBean("physicalServerRatio", physicalServerRatio);
		binder.bindBean("physicalServerRatioZclass",
				(physicalServersRemainingCount < 0) ? "r1-dual-progressmeter-solid-red"
						: "r1-dual-progressmeter-green-blue");

		int virtualServersRemainingCount = licenseInfo.getLicenseVirtualAgentCount()
				- licenseInfo.getCurrentVirtualAgentCount();
		double virtualServerRatio = (virtualServersRemainingCount > 0)
				? ((double) licenseInfo.getCurrentVirtualAgentCount() / (double) licenseInfo.getLicenseVirtualAgentCount())
						* 100
				: 100;
		binder.bindBean("virtualServersCount", licenseInfo.getCurrentVirtualAgentCount());
		binder.bindBean("virtualServersSclass",
				(licenseInfo.getCurrentVirtualAgentCount() > licenseInfo.getLicenseVirtualAgentCount()) ? ERROR_SCLASS
						: NEUTRAL_SCLASS);
		binder.bindBean("virtualServersRemainingCount", virtualServersRemainingCount);
		binder.bindBean("virtualServersRemainingSclass", (virtualServersRemainingCount < 0) ? "r1-bold-red" : "r1-bold");
		binder.bindBean("virtualServersRemainingLabelSclass",
				(virtualServersRemainingCount < 0) ? "r1-bold-red" : "");
		binder.bindBean("virtualServerRatio", virtualServerRatio);
		binder.bindBean("virtualServerRatioZclass",
				(virtualServersRemainingCount < 0) ? "r1-dual-progressmeter-solid-red"
						: "r1-dual-progressmeter-green-blue");

		// The whole spec is also exposed for bindings that read its fields directly.
		binder.bindBean("spec", licenseInfo);
		binder.loadAll();
	}
}

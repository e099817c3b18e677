/*
 * Dashboard widget that counts the servers the current user may view, by backup, verification and
 * LTA state and by operating system, and binds those counts for display. Counts are rebuilt on
 * creation and again on every event from the shared "onAgentUpdated" queue, which the widget joins
 * after composition and leaves when its page is detached. Clicking a count stores an agent-list
 * filter in the session and redirects to the agent page. A caption link toggles an expanded view
 * whose state is kept in per-user session data.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.Agent.AgentState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.agent.AgentListFilter;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Label;

public class PoliciesPortlet extends DashboardPortlet implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PoliciesPortlet.class);
	protected static final Logger debug = Logger.getLogger(PoliciesPortlet.class);
	private static final String ERROR_SCLASS = "r1-dashboard-large-bold-text r1-bold-red";
	private static final String WARNING_SCLASS = "r1-dashboard-large-bold-text r1-bold-yellow";
	private static final String NEUTRAL_SCLASS = "r1-dashboard-large-bold-text";
	private static final String EXPANDED_STATE_KEY = "serversAndPolicyDashboardWidgetExpandedState";

	/**
	 * Whether the widget shows its expanded view. It is seeded from per-user data in onCreate and
	 * buildCaption and flipped by the caption link.
	 */
	protected boolean expanded = false;
	
	public PoliciesPortlet() {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        // Restoring the saved state before binding makes the first render match the user's last
        // choice; with nothing saved, the default false stays.
        String value = (String) SessionUtil.getUserData(EXPANDED_STATE_KEY);
        if (value != null)
        	expanded = Boolean.parseBoolean(value);
        binder.bindBean("expanded", expanded);
		updateStats();
	}
	
	public void afterCompose() {
		// Subscribes the same listener instance that onPageDetached removes, so the widget stops
		// recounting once its page is gone.
		EventQueue<Event> eventQueue = GlobalUpdater.lookupEventQueue("onAgentUpdated");
		eventQueue.subscribe(agentEventListener);		
	}
	
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		EventQueue<Event> eventQueue = GlobalUpdater.lookupEventQueue("onAgentUpdated");
		eventQueue.unsubscribe(agentEventListener);
	}
	
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.servers";
	}
	
	/**
	 * Recounts from scratch on every call. With no current user it returns without touching the
	 * bindings, and any exception is logged while the previously loaded values stay on screen
	 * because loadAll is skipped.
	 */
	protected void updateStats() {
		User user = SessionUtil.getCurrentUser();
		if(user == null) {
			return;
		}
		
		try {
			int failedCount = 0;
			int warningCount = 0;
			int unknownCount = 0;
			int windowsCount = 0;
			int linuxCount = 0;
			int physicalCount = 0;
			int virtualCount = 0;
			
			List<Agent> agents = UserFacade.make().getViewableAgents(user);
			for( Agent agent : agents ) {
				// An agent counts as failed if its backup failed, or if its verification or LTA
				// run failed while that step is enabled for it; a failed state of a disabled step
				// is ignored.
				if(	AgentState.FAILED == agent.getBackupSuccessful() ||
						(
							PolicyFacade.getInstance().isVerificationEnabled(agent) &&
							AgentState.FAILED == agent.getVerifySuccessful()
						) ||
						(
							PolicyFacade.getInstance().isLtaEnabled(agent) &&
							AgentState.FAILED == agent.getLtaSuccessful()
						)
					) {
						failedCount++;
				}
				
				// The failed, unknown and warning checks are independent, so one agent can raise
				// several counts and their sum may exceed the number of servers.
				if(
						AgentState.UNKNOWN == agent.getBackupSuccessful() ||
						(
							PolicyFacade.getInstance().isVerificationEnabled(agent) &&
							AgentState.UNKNOWN == agent.getVerifySuccessful()
						) ||
						(
							PolicyFacade.getInstance().isLtaEnabled(agent) &&
							AgentState.UNKNOWN == agent.getLtaSuccessful()
						)
				) {
						unknownCount++;
				}
				
				if(
						AgentState.ALERT == agent.getBackupSuccessful() ||
						(
							PolicyFacade.getInstance().isVerificationEnabled(agent) &&
							AgentState.ALERT == agent.getVerifySuccessful()
						) ||
						(
							PolicyFacade.getInstance().isLtaEnabled(agent) &&
							AgentState.ALERT == agent.getLtaSuccessful()
						)
				) {
						warningCount++;
				}
				
				// Agents of any other OS type are in neither OS count.
				if(AgentOSType.WINDOWS == agent.getAgentOSType()) {
					windowsCount++;
				} else if(AgentOSType.LINUX == agent.getAgentOSType()) {
					linuxCount++;
				}
			}
			
			binder.bindBean("serversCount", agents.size());
			binder.bindBean("failedCount", failedCount);
			binder.bindBean("warningCount", warningCount);
			binder.bindBean("unknownCount", unknownCount);
			
			binder.bindBean("physicalServerCount", physicalCount);
			binder.bindBean("virtualServerCount", virtualCount);
			binder.bindBean("physicalServerRatio", (double)physicalCount / (double)(physicalCount+virtualCount) * 100D);
			
			binder.bindBean("windowsServerCount", windowsCount);
			binder.bindBean("linuxServerCount", linuxCount);
			// Share of Windows among Windows and Linux servers only; for example, 3 Windows and 1
			// Linux give 3 / 4 * 100 = 75.0.
			binder.bindBean("windowsServerRatio", (double)windowsCount / (double)(windowsCount+linuxCount) * 100D);
			
			// A count above zero switches the style to red or yellow, while zero keeps the neutral
			// style.
			binder.bindBean("failedSclass", failedCount > 0 ? ERROR_SCLASS : NEUTRAL_SCLASS);
			binder.bindBean("warningSclass", warningCount > 0 ? WARNING_SCLASS : NEUTRAL_SCLASS);
			
			binder.loadAll();
		} catch (Exception e) {
			logger.error(e, "Messages.UI.policy-publish-status");
		}
	}
	
	/**
	 * Removing the attribute that filterAndRedirect sets means the agent page is reached without a
	 * leftover status filter.
	 */
	public void onClick$serversLink(final Event e) {
		// clear previous filter
		Executions.getCurrent().getSession().removeAttribute("agentsListFilter");
		
		Executions.sendRedirect("/Agent");
	}
	
	public void onClick$failedLink(final Event e) {
		filterAndRedirect(DashboardStatisticsPortlet.Status.ERROR);
	}
	
	public void onClick$warningLink(final Event e) {
		filterAndRedirect(DashboardStatisticsPortlet.Status.WARNING);
	}
	
	public void onClick$unknownLink(final Event e) {
		filterAndRedirect(DashboardStatisticsPortlet.Status.UNKNOWN);
	}
	
	protected void filterAndRedirect(DashboardStatisticsPortlet.Status status) {
		// create filter and set as session variable
		Executions.getCurrent().getSession().setAttribute("agentsListFilter", createFilter(status));
		
		Executions.sendRedirect("/Agent");
	}
	
	/**
	 * Maps a status to the agent property that must be true and builds a filter holding the
	 * one-element list [true]. Any status other than WARNING, ERROR or UNKNOWN returns null.
	 */
	protected AgentListFilter createFilter(DashboardStatisticsPortlet.Status status) {
		ArrayList<Boolean> statusList = new ArrayList<Boolean>();
		String propName = null;
		
		switch( status ) {
		case WARNING:
			propName = "hasAlerts";
			break;
		case ERROR:
			propName = "hasErrors";
			break;
		case UNKNOWN:
			propName = "hasUnknowns";
			break;
		}
		
		if( propName == null ) {
			return null;
		}
		
		ArrayListFilter statusFilter = new ArrayListFilter();
		statusList.add( true );
		statusFilter.setValue(statusList );
		
		AgentListFilter filter = new AgentListFilter();
		filter.addPropertyFilter(propName, statusFilter);
		
		return filter;
	}
	
	protected Caption buildCaption() {
		Caption dbC = new Caption();
		Hbox hbox = new Hbox();
		hbox.setHflex("1");
		
		Label des = new Label(ELFunctions.getLabel(getPanelTitleI18NKey()));
		
		final Cell cell1 = new Cell();
		cell1.setHflex("1");
		cell1.appendChild(des);
		hbox.appendChild(cell1);
		
		// Rereads the saved state so the link label, "less" when expanded and "more" otherwise,
		// matches it.
		String value = (String) SessionUtil.getUserData(EXPANDED_STATE_KEY);
        if (value != null)
        	expanded = Boolean.parseBoolean(value);
		
		final A expandLink = new A(ELFunctions.getLabel(expanded ? "Messages.less" : "Messages.more"));					
		expandLink.addEventListener("onClick", new EventListener<Event>(){ 
			public void onEvent(Event event) throws Exception { 
				// Flips the state, saves it for the user, relabels the link and rebinds so that
				// bindings depending on "expanded" reload.
				expanded = !expanded;
				try {
					SessionUtil.setUserData(EXPANDED_STATE_KEY, Boolean.toString(expanded));
				} catch (PersistenceException pe) {};
				expandLink.setLabel(ELFunctions.getLabel(expanded ? "Messages.less" : "Messages.more"));
				binder.bindBean("expanded", expanded);					
				binder.loadAll();
			}					
		});			
		// The link is shown only while the binder's panelOpen value is true.
		binder.addBinding(expandLink, "visible", "panelOpen");
					
		Cell cell2 = new Cell();
		cell2.setHflex("1");
		cell2.setAlign("right");
		cell2.appendChild(expandLink);
		hbox.appendChild(cell2);
		
		dbC.appendChild(hbox);		

		return dbC;		
	}
	
	/**
	 * Created with the instance, so it exists before afterCompose subscribes it; each agent update
	 * triggers a full recount.
	 */
	protected EventListener<Event> agentEventListener = new EventListener<Event>() {
		public void onEvent(Event event) throws Exception {
			updateStats();
		}
	};
}

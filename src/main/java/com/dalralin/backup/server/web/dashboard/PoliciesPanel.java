/*
 * Supplies the dashboard's data protection policy tile. It names the event and queue whose updates
 * refresh it, counts the enabled policies visible to the current user by their state, and, when a
 * status is chosen, stores a matching policy list filter in the session and redirects to the
 * policy page. The counting and the filter agree in covering only enabled policies.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.policy.PolicyListFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class PoliciesPanel extends DashboardStatisticsPanel {
	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PoliciesPanel.class);
	protected static final Logger debug = Logger.getLogger(PoliciesPanel.class);
	
	@Override
	protected String getUpdateEventName() {
		return "onPolicyUpdated";
	}

	@Override
	protected String getUpdateEventQueueName() {
		return "policyEventQueue";
	}

	/**
	 * Returns null rather than empty statistics when the session has no current user.
	 */
	@Override
	public DashboardStatistics getStatistics() {
		User user = SessionUtil.getCurrentUser();
		if (user == null) {
			return null;
		}
		DashboardStatistics stats = new DashboardStatistics();
		
		try {
			// Disabled policies are not counted. An exception ends the loop, is logged, and the
			// counts gathered so far are still returned.
			// A super user sees every policy; other users the policies of the agents they hold
			// policy permission on, as in the policy list.
			List<TaskInstance> instances = new ArrayList<TaskInstance>();
			if (user.isSuperUser()) {
				instances.addAll(TaskFacade.getAllPolicies());
			} else {
				for (Agent agent : UserFacade.make().getAgentsWithPolicyPermissions(user)) {
					instances.addAll(AgentFacade.getDataProtectionPolicies(agent));
				}
			}
			for(TaskInstance instance : instances) {
				DPPInfo policy = new DPPInfo(instance);
				if(policy.getEnabled() == false) {
					continue;
				}
				
				// Each enabled policy adds to exactly one counter; a state not listed here is left
				// out of every count.
				switch(policy.getState()) {
				case SUCCESS:
					stats.incrementOkCount();
					break;
				case ALERT:
					stats.incrementWarningCount();
					break;
				case FAILED:
					stats.incrementErrorCount();
					break;
				case UNKNOWN:
					stats.incrementUnknownCount();
					break;
				}
			}
			
		} catch(Exception e) {
			// The exception is passed as the message argument of the localized log entry.
			logger.error("Messages.UI.policy-publish-status", new Object[] {e});
		}
		

		return stats;
	}

	@Override
	protected void filterAndRedirect(Status status) {
		ArrayList<DataProtectionPolicyTask.DataProtectionPolicyState> statusList = new ArrayList<DataProtectionPolicyTask.DataProtectionPolicyState>();
		switch (status) {
		case OK:
			statusList.add(DataProtectionPolicyTask.DataProtectionPolicyState.SUCCESS);
			break;
		case WARNING:
			statusList.add(DataProtectionPolicyTask.DataProtectionPolicyState.ALERT);
			break;
		case ERROR:
			statusList.add(DataProtectionPolicyTask.DataProtectionPolicyState.FAILED);
			break;
		}

		ArrayListFilter statusFilter = new ArrayListFilter();
		statusFilter.setValue(statusList);
		
		// Only enabled policies pass, matching the disabled policies skipped when counting.
		BooleanFilter enabledFilter = new BooleanFilter();
		enabledFilter.setAllowTrue(true);
		enabledFilter.setAllowFalse(false);
		enabledFilter.setAllowNull(false);
		
		PolicyListFilter filter = new PolicyListFilter();
		filter.addPropertyFilter("state", statusFilter);
		filter.addPropertyFilter("enabled", enabledFilter);
		// The filter is stored in the session under "policyListFilter" before the redirect, so it
		// is in place when the policy page is requested.
		Executions.getCurrent().getSession()
				.setAttribute("policyListFilter", filter);
		Executions.sendRedirect("/Policy");
	}
}

/*
 * Counts the current user's enabled policies by state for a dashboard panel. A policy is reported
 * as unknown when its CDP server is uncached or in error. On a status click it stores a policy
 * filter in the session and redirects to the policy list. The counts come from the policy cache,
 * while the server link is resolved through the stored policy record.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.dao.hibernate.entity.Policy.PolicyState;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.policy.PolicyListFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class PoliciesPortlet extends DashboardStatisticsPortlet {

	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PoliciesPortlet.class);
	protected static final Logger debug = Logger
			.getLogger(PoliciesPortlet.class);

	@Override
	protected String getUpdateEventName() {
		return "policyHealthUpdate";
	}

	@Override
	protected String getUpdateEventQueueName() {
		return "policyHealthIndicationQueue";
	}

	@Override
	public DashboardStatistics getStatistics() {
		
		User user = SessionUtil.getCurrentUser();
		if (user == null) {
			return null;
		}
		DashboardStatistics stats = new DashboardStatistics();
		try {
			List<PolicyCachePOJO> policies = PolicyCache.getInstance().readAll(
					user);
			
			for (PolicyCachePOJO policy : policies) {
				// Null entries and disabled policies are not counted at all.
				if (policy == null || !policy.getEnabled()) {
					continue;
				}
				/*
				 * Determines if we should count or not count at all if there is
				 * an issue with the CDP server.
				 */
				Policy p = PolicyFacade.getInstance().findById(policy.getId());
				// A cached policy with no stored record, no server or a disabled server is left
				// out of every count rather than counted as unknown.
				if(p == null){
					continue;
				}
				CDP cdp = p.getCdp();
				if (cdp == null || !cdp.isEnabled()) {
					continue;
				}
				CDPCachePOJO cdpCache = CDPCache.read(cdp.getId());
				/*
				 * If the CDP that the policies depend on is not cached or is in
				 * an erroneous state we'll report the policy status as unknown
				 */
				if (cdpCache == null || cdpCache.getStatus().equals(com.dalralin.control.cache.Status.ERROR)) {
					stats.incrementUnknownCount();
					continue;
				}

				// States map to buckets as SUCCESS to ok, ALERT to warning, FAILED to error and
				// UNKNOWN to unknown.
				switch (policy.getState()) {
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
				default:
					throw new IllegalArgumentException("Invalid policy status");
				}
			}

		} catch (Exception ex) {
			// Any exception, including the default branch, ends the loop; it is logged and the
			// counts so far are returned.
			logger.error("Messages.UI.policy-publish-status", ex);
		}
		return stats;
	}

	@Override
	protected void filterAndRedirect(Status status) {
		
		ArrayList<PolicyState> statusList = new ArrayList<PolicyState>();
		// This reverses the counting map, so a click on the warning count filters for ALERT;
		// SYNC_ERROR has no policy state and throws.
		switch (status) {
		case OK:
			statusList.add(PolicyState.SUCCESS);
			break;
		case WARNING:
			statusList.add(PolicyState.ALERT);
			break;
		case ERROR:
			statusList.add(PolicyState.FAILED);
			break;
		case UNKNOWN:
			statusList.add(PolicyState.UNKNOWN);
			break;
		default:
			throw new IllegalArgumentException("Invalid policy status");
		}
		
		ArrayListFilter statusFilter = new ArrayListFilter();
		statusFilter.setValue(statusList);
		
		// Only enabled policies pass, matching the counting loop, which skips disabled ones.
		BooleanFilter enabledFilter = new BooleanFilter();
		enabledFilter.setAllowTrue(true);
		enabledFilter.setAllowFalse(false);
		enabledFilter.setAllowNull(false);
		
		PolicyListFilter filter = new PolicyListFilter();
		filter.addPropertyFilter("state", statusFilter);
		filter.addPropertyFilter("enabled", enabledFilter);

		// The filter is stored under policyListFilter in the session before the redirect to
		// /Policy.
		Executions.getCurrent().getSession().setAttribute("policyListFilter", filter);
		Executions.sendRedirect("/Policy");
	}

	@Override
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.policies";
	}
}

/*
 * Counts the current user's cached policies into dashboard health buckets and, when a bucket is
 * chosen, sends the user to the policy list already filtered to it. getStatistics walks
 * PolicyCache.readAll for the session user. It skips disabled policies and policies whose CDP
 * server is disabled, counts as unknown any policy whose server's CDPCache entry reports ERROR,
 * and otherwise maps the policy's own state onto the ok, warning, error or unknown counter.
 * filterAndRedirect turns a dashboard Status into the matching policy state and leaves the filter
 * in the "policyListFilter" session attribute before redirecting. The two name methods override
 * the queue and event names declared by DashboardStatisticsPanel.
 */
package com.dalralin.control.web.dashboard;

import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.PolicyCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.policy.PolicyListFilter;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;

public class PoliciesPanel extends DashboardStatisticsPanel{
	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PoliciesPanel.class);
	protected static final Logger debug = Logger.getLogger(PoliciesPanel.class);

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
		// With no logged-in user nothing is counted and null is returned instead of an empty
		// statistics object, so callers have to handle null.
		if(user == null) return null;
		DashboardStatistics stats = new DashboardStatistics();
		try{
			for(PolicyCachePOJO policy :  PolicyCache.getInstance().readAll(user)){
				//disabled policies and policies of disabled servers are not counted
				if(!policy.getEnabled()){
					
				}else if(!PolicyFacade.getInstance().findById(policy.getId()).getCdp().isEnabled()){
					
				}else if(CDPCache.read(PolicyFacade.getInstance().findById(policy.getId()).getCdp().getId()) != null && CDPCache.read(PolicyFacade.getInstance().findById(policy.getId()).getCdp().getId()).getStatus().equals(Status.ERROR)){
					// A policy whose CDP server is cached with status ERROR counts as unknown
					// whatever its own state is; a server with no CDPCache entry falls through to
					// the state switch below.
					stats.incrementUnknownCount();
				}else{
					// Example: a SUCCESS policy on an enabled, non-error server raises the ok
					// count by one, ALERT raises warning, FAILED raises error.
					switch(policy.getState()){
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
							// Any other state throws, and the catch below only logs it. Counts
							// already made stay in the returned object, and the remaining policies
							// are not counted.
							throw new IllegalArgumentException("Invalid policy status");  
					}
				}
			}
		}catch(Exception e){
			logger.error("Labels.UI.policy-publish-status",e);
		}
		return stats;
	}
	
	@Override
	protected void filterAndRedirect(Status status){
		// Each dashboard status maps to exactly one policy state: OK to SUCCESS, WARNING to ALERT,
		// ERROR to FAILED, UNKNOWN to UNKNOWN.
		ArrayList<Policy.PolicyState> statusList = new ArrayList<Policy.PolicyState>();
		//convert the status passed in into list of policy status to include in the filter
		switch(status){
    	case OK:
    		statusList.add(Policy.PolicyState.SUCCESS);
    		break;
    	case WARNING:
    		statusList.add(Policy.PolicyState.ALERT);
    		break;
    	case ERROR:
    		statusList.add(Policy.PolicyState.FAILED);
    		break;
    	case UNKNOWN:
    		statusList.add(Policy.PolicyState.UNKNOWN);
    		break;
    	default:
    		throw new IllegalArgumentException("Invalid policy status");
    	}
    	//instanciate a policy list filter based on the policy status
    	ArrayListFilter statusFilter = new ArrayListFilter();
    	statusFilter.setValue(statusList);
    	// Only true passes, so policies that are disabled or have a null enabled value are hidden
    	// from the list, in line with getStatistics never counting disabled policies.
    	BooleanFilter enabledFilter = new BooleanFilter();
    	enabledFilter.setAllowTrue(true);
    	enabledFilter.setAllowFalse(false);
    	enabledFilter.setAllowNull(false);
    	PolicyListFilter filter = new PolicyListFilter(); 
    	filter.addPropertyFilter("state", statusFilter);
    	filter.addPropertyFilter("enabled", enabledFilter);    	
    	//set the filter in the session so the controller can pick it up after the redirect occurs
    	Executions.getCurrent().getSession().setAttribute("policyListFilter", filter);
    	//redirect the user to the policy management screen
    	Executions.sendRedirect("/Policy");
    	
    	
	}
		
}

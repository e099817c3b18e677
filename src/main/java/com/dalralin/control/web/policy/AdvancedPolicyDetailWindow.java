/*
 * Adjusts the policy detail window after the superclass has bound and loaded the policy. The
 * VSS-writer row is shown only for Windows agents, and the backing-file row only when the policy
 * has a backing file location.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;

import org.zkoss.zul.Row;

public class AdvancedPolicyDetailWindow extends BasePolicyDetailWindow {

	private static final long serialVersionUID = 1L;

	protected Row skipAllVSSWritersRow;
	protected Row useBackingFileRow;
	
	@Override
	public void setPolicy(Controller.SelectablePolicy policy) {
		super.setPolicy(policy);
		Agent agent = policy.getAgent();
		// Without an agent, both rows keep whatever visibility they already had.
		if (agent == null) {
			return;
		}
		this.skipAllVSSWritersRow.setVisible(agent.getAgentOSType().equals(Agent.AgentOSType.WINDOWS));
		this.useBackingFileRow.setVisible(policy.getBackingFileLocation() != null);
	}
	
}

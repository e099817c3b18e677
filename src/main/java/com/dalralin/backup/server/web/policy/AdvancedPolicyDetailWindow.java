/*
 * Shows or hides rows of the policy detail window by the operating system of the policy's agent.
 * The base class takes the selected policy first; then the agent is looked up by its UUID and the
 * VSS, backing file, multi-volume snapshot and VM verification rows are set.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.pojo.Agent;

import org.zkoss.zul.Row;

public class AdvancedPolicyDetailWindow extends BasePolicyDetailWindow {
	private static final long serialVersionUID = 1L;

	protected Row skipAllVSSWritersRow;
	protected Row backingFileRow;
	protected Row multiVolumeSnapshotRow;
	protected Row performVmVerificationRow;

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		// Runs before the agent lookup, so the policy is set even when the agent is not found.
		super.setSelectablePolicy(selectablePolicy);
		Agent agent = AgentFacade.make().getAgentById(selectablePolicy.getAgentUuid());
		// With no agent found, the rows keep whatever visibility they had before.
		if (agent == null)
			return;

		AgentOSType agentOSType = agent.getAgentOSType();
		if (agentOSType == null)
			agentOSType = AgentOSType.UNKNOWN;

		boolean isWindows = AgentOSType.WINDOWS.equals(agentOSType);

		// Skip VSS options only available on Windows.
		skipAllVSSWritersRow.setVisible(isWindows);

		boolean isLinux = AgentOSType.LINUX.equals(agentOSType);
		boolean hasBackingFileLocation = selectablePolicy.getBackingFileLocation() != null
				&& !selectablePolicy.getBackingFileLocation().isEmpty();

		// Hidden only on Windows agents that have no backing file location; shown for every other
		// OS.
		backingFileRow.setVisible(!isWindows || hasBackingFileLocation);

		// Hidden only for Linux agents.
		multiVolumeSnapshotRow.setVisible(!isLinux);

		// Hidden for every agent, whatever its OS.
		performVmVerificationRow.setVisible(false);

	}
}

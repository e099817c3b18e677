package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.pojo.Agent;

/**
 * Agents as records (no agent device). Editing and removing an agent make the server reread its
 * licence (ServiceWrapper's listener), whose strings are hidden: those jobs stop there.
 */
public class AgentFacadeTest {

	@Test
	public void anAgentRecordIsCreated() throws Exception {
		BackupServerHarness.start();
		Agent agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent("agent-one.example.com", 1167, "first"), new HashMap<String, String>());
		assertEquals(agent.getId(), AgentFacade.make().getAgentByHostnameAndPort("agent-one.example.com", 1167).getId());
		assertEquals("first", AgentFacade.make().getAgentById(agent.getId()).getDescription());
	}

	@Test(expected = AgentException.class)
	public void aHostAndPortInUseAreRefused() throws Exception {
		BackupServerHarness.start();
		AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent("agent-two.example.com", 1167, "second"), new HashMap<String, String>());
		AgentFacade.make().validateAgentHostnameAndPort("agent-two.example.com", 1167);
	}
}

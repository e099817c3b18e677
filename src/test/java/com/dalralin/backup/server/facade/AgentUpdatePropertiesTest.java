/*
 * Saves a changed AgentUpdateProperties to a temporary file and loads a new instance from that
 * file, checking that the update timeout and the service name read back as they were set. The file
 * is removed when the JVM exits.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * The agent update settings file, as the agent update settings page saves it and the update tasks
 * read it.
 */
public class AgentUpdatePropertiesTest {

	@Test
	public void changedSettingsAreSaved() throws Exception {
		File file = File.createTempFile("agent-update", ".properties");
		file.deleteOnExit();
		AgentUpdateProperties properties = new AgentUpdateProperties();
		properties.setUpdateTimeoutMillis(600000);
		properties.setWinAgentSvcName("backup-agent");
		properties.saveToFile(file);

		AgentUpdateProperties read = new AgentUpdateProperties(file);
		assertEquals(600000, read.getUpdateTimeoutMillis());
		assertEquals("backup-agent", read.getWinAgentSvcName());
	}
}

/*
 * Feeds parseShowVmInfoOutput a description whose quoted value spans two lines. It checks that the
 * serverName inside the description and the memory line after the closing quote both reach the
 * returned VM.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dalralin.backup.server.cache.VirtualizationCache.VM;

/**
 * The virtual machine details read from the output of VBoxManage showvminfo --machinereadable.
 */
public class VirtualizationFacadeTest {

	@Test
	public void theLineAfterAMultiLineDescriptionIsRead() {
		VM vm = VirtualizationFacade.make().parseShowVmInfoOutput(
				"description=\"diskSafeName=ds1\nserverName=web1\"\nmemory=2048\n");
		assertEquals("web1", vm.getServerName());
		assertEquals(2048, vm.getMemoryAmount());
	}
}

package com.dalralin.backup.server.web.virtualization;

import static org.junit.Assert.assertSame;

import com.dalralin.GlobalUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The VM edit dialog: a VM handed to the window before it is composed is kept once it is.
 */
public class EditWindowTest {

	@Rule
	public TemporaryFolder conf = new TemporaryFolder();

	@Test
	public void aVmSetBeforeCompositionIsKeptAfterIt() {
		// The window writes default virtualization properties into the config folder.
		String configDir = GlobalUtil.configDir;
		GlobalUtil.configDir = conf.getRoot().getPath();
		try {
			Controller.SelectableVM vm = new Controller.SelectableVM(null);
			EditWindow window = new EditWindow();
			window.setVM(vm);
			window.afterCompose();
			assertSame(vm, window.getUser());
		} finally {
			GlobalUtil.configDir = configDir;
		}
	}
}

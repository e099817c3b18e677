/*
 * Seeds the backup server with a console id record and a group owned by the Control server, then
 * runs SetupMain in a child JVM against that server's API and judges the run only by its console
 * output. A temporary conf directory gives the child a log setup and a COM port nobody listens on,
 * and a prepared answers file feeds its prompt.
 */
package com.dalralin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.pojo.CDPServerData;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The Control server's recovery setup as the README gives it: SetupMain in its own JVM with a
 * configuration and data directory of its own, pointed by its arguments at the served backup-api
 * of a backup server registered with a Control server that owns a group there. (A user it owns
 * there is reported "Failed": the API's user answer carries no password, which the Control server's
 * user check asks for.)
 */
public class SetupMainTest {

	@Test
	public void recoversTheConsoleIdAndTheGroupsTheBackupServerKeeps() throws Exception {
		// start returns the API's URL; the text after its last colon is passed to SetupMain as the
		// port.
		String url = BackupApiServer.start();
		// what the Control server's registration and sync leave on the backup server
		String consoleId = UUID.randomUUID().toString();
		// The CDPServerData under controlUUID holds the console id that the output must later
		// report as recovered.
		EntityManagerFacade.persistPOJO(new CDPServerData("controlUUID", consoleId));
		Group group = new Group();
		group.setName("recovered-group");
		// Ownership by CONTROL_SERVER makes this the group the recovery brings back; the output
		// must report 1 of 1.
		group.setOwner(Owner.CONTROL_SERVER);
		GroupFacade.make().createGroup(ActivitySource.SYSTEM_ACTIVITY_SOURCE, group, new ArrayList<>());

		File dir = Files.createTempDirectory("setup").toFile();
		File conf = new File(dir, "conf");
		conf.mkdirs();
		Files.copy(new File("conf", "log4j.properties").toPath(), new File(conf, "log4j.properties").toPath());
		// The socket only reserves a free port number long enough to write it, and is closed
		// before SetupMain starts.
		ServerSocket socket = new ServerSocket(0); // no Control server answers on its COM port
		Files.write(new File(conf, "server.properties").toPath(),
				("external-com-port=" + socket.getLocalPort() + "\n").getBytes(StandardCharsets.ISO_8859_1));
		socket.close();
		File out = new File(dir, "setup.log");
		File answers = new File(dir, "answers");
		Files.write(answers.toPath(), "N\n".getBytes(StandardCharsets.UTF_8)); // keep the Control server's own users
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// -Duser.language=en keeps the messages asserted below in English; the config and data
		// directories both lie in the temporary directory, and standard input comes from the
		// answers file.
		Process process = new ProcessBuilder(java, "--add-opens", "java.base/java.lang=ALL-UNNAMED",
				"--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED", "-Duser.language=en",
				"-Dconfig.dir=" + conf.getPath(), "-Ddata.dir=" + new File(dir, "data").getPath(),
				"-cp", conf.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
				"com.dalralin.SetupMain", "localhost", url.substring(url.lastIndexOf(':') + 1),
				BackupApiServer.admin(), BackupServerHarness.PASSWORD)
				.directory(dir).redirectErrorStream(true).redirectOutput(out)
				.redirectInput(answers).start();
		try {
			// SetupMain must finish on its own within 180 s; destroyForcibly in finally stops it
			// if it did not.
			assertTrue(process.waitFor(180, TimeUnit.SECONDS));
		} finally {
			process.destroyForcibly();
		}
		// Only the captured output is checked; each text asserted is a step of the recovery.
		String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("Recovered DCC ID: " + consoleId));
		assertTrue(log, log.contains("Updating DCC ID to match value returned from Server Backup Manager"));
		assertTrue(log, log.contains("recovered-group to DCC") && log.contains("Success - 1 of 1"));
		assertTrue(log, log.contains("DCC recovery completed"));
		assertFalse(log, log.contains("Failed")); // the id's update and the group's
	}
}

/*
 * Points the pinger's config at a temporary directory whose mysqladmin is a shell script writing
 * 200000 zero bytes to stderr and then to stdout. run must return true within the 10-second
 * timeout instead of blocking on full pipes.
 */
package com.dalralin.backup.server.db.mysql;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A ping of an external MySQL server through its mysqladmin. */
public class ExternalMySQLDatabasePingerTest {

	@Test(timeout = 10000)
	public void aPingWhoseAnswerOverfillsThePipesEnds() throws Exception {
		File bin = Files.createTempDirectory("mysqlbin").toFile();
		File admin = new File(bin, "mysqladmin");
		Files.write(admin.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero >&2\nhead -c 200000 /dev/zero\n".getBytes());
		admin.setExecutable(true);
		ExternalMySQLDatabasePinger pinger = new ExternalMySQLDatabasePinger(new DBMySQLConfig(bin.getPath(), bin.getPath()));
		pinger.setPingRetries(1);

		assertTrue(pinger.run());
	}
}

/*
 * Runs the register call in a second JVM, so the Control server and the backup API each have their
 * own process state. The test starts the backup API here and launches main with the API url and
 * the admin credentials. It waits for main to exit and reads its output. From that output it takes
 * the Control certificate main printed, checks that the backup server's COM keystore now trusts
 * it, and checks that the failure message naming the url appeared.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralin.BackupApiServer;
import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.control.ControlTestServer;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.safe.R1ObfuscateSslCertUtil;
import com.dalralin.util.safe.TrustStoreUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The Control server's "add backup server" dialog (RegisterCDPServerWindow): registerCDPServer, run
 * on a Control server in its own JVM (main below), against the backup-api served in this one. The
 * backup server takes the Control server's certificate into its COM keystore, then stops at its
 * licence check (the server settings ask the edition; SafeKeyTool does not load), and the dialog
 * gets the facade's error.
 */
public class RegisterCDPServerTest {

	/**
	 * Prefix that main prints before the certificate, used by the test to find the certificate in
	 * the log.
	 */
	private static final String CERT = "Control certificate: ";

	@Test
	public void theBackupServerTrustsTheControlServerThenStopsAtItsLicenceCheck() throws Exception {
		String url = BackupApiServer.start();
		String keystore = ServerFacade.getCOMServerProperties().getSslKeystorePath();
		TrustStoreUtil.getServerEncodedCertificate("cdp", keystore); // made at start by Main.configureServices
		File out = File.createTempFile("register", ".log");
		// The child uses the same java binary and class path as this JVM, so the same classes load
		// in it.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The add-opens flags open java.lang and the internal loader to unnamed modules, and the
		// English locale matters because the test looks for an English failure message.
		Process process = new ProcessBuilder(java, "--add-opens", "java.base/java.lang=ALL-UNNAMED",
				"--add-opens", "java.base/jdk.internal.loader=ALL-UNNAMED", "-Duser.language=en",
				"-cp", System.getProperty("java.class.path"), RegisterCDPServerTest.class.getName(),
				url, BackupApiServer.admin(), BackupServerHarness.PASSWORD)
				.redirectErrorStream(true).redirectOutput(out).start();
		try {
			// waitFor returns false once three minutes pass; destroyForcibly in finally ends the
			// child either way.
			assertTrue(process.waitFor(180, TimeUnit.SECONDS));
		} finally {
			process.destroyForcibly();
		}
		String log = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("Failed to register Backup Manager at '" + url + "'"));
		// Cuts from just after the prefix through the end marker; 25 is the length of -----END
		// CERTIFICATE-----, so the marker stays in the PEM text.
		String cert = log.substring(log.indexOf(CERT) + CERT.length(), log.indexOf("-----END CERTIFICATE-----",
				log.indexOf(CERT)) + 25);
		// The decoded certificate is checked against the alias control in the backup server's COM
		// keystore.
		assertEquals(1, TrustStoreUtil.verifyTrustedCertificate(R1ObfuscateSslCertUtil.decodeX509Certificate(cert),
				"control", keystore));
	}

	/** The Control server: its services as ControlMain starts them, then the dialog's call. */
	public static void main(String[] args) throws Exception {
		ControlTestServer.start();
		System.out.println(CERT + R1ObfuscateSecureSender.getServerEncodedCertificate("control",
				ServerFacade.getCOMServerProperties().getSslKeystorePath()));
		try {
			// The facade error is printed rather than thrown so the test can find it in the log.
			CDPFacade.registerCDPServer(args[0], args[1], args[2], "backup-1", "backup server", false);
		} catch (CDPException e) {
			System.out.println(e.getMessage());
		}
		// exit ends the child JVM even if server threads are still running.
		System.exit(0);
	}
}

/*
 * Tests stored FTP credentials from the web UI by connecting, logging in and writing an empty file
 * into the configured path, then reports the result as a query event. The constructor reads the
 * FTP details and sets the inherited host and port. authenticate() decrypts the username and
 * password into those same details, builds the client from them and runs the check, and always
 * disconnects afterwards.
 */
package com.dalralin.backup.server.web.credentialManager;

import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPUtil;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.testconnection.QueryState;
import com.dalralin.backup.server.web.testconnection.QueryThread;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class TestFTPQueryThread extends QueryThread {
	private static final Logger logger = LoggerFactory.getLogger(TestAmazonGlacierQueryThread.class);
	final static String FTP_URL = "ftp://%s:%s@%s:%s/%s;type=d";
	protected Credentials credentials;
	protected FTPDetails details;
	FTPClient ftpClient;

	public TestFTPQueryThread(Credentials credential, Desktop d, Component com) {
		super(d, com);
		this.ftpClient = new FTPClient();
		this.credentials = credential;
		this.details = credentials.getDetails(FTPDetails.class);
		this.hostname = details.getHost();
		this.portnumber = details.getPort();
	}

	@Override
	public boolean authenticate() {
		boolean success = true;
		String eventName = QueryState.AUTHENTICATING.getPassEvent();
		String connectMessage = "";
		try {
			details.setUsername(CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()));
			details.setPassword(CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()));
			FTPContainer ftpc = new FTPContainer(details);
			ftpClient = FTPUtil.createClient(ftpc);

			ftpClient.connect(hostname, portnumber);
			// A negative greeting or a rejected login returns false after sending its own fail
			// event. The finally block still disconnects, but the event at the end of the method
			// is skipped, so only one event goes out.
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {

				this.sendEvent(QueryState.AUTHENTICATING.getFailEvent(),
						ELFunctions.getLabel("Messages.could-not-connect-to-remote-server") + ftpClient.getReplyString());
				return false;
			}
			if (!ftpClient.login(details.getUsername(), details.getPassword())) {
				this.sendEvent(QueryState.AUTHENTICATING.getFailEvent(), ftpClient.getReplyString());
				return false;
			}

			ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
			// On secure connections the data channel is set to private protection, with buffer
			// size 0 and then PROT P, before any transfer.
			if (ftpc.isSecure()) {
				((FTPSClient) ftpClient).execPBSZ(0);
				((FTPSClient) ftpClient).execPROT("P");
			}
			// Test simple IO Operation
			try (OutputStream outputStream = ftpClient.storeFileStream(Paths.get(details.getPath(), "SBM-Test-Connection-Archive").toString())) {
				outputStream.write(new byte[0], 0, 0);
			}
			// Commons Net needs the stream closed first, which the try-with-resources does, before
			// completePendingCommand reads the final reply of the transfer.
			ftpClient.completePendingCommand();

		} catch (Exception ex) {
			eventName = QueryState.AUTHENTICATING.getFailEvent();
			// The last reply from the server is used as the failure message. The exception text is
			// used only when that reply is null or empty.
			connectMessage = (ftpClient.getReplyString() != null) && (!ftpClient.getReplyString().isEmpty()) ? ftpClient.getReplyString()
					: ex.getLocalizedMessage();
			success = false;
			logger.error(ex, "Errors.Main.could-not-authenticate");
		} finally {
			try {
				ftpClient.disconnect();
			} catch (IOException ex) {
				logger.error(ex, "Errors.Main.could-not-authenticate");
			}
		}
		this.sendEvent(eventName, connectMessage);
		return success;
	}
}

/*
 * Static helpers that build, connect and tear down Apache Commons Net FTP clients from a
 * container's settings, and list archive files on the server. createClient must run before
 * connect. connect connects, checks the greeting, sets up FTPS protection, logs in, selects binary
 * passive mode and changes directory, in that order. Each failure becomes an FTPException carrying
 * a message key. disconnect and getArchivedFiles expect a client that connect has already set up.
 */
package com.dalralin.backup.server.lta.ftp;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPUtil {
	public static FTPClient createClient(final FTPContainer container) throws FTPException {
		FTPClient client = null;

		// A secure container gets an FTPSClient; connect relies on this when it casts for the
		// PBSZ/PROT commands.
		client = container.isSecure() ? new FTPSClient() : new FTPClient();
		client.configure(container.buildClientConfig());

		try {
			// If reading the server properties fails, fixed defaults apply. In that case the
			// default timeout takes the data-timeout constant, while normally it takes the
			// connection timeout.
			final ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
			client.setConnectTimeout(serverProperties.getFtpConnectionTimeout());
			client.setDataTimeout(serverProperties.getFtpDataTimeout());
			client.setDefaultTimeout(serverProperties.getFtpConnectionTimeout());
		} catch (final IOException e) {
			client.setConnectTimeout(ServerProperties.DEFAULT_FTP_CONNECTION_TIMEOUT);
			client.setDataTimeout(ServerProperties.DEFAULT_FTP_DATA_TIMEOUT);
			client.setDefaultTimeout(ServerProperties.DEFAULT_FTP_DATA_TIMEOUT);
		}

		return client;
	}

	public static void connect(final FTPClient client, final FTPContainer container, final TaskExecutionContext context,
			final boolean isSource) throws FTPException
	{
		setRunningStatusAndLogInfo(context, "Messages.Main.connecting-to-remote-host-x-y", container.getHost(), container.getPort());

		try {
			client.connect(container.getHost(), container.getPort());
		} catch (final IOException e) {
			throw new FTPException(e, "Errors.Main.failed-to-connect-to-ftp-server");
		}

		// The socket can open while the server still answers with a non-success reply, so the
		// greeting code is checked separately.
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			throw new FTPException("Errors.Main.ftp-server-refused-connection-x", client.getReplyString());
		}

		setRunningStatusAndLogInfo(context, "Messages.Main.communicating-with-remote-host");
		try {
			// PBSZ 0 and PROT P ask the server to protect the data channel too, not just the
			// control channel.
			if (container.isSecure()) {
				((FTPSClient) client).execPBSZ(0);
				((FTPSClient) client).execPROT("P");
			}

			if (!client.login(container.getUsername(), container.getPassword())) {
				throw new FTPException("Errors.Main.could-not-authenticate");
			}
		} catch (final IOException e) {
			throw new FTPException(e, "Errors.Main.could-not-authenticate");
		}

		try {
			// Binary type keeps archive bytes from ASCII line-ending translation; passive mode
			// makes the client open each data connection.
			client.setFileType(FTPClient.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
		} catch (final IOException e) {
			throw new FTPException(e, "Errors.Main.failed-to-configure-ftp-server");
		}

		try {
			// A missing source path is an error. A missing destination is created with one
			// makeDirectory call and then entered again.
			if (isSource && !client.changeWorkingDirectory(container.getSourcePath())) {
				throw new FTPException("Errors.Main.failed-to-change-to-source-path-x-y", container.getSourcePath(),
						client.getReplyString());
			}

			if (!isSource && !client.changeWorkingDirectory(container.getDestinationPath())) {
				if (!client.makeDirectory(container.getDestinationPath())
						|| !client.changeWorkingDirectory(container.getDestinationPath()))
				{
					throw new FTPException("Errors.Main.failed-to-change-to-destination-path-x-y",
							container.getDestinationPath(), client.getReplyString());
				}
			}
		} catch (final IOException e) {
			throw new FTPException(e, "Errors.Main.failed-to-configure-remote-file-location");
		}

		setRunningStatusAndLogInfo(context, "Messages.Main.connected-and-authenticated");
	}

	public static void disconnect(final FTPClient client, final TaskExecutionContext context) {
		// A null or already disconnected client returns early, so repeated calls are harmless.
		if ((client == null) || !client.isConnected()) {
			return;
		}

		try {
			// Logout errors are ignored so that disconnect() still runs.
			client.logout();
		} catch (final IOException e) {
			// Ignore
		}

		try {
			client.disconnect();
		} catch (final IOException e) {
			// Ignore
		}

		setRunningStatusAndLogInfo(context, "Messages.disconnected");
	}

	public static List<ArchivedFile> getArchivedFiles(final TaskExecutionContext context, final FTPClient client)
			throws FTPException
	{
		return getArchivedFiles(context, client, ".");
	}

	/**
	 * Lists only the given directory, without recursion. Symbolic links, directories and names not
	 * matching the archive pattern are skipped, and the file name fills both name fields.
	 */
	public static List<ArchivedFile> getArchivedFiles(final TaskExecutionContext context, final FTPClient client,
			final String directory) throws FTPException
	{
		setRunningStatusAndLogInfo(context, "Messages.Main.retrieving-list-of-archived-files");

		final List<ArchivedFile> list = new ArrayList<ArchivedFile>();

		FTPFile[] files;
		try {
			files = client.listFiles(directory);
		} catch (final IOException e) {
			throw new FTPException(e, "Messages.Main.non-i18n-msg", e.getLocalizedMessage());
		}

		for (final FTPFile file : files) {
			if ((!file.isSymbolicLink()) && file.isFile() && ArchivedFile.matchesArchivePattern(file.getName())) {
				list.add(new ArchivedFile(file.getName(), file.getName(), file.getTimestamp().getTimeInMillis(), file.getSize()));
			}
		}

		return list;
	}

	private static void setRunningStatusAndLogInfo(final TaskExecutionContext context, final String message,
			final Serializable... valArr)
	{
		// The context may be null; the message is then only passed on to BaseTask.info.
		if (context != null) {
			context.setRunningStatus(message, valArr);
		}

		BaseTask.info(context, message, valArr);
	}
}

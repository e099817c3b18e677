/*
 * Streams files down from an FTP server as a sequence of named entries. The constructor builds the
 * client, and open() connects into the source path and gathers a recursive list of regular files.
 * If the container names one source file, open() also starts that file's download at once. Callers
 * then call openEntry, read and closeEntry in turn, each entry holding one retrieve transfer on
 * the shared client. close() ends any transfer still open, disconnects and closes the stats.
 */
package com.dalralin.backup.server.lta.ftp;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FTPInputStream extends LongTermArchivingInputStream<FTPContainer> {
	private final FTPClient client;

	/**
	 * Files found by buildFileList, taken from the front by openEntry; names are relative to the
	 * source path, e.g. "a/b/x".
	 */
	private final LinkedList<FTPFile> fileList = new LinkedList<FTPFile>();

	/**
	 * Data stream of the current retrieve; null means no entry is open, which read reports as end
	 * of data (-1).
	 */
	private InputStream inputStream = null;

	public FTPInputStream(final TaskExecutionContext context, final FTPContainer container) throws IOException {
		this(context, container, null);
	}

	public FTPInputStream(final TaskExecutionContext context, final FTPContainer container, final LongTermArchivingStats stats)
			throws IOException
	{
		super(context, container, stats);

		try {
			client = FTPUtil.createClient(container);
		} catch (final FTPException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server", "Errors.Main.failed-to-configure-ftp-client");
			throw new IOException(e);
		}
	}

	@Override
	public void open() throws IOException {
		final FTPContainer container = getContainer();

		try {
			// Passing true makes the source path the working directory, so the listing below
			// starts there.
			FTPUtil.connect(client, container, getTaskExecutionContext(), true);
		} catch (final FTPException e) {
			alertError("Messages.error-encountered-while-communicating-with-ftp-server", e.getMsgKey(), e.getVarArgs());
			throw new IOException(I18NUtil.getLocalizedMessage(e.getMsgKey(), (Object[])e.getVarArgs()));
		}

		try {
			// The listing runs even in single-file mode because the file's size is taken from it.
			buildFileList(".");
		} catch (final IOException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server",
					"Errors.Main.failed-to-configure-remote-file-location");
			throw e;
		}

		if (container.hasSourceFile()) {
			long size = 0;
			for (final FTPFile file : fileList) {
				if (file.getName().equals(container.getSourceFile())) {
					size = file.getSize();
					break;
				}
			}

			// Size stays 0 both when no listed name matches and when the matching file is empty,
			// so either case fails here.
			if (size == 0) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-locate-file-x-on-ftp-server-in-destination-path-y",
						container.getSourceFile(), container.getSourcePath()));
			}

			// In single-file mode the only download starts here; openEntry then just returns the
			// name.
			openFTPDownloadStream(container.getSourceFile(), size);
		}

		setRunningStatusAndLogInfo("Messages.UI.retrieving-files");

		getStats().start();
	}

	/**
	 * Recurses through subdirectories and skips symbolic links entirely, neither adding nor
	 * following them. Starting from ".", a subdirectory becomes "./a" and then "./a/b".
	 * substring(2) strips the leading "./", so file x found in "./a/b" is stored as "a/b/x".
	 */
	private void buildFileList(final String directory) throws IOException {
		for (final FTPFile file : client.listFiles(directory)) {
			if (!file.isSymbolicLink()) {
				if (file.isFile()) {
					if (!".".equals(directory)) {
						file.setName(directory.substring(2) + "/" + file.getName());
					}
					fileList.add(file);
				} else if (file.isDirectory()) {
					buildFileList(directory + "/" + file.getName());
				}
			}
		}
	}

	@Override
	public void close() throws IOException {
		try {
			// In single-file mode closeEntry() does nothing, so the one transfer is finished and
			// counted here. In multi-file mode finish is false, so an open stream is only closed,
			// with no count and no completion reply.
			closeEntry(getContainer().hasSourceFile());
			FTPUtil.disconnect(client, getTaskExecutionContext());
		} finally {
			// Runs even if closing or disconnecting throws, so the byte total is logged and the
			// stats always end.
			info("Messages.Main.x-bytes-transferred-from-ftp-server", getStats().getActualBytesProcessed());
			getStats().end();
		}
	}

	@Override
	public String openEntry() throws IOException {
		String entry = null;

		// In single-file mode the same name is returned on every call; the stream was already
		// opened by open().
		if (getContainer().hasSourceFile()) {
			entry = getContainer().getSourceFile();
		} else if (fileList.isEmpty()) {
			return null;
		} else {
			final FTPFile file = fileList.pop();
			// A null element ends the sequence the same way an empty list does.
			if (file == null) {
				return null;
			}

			entry = file.getName();
			openFTPDownloadStream(file.getName(), file.getSize());
		}

		return entry;
	}

	@Override
	public void closeEntry() throws IOException {
		// In single-file mode this is a no-op, leaving the transfer open until close().
		if (!getContainer().hasSourceFile()) {
			closeEntry(true);
		}
	}

	/**
	 * Does nothing when no stream is open. Otherwise it closes the data stream, and with finish
	 * true it counts the file (if stats may be set) and reads the server's completion reply.
	 */
	public void closeEntry(final boolean finish) throws IOException {
		if (inputStream == null) {
			return;
		}

		inputStream.close();
		inputStream = null;

		if (finish && canSetStats()) {
			getStats().addProcessedFile();
		}

		if (finish) {
			closeFTPDownloadStream();
		}
	}

	@Override
	public int read(final byte[] buffer, final int offset, final int length) throws IOException {
		int count = -1;

		if (inputStream != null) {
			// Actual bytes are always counted, processed bytes only when canSetStats() allows it.
			count = inputStream.read(buffer, offset, length);
			if (count != -1) {
				getStats().addActualBytesProcessed(count);
			}
			if ((count != -1) && canSetStats()) {
				getStats().addProcessedBytes(count);
			}
		}

		return count;
	}

	private void openFTPDownloadStream(final String remoteName, final long size) throws IOException {
		if (inputStream != null) {
			throw new IOException("Output stream already open");
		}

		try {
			inputStream = client.retrieveFileStream(remoteName);

			// retrieveFileStream yields null when the server refuses the transfer; the server's
			// reply text goes into the message.
			if (inputStream == null) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-retrieve-remote-file-x-y",
						remoteName, client.getReplyString()));
			}
		} catch (final IOException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server",
					"Errors.Main.failed-to-configure-remote-file-location");
			throw e;
		}

		// Totals grow per opened file only when they were not worked out beforehand.
		if (!getContainer().isTotalPreCalculated() && canSetStats()) {
			getStats().addTotalFile();
			getStats().addTotalBytes(size);
		}
	}

	private void closeFTPDownloadStream() throws IOException {
		try {
			// Reads the transfer's final reply once the data stream is closed; the client must do
			// this before it can send another command.
			client.completePendingCommand();
		} catch (final IOException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server",
					"Errors.Main.failed-to-finish-retrieving-file");
			throw e;
		}
	}
}

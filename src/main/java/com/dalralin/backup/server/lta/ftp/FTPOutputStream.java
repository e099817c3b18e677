/*
 * Sends archive data to an FTP server, either into one fixed destination file or as one remote
 * file per entry. open() connects into the destination path, creating it if needed, and opens the
 * single upload when a destination file is named. openEntry, write and closeEntry then drive each
 * store transfer through a throttled wrapper. close() deletes a partly written file when the stats
 * show the bytes incomplete, otherwise finishes the transfer, and then disconnects.
 */
package com.dalralin.backup.server.lta.ftp;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.io.ThrottledOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingThrottleUpdater;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;

public class FTPOutputStream extends LongTermArchivingOutputStream<FTPContainer> {
	/**
	 * One updater shared by every throttled stream this instance opens.
	 */
	private final LongTermArchivingThrottleUpdater throttleUpdater = new LongTermArchivingThrottleUpdater();

	private final FTPClient client;

	private OutputStream outputStream = null;
	/**
	 * Name of the most recent upload, kept so close() can delete it if it is incomplete.
	 */
	private String currentFilename = null;

	public FTPOutputStream(final TaskExecutionContext context, final FTPContainer container) throws IOException {
		this(context, container, null);
	}

	public FTPOutputStream(final TaskExecutionContext context, final FTPContainer container, final LongTermArchivingStats stats)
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
			FTPUtil.connect(client, container, getTaskExecutionContext(), false);
		} catch (final FTPException e) {
			alertError("Messages.error-encountered-while-communicating-with-ftp-server", e.getMsgKey(), e.getVarArgs());
			throw new IOException(I18NUtil.getLocalizedMessage(e.getMsgKey(), (Object[])e.getVarArgs()));
		}

		if (container.hasDestinationFile()) {
			// The size is given as 0, so when totals are not precalculated this adds a file but no
			// bytes.
			openFTPUploadStream(container.getDestinationFile(), 0L);
		}

		info("Messages.Main.sending-files");

		getStats().start();
	}

	@Override
	public void close() throws IOException {
		// A second close() returns at once, since the stats have already ended.
		if (getStats().hasEnded()) {
			return;
		}

		try {
			// When bytes are incomplete, the stream is closed uncounted, the transfer reply is
			// read and the remote file removed. Otherwise the transfer is completed only in
			// single-destination mode. In per-entry mode with a stream still open, that stream is
			// just closed.
			if (entryIsOpen() && !getStats().isBytesCompleted()) {
				closeEntry(false);
				closeFTPUploadStream();
				deleteCurrentFTPFile();
			} else {
				closeEntry(getContainer().hasDestinationFile());
			}

			FTPUtil.disconnect(client, getTaskExecutionContext());
		} finally {
			info("Messages.Main.x-bytes-transferred-to-ftp-server", getStats().getActualBytesProcessed());
			getStats().end();
		}
	}

	@Override
	public void openEntry(final String name, final long size) throws IOException {
		// In single-destination mode name and size are ignored, and entries are written back to
		// back into the one file.
		if (!getContainer().hasDestinationFile()) {
			openFTPUploadStream(name, size);
		}
	}

	@Override
	public void closeEntry() throws IOException {
		if (!getContainer().hasDestinationFile()) {
			closeEntry(true);
		}
	}

	/**
	 * With finish true the completion reply is read even when no stream was open. The file is
	 * counted only when a stream was actually closed.
	 */
	public void closeEntry(final boolean finish) throws IOException {
		if (outputStream != null) {
			outputStream.close();
			outputStream = null;

			if (finish && canSetStats()) {
				getStats().addProcessedFile();
			}
		}

		if (finish) {
			closeFTPUploadStream();
		}
	}

	public boolean entryIsOpen() {
		return outputStream != null;
	}

	@Override
	public void write(final byte[] buffer, final int offset, final int length) throws IOException {
		// Writes made while no entry is open are ignored and not counted.
		if (outputStream != null) {
			outputStream.write(buffer, offset, length);
			getStats().addActualBytesProcessed(length);
			if (canSetStats()) {
				getStats().addProcessedBytes(length);
			}
		}
	}

	private void openFTPUploadStream(final String currentFilename, final long size) throws IOException {
		if (outputStream != null) {
			throw new IOException("Output stream already open");
		}

		try {
			// storeFileStream yields null when the server refuses the store; the reply text goes
			// into the message.
			final OutputStream stream = client.storeFileStream(currentFilename);

			if (stream == null) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-store-remote-file-x-y",
						currentFilename, client.getReplyString()));
			}

			// Only the wrapped stream is kept, so every write passes through the throttle.
			outputStream = new ThrottledOutputStream(stream, throttleUpdater);

			this.currentFilename = currentFilename;
		} catch (final IOException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server",
					"Errors.Main.failed-to-configure-remote-file-location");
			throw e;
		}

		// Unlike the input side, totals here are not gated by canSetStats().
		if (!getContainer().isTotalPreCalculated()) {
			getStats().addTotalFile();
			getStats().addTotalBytes(size);
		}
	}

	private void closeFTPUploadStream() throws IOException {
		try {
			client.completePendingCommand();
		} catch (final IOException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server",
					"Errors.Main.failed-to-finish-storing-file");
			throw e;
		}
	}

	/**
	 * A failed delete is reported but not thrown, so close() still goes on to disconnect.
	 */
	private void deleteCurrentFTPFile() {
		warn("Messages.Main.deleting-incomplete-archive-x", currentFilename);
		try {
			client.deleteFile(currentFilename);
		} catch (final IOException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-ftp-server", "Messages.failed-to-delete-x",
					currentFilename);
		}
	}

	@Override
	public boolean isMultiStream() {
		return true;
	}
}

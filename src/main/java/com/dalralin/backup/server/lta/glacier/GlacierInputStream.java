/*
 * Downloads one archive from an Amazon Glacier vault as a stream and checks it against the
 * archive's SHA-256 tree hash. open() starts a retrieval job through GlacierUtil and records the
 * job id, the archive size and the remote hash. read() then fetches the job output in byte ranges
 * of the container's chunk size, one GetJobOutput request per range, and keeps each range's
 * checksum. close() requires every byte to have been read and compares the tree hash built from
 * those checksums with the remote one. The jobId, bytesRemaining and inputStream fields carry this
 * state between the calls, so open() must come first.
 */
package com.dalralin.backup.server.lta.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.TreeHashGenerator;
import com.amazonaws.services.glacier.model.DescribeJobResult;
import com.amazonaws.services.glacier.model.GetJobOutputRequest;
import com.amazonaws.services.glacier.model.GetJobOutputResult;
import com.amazonaws.util.BinaryUtils;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class GlacierInputStream extends
		LongTermArchivingInputStream<GlacierContainer> {
	private static final Logger debug = Logger
			.getLogger(GlacierInputStream.class);
	private final AmazonGlacierClient client;
	private String jobId;
	private long bytesRemaining;
	private String archiveChecksum;
	private BufferedInputStream inputStream;
	private List<byte[]> binaryChecksums = new LinkedList<byte[]>();

	public GlacierInputStream(TaskExecutionContext taskExecutionContext,
			GlacierContainer container) throws IOException {
		this(taskExecutionContext, container, null);
	}

	/**
	 * With stats, the chunk size grows with the expected total, so a large archive is fetched in
	 * larger ranges; a 50 GiB total gives 8 MiB ranges. Without stats, each range is 1 MiB.
	 */
	public GlacierInputStream(TaskExecutionContext taskExecutionContext,
			GlacierContainer container, LongTermArchivingStats stats)
			throws IOException {
		super(taskExecutionContext, container, stats);
		this.client = new AmazonGlacierClient(container.getCredentials());
		this.client.setEndpoint(container.getEndpoint());

		if (stats != null) {
			container.setChunkSize(GlacierContainer.calculatePartSize(stats
					.getTotalBytes()));
		} else {
			container.setChunkSize(GlacierContainer.MINIMUM_PART_SIZE);
		}

		debugPrint("", "Glacier settings:");
		debugPrint("", "EndPoint: " + container.getEndpoint());
		debugPrint("", "Vault: " + container.getVault());
		debugPrint("", "Archive: " + container.getArchive());
		debugPrint("", "ArchiveId: " + container.getArchiveId());
		debugPrint("", "Chunk size: " + container.getChunkSize());
		debugPrint("", "Destination path: " + container.getDestinationPath());
	}

	@Override
	public void open() throws IOException {
		requestGlacierJob();
		if (!(getContainer().isTotalPreCalculated()) && canSetStats()) {
			getStats().addTotalFile();
		}
		debugPrint("processing", "true");
		getStats().start();
	}

	/**
	 * The finally block logs the byte count and ends the stats even when the download was short or
	 * the hashes differ. In those cases an IOException is thrown and the file is not counted as
	 * processed.
	 */
	@Override
	public void close() throws IOException {
		try {
			closeInputStream();

			if (this.bytesRemaining > 0L) {
				throw new IOException(
						I18NUtil.getLocalizedMessage("Errors.Main.archive-download-was-incomplete"));
			}

			// TreeHashGenerator combines the per-range checksums in request order. archiveChecksum
			// is set by requestGlacierJob, so this comparison relies on open() having completed.
			String checksum = TreeHashGenerator
					.calculateTreeHash(this.binaryChecksums);
			setContextData(GlacierConstants.AMAZON_GLACIER_LOCAL_CHECKSUM_KEY,
					checksum);

			if (!(this.archiveChecksum.equals(checksum))) {
				throw new IOException(
						I18NUtil.getLocalizedMessage("Errors.Main.failed-to-verify-archive-integrity"));
			}

			if (canSetStats())
				getStats().addProcessedFile();
		} finally {
			info("Messages.Main.x-bytes-transferred-from-amazon-glacier",
					Long.valueOf(getStats().getActualBytesProcessed()));
			debugPrint("processing", "false");
			getStats().end();
		}
	}

	/**
	 * The entry name given to callers is the Glacier job id set by open(). closeEntry has nothing
	 * to release, since ranges are closed in read and close.
	 */
	@Override
	public String openEntry() throws IOException {
		return this.jobId;
	}

	@Override
	public void closeEntry() throws IOException {
	}

	@Override
	public int read(byte[] buf, int offset, int len) throws IOException {
		// bytesRemaining stays 0 until open() sets it from the job, so a read before open reports
		// end of stream.
		if (this.bytesRemaining <= 0L) {
			debugPrint("read", "No bytes remaining");
			return -1;
		}

		int bytesRead = -1;
		if (this.inputStream != null) {
			bytesRead = this.inputStream.read(buf, offset, len);
		}
		// current chunk exhausted: request the next one and read from it
		if ((bytesRead == -1)
				&& ((openInputStream() == null) || ((bytesRead = this.inputStream
						.read(buf, offset, len)) == -1))) {
			// Reached only when no range is left to request, or when a freshly opened range yields
			// no bytes.
			debugPrint("read", "Input stream is invalid");
			return -1;
		}

		debugPrint("read", "Read " + bytesRead + " byte(s) from input stream");

		// Subtracting on each read keeps bytesRemaining equal to the archive size minus the bytes
		// delivered. The actual-bytes counter updated next is what openInputStream uses as the
		// start of the following range.
		this.bytesRemaining -= bytesRead;
		getStats().addActualBytesProcessed(bytesRead);
		if (canSetStats()) {
			getStats().addProcessedBytes(bytesRead);
		}

		return bytesRead;
	}

	private void requestGlacierJob() throws IOException {
		try {
			debugPrint("requestGlacierJob", "requesting archive: "
					+ getContainer().getArchive());
			setRunningStatusAndLogInfo("Messages.Main.requesting-retrieval-of-archive-from-amazon-glacier");

			this.jobId = GlacierUtil.initArchiveJob(this.client,
					getContainer());

			debugPrint("requestGlacierJob", "job request id: " + this.jobId);
			info("Labels.UI.initiated-glacier-request-x", this.jobId);

			setContextData(GlacierConstants.AMAZON_GLACIER_JOB_ID_KEY,
					this.jobId);
			getContainer().setJobId(this.jobId);

			DescribeJobResult result = GlacierUtil.waitForJob(
					getTaskExecutionContext(), this.client, getContainer());
			this.archiveChecksum = result.getArchiveSHA256TreeHash();

			debugPrint("requestGlacierJob", "Checksum: " + this.archiveChecksum);
			setContextData(GlacierConstants.AMAZON_GLACIER_REMOTE_CHECKSUM_KEY,
					this.archiveChecksum);

			// bytesRemaining starts at the full archive size and is what read and close check
			// against.
			this.bytesRemaining = result.getArchiveSizeInBytes().longValue();
			debugPrint("requestGlacierJob", "Size of Archive: "
					+ this.bytesRemaining);

			if (!(getContainer().isTotalPreCalculated()) && canSetStats()) {
				getStats().addTotalBytes(this.bytesRemaining);
			}
			setRunningStatusAndLogInfo("Messages.Main.retrieving-archive");
		} catch (AmazonClientException | GlacierException e) {
			alertError(
					e,
					"Messages.error-encountered-while-communicating-with-amazon-glacier",
					"Messages.Error.failed-to-initiate-glacier-request");

			throw new IOException(
					I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-glacier-request"),
					e);
		}
	}

	/**
	 * Returns the range's hex checksum, or null when nothing is left. The previous range is closed
	 * first, so only one response body is open at a time.
	 */
	private String openInputStream() throws IOException {
		closeInputStream();

		if (this.bytesRemaining <= 0L) {
			debugPrint("openInputStream", "No bytes remaining");
			return null;
		}

		// Ranges are inclusive and contiguous. With a 1 MiB chunk, a 2621440-byte archive and a
		// counter starting at zero, the requests are bytes=0-1048575, 1048576-2097151 and
		// 2097152-2621439; the last is shortened to the remaining length.
		long start = getStats().getActualBytesProcessed();
		long len = getContainer().getChunkSize() > this.bytesRemaining ? this.bytesRemaining
				: getContainer().getChunkSize();
		long end = start + len - 1L;

		debugPrint("openInputStream", "Requesting bytes " + start + "-" + end
				+ " (total " + len + ")");
		try {
			GetJobOutputRequest request = new GetJobOutputRequest()
					.withVaultName(getContainer().getVault())
					.withRange("bytes=" + start + "-" + end)
					.withJobId(this.jobId);
			GetJobOutputResult result = this.client.getJobOutput(request);

			debugPrint("openInputStream", "Status: " + result.getStatus()
					+ ", Checksum: " + result.getChecksum());
			this.inputStream = new BufferedInputStream(result.getBody());
			// The checksum is kept as bytes, so close() can combine all ranges into one tree hash.
			this.binaryChecksums
					.add(BinaryUtils.fromHex(result.getChecksum()));

			return result.getChecksum();
		} catch (AmazonClientException e) {
			alertError(
					e,
					"Messages.error-encountered-while-communicating-with-amazon-glacier",
					"Errors.Main.failed-to-request-glacier-job-output-x",
					this.jobId);

			throw new IOException(
					I18NUtil.getLocalizedMessage("Errors.Main.failed-to-request-glacier-job-output-x", this.jobId), e);
		}
	}

	private void closeInputStream() throws IOException {
		if (this.inputStream != null) {
			debugPrint("closeInputStream", "Closing stream (bytes remaining: "
					+ this.bytesRemaining + ")");

			this.inputStream.close();
			this.inputStream = null;
		}
	}

	private void debugPrint(String method, String msg) {
		debug.debug(method + "(): " + msg);
	}
}

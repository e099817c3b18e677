/*
 * Uploads everything written to it as one Amazon Glacier archive through a multipart upload. open
 * initiates the upload and keeps its upload id. Each write call sends its bytes as one part, with
 * a tree-hash checksum that must equal the one Glacier returns. close either completes the upload
 * from the collected part hashes or aborts it when an entry is still open. The superclass stats
 * supply each part's byte offset and the final archive size, so open must come before any write,
 * and closeEntry must come before close for the upload to be completed.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.TreeHashGenerator;
import com.amazonaws.services.glacier.model.AbortMultipartUploadRequest;
import com.amazonaws.services.glacier.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.glacier.model.CompleteMultipartUploadResult;
import com.amazonaws.services.glacier.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.glacier.model.InitiateMultipartUploadResult;
import com.amazonaws.services.glacier.model.UploadMultipartPartRequest;
import com.amazonaws.services.glacier.model.UploadMultipartPartResult;
import com.amazonaws.util.BinaryUtils;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.io.ThrottledByteArrayInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingThrottleUpdater;
import com.dalralin.backup.server.lta.aws.AWSUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class GlacierOutputStream extends LongTermArchivingOutputStream<GlacierContainer> {
	/**
	 * Filled with a part's first and last byte offsets; the end is inclusive and the total size is
	 * left open.
	 */
	public static final String CONTENT_RANGE_FORMAT = "bytes %d-%d/*";

	/**
	 * A single updater is shared by every part's throttled body stream.
	 */
	private final LongTermArchivingThrottleUpdater throttleUpdater = new LongTermArchivingThrottleUpdater();
	private final AmazonGlacierClient client;
	private String uploadId;
	private String archiveId;
	/**
	 * Raw tree hash of each uploaded part, in upload order; the final archive tree hash is
	 * computed from this list in that order.
	 */
	private List<byte[]> binaryChecksums = new LinkedList<byte[]>();
	/**
	 * Set by openEntry and cleared by closeEntry. If it is still set at close, the upload is
	 * aborted instead of completed.
	 */
	private boolean entryOpen = false;

	/**
	 * GlacierOutputStream constructor
	 * 
	 * @param container
	 *            Container to transfer as a single archive
	 * @throws IOException
	 */
	public GlacierOutputStream(TaskExecutionContext context, GlacierContainer container) throws IOException {
		this(context, container, null);
	}

	/**
	 * GlacierOutputStream constructor
	 * 
	 * @param container
	 *            Container to transfer as a single archive
	 * @param stats
	 *            Container to hold transfer statistics
	 * @throws IOException
	 */
	public GlacierOutputStream(TaskExecutionContext context, GlacierContainer container, LongTermArchivingStats stats)
			throws IOException {
		super(context, container, stats);
		client = new AmazonGlacierClient(container.getCredentials(), AWSUtil.createClientConfiguration());
		client.setEndpoint(container.getEndpoint());
		// The chunk size becomes the part size declared when the upload starts. With stats, it is
		// derived from the expected total bytes; without stats, it is 1024 * 1024 = 1048576 bytes.
		if (stats != null) {
			container.setChunkSize(GlacierContainer.calculatePartSize(stats.getTotalBytes()));
		}
		else {
			container.setChunkSize(1024 * 1024);
		}
	}

	@Override
	public void open() throws IOException {
		// The upload is initiated first, so uploadId is set before any write, and a failure here
		// throws before the stats start.
		openGlacierStream();
		if (getContainer().isTotalPreCalculated() == false) {
			getStats().addTotalFile();
		}
		getStats().start();
	}

	@Override
	public void close() throws IOException {
		// If open never started the stats, there is no upload to finish; once the stats have
		// ended, a repeat close does nothing.
		if (getStats().isProcessing() == false) {
			/* No streams were written to */
			return;
		}
		if (getStats().hasEnded() == true) {
			return;
		}
		try {
			if (entryOpen == true) {
				abortGlacierRequest();
			}
			else {
				closeGlacierStream();
			}
		} finally {
			info("Messages.Main.x-bytes-transferred-to-amazon-glacier", getStats().getActualBytesProcessed());
			getStats().end();
		}
	}

	@Override
	public boolean isMultiStream() {
		return false;
	}

	@Override
	public void openEntry(String name, long size) throws IOException {
		// Adds the entry's size to the expected total only when the container has not already
		// computed it.
		if (getContainer().isTotalPreCalculated() == false && canSetStats()) {
			getStats().addTotalBytes(size);
		}
		this.entryOpen = true;

	}

	@Override
	public void closeEntry() throws IOException {
		this.entryOpen = false;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		String contentRange = null;
		// Each call becomes exactly one part, so the parts sent depend on how callers size their
		// writes.
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(b, off, len);
			// The hash is taken from a plain stream over the same slice, apart from the throttled
			// body that is actually sent.
			String checksum = TreeHashGenerator.calculateTreeHash(in);
			long startOffset = getStats().getActualBytesProcessed();
			contentRange = String.format(CONTENT_RANGE_FORMAT, startOffset, startOffset + len - 1);

			UploadMultipartPartRequest updateMultipartUploadRequest = new UploadMultipartPartRequest();
			updateMultipartUploadRequest.withVaultName(getContainer().getVault());
			updateMultipartUploadRequest
					.withBody(new ThrottledByteArrayInputStream(b, off, len, this.throttleUpdater));
			updateMultipartUploadRequest.withChecksum(checksum);
			updateMultipartUploadRequest.withRange(contentRange);
			updateMultipartUploadRequest.withUploadId(uploadId);

			UploadMultipartPartResult result = client.uploadMultipartPart(updateMultipartUploadRequest);
			String expectedChecksum = result.getChecksum();
			// On a mismatch nothing is recorded, so neither the part hash nor the byte counts
			// advance.
			if (checksum.equals(expectedChecksum) == false) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.upload-checksum-mixmatch-x-y", checksum,
						expectedChecksum));
			}

			// Recorded only after the part succeeds, which keeps the next range contiguous and the
			// hash list aligned with the parts.
			binaryChecksums.add(BinaryUtils.fromHex(checksum));
			getStats().addActualBytesProcessed((long) len);

			if (canSetStats()) {
				getStats().addProcessedBytes((long) len);
			}
		} catch (AmazonClientException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier",
					"Messages.Error.failed-to-update-glacier-request");
			// The content range identifies the failing part; it is still null if the failure came
			// before it was set.
			alertError("Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Main.content-range-x",
					contentRange);
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-update-glacier-request"), e);
		}
	}

	private void openGlacierStream() throws IOException {
		try {
			// The archive description is the container's archive name, and the part size is the
			// chunk size set in the constructor.
			InitiateMultipartUploadRequest init_request = new InitiateMultipartUploadRequest()
					.withVaultName(getContainer().getVault()).withArchiveDescription(getContainer().getArchive()).withPartSize(String.valueOf(getContainer().getChunkSize()));

			InitiateMultipartUploadResult result = client.initiateMultipartUpload(init_request);
			uploadId = result.getUploadId();

			setContextData("amazonGlacierArchiveDescription", init_request.getArchiveDescription());
			setContextData("amazonGlacierUploadId", uploadId);
			setContextData("amazonGlacierPartSize", getContainer().getChunkSize());

			info("Labels.UI.initiated-glacier-request-x", uploadId);
			getContainer().setUploadId(uploadId);
		} catch (AmazonClientException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier",
					"Messages.Error.failed-to-initiate-glacier-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-glacier-request"), e);
		}
	}

	private void closeGlacierStream() throws IOException {
		try {
			// With no parts uploaded, the checksum stays an empty string.
			String checksum = "";
			if (binaryChecksums.size() > 0) {
				// Combines the per-part hashes, in order, into the tree hash of the whole archive.
				checksum = TreeHashGenerator.calculateTreeHash(binaryChecksums);
			}

			// The archive size sent is the total of the confirmed part lengths.
			CompleteMultipartUploadRequest complete_request = new CompleteMultipartUploadRequest()
					.withVaultName(getContainer().getVault()).withUploadId(uploadId).withChecksum(checksum)
					.withArchiveSize(String.valueOf(getStats().getActualBytesProcessed()));

			CompleteMultipartUploadResult result = client.completeMultipartUpload(complete_request);
			archiveId = result.getArchiveId();

			setContextData("amazonGlacierArchiveId",
					archiveId);
			setContextData("amazonGlacierLocalChecksum",
					checksum);

			info("Labels.UI.completed-glacier-request-x", archiveId);
			getContainer().setArchiveId(archiveId);
			// The file counts as processed only once Glacier has returned an archive id.
			if (canSetStats()) {
				getStats().addProcessedFile();
			}
		} catch (AmazonClientException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier",
					"Messages.Error.failed-to-complete-glacier-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-complete-glacier-request"), e);
		}
	}

	private void abortGlacierRequest() throws IOException {
		// Discards the parts already uploaded under this upload id; a failure is alerted and
		// rethrown as an IOException.
		warn("Messages.Main.aborting-glacier-request-x", uploadId);
		try {
			AbortMultipartUploadRequest abortRequest = new AbortMultipartUploadRequest();
			abortRequest.setVaultName(getContainer().getVault());
			abortRequest.setUploadId(uploadId);
			client.abortMultipartUpload(abortRequest);
		} catch (AmazonClientException e) {
			alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier",
					"Messages.Error.failed-to-abort-glacier-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-abort-glacier-request"), e);
		}
	}
}

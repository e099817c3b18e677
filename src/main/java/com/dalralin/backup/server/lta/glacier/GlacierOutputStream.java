/*
 * Streams one backup as a single Amazon Glacier archive through a multipart upload. The
 * constructor builds the client with a retry policy and sets the container's part size. open
 * starts the upload and stores its upload id. Each write call sends its bytes as one part, with a
 * range that follows on from the bytes already sent, and keeps that part's tree hash. close then
 * either completes the upload with the combined hash and total size, or aborts it if an entry is
 * still open. The upload id, the ordered list of part hashes and the byte counters in the stats
 * are state shared across these calls, so the required order is open, then the write calls, then
 * close.
 */
package com.dalralin.backup.server.lta.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.amazonaws.retry.RetryPolicy;
import com.amazonaws.retry.RetryUtils;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.TreeHashGenerator;
import com.amazonaws.services.glacier.model.AbortMultipartUploadRequest;
import com.amazonaws.services.glacier.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.glacier.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.glacier.model.UploadMultipartPartRequest;
import com.amazonaws.services.glacier.model.UploadMultipartPartResult;
import com.amazonaws.util.BinaryUtils;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.io.ThrottledByteArrayInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingThrottleUpdater;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * MultipartUpload to Amazon Glacier.
 */
public class GlacierOutputStream extends LongTermArchivingOutputStream<GlacierContainer> {
	public static final String CONTENT_RANGE_FORMAT = "bytes %d-%d/*";
	private final LongTermArchivingThrottleUpdater throttleUpdater = new LongTermArchivingThrottleUpdater();

	private final AmazonGlacierClient client;
	private String uploadId;
	private String archiveId;
	/**
	 * Raw SHA-256 tree hashes of the uploaded parts, in upload order; order matters because the
	 * final archive hash is built from this list.
	 */
	private List<byte[]> binaryChecksums = new LinkedList<>();
	/**
	 * Set by openEntry and cleared by closeEntry; close reads it to choose between completing and
	 * aborting the upload.
	 */
	private boolean entryOpen = false;

	public GlacierOutputStream(TaskExecutionContext ctx, GlacierContainer container) throws IOException {
		this(ctx, container, null);
	}

	public GlacierOutputStream(TaskExecutionContext ctx, GlacierContainer container, LongTermArchivingStats stats) throws IOException {
		super(ctx, container, stats);

		this.client = new AmazonGlacierClient(container.getCredentials(), createClientConfiguration());
		this.client.setEndpoint(container.getEndpoint());

		// With known totals the part size is derived from the expected byte count; without stats
		// it falls back to 1048576 bytes (1 MiB). The size must be set before open, because
		// openGlacierStream declares it when starting the upload.
		if (stats != null) {
			container.setChunkSize(GlacierContainer.calculatePartSize(stats.getTotalBytes()));
		} else {
			container.setChunkSize(1048576);
		}
	}

	private ClientConfiguration createClientConfiguration() {
		try {
			ServerProperties props = CDPServerFacade.make().getServerProperties();

			// Retries use the custom condition below, the SDK default backoff and the
			// server-configured maximum retry count.
			RetryPolicy customPolicy = new RetryPolicy(//
					new CdpAwsRetryCondition(),//
					PredefinedRetryPolicies.DEFAULT_BACKOFF_STRATEGY,//
					props.getAwsMaxErrorRetryCount(), //
					true);

			ClientConfiguration cfg = new ClientConfiguration();
			cfg.setConnectionTimeout(props.getAwsConnectionTimeout());
			cfg.setSocketTimeout(props.getAwsDataTimeout());
			cfg.setRetryPolicy(customPolicy);

			return cfg;
		} catch (IOException ignored) {
			return new ClientConfiguration();
		}
	}

	@Override
	public void open() throws IOException {
		this.openGlacierStream();

		// When totals were not counted up front, this stream adds itself as one file to the
		// totals.
		if (!getContainer().isTotalPreCalculated())
			getStats().addTotalFile();

		getStats().start();
	}

	@Override
	public void close() throws IOException {
		// Makes close a no-op if the stats were never started or have already ended, so a second
		// close sends no further request.
		if (!getStats().isProcessing() || getStats().hasEnded()) {
			return;
		}

		try {
			// An entry still open at close means its data may be incomplete, so the upload is
			// aborted instead of completed.
			if (entryOpen) {
				this.abortGlacierRequest();
			} else {
				this.closeGlacierStream();
			}
		} finally {
			info("Messages.Main.x-bytes-transferred-to-amazon-glacier", getStats().getActualBytesProcessed());
			getStats().end();
		}

	}

	@Override
	public void openEntry(String name, long size) throws IOException {
		// Adds the entry size to the totals only when they were not counted up front and this
		// stream may update stats.
		if (!getContainer().isTotalPreCalculated() && canSetStats())
			getStats().addTotalBytes(size);

		entryOpen = true;
	}

	@Override
	public void closeEntry() throws IOException {
		entryOpen = false;
	}

	@Override
	public boolean isMultiStream() {
		return false;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		String contentRange = null;
		try {
			// Hashes exactly the slice b[off, off+len), which is also the body sent below, so the
			// checksum matches the uploaded part.
			String hash = TreeHashGenerator.calculateTreeHash(new ByteArrayInputStream(b, off, len));

			// The part offset is the number of bytes already confirmed. For example, after two
			// parts of 1048576 bytes the next part starts at 2097152. This only works if every
			// earlier write succeeded, since failed parts do not advance the counter.
			long startByte = getStats().getActualBytesProcessed();
			long endByte = startByte + len - 1;

			contentRange = String.format(CONTENT_RANGE_FORMAT, startByte, endByte);

			UploadMultipartPartRequest req = new UploadMultipartPartRequest();
			req.withVaultName(getContainer().getVault());
			req.withBody(new ThrottledByteArrayInputStream(b, off, len, throttleUpdater));
			req.withChecksum(hash);
			req.withRange(contentRange);
			req.withUploadId(uploadId);

			UploadMultipartPartResult res = client.uploadMultipartPart(req);
			// Rejects the part when Glacier reports a checksum other than the locally computed
			// one, before that part is counted.
			if (!hash.equals(res.getChecksum())) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.upload-checksum-mixmatch-x-y", hash, res.getChecksum()));
			}
			// The hex hash is kept in binary form for the final tree hash computed in
			// closeGlacierStream.
			this.binaryChecksums.add(BinaryUtils.fromHex(hash));

			// The actual byte counter advances only after a confirmed upload, which keeps the next
			// range and the final archive size consistent.
			getStats().addActualBytesProcessed(len);
			if (canSetStats())
				getStats().addProcessedBytes(len);
		} catch (AmazonClientException e) {
			this.alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-update-glacier-request");
			// contentRange is still null if the failure happened before the range was formatted.
			this.alertError("Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Main.content-range-x", contentRange);
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-update-glacier-request"), e);
		}
	}

	private void openGlacierStream() throws IOException {
		try {

			InitiateMultipartUploadRequest initiateRequest = new InitiateMultipartUploadRequest()//
					.withVaultName(getContainer().getVault())//
					.withArchiveDescription(getContainer().getArchive())//
					.withPartSize(String.valueOf(getContainer().getChunkSize()));

			// The upload id is recorded both in the task context and on the container, where later
			// part, complete and abort requests take it from.
			uploadId = client.initiateMultipartUpload(initiateRequest).getUploadId();
			setContextData("amazonGlacierArchiveDescription", initiateRequest.getArchiveDescription());
			setContextData("amazonGlacierUploadId", uploadId);
			setContextData("amazonGlacierPartSize", getContainer().getChunkSize());

			info("Labels.UI.initiated-glacier-request-x", uploadId);

			getContainer().setUploadId(uploadId);
		} catch (AmazonClientException e) {
			this.alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-initiate-glacier-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-glacier-request"), e);
		}
	}

	private void closeGlacierStream() throws IOException {

		try {
			// With no parts written the checksum stays the empty string; otherwise the part hashes
			// are combined in order into the archive tree hash.
			String treeHash = "";
			if (binaryChecksums.size() > 0) {
				treeHash = TreeHashGenerator.calculateTreeHash(binaryChecksums);
			}

			CompleteMultipartUploadRequest req = new CompleteMultipartUploadRequest()//
					.withVaultName(getContainer().getVault())//
					.withUploadId(uploadId)//
					.withChecksum(treeHash)//
					.withArchiveSize(String.valueOf(getStats().getActualBytesProcessed()));

			// The returned archive id is stored on the container and in the context, so that the
			// archive can be located later.
			archiveId = this.client.completeMultipartUpload(req).getArchiveId();
			setContextData("amazonGlacierArchiveId", archiveId);
			setContextData("amazonGlacierLocalChecksum", treeHash);

			info("Labels.UI.completed-glacier-request-x", archiveId);

			getContainer().setArchiveId(archiveId);
			if (canSetStats())
				getStats().addProcessedFile();

		} catch (AmazonClientException e) {
			this.alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-complete-glacier-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-complete-glacier-request"), e);
		}
	}

	private void abortGlacierRequest() throws IOException {
		// Aborting discards every part already uploaded under this upload id.
		warn("Messages.Main.aborting-glacier-request-x", uploadId);

		try {
			AbortMultipartUploadRequest req = new AbortMultipartUploadRequest();
			req.setVaultName(getContainer().getVault());
			req.setUploadId(uploadId);
			this.client.abortMultipartUpload(req);
		} catch (AmazonClientException e) {
			this.alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-abort-glacier-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-abort-glacier-request"), e);
		}
	}

	/**
	 * Special retry condition that also attempts to retry on IOException errors.
	 */
	public static class CdpAwsRetryCondition implements RetryPolicy.RetryCondition {
		public boolean shouldRetry(AmazonWebServiceRequest originalRequest, AmazonClientException exception, int retriesAttempted) {
			// Any client error caused by an IOException is retried, which covers network faults in
			// addition to the service errors below.
			if (exception.getCause() instanceof IOException) {
				return true;
			} else if (exception instanceof AmazonServiceException) {
				AmazonServiceException ase = (AmazonServiceException) exception;
				// Status codes 408, 500 and 503, throttling and clock-skew errors are treated as
				// temporary; every other service error stops retrying.
				switch (ase.getStatusCode()) {
					case 408:
					case 500:
					case 503:
						return true;
				}

				if (RetryUtils.isThrottlingException(ase)) {
					return true;
				}

				if (RetryUtils.isClockSkewError(ase)) {
					return true;
				}
			}

			return false;
		}
	}
}

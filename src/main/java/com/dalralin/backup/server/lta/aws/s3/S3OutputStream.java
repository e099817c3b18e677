package com.dalralin.backup.server.lta.aws.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.CompleteMultipartUploadResult;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.amazonaws.services.s3.model.UploadPartResult;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.io.ThrottledByteArrayInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingThrottleUpdater;
import com.dalralin.backup.server.lta.aws.AWSUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * <b>S3OutputStream</b>
 */
public class S3OutputStream extends LongTermArchivingOutputStream<S3Container>
{
	/** Updates the throttle stats */
	private final LongTermArchivingThrottleUpdater throttleUpdater = new LongTermArchivingThrottleUpdater();

	/** Connects to Amazon S3 on behalf of the user */
	private final AmazonS3Client client;
	
	/** Tracks the assigned upload ID from Amazon S3 */
	private String uploadId;
	
	/** Tracks the part number that this upload is processing */
	private int partId = 1;

	/** List used to store all the upload part tags */
	private List<PartETag> partETags = new ArrayList<PartETag>();
	
	/** Tracks the status of the entry */
	private boolean entryOpen = false;
	
	/**
	 * Default constructor
	 * @param lcc the task execution context defining all the I/O tracking attributes
	 * @param container the amazon s3 settings container
	 * @throws IOException if any problems occur during a connection or output operation
	 */
	public S3OutputStream(TaskExecutionContext lcc, S3Container container) throws IOException
	{
		this(lcc, container, null);
	}
		
	/**
	 * Default constructor
	 * @param lcc the task execution context defining all the I/O tracking attributes
	 * @param container the amazon s3 settings container
	 * @param stats the stats that will track bytes-transferred. Can be null
	 * @throws IOException if any problems occur during a connection or output operation
	 */
	public S3OutputStream(TaskExecutionContext lcc, S3Container container, LongTermArchivingStats stats) throws IOException
	{
		super(lcc, container, stats);
		client = new AmazonS3Client(container.getCredentials(), AWSUtil.createClientConfiguration());
		client.setEndpoint(container.getEndpoint());
		
		if(stats != null){
			// The part size follows the expected total bytes, using the same rule as
			// S3InputStream. Without stats it stays at 5 MiB.
			container.setChunkSize(S3Container.calculatePartSize(stats.getTotalBytes()));
		}else{
			container.setChunkSize(S3Container.MINIMUM_PART_SIZE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void open() throws IOException
	{
		// The multipart upload must be initiated before any write, because every part carries the
		// upload ID.
		openS3Stream();
		
		if (!getContainer().isTotalPreCalculated())
		{
			getStats().addTotalFile();
		}
		
		getStats().start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException
	{
		// Acts only on a stream that was started and not yet ended. A second close, or a close
		// without open, does nothing.
		if(!getStats().isProcessing() || getStats().hasEnded()){
			return;
		}
		
		try {
			// An entry still open at close means its data was not fully written. The upload is
			// aborted, discarding the parts, instead of completed.
			if(entryOpen){
				abortS3Request();
			}else{
				closeS3Stream();
			}
		}finally{
			info("Messages.Main.x-bytes-transferred-to-amazon-s3", getStats().getActualBytesProcessed());
			getStats().end();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMultiStream() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void openEntry(String entryName, long entrySize) throws IOException
	{
		// The entry size is added to the total only when totals were not pre-calculated.
		if (!getContainer().isTotalPreCalculated()) {
			if(canSetStats()){
				getStats().addTotalBytes(entrySize);
			}
		}
		
		entryOpen = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeEntry() throws IOException
	{
		entryOpen = false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void write(byte b[], int off, int len) throws IOException
	{
		
		// Each call uploads exactly one part, so callers must pass whole chunks. S3 needs every
		// part but the last to be at least 5 MiB. A write shorter than the chunk size is flagged
		// as the last part.
		try {
			
			// Prepare the upload part request
			final UploadPartRequest request = new UploadPartRequest()
				.withBucketName(getContainer().getBucket())
				.withKey(getContainer().getArchive())
				.withUploadId(uploadId)
				.withPartNumber(partId++)
				.withPartSize(len)
				.withInputStream(new ThrottledByteArrayInputStream(b, off, len, throttleUpdater))
				.withLastPart(len < getContainer().getChunkSize());
	
			// Pass the request (and store the related response details)
			UploadPartResult result = client.uploadPart(request);
	
			// ETags are kept in part order for completing the upload. The tag is stored before the
			// checksum check below.
			partETags.add(result.getPartETag());
			
			// Generate the md5 checksum and compare it with the checksum provided by Amazon S3
			String localChecksum = DigestUtils.md5Hex(new ByteArrayInputStream(b, off, len));
			String remoteChecksum = result.getETag();
			if(!localChecksum.equals(remoteChecksum)){
				throw new IOException(I18NUtil.getLocalizedMessage(
					"Errors.Main.upload-checksum-mixmatch-x-y",
					localChecksum, remoteChecksum));
			}
	
			// Add to the contextual stats
			getStats().addActualBytesProcessed(len);
			if(canSetStats()){
				getStats().addProcessedBytes(len);
			}
		}catch (AmazonClientException ex) {
			alertError(ex, "Messages.error-encountered-while-communicating-with-amazon-s3", "Messages.Error.failed-to-update-s3-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-update-s3-request"), ex);
		}
	}
	
	/**
	 * Opens the multi-part stream
	 * @throws IOException when an exception occurs while trying to get the multi-part request prepared
	 */
	private void openS3Stream() throws IOException
	{
		try {
			// Prepare the multi-part upload
			InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(
				getContainer().getBucket(), getContainer().getArchive());
			
			// Store the upload ID
			uploadId = client.initiateMultipartUpload(request).getUploadId();
			// Records the upload ID and part size in the task context so this upload can be
			// identified afterwards.
			setContextData(S3Constants.AMAZON_S3_UPLOAD_ID_KEY, uploadId);
			setContextData(S3Constants.AMAZON_S3_PART_SIZE_KEY, getContainer().getChunkSize());
			info("Labels.UI.initiated-s3-request-x", uploadId);
			
			// Puts the ID on the container so getDataMap includes it.
			getContainer().setUploadId(uploadId);
		}catch (AmazonClientException ex) {
			alertError(ex, "Messages.error-encountered-while-communicating-with-amazon-s3", "Messages.Error.failed-to-initiate-s3-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-s3-request"), ex);
		}
	}
	
	/**
	 * Completes the multi-part upload to Amazon S3
	 * @throws IOException when an exception occurs while trying to complete the multi-part request
	 */
	private void closeS3Stream() throws IOException
	{
		try {
			CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest(
				getContainer().getBucket(), getContainer().getArchive(), uploadId,
				partETags);
			
			CompleteMultipartUploadResult result = client.completeMultipartUpload(request);
			// Stores S3's ETag for the assembled object under the local checksum key.
			setContextData(S3Constants.AMAZON_S3_LOCAL_CHECKSUM_KEY, result.getETag());
			
			info("Labels.UI.completed-s3-request-x", result.getETag());
			
			if (canSetStats()) {
				getStats().addProcessedFile();
			}
		}catch (AmazonClientException ex) {
			alertError(ex, "Messages.error-encountered-while-communicating-with-amazon-s3", "Messages.Error.failed-to-complete-s3-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-complete-s3-request"), ex);
		}
	}

	/**
	 * Aborts the AWS request
	 * @throws IOException if a connection exception occurred while trying to abort the multi-part request
	 */
	private void abortS3Request() throws IOException
	{
		// Warns before the request, so the upload ID is logged even if the abort fails.
		warn("Messages.Main.aborting-s3-request-x", uploadId);
		
		try {
			AbortMultipartUploadRequest request = new AbortMultipartUploadRequest(
				getContainer().getBucket(), getContainer().getArchive(), uploadId);
			client.abortMultipartUpload(request);
		}catch (AmazonClientException ex)
		{
			alertError(ex, "Messages.error-encountered-while-communicating-with-amazon-s3", "Messages.Error.failed-to-abort-s3-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-abort-s3-request"), ex);
		}
	}

}

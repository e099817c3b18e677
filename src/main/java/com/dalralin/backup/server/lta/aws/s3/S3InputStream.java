package com.dalralin.backup.server.lta.aws.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * <b>S3InputStream</b>
 *
 */
public class S3InputStream extends LongTermArchivingInputStream<S3Container>
{
	private static final Logger debug = Logger.getLogger(S3InputStream.class);
	
	/** Connects to Amazon S3 on behalf of the user */
	private final AmazonS3Client client;
	
	/** Tracks the number of bytes of the archive that are still to be read */
	private long bytesRemaining;
	
	/** Tracks the checksum of the archive */
	private String archiveChecksum;

	/** Tracks the S3 object responsible for returning a chunk of content */
	private S3Object s3object;

	/** Buffers the S3 object content */
	private BufferedInputStream inputStream;

	/** Tracks the particular part being requested (one-based) */
	private int partId = 1;
	
	/**
	 * Default constructor
	 * @param lcc the task execution context defining all the I/O tracking attributes
	 * @param container the amazon s3 settings container
	 * @throws IOException if any IO problems occur
	 */
	public S3InputStream(TaskExecutionContext lcc, S3Container container) throws IOException
	{
		this(lcc, container, null);
	}

	/**
	 * Default constructor
	 * @param lcc the task execution context defining all the I/O tracking attributes
	 * @param container the amazon s3 settings container
	 * @param stats the stats that will track bytes-transferred. Can be null
	 * @throws IOException if any IO problems occur
	 */
	public S3InputStream(TaskExecutionContext lcc, S3Container container, LongTermArchivingStats stats)
		throws IOException {
		super(lcc, container, stats);
		client = new AmazonS3Client(container.getCredentials());
		client.setEndpoint(container.getEndpoint());
		
		if(stats != null){
			// The part size follows the expected total bytes. Without stats it stays at the 5 MiB
			// minimum.
			container.setChunkSize(S3Container.calculatePartSize(stats.getTotalBytes()));
		}else{
			container.setChunkSize(S3Container.MINIMUM_PART_SIZE);
		}

		debugPrint("", "S3 settings:");
		debugPrint("", "EndPoint: " + container.getEndpoint());
		debugPrint("", "Bucket: " + container.getBucket());
		debugPrint("", "Archive: " + container.getArchive());
		debugPrint("", "Chunk size: " + container.getChunkSize());
		debugPrint("", "Destination path: " + container.getDestinationPath());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void open() throws IOException
	{
		// Metadata must be fetched first. It sets bytesRemaining, which read() and openInputStream
		// use to decide when to stop.
		requestS3Job();

		// The file is counted here only when totals were not pre-calculated, so it is not counted
		// twice.
		if (!getContainer().isTotalPreCalculated() && canSetStats())
		{
			getStats().addTotalFile();
		}
		
		debugPrint("processing", "true");
		getStats().start();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() throws IOException
	{
		try {
			closeInputStream();
			
			// Closing before the whole object is read is a failure. The checksum is stored as
			// local only after a complete download.
			if(bytesRemaining > 0){
				throw new IOException(
						I18NUtil.getLocalizedMessage("Errors.Main.archive-download-was-incomplete")
					);
			}
			
			setContextData(S3Constants.AMAZON_S3_LOCAL_CHECKSUM_KEY, archiveChecksum);

			if (canSetStats()) {
				getStats().addProcessedFile();
			}
		} finally {
			// Runs even on an incomplete download, so the stats are always ended and the byte
			// count logged.
			info("Messages.Main.x-bytes-transferred-from-amazon-s3", getStats().getActualBytesProcessed());
			debugPrint("processing", "false");
			getStats().end();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String openEntry() throws IOException
	{
		// Entry does not get passed for S3
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeEntry() throws IOException
	{
		// Entry does not get passed for S3
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int read(byte b[], int off, int len) throws IOException
	{
		// Before open(), bytesRemaining is 0, so reading returns end of stream at once. Afterwards
		// it stops at the object's content length.
		if (bytesRemaining <= 0)
		{
			debugPrint("read", "No bytes remaining");
			return -1;
		}
		
		int bytesRead = -1;
		
		// Reads the contents of the input stream
		if(inputStream != null){
			bytesRead = inputStream.read(b, off, len);
		}
		
		// If nothing was read, try to grab a new stream from S3
		if (bytesRead == -1)
		{
			// Once the current part is exhausted, the next part number is fetched. A null return
			// means no bytes remain.
			if (openInputStream() == null) {
				debugPrint("read", "Input stream is invalid");
				return -1;
			}
			
			// A freshly opened part that yields nothing ends the stream rather than requesting
			// further parts.
			bytesRead = inputStream.read(b, off, len);
			if (bytesRead == -1) {
				debugPrint("read", "Input stream is invalid");
				return -1;
			}
		}

		debugPrint("read", "Read " + bytesRead + " byte(s) from input stream");
		
		bytesRemaining -= bytesRead;

		// Actual bytes are always counted; processed bytes only when canSetStats allows it.
		getStats().addActualBytesProcessed(bytesRead);
		
		if (canSetStats())
		{
			getStats().addProcessedBytes(bytesRead);
		}
		
		return bytesRead;
	}

	/**
	 * Request the S3 job to get the input stream prepared
	 * @throws IOException if the stream was not prepared properly
	 */
	private void requestS3Job() throws IOException {
		try {
			debugPrint("requestS3Job", "requesting archive: " + getContainer().getArchive());
			
			// Fetch the archive metadata
			setRunningStatusAndLogInfo("Messages.Main.requesting-retrieval-of-archive-from-amazon-s3");
			// A missing bucket or key raises AmazonClientException, handled below.
			ObjectMetadata metadata = client.getObjectMetadata(getContainer().getBucket(), getContainer().getArchive());
	
			if (metadata == null)
			{
				alertError("Messages.error-encountered-while-communicating-with-amazon-s3", "Messages.Error.failed-to-initiate-s3-request");
				throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-s3-request"));
			}
			
			// Set the checksum for future reference
			archiveChecksum = metadata.getETag();
			debugPrint("requestS3Job", "Checksum: " + archiveChecksum);
			setContextData(S3Constants.AMAZON_S3_REMOTE_CHECKSUM_KEY, archiveChecksum);
			
			// Store the size of the archive
			bytesRemaining = metadata.getContentLength();
			debugPrint("requestS3Job", "Size of Archive: " + bytesRemaining);

			if (!getContainer().isTotalPreCalculated() && canSetStats()) {
				getStats().addTotalBytes(bytesRemaining);
			}
			
			setRunningStatusAndLogInfo("Messages.Main.retrieving-archive");
		}catch (AmazonClientException ex) {
			alertError(ex, "Messages.error-encountered-while-communicating-with-amazon-s3", "Messages.Error.failed-to-initiate-s3-request");
			throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-s3-request"), ex);
		}
	}
	
	/**
	 * Requests another part of the object from S3
	 * @return the e-tag of the object/part being downloaded
	 * @throws IOException if trouble is encountered while trying to open the next stream
	 */
	private String openInputStream() throws IOException
	{
		// Releases the previous part's stream and object before the next request.
		closeInputStream();
		if(bytesRemaining <= 0){
			debugPrint("openInputStream","No bytes remaining");
			return null;
		}
		
		debugPrint("openInputStream","Requesting part #" + partId);
		try {
			// Parts are numbered from 1 and fetched in order, for example part 1, then 2. partId
			// advances even if the request fails.
			s3object = client.getObject(new GetObjectRequest(getContainer().getBucket(), getContainer().getArchive())
				.withPartNumber(partId ++)
			);
				
			if (s3object == null)
			{
				alertError("Messages.error-encountered-while-communicating-with-amazon-s3", "Errors.Main.failed-to-request-s3-output");
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-request-s3-output"));
			}
				
			// Grab the object contents
			inputStream = new BufferedInputStream(s3object.getObjectContent());
			// read() uses the returned ETag only as a non-null signal that a stream is ready.
			return s3object.getObjectMetadata().getETag();
		} catch(AmazonClientException ex){
			alertError(ex, "Messages.error-encountered-while-communicating-with-amazon-s3", "Errors.Main.failed-to-request-s3-output");
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-request-s3-output"), ex);
		}
	}
	
	/**
	 * Closes the current input stream of the file being streamed
	 * @throws IOException when the closing of the streams transpires into a problem
	 */
	private void closeInputStream() throws IOException
	{
		if(inputStream != null){
			debugPrint("closeInputStream", "Closing stream (bytes remaining: " + bytesRemaining + ")");
			// Fields are nulled after closing, so repeated calls do nothing.
			inputStream.close();
			inputStream = null;
		}
		if(s3object != null){
			s3object.close();
			s3object = null;
		}
	}
	
	/**
	 * Prints a debug message for this object
	 * @param method the method name
	 * @param message the message
	 */
	private void debugPrint(String method, String message)
	{
		debug.debug(method + "(): " + message);
	}
}

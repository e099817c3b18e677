/*
 * Sends the bytes written to it to Amazon Glacier as a multipart upload, one part for each full
 * buffer. The constructor starts the upload with a part size equal to the buffer size. Each flush
 * from the base class uploads one part with its tree hash and byte range, and close completes the
 * upload using the combined hashes and the total byte count. A client error sets hadError, raises
 * an alert and is rethrown as IOException, after which further parts and completion are skipped.
 */
package com.dalralin.backup.server.worker.cloud.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.TreeHashGenerator;
import com.amazonaws.services.glacier.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.glacier.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.glacier.model.UploadMultipartPartRequest;
import com.amazonaws.util.BinaryUtils;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.worker.cloud.CloudStorageOutputStream;
import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class GlacierOutputStream extends CloudStorageOutputStream {
	public static final String AMAZON_GLACIER_ARCHIVE_DESCRIPTION_KEY = "amazonGlacierArchiveDescription";	
	/**
	 * Holds the upload id after initiation and is overwritten with the archive id once the upload
	 * completes.
	 */
	public static final String AMAZON_GLACIER_ARCHIVE_ID_KEY = "amazonGlacierArchiveId";
	
	protected final TaskExecutionContext ctx;
	protected final AmazonGlacierClient client;
	protected final GlacierContainer container;
	
	protected String uploadId;
	protected String archiveId;	
	
	
	/**
	 * Tree hash of each uploaded part, kept in upload order; endStream combines them into the hash
	 * of the whole archive.
	 */
	private List<byte[]> binaryChecksums = new LinkedList<byte[]>();
	
	public GlacierOutputStream(TaskExecutionContext ctx, AmazonGlacierClient client, GlacierContainer container, CloudStorageWorkerStats stats) throws IOException {
		super(container.getPartSize(), stats);
		this.ctx = ctx;
		this.client = client;
		this.container = container;
		
		// Runs in the constructor so uploadId is set before any write can flush a part.
		beginStream();
	}
	
	@Override
	protected void beginStream() throws IOException {
		try {			
			InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest();
			request.withVaultName(container.getVault());
			request.withArchiveDescription(container.getArchive());
			request.withPartSize(String.valueOf(container.getPartSize()));
			uploadId = client.initiateMultipartUpload(request).getUploadId();
			
			BaseTask.info(ctx,"Labels.UI.initiated-glacier-request-x", uploadId);
			//save archive description for record 
			BaseTask.setContextData(ctx, AMAZON_GLACIER_ARCHIVE_DESCRIPTION_KEY, request.getArchiveDescription());
			//stash upload id
			BaseTask.setContextData(ctx, AMAZON_GLACIER_ARCHIVE_ID_KEY, uploadId);		
		}catch( AmazonClientException e ) {
			this.setHadError(true);
			BaseTask.alertErrorWithException(ctx, e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-initiate-glacier-request");
			throw new IOException(e);
		}
	}
	
	@Override
	protected void sendToStream( byte[] buff, int length ) throws IOException {
		try {
			if( this.hadError ) {
				return; // Do not continue to send stuff if we had an error
			}
			
			// An empty flush happens when close finds nothing buffered, for example when the data
			// ended exactly on a part boundary.
			if( length == 0 ) 
				return; // Don't upload empty parts
			
			// The hash and the request body each read their own ByteArrayInputStream over the same
			// bytes, because reading one stream uses it up.
			String treeChecksum = TreeHashGenerator.calculateTreeHash(new ByteArrayInputStream(buff, 0, length));
			byte[] binaryChecksum = BinaryUtils.fromHex(treeChecksum);
						
			String range = String.format("bytes %s-%s/*", this.bytesSent, this.bytesSent + length-1 );

			
			UploadMultipartPartRequest request = new UploadMultipartPartRequest();
			request.withVaultName(container.getVault());
			request.withBody(new ByteArrayInputStream(buff, 0, length));
			request.withChecksum(treeChecksum);
			request.withRange(range);
			request.withUploadId(uploadId);

			client.uploadMultipartPart(request);

			// Added only after the part upload succeeds, so the list matches the parts Glacier
			// accepted.
			this.binaryChecksums.add(binaryChecksum);

	    }catch( AmazonClientException e ){
	    	this.setHadError(true);
			BaseTask.alertErrorWithException(ctx, e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-update-glacier-request");
	    	throw new IOException(e);
	    }
	}
	
	@Override
	protected void endStream() throws IOException {
		try{	    	
			// Complete the upload
			String treeChecksum = "";
			if( this.binaryChecksums.size() > 0 )
				treeChecksum = TreeHashGenerator.calculateTreeHash(this.binaryChecksums);

			CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest();
			request.withVaultName(container.getVault());
			request.withUploadId(uploadId);
			request.withChecksum(treeChecksum);
			// bytesSent already includes the last partial part, because close flushes the buffer
			// before calling endStream.
			request.withArchiveSize(String.valueOf(this.bytesSent));

			archiveId = client.completeMultipartUpload(request).getArchiveId();
			BaseTask.info(ctx,"Labels.UI.completed-glacier-request-x", uploadId);
			BaseTask.setContextData(ctx, AMAZON_GLACIER_ARCHIVE_ID_KEY, archiveId);	    
		}catch( AmazonClientException e ) {
			this.setHadError(true);
			BaseTask.alertErrorWithException(ctx, e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-complete-glacier-request");
			throw new IOException(e);
		}
	}
}

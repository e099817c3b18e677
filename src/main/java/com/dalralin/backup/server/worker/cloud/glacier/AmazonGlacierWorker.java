/*
 * Uploads one directory to an Amazon Glacier vault as a single zip archive sent through a
 * multipart upload. The constructor fills the container settings and builds the client from them.
 * run opens a GlacierOutputStream, which starts the upload at once, and streams the zipped
 * directory into it.
 */
package com.dalralin.backup.server.worker.cloud.glacier;

import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.cloud.CloudStorageWorker;
import com.dalralin.backup.server.worker.cloud.CloudStorageWorkerStats;

import java.io.IOException;

public class AmazonGlacierWorker extends CloudStorageWorker {
	protected final GlacierContainer container = new GlacierContainer();
	protected final AmazonGlacierClient client;
	
	public AmazonGlacierWorker( TaskExecutionContext ctx, CloudStorageWorkerStats stats, String path, String vault, String archive, String endpoint, String credAccessKey, String credSecretKey, Integer partSize ) {
		super( ctx, stats );
		this.container.setPath(path);
		this.container.setVault(vault);
		this.container.setArchive(archive);
		this.container.setCredentials(credAccessKey, credSecretKey);
		this.container.setEndpoint(endpoint);
		this.container.setPartSize(partSize);
				
		this.client = new AmazonGlacierClient(container.getCredentials());
		this.client.setEndpoint(container.getEndpoint());		
	}
	
	@Override
	public void run() throws WorkerException,InterruptedException {	
		try {
			if( stats != null ) {
				stats.setRunning(true);
			}
			
			try {
				GlacierOutputStream outputStream = new GlacierOutputStream( ctx, client, container, stats );
				writeZipStream(outputStream, container.getPath());
				
				// The byte figure is the uncompressed file bytes when stats exist, otherwise the
				// zipped bytes the stream actually sent.
				this.info("Messages.UI.successfully-sent-x-files-containing-y-bytes-to-glacier"
						,this.filesSent
						,((stats != null)?stats.getProcessedBytes():outputStream.getBytesSent()));
				
			}catch( IOException e ) {
				// I/O failures, including Glacier client errors wrapped by the stream, surface as
				// WorkerException.
				throw new WorkerException(e, "Messages.UI.failed-to-transmit-stream");
			}
		}finally{
			// Running is cleared on every exit, including a WorkerException or an interrupt.
			if( stats != null ) {
				stats.setRunning(false);
			}
		}
	}
}

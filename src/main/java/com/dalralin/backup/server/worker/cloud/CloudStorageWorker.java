/*
 * Packs a local directory tree into a zip stream written to a CloudStorageOutputStream.
 * writeZipStream checks the path and, when stats exist, first walks the tree to tally totals. It
 * then walks it again to write each file as a zip entry, updating processed counts as it goes.
 * Both walks recurse through the paired directory and file methods and build entry names relative
 * to the base path.
 */
package com.dalralin.backup.server.worker.cloud;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.worker.BaseWorker;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

public abstract class CloudStorageWorker extends BaseWorker {
	protected final CloudStorageWorkerStats stats;	
	/**
	 * Files fully written into the zip, counted even when stats is null; subclasses read it for
	 * their summary message.
	 */
	protected Long filesSent = 0l;
	
	public CloudStorageWorker( TaskExecutionContext ctx, CloudStorageWorkerStats stats ){
		super(ctx);
		this.stats = stats;
	}
	
	protected void writeZipStream( CloudStorageOutputStream zipOutputStream, String path ) throws IOException, InterruptedException {		
		File f;
		// The last path token is the directory to archive and basePath is the text before it, so
		// for /data/photos the entries are named photos/... and the files are opened under /data/.
		LinkedList<String> tokens = (LinkedList<String>) GlobalUtil.tokenizePath(path);
		String fileName = tokens.pollLast();
		
		String basePath = path.substring(0, path.length() - fileName.length());

		if( ! basePath.endsWith("/") && ! basePath.endsWith("\\"))
			basePath += "/"; 
		
		f = new File(basePath + fileName);
		if( ! f.exists() )
			throw new IOException("Specified path does not exist");
		
		if( ! f.isDirectory() )
			throw new IOException("Specified path is not a directory");	

		// Tally the total
		if( stats != null ) {
			// Totals come from a separate full walk that ends before any file is zipped, and the
			// context is saved and replaced with the returned instance.
			tallyDirectoryTotal(f, basePath, fileName );
			ctx = BaseTask.saveTaskExecutionContext(ctx);
		}
		ZipOutputStream zipStream = new ZipOutputStream( zipOutputStream );		
		try {
			appendDirectoryToZipStream( zipStream, f, basePath, fileName );
		}finally{
			// Closed in finally so the archive is finished and handed on to the cloud stream; if
			// that stream has already recorded an error, its close does not complete the upload.
			zipStream.close();
		}
	}
	
	protected void tallyDirectoryTotal( File f, String basePath, String directoryName ) throws IOException, InterruptedException {
		File[] files;
		files = f.listFiles();
		for( File file : files ){
			tallyFileTotal( file, basePath, directoryName );    			
		}
	}    
	
	protected void tallyFileTotal( File f, String basePath, String directoryName ) throws IOException, InterruptedException {
		// Names grow one level per recursion, for example photos, then photos/sub, then
		// photos/sub/b.txt.
		String newDirectoryName = directoryName + "/" + f.getName();
		
		if ( f.isDirectory() ) {
			tallyDirectoryTotal(f, basePath, newDirectoryName);
		}else{
			// Check task is still running.
			checkInterrupt();
			stats.addTotalFiles(1);
			stats.addTotalBytes(f.length());	
		}
	}
	
	protected void appendDirectoryToZipStream( ZipOutputStream zipOutputStream, File f, String basePath, String directoryName ) throws IOException, InterruptedException {
		File[] files;
		files = f.listFiles();
		for( File file : files ){
			appendFileToZipStream( zipOutputStream, file, basePath, directoryName );    			
		}
	}
	
	protected void appendFileToZipStream( ZipOutputStream zipOutputStream, File f, String basePath, String directoryName  ) throws IOException, InterruptedException {
		String newDirectoryName = directoryName + "/" + f.getName();
		
		if ( f.isDirectory() ) {
			appendDirectoryToZipStream(zipOutputStream, f, basePath, newDirectoryName);
		}else{
			// Check task is still running.
			checkInterrupt();
    		FileInputStream fis = new FileInputStream( basePath + newDirectoryName);
    		try {
    			ZipEntry zipEntry = new ZipEntry(newDirectoryName);
    			
    			try {
    				zipOutputStream.putNextEntry(zipEntry);
    				// Processed bytes count the uncompressed file bytes read 4096 at a time, not
    				// the compressed bytes that reach the cloud stream.
    				byte[] readBuffer = new byte[ 4096 ];
    				int bytesIn = 0;
    				while((bytesIn = fis.read(readBuffer)) != -1){    					
    					try {
    						zipOutputStream.write(readBuffer, 0, bytesIn);
    						if( stats != null ) {
    							stats.addProcessedBytes( (long)bytesIn );
    						}
    						
    					}catch( IOException e ){
    						throw e;
    					}
						// Check task is still running.
						checkInterrupt();
    				}
    				//increment files processed
    				filesSent++;
					if( stats != null ) {
						stats.addProcessedFiles(1);
					}
    			} finally 
    			{
    				// The entry is closed even after a failed write, and this happens before the
    				// input file is closed in the outer finally.
    				zipOutputStream.closeEntry();
    			}
    		} finally {
    			fis.close();
    		}
		}
	}
}

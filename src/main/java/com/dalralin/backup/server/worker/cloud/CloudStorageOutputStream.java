package com.dalralin.backup.server.worker.cloud;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers writes into fixed chunkSize blocks and hands each full block to sendToStream, so every
 * chunk but the last one sent by close is exactly chunkSize bytes.
 */
public abstract class CloudStorageOutputStream extends OutputStream {
	protected final Integer chunkSize;
	protected final byte[] byteBuffer;
	/**
	 * One-byte scratch array reused by write(int), so single bytes take the same path as array
	 * writes.
	 */
	protected final byte[] tmpByteBuffer = new byte[1];
	protected final CloudStorageWorkerStats stats;
	
	protected Integer bytePosition = 0;
	protected Long bytesSent = 0l;
	protected Boolean hadError = false;
	
	public Long getBytesSent() {
		return bytesSent;
	}

	public Boolean getHadError() {
		return hadError;
	}

	public void setHadError(Boolean hadError) {
		this.hadError = hadError;
	}

	/**
	 * chunkSize must be positive, because addToByteBuffer only advances when the buffer has room.
	 */
	public CloudStorageOutputStream( Integer chunkSize, CloudStorageWorkerStats stats ) {
		this.chunkSize = chunkSize;
		byteBuffer = new byte[chunkSize];		
		this.stats = stats;
	}

	public Integer getChunkSize() {
		return chunkSize;
	}

	public CloudStorageWorkerStats getStats() {
		return stats;
	}

	@Override
	public void write(int b) throws IOException {
		tmpByteBuffer[0] = (byte)b;
		addToByteBuffer(this.tmpByteBuffer, 0, 1);
	}
	
	@Override
	public void write( byte b[], int offset, int length ) throws IOException {
		addToByteBuffer( b, offset, length );
	}
	
	@Override
	public void close() throws IOException {
		try {
			// After an error the leftover buffer is dropped and endStream is never called.
			if( hadError ) 
				return; // Do not complete the stream if we had any sort of error
			// Send the left over data of the buffer
			sendByteBuffer();
			// Complete the stream
			endStream();
		}catch( IOException e ) {
			throw e;
		}		
	}
	
	
	private void addToByteBuffer(byte[] data, int offset, int length ) throws IOException {
		int dataPosition = offset;
		int dataLength = length;
		
		// Run through data buffer base on length
		while( dataLength > 0 ) {
			// Compute length to copy to the byte buffer. 
			int byteLength = byteBuffer.length - bytePosition;
			
			if( byteLength > dataLength ) 
				byteLength = dataLength;

			// Copy data into the byte buffer
			if( byteLength > 0 ) {
				System.arraycopy(data, dataPosition, byteBuffer, bytePosition, byteLength);			
				bytePosition += byteLength;
				dataPosition += byteLength;
				dataLength -= byteLength;
			}
			try {
				// Flushes as soon as the buffer fills, so bytePosition stays below chunkSize
				// between calls. With chunkSize 4, writing 10 bytes sends 4 and 4 and leaves 2 for
				// close.
				if( byteBuffer.length - bytePosition <= 0 ) {
					sendByteBuffer();
				}
			}catch( IOException e ) {
				throw e;
			}
		}
	}
	
	/**
	 * bytesSent grows only after sendToStream returns, so during the call it holds the offset of
	 * this chunk's first byte. If sendToStream throws, bytesSent and bytePosition stay unchanged.
	 */
	private void sendByteBuffer() throws IOException {
		// Push data to stream subclass
		sendToStream( byteBuffer, bytePosition);
		
		// Increment bytes sent
		bytesSent += bytePosition;
		
		// Reset byte position to the beginning
		bytePosition = 0;
	}
	
	protected abstract void beginStream() throws IOException;
	protected abstract void sendToStream( byte[] buff, int length ) throws IOException;
	protected abstract void endStream() throws IOException;	
}

/*
 * Writes entries in tar form to an SbmOutputStream by wrapping it in a TarOutputStream and
 * forwarding open, openEntry, write, closeEntry and close to it. openEntry takes the entry path
 * and its byte count before that entry's data is written. The wrapped stream is also kept in a
 * field so close can shut it down after the tar stream.
 */
package com.dalralin.backup.server.lta.protocol.v1;

import com.dalralin.backup.server.io.SbmOutputStream;
import com.dalralin.backup.server.io.TarOutputStream;

import java.io.File;
import java.io.IOException;

public class LTAProtocolOutputStreamV1 extends SbmOutputStream {
	public final static int VERSION = 1;
	private final SbmOutputStream sbmOutputStream;
	private final TarOutputStream tarOutputStream;
		
	public LTAProtocolOutputStreamV1( SbmOutputStream sbmOutputStream ) throws IOException{
	    this(sbmOutputStream,null);		
	}
	
    public LTAProtocolOutputStreamV1( SbmOutputStream sbmOutputStream, File rootPath ) throws IOException{
		this.sbmOutputStream = sbmOutputStream;
		// A null rootPath stays null; otherwise its absolute path is handed to the tar stream.
		this.tarOutputStream = new TarOutputStream(sbmOutputStream,rootPath!=null?rootPath.getAbsolutePath():null,true,true);
		
	}
	
    
	
    @Override
    public void open() throws IOException {
	    tarOutputStream.open();
    }

	@Override
	public void close() throws IOException {
		// The finally block closes the wrapped stream even when closing the tar stream throws;
		// that first exception still propagates unless the second close also throws and replaces
		// it.
		try {
			tarOutputStream.close();
		} finally {			
			sbmOutputStream.close();
		}
	}

	@Override
	public void openEntry(String path,long numberOfBytes) throws IOException {
		tarOutputStream.openEntry(path,numberOfBytes);
		
	}

	@Override
	public void closeEntry() throws IOException {
		tarOutputStream.closeEntry();
	}

	@Override
	public void write(byte[] data, int offset, int numberOfBytes)
			throws IOException {
		this.tarOutputStream.write(data, offset, numberOfBytes);		
	}
	
	

}

/*
 * Wraps an SbmInputStream in a TarInputStream and passes every stream call straight to it, so
 * entries are read in tar form through the SbmInputStream interface. Because open, openEntry,
 * read, closeEntry and close only delegate, any required call order is the one TarInputStream
 * enforces.
 */
package com.dalralin.backup.server.lta.protocol.v1;

import com.dalralin.backup.server.io.SbmInputStream;
import com.dalralin.backup.server.io.TarInputStream;

import java.io.File;
import java.io.IOException;

public class LTAProtocolInputStreamV1 extends SbmInputStream {
	private final TarInputStream tarInputStream;
	
	public LTAProtocolInputStreamV1( SbmInputStream inputStream ) throws IOException{
	    this(inputStream,null);
	}

	public LTAProtocolInputStreamV1( SbmInputStream inputStream, File rootPath ) throws IOException{
		// A null rootPath is passed on as null; otherwise its absolute path is given to the tar
		// stream.
		tarInputStream = new TarInputStream(inputStream,rootPath!=null?rootPath.getAbsolutePath():null,true,true);
	}
	

	@Override
    public void open() throws IOException {
	    tarInputStream.open();
    }


	@Override
	public void close() throws IOException {
		// Only the tar stream is closed here; this class does not close the wrapped SbmInputStream
		// directly.
		this.tarInputStream.close();
	}

	public String openEntry() throws IOException {
		
		return tarInputStream.openEntry();
	}

	@Override
	public void closeEntry() throws IOException {
		tarInputStream.closeEntry();
	}


	@Override
	public int read(byte[] data, int offset, int numberOfBytes) throws IOException {
		return tarInputStream.read(data, offset, numberOfBytes);
	}

	

}

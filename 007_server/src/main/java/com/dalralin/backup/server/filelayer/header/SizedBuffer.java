/*
 * Holds one block as a fixed-length byte array viewed through a ByteBuffer; readBlock sizes it
 * from the stored length and fills it, while writeBlock writes its data and size.
 */
package com.dalralin.backup.server.filelayer.header;

import java.nio.ByteBuffer;

public class SizedBuffer {
	private int size;
	byte data[];
	ByteBuffer buffer;

	/**
	 * @return Returns the size.
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * @param size The size to set.
	 */
	protected void setSize(int size) {
		this.size = size;
	}

	public SizedBuffer(int theSize) {
		size = theSize;
		data = new byte[size];
		buffer = ByteBuffer.wrap(data);
	}
	
	public byte[] getData() {
		return data;
	}
	
	public ByteBuffer getBuffer() {
		// Rewinding puts the position back at zero, so each caller fills or reads the array from
		// its start.
		buffer.rewind();
		
		return buffer;
	}
}

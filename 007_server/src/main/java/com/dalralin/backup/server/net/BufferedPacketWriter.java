/*
 * Buffers outgoing bytes in a fixed-size array and sends them in blocks. write copies caller bytes
 * into the array through a ByteBuffer that wraps it, and calls flush whenever the array fills. The
 * typed writers encode a number with BinaryIo and pass it to write. flush sends the filled part
 * either through the ProtocolStream, whose sendBuffer hands it to the socket's encrypted send, or
 * straight to the socket, and then empties the buffer.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class BufferedPacketWriter {
	
	private boolean streamMode;
	private int bufferSize;
	private ProtocolStream stream;
	private byte buffer[];
	private ByteBuffer byteBuffer;
	/**
	 * Number of bytes held in buffer; it moves in step with byteBuffer's position, which each put
	 * advances.
	 */
	private int count;
	private AgentSocket socket;
	private int flushCount;
	
	public BufferedPacketWriter(AgentSocket socket, int bufferSize, boolean streamMode, ProtocolStream stream){
		this.socket = socket;
		this.streamMode = streamMode;
		this.bufferSize = bufferSize;
		this.stream = stream;
		this.buffer = new byte [this.bufferSize];
		this.byteBuffer = ByteBuffer.wrap(this.buffer);
		this.count = 0;
		this.flushCount = 0;
	}
	public void flush() throws ServerException{
		if(LOG.isDebugEnabled()){
			LOG.debug(messages[0]);
		}
		// The limit is cut to count so that writeFully sends only filled bytes, and restored
		// afterwards so later puts can use the whole array; with bufferSize 8 and count 5, five
		// bytes go out and the limit returns to 8.
		int limit = this.byteBuffer.limit();
		this.byteBuffer.limit(this.count);
		this.byteBuffer.rewind();
		if( this.streamMode ){
			if(LOG.isDebugEnabled()){
				LOG.debug(messages[1]);
			}
			this.stream.reset();
			this.stream.write(this.buffer);
			this.stream.sendBuffer();
			if( AgentSocket.compatMode ){
				this.socket.writeFully(this.byteBuffer);
			}
		}else{
			this.socket.writeFully(this.byteBuffer);
		}
		this.byteBuffer.rewind();
		this.count = 0;
		this.byteBuffer.limit(limit);
		// Only sockets that report support for 65540 advance this counter, which wraps back to
		// zero at 20.
		if( this.socket.supportsVersion(65540L /*0x10004*/)){
			this.flushCount++;
			if( this.flushCount == 20 /*0x14*/){
				this.flushCount = 0;
			}
		}
	}
	public void write(byte buffer[], int offset, int length) throws ServerException{
		boolean isCompatabilityMode = AgentSocket.compatMode;
		int offs = offset;
		int len = length;
		// Each pass tops the array up to bufferSize and flushes it; with offset 0, bufferSize 8,
		// count 5 and length 10, one pass sends 3 bytes, then the other 7 are stored and count
		// becomes 7.
		for(; (this.count + len) - offs > this.bufferSize;){
			this.byteBuffer.put(buffer, offs, this.bufferSize-this.count);
			offs+= (this.bufferSize-this.count);
			this.count+= (this.bufferSize-this.count);
			flush();
			// In compatibility mode at most one full block is flushed here, and the rest is put in
			// a single step.
			if( isCompatabilityMode ){
				break;
			}
		}
		this.byteBuffer.put(buffer, offs, len-offs);
		this.count+= (len-offs);
		offs+= (len-offs);
		// A buffer filled exactly is sent at once, so the next write starts empty.
		if( this.count == this.bufferSize){
			flush();
		}
	}

	public void write(byte buffer[]) throws ServerException{
		write(buffer, 0, buffer.length);
	}
	public void writeShort(int _short) throws ServerException {
		byte buffer[] = new byte[2];
		try {
			BinaryIo.writeShort(buffer, 0, _short);
		} catch (UtilException ioe) {
			throw new ServerException(ioe);
		}
		write(buffer);
	}

	/**
	 * Takes a long, but BinaryIo.writeInt fills four bytes.
	 */
	public void writeInt(long _int) throws ServerException {
		byte buffer[] = new byte[4];
		try {
			BinaryIo.writeInt(buffer, 0, _int);
		} catch (UtilException ioe) {
			throw new ServerException(ioe);
		}
		write(buffer);
	}

	public void writeLong(long _long) throws ServerException {
		byte buffer[] = new byte[8];
		try {
			BinaryIo.writeLong(buffer, 0, _long);
		} catch (UtilException ioe) {
			throw new ServerException(ioe);
		}
		write(buffer);
	}
		
	private static Logger LOG = Logger.getLogger(BufferedPacketWriter.class.getName());
	private static final String messages[] = {
		decode(""),
		decode(""),
	};

	/**
	 * Decodes a string stored XOR-encoded with this class's five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

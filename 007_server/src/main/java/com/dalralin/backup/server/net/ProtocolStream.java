/*
 * Builds outgoing protocol messages in memory and parses incoming ones from a decrypted buffer.
 * The write methods encode values with BinaryIo and append them to output, and sendBuffer passes
 * everything gathered so far to the socket's encrypted send. receive takes the next decrypted
 * buffer from the socket and makes it the input, which the read methods then consume in order.
 * expectInt reads a control code and throws a ServerException when it differs from the one the
 * caller expects.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.CryptoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class ProtocolStream {

	protected AgentSocket socket;
	/**
	 * input is null until receive sets it, so receive has to come before any read method.
	 */
	protected ByteArrayInputStream input;
	protected ByteArrayOutputStream output;
	
	
	public ProtocolStream(AgentSocket socket){
		this.socket = socket;
		this.output = new ByteArrayOutputStream();
	}
	
	/* Output functions */
	
	public void writeLong(long val) throws ServerException{
		byte buffer[] = new byte[8];
		try {
			BinaryIo.writeLong(buffer, 0, val);
			this.output.write(buffer);
		} catch (Exception e) {
			throw new ServerException(e);
		}
		
	}
	
	public void writeInt(long val) throws ServerException{
		byte buffer[] = new byte[4];
		try {
			BinaryIo.writeInt(buffer, 0, val);
			this.output.write(buffer);
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}
	
	public void writeShort(int val) throws ServerException{
		byte buffer[] = new byte[2];
		try {
			BinaryIo.writeShort(buffer, 0, val);
			this.output.write(buffer);
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	public void writeBoolean(boolean val) throws ServerException{
		byte buffer[] = new byte[1];
		try {
			BinaryIo.writeBoolean(buffer, 0, val );
			this.output.write(buffer);
		} catch (Exception e) {
			throw new ServerException(e);
		}
	}

	/**
	 * Writes a four-byte length of the encoded bytes, then the bytes themselves, using the charset
	 * named in messages[3]; readString reads the same length-then-bytes layout.
	 */
	public void writeString(String val) throws ServerException{
		try {
			writeInt(val.getBytes(messages[3]).length);
			write(val.getBytes(messages[3]));
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(messages[0],e);
		}
		
	}
	
	
	/* Input Functions */
	
	
	
	/**
	 * Read control code and forward it to the socket to be handled.
	 */
	public long readAndForwardLong() throws ServerException{
		// Reads four bytes through readInt, whatever the method name says, and hands the code to
		// the socket before returning it.
		long res = readInt();
		socket.handleControlMessage(res);
		return res;
	}
	
	/**
	 * Read and compare control code to the code given
	 */
	public long expectInt(long expected) throws ServerException{
		long result = readInt();
		if( expected != result){
			throw new ServerException(messages[6] + expected + messages[5] + result + messages[4]);
		}
		return result;
	}
	
	/**
	 * Read and compare control code to the code given
	 */
	public long expectInt(long expected, long _expected, String msg) throws ServerException{
		// _expected is a second code that the caller can pick out. If it arrives, the caller's msg
		// is thrown, and any other mismatch gives the generic message with both values. For
		// example, expecting 5 with _expected 9, a read of 9 throws msg and a read of 7 throws the
		// generic text.
		long result = readInt();
		if( expected != result){
			if( _expected == result ){
				throw new ServerException(msg);
			}
			throw new ServerException(messages[6] + expected + messages[5] + result + messages[4]);
		}
		return result;
	}
	
	public long readLong() throws ServerException{
		long res = 0L;
		byte buffer[] = new byte[8];
		try {
			// A UtilException from decoding is wrapped as it is, while an IOException is replaced
			// by the generic messages[2] error.
			this.input.read(buffer);
			res= BinaryIo.readLong(buffer, 0);
		} catch (UtilException e) {
			throw new ServerException(e);
		} catch (IOException e) {
			throw new ServerException(messages[2]);
		}
		return res;
	}
	
	public long readInt() throws ServerException{
		long res = 0;
		byte buffer[] = new byte[4];
		try {
			this.input.read(buffer);
			res= BinaryIo.readInt(buffer, 0);
		} catch (UtilException e) {
			throw new ServerException(e);
		} catch (IOException e) {
			throw new ServerException(messages[2]);
		}
		return res;
	}
	
	public int readShort() throws ServerException{
		int res = 0;
		byte buffer[] = new byte[2];
		try {
			this.input.read(buffer);
			res = BinaryIo.readShort(buffer, 0);
		} catch (UtilException e) {
			throw new ServerException(e);
		} catch (IOException e) {
			throw new ServerException(messages[2]);
		}
		return res;
	}
	
	public boolean readBoolean() throws ServerException{
		boolean res = false;
		byte buffer[] = new byte[1];
		try {
			this.input.read(buffer);
			res = BinaryIo.readBoolean(buffer, 0);
		} catch (UtilException e) {
			throw new ServerException(e);
		} catch (IOException e) {
			throw new ServerException(messages[2]);
		}
		return res;
	}
	
	public String readString() throws ServerException{
		String res = null;
		long declared = readInt();
		// The prefix is checked against 0 and against the bytes left before anything is allocated,
		// so a prefix of 100 with 20 bytes left throws. Once the check passes, declared is at most
		// available(), an int, so the cast keeps its value.
		if( declared < 0 || declared > this.input.available() ){
			throw new ServerException(messages[2]);
		}
		int len =(int) declared;
		byte buffer[] = new byte[len];
		readFully(buffer);
		try {
			res = new String(buffer, messages[1]);
		} catch (UnsupportedEncodingException e) {
			throw new ServerException(messages[0],e);
		}
		return res;
	}
	

	public void readFully(byte buffer[]) throws ServerException{
		try {
			this.input.read(buffer);
		} catch (IOException e) {
			throw new ServerException(messages[2]);
		}
	}
	
	/**
	 * Write data to output buffer
	 */
	public void write(byte buffer[]){
		write(buffer,0,buffer.length);
	}
	
	public void write(byte buffer[], int offset, int len){
		this.output.write(buffer,offset,len);
	}
	
	
	/**
	 * Sends encrypted buffer to socket
	 */
	public void sendBuffer() throws ServerException{
		// toByteArray does not clear output, so without a reset between messages the earlier bytes
		// would be sent again.
		byte buffer[] = output.toByteArray();
		socket.sendEncrypted(buffer, 0, buffer.length );
	}
	
	/**
	 * 
	 * Read decrypted buffer from socket
	 */
	public void receive() throws ServerException, CryptoException {
		// The socket must first deliver this fixed code. input then covers the decrypted buffer
		// from its position for its remaining bytes, so reads begin at the unread data.
		socket.expectCode(3790071285L);
		ByteBuffer b = socket.readDecryptedBuffer();
		this.input = new ByteArrayInputStream(b.array(), b.position(), b.remaining());
	}
	
	public void reset(){		
		output.reset();
	}
	
	/**
	 * Counts bytes still unread in input, while size counts bytes gathered in output.
	 */
	public int available(){
		return this.input.available();
	}
	
	public int size(){
		return output.size();
	}
	
	
	
	private static final String messages[] = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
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
					key = 32;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}

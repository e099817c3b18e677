package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.MasterProto;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.SocketChannel;

/**
 * Connection to an agent that carries MasterProto.MasterMessage traffic. As a java.nio Channel it
 * also has isOpen and close. open throws if the channel is already open, while openIfClosed
 * connects only when needed, so callers that may be reusing a channel use openIfClosed. read
 * returns a complete message, whereas readSingleMessage does not read more data and returns null
 * when only part of a message is buffered, so its callers need a null check. buildByteBuffer
 * encodes a message into a ByteBuffer for the caller. Reads and writes throw InterruptedException
 * when the calling thread is interrupted, and an IOException from any of them may leave the
 * channel closed.
 */
public interface AgentChannel extends Channel {
	/**
	 * If the socket is closed it is opened and a connection is made to the NSR Agent
	 * @throws AgentWorkerException if the connection cannot be opened
	 */
	public void openIfClosed() throws AgentWorkerException;
	
	/**
	 * Open a socket to the NSR Agent. An exception is thrown if the Channel is already open
	 * @throws AgentWorkerException if the connection cannot be opened
	 */
	public void open() throws AgentWorkerException;

	/**
	 * Write a MasterMessage over the channel.
	 * 
	 * @param message The {@link MasterProto.MasterMessage} to be written on this {@link AgentChannel}
	 * @throws IOException If some other I/O error occurs writing the message on the channel. 
	 * 				This Channel may be closed as a result of this error.
	 * @throws InterruptedException If another thread has already called the interrupt() method 
	 * 							on the worker thread executing this operation, or if the executing thread is interrupted before
     *          				the write returns 
	 */
	public void write(MasterProto.MasterMessage message) throws IOException, InterruptedException;
	/**
	 * Write a {@link ByteBuffer} to the underlying {@link SocketChannel}.
	 * 
	 * @param byteBuffer The {@link ByteBuffer} to be written on this {@link AgentChannel}
	 * @throws IOException If some other I/O error occurs writing the message on the channel. 
	 * 				This Channel may be closed as a result of this error.
	 * @throws InterruptedException If another thread has already called the interrupt() method 
	 * 							on the worker thread executing this operation, or if the executing thread is interrupted before
     *          				the write returns 
	 */
	public boolean write(ByteBuffer byteBuffer) throws IOException, InterruptedException;
	
	/**
	 * Read a {@link MasterProto.MasterMessage} from the underlying channel.
	 * @return A complete MasterMessage read from the channel
	 * @throws IOException If some other I/O error occurs reading the message from the channel. 
	 * 				This Channel may be closed as a result of this error.
	 * @throws InterruptedException If another thread has already called the interrupt() method 
	 * 							on the worker thread executing this operation, or if the executing thread is interrupted before
     *          				the read returns 
	 */
	public MasterProto.MasterMessage read() throws IOException, InterruptedException;
	
	/**
	 * Read a single {@link MasterProto.MasterMessage} from the underlying channel.
	 * This method does not try and read more data into the channel before executing. 
	 * If the Channel does not contain the entire message it stops and returns
	 * null.
	 *  
	 * @return A complete MasterMessage read from the channel
	 * @throws IOException If some other I/O error occurs reading the message from the channel. 
	 * 				This Channel may be closed as a result of this error.
	 * @throws InterruptedException If another thread has already called the interrupt() method 
	 * 							on the worker thread executing this operation, or if the executing thread is interrupted before
     *          				the read returns 
	 */
	public MasterProto.MasterMessage readSingleMessage() throws IOException, InterruptedException;
	
	/**
	 * Translate the {@link MasterProto.MasterMessage} into a {@link ByteBuffer}.
	 * @param message The {@link MasterProto.MasterMessage} to be built into a {@link ByteBuffer}
	 * @return A {@link ByteBuffer} to be consumed by the caller
	 * @throws IOException
	 */
	public ByteBuffer buildByteBuffer(MasterProto.MasterMessage message) throws IOException;

	/**
	 * Get the underlying {@link SocketChannel}
	 * @return The underlying {@link SocketChannel}
	 */
	public SocketChannel getSocketChannel();
	
	/**
	 * Get the host that was connected from
	 * @return The host connection is connected to
	 */
	public String getHost();
	
	/**
	 * Get the port that was connected from
	 * @return The port connection is connected to
	 */
	public Integer getPort();
}

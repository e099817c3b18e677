package com.dalralin.backup.server.worker;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.net.CommonProto.CommandResponse;
import com.dalralin.backup.server.net.CommonProto.CommandResponse.eResponse;
import com.dalralin.backup.server.net.CommonProto.LogMessage;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.IllegalBlockingModeException;
import java.nio.channels.SocketChannel;

import mazz.i18n.LoggerFactory;

/**
 * Base class for the JobWorkerChannel functions
 * 
 *
 */
public abstract class BaseSocketWorkerChannel implements AgentChannel {
	protected final static mazz.i18n.Logger logger = 
		LoggerFactory.getLogger(BaseSocketWorkerChannel.class);
	protected final static org.apache.log4j.Logger debug = 
		org.apache.log4j.Logger.getLogger(BaseSocketWorkerChannel.class);
	
	/**
	 * Upper bound on an incoming message body: 10 * 1024 * 1024 = 10,485,760 bytes.
	 */
	public static final Integer MAX_BUFFER_SIZE = 1024 * 1024 * 10;
	/**
	 * In seconds: 1800 s is 30 minutes. Used only when the server property cannot be read.
	 */
	public static final long DEFAULT_SOCKET_TIMEOUT = 1800; //In seconds 
	/**
	 * In milliseconds (60 s): how long closeClientSide waits for the peer after sending
	 * REQUEST_FINISHED.
	 */
	public static final long DEFAULT_SOCKET_CLIENTSIDE_CLOSE_TIMEOUT_MILLISECONDS = 60000;
	public static final long MAX_AGENT_LOG_MESSAGES_TO_KEEP_FOR_ALERTS = 100;
	public static final String SOCKET_TIMER_THREAD_NAME = "SocketTimer";
	
	protected SocketChannel _channel = null;
	SocketTimer timer = null;
	
	protected String host = null; 
	protected Integer port = 0;
	
	/**
	 * @param host
	 * @param port
	 */
	public BaseSocketWorkerChannel(String host, Integer port){
		super();
		// Nothing is connected here; open() resolves host and port and starts the timer.
		this.host = host;
		this.port = port;
		this._channel = null;
	}
	
	/**
	 * Host and port come from the connected socket. Socket.getPort() gives 0 when the socket is
	 * not connected. The timeout timer starts at once.
	 */
	public BaseSocketWorkerChannel(SocketChannel channel){
		_channel = channel;
		
		if( (_channel != null) && (_channel.socket()) != null){
			if(channel.socket().getInetAddress() != null){
				host = channel.socket().getInetAddress().getHostName();
			}
			port = channel.socket().getPort();
		}
		
		initializeSocketTimer();
	}
	
	public String getHost() {
		return host;
	}
	
	public Integer getPort() {
		return port;
	}
	
	public SocketChannel getSocketChannel(){
		return this._channel;
	}
	
	public SocketTimer getTimer(){
		return timer;
	}
	
	/**
	 * Opens and connects the socket channel
	 * @throws AgentWorkerException If a socket connection cannot be established
	 */
	public void open() throws AgentWorkerException {
		// Any existing connection is closed first, so reopening also kills the old timer before a
		// new one is started.
		InetSocketAddress _address = null;
		
		//Close channel if it's already open
		if(isOpen()){
			try{
				this.close();
			} catch(IOException e){
				throw new AgentWorkerException(e, "Messages.Errors.Main.agent-socket-channel-io-error-message", 
						e.getLocalizedMessage());
			}
		}
		
		//Validate the hostname
		if(host == null){
			throw new AgentWorkerException("Messages.Errors.Main.agent-hostname-null");
		}
		
		//Create Internet Socket address
		try{
			// InetSocketAddress rejects ports outside 0–65535 with IllegalArgumentException.
			_address = new InetSocketAddress(host, port.intValue());
		} catch(IllegalArgumentException ex){
			throw new AgentWorkerException("Messages.Errors.Main.agent-port-invalid", port);
		}
		
		// Name resolution happens in the InetSocketAddress constructor; unresolved means the host
		// lookup failed.
		if(_address.isUnresolved()){
			throw new AgentWorkerException("Messages.Errors.Main.agent-host-unresolved", host);
		}
		
		//Open and connect the socket
		try {
			// SocketChannel.open(address) connects in blocking mode before returning.
			_channel = SocketChannel.open(_address);
		} catch (IOException e) {
			throw new AgentWorkerException(e, "Messages.Errors.Main.agent-socket-channel-io-error-message", 
					e.getLocalizedMessage());
		}
		
		initializeSocketTimer();
	}
	
	/**
	 * Starts a fresh timer thread bound to the current channel, so it must run after _channel is
	 * assigned.
	 */
	protected void initializeSocketTimer(){
		long socket_timeout = 0;
		
		//Get socket timer in seconds
		try{
			// The property is in seconds; it is multiplied by 1000 for the timer, e.g. 1800
			// becomes 1,800,000 ms.
			socket_timeout = CDPServerFacade.make().getServerProperties().getAgentNetworkConnectionTimeout();
		} catch(IOException ex){
			//Default to 30 minutes
			socket_timeout = DEFAULT_SOCKET_TIMEOUT;
		}
		
		//Start socket timeout timer
		timer = new SocketTimer(socket_timeout*1000, _channel);
		timer.setName(SOCKET_TIMER_THREAD_NAME);
		timer.start();

		// Set the socket to keep alive so if things go wrong we aren't
		// left with a bunch of hanging connections.
		try {
			// A keep-alive failure is ignored; the connection is still used.
			this._channel.socket().setKeepAlive(true);
		} catch(SocketException e) {
		}
}
	
	
	public void openIfClosed() throws AgentWorkerException{
		if(!isOpen()){
			open();
		}
	}

	/**
	 * Peaceful shut down of connection
	 * @throws IOException Allows to check for connection errors
	 */
	public void closeClientSide() throws IOException{
		
		// Sends REQUEST_FINISHED, then reads with a 60 s timer until the peer closes (read returns
		// -1) or sends data. I/O errors and timeouts are logged, not thrown; the finally block
		// always kills the timer and closes the channel.
		try{
			if( (_channel != null) && (_channel.isOpen()))  {
				MasterMessage.Builder master = MasterMessage.newBuilder();
				CommandResponse.Builder resp = CommandResponse.newBuilder();
				resp.setResponse(eResponse.REQUEST_FINISHED);
				master.setCommandResponse(resp.build());
				write(master.build());
				
				//Tell our timer to wait for data
				if(timer != null){
					timer.setTimeOut(DEFAULT_SOCKET_CLIENTSIDE_CLOSE_TIMEOUT_MILLISECONDS);
				} else {
					timer = new SocketTimer(DEFAULT_SOCKET_CLIENTSIDE_CLOSE_TIMEOUT_MILLISECONDS, _channel);
				}
				timer.resumeTimer();
				
				//Block until all client data is transmitted
				ByteBuffer buffer = ByteBuffer.allocate(4);
				// A 4-byte read is enough to block until either the peer's close or its next bytes
				// arrive.
				if(_channel.read(buffer) != -1) {
					debug.debug("Closing connection by agent with data available");
					try {	
						//Wait for the socket to close
						Thread.sleep(250);
					} catch (InterruptedException ignore) {}
				}				
			}
			
		}catch(IOException ex){
			logger.error(ex, "Messages.Errors.Main.connection-clientside-close-error");
		}catch(InterruptedException ex){
			logger.error(ex, "Messages.Errors.Main.connection-clientside-close-timeout");
		}
		finally {
			if(timer != null) timer.killTimer();				
			if( (_channel != null) && (_channel.isOpen())) _channel.close();				
		}
		// Cleared after the finally block so isOpen() is false from here on.
		timer = null;
		_channel = null;
	}
	
	/**
	 * closes the connection
	 */
	public void close() throws IOException{
		// Both fields are cleared even when closing the channel throws, and the nested finally
		// clears timer even if killTimer throws.
		try {
			if(isOpen()) _channel.close();			
		} finally {
			_channel = null;
			try{
				if(timer != null) timer.killTimer();				
			} finally {
				timer = null;
			}
		}
	}
	
	
	public boolean isOpen(){
		return (_channel != null) && (_channel.isOpen());
	}
	
	
	/**
	 * Reads the full content of a buffer
	 */
	public void fullRead(ByteBuffer buffer)throws IOException, InterruptedException{
		// Reads until the buffer is full. The timer is reset on every byte of progress, so the
		// timeout measures idle time, not total transfer time.
		long bytes_read = 0;	
		
		//Reset timer values
		if(timer != null) timer.resumeTimer();
		
		//Keep reading until buffer is full
		try{
			while(buffer.hasRemaining()){
				bytes_read = _channel.read(buffer);
				
				//Remote computer has reset the conn 
				if(bytes_read == -1){
					throw new IOException(logger.getMsgString("Messages.Errors.Main.connection-reset"));
				}
				
				//Reset the timer
				if( (bytes_read > 0) && (timer != null) ){
					timer.reset();
				}
				
				// In non-blocking mode a zero-byte read would spin, so the loop sleeps 5 ms
				// between attempts.
				if( (bytes_read == 0) && (_channel.isBlocking() == false) ){
					Thread.sleep(5);
				}
			}
			
			// Rewound so the caller reads from position 0. Buffers here are allocated at exact
			// size, so the whole buffer is data.
			buffer.rewind();
		} catch(IOException e){
			// When the timer closed the channel, the resulting IOException surfaces as an
			// InterruptedException carrying the timer's message.
			if( (timer != null) && ((timer.isExitSignalSet() == true) || (timer.isError() == true))){
				//One of the connection timers went off
				throw new InterruptedException(timer.getErrorMessage());
			} else {
				//Normal channel IO error occurred
				throw e;
			}
		} finally {
			//Close the timer
			if(timer != null) timer.stopTimer();
		}
		
	}
	
	/**
	 * Check to see if read is finished
	 * this is a Continued version NOT thread safe
	 * @return true if full read is complete, false if not
	 * @throws IOException
	 * @throws InterruptedException
	 */
	protected boolean fullReadContinued(ByteBuffer buffer)throws IOException, InterruptedException{
		//this should be performed on socket with non-blocking mode
		if(_channel.isBlocking())
			throw new IllegalBlockingModeException();
		
		// Makes at most one read per call; callers poll until it returns true. End of stream is an
		// IOException.
		if(buffer.hasRemaining()){
			int _read = _channel.read(buffer);
			//Remote computer has reset the conn
			if(_read == -1){
				throw new IOException(logger.getMsgString("Messages.Errors.Main.connection-reset"));
			}
		}
		
		if(!buffer.hasRemaining()){
			buffer.rewind();
			return true;
		}
		return false;
	}
	
	/**
	 * This will build a ByteBuffer from MasterMessage
	 * @throws IOException 
	 * @return ByteBuffer
	 */
	public ByteBuffer buildByteBuffer(MasterMessage msg) throws IOException{
		// Wire frame: a 4-byte big-endian length followed by the serialized MasterMessage. A
		// 300-byte message gives a 304-byte buffer whose first int is 300.
		ByteArrayOutputStream _bout = new ByteArrayOutputStream();
		//Create message
		msg.writeTo(_bout);
		//Create the message size indicator bytes
		ByteBuffer _sizeBuffer = ByteBuffer.allocate(4 + _bout.size());
		// getSerializedSize() equals _bout.size() here, so the prefix matches the payload length.
		_sizeBuffer.putInt(msg.getSerializedSize());
		_sizeBuffer.put(_bout.toByteArray());
		_sizeBuffer.rewind();
		return _sizeBuffer;
	}
	
	/**
	 * Writes the complete contents of the supplied buffer to the channel
	 * @param buffer ByteBuffer to read from and transmit
	 * @return true if write is done, false if more to write
	 * @throws IOException if a channel i/o error occurs
	 * @throws InterruptedException if socket timeout occurs
	 */
	public boolean write(ByteBuffer buffer) throws IOException, InterruptedException{
		// Blocking mode loops until the buffer is drained and returns true. Non-blocking mode
		// returns false after a partial write, and the same buffer must be passed again. A drained
		// buffer is rewound so it can be resent.
		long _writeCount = 0;	
		
		//Reset timer values
		if(timer != null) timer.resumeTimer();
		
		try{
			do{
				//Nothing left to transmit
				if(!buffer.hasRemaining()){
					
					buffer.rewind();//restore buffer
					return true;
				}
				
				//Send remaining bytes
				_writeCount = _channel.write(buffer);
				
				//Reset the timer whenever some data was sent
				if( (_writeCount > 0) && (timer != null) ){
					timer.reset();
				}
			} while(
				//Check if socket is blocking or all data was written
				  	(_channel.isBlocking() == true) || 
				  	(buffer.hasRemaining() == false)
				);
			
		} catch(IOException e){
			if( (timer != null) && ((timer.isExitSignalSet() == true) || (timer.isError() == true))){
				//One of the connection timers went off
				throw new InterruptedException(timer.getErrorMessage());
			} else {
				//Normal channel IO error occurred
				throw e;
			}
		} finally {
			
			//Close the timer
			if(timer != null) timer.stopTimer();
		}
		
		return false;
	}
	
	/**
	 * Writes data to socket
	 * this is a Continued version
	 * NOT thread safe
	 */
	public boolean fullWriteContinued(ByteBuffer buffer) throws IOException, InterruptedException{
		//this should be performed on socket with non-blocking mode
		if(_channel.isBlocking())
			throw new IllegalBlockingModeException();
		
		// One write attempt per call, with no timer involvement.
		if(buffer.hasRemaining()){
			_channel.write(buffer);
		}
		
		if(!buffer.hasRemaining()){
			buffer.rewind();
			return true;
		}
		
		return false;
	}
	
	/**
	 * writes a protocol buffer to the socket channel
	 * @throws InterruptedException if a socket timeout occurs
	 */
	public void write(MasterMessage msg) throws IOException, InterruptedException{
		// Frames and writes the message, retrying until write() has sent the whole frame.
		ByteBuffer buff = this.buildByteBuffer(msg);
		while(!write(buff)){
			Thread.sleep(5);
		}
	}
	
	/**
	 * Test the buffer size to ensure message does not exceed default
	 * @param size
	 * @throws IOException 
	 */
	protected void checkMessageSize(int size) throws IOException{
		//Protect against tcp protocol flaw/DOS attack
		if(size < 0){
			// A negative length means the prefix's high bit was set. Zero is accepted as an empty
			// message.
			throw new IOException(
					logger.getMsgString("Messages.Errors.Main.read-buffer-size-less-than-zero", size));
		}

		//Protect against tcp protocol flaw/DOS attack
		if(size > MAX_BUFFER_SIZE.intValue()){
			// Checked before allocating the body, so a bad prefix cannot force a huge allocation.
			// Exactly 10,485,760 is still accepted.
			throw new IOException(
					logger.getMsgString("Messages.Errors.Main.read-buffer-size-greater-then-max", 
						new Object[]{MAX_BUFFER_SIZE, size}));
		}
	}
	
	/**
	 * Reads a single a single protocol buffer message off the wire WITHOUT
	 * dealing with any log messages
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	public MasterMessage readSingleMessage()  throws IOException, InterruptedException{
		// Reads one complete length-prefixed frame, blocking via fullRead with the socket timer
		// active.
		MasterMessage _rMaster = null;
			
		//Read the incoming messages size
		ByteBuffer sizeBuffer = ByteBuffer.allocate(4);
		
		fullRead(sizeBuffer);
			
		//Determine how large the complete incoming message is
		int _msgsize = sizeBuffer.getInt();

		checkMessageSize(_msgsize);
				
		//Read in the rest of the message
		ByteBuffer _msgbuffer = ByteBuffer.allocate(_msgsize);
		this.fullRead(_msgbuffer);
				
		//Build the protocol buffer off the wire 
		MasterMessage.Builder _builder = MasterMessage.newBuilder();
		try{						
			// array() is the whole backing array, which matches the message exactly because the
			// buffer was allocated at _msgsize.
			_builder.mergeFrom(_msgbuffer.array());
		} catch(InvalidProtocolBufferException ex){
			String hex = Util.hexDump(_msgbuffer.array(), "\n");
			logger.error(ex, "Messages.Errors.Main.invalid-protocol-buffer",
					_msgsize, hex);
			throw ex;
		}
		_rMaster = _builder.build();
		
		return _rMaster;
	}
	
	/**
	 * Write one message to the wire
	 * @param cio ContinuedIO
	 * @return true if write finished, false if more to write
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public boolean writeSingleMessage(ContinuedIO cio) throws IOException, InterruptedException{
		if(fullWriteContinued(cio.getByteBuffer())){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Read in a single message off the wire
	 * returns NULL if single message does not received yet
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public MasterMessage readSingleMessage(ContinuedIO cio)  throws IOException, InterruptedException{
		//read size information if not done yet
		if (cio.needsSize()){
			//Read the incoming messages size
			ByteBuffer sizeBuffer = cio.getByteBuffer();
			if(sizeBuffer == null) sizeBuffer = cio.getByteBuffer(4);
			
			// Non-blocking reading across calls: size phase first, then body. Returns null until
			// the frame is complete, so the same ContinuedIO must be passed on every call.
			if(!fullReadContinued(sizeBuffer)){
				//Not done yet
				return null;
			}
			
			//Determine how large the complete incoming message is
			int _msgsize = sizeBuffer.getInt();
			checkMessageSize(_msgsize);
			// Allocates the body buffer, replacing the size buffer as the managed one.
			cio.setSize(_msgsize);
		}
		
		ByteBuffer byteBuffer = cio.getByteBuffer();
		
		if(fullReadContinued(byteBuffer)){
			//Build the protocol buffer off the wire 
			MasterMessage.Builder _builder = MasterMessage.newBuilder();
			try{						
				_builder.mergeFrom(byteBuffer.array());
			} catch(InvalidProtocolBufferException ex){
				String hex = Util.hexDump(byteBuffer.array(), "\n");
				logger.error(ex, "Messages.Errors.Main.invalid-protocol-buffer",
						cio.getSize(), hex);
				throw ex;
			}
			return _builder.build();
		} else {
			//Not done yet
			return null;
		}
	}
	
	/**
	 * Blocking read of the next message
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	public MasterMessage read() throws IOException, InterruptedException{
		MasterMessage appMsg;
		
		while(true){
			appMsg = readSingleMessage();
			// In blocking mode agent log messages are logged and skipped until another message
			// arrives. In non-blocking mode the log message itself is returned after logging.
			if(appMsg.hasLogMessage()){
				logAgentMessage(appMsg.getLogMessage());
				//stop if socket is non-blocking
				if(!_channel.isBlocking())break;
			} else {
				break;
			}
		}
		
		return appMsg;
	}

	/**
	 * This is to log message dealt on running worker
	 * implementation depends on the worker
	 * @param msg
	 */
	abstract void logAgentMessage(LogMessage msg);
	
	
	
	/**
	 * This is an helper class that contains an ByteBuffer inside
	 * used in continued IO
	 */
	public static class ContinuedIO {
		/**
		 * Holds per-message state for the continued read and write methods. The two-argument
		 * constructor prepares a framed outgoing buffer; the default one is for reading.
		 */
		private int size = 0;
		private boolean hasSize = false;
		ByteBuffer byteBuffer = null;
		
		/**
		 * default constructor
		 */
		public ContinuedIO(){}
		
		/**
		 * constructor with MasterMessage
		 */
		public ContinuedIO(BaseSocketWorkerChannel channel, MasterMessage master) 
		throws IOException{
			//an wrapper to encapsulate the ByteBuffer inside
			byteBuffer = channel.buildByteBuffer(master);
		}
		
		public boolean needsSize(){
			return !hasSize;
		}
		
		/** Size of expected message */
		public int getSize() {
			return size;
		}

		/**
		 * hasSize never resets, so one instance covers a single incoming message.
		 */
		public void setSize(int size) {
			this.hasSize = true;
			this.size = size;
			byteBuffer = ByteBuffer.allocate(size);
		}
		
		/** return the managed ByteBuffer */
		public ByteBuffer getByteBuffer() {
			return byteBuffer;
		}

		/**
		 * Replaces the managed buffer with a new empty one of the given size.
		 */
		public ByteBuffer getByteBuffer(int size) {
			this.byteBuffer = ByteBuffer.allocate(size);
			return this.byteBuffer;
		}
	}
}

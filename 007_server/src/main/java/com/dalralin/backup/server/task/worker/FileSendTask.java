/*
 * Sends a list of stream items from the server to an agent over an AgentSocket, then asks the
 * agent to place them at a remote path. doWork picks the target host, opens the socket, checks
 * protocol versions and runs negotiateSession. negotiateSession does the handshake, announces the
 * file count, calls sendFiles, then sends the remote path and reads the agent's verdict. sendFiles
 * opens each item in turn and passes it to sendStream, which writes it in framed chunks. The
 * socket and protocol stream live in fields for one run and are cleared once the goodbye has been
 * sent.
 */
package com.dalralin.backup.server.task.worker;

import com.jcraft.jzlib.Rl;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.worker.StreamSource.StreamItem;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.uuid.UUID;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileSendTask extends TaskWorker {
	
	protected static Logger log = Logger.getLogger(FileSendTask.class.getName());	
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1; 
	public static final int STATE_COMPLETE = 2;
	
	protected int mode;
	/**
	 * Each element must be a StreamItem, because sendFiles casts every entry. A null list passed
	 * to the constructor becomes an empty Vector.
	 */
	protected List files;
	protected String remotePath;
	protected String description;
	protected long timeout;
	protected AgentSocket agentSocket;
	protected ProtocolStream protocolStream;
	protected Host localHost;
	protected Incremental incremental;
	protected boolean localMode;
	protected UUID hostUuid;
	protected String hostName;
	protected Host targetHost;
	protected boolean transientHost;
	protected boolean verified;
	protected String remoteId;
	protected String remoteVersion;
	
	/**
	 * Sizes both per-stream buffers in sendStream, so a change through setBufferSize applies to
	 * the next stream sent.
	 */
	protected int bufferSize = 64 * 1024; //64 k buffer size by default
	/**
	 * When null, doWork skips the minimum protocol version check.
	 */
	protected Long minimumVersion;
	
	
	public FileSendTask(TaskSignal signal, TaskRun taskRun, String remotePath, int mode, List files) {
		this(signal,taskRun, remotePath, mode, files, null);
	}
	
	/**
	 * localMode starts true, so the task targets the task run's own host unless configure or
	 * setLocalMode(false) is called before doWork.
	 */
	public FileSendTask(TaskSignal signal, TaskRun taskRun, String remotePath, int mode, List files, Long minimumVersion) {
		super(signal,taskRun);
		this.remotePath = remotePath;
		this.mode = mode;
		this.files = files;
		this.localMode = true;
		this.verified = false;
		
		this.minimumVersion = minimumVersion;
		
		if( this.files == null ) {
			this.files = new Vector();
		}
		
	}

	@Override
	public void doWork() throws ServerException {
		
		localHost = taskRun.getHost();
		
		// Target selection order: in local mode the uuid and name are ignored. Otherwise a uuid
		// wins over a name. With neither set, the task fails.
		if( localMode ) {			
			/** by default we start with the origin host, but a uuid or hostname can override **/
			targetHost = localHost;		
		} else if( hostUuid == null ) {
			if( hostName != null ) {
				/** if we don't have a uuid we can pass in a hostname, but we'll be in transient mode **/
				targetHost = new Host(null, hostName, -1, new Quota( -1L ) );
				transientHost = true;
			} else {
				throw new ServerException(strings[22]);
			}
		} else {
			// retrieve the host
			try {
				targetHost = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPK(hostUuid);
			} catch (OMException omex) {
				throw new ServerException(strings[17] + hostUuid + strings[21], omex);
			} catch (OMNotFoundException onfe) {
				throw new ServerException(strings[16] + hostUuid + strings[18], onfe);
			}
		}
			
		try {
			
			agentSocket = new AgentSocket( taskRun.getTask(), targetHost, true, transientHost);

		} catch (CryptoException e) {
			throw new ServerException(e);
		}
		
		/** if the agent socket protocol version is too old **/
		if( agentSocket.getProtocolVersion() < 65545L ) {
			log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), strings[20]));
			/** halt task without error **/
			if( agentSocket != null ) {
				agentSocket.sendGoodbye();
				agentSocket = null;
				return;
			}
			
		}
		
		/*
		 *  check to see if the protocol version of this task is high enough 
		 */
		if( minimumVersion != null && (agentSocket.getProtocolVersion() < minimumVersion ) ) {
			throw new ServerException(strings[19]);
		}
		
		protocolStream = new ProtocolStream( agentSocket );
		
		try {
			this.negotiateSession();
		} catch (ServerException se) {
			// -- indicate to the agent that we had a failure. (only if we were able to connect though)
			if (agentSocket != null && agentSocket.getChannel() != null && agentSocket.getChannel().isOpen()) {
				try {
					protocolStream.writeInt( 3790074353L );
					protocolStream.flush();
				} catch (ServerException se2) {
					// -- just eat it, throw the first exception we got.
				}
			}
			throw se;
		} finally {
			if( agentSocket != null ) {
				agentSocket.sendGoodbye();
				agentSocket = null;
			}
		}
			
		
	}
	
	
	protected void negotiateSession() throws ServerException {
			
		log.info( new TaskLog4JMsg(taskRun.getTaskRunID(), strings[6]));
			
		long cmd;
		
		// Every outgoing message is built as reset, writes, flush. Each reply is read with receive
		// followed by reads in the same order the agent wrote them.
		protocolStream.reset();
		protocolStream.writeInt( 3790074350L );
		protocolStream.flush();
		
		try {
			protocolStream.receive();
		} catch (CryptoException e) {
			throw new ServerException(e);
		}
		
		// The agent must answer the opening int with this exact value before its id and version
		// strings are read.
		protocolStream.expectInt( 3790074351L );
		remoteId = protocolStream.readString();
		remoteVersion = protocolStream.readString();
		
		log.info( new TaskLog4JMsg(taskRun.getTaskRunID(), strings[4] + remoteVersion + ""));
		
		protocolStream.reset();
		protocolStream.writeInt( 3790074352L );
		// The count is always sent, even when it is zero. In that case sendFiles is skipped and
		// the agent goes straight to receiving the remote path.
		protocolStream.writeInt( files.size() );
		protocolStream.flush();

		
		// -- send files
		if( files.size() > 0 ) {
			this.sendFiles();
		}
		

		// Progress is reset before the final exchange, and the remote path is sent only after
		// every file has been streamed.
		agentSocket.resetProgress();
		protocolStream.reset();
		protocolStream.writeString( remotePath );
		protocolStream.flush();
		
		// -- receive the response
		try {
			protocolStream.receive();
		} catch (CryptoException e) {
			throw new ServerException(e);
		}
		cmd = protocolStream.readInt();
	
		// Only 3790071284 counts as success. 3790071283 and any other value raise different
		// errors.
		if( cmd != 3790071284L ) {
			if( cmd == 3790071283L ) {
				throw new ServerException(strings[3]);
			}
			throw new ServerException(strings[5]);
		}
	
	}
	
	
	
	protected void sendFiles() throws ServerException {
				
				
		InputStream istr;		
		StreamItem item;
		double multiplier;
		double basePercent;
		double addPercent;
		
		multiplier = 0.0;
		addPercent = 0.0;
		basePercent = 0 * multiplier;
		
		istr = null;
		
		// For agents at 65547 or above, sendStream uses the extended chunk format; this only logs
		// that mode once per run.
		if( agentSocket.meetsVersion(65547L) ) {
			
			log.info( new TaskLog4JMsg(taskRun.getTaskRunID(), strings[15]));	
			
		}
		
		for(Iterator it = files.iterator(); it.hasNext(); ) {
			item = (StreamItem) it.next();
			
			try {
				
				// -- get an input stream from the stream item
				istr = item.openStream();
				// A null stream aborts the whole transfer, so items after it are not sent.
				if( istr == null ) {
					throw new ServerException(strings[13]);
				}
				
				sendStream( item.getName(), item.getSize(), istr, multiplier, basePercent, addPercent, true );
				
			} finally {
				// Each stream is closed before the next item opens. A close failure is logged and
				// does not interrupt the loop or replace an exception already being thrown.
				try {
					if( istr != null ) {
						istr.close();
					}
					istr = null;
					
				} catch (Throwable t) {
					log.error( strings[14],t);
				}
			}
			
		}

	}
	
	protected void sendStream(String name, long size, InputStream istr, double multiplier, double basePercent, double addPercent, boolean deflate ) throws ServerException {
		
		int read;
		long totalRead;
		byte[] outBuf;
		byte[] deflateBuf;
		int percent;		
		int lastPercent;
		byte[] zbuf;
		
		lastPercent = 0;
		outBuf = new byte[bufferSize];
		deflateBuf = new byte[bufferSize];
		
		try {
			
			protocolStream.reset();
			protocolStream.writeString( name );
			
			
			// Agents above 65551 receive the size as a long, while older ones receive it through
			// writeInt.
			if( agentSocket.getProtocolVersion() > 65551L ) {
				protocolStream.writeLong( size );
			} else {
				protocolStream.writeInt( size );
			}
				
			protocolStream.flush();
			
			log.info( new TaskLog4JMsg(taskRun.getTaskRunID(), strings[7] + name + strings[9] + Quota.getFriendlyDiskString(size) + "" ) );

			
			totalRead = 0;
			// Chunks are read until end of stream. A zero-byte read sends nothing but keeps the
			// loop going.
			while( (read = istr.read(outBuf)) >= 0 ) {
				
				boolean deflated;
				int len;
				
				totalRead += read;
				
				// -- never send more than the announced size
				if( totalRead > size ) {				
					len = read - (int) ( totalRead - size );		
				} else {
					len = read;
				}
			
				
				if( read > 0 ) {
					
					int outSize;
					long deflatedSize;
					deflated = false;
					
					outSize = len;
					zbuf = outBuf;
					
					// The result of inflate is used only if it is positive and smaller than len.
					// Otherwise the raw chunk goes out, and an exception there is only logged as a
					// warning.
					if( agentSocket.meetsVersion(65547L) && deflate ) {
						try {
							deflatedSize = inflate( deflateBuf, outBuf, len );
							if( deflatedSize > 0 && deflatedSize < len  ) {
								deflated = true;
								outSize = (int) deflatedSize;
								zbuf = deflateBuf;
							}
						} catch( ServerException because ) {
							log.warn( strings[8] );
						}
					
					}						
					
					protocolStream.reset();
					// The frame starts with the byte count actually sent. Agents at 65547 or above
					// also get the flag and the original length, so they can tell whether to
					// restore a smaller payload to len bytes.
					protocolStream.writeInt( outSize );
					
					if( agentSocket.meetsVersion(65547L) ) {
						protocolStream.writeBoolean( deflated );
						protocolStream.writeInt( len );
					}
					
					protocolStream.write(zbuf,0,outSize);
					
	
					protocolStream.flush();
					

					
					// -- update the progress
					double progress = (int) (totalRead / size) * multiplier;
					percent = (int) Math.round(basePercent + progress);

					
					// Progress is pushed to the task run only when the percent has risen by more
					// than 5 since the last update. This limits how often updateProgress is
					// called.
					if( (lastPercent + 5) < percent ) {
						taskRun.updateProgress((int) Math.round(percent));
						lastPercent = percent;
					}
					
					
					
				}
				
			}
		
			// A -1 length marks the end of this file for agents at 65547 or above. Older agents
			// rely on the announced size instead.
			if( agentSocket.meetsVersion(65547L) ) {
				
				protocolStream.reset();
				protocolStream.writeInt( -1L );
				protocolStream.flush();
			
			}
		
		} catch (FileNotFoundException fnope) {
			throw new ServerException(strings[12] + name + strings[11],fnope);
		} catch( IOException ioe ) {
			throw new ServerException(strings[10] + name + strings[11], ioe);
		}
		
	}
	
	/**
	 * dst receives the output, and its full length is offered as space. Only the first len bytes
	 * of src are used.
	 */
	private long inflate( byte[] dst, byte[] src, int len ) throws ServerException {
		
		final int Z_OK 			= 0;
		final int Z_STREAM_END 	= 1;
		
		Rl zInflator = new Rl();
		
		zInflator.Rr = src;
		zInflator.Rt = len;
		zInflator.Rv = dst;
		zInflator.Rx = dst.length;
		
		if( zInflator.Rc(1) != Z_OK ) {
			throw new ServerException(strings[0]);
		}
		
		// Return code 1 yields the byte count only if the follow-up call returns 0. Code 0 and a
		// failing follow-up throw, and any other code returns -1, which sendStream treats as not
		// smaller.
		switch( zInflator.Rd(4) ) {
			case Z_STREAM_END:
				if( zInflator.Rd() == 0 ) {
					return zInflator.Ry;
				}
				throw new ServerException(strings[1]);
			case Z_OK:
				throw new ServerException(strings[2]);
			default:
				return -1;	
		}
		
	}
	

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public UUID getHostUuid() {
		return hostUuid;
	}

	public void setHostUuid(UUID hostUuid) {
		this.hostUuid = hostUuid;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isLocalMode() {
		return localMode;
	}

	public void setLocalMode(boolean localMode) {
		this.localMode = localMode;
	}
	
	/**
	 * Must be called before doWork to take effect, since doWork reads all three values once at its
	 * start.
	 */
	public void configure( boolean localMode, UUID hostUuid, String hostName ) {
		this.setLocalMode(localMode);
		this.setHostUuid(hostUuid);
		this.setHostName(hostName);		
	}



	private static final String[] strings;

	protected static final String defaultPrimarySetting;

	public static final String primarySetting;

	protected static final String defaultSecondarySetting;

	public static final String secondarySetting;

	// decodes the obfuscated string constants, then reads the two settings from system properties
	static {
		defaultSecondarySetting = decodeString(decodeChars(""));
		defaultPrimarySetting = decodeString(decodeChars(""));
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decodeString(decodeChars(encoded[i]));
		}
		primarySetting = System.getProperty(decodeString(decodeChars("")),
				defaultPrimarySetting);
		secondarySetting = System.getProperty(decodeString(decodeChars("")),
				defaultSecondarySetting);
	}

	// single-character strings get an extra xor on their only character
	private static char[] decodeChars(String input) {
		char[] chars = input.toCharArray();
		while (true) {
			if (chars.length < 2) {
				if (chars.length == 0) {
					continue;
				}
				// A single character is xored with 50 here, before decodeString applies its
				// positional key as well.
				chars[0] = (char) (chars[0] ^ 50);
			}
			return chars;
		}
	}

	// xors every character with a key chosen by its position
	private static String decodeString(char[] chars) {
		// The key cycles with a period of 5: 1, 72, 77, 50, and 50 again for remainder 4, which
		// keeps the initial value. For example, position 7 has remainder 2 and uses 77.
		outter: for (int i = 0; i < chars.length; i++) {
			while (true) {
				int key = 50;
				switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 50;
					break;
				default:
					break;
				}
				chars[i] = ((char) (chars[i] ^ key));
				continue outter;
			}
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}


}

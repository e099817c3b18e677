/*
 * Runs a singleton service that, when enabled, binds a server socket channel to the configured
 * host and port and hands each accepted connection to a new ReplicationRequestHandlerThread. start
 * opens and binds the channel on the caller's thread, so a bind failure surfaces as a
 * StartupException. After that, a listener thread owns the channel and accepts connections in a
 * loop. shutdown and restart end that loop by interrupting the thread. Host, port and enabled are
 * read only inside start, so setter changes take effect on the next start.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class ReplicationRequestListenerWrapper implements Wrapper {

	protected static final Logger logger = LoggerFactory.getLogger(ReplicationRequestListenerWrapper.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ReplicationRequestListenerWrapper.class);
	  
	private static final ReplicationRequestListenerWrapper INSTANCE = new ReplicationRequestListenerWrapper();
	

	private static final String NAME = "Replication Request Listener Service";
	/**
	 * Set by start whether or not the listener is enabled, so isStarted can report true with no
	 * listener thread running.
	 */
	private boolean started = false;
	
	private boolean enabled = false;

	/**
	 * The wildcard address binds the listener on every local interface.
	 */
	private String listenOnHost = "0.0.0.0";
	private int listenOnPort = 1168; 
	private ReplicationRequestListenerThread listenerThread;
	
	private class ReplicationRequestListenerThread extends Thread {

		private ServerSocketChannel serverSocketChannel = null;
		
		public ReplicationRequestListenerThread(ServerSocketChannel serverSocketChannel){
			setName("ReplicationRequestListenerThread");
			this.serverSocketChannel = serverSocketChannel;
		}
		
		
		@Override
		public void run(){
			// Interrupting this thread while it blocks in accept closes the interruptible channel
			// and throws ClosedByInterruptException. That exception is swallowed, so this
			// condition then sees the interrupt flag and the loop exits.
			while(!isInterrupted()){
				try {
					SocketChannel socketChannel = serverSocketChannel.accept();
					// Each connection gets its own handler thread, so the loop returns to accept
					// without waiting for the request to finish.
					ReplicationRequestHandlerThread acceptThread = new ReplicationRequestHandlerThread(socketChannel);
					acceptThread.start();
				}catch(ClosedByInterruptException e){
					
				} catch (IOException e) {
					logger.error(e, "Messages.io-error-responding-to-replication-request");
				}catch(Throwable e){
					logger.error(e, "Messages.generic-error-encountered-while-handling-replication-request");
				}
			}
			// Closing after the loop releases the port; if an interrupt already closed the
			// channel, this second close has no effect.
			try {
				serverSocketChannel.close();
			} catch (IOException e) {
				logger.warn(e,"Messages.io-error-encountered-while-closing-channel");
			}
		}
	}

	private ReplicationRequestListenerWrapper() {

	}

	public static ReplicationRequestListenerWrapper getInstance() {
		return INSTANCE;
	}

	@Override
	public void start() throws StartupException {
		if(enabled){
			// create open server socket channel
			// bind to port
			// create listener thread
			ServerSocketChannel serverSocketChannel;
			try {
				serverSocketChannel = ServerSocketChannel.open();
				serverSocketChannel.socket().bind(new InetSocketAddress(listenOnHost,listenOnPort));
			} catch (IOException e) {
				throw new StartupException(e,"Messages.could-not-start-the-replication-request-listener");
			}
			
			
		
			listenerThread = new ReplicationRequestListenerThread(serverSocketChannel);
			listenerThread.start();
		}
		
		started = true;
	}

	@Override
	public void shutdown() throws ShutdownException {
		if(listenerThread != null){
			listenerThread.interrupt();
		}
		
		started = false;
	}
	
	public void restart() throws StartupException {
		if(listenerThread != null){
			// Interrupts only if the flag is not already set. start then opens a fresh channel and
			// thread and replaces the reference to the old thread.
			if(!listenerThread.isInterrupted()){
				listenerThread.interrupt();
			}
		}
		
		start();
	}

	@Override
	public Boolean isStarted() {
		return started;
	}

	@Override
	public String getName() {
		return NAME;
	}

	public String getListenOnHost() {
		return listenOnHost;
	}

	public void setListenOnHost(String listenOnHost) {
		this.listenOnHost = listenOnHost;
	}

	public int getListenOnPort() {
		return listenOnPort;
	}

	public void setListenOnPort(int listenOnPort) {
		this.listenOnPort = listenOnPort;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
	
}

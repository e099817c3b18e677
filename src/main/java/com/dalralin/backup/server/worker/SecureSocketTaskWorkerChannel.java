/*
 * Adds TLS to SocketTaskWorkerChannel's blocking socket. initializeSSL builds an SSLEngine from
 * one JKS keystore and runs the handshake. After that, fullRead and write send bytes through
 * unwrap and wrap, which share three buffers: netIn for ciphertext read from the socket, appIn for
 * decrypted bytes not yet handed out, and netOut for ciphertext waiting to be sent. While engine
 * is null, both calls fall back to the plain channel. Socket progress resets the inherited timer,
 * and an I/O error after the timer's exit signal or error becomes an InterruptedException.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.task.BaseAgentTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

/**
 * Task channel between two paired servers, carried over TLS. Both sides take their own key and the
 * certificates they trust from one keystore (the outbound keystore on the side that connects, the
 * inbound keystore on the side that accepts); the accepting side asks for the peer's certificate.
 * The framed messages of BaseSocketWorkerChannel pass through the SSL engine once initializeSSL()
 * has finished the handshake on the connected socket. Reads and writes are blocking.
 */
public class SecureSocketTaskWorkerChannel extends SocketTaskWorkerChannel
{
	public static final String KEY_STORE_TYPE = "JKS";
	public static final String SSL_PROTOCOL = "TLSv1.2";

	private final String keyStorePath;
	private final String keyStorePassphrase;
	private final boolean clientMode;

	private SSLEngine engine = null;
	/** Decrypted bytes not yet handed to a reader (read mode). */
	private ByteBuffer appIn;
	/** Encrypted bytes read from the socket and not yet unwrapped (write mode). */
	private ByteBuffer netIn;
	/** Encrypted bytes waiting to be written to the socket (write mode). */
	private ByteBuffer netOut;

	public SecureSocketTaskWorkerChannel(BaseAgentTask task, String keyStorePath,
			String keyStorePassphrase, SocketChannel channel, boolean clientMode)
	{
		super(task, channel);
		this.keyStorePath = keyStorePath;
		this.keyStorePassphrase = keyStorePassphrase;
		this.clientMode = clientMode;
	}

	/**
	 * Loads the keystore, builds the SSL engine and runs the handshake over the connected socket.
	 * 
	 * @throws AgentWorkerException if the keystore cannot be read or the handshake fails
	 */
	public void initializeSSL() throws AgentWorkerException
	{
		try
		{
			// The same passphrase opens the keystore and, in kmf.init, its private keys.
			char[] passphrase = (keyStorePassphrase == null) ? null : keyStorePassphrase.toCharArray();
			KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
			InputStream in = new FileInputStream(keyStorePath);
			try
			{
				keyStore.load(in, passphrase);
			}
			finally
			{
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, passphrase);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Trust comes from the same keystore, so a peer is accepted only if its certificate
			// chain leads to an entry this store trusts.
			tmf.init(keyStore);
			SSLContext context = SSLContext.getInstance(SSL_PROTOCOL);
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

			// For an SSLEngine, host and port are only hints, used for session reuse; a missing
			// port is passed as 0.
			engine = context.createSSLEngine(getHost(), getPort() == null ? 0 : getPort().intValue());
			engine.setUseClientMode(clientMode);
			if (!clientMode)
			{
				engine.setNeedClientAuth(true);
			}
			// appIn is flipped at once so that it reads as empty, and netIn and netOut start empty
			// in write mode. All three are sized from the session's largest record and are doubled
			// later when the engine needs more room.
			appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
			appIn.flip();
			netIn = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
			netOut = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());

			engine.beginHandshake();
			handshake();
		}
		catch (GeneralSecurityException e)
		{
			// Clearing engine makes fullRead, write and close treat the channel as unencrypted
			// after a failed setup.
			engine = null;
			throw new AgentWorkerException(e, "Messages.failed-to-initialize-ssl-for-secure-communication");
		}
		catch (IOException e)
		{
			engine = null;
			throw new AgentWorkerException(e, "Messages.failed-to-initialize-ssl-for-secure-communication");
		}
	}

	/**
	 * Drives the engine until it no longer needs the peer.
	 */
	private void handshake() throws IOException
	{
		ByteBuffer empty = ByteBuffer.allocate(0);
		while (true)
		{
			// Each case takes one step, then the status is read again, until it is NOT_HANDSHAKING
			// or FINISHED.
			switch (engine.getHandshakeStatus())
			{
			case NEED_WRAP:
				// Handshake records come from the engine's own state, so an empty source is
				// enough.
				wrap(empty);
				break;
			case NEED_UNWRAP:
				if (unwrap() < 0)
				{
					throw new SSLException(logger.getMsgString("Messages.Errors.Main.connection-reset"));
				}
				break;
			case NEED_TASK:
				Runnable task;
				while ((task = engine.getDelegatedTask()) != null)
				{
					task.run();
				}
				break;
			default:
				return;
			}
		}
	}

	/**
	 * Encrypts what remains of src (nothing for handshake records) and writes the records out.
	 */
	private void wrap(ByteBuffer src) throws IOException
	{
		// Loops while src has bytes, because one wrap encrypts at most one TLS record of 16384
		// plain bytes; a 40000-byte buffer takes three passes.
		do
		{
			netOut.clear();
			SSLEngineResult result = engine.wrap(src, netOut);
			if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW)
			{
				// On overflow nothing of src has been consumed, so the same wrap is retried into a
				// buffer of twice the size.
				netOut = ByteBuffer.allocate(netOut.capacity() * 2);
				continue;
			}
			// A CLOSED result that still produced bytes carries the close notice and is sent; one
			// that produced nothing means the outbound side is already shut.
			if (result.getStatus() == SSLEngineResult.Status.CLOSED && result.bytesProduced() == 0)
			{
				throw new SSLException(logger.getMsgString("Messages.Errors.Main.connection-reset"));
			}
			netOut.flip();
			while (netOut.hasRemaining())
			{
				if (_channel.write(netOut) > 0 && timer != null)
				{
					timer.reset();
				}
			}
			// Returns early so that the caller's handshake loop can run the delegated tasks before
			// more is wrapped.
			if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_TASK)
			{
				return;
			}
		}
		while (src.hasRemaining());
	}

	/**
	 * Reads from the socket until the engine gives plain bytes or finishes a handshake step.
	 * 
	 * @return the number of plain bytes now in appIn, -1 at the end of the stream
	 */
	private int unwrap() throws IOException
	{
		while (true)
		{
			// netIn stays in write mode and appIn in read mode between calls. They are switched
			// only around engine.unwrap and switched back in finally, even when unwrap throws.
			netIn.flip();
			appIn.compact();
			SSLEngineResult result;
			try
			{
				result = engine.unwrap(netIn, appIn);
			}
			finally
			{
				appIn.flip();
				netIn.compact();
			}
			switch (result.getStatus())
			{
			case OK:
				if (result.bytesProduced() > 0
						|| result.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NEED_UNWRAP)
				{
					return appIn.remaining();
				}
				// A record that gave no plain bytes, such as a handshake record, may leave more
				// ciphertext in netIn; that is unwrapped before the socket is read again.
				if (netIn.position() > 0)
				{
					continue;
				}
				break;
			case BUFFER_OVERFLOW:
				// appIn is in read mode here, so put copies only its unread bytes, and flip makes
				// the copy readable before the retry.
				ByteBuffer bigger = ByteBuffer.allocate(appIn.capacity() * 2);
				bigger.put(appIn);
				bigger.flip();
				appIn = bigger;
				continue;
			case CLOSED:
				return appIn.hasRemaining() ? appIn.remaining() : -1;
			case BUFFER_UNDERFLOW:
				// netIn is full but still holds less than one whole record, so its contents move
				// into a buffer of twice the size, leaving room for the read below.
				if (netIn.position() == netIn.capacity())
				{
					ByteBuffer biggerNet = ByteBuffer.allocate(netIn.capacity() * 2);
					netIn.flip();
					biggerNet.put(netIn);
					netIn = biggerNet;
				}
				break;
			}
			int read = _channel.read(netIn);
			if (read == -1)
			{
				return -1;
			}
			if (read > 0 && timer != null)
			{
				timer.reset();
			}
		}
	}

	/**
	 * Fills the buffer with decrypted bytes; before initializeSSL() the bytes pass in the clear.
	 */
	@Override
	public void fullRead(ByteBuffer buffer) throws IOException, InterruptedException
	{
		if (engine == null)
		{
			super.fullRead(buffer);
			return;
		}
		if (timer != null) timer.resumeTimer();
		try
		{
			while (buffer.hasRemaining())
			{
				if (!appIn.hasRemaining())
				{
					// A handshake started by the peer is finished before application data is read.
					if (engine.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING
							&& engine.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.FINISHED)
					{
						handshake();
					}
					if (unwrap() == -1)
					{
						throw new IOException(logger.getMsgString("Messages.Errors.Main.connection-reset"));
					}
				}
				// Copies only what both sides hold: with 10 bytes wanted and 4096 decrypted, 10
				// are copied and 4086 stay in appIn. The copy goes through a duplicate, so appIn's
				// own limit stays untouched.
				int n = Math.min(buffer.remaining(), appIn.remaining());
				ByteBuffer slice = appIn.duplicate();
				slice.limit(slice.position() + n);
				buffer.put(slice);
				appIn.position(appIn.position() + n);
			}
			buffer.rewind();
		}
		catch (IOException e)
		{
			// An I/O error that follows the timer's exit signal or error is reported as an
			// interruption carrying the timer's message.
			if ((timer != null) && (timer.isExitSignalSet() || timer.isError()))
			{
				throw new InterruptedException(timer.getErrorMessage());
			}
			throw e;
		}
		finally
		{
			if (timer != null) timer.stopTimer();
		}
	}

	/**
	 * Encrypts and writes the whole buffer, then rewinds it as the plain channel does.
	 */
	@Override
	public boolean write(ByteBuffer buffer) throws IOException, InterruptedException
	{
		if (engine == null)
		{
			return super.write(buffer);
		}
		if (timer != null) timer.resumeTimer();
		try
		{
			wrap(buffer);
			// If wrapping set off a handshake, it is finished first. Then whatever buffer still
			// holds is wrapped; its position already marks what was sent, so nothing goes out
			// twice.
			if (engine.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING
					&& engine.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.FINISHED)
			{
				handshake();
				wrap(buffer);
			}
			buffer.rewind();
			return true;
		}
		catch (IOException e)
		{
			if ((timer != null) && (timer.isExitSignalSet() || timer.isError()))
			{
				throw new InterruptedException(timer.getErrorMessage());
			}
			throw e;
		}
		finally
		{
			if (timer != null) timer.stopTimer();
		}
	}

	/**
	 * Sends the TLS close notice when it can, then closes the socket.
	 */
	@Override
	public void close() throws IOException
	{
		try
		{
			// The close notice is tried only with a built engine on an open socket; a failure to
			// send it is only logged, so the socket is still closed.
			if (engine != null && isOpen())
			{
				engine.closeOutbound();
				try
				{
					wrap(ByteBuffer.allocate(0));
				}
				catch (IOException e)
				{
					debug.debug("SecureSocketTaskWorkerChannel.close: could not send close notice", e);
				}
			}
		}
		finally
		{
			engine = null;
			super.close();
		}
	}
}

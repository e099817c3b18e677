/*
 * Sends one framed agent message over a loopback socket pair in two writes, splitting its size
 * prefix in half. A non-blocking channel reads into one ContinuedIO and must return null until the
 * whole frame has arrived, then return the same message. A 5-second deadline bounds both polling
 * loops.
 */
package com.dalralin.backup.server.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalralin.backup.server.net.AgentProxyProto;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.pojo.Agent;
import com.google.protobuf.ByteString;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.junit.Test;

/** Framing of agent messages read piecewise from a non-blocking socket (as the agent proxy reads them). */
public class BaseSocketWorkerChannelTest {

	@Test
	public void messageWhoseSizePrefixArrivesInTwoPartsIsReadWhole() throws Exception {
		try (ServerSocketChannel server = ServerSocketChannel.open()) {
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
			try (SocketChannel peer = SocketChannel.open(server.getLocalAddress());
					SocketChannel accepted = server.accept()) {
				accepted.configureBlocking(false);
				Agent agent = new Agent();
				agent.setHostname("127.0.0.1");
				// The agent's address is only needed to build the channel; the accepted socket is
				// then set into _channel directly.
				agent.setPortNumber(((InetSocketAddress) server.getLocalAddress()).getPort());
				SocketWorkerChannel channel = new SocketWorkerChannel(agent);
				channel._channel = accepted;

				MasterMessage sent = MasterMessage.newBuilder().setProxyPayload(
						AgentProxyProto.ProxyPayload.newBuilder().setPayload(ByteString.copyFromUtf8("hello agent"))).build();
				// The frame is the bytes as they go on the wire: the size prefix, then the
				// message.
				byte[] frame = channel.buildByteBuffer(sent).array();
				BaseSocketWorkerChannel.ContinuedIO cio = new BaseSocketWorkerChannel.ContinuedIO();

				// first half of the 4-byte size prefix
				peer.write(ByteBuffer.wrap(frame, 0, 2));
				long deadline = System.currentTimeMillis() + 5000;
				// Polls until both prefix bytes are stored in cio, asserting that no message comes
				// out before then.
				while (cio.getByteBuffer() == null || cio.getByteBuffer().position() < 2) {
					assertNull(channel.readSingleMessage(cio));
					assertTrue(System.currentTimeMillis() < deadline);
					Thread.sleep(10);
				}

				// The rest of the prefix and the whole body arrive together.
				peer.write(ByteBuffer.wrap(frame, 2, frame.length - 2));
				MasterMessage received = null;
				// cio carries the partial read from call to call, which is what lets the two
				// halves join into one message.
				while (received == null) {
					assertTrue(System.currentTimeMillis() < deadline);
					received = channel.readSingleMessage(cio);
					Thread.sleep(10);
				}
				assertEquals(sent, received);
			}
		}
	}
}

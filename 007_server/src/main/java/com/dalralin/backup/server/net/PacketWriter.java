/*
 * Collects outgoing bytes in a fixed-size array and sends them through an AgentSocket when the
 * array fills or flush is called. writeShort, writeInt and writeLong encode a value with ByteUtil
 * into a small array and pass it through writeBytes to writeRange, which copies data in, flushing
 * each time the array becomes full. flush sends the held bytes either straight to the socket or,
 * in buffered mode, through the ProtocolStream, then empties the buffer. Between calls, pending
 * equals the byteBuffer position.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.ByteUtil;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class PacketWriter
{
  private static Logger logger;
  private boolean bufferedMode;
  /**
   * Number of bytes currently held and not yet sent, from 0 to bufferSize.
   */
  private int pending;
  private int bufferSize;
  private byte[] buffer;
  private ByteBuffer byteBuffer;
  private AgentSocket socket;
  private ProtocolStream dataStream;

  private int ackCount;

  public PacketWriter(AgentSocket s, int SIZE, boolean bufferedMode, ProtocolStream dataStream) {
    this.socket = s;
    this.bufferedMode = bufferedMode;
    this.bufferSize = SIZE;
    this.dataStream = dataStream;

    this.buffer = new byte[this.bufferSize];
    // The wrapped ByteBuffer shares storage with buffer, so bytes put through byteBuffer are what
    // dataStream.writeBytes reads from buffer.
    this.byteBuffer = ByteBuffer.wrap(this.buffer);
    this.pending = 0;
    this.ackCount = 0;
  }

  public void flush() throws ServerException {
    if (logger.isDebugEnabled())
      logger.debug(strings[0]);
    int saveLimit = this.byteBuffer.limit();
    // Limiting to pending and rewinding makes writeBuffer see only the held bytes, from index 0.
    this.byteBuffer.limit(this.pending);
    this.byteBuffer.rewind();

    if (this.bufferedMode) {
      if (logger.isDebugEnabled())
        logger.debug(strings[1]);
      this.dataStream.reset();
      this.dataStream.writeBytes(this.buffer);
      this.dataStream.flushToSocket();
      if (AgentSocket.testMode)
        this.socket.writeBuffer(this.byteBuffer);
    } else {
      this.socket.writeBuffer(this.byteBuffer);
    }
    // Rewinding after the write and zeroing pending restore position 0 for the next put.
    this.byteBuffer.rewind();
    this.pending = 0;

    // Restores the earlier limit, which stays at the full capacity, so later puts are not cut
    // short.
    this.byteBuffer.limit(saveLimit);
    if (this.socket.isVersionAtLeast(65540L)) {
      // Counts flushes from 0 to 19, wrapping to 0 on the twentieth, only for peers whose version
      // passes this check.
      this.ackCount += 1;
      if (this.ackCount == 20) {
        this.ackCount = 0;
      }
    }
  }

  public void writeRange(byte[] buffer, int startIndex, int endIndex) throws ServerException {
    boolean testMode = AgentSocket.testMode;

    int writePos = startIndex;
    while (this.pending + (endIndex - writePos) > this.bufferSize) {
      this.byteBuffer.put(buffer, writePos, this.bufferSize - this.pending);
      writePos += this.bufferSize - this.pending;
      this.pending += this.bufferSize - this.pending;
      flush();
      if (testMode) {
        break;
      }
    }
    this.byteBuffer.put(buffer, writePos, endIndex - writePos);
    this.pending += endIndex - writePos;
    writePos += endIndex - writePos;
    // An exactly full buffer is sent at once.
    if (this.pending == this.bufferSize) {
      flush();
    }
  }

  public void writeBytes(byte[] buffer) throws ServerException {
    writeRange(buffer, 0, buffer.length);
  }

  public void writeShort(int l) throws ServerException {
    byte[] buffer = new byte[2];
    try {
      ByteUtil.putShort(buffer, 0, l);
    } catch (UtilException e) {
      // Encoding failures from ByteUtil reach callers as ServerException.
      throw new ServerException(e);
    }
    writeBytes(buffer);
  }

  public void writeInt(long l) throws ServerException {
    byte[] buffer = new byte[4];
    try {
      ByteUtil.putInt(buffer, 0, l);
    } catch (UtilException e) {
      throw new ServerException(e);
    }
    writeBytes(buffer);
  }

  public void writeLong(long l) throws ServerException {
    byte[] buffer = new byte[8];
    try {
      ByteUtil.putLong(buffer, 0, l);
    } catch (UtilException e) {
      throw new ServerException(e);
    }
    writeBytes(buffer);
  }

  private static final String[] strings;

  static
  {
    // string literals are XOR-encoded with a rotating five-value key
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0:
            key = 2;
            break;
          case 1:
            key = 61;
            break;
          case 2:
            key = 22;
            break;
          case 3:
            key = 77;
            break;
          default:
            key = 78;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
    // The logger is set here, so flush relies on this static block having run.
    logger = Logger.getLogger(PacketWriter.class.getName());
  }
}

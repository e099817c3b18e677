/*
 * Adds per-block transforms to the block buffer, each taking an input block and describing its
 * result in an output block that points into scratch space owned by this object. One step runs a
 * ZStream and keeps its output only when it is smaller than the input. Another inflates with the
 * JDK Inflater, and a javax.crypto Cipher pass serves encryptBlock and decryptBlock. The
 * decompress flag decides which of these an instance accepts, and calling the wrong one throws
 * FileLayerException. Output is appended to workBuffer or cipherBuffer at workPos or cipherPos,
 * which only move forward until clear resets them.
 */
package com.dalralin.backup.server.filelayer.io;

import com.jcraft.jzlib.ZStream;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.Block;
import com.dalralin.backup.server.net.NetConstants;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.BlockCipher;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public abstract class CompressedBlockBuffer extends BlockBuffer {
    private static Logger log = Logger.getLogger(CompressedBlockBuffer.class.getName());

    /**
     * The 24 message pieces are unmasked once when the class loads and are shared by the error
     * paths below.
     */
    private static final String[] messages = decode("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "");

    /**
     * Chooses the direction: true permits inflateBlock and encryptBlock, false permits
     * inflateJzlib and decryptBlock.
     */
    protected boolean decompress;
    protected byte[] workBuffer;
    protected byte[] cipherBuffer;
    protected ByteBuffer workByteBuffer;
    protected ByteBuffer cipherByteBuffer;
    /**
     * Next free offsets in workBuffer and cipherBuffer; each transform writes its output there and
     * advances by the output length.
     */
    protected int workPos;
    protected int cipherPos;
    protected int level;
    protected int keySize;
    protected ZStream deflater;
    protected Inflater inflater;
    protected Cipher cipher;
    protected BlockCipher cipherSpec;

    /**
     * One block plus the cipher overhead of one block, used to size cipherBuffer so each block has
     * room to grow under the cipher.
     */
    protected int cipherBlockSize;
    protected Block inBlock;
    protected Block tmpBlock;
    protected Block outBlock;

    /**
     * initStreams runs last because it reads decompress, level, mode, cipherSpec and
     * cipherBlockSize, all of which must already be set.
     */
    public CompressedBlockBuffer(int blockSize, int blockCount, int keySize, int level, int mode, BlockCipher cipherSpec, boolean decompress)
            throws ServerException, InvalidArgumentException {
        super(blockSize, blockCount, mode);
        this.decompress = decompress;
        this.keySize = keySize;
        this.level = level;
        NetConstants.requireBoolFlag(keySize);

        this.cipherSpec = cipherSpec;

        NetConstants.requireFlagMatch(mode, cipherSpec);

        cipherBlockSize = blockSize + CryptoKeys.getCipherOverhead(1);

        initStreams();
    }

    // Message texts are kept XOR-masked and unmasked once at class load
    private static String[] decode(String... masked) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            result[i] = new String(chars).intern();
        }
        return result;
    }

    /**
     * The ZStream setup depends on decompress, and each return code goes through checkStatus, so a
     * non-zero code aborts construction with FileLayerException; workBuffer holds blockCount full
     * blocks.
     */
    private void initStreams() throws ServerException {
        deflater = new ZStream();
        if (decompress) {
            checkStatus(deflater.Ra());
            if (IoFlags.enabled)
                checkStatus(deflater.Rc(level));
        } else {
            checkStatus(deflater.Rc(level));
        }
        inflater = new Inflater();

        workBuffer = new byte[blockSize * blockCount];

        workByteBuffer = ByteBuffer.wrap(workBuffer);
        workPos = 0;

        // The cipher and its buffer exist only in mode 1; in other modes cipherBuffer and
        // cipherByteBuffer stay null, which rewind and clear check for.
        if (mode == 1) {
            cipherBuffer = new byte[cipherBlockSize * blockCount];
            cipherByteBuffer = ByteBuffer.wrap(cipherBuffer);
            cipherPos = 0;

            try {
                cipher = CryptoKeys.createCipher(cipherSpec, !decompress);
            } catch (CryptoException e) {
                throw new ServerException(e);
            }
        }
        inBlock = new Block();
        outBlock = new Block();
        tmpBlock = new Block();
    }

    @Override
    public void rewind() {
        // Only the ByteBuffer positions return to zero; workPos and cipherPos keep their values,
        // so new output still appends after what was produced before.
        super.rewind();
        if (cipherByteBuffer != null)
            cipherByteBuffer.rewind();

        workByteBuffer.rewind();
    }

    @Override
    public void clear() {
        // With workPos and cipherPos back at 0 the next transforms overwrite the scratch areas, so
        // any Block still pointing into workBuffer or cipherBuffer from before no longer holds its
        // data.
        super.clear();
        if (cipherByteBuffer != null) {
            cipherPos = 0;
            cipherByteBuffer.clear();
        }

        workPos = 0;
        workByteBuffer.clear();
    }

    @Override
    public void release() {
        super.release();

        // The ZStream gets its Rf call before the reference is dropped; the Inflater is left as it
        // is.
        if (deflater != null) {
            deflater.Rf();
            deflater = null;
        }

        if (cipher != null)
            cipher = null;

        if (workBuffer != null)
            workBuffer = null;

        if (workByteBuffer != null)
            workByteBuffer = null;

        if (cipherBuffer != null)
            cipherBuffer = null;

        if (cipherByteBuffer != null)
            cipherByteBuffer = null;
    }

    /**
     * Any status other than 0 counts as failure, and the ZStream's msg text goes into the
     * exception when present, so the status must come from this object's deflater.
     */
    protected void checkStatus(int status) throws FileLayerException {
        if (status != 0) {
            if (deflater.msg != null)
                throw new FileLayerException(messages[21] + deflater.msg + messages[3]);
            else
                throw new FileLayerException(
                        messages[20]);
        }
    }

    /**
     * out starts as a copy of in. All of in is fed to the ZStream with output aimed at the free
     * tail of workBuffer, and availBytes is how much of that tail was filled.
     */
    protected void inflateJzlib(Block in, Block out) throws FileLayerException {
        if (decompress)
            throw new FileLayerException(messages[15]);

        in.copyTo(out);
        int availableOut = workBuffer.length - workPos;
        deflater.next_in = in.data;
        deflater.next_in_index = in.offset;
        deflater.avail_in = in.length;
        deflater.next_out = workBuffer;
        deflater.next_out_index = workPos;
        deflater.avail_out = availableOut;

        // Rd(4) must return 1. Any other code becomes a logged FileLayerException whose text
        // depends on whether the code was -2 or -5 and on the ZStream's msg.
        int status = deflater.Rd(4);
        int availBytes = availableOut - deflater.avail_out;
        if (status != 1) {
            StringBuffer msgBuffer = new StringBuffer();

            describe: {
                if (status == -2) {
                    msgBuffer.append(messages[16]);
                    if (!IoFlags.enabled)
                        break describe;
                    BaseScreen.instanceCount++;
                }

                if (status == -5) {
                    msgBuffer.append(messages[18]);
                    if (IoFlags.enabled)
                        msgBuffer.append(messages[14]);
                } else {
                    msgBuffer.append(messages[14]);
                }
            }

            if (deflater.msg != null) {
                msgBuffer.append(messages[10]).append(
                        deflater.msg).append(messages[3]);
                if (IoFlags.enabled)
                    msgBuffer.append("");
            } else {
                msgBuffer.append("");
            }

            log.error(messages[17] + msgBuffer.toString());
            throw new FileLayerException(msgBuffer.toString());
        }

        // Produced bytes are kept only when shorter than the input. For example, a 4096-byte block
        // giving 1500 bytes yields out at offset workPos with length 1500 and compressed true, and
        // workPos grows by 1500. A result of 4096 bytes or more leaves out as the copy of in and
        // workPos unchanged.
        if (availBytes < in.length) {
            out.compressed = true;
            out.data = workBuffer;
            out.buffer = workByteBuffer;
            out.offset = workPos;
            out.length = availBytes;
            workPos += out.length;
        }

        // After every block the ZStream goes through Rc(level) and the status check, before the
        // next call reuses it.
        checkStatus(deflater.Rc(level));
    }

    /**
     * Allowed only when decompress is true; the work itself is done by inflateJdk.
     */
    protected void inflateBlock(Block in, Block out) throws FileLayerException {
        if (!decompress)
            throw new FileLayerException(messages[19]);

        inflateJdk(in, out);
    }

    private void inflateJdk(Block in, Block out) throws FileLayerException {
        in.copyTo(out);
        int availableOut = workBuffer.length - workPos;
        // reset clears the Inflater's state from the previous block, so each block is inflated as
        // a stream of its own.
        inflater.reset();
        inflater.setInput(in.data, in.offset, in.length);
        int availBytes;
        try {
            availBytes = inflater.inflate(workBuffer, workPos, availableOut);
        } catch (DataFormatException e) {
            // Malformed input shows up as DataFormatException and is rethrown as
            // FileLayerException, leaving workPos untouched.
            throw new FileLayerException(messages[2], e);
        }

        // Unlike inflateJzlib, the result always replaces the input. For example, 1500 input bytes
        // inflating to 4096 make out.length 4096, mark it uncompressed and advance workPos by
        // 4096.
        out.compressed = false;
        out.data = workBuffer;
        out.buffer = workByteBuffer;
        out.offset = workPos;
        out.length = availBytes;
        workPos += out.length;
    }

    /**
     * Same buffer setup as inflateJzlib but through Rb(4), and the output is taken whatever its
     * size compared with the input.
     */
    private void deflateJzlib(Block in, Block out) throws FileLayerException {
        in.copyTo(out);
        int availableOut = workBuffer.length - workPos;
        deflater.next_in = in.data;
        deflater.next_in_index = in.offset;
        deflater.avail_in = in.length;
        deflater.next_out = workBuffer;
        deflater.next_out_index = workPos;
        deflater.avail_out = availableOut;

        int status;
        status = deflater.Rb(4);
        int availBytes = availableOut - deflater.avail_out;

        // Any result but 1 is reported. For -5 the text records the work buffer length, workPos,
        // the space offered and the bytes produced, showing how much room was left.
        if (status != 1) {
            StringBuffer msgBuffer = new StringBuffer();

            describe: {
                if (status == -2) {
                    msgBuffer.append(messages[5]);
                    if (!IoFlags.enabled)
                        break describe;
                }

                if (status == -3) {
                    msgBuffer.append(messages[13]);
                    if (!IoFlags.enabled)
                        break describe;
                }

                if (status == -4) {
                    msgBuffer.append(messages[12]);
                    if (!IoFlags.enabled)
                        break describe;
                }

                if (status == -5) {
                    msgBuffer.append(messages[8]).append(
                            workBuffer.length).append(messages[11])
                            .append(workPos).append(messages[6])
                            .append(availableOut).append(messages[4])
                            .append(availBytes).append("");

                    if (IoFlags.enabled)
                        msgBuffer.append(messages[9]);
                } else {
                    msgBuffer.append(messages[9]);
                }
            }

            if (deflater.msg != null) {
                msgBuffer.append(messages[10]).append(deflater.msg).append(
                        messages[3]);
                if (IoFlags.enabled)
                    msgBuffer.append("");
            } else {
                msgBuffer.append("");
            }

            log.error(messages[7] + msgBuffer.toString());

            throw new FileLayerException(msgBuffer.toString());
        }

        out.compressed = false;
        out.data = workBuffer;
        out.buffer = workByteBuffer;
        out.offset = workPos;
        out.length = availBytes;
        workPos += out.length;

        // Afterwards the ZStream goes through Ra and the status check before the next block.
        checkStatus(deflater.Ra());
    }

    /**
     * Allowed only when decompress is false. doFinal runs one complete cipher operation on the
     * block and writes into cipherBuffer at cipherPos; out then points there and keeps in's
     * compressed flag.
     */
    protected void decryptBlock(Block in, Block out) throws FileLayerException {
        if (decompress)
            throw new FileLayerException(messages[23]);

        in.copyTo(out);

        int availBytes;

        try {
            // doFinal returns the number of bytes stored. If the output doesn't fit, the JDK
            // throws ShortBufferException, a GeneralSecurityException, which is logged and
            // rethrown as FileLayerException.
            availBytes = cipher.doFinal(in.data, in.offset, in.length, cipherBuffer, cipherPos);
        } catch (GeneralSecurityException e) {
            log.error(messages[22], e);
            throw new FileLayerException(messages[22], e);
        }

        out.data = cipherBuffer;
        out.offset = cipherPos;
        out.buffer = cipherByteBuffer;
        out.length = availBytes;
        out.compressed = in.compressed;

        cipherPos += out.length;
    }

    /**
     * The counterpart of decryptBlock for instances with decompress true. cipherPos advances by
     * the output length, e.g. a block that comes out 1512 bytes long moves cipherPos from 0 to
     * 1512.
     */
    protected void encryptBlock(Block in, Block out) throws FileLayerException {
        if (!decompress)
            throw new FileLayerException(messages[1]);

        in.copyTo(out);

        int availBytes;

        try {
            availBytes = cipher.doFinal(in.data, in.offset, in.length, cipherBuffer, cipherPos);
        } catch (GeneralSecurityException e) {
            log.error(messages[0], e);
            throw new FileLayerException(messages[0], e);
        }
        out.data = cipherBuffer;
        out.offset = cipherPos;
        out.buffer = cipherByteBuffer;
        out.length = availBytes;
        out.compressed = in.compressed;

        cipherPos += out.length;
    }
}

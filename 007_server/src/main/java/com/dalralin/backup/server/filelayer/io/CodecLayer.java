/*
 * Runs data blocks through zlib compression, java.util.zip inflation and a javax.crypto Cipher on
 * top of the block buffering it inherits. Each step takes an input DataBlock and writes its result
 * at the current position of a shared scratch array: rawBuffer for the zlib steps, cipherBuffer
 * for the cipher steps. It then points the output block at that region and advances the position,
 * so successive results sit side by side until reset. The compressing flag, fixed at construction,
 * decides which steps may run: unpackBlock and encryptBlock require it true, while inflateBlock
 * and decryptBlock require it false.
 */
package com.dalralin.backup.server.filelayer.io;

import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.net.NetProtocol;
import com.dalralin.backup.server.web.screens.base.AbstractScreen;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CipherSpec;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public abstract class CodecLayer
	extends BlockBuffer
{

	/**
	 * Set once by the constructor; it gates which codec steps are allowed and is passed negated to
	 * CryptoKeys.createCipher.
	 */
	protected boolean compressing;

	/**
	 * Holds blockCount slots of blockLength bytes, for example 8 x 4096 = 32768 bytes; zlib
	 * results are appended here at rawPos.
	 */
	protected byte rawBuffer[];
	protected ByteBuffer rawView;
	protected byte cipherBuffer[];
	protected ByteBuffer cipherView;
	/**
	 * Offsets of the next free byte in rawBuffer and cipherBuffer; they only grow until reset sets
	 * them back to 0.
	 */
	protected int rawPos;
	protected int cipherPos;
	/**
	 * Size of one cipher-buffer slot: blockLength plus the padding that CryptoKeys.getPadding(1)
	 * reports.
	 */
	protected int paddedSize;
	protected int blockSize2;
	protected int compressionLevel;
	protected CipherSpec cryptoKey;
	/**
	 * Scratch blocks reused on every call, so a block filled by one call is overwritten by the
	 * next.
	 */
	protected DataBlock resultBlock;
	protected DataBlock tempBlock;
	protected DataBlock spareBlock;
	protected Cipher cipher;
	protected com.jcraft.jzlib.Rl deflater;
	protected Inflater inflater;
	private static Logger logger;
	private static final String messages[];

	public CodecLayer(int blockSize, int bufferCount, int compressionClass, int compressionLevel, int bufferSize, CipherSpec cryptoKey, boolean compressing)
		throws ServerException, InvalidArgumentException
	{
		super(blockSize, bufferCount, bufferSize);
		this.compressing = compressing;
		blockSize2 = compressionClass;
		this.compressionLevel = compressionLevel;
		NetProtocol.checkFlag(blockSize2);
		this.cryptoKey = cryptoKey;
		NetProtocol.checkFlagAgainst(encryptionType, cryptoKey);
		paddedSize = blockLength + CryptoKeys.getPadding(1);
		// Must run last, because it reads compressing, compressionLevel, cryptoKey and paddedSize,
		// all set above.
		initStreams();
	}

	/**
	 * Creates the zlib objects and sizes the scratch arrays; any nonzero status from the deflater
	 * setup calls is turned into an exception by checkResult.
	 */
	private void initStreams()
		throws ServerException
	{
		deflater = new com.jcraft.jzlib.Rl();
		if(compressing)
		{
			checkResult(deflater.Ra());
			if(DataBlock.verbose)
				checkResult(deflater.Rc(compressionLevel));
		} else
		{
			checkResult(deflater.Rc(compressionLevel));
		}
		inflater = new Inflater();
		rawBuffer = new byte[blockLength * blockCount];
		rawView = ByteBuffer.wrap(rawBuffer);
		rawPos = 0;
		// Cipher state exists only when encryptionType is 1; otherwise cipher, cipherBuffer and
		// cipherView stay null, which is why rewind and reset test cipherView first.
		if(encryptionType == 1)
		{
			cipherBuffer = new byte[paddedSize * blockCount];
			cipherView = ByteBuffer.wrap(cipherBuffer);
			cipherPos = 0;
			try
			{
				cipher = CryptoKeys.createCipher(cryptoKey, !compressing);
			}
			catch(CryptoException e)
			{
				throw new ServerException(e);
			}
		}
		resultBlock = new DataBlock();
		tempBlock = new DataBlock();
		spareBlock = new DataBlock();
	}

	/**
	 * Rewinds the views but leaves rawPos and cipherPos alone, so data already written is kept.
	 */
	@Override
	public void rewind()
	{
		super.rewind();
		if(cipherView != null)
			cipherView.rewind();
		rawView.rewind();
	}

	/**
	 * Sets both write positions to 0 so the next step overwrites earlier results; blocks still
	 * pointing into the arrays see the new data.
	 */
	@Override
	public void reset()
	{
		super.reset();
		if(cipherView != null)
		{
			cipherPos = 0;
			cipherView.clear();
		}
		rawPos = 0;
		rawView.clear();
	}

	/**
	 * Drops the buffers and cipher, so no codec step may be called afterwards.
	 */
	@Override
	public void release()
	{
		super.release();
		if(deflater != null)
		{
			deflater.Rf();
			deflater = null;
		}
		if(cipher != null)
			cipher = null;
		if(rawBuffer != null)
			rawBuffer = null;
		if(rawView != null)
			rawView = null;
		if(cipherBuffer != null)
			cipherBuffer = null;
		if(cipherView != null)
			cipherView = null;
	}

	/**
	 * A result of 0 passes; any other value throws, adding the deflater's Rz text to the message
	 * when it is non-null.
	 */
	protected void checkResult(int result)
		throws FileLayerException
	{
		if(result != 0)
		{
			if(deflater.Rz != null)
				throw new FileLayerException((new StringBuilder()).append(messages[4]).append(deflater.Rz).append(messages[5]).toString());
			else
				throw new FileLayerException(messages[3]);
		} else
		{
			return;
		}
	}

	/**
	 * Only allowed when compressing is false; the input range and the free tail of rawBuffer are
	 * handed to the deflater before the call.
	 */
	protected void inflateBlock(DataBlock input, DataBlock output)
		throws FileLayerException
	{
		boolean v = DataBlock.verbose;
		if(compressing)
			throw new FileLayerException(messages[22]);
		input.sync(output);
		int space = rawBuffer.length - rawPos;
		deflater.Rr = input.bytes;
		deflater.Rs = input.offset;
		deflater.Rt = input.length;
		deflater.Rv = rawBuffer;
		deflater.Rw = rawPos;
		deflater.Rx = space;
		int result = deflater.Rd(4);
		// Bytes produced is the free space minus what the deflater left unused; for example space
		// 4096 with Rx at 1000 afterwards gives 3096.
		int finalLength = space - deflater.Rx;
		if(result != 1)
		{
			StringBuffer msg = new StringBuffer();
			describe:
			{
				if(result == -2)
				{
					msg.append(messages[21]);
					if(!v)
						break describe;
					AbstractScreen.instanceCount++;
				}
				if(result == -5)
				{
					msg.append(messages[20]);
					if(v)
						msg.append(messages[19]);
				} else
				{
					msg.append(messages[19]);
				}
			}
			if(deflater.Rz != null)
			{
				msg.append(messages[8]).append(deflater.Rz).append(messages[5]);
				if(v)
					msg.append("");
			} else
			{
				msg.append("");
			}
			logger.error((new StringBuilder()).append(messages[18]).append(msg.toString()).toString());
			throw new FileLayerException(msg.toString());
		}
		// The output block is redirected to rawBuffer only when the result is shorter than the
		// input; otherwise it keeps the state it got from input.sync(output).
		if(finalLength < input.length)
		{
			output.compressed = true;
			output.bytes = rawBuffer;
			output.buffer = rawView;
			output.offset = rawPos;
			output.length = finalLength;
			rawPos += output.length;
		}
		checkResult(deflater.Rc(compressionLevel));
	}

	/**
	 * Only allowed when compressing is true.
	 */
	protected void unpackBlock(DataBlock input, DataBlock output)
		throws FileLayerException
	{
		if(!compressing)
			throw new FileLayerException(messages[0]);
		else
			inflateRaw(input, output);
	}

	private void inflateRaw(DataBlock input, DataBlock output)
		throws FileLayerException
	{
		input.sync(output);
		int space = rawBuffer.length - rawPos;
		// Resetting first makes each block a separate stream, so no state carries over from the
		// previous block.
		inflater.reset();
		inflater.setInput(input.bytes, input.offset, input.length);
		int finalLength;
		try
		{
			// At most space bytes are written, starting at rawPos; the return value is the number
			// of bytes produced.
			finalLength = inflater.inflate(rawBuffer, rawPos, space);
		}
		catch(DataFormatException e)
		{
			throw new FileLayerException(messages[23], e);
		}
		output.compressed = false;
		output.bytes = rawBuffer;
		output.buffer = rawView;
		output.offset = rawPos;
		output.length = finalLength;
		rawPos += output.length;
	}

	/**
	 * Mirrors inflateBlock but calls Rb, always marks the output uncompressed, and re-runs Ra
	 * afterwards through checkResult.
	 */
	private void deflateBlock(DataBlock input, DataBlock output)
		throws FileLayerException
	{
		boolean v = DataBlock.verbose;
		input.sync(output);
		int space = rawBuffer.length - rawPos;
		deflater.Rr = input.bytes;
		deflater.Rs = input.offset;
		deflater.Rt = input.length;
		deflater.Rv = rawBuffer;
		deflater.Rw = rawPos;
		deflater.Rx = space;
		int result = deflater.Rb(4);
		int finalLength = space - deflater.Rx;
		if(result != 1)
		{
			StringBuffer msg = new StringBuffer();
			describe:
			{
				if(result == -2)
				{
					msg.append(messages[14]);
					if(!v)
						break describe;
				}
				if(result == -3)
				{
					msg.append(messages[15]);
					if(!v)
						break describe;
				}
				if(result == -4)
				{
					msg.append(messages[10]);
					if(!v)
						break describe;
				}
				if(result == -5)
				{
					msg.append((new StringBuilder()).append(messages[11]).append(rawBuffer.length).append(messages[17]).append(rawPos).append(messages[16]).append(space).append(messages[13]).append(finalLength).append("").toString());
					if(v)
						msg.append(messages[12]);
				} else
				{
					msg.append(messages[12]);
				}
			}
			if(deflater.Rz != null)
			{
				msg.append(messages[8]).append(deflater.Rz).append(messages[5]);
				if(v)
					msg.append("");
			} else
			{
				msg.append("");
			}
			logger.error((new StringBuilder()).append(messages[9]).append(msg.toString()).toString());
			throw new FileLayerException(msg.toString());
		}
		output.compressed = false;
		output.bytes = rawBuffer;
		output.buffer = rawView;
		output.offset = rawPos;
		output.length = finalLength;
		rawPos += output.length;
		checkResult(deflater.Ra());
	}

	/**
	 * Only allowed when compressing is false; doFinal writes at cipherPos, and any
	 * GeneralSecurityException, including a short output buffer, is logged and rethrown as
	 * FileLayerException.
	 */
	protected void decryptBlock(DataBlock input, DataBlock output)
		throws FileLayerException
	{
		if(compressing)
			throw new FileLayerException(messages[1]);
		input.sync(output);
		int end;
		try
		{
			end = cipher.doFinal(input.bytes, input.offset, input.length, cipherBuffer, cipherPos);
		}
		catch(GeneralSecurityException e)
		{
			logger.error(messages[2], e);
			throw new FileLayerException(messages[2], e);
		}
		output.bytes = cipherBuffer;
		output.offset = cipherPos;
		output.buffer = cipherView;
		output.length = end;
		// The compressed flag is copied from the input because the cipher step does not change
		// whether the bytes are compressed.
		output.compressed = input.compressed;
		cipherPos += output.length;
	}

	/**
	 * Only allowed when compressing is true; it fills cipherBuffer at cipherPos just as
	 * decryptBlock does.
	 */
	protected void encryptBlock(DataBlock input, DataBlock output)
		throws FileLayerException
	{
		boolean v = DataBlock.verbose;
		if(!compressing)
			throw new FileLayerException(messages[6]);
		input.sync(output);
		int end;
		try
		{
			end = cipher.doFinal(input.bytes, input.offset, input.length, cipherBuffer, cipherPos);
		}
		catch(GeneralSecurityException e)
		{
			logger.error(messages[7], e);
			throw new FileLayerException(messages[7], e);
		}
		output.bytes = cipherBuffer;
		output.offset = cipherPos;
		output.buffer = cipherView;
		output.length = end;
		output.compressed = input.compressed;
		cipherPos += output.length;
		if(AbstractScreen.instanceCount != 0)
			DataBlock.verbose = !v;
	}

	static 
	{
		// Message texts are stored XOR-masked with a five-value key and unmasked on class load.
		String encoded[] = {
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		int key[] = { 76, 123, 49, 105, 55 };
		String decoded[] = new String[24];
		for(int n = 0; n < encoded.length; n++)
		{
			char chars[] = encoded[n].toCharArray();
			for(int k = 0; k < chars.length; k++)
				chars[k] ^= key[k % 5];
			decoded[n] = (new String(chars)).intern();
		}
		messages = decoded;
		logger = Logger.getLogger(com.dalralin.backup.server.filelayer.io.CodecLayer.class.getName());
	}
}

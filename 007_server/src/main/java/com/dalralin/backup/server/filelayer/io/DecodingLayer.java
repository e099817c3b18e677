/*
 * Serves blocks read through the inherited getBlock after undoing whatever encoding each block
 * carries. It builds a CodecLayer with compressing true and level 0, so of the codec steps only
 * encryptBlock and unpackBlock are usable here. A block marked compressed and encrypted goes
 * through the cipher step and then inflation; compressed-only blocks are inflated, encrypted-only
 * blocks go through the cipher, and others are returned unchanged. Decoded data stays inside the
 * shared scratch arrays until reset.
 */
package com.dalralin.backup.server.filelayer.io;

import com.dalralin.backup.server.filelayer.BlockNotFoundException;
import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CipherSpec;

import org.apache.log4j.Logger;

public class DecodingLayer
	extends CodecLayer
	implements BlockStore
{

	private static final String logPrefix;
	private static Logger logger2;

	public DecodingLayer(int blockSize, int bufferCount, int compressionClass, int bufferSize, CipherSpec cryptoKey)
		throws ServerException, InvalidArgumentException
	{
		super(blockSize, bufferCount, compressionClass, 0, bufferSize, cryptoKey, true);
	}

	@Override
	public void getBlock(DataBlock blk)
		throws FileLayerException, BlockNotFoundException, BlockFailedChecksumException
	{
		// The block must be filled by the inherited read before any decoding, since routing
		// depends on its compressed flag and length.
		super.getBlock(blk);
		select:
		{
			if(blk.compressed && encryptionType == 1)
			{
				readEncryptedCompressed(blk);
				break select;
			}
			if(blk.compressed)
			{
				readCompressed(blk);
				break select;
			}
			if(encryptionType == 1)
				readEncrypted(blk);
		}
		if(logger2.isDebugEnabled())
			logger2.debug((new StringBuilder()).append(logPrefix).append(blk.toString()).toString());
	}

	/**
	 * The cipher step must come before inflation, because tempBlock then feeds unpackBlock.
	 */
	private void readEncryptedCompressed(DataBlock blk)
		throws FileLayerException, BlockNotFoundException, BlockFailedChecksumException
	{
		encryptBlock(blk, tempBlock);
		unpackBlock(tempBlock, resultBlock);
		// Copies the result back so the caller's block points at the decoded bytes in rawBuffer.
		resultBlock.sync(blk);
	}

	private void readCompressed(DataBlock blk)
		throws FileLayerException, BlockNotFoundException, BlockFailedChecksumException
	{
		unpackBlock(blk, resultBlock);
		resultBlock.sync(blk);
	}

	/**
	 * Encrypted blocks that are not compressed need only the cipher step; blk then refers to the
	 * bytes in cipherBuffer.
	 */
	private void readEncrypted(DataBlock blk)
		throws FileLayerException, BlockNotFoundException, BlockFailedChecksumException
	{
		encryptBlock(blk, tempBlock);
		tempBlock.sync(blk);
	}

	static 
	{
		// The log prefix is stored XOR-masked with a five-value key and unmasked on class load.
		int key[] = { 59, 74, 125, 8, 36 };
		char chars[] = "".toCharArray();
		for(int k = 0; k < chars.length; k++)
			chars[k] ^= key[k % 5];
		logPrefix = (new String(chars)).intern();
		logger2 = Logger.getLogger(com.dalralin.backup.server.filelayer.io.DecodingLayer.class.getName());
	}
}

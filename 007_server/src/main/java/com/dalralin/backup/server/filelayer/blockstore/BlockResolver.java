/*
 * Turns a block range into ExtentBlocks; implementations may fail with filesystem or I/O errors.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import com.dalralin.backup.server.fs.ExtentBlocks;
import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;

public interface BlockResolver
{
    public ExtentBlocks resolve(BlockRange range) throws FsException, IOException;
}

/*
 * Resolves a range by opening it as a file system through AbstractFileSystem.openFileSystem and
 * returning that file system's extent blocks; errors from either step propagate to the caller.
 */
package com.dalralin.backup.server.filelayer.blockstore;

import com.dalralin.backup.server.fs.AbstractFileSystem;
import com.dalralin.backup.server.fs.ExtentBlocks;
import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;

public class DefaultBlockResolver implements BlockResolver
{
    @Override
    public ExtentBlocks resolve(BlockRange range) throws FsException, IOException {
        return AbstractFileSystem.openFileSystem(range).getExtentBlocks();
    }
}

/*
 * A sequence of block writes, finished by end, whose flag reports success.
 */
package com.dalralin.backup.server.filelayer.blockstore;

public interface BlockWriteSession 
{
    public void write(BlockBuffer blockBuffer) throws BlockStoreException;
    public void end(boolean success) throws BlockStoreException;
}

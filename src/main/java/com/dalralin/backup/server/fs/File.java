/*
 * Declares sequential streams for a regular file's data and for its slack, which callers read
 * separately.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

/**
 * A regular file: its data, and the slack after its last byte up to the end of the last block.
 */
public interface File extends FsObject {

	public BlockPointerInputStream getData();

	public BlockPointerInputStream getSlack();

}

package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.backup.server.fs.io.FSBlockReader;

/**
 * A file system block reader whose blocks come out of a recovery point of a block store.
 */
public interface BlockSource extends FSBlockReader {
}

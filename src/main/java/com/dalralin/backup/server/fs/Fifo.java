package com.dalralin.backup.server.fs;

/**
 * A named pipe; it holds no data.
 */
public interface Fifo extends FsObject {
}

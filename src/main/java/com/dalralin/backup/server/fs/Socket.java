package com.dalralin.backup.server.fs;

/**
 * A local domain socket node; it holds no data.
 */
public interface Socket extends FsObject {
}

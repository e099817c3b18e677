package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.Fifo;

/**
 * An ext4 named pipe; the type alone identifies the node.
 */
public class Ext4Fifo implements Fifo {
}

package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.Fifo;

/**
 * A reiserfs named pipe; the type alone identifies the node.
 */
public class ReiserFifo implements Fifo {
}

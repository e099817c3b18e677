package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.Socket;

/**
 * A reiserfs local domain socket node; the type alone identifies the node.
 */
public class ReiserSocket implements Socket {
}

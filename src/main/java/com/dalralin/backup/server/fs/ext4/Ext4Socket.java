package com.dalralin.backup.server.fs.ext4;

import com.dalralin.backup.server.fs.Socket;

/**
 * An ext4 local domain socket node; the type alone identifies the node.
 */
public class Ext4Socket implements Socket {
}

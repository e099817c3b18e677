/*
 * Empty XFS type for the Socket interface that carries no state.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.Socket;

public class XfsSocket implements Socket{
}

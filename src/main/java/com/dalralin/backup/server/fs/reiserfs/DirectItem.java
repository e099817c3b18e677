/*
 * Wraps a leaf-node item whose bytes are used as they stand. It parses nothing beyond what Item
 * keeps, and getRawData returns its content.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;

public class DirectItem extends Item {
    public DirectItem(FsUtils fsUtils,
                      byte[] buffer,
                      int offset,
                      LeafNode b,
                      ItemHead ih)
        throws FsException
    {
        super(fsUtils, buffer, offset, b, ih);
    }
}

/*
 * Holds the target string of an XFS symbolic link, set at construction and returned unchanged.
 */
package com.dalralin.backup.server.fs.xfs;

import com.dalralin.backup.server.fs.SymLink;

public class XfsSymLink implements SymLink {
    private String link;

    public XfsSymLink(String localLink) {
        link = localLink;
    }
    @Override
    public String getLink() {
        return link;
    }
}

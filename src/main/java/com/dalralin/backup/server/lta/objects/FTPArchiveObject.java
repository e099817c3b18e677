/*
 * Wraps an FTP listing entry and reads the timestamp from its Calendar on each call, so it follows
 * whatever the FTPFile currently holds.
 */
package com.dalralin.backup.server.lta.objects;

import java.util.Date;

import org.apache.commons.net.ftp.FTPFile;

public class FTPArchiveObject extends ArchiveObject<FTPFile> {

    public FTPArchiveObject(FTPFile object) {
        super(object);
    }

    @Override
    public Date getTimestamp() {
        return super.object.getTimestamp().getTime( );
    }

}

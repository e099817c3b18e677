/*
 * Wraps an ArchivedFile. Its millisecond timestamp is turned into a Date once, at construction, so
 * getTimestamp always returns that same instance.
 */
package com.dalralin.backup.server.lta.objects;

import com.dalralin.backup.server.lta.ArchivedFile;

import java.util.Date;

public class ArchivedFileArchiveObject extends ArchiveObject<ArchivedFile> {

    private final Date timestamp;
    
    public ArchivedFileArchiveObject(ArchivedFile object) {
        super(object);
        
        this.timestamp = new Date(super.object.getTimestamp( ));
    }

    @Override
    public Date getTimestamp() {
        return this.timestamp;
    }

}

/*
 * Wraps a stored item so that retention logic can handle files, FTP entries and data maps the same
 * way, by timestamp. Subclasses decide where the timestamp comes from. The merge flag starts
 * false, is set by shouldMerge and is never cleared here. Equality and hashing use only the
 * wrapped object and the exact class, not the timestamp or the merge flag.
 */
package com.dalralin.backup.server.lta.objects;

import java.util.Date;

public abstract class ArchiveObject<O> {

    /**
     * This field is package-private, so subclasses in this package read the wrapped item directly
     * to derive their timestamps.
     */
    final O object;
    private boolean merge = false;

    public ArchiveObject(O object) {
        this.object = object;
    }

    public O getObject() {
        return object;
    }

    public abstract Date getTimestamp();

    public boolean needToMerge() {
        return merge;
    }

    public void shouldMerge() {
        merge = true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((object == null) ? 0 : object.hashCode());
        return result;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because classes must match exactly, two different subclasses wrapping equal objects are
        // not equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArchiveObject other = (ArchiveObject) obj;
        if (object == null) {
            if (other.object != null) {
                return false;
            }
        }
        else if (!object.equals(other.object)) {
            return false;
        }
        return true;
    }

}

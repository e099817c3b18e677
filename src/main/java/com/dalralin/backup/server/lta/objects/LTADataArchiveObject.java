/*
 * Wraps a data map and takes its timestamp from the "ltaTimestamp" entry once, at construction.
 */
package com.dalralin.backup.server.lta.objects;

import java.util.Date;
import java.util.Map;

public class LTADataArchiveObject extends ArchiveObject<Map<String, String>> {

    private final Date timestamp;

    public LTADataArchiveObject(Map<String, String> object) {
        super(object);

        // A missing entry gives time 0, the epoch, so such maps sort as the oldest. A non-numeric
        // value throws NumberFormatException.
        String timestampValue = object.get("ltaTimestamp");
        this.timestamp = new Date((timestampValue != null) ? Long.parseLong(timestampValue) : 0);
    }

    @Override
    public Date getTimestamp() {
        return this.timestamp;
    }

}

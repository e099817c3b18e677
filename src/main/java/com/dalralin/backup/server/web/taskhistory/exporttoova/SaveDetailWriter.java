/*
 * Supplies the export-to-OVA filename format to the base writer; both detail overrides are empty,
 * so it writes no summary or extended details of its own.
 */
package com.dalralin.backup.server.web.taskhistory.exporttoova;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
    protected static final String FILENAME_FORMAT = "export-to-ova-%s";

    public SaveDetailWriter(TaskExecutionContext ctx){
        super(ctx);
    }

    @Override
    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }

    /**
     * Writes nothing, so no OVA-specific summary section is added.
     */
    @Override
    protected void writeSummaryDetails(Writer writer, Locale locale) throws IOException {

    }

    @Override
    protected void writeExtendedDetails(Writer writer, Locale locale) throws IOException {

    }
}

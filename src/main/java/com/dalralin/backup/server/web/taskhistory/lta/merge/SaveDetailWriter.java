/*
 * Report writer for merge task details: it hands the base writer the lta-merge-report-detail file
 * name pattern and writes nothing in the summary and extended detail sections.
 */
package com.dalralin.backup.server.web.taskhistory.lta.merge;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class SaveDetailWriter extends com.dalralin.backup.server.web.taskhistory.SaveDetailWriter {
    
    protected static final String FILENAME_FORMAT = "lta-merge-report-detail-%s";
    
    public SaveDetailWriter(TaskExecutionContext ctx) {
        super(ctx);
    }

    @Override
    protected String getFilenameFormat() {
        return FILENAME_FORMAT;
    }
    
    @Override
    protected void writeSummaryDetails(Writer out, Locale locale) throws IOException {}
    
    @Override
    protected void writeExtendedDetails(Writer out, Locale locale) throws IOException {
    }
}
